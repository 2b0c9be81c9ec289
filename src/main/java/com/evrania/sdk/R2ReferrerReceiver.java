/*
 * Forwards each referrer broadcast to Adjust's receiver, then decodes the "referrer" extra as
 * UTF-8 URL text and stores it with putAdRef. When the extra is missing nothing is stored, and
 * text that can't be decoded is stored as "malformed".
 */
package com.evrania.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.evrania.sdk.common.utils.SharedPreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 辅助第三方数据采集工具进行渠道的获取
 * 已经集成了adjust sdk曝光收集到渠道，可供直接使用
 */
public class R2ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // 转发给adjust sdk receiver
        new AdjustReferrerReceiver().onReceive(context, intent);

        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            String error = "malformed";
            try {
                // For example "utm_source%3Dx" becomes "utm_source=x", while a bad escape such as
                // "%zz" throws IllegalArgumentException and leads to "malformed".
                referrer = URLDecoder.decode(referrer, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                referrer = error;
            }
            SharedPreferenceUtil.putAdRef(context, referrer);
        }

    }

}
