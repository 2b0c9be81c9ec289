/*
 * Mutable holder for a Google Games login result, made up of a display name and a uid, both
 * defaulting to empty strings.
 */
package com.evrania.sdk.google.games.entity;

public class R2GoogleGamesLoginResult {
    private String googleDisplayName = "";
    private String googleUid = "";

    public R2GoogleGamesLoginResult(){
        super();
    }


    /**
     * The first argument is stored as the display name and the second as the uid, whatever the
     * parameter names suggest.
     */
    public R2GoogleGamesLoginResult(String id, String token){
        this();
        this.googleDisplayName = id;
        this.googleUid = token;
    }

    public String getGoogleDisplayName() {
        return googleDisplayName;
    }

    public void setGoogleDisplayName(String displayName) {
        this.googleDisplayName = displayName;
    }

    public String getGoogleUid() {
        return googleUid;
    }

    public void setGoogleUid(String uid) {
        this.googleUid = uid;
    }

    @Override
    public String toString() {
        // Prints the uid before the display name, the reverse of the constructor's argument order.
        return "GoogleLoginResult [googleUid=" + googleUid
                + ",googleDisplayName=" + googleDisplayName + "]";
    }
}
