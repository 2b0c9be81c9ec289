/*
 * Success value passed to GoogleLoginCallback.onSuccess, holding the Google display name and
 * account id as strings.
 */
package com.evrania.sdk.google.login.entity;

public class GoogleLoginResult {
	/**
	 * The empty-string defaults remain only with the no-argument constructor; the two-argument one
	 * stores its arguments as given, null included.
	 */
	private String googleDisplayName = "";
	private String googleUid = "";
	
	public GoogleLoginResult(){
		
	}
	
	/**
	 * Arguments come display name first, then id, the reverse of the order toString prints them.
	 */
	public GoogleLoginResult(String displayName, String googleUid) {
		this();
		this.googleDisplayName = displayName;
		this.googleUid = googleUid;
	}
	public String getGoogleDisplayName() {
		return googleDisplayName;
	}
	public void setGoogleDisplayName(String googleDisplayName) {
		this.googleDisplayName = googleDisplayName;
	}
	public String getGoogleUid() {
		return googleUid;
	}
	public void setGoogleUid(String googleUid) {
		this.googleUid = googleUid;
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("GoogleLoginResult [");
		buf.append("googleUid=").append(googleUid);
		buf.append(",");
		buf.append("googleDisplayName=").append(googleDisplayName);
		buf.append("]");
		return buf.toString();
	}
	
}
