/*
 * Tests the Facebook logins, connecting an account, the Graph request helpers, the invite and game
 * request dialogs, and the key hash. The SDK starts FbUtilActivity, which in turn starts an
 * activity for a result. answerFacebook builds that screen from the started intent and returns a
 * chosen answer, so each flow runs from doLogin or the API call to its callback. The server and
 * the requests it records show which login the SDK fell back to.
 */
package com.evrania.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.evrania.sdk.callbacks.R2ConnectFbCallback;
import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.facebook.FbAllGameRequestHelper;
import com.evrania.sdk.facebook.FbDeleteGameRequestHelper;
import com.evrania.sdk.facebook.FbInvitableFriendsHelper;
import com.evrania.sdk.facebook.FbUtilActivity;
import com.evrania.sdk.facebook.R2FacebookApi;
import com.evrania.sdk.facebook.entity.FbDeleteGameRequestResult;
import com.evrania.sdk.facebook.entity.FbGameRequest;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.entity.FbInvitableFriend;
import com.evrania.sdk.facebook.entity.FbInviteResult;
import com.evrania.sdk.facebook.entity.FbLoginResult;
import com.evrania.sdk.facebook.utils.FbKeystoreUtil;
import com.facebook.GraphRequest;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

public class FacebookTest extends SdkTest {

	/** Opens the Facebook screen the SDK started and answers it as the host would; null data is a cancel. */
	static void answerFacebook(Intent data) {
		// getNextStartedActivity takes the intent off the queue, so each call answers the next
		// screen the SDK started.
		Activity fb = Robolectric.buildActivity(FbUtilActivity.class, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		Intent asked = shadowOf(fb).getNextStartedActivityForResult().intent;
		// Null data gives RESULT_CANCELED; any intent gives RESULT_OK, even one that carries an
		// error.
		shadowOf(fb).receiveResult(asked, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
		// Idling the main looper runs the callbacks the result posted before the test checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent signedIn(String uid) {
		// Builds a signed-in answer whose access token is derived from the uid, for example
		// "token-fb-100".
		return new Intent().putExtra("user_id", uid).putExtra("access_token", "token-" + uid);
	}

	@Test
	public void facebookLoginLogsInWithTheFacebookIdOrFallsBackToATempAccount() throws Exception {
		Result<ResponseLoginData> result = new Result<>();
		new R2LoginWithFacebook(activity(), result).doLogin();
		answerFacebook(signedIn("fb-100"));
		assertEquals("fb-100", result.await().success.getFBUid());
		// The first body the server received is the third-party login, with openType "2".
		assertEquals("2", server.requestBodies.get(0).getString("openType"));

		Result<ResponseLoginData> cancelled = new Result<>();
		new R2LoginWithFacebook(activity(), cancelled).doLogin();
		// A cancelled Facebook login still succeeds, because the SDK falls back to a token login,
		// seen in the second body's type.
		answerFacebook(null);
		assertNotNull(cancelled.await().success);
		assertEquals("token", server.requestBodies.get(1).getString("type"));
	}

	@Test
	public void facebookIdLoginsAndTheNoTokenLogin() throws Exception {
		Result<ResponseLoginData> byId = new Result<>();
		new R2LoginWithFacebookId(activity(), byId).doLogin();
		answerFacebook(signedIn("fb-200"));
		assertEquals("fb-200", byId.await().success.getFBUid());

		// This token is stored first so the test can prove the NoSaveToken login leaves it
		// untouched.
		R2LoginTokenUtil.saveOrUpdateLoginToken(app, "kept");
		Result<ResponseLoginData> noToken = new Result<>();
		new R2LoginWithFacebookNoSaveToken(activity(), noToken).doLogin();
		answerFacebook(signedIn("fb-201"));
		assertEquals("fb-201", noToken.await().success.getFBUid());
		assertEquals("kept", R2LoginTokenUtil.getLoginToken(app));

		Result<ResponseLoginData> failed = new Result<>();
		new R2LoginWithFacebookNoSaveToken(activity(), failed).doLogin();
		// An answer carrying "error" ends the login with code "-1".
		answerFacebook(new Intent().putExtra("error", "login failed"));
		assertEquals("-1", failed.await().error.getCode());
	}

	/**
	 * Keeps whichever of the four callbacks fires; done() turns true once any of them has.
	 */
	static class ConnectResult implements R2ConnectFbCallback {
		ResponseLoginData switched;
		ResponseBindThirdPartyUidData bound;
		R2Error error;
		boolean cancelled;

		@Override
		public void onSwitchSuccess(ResponseLoginData data) {
			switched = data;
		}

		@Override
		public void onBindSuccess(ResponseBindThirdPartyUidData data) {
			bound = data;
		}

		@Override
		public void onError(R2Error e) {
			error = e;
		}

		@Override
		public void onCancel() {
			cancelled = true;
		}

		boolean done() {
			return switched != null || bound != null || error != null || cancelled;
		}
	}

	@Test
	public void connectBindsOrOffersToSwitchToTheBoundAccount() throws Exception {
		// A fresh account connecting an unbound Facebook id simply binds it.
		String mine = server.addAccount(null, null).muid;
		ConnectResult bind = new ConnectResult();
		new R2ConnectFacebook(activity(), mine, "fb-300", bind).doConnect();
		await(bind::done);
		assertNotNull(bind.bound);

		String other = server.addAccount(null, null).muid;
		ConnectResult switchTo = new ConnectResult();
		// Another account connecting the same id gets an AlertDialog; the positive button switches
		// to "mine", the account that already owns the id.
		new R2ConnectFacebook(activity(), other, "fb-300", switchTo).doConnect();
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(switchTo::done);
		assertEquals(mine, switchTo.switched.getR2Uid());

		ConnectResult refuse = new ConnectResult();
		// Clearing the latest dialog stops the wait below from passing at once on the AlertDialog
		// left from the previous case.
		ShadowDialog.reset();
		new R2ConnectFacebook(activity(), other, "fb-300", refuse).doConnect();
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		await(refuse::done);
		// The negative button ends the connect through onCancel.
		assertTrue(refuse.cancelled);
	}

	@Test
	public void graphRequestsNeedATokenAndAnswerFromTheGraph() throws Exception {
		Result<ArrayList<FbGameRequest>> noToken = new Result<>();
		// After logout there is no token: the game-request list and delete fail with -1, and the
		// invitable friends fail with -8001.
		R2FacebookApi.doFacebookLogout(app);
		new FbAllGameRequestHelper(app, noToken).getAllGameRequests();
		assertEquals(-1, noToken.await().fbError.getCode());
		Result<ArrayList<FbInvitableFriend>> noFriends = new Result<>();
		new FbInvitableFriendsHelper(app, noFriends).getMyInvitableFriendsAsync();
		assertEquals(-8001, noFriends.await().fbError.getCode());
		Result<FbDeleteGameRequestResult> noDelete = new Result<>();
		new FbDeleteGameRequestHelper(app, noDelete).deleteGameRequests("r1_u1");
		assertEquals(-1, noDelete.await().fbError.getCode());

		// The Graph is given two requests for the player and one invitable friend.
		GraphRequest.putEdge("/me/apprequests", new JSONArray(
				"[{\"id\":\"r1_u1\",\"message\":\"help\",\"from\":{\"id\":\"f1\",\"name\":\"Fia\"}},{\"id\":\"r2_u1\",\"message\":\"go\"}]"));
		GraphRequest.putEdge("/me/invitable_friends", new JSONArray(
				"[{\"id\":\"inv1\",\"name\":\"Gil\",\"picture\":{\"data\":{\"is_silhouette\":false,\"url\":\"http://127.0.0.1/g.png\"}}}]"));
		Result<FbLoginResult> login = new Result<>();
		R2FacebookApi.doFbLogin(app, login);
		answerFacebook(signedIn("fb-400"));
		assertEquals("fb-400", login.await().success.getFB_UID());

		Result<ArrayList<FbGameRequest>> requests = new Result<>();
		new FbAllGameRequestHelper(app, requests).getAllGameRequests();
		assertEquals(2, requests.await().success.size());
		// The listed request id is the part of "r1_u1" before the underscore.
		assertEquals("r1", requests.success.get(0).requestId);
		Result<ArrayList<FbInvitableFriend>> friends = new Result<>();
		new FbInvitableFriendsHelper(app, friends).getMyInvitableFriendsAsync();
		// A friend's invite token is that friend's Graph id.
		assertEquals("inv1", friends.await().success.get(0).getInviteToken());

		Result<FbDeleteGameRequestResult> byUniqueId = new Result<>();
		// A request can be deleted by its full id, or by request id and user id given apart;
		// afterwards the list is empty.
		new FbDeleteGameRequestHelper(app, byUniqueId).deleteGameRequests("r1_u1");
		assertTrue(byUniqueId.await().success.isSuccess());
		Result<FbDeleteGameRequestResult> byRequestAndUser = new Result<>();
		new FbDeleteGameRequestHelper(app, byRequestAndUser).deleteGameRequests("r2", "u1");
		assertTrue(byRequestAndUser.await().success.isSuccess());
		Result<ArrayList<FbGameRequest>> none = new Result<>();
		new FbAllGameRequestHelper(app, none).getAllGameRequests();
		assertEquals(0, none.await().success.size());
	}

	@Test
	public void appInviteAndGameRequestDialogsReportTheirResults() throws Exception {
		Bundle invite = new Bundle();
		invite.putString("invite_app_link_url", "https://example.com/app");
		Result<FbInviteResult> invited = new Result<>();
		// The app invite dialog hands back the bundle the host returned, including "didComplete".
		R2FacebookApi.doFbAppInvite(app, invite, invited);
		Bundle inviteAnswer = new Bundle();
		inviteAnswer.putBoolean("didComplete", true);
		answerFacebook(new Intent().putExtras(inviteAnswer));
		assertTrue(invited.await().success.getData().getBoolean("didComplete"));

		Bundle request = new Bundle();
		request.putString("game_request_message", "join me");
		request.putInt("game_request_action_type", 2);
		Result<FbGameRequestResult> sent = new Result<>();
		R2FacebookApi.doFbGameRequest(app, request, sent);
		// The "request" extra becomes the request id, and the "to" list becomes the recipients in
		// order.
		answerFacebook(new Intent().putExtra("request", "req-9").putStringArrayListExtra("to", new ArrayList<>(Arrays.asList("u1", "u2"))));
		assertEquals("req-9", sent.await().success.getRequestId());
		assertEquals(Arrays.asList("u1", "u2"), sent.success.getRecipients());

		Result<FbGameRequestResult> cancelled = new Result<>();
		R2FacebookApi.doFbGameRequest(app, request, cancelled);
		answerFacebook(null);
		assertTrue(cancelled.await().cancelled);

		Result<FbInviteResult> empty = new Result<>();
		R2FacebookApi.doFbAppInvite(app, null, empty);
		// With a null bundle, just building the screen reports the "NO SHARE CONTENT" error; no
		// answer is needed.
		Robolectric.buildActivity(FbUtilActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		assertEquals("NO SHARE CONTENT", empty.await().fbError.getDescription());
	}

	@Test
	public void keyHashIsTheSha1OfTheSigningCertificate() throws Exception {
		Signature signature = new Signature("3082010a0282010100");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {signature};
		// "SHA" names SHA-1 in MessageDigest, and Base64.DEFAULT ends the text with a line break,
		// so the expected hash includes it.
		String expected = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(signature.toByteArray()), Base64.DEFAULT);
		assertEquals(expected, FbKeystoreUtil.getKeyHashes(app));
	}
}
