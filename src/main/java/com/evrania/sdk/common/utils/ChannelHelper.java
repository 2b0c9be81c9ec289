/*
 * Returns the channel id from app metadata and falls back to the one PreferencesHelper keeps from
 * Adjust. It never returns null: a null context or a missing id gives an empty string.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

/**
 * 获取渠道号
 */
public class ChannelHelper {

    public static String getR2ChannelId(Context activity) {
        if (activity == null) return "";

        String channelID = MetadataHelper.getChannelId(activity);
        if (channelID == null || "".equals(channelID)) {
            channelID = PreferencesHelper.getChannelIdFromAdjust(activity);
        }
        if (channelID == null || "".equals(channelID)) {
            channelID = "";
        }
        return channelID;
    }

}
