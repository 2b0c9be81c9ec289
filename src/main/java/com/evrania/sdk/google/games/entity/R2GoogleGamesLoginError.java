/*
 * Mutable holder for a login error's integer code and description. The nested TYPE enum defines
 * fixed error kinds, and its create() turns one of them into a new instance of this class.
 */
package com.evrania.sdk.google.games.entity;

public class R2GoogleGamesLoginError {
    /**
     * The only constructor assigns code, so this initial value is always replaced.
     */
    private int code = Integer.MIN_VALUE;
    private String desc = "";

    public R2GoogleGamesLoginError(int code, String description) {
        super();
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
        return "GoogleError [code=" + code
                + ",description=" + desc + "]";
    }

    /**
     * Each constant pairs a negative code with a description; for example,
     * GOOGLE_SERIVCES_UNAVAILABLE.create() yields an error with code -5001.
     */
    public enum TYPE{
        GOOGLE_SERIVCES_UNAVAILABLE(-5001,"google services is not available on the device"),
        GOOGLE_SERIVCES_UNRESOLVED_ERROR(-5002,"errors (unresolved) from google services");

        private int mErrorCode = 0;
        private String mErrorDescription = "";

        TYPE(int code,String desc){
            this.mErrorCode = code;
            this.mErrorDescription = desc;
        }

        public int getCode(){
            return this.mErrorCode;
        }

        public String getDesc(){
            return this.mErrorDescription;
        }

        /**
         * Returns a new object on each call, so a caller that changes the returned code or
         * description does not alter the enum constant.
         */
        public R2GoogleGamesLoginError create(){
            return new R2GoogleGamesLoginError(mErrorCode,mErrorDescription);
        }
    }
}
