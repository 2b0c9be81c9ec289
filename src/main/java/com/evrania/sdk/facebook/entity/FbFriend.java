/*
 * Mutable value object for a friend's id, name and image URL, with a readable toString for
 * logging.
 */
package com.evrania.sdk.facebook.entity;

public class FbFriend {
	
	private String fbId, fbName, fbImageUrl;
	
	/**
	 * Starts every field as an empty string, so getters return non-null values until a setter is
	 * given null.
	 */
	public FbFriend() {
		fbId = "";
		fbName = "";
		fbImageUrl = "";
	}

	/**
	 * Stores the arguments exactly as passed, with no null checks.
	 */
	public FbFriend(String fbId, String fbName, String fbImageUrl) {
		this.fbId = fbId;
		this.fbName = fbName;
		this.fbImageUrl = fbImageUrl;
	}

	public String getFbName() {
		return fbName;
	}

	public void setFbName(String fbName) {
		this.fbName = fbName;
	}

	public String getFbId() {
		return fbId;
	}

	public void setFbId(String fbId) {
		this.fbId = fbId;
	}

	public String getFbImageUrl() {
		return fbImageUrl;
	}

	public void setFbImageUrl(String fbImageUrl) {
		this.fbImageUrl = fbImageUrl;
	}

	@Override
	public String toString() {
		return "FbFriend [fbId=" + fbId + ", fbName=" + fbName
				+ ", fbImageUrl=" + fbImageUrl + "]";
	}

	
	

}
