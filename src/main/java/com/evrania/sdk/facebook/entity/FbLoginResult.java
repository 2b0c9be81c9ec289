/*
 * Holds a login outcome: name, user id, picture URL and the AccessToken. Setting the id also
 * derives the picture URL.
 */
package com.evrania.sdk.facebook.entity;

import com.facebook.AccessToken;

public class FbLoginResult {
	
	/**
	 * Starts null, unlike the id and image URL, which start as empty strings.
	 */
	private String FB_Name ;
	private String FB_UID = "" ;
	private String FB_ImageUrl = "" ;
	
	private AccessToken accessToken ;

	public String getFB_UID() {
		return FB_UID;
	}

	/**
	 * A non-empty id overwrites the image URL with the Graph picture URL for that id. A null or
	 * empty id leaves the previous URL, so call setFB_ImageUrl afterwards to override it.
	 */
	public void setFB_UID(String fB_UID) {
		FB_UID = fB_UID;
		
		if(FB_UID!=null && !"".equals(FB_UID)){
			FB_ImageUrl = "https://graph.facebook.com/" + FB_UID + "/picture";
		}
	}


	public AccessToken getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public String getFB_Name() {
		return FB_Name;
	}

	public void setFB_Name(String fB_Name) {
		FB_Name = fB_Name;
	}

	public String getFB_ImageUrl() {
		return FB_ImageUrl;
	}

	public void setFB_ImageUrl(String fB_ImageUrl) {
		FB_ImageUrl = fB_ImageUrl;
	}
	
	/**
	 * The AccessToken is left out of the string.
	 */
	@Override
	public String toString() {
		
		return new StringBuffer().append("[").append("FB_Name=").append(FB_Name).append(",")
									.append("FB_UID=").append(FB_UID).append(",")
									.append("FB_ImageUrl=").append(FB_ImageUrl).append("]")
									.toString();
	}
}
