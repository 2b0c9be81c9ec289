/*
 * Runs account requests of the SDK against the test server in server and checks each callback's
 * answer as well as what the server recorded. Every request reports into a Result; await() returns
 * that Result, and the test then reads its success, error or cancelled field. The cases cover
 * registration, mail, third-party and token logins, password reset, binding, id lookups, device
 * activation, the install referrer and a server that gives no answer.
 */
package com.evrania.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evrania.sdk.common.utils.DeviceActivationHelper;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.response.ResponseBindNewRegisteredAccountData;
import com.evrania.sdk.entity.response.ResponseBindR2AccountData;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.entity.response.ResponseQueryIdsRelationshipData;
import com.evrania.sdk.entity.response.ResponseQueryR2UidsByTPUidsData;
import com.evrania.sdk.entity.response.ResponseResetPasswordData;
import com.evrania.sdk.entity.response.ResponseUnbindThirdPartyUidData;
import com.evrania.sdk.stubs.StubServer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;
import java.util.HashSet;

public class AccountJobsTest extends SdkTest {

	/**
	 * Fetches the SDK singleton for the test application on each call rather than keeping it in a
	 * field.
	 */
	private R2SDK sdk() {
		return R2SDK.getInstance(app);
	}

	@Test
	public void registersAnAccountOnceForAMail() throws Exception {
		Result<ResponseLoginData> first = new Result<>();
		sdk().register("ann@example.com", "secret1", first);
		first.await();
		// The uid in the register answer is the key under which the server stored the new account
		// and its mail.
		assertEquals("ann@example.com", server.account(first.success.getR2Uid()).mail);
		assertNotNull(first.success.getToken());

		Result<ResponseLoginData> again = new Result<>();
		// A second registration with the same mail is refused with an error, even with a different
		// password.
		sdk().register("ann@example.com", "other", again);
		assertEquals("302", again.await().error.getCode());
	}

	@Test
	public void logsInWithMailAndPassword() throws Exception {
		StubServer.Account account = server.addAccount("bob@example.com", "pw123");
		Result<ResponseLoginData> login = new Result<>();
		sdk().loginWithAccountPassword("bob@example.com", "pw123", login);
		assertEquals(account.muid, login.await().success.getR2Uid());

		Result<ResponseLoginData> wrong = new Result<>();
		// A known mail with the wrong password ends in an error, not a login.
		sdk().loginWithAccountPassword("bob@example.com", "nope", wrong);
		assertEquals("306", wrong.await().error.getCode());
	}

	@Test
	public void aLoginAnswerKeepsTheTimeAndSignBesideItsData() {
		// "time" and "sign" sit at the top level beside "data"; the time comes back as the string
		// "1500000000" although the JSON holds a number.
		ResponseLoginData answer = new ResponseLoginData("{\"recode\":0,\"data\":{\"muid\":\"7\"},\"time\":1500000000,\"sign\":\"s1\"}");
		assertEquals("1500000000", answer.getTimestamp());
		assertEquals("s1", answer.getSign());
	}

	@Test
	public void logsInWithAThirdPartyIdAndThenByToken() throws Exception {
		Result<ResponseLoginData> open = new Result<>();
		sdk().loginWithThirdPartyUid("fb-42", "2", open);
		ResponseLoginData opened = open.await().success;
		assertEquals("fb-42", opened.getFBUid());

		Result<ResponseLoginData> byToken = new Result<>();
		// A token login built by hand: the token with two empty strings, and the login URL set
		// before executeAsync.
		R2Login login = new R2Login(app, byToken);
		login.initTokenLoginData(opened.getToken(), "", "");
		login.setRequestUrl(R2RequestURL.LOGIN.getUrl());
		login.executeAsync();
		assertEquals(opened.getR2Uid(), byToken.await().success.getR2Uid());

		Result<ResponseLoginData> stale = new Result<>();
		login = new R2Login(app, stale);
		// A token the server never issued fails instead of creating or opening an account.
		login.initTokenLoginData("no-such-token", "", "");
		login.setRequestUrl(R2RequestURL.LOGIN.getUrl());
		login.executeAsync();
		assertEquals("1003", stale.await().error.getCode());
	}

	@Test
	public void asksForAPasswordResetMail() throws Exception {
		server.addAccount("cat@example.com", "pw");
		Result<ResponseResetPasswordData> reset = new Result<>();
		new R2PasswordReset(app, "cat@example.com", reset).executeAsync();
		assertNotNull(reset.await().success);
		// The server recorded exactly one reset mail, to the account's own address.
		assertEquals(Collections.singletonList("cat@example.com"), server.resetMails);
	}

	@Test
	public void bindsAnExistingAndANewlyRegisteredAccountToAUid() throws Exception {
		// An account added with null mail and password works as a guest to bind a mail to.
		String guest = server.addAccount(null, null).muid;
		server.addAccount("dan@example.com", "pw");
		Result<ResponseBindR2AccountData> existing = new Result<>();
		sdk().bindR2Account(guest, "dan@example.com", "pw", existing);
		assertNotNull(existing.await().success);
		assertEquals("dan@example.com", server.account(guest).mail);

		String otherGuest = server.addAccount(null, null).muid;
		Result<ResponseBindNewRegisteredAccountData> fresh = new Result<>();
		// bindNewRegisteredAccount registers a mail that did not exist yet and attaches it to the
		// guest uid.
		sdk().bindNewRegisteredAccount(otherGuest, "eve@example.com", "pw2", fresh);
		assertNotNull(fresh.await().success);
		assertEquals("eve@example.com", server.account(otherGuest).mail);
	}

	@Test
	public void bindsAndUnbindsAThirdPartyId() throws Exception {
		String one = server.addAccount(null, null).muid;
		String two = server.addAccount(null, null).muid;
		Result<ResponseBindThirdPartyUidData> bind = new Result<>();
		new R2ThirdPartyUidBind(app, one, "gp-1", "3", bind).executeAsync();
		assertNotNull(bind.await().success);

		Result<ResponseBindThirdPartyUidData> takenId = new Result<>();
		// A third-party id already bound to one account cannot be bound to a second one.
		new R2ThirdPartyUidBind(app, two, "gp-1", "3", takenId).executeAsync();
		assertEquals("1009", takenId.await().error.getCode());
		Result<ResponseBindThirdPartyUidData> secondId = new Result<>();
		// An account that already has an id of type "3" cannot take a second id of that type.
		new R2ThirdPartyUidBind(app, one, "gp-2", "3", secondId).executeAsync();
		assertEquals("1008", secondId.await().error.getCode());

		Result<ResponseUnbindThirdPartyUidData> unbind = new Result<>();
		new R2ThirdPartyUidUnbind(app, one, "3", unbind).executeAsync();
		assertNotNull(unbind.await().success);
		// Unbinding by type removes that type's entry from the server account's openIds.
		assertNull(server.account(one).openIds.get("3"));
	}

	@Test
	public void queriesTheIdsBoundToAnAccount() throws Exception {
		StubServer.Account account = server.addAccount("fay@example.com", "pw");
		// openIds maps a type to a third-party id and is set directly in the server's state.
		account.openIds.put("2", "fb-7");
		Result<ResponseQueryIdsRelationshipData> byUid = new Result<>();
		new R2IdsRelationshipQuery(app, account.muid, byUid).executeAsync();
		assertEquals("fb-7", byUid.await().success.getFBUid());
		Result<ResponseQueryIdsRelationshipData> byOpenId = new Result<>();
		// The lookup also works the other way, from a third-party id and its type to the R2 uid.
		new R2IdsRelationshipQuery(app, "fb-7", "2", byOpenId).executeAsync();
		assertEquals(account.muid, byOpenId.await().success.getR2Uid());

		Result<ResponseQueryR2UidsByTPUidsData> batch = new Result<>();
		new R2UidsBatchQuery(app, new HashSet<>(java.util.Arrays.asList("fb-7", "fb-unknown")), "2", batch).executeAsync();
		ResponseQueryR2UidsByTPUidsData uids = batch.await().success;
		assertEquals(account.muid, uids.getR2UidByThirdPartyUid("fb-7"));
		// An id the server does not know may come back as null or as an empty string; the test
		// accepts both.
		assertTrue(uids.getR2UidByThirdPartyUid("fb-unknown") == null || uids.getR2UidByThirdPartyUid("fb-unknown").isEmpty());
	}

	@Test
	public void sendsTheDeviceActivationOnce() throws Exception {
		DeviceActivationHelper.sendActivationFlagToSdkServerIfHasNotYet(app);
		await(() -> server.activatedDevices.size() == 1);
		// The pauses give any second activation time to arrive before the "active" requests are
		// counted.
		Thread.sleep(300);
		DeviceActivationHelper.sendActivationFlagToSdkServerIfHasNotYet(app);
		Thread.sleep(300);
		assertEquals(1, Collections.frequency(server.requests, "active"));
	}

	@Test
	public void sendsTheStoredInstallReferrerWithTheNextRequest() throws Exception {
		// The referrer comes in URL-encoded through the install-referrer broadcast; idling the
		// main looper lets the receiver run before the request is made.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage(app.getPackageName()).putExtra("referrer", "utm_source%3Dgame%26utm_medium%3Dad"));
		shadowOf(Looper.getMainLooper()).idle();
		Result<ResponseLoginData> login = new Result<>();
		new R2Register(app, "hal@example.com", "pw", login).executeAsync();
		login.await();
		// requestBodies lines up with requests, so the last "signup" index picks that request's
		// body, which must carry the decoded referrer as "adref".
		JSONObject sent = server.requestBodies.get(server.requests.lastIndexOf("signup"));
		assertEquals("utm_source=game&utm_medium=ad", sent.getString("adref"));
	}

	@Test
	public void aRequestWithNoAnswerIsCancelled() throws Exception {
		// With the server stopped the request gets no answer and ends as cancelled, not as an
		// error.
		server.stop();
		Result<ResponseLoginData> register = new Result<>();
		sdk().register("gus@example.com", "pw", register);
		assertTrue(register.await().cancelled);
	}
}
