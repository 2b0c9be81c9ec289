/*
 * Mutable holder for a delete outcome: a success flag plus the raw JSON text, defaulting to false
 * and an empty string.
 */
package com.evrania.sdk.facebook.entity;

public class FbDeleteGameRequestResult {

    private boolean success = false ;

    private String originalJsonResult = "" ; // 原始的JSON

    public FbDeleteGameRequestResult() {
        this.success = false ;
        this.originalJsonResult = "" ;
    }

    /**
     * Sets only the flag, so the raw JSON keeps its empty-string field default until
     * setOriginalJsonResult is called.
     */
    public FbDeleteGameRequestResult(boolean success) {
        this.success = success;
    }


    public String getOriginalJsonResult() {
        return originalJsonResult;
    }

    public void setOriginalJsonResult(String originalJsonResult) {
        this.originalJsonResult = originalJsonResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
