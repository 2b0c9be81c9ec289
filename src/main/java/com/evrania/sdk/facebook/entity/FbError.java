/*
 * An integer error code and a description for a failed Facebook operation, 0 and empty by default.
 * FbUtilActivity reports a login failure with code -1 and the exception's message.
 */
package com.evrania.sdk.facebook.entity;

public class FbError {
    private int code = 0;
    private String desc = "";

    public FbError() {
        super();
    }

    public FbError(int code, String description) {
        this();
        this.code = code;
        this.desc = description;
    }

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
        return "FbError [code=" + code + ",description=" + desc + "]";
    }

}
