/*
 * Error value passed to GoogleLoginCallback.onError, holding an integer code and a description,
 * both with setters. The nested TYPE enum holds two fixed code and description pairs for Google
 * services problems, and create turns one of them into an error object.
 */
package com.evrania.sdk.google.login.entity;

public class GoogleLoginError{
	/**
	 * Integer.MIN_VALUE and the empty description are only defaults; the constructor overwrites
	 * both.
	 */
	private int code = Integer.MIN_VALUE;
	private String desc = "";
	
	public GoogleLoginError(int code, String desc) {
		super();
		this.code = code;
		this.desc = desc;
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
	public void setDescription(String desc) {
		this.desc = desc;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("GoogleError [code=").append(this.code).append(",").append("description=").append(this.desc).append("]");
		return sb.toString();
	}
    
	public static enum TYPE {		
		GOOGLE_SERIVCES_UNAVAILABLE(-5001,"google services is not available on the device"),
		GOOGLE_SERIVCES_UNRESOLVED_ERROR(-5002, "errors (unresolved) from google services"),
;
		
		private int mErrorCode = 0;
	    private String mErrorDescription = "";
		
		TYPE (int errorCode, String errorDescription) {
	        mErrorCode = errorCode;
	        mErrorDescription = errorDescription;
	      }
		
		public int getCode(){
			return mErrorCode;
		}

		public String getDesc(){
			return mErrorDescription;
		}
	
		/**
		 * Builds a new instance on each call, so setters used on the result never change the
		 * enum's values.
		 */
		public GoogleLoginError create(){
			return new GoogleLoginError (mErrorCode, mErrorDescription);
		}

	}
	
}
