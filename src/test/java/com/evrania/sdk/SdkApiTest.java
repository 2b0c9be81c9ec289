/*
 * Tests the R2SDKAPI singleton's account linking: bind, switch and bind-and-switch by Google Games
 * and by Facebook. It also tests the ad image dialog, reuse of a task helper, and calls made with
 * bad arguments. Sign-in answers come from the answerGoogle and answerFacebook helpers imported
 * from the other test classes. Each result is captured in a Completed whose first code is the
 * outcome. The stub server keeps accounts by muid, with the bound provider ids in openIds.
 */
package com.evrania.sdk;

import static com.evrania.sdk.FacebookTest.answerFacebook;
import static com.evrania.sdk.FacebookTest.signedIn;
import static com.evrania.sdk.GoogleTest.answerGoogle;
import static com.evrania.sdk.GoogleTest.googleAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.r2api.ad.R2AdImageDialog;
import com.evrania.sdk.r2api.executor.R2ProgressDialog;
import com.evrania.sdk.r2api.executor.R2TCallback;
import com.evrania.sdk.r2api.executor.R2TaskExecuteHelper;
import com.evrania.sdk.r2api.util.R2APILoginTokenHelper;
import com.evrania.sdk.stubs.StubServer;
import com.evrania.sdk.widget.LoginChoiceDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class SdkApiTest extends SdkTest {

	/** What an R2APICallback or GGBindAndSwitchCallback was given. */
	static class Completed {
		/**
		 * Keeps every code in arrival order, while data holds only the latest result.
		 */
		final List<Integer> codes = new ArrayList<>();
		Object data;

		void add(int code, Object result) {
			codes.add(code);
			data = result;
		}

		/**
		 * Polls until a code arrives, then returns the first one.
		 */
		int await() throws Exception {
			SdkTest.await(() -> !codes.isEmpty());
			return codes.get(0);
		}
	}

	private R2SDKAPI api() {
		return R2SDKAPI.getInstance(app);
	}

	@Test
	public void bindsAndSwitchesByGoogleGames() throws Exception {
		String muid = server.addAccount(null, null).muid;
		Completed bind = new Completed();
		api().bindGoogleGames(activity(), muid, (code, msg, data) -> bind.add(code, data));
		answerGoogle(googleAccount("gg-1"));
		assertEquals(200, bind.await());
		// The Google Games id is stored under key "3" of the account's openIds.
		assertEquals("gg-1", server.account(muid).openIds.get("3"));

		Completed refused = new Completed();
		api().bindGoogleGames(activity(), server.addAccount(null, null).muid, (code, msg, data) -> refused.add(code, data));
		answerGoogle(googleAccount("gg-1"));
		// Binding the same Google id to a second account is refused with 1009.
		assertEquals(1009, refused.await());

		Activity act = activity();
		Completed switched = new Completed();
		api().switchByGoogleGames(act, (code, msg, data) -> switched.add(code, data));
		answerGoogle(googleAccount("gg-1"));
		assertEquals(200, switched.await());
		ResponseLoginData login = (ResponseLoginData) switched.data;
		assertEquals(muid, login.getR2Uid());
		// Switching logs in as the bound account and stores its token.
		assertEquals(login.getToken(), R2APILoginTokenHelper.getLoginToken(act));
	}

	@Test
	public void bindsAndSwitchesByFacebook() throws Exception {
		String muid = server.addAccount(null, null).muid;
		Completed bind = new Completed();
		api().bindFacebook(activity(), muid, (code, msg, data) -> bind.add(code, data));
		answerFacebook(signedIn("fb-10"));
		assertEquals(200, bind.await());

		Completed switched = new Completed();
		api().switchByFacebook(activity(), (code, msg, data) -> switched.add(code, data));
		answerFacebook(signedIn("fb-10"));
		assertEquals(200, switched.await());
		assertEquals(muid, ((ResponseLoginData) switched.data).getR2Uid());

		Completed failed = new Completed();
		api().switchByFacebook(activity(), (code, msg, data) -> failed.add(code, data));
		// An answer intent with an error extra ends the switch with -1.
		answerFacebook(new Intent().putExtra("error", "no network"));
		assertEquals(-1, failed.await());
	}

	/**
	 * Runs one bind-and-switch. ShadowDialog.reset clears any earlier dialog so it is not taken
	 * for this call's choice. If no code arrives before a LoginChoiceDialog appears, confirm
	 * selects the confirm or the cancel button.
	 */
	private int bindAndSwitch(String muid, String googleId, boolean confirm) throws Exception {
		Completed result = new Completed();
		ShadowDialog.reset();
		api().bindAndSwitchGoogleGames(activity(), muid, (code, msg, gg, data) -> result.add(code, data));
		answerGoogle(googleAccount(googleId));
		await(() -> !result.codes.isEmpty() || ShadowDialog.getLatestDialog() instanceof LoginChoiceDialog);
		if (result.codes.isEmpty()) {
			Dialog choice = ShadowDialog.getLatestDialog();
			choice.findViewById(confirm ? R.id.r2_login_dialog_confirm_btn : R.id.r2_login_dialog_cancel_btn).performClick();
		}
		return result.await();
	}

	@Test
	public void bindAndSwitchOffersTheOtherAccountOnAConflict() throws Exception {
		StubServer.Account first = server.addAccount(null, null);
		// Fresh bind gives BOUND_SUCCESS; the same id from a second account with confirm gives
		// SWITCH_TO_OLD_ACCOUNT; a new id on the first account gives SWITCH_TO_NEW_ACCOUNT and
		// stores a token; declining gives -600.
		assertEquals(R2SDKAPI.BOUND_SUCCESS, bindAndSwitch(first.muid, "gg-20", true));
		String second = server.addAccount(null, null).muid;
		assertEquals(R2SDKAPI.SWITCH_TO_OLD_ACCOUNT, bindAndSwitch(second, "gg-20", true));
		assertEquals(R2SDKAPI.SWITCH_TO_NEW_ACCOUNT, bindAndSwitch(first.muid, "gg-21", true));
		assertTrue(R2APILoginTokenHelper.getLoginToken(app).length() > 0);
		assertEquals(-600, bindAndSwitch(second, "gg-20", false));
	}

	/**
	 * Depth-first search that returns the first view of the given type, the root included, or
	 * null.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		// The instanceof test in the loop condition stops the loop at once for views that are not
		// groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void showsTheAdImageOnceADay() throws Exception {
		server.adImage = new JSONObject().put("link", "http://127.0.0.1/offer").put("width", 100).put("height", 100).put("show", true);
		List<String> cancels = new ArrayList<>();
		// Clicking the ad image opens its link without calling the listener; cancelling the dialog
		// calls it.
		api().showAdImage(activity(), () -> cancels.add("closed"));
		await(() -> ShadowDialog.getLatestDialog() instanceof R2AdImageDialog);
		Dialog ad = ShadowDialog.getLatestDialog();
		find(ad.getWindow().getDecorView(), ImageView.class).performClick();
		assertEquals("http://127.0.0.1/offer", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(cancels.isEmpty());
		ad.cancel();
		await(() -> cancels.size() == 1);

		ShadowDialog.reset();
		// A second request shows no dialog and still calls the listener.
		api().showAdImage(activity(), () -> cancels.add("again"));
		await(() -> cancels.size() == 2);
		assertNull(ShadowDialog.getLatestDialog());

		// With show false and the ad preferences cleared, no dialog appears either, so the show
		// flag alone suppresses it.
		server.adImage.put("show", false);
		app.getSharedPreferences("r2_sdk_ad", 0).edit().clear().commit();
		api().showAdImage(activity(), () -> cancels.add("not shown"));
		await(() -> cancels.size() == 3);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aTaskHelperRunsAgainWithItsProgressDialog() throws Exception {
		List<String> results = new ArrayList<>();
		// The same helper and callback run twice, and both runs complete with "done".
		R2TaskExecuteHelper<String> helper = new R2TaskExecuteHelper<>(() -> "done", new R2ProgressDialog(activity()));
		R2TCallback<String> callback = new R2TCallback<String>() {
			@Override
			public void onCompleted(String result) {
				results.add(result);
			}

			@Override
			public void onCancel() {
				results.add("cancel");
			}
		};
		helper.execute(callback);
		await(() -> results.size() == 1);
		helper.execute(callback);
		await(() -> results.size() == 2);
		assertEquals(List.of("done", "done"), results);
	}

	@Test
	public void badArgumentsReachNoServer() throws Exception {
		Activity act = activity();
		api().login(null, (code, msg, data) -> { });
		api().login(act, null);
		api().bindGoogleGames(act, "", (code, msg, data) -> { });
		api().bindFacebook(act, null, (code, msg, data) -> { });
		api().switchByGoogleGames(null, (code, msg, data) -> { });
		api().switchByFacebook(act, null);
		api().bindAndSwitchGoogleGames(act, "", (code, msg, gg, data) -> { });
		api().showAdImage(null, () -> { });
		// Each call passes a null or empty argument and nothing signals completion, so a fixed 300
		// ms sleep gives any wrongly started work time before checking that no request was sent
		// and no activity started.
		Thread.sleep(300);
		assertTrue(server.requests.isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
