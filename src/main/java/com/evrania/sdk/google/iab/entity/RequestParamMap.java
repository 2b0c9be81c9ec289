/*
 * A HashMap whose put ignores null or empty values, so such parameters are never stored and any
 * earlier value under that key is kept.
 */
package com.evrania.sdk.google.iab.entity;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 自动过滤空value的HashMap
 * 
 * 
 */
public class RequestParamMap extends HashMap<String, String> {

    private static final long serialVersionUID = -2251035693433948433L;

    @Override
    public String put(String key, String value) {
        return TextUtils.isEmpty(value) ? "" : super.put(key, value);
    }
}
