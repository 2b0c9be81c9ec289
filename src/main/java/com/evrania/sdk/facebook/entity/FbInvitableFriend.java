/*
 * Mutable value object for an invitable friend: invite token, profile image URL, display name and
 * a silhouette flag. Its toString is meant for logging.
 */
package com.evrania.sdk.facebook.entity;

public class FbInvitableFriend {

	/**
	 * No constructor sets the fields, so the strings start null and the flag starts false.
	 */
	private String inviteToken ;
	
	private String profileImageUrl ;
	
	private String name ;
	
	/**
	 * The accessors drop the field's "is" prefix from the property name, following the boolean
	 * bean pattern: isSilhouette() and setSilhouette().
	 */
	private boolean isSilhouette ;

	public String getInviteToken() {
		return inviteToken;
	}

	public void setInviteToken(String inviteToken) {
		this.inviteToken = inviteToken;
	}


	public String getProfileImageUrl() {
		return profileImageUrl;
	}

	public void setProfileImageUrl(String profileImageUrl) {
		this.profileImageUrl = profileImageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSilhouette() {
		return isSilhouette;
	}

	public void setSilhouette(boolean isSilhouette) {
		this.isSilhouette = isSilhouette;
	}

	@Override
	public String toString() {
		return "[InvitableFriend------" +
				"inviteToken = " + inviteToken + ", " +
				"profileImageUrl = " + profileImageUrl + ", " +
				"name = " + name + ", " +
				"isSilhouette = " + isSilhouette + "]";
	}

	
}
