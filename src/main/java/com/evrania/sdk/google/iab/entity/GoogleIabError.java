/*
 * Holds the integer code and text description handed to GoogleIabCallback.onError. Both can be
 * changed later through the setters.
 */
package com.evrania.sdk.google.iab.entity;

/**
 * R2平台Google错误实体类 
 * 
 *
 */
public class GoogleIabError {

    // error code;detail description
    private int code = Integer.MIN_VALUE;
    /**
     * The only constructor overwrites both defaults, so these initial values are replaced at
     * construction.
     */
    private String desc = "";

    public GoogleIabError(int code, String description) {
        this.code = code;
        this.desc = description;
    }

    /**
     * **************************GETTER AND SETTER***************************
     */

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return desc;
    }

    public void setDescription(String description) {
        this.desc = description;
    }

    @Override
    public String toString() {
        // With code 3 and description "x", this gives "GoogleError [code=3,description=x]".
        StringBuffer sb = new StringBuffer();
        sb.append("GoogleError [code=");
        sb.append(code);
        sb.append(",");
        sb.append("description=");
        sb.append(desc);
        sb.append("]");
        return sb.toString();
    }

}
