/*
 * Converts between the billing developer payload string, a JSON object with "userid" and "cno"
 * keys, and its two values. toJSONStr builds the string and the constructor reads it back.
 */
package com.evrania.sdk.google.iab.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayLoad {

    private static final String USERID = "userid";
    private static final String CNO = "cno";

    private String userid;

    private String cno;

    /**
     * On unparsable input both fields stay null. A missing key gives "" instead.
     */
    public GooglePayLoad(String payLoad) {
        try {
            JSONObject jsonObject = new JSONObject(payLoad);
            userid = jsonObject.optString(USERID, "");
            cno = jsonObject.optString(CNO, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUserid() {
        return userid;
    }

    public String getCno() {
        return cno;
    }

    /**
     * Returns "" if either put throws, so callers get an empty payload rather than partial JSON.
     */
    public static String toJSONStr(String userId, String cno) {
        JSONObject jsonObject = new JSONObject();
        String result = "";
        try {
            jsonObject.put(USERID, userId);
            jsonObject.put(CNO, cno);
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
