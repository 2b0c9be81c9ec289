/*
 * Loads the current user's invitable friends from the Graph API path /me/invitable_friends, up to
 * 1000 in one request, and hands them to an FbICallback as FbInvitableFriend objects.
 * getMyInvitableFriendsAsync checks the access token, then runs the request asynchronously. The
 * inline callback turns a null response, a Graph error or a JSON parse failure into an FbError
 * with code -8002, -8003 or -8004. A missing or expired token gives -8001. Each parsed friend is
 * appended to the shared mFbInvitableFriends list, which is passed whole to onSuccess.
 */
package com.evrania.sdk.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbInvitableFriend;
import com.evrania.sdk.facebook.utils.FbLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * see https://developers.facebook.com/docs/graph-api/reference/user/invitable_friends
 * 
 */
public class FbInvitableFriendsHelper {

	private FbICallback<ArrayList<FbInvitableFriend>> mCallback;

	/**
	 * One FbError instance is reused; each failure path overwrites its code and description before
	 * passing it to onError.
	 */
	private FbError mFbError = new FbError();

	/**
	 * Created once in the constructor and only appended to, so the list passed to onSuccess holds
	 * every friend this helper has parsed.
	 */
	private ArrayList<FbInvitableFriend> mFbInvitableFriends;

	public FbInvitableFriendsHelper(Context context, FbICallback<ArrayList<FbInvitableFriend>> callback) {
		FacebookSdk.sdkInitialize(context);
		this.mCallback = callback;
		this.mFbInvitableFriends = new ArrayList<FbInvitableFriend>();
	}

	public void getMyInvitableFriendsAsync() {

		AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
		if (null != currentAccessToken && !currentAccessToken.isExpired()) {

			GraphRequest request = GraphRequest.newGraphPathRequest(currentAccessToken,
					"/me/invitable_friends", new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response) {

							if (null == response) {
								mFbError.setCode(-8002);
								mFbError.setDescription("fb response is null");
								FbLogger.e(mFbError.toString());
								mCallback.onError(mFbError);
							} else if (null != response.getError()) {
								FacebookRequestError error = response.getError();

								mFbError.setCode(-8003);
								mFbError.setDescription(error.getErrorMessage());

								FbLogger.e(mFbError.toString());
								mCallback.onError(mFbError);
							} else {
								FbInvitableFriend invitableFriend;
								// Parses the raw response text. Each entry of the data array gives
								// the invite token from id, the name, and the picture's url and
								// is_silhouette flag.
								String rawResponse = response.getRawResponse();
								try {
									JSONObject jsonObject = new JSONObject(rawResponse);
									JSONArray datas = jsonObject.optJSONArray("data");
									for (int i = 0; i < datas.length(); i++) {
										JSONObject invitableFriendJsonData = datas.getJSONObject(i);

										invitableFriend = new FbInvitableFriend();
										// optString returns an empty string for a missing id or
										// name instead of throwing.
										String inviteToken = invitableFriendJsonData.optString("id");
										String name = invitableFriendJsonData.optString("name");
										JSONObject pictureJson = invitableFriendJsonData
												.optJSONObject("picture").optJSONObject("data");
										boolean isSilhouette = pictureJson.optBoolean("is_silhouette");
										String profileImageUrl = pictureJson.optString("url");

										invitableFriend.setInviteToken(inviteToken);
										invitableFriend.setName(name);
										invitableFriend.setSilhouette(isSilhouette);
										invitableFriend.setProfileImageUrl(profileImageUrl);

										FbLogger.e("invitableFriend info : " + invitableFriend);
										mFbInvitableFriends.add(invitableFriend);
									}

									// onSuccess is reached only after every entry has parsed. A
									// JSONException on any entry reports -8004 instead, and
									// friends already appended stay in the list.
									mCallback.onSuccess(mFbInvitableFriends);
								} catch (JSONException e) {
									e.printStackTrace();
									mFbError.setCode(-8004);
									mFbError.setDescription(e.getLocalizedMessage());
									FbLogger.e(mFbError.toString());
									mCallback.onError(mFbError);
								}
							}
						}
					});

			// 每次最多请求1000个好友
			Bundle parameters = new Bundle();
			// Graph parameters are passed as strings, so the limit is given as the text 1000.
			parameters.putString("limit", "1000");
			request.setParameters(parameters);
			request.executeAsync();

		} else {
			mFbError.setCode(-8001);
			mFbError.setDescription("Fb login token is null or expired");
			FbLogger.e(mFbError.toString());
			// With no valid token no request is made, and onError runs at once on the caller's
			// thread.
			mCallback.onError(mFbError);
		}

	}
}
