/*
 * Tests Google sign-in and the two logins built on it, R2LoginWithGooglePlus and
 * R2LoginWithGoogleGames, against the test server. The SDK starts GooglePlusLoginAct, which starts
 * an account picker for a result. answerGoogle builds that screen and answers it, always with
 * RESULT_OK, so only the extras decide between an account and a status code. The games tests also
 * read the cancel count kept in shared preferences and the extras of the started sign-in intent.
 */
package com.evrania.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.common.utils.SharedPreferenceUtil;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.R2GoogleApi;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.login.GooglePlusLoginAct;
import com.evrania.sdk.google.login.callbacks.GoogleLoginCallback;
import com.evrania.sdk.google.login.entity.GoogleLoginError;
import com.evrania.sdk.google.login.entity.GoogleLoginResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class GoogleTest extends SdkTest {

	/** Opens the sign-in the SDK started and answers the account picker as the host would. */
	static Activity answerGoogle(Intent data) {
		// Returns the built sign-in activity so a test can check the intent it was started with.
		Activity signIn = Robolectric.buildActivity(GooglePlusLoginAct.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		Intent asked = shadowOf(signIn).getNextStartedActivityForResult().intent;
		shadowOf(signIn).receiveResult(asked, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
		return signIn;
	}

	static Intent googleAccount(String id) {
		return new Intent().putExtra("id", id).putExtra("displayName", "Player " + id);
	}

	static Intent googleStatus(int statusCode) {
		return new Intent().putExtra("statusCode", statusCode);
	}

	@Test
	public void googleLoginLogsInWithTheGoogleIdOrFallsBack() throws Exception {
		Result<ResponseLoginData> signedIn = new Result<>();
		new R2LoginWithGooglePlus(activity(), signedIn).doLogin();
		answerGoogle(googleAccount("g-1"));
		assertEquals("g-1", signedIn.await().success.getGPUid());
		// A Google account logs in as third-party type "3" with its Google id.
		assertEquals("3", server.requestBodies.get(0).getString("openType"));

		// For either status code the login falls back to a token login, shown by the last body's
		// type, and reaches the uid of the earlier sign-in.
		for (int status : new int[] {12501, 8}) {
			Result<ResponseLoginData> fallback = new Result<>();
			new R2LoginWithGooglePlus(activity(), fallback).doLogin();
			answerGoogle(googleStatus(status));
			assertEquals(signedIn.success.getR2Uid(), fallback.await().success.getR2Uid());
			assertEquals("token", server.requestBodies.get(server.requestBodies.size() - 1).getString("type"));
		}
	}

	@Test
	public void googleGamesLoginCountsCancelsAndSkipsPastTheThreshold() throws Exception {
		Activity act = activity();
		// Starts signed out, so every login below goes through the sign-in screen.
		R2GoogleGamesApi.doGoogleGamesSignOut(act);
		for (int i = 1; i <= 2; i++) {
			Result<ResponseLoginData> cancelled = new Result<>();
			new R2LoginWithGoogleGames(act, false, 2, cancelled).doLogin();
			answerGoogle(googleStatus(12501));
			assertTrue(cancelled.await().success != null);
			// Each cancel still delivers a success and raises the stored cancel count by one.
			assertEquals(i, SharedPreferenceUtil.getInt(app, "googlegame_login_cancel_count"));
		}
		Result<ResponseLoginData> skipped = new Result<>();
		// The queue is cleared first, so an empty queue afterwards proves this third login started
		// no sign-in at the threshold of 2.
		shadowOf(app).clearNextStartedActivities();
		new R2LoginWithGoogleGames(act, false, 2, skipped).doLogin();
		skipped.await();
		assertNull(shadowOf(app).getNextStartedActivity());

		Result<ResponseLoginData> games = new Result<>();
		new R2LoginWithGoogleGames(act, false, 0, true, games).doLogin();
		Activity signIn = answerGoogle(googleAccount("g-2"));
		// With a threshold of 0 and the extra true flag, the sign-in intent carries "no_plus" set
		// to true.
		assertTrue(signIn.getIntent().getBooleanExtra("no_plus", false));
		assertEquals("g-2", games.await().success.getGPUid());
		assertEquals("3", server.requestBodies.get(server.requestBodies.size() - 1).getString("openType"));
	}

	@Test
	public void googleGamesLoginTakesTheFacebookTokenShortcut() throws Exception {
		Activity act = activity();
		String muid = server.addAccount(null, null).muid;
		// A saved Facebook login token and the R2_FACEBOOK_TOKEN flag let the games login reuse
		// that token: no activity starts and the uid is the Facebook account's, not muid.
		Result<ResponseLoginData> facebook = new Result<>();
		R2SDK.getInstance(app).loginWithThirdPartyUid("fb-1", "2", facebook);
		R2LoginTokenUtil.saveOrUpdateLoginToken(act, facebook.await().success.getToken());
		SharedPreferenceUtil.putBoolean(act, "R2_FACEBOOK_TOKEN", true);

		Result<ResponseLoginData> result = new Result<>();
		new R2LoginWithGoogleGames(act, true, result).doLogin();
		assertEquals(facebook.success.getR2Uid(), result.await().success.getR2Uid());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(!muid.equals(result.success.getR2Uid()));
	}

	static class SignIn implements GoogleLoginCallback {
		GoogleLoginResult result;
		GoogleLoginError error;
		boolean cancelled;

		@Override
		public void onCancel() {
			cancelled = true;
		}

		@Override
		public void onError(GoogleLoginError e) {
			error = e;
		}

		@Override
		public void onSuccess(GoogleLoginResult loginResult) {
			result = loginResult;
		}
	}

	@Test
	public void googleSignInReportsEachOutcome() {
		SignIn success = new SignIn();
		// A successful answer fills the result with the account's id and display name.
		R2GoogleApi.doGoogleLogin(app, success);
		answerGoogle(googleAccount("g-3"));
		assertEquals("g-3", success.result.getGoogleUid());
		assertEquals("Player g-3", success.result.getGoogleDisplayName());

		// Recreated while the account picker is up, the sign-in takes the picker's answer.
		SignIn rotated = new SignIn();
		R2GoogleApi.doGoogleLogin(app, rotated);
		ActivityController<GooglePlusLoginAct> controller =
				Robolectric.buildActivity(GooglePlusLoginAct.class, shadowOf(app).getNextStartedActivity()).setup();
		Intent asked = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		controller.recreate();
		// After recreate the activity must not start a new picker request with code 9001; the loop
		// drains everything it started.
		for (IntentForResult started; (started = shadowOf(controller.get()).getNextStartedActivityForResult()) != null; ) {
			assertNotEquals(9001, started.requestCode);
		}
		// The answer to the original request still reaches the recreated activity and completes
		// this sign-in.
		shadowOf(controller.get()).receiveResult(asked, Activity.RESULT_OK, googleAccount("g-5"));
		assertEquals("g-5", rotated.result.getGoogleUid());

		SignIn noResult = new SignIn();
		R2GoogleApi.doGoogleLogin(app, noResult);
		// No data gives error -2001, and a status code of 8 gives -2002.
		answerGoogle(null);
		assertEquals(-2001, noResult.error.getCode());

		SignIn failed = new SignIn();
		R2GoogleApi.doGoogleLogin(app, failed);
		answerGoogle(googleStatus(8));
		assertEquals(-2002, failed.error.getCode());

		SignIn wrongCode = new SignIn();
		R2GoogleApi.doGoogleLogin(app, wrongCode);
		Activity signIn = Robolectric.buildActivity(GooglePlusLoginAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// A result sent with request code 1 instead of the sign-in's own code ends in error -2004.
		ReflectionHelpers.callInstanceMethod(Activity.class, signIn, "onActivityResult", ClassParameter.from(int.class, 1),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, googleAccount("g-4")));
		assertEquals(-2004, wrongCode.error.getCode());
	}
}
