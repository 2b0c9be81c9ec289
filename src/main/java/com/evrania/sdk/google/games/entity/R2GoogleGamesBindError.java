/*
 * Mutable holder for a bind error's integer code and description, built empty or from both values
 * and printed by toString.
 */
package com.evrania.sdk.google.games.entity;

public class R2GoogleGamesBindError {
    /**
     * The no-argument constructor leaves code at 0 and the description as an empty string.
     */
    private int code = 0;
    private String desc = "";

    public R2GoogleGamesBindError() {
        super();
    }

    public R2GoogleGamesBindError(int code, String description) {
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
        // The output labels desc as "description", matching the getter name rather than the field
        // name.
        return "GoogleGamesBindError [code=" + code
                + ",description=" + desc + "]";
    }

}
