/*
 * Base for signed requests to the SDK server. A subclass overrides buildRequestParams, calls super
 * first, and then adds its own keys. toHttpParams calls buildSign, which rebuilds that map,
 * appends an MD5 "sign" value, and turns the map into a list of NameValuePair for an HTTP post.
 * Because the map is rebuilt on every call, each call gets a fresh timestamp and a fresh
 * signature.
 */
package com.evrania.sdk.google.iab.entity;

import android.content.Context;

import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.MessageDigestHelper;
import com.evrania.sdk.tppay.utils.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseRequest {
    /**
     * 下列参数不能变
     */
    private String _DEVICEID = "deviceid";
    private String _GAMEID = "gameid";
    private String _PLATFORM = "platform";
    private String _ADREF = "adref";
    private String _OS = "os";
    private String _OSVERSION = "osversion";
    private String _SDKVERSION = "sdkversion";
    private String _APPVERSION = "appversion";
    private String _BRAND = "brand";
    private String _LANG = "lang";
    private String _TIMESTAMP = "timestamp";

    /**
     * This field stays null until toHttpParams runs buildSign. It then holds the most recent
     * signed map.
     */
    private RequestParamMap signedRequestParams;

    protected Context ctx;

    public BaseRequest(Context context) {
        this.ctx = context;
        this.signedRequestParams = null;
    }

    /**
     * These are the common device and app fields. Null or empty values are dropped by
     * RequestParamMap, so they are neither sent nor signed.
     */
    protected RequestParamMap buildRequestParams() {
        RequestParamMap map = new RequestParamMap();
        map.put(_DEVICEID, DeviceInfoUtil.getDeviceid(ctx));
        map.put(_GAMEID, DeviceInfoUtil.getGameid(ctx));
        map.put(_PLATFORM, DeviceInfoUtil.getPlatform(ctx));
        map.put(_ADREF, DeviceInfoUtil.getAdref(ctx));
        map.put(_OS, DeviceInfoUtil.getOs());
        map.put(_OSVERSION, DeviceInfoUtil.getOsversion());
        map.put(_SDKVERSION, DeviceInfoUtil.getSdkversion());
        map.put(_APPVERSION, DeviceInfoUtil.getAppversion(ctx));
        map.put(_BRAND, DeviceInfoUtil.getBrand());
        map.put(_LANG, DeviceInfoUtil.getLang());
        // The timestamp is whole seconds, with integer division dropping the milliseconds; for
        // example, 12345 ms gives "12".
        map.put(_TIMESTAMP, System.currentTimeMillis() / 1000 + "");
        return map;
    }

    /**
     * Build sign.
     */
    private void buildSign() {
        // all params can be null.
        signedRequestParams = buildRequestParams();

        // 根据key sort value
        StringBuffer buffer = new StringBuffer();
        // Sorting the keys makes the signature independent of the HashMap's iteration order. Only
        // the values are joined. For example, gameid=5 and os=android give "5android" followed by
        // the fixed key.
        List<String> paramsValueKeys = new ArrayList<String>(signedRequestParams.keySet());
        Collections.sort(paramsValueKeys);
        for (String key : paramsValueKeys) {
            buffer.append(signedRequestParams.get(key));
        }

        // 附加key
        String strKey = "SIGN_KEY_PLACEHOLDER";
        buffer.append(strKey);
        // 加密
        String signValue = MessageDigestHelper.MD5_DIGEST_HEX(buffer.toString()).toLowerCase();
        R2Logger.d("signValue : " + signValue);
        // "sign" is added after the digest is computed, so it is never part of its own input.
        signedRequestParams.put("sign", signValue);
    }

    public ArrayList<NameValuePair> toHttpParams() {
        buildSign();
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // The list follows the HashMap's iteration order, not the sorted order used for signing.
        Set<Entry<String, String>> entrySet = signedRequestParams.entrySet();
        for (Entry<String, String> entry : entrySet) {
            String name = entry.getKey();
            String value = entry.getValue();
            params.add(new BasicNameValuePair(name, value));
        }
        R2Logger.d("request params : " + params);
        return params;
    }
}
