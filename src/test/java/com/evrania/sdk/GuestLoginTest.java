/*
 * Exercises guest login, which makes or reuses a temporary account, against the stub server in
 * `server`. It checks which request type each login sends, where the login token is stored, and
 * how saving, cancelling, threading and logout change the outcome. Each login is started with
 * doLogin on a helper that reports to a Result, and the test reads that Result once await returns.
 * Request bodies are read by their index in `server.requestBodies`, in the order the logins send
 * them.
 */
package com.evrania.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;

import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.r2api.login.R2LoginHelper;
import com.evrania.sdk.r2api.login.R2TempLogin;
import com.evrania.sdk.r2api.util.R2APINewTempLoginUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class GuestLoginTest extends SdkTest {

	/**
	 * Runs one new-temp login and returns its success data; saveToken and inGame are passed
	 * straight to the R2LoginWithNewTemp constructor.
	 */
	private ResponseLoginData newTempLogin(Activity act, boolean saveToken, boolean inGame) throws Exception {
		Result<ResponseLoginData> result = new Result<>();
		new R2LoginWithNewTemp(act, saveToken, inGame, result).doLogin();
		return result.await().success;
	}

	@Test
	public void guestLoginMakesOneAccountAndKeepsItsToken() throws Exception {
		Activity act = activity();
		ResponseLoginData first = newTempLogin(act, true, false);
		// With no stored token, the first login sends an account-creating request with openType
		// "5", and its token becomes the one getLoginToken reads back.
		assertEquals("5", server.requestBodies.get(0).getString("openType"));
		assertEquals(first.getToken(), R2LoginTokenUtil.getLoginToken(act));

		// The second login finds the saved token, so request 1 has type "token" and the same uid
		// comes back.
		ResponseLoginData again = newTempLogin(act, true, false);
		assertEquals(first.getR2Uid(), again.getR2Uid());
		assertEquals("token", server.requestBodies.get(1).getString("type"));

		// With inGame set, the login yields a uid different from the stored account's.
		ResponseLoginData inGame = newTempLogin(act, true, true);
		assertNotEquals(first.getR2Uid(), inGame.getR2Uid());
	}

	@Test
	public void theTokenOnSharedStorageIsEncrypted() throws Exception {
		// Granting both storage permissions and mounting external storage lets the SDK write a
		// copy of the token at getNewTokenSavePath.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity act = activity();
		String token = newTempLogin(act, true, false).getToken();
		byte[] onCard = Files.readAllBytes(Paths.get(R2Constants.getNewTokenSavePath(app)));
		// The raw bytes of that copy must not contain the token as plain text.
		assertFalse(new String(onCard, "UTF-8").contains(token));

		// Deleting the internal copy leaves getLoginToken only the shared-storage copy, so the
		// equality shows that copy decodes back to the token.
		assertTrue(new File(app.getFilesDir(), R2Constants.getNewTokenSaveName()).delete());
		assertEquals(token, R2LoginTokenUtil.getLoginToken(act));
	}

	@Test
	public void guestLoginWithoutSavingKeepsNoToken() throws Exception {
		Activity act = activity();
		newTempLogin(act, false, false);
		// A null token and an empty one both count as no token kept.
		assertTrue(R2LoginTokenUtil.getLoginToken(act) == null || R2LoginTokenUtil.getLoginToken(act).isEmpty());
	}

	@Test
	public void cancellingTheLoadingViewCancelsTheLogin() throws Exception {
		// useSilentServer is set first so the login is still pending when the latest dialog is
		// cancelled; the Result must then report cancelled.
		useSilentServer();
		Result<ResponseLoginData> result = new Result<>();
		new R2LoginWithNewTemp(activity(), result).doLogin();
		ShadowDialog.getLatestDialog().cancel();
		assertTrue(result.await().cancelled);
	}

	@Test
	public void onlyTempLoginMakesATempAccountThenUsesItsToken() throws Exception {
		Activity act = activity();
		Result<ResponseLoginData> first = new Result<>();
		new R2LoginWithOnlyTemp(act, first).doLogin();
		String muid = first.await().success.getR2Uid();
		// The first only-temp login has no token yet, so it sends a "tmp" request.
		assertEquals("tmp", server.requestBodies.get(0).getString("type"));

		Result<ResponseLoginData> second = new Result<>();
		new R2LoginWithOnlyTemp(act, second).doLogin();
		assertEquals(muid, second.await().success.getR2Uid());
		assertEquals("token", server.requestBodies.get(1).getString("type"));
	}

	@Test
	public void aLoginStartedOffTheMainThreadReportsItsError() throws Exception {
		Result<ResponseLoginData> result = new Result<>();
		Activity act = activity();
		// doLogin runs on a worker thread, and join makes result.error readable before the
		// asserts; the error code must be "-1001" and no request may reach the server.
		Thread worker = new Thread(() -> new R2LoginWithOnlyTemp(act, result).doLogin());
		worker.start();
		worker.join();
		assertEquals("-1001", result.error.getCode());
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void aLoginStartedAgainFromItsResultIsNotCancelled() throws Exception {
		List<Integer> codes = new ArrayList<>();
		// The one-element array lets the callback call doLogin on its own helper: a lambda may
		// capture only effectively final locals, and the helper is assigned after the lambda is
		// made.
		R2LoginHelper[] helper = new R2LoginHelper[1];
		helper[0] = new R2TempLogin(activity(), (code, msg, data) -> {
			codes.add(code);
			// Only the first result starts the login again, and that second run must end with 200
			// rather than be treated as cancelled.
			if (codes.size() == 1) {
				helper[0].doLogin();
			}
		});
		helper[0].doLogin();
		await(() -> codes.size() == 2);
		assertEquals(List.of(200, 200), codes);
	}

	@Test
	public void theAllZeroAdvertisingIdIsNoGuestId() {
		String zero = "00000000-0000-0000-0000-000000000000";
		// Sets the advertising client's static deviceId to the all-zero id; the finally block
		// resets it to null so later tests do not see it.
		ReflectionHelpers.setStaticField(AdvertisingIdClient.class, "deviceId", zero);
		try {
			assertNotEquals(zero, R2APINewTempLoginUtil.getTempLoginId(app));
		} finally {
			ReflectionHelpers.setStaticField(AdvertisingIdClient.class, "deviceId", null);
		}
	}

	@Test
	public void apiLoginUsesTheStoredTokenUntilLogout() throws Exception {
		Activity act = activity();
		List<Integer> codes = new ArrayList<>();
		List<ResponseLoginData> logins = new ArrayList<>();
		// Both logins go through the same R2SDKAPI instance, and the second must send a "token"
		// request for the same uid.
		R2SDKAPI api = R2SDKAPI.getInstance(act);
		api.login(act, (code, msg, data) -> { codes.add(code); logins.add(data); });
		await(() -> codes.size() == 1);
		api.login(act, (code, msg, data) -> { codes.add(code); logins.add(data); });
		await(() -> codes.size() == 2);
		assertEquals(List.of(200, 200), codes);
		assertEquals(logins.get(0).getR2Uid(), logins.get(1).getR2Uid());
		assertEquals("token", server.requestBodies.get(1).getString("type"));
		// Without the debug file nothing of the login is logged.
		assertTrue(ShadowLog.getLogsForTag("r2_sdk").stream().noneMatch(log -> log.msg.startsWith("r2 uid = ")));

		// After logout the stored token is not reused, so the third request's type is something
		// other than "token"; optString returns an empty string rather than throwing when the key
		// is absent.
		api.logout(act);
		api.login(act, (code, msg, data) -> codes.add(code));
		await(() -> codes.size() == 3);
		assertFalse("token".equals(server.requestBodies.get(2).optString("type")));
	}
}
