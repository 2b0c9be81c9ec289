/*
 * Drives the SDK's login and permission activities under Robolectric. Each test starts an activity
 * through the SDK's static start or launch method and builds it from the intent the application
 * recorded. It then types into fields and clicks views, idling the main looper so posted work
 * runs. Outcomes are read from Result, bind and permission callback objects, toasts, dialogs and
 * the stub server's account records. In login mode the screen delivers ResponseLoginData; in bind
 * mode it attaches a mail account to a given uid and reports onSuccess or onCancel.
 */
package com.evrania.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evrania.sdk.callbacks.R2BindAccountCallback;
import com.evrania.sdk.callbacks.R2RequestPermissionCallback;
import com.evrania.sdk.common.utils.DeviceUtil;
import com.evrania.sdk.entity.R2Account;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.r2login.R2LoginActivity;
import com.evrania.sdk.r2login.dialogs.MessageDialog;
import com.evrania.sdk.r2login.dialogs.TermsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class LoginScreenTest extends SdkTest {

	/**
	 * Builds the activity from the next started intent, so it must follow a start call; the idle
	 * then runs work posted during setup.
	 */
	private Activity open(Class<? extends Activity> type) {
		Activity act = Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return act;
	}

	private Activity openLogin(Result<ResponseLoginData> result) {
		R2LoginActivity.start(app, result);
		return open(R2LoginActivity.class);
	}

	private static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/** Clicks, past the screen's two-second guard against double clicks. */
	private static void click(Activity act, int id) {
		// Zeroing DeviceUtil's static ts before every click is what gets several clicks in one
		// test through; the idle then runs the click's posted work.
		ReflectionHelpers.setStaticField(DeviceUtil.class, "ts", 0L);
		act.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Records the bind outcome as flags that tests poll with await.
	 */
	private static class BindResult implements R2BindAccountCallback {
		boolean bound;
		boolean cancelled;

		@Override
		public void onSuccess() {
			bound = true;
		}

		@Override
		public void onCancel() {
			cancelled = true;
		}
	}

	@Test
	public void logsInWithMailAndPasswordAndRemembersTheAccount() throws Exception {
		String muid = server.addAccount("ivy@example.com", "pw1").muid;
		Result<ResponseLoginData> result = new Result<>();
		Activity act = openLogin(result);
		click(act, R.id.r2_login_submit_layout);
		// Submitting with empty fields shows only the empty-account toast.
		assertEquals(app.getString(R.string.r2_login_empty_account_error), ShadowToast.getTextOfLatestToast());

		type(act, R.id.r2_login_username_et, "ivy@example.com");
		type(act, R.id.r2_login_password_et, "wrong");
		click(act, R.id.r2_login_submit_layout);
		await(() -> app.getString(R.string.r2_login_username_or_password_error).equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password leaves the Result untouched, so the screen stays open for another try.
		assertFalse(result.cancelled || result.success != null || result.error != null);

		type(act, R.id.r2_login_password_et, "pw1");
		click(act, R.id.r2_login_submit_layout);
		assertEquals(muid, result.await().success.getR2Uid());
		// A successful login finishes the activity and records the mail as the last login account.
		assertTrue(act.isFinishing());
		assertEquals("ivy@example.com", R2Account.getLastLoginAccount(app).getAccount());

		// A new login screen prefills the username field from that last account.
		Activity again = openLogin(new Result<>());
		assertEquals("ivy@example.com", ((EditText) again.findViewById(R.id.r2_login_username_et)).getText().toString());
	}

	@Test
	public void registersFromTheRegisterPageAfterTheTerms() throws Exception {
		// Puts the terms URL into the application meta-data so the terms dialog loads the stub
		// server's /terms page.
		Bundle metaData = new Bundle();
		metaData.putString("R2_USER_TERMS_URL", server.url() + "/terms");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		server.addAccount("jay@example.com", "pw");
		Result<ResponseLoginData> result = new Result<>();
		Activity act = openLogin(result);
		click(act, R.id.r2_login_reg_bt);

		click(act, R.id.r2_reg_terms_txt);
		TermsDialog terms = (TermsDialog) ShadowDialog.getLatestDialog();
		WebView page = terms.findViewById(R.id.r2_userterms_dialog_wv);
		assertEquals(server.url() + "/terms", shadowOf(page).getLastLoadedUrl());
		terms.dismiss();

		View submit = act.findViewById(R.id.r2_reg_submit_layout);
		((CheckBox) act.findViewById(R.id.r2_reg_terms_checkbox)).setChecked(false);
		assertFalse(submit.isClickable());
		assertEquals(R.drawable.r2_login_gray_btn_bg, shadowOf(submit.getBackground()).getCreatedFromResId());
		((CheckBox) act.findViewById(R.id.r2_reg_terms_checkbox)).setChecked(true);
		assertTrue(submit.isClickable());

		type(act, R.id.r2_reg_username_et, "jay@example.com");
		type(act, R.id.r2_reg_password_et, "password2");
		click(act, R.id.r2_reg_submit_layout);
		// Registering a mail that already exists ends with the exists-error toast.
		await(() -> app.getString(R.string.r2_login_username_exists_error).equals(ShadowToast.getTextOfLatestToast()));

		type(act, R.id.r2_reg_username_et, "kim@example.com");
		click(act, R.id.r2_reg_submit_layout);
		// With a new mail, the registration succeeds and the returned uid belongs to that mail on
		// the server.
		assertEquals("kim@example.com", server.account(result.await().success.getR2Uid()).mail);
	}

	@Test
	public void sendsTheForgottenPasswordMail() throws Exception {
		server.addAccount("lee@example.com", "pw");
		Activity act = openLogin(new Result<>());
		click(act, R.id.r2_login_forget_txt);
		// A mail with no domain suffix is rejected with the format-error toast.
		type(act, R.id.r2_forget_registered_email, "lee@example");
		click(act, R.id.r2_forget_submit_layout);
		assertEquals(app.getString(R.string.r2_login_forget_email_format_error), ShadowToast.getTextOfLatestToast());

		type(act, R.id.r2_forget_registered_email, "lee@example.com");
		click(act, R.id.r2_forget_submit_layout);
		await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		// After a valid mail, the MessageDialog appears and the server has that mail as its first
		// reset request.
		assertEquals("lee@example.com", server.resetMails.get(0));

		// The dialog's button closes it each time it is shown.
		MessageDialog sent = (MessageDialog) ShadowDialog.getLatestDialog();
		for (int i = 0; i < 2; i++) {
			sent.show();
			sent.findViewById(R.id.r2_base_dialog_btn).performClick();
			assertFalse(sent.isShowing());
		}
	}

	@Test
	public void bindModeBindsAnExistingOrANewAccountAndBackCancels() throws Exception {
		// An account with no mail or password stands for the guest whose uid bind mode attaches a
		// mail to.
		String guest = server.addAccount(null, null).muid;
		server.addAccount("max@example.com", "pw");
		BindResult existing = new BindResult();
		R2LoginActivity.start(app, guest, existing);
		Activity act = open(R2LoginActivity.class);
		type(act, R.id.r2_login_username_et, "max@example.com");
		type(act, R.id.r2_login_password_et, "pw");
		click(act, R.id.r2_login_submit_layout);
		await(() -> existing.bound);
		// Logging in with an existing account's credentials in bind mode attaches that mail to the
		// guest account.
		assertEquals("max@example.com", server.account(guest).mail);

		String otherGuest = server.addAccount(null, null).muid;
		BindResult fresh = new BindResult();
		R2LoginActivity.start(app, otherGuest, fresh);
		act = open(R2LoginActivity.class);
		click(act, R.id.r2_login_reg_bt);
		type(act, R.id.r2_reg_username_et, "ned@example.com");
		type(act, R.id.r2_reg_password_et, "password3");
		// Registering in bind mode attaches the new mail to the second guest.
		click(act, R.id.r2_reg_submit_layout);
		await(() -> fresh.bound);
		assertEquals("ned@example.com", server.account(otherGuest).mail);

		BindResult back = new BindResult();
		R2LoginActivity.start(app, otherGuest, back);
		// Pressing back in bind mode ends with onCancel.
		open(R2LoginActivity.class).onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(back.cancelled);
	}

	@Test
	public void loginModeAfterBindModeLogsIn() throws Exception {
		// Starts bind mode and then discards its intent, so the login-mode screen opened next must
		// not carry bind state over.
		R2LoginActivity.start(app, "1", new BindResult());
		shadowOf(app).getNextStartedActivity();
		server.addAccount("oli@example.com", "pw");
		Result<ResponseLoginData> result = new Result<>();
		Activity act = openLogin(result);
		type(act, R.id.r2_login_username_et, "oli@example.com");
		type(act, R.id.r2_login_password_et, "pw");
		click(act, R.id.r2_login_submit_layout);
		assertTrue(result.await().success != null);
	}

	/**
	 * Keeps the permissions passed to onGranted, or flags onDenied.
	 */
	private static class PermissionResult implements R2RequestPermissionCallback {
		String[] granted;
		boolean denied;

		@Override
		public void onGranted(String[] permissions) {
			granted = permissions;
		}

		@Override
		public void onDenied() {
			denied = true;
		}
	}

	@Test
	public void asksForAPermissionAndExplainsADenial() {
		String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		PermissionResult granted = new PermissionResult();
		R2RequestPermissionActivity.launchActivity(app, permission, granted);
		ActivityController<R2RequestPermissionActivity> controller =
				Robolectric.buildActivity(R2RequestPermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		// The activity asks for exactly the permission it was launched with; the test feeds back a
		// grant with request code 5555 and destroys the activity before checking the callback.
		assertEquals(permission, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
		controller.get().onRequestPermissionsResult(5555, new String[] {permission}, new int[] {PackageManager.PERMISSION_GRANTED});
		controller.destroy();
		assertEquals(permission, granted.granted[0]);

		// Another permission's first denial is explained, whatever was asked before.
		PermissionResult denied = new PermissionResult();
		R2RequestPermissionActivity.launchActivity(app, Manifest.permission.CAMERA, denied);
		controller = Robolectric.buildActivity(R2RequestPermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		// A denial of a different permission brings up an AlertDialog with the explanation text
		// and grants nothing; its negative button and then destroy end with onDenied.
		controller.get().onRequestPermissionsResult(5555, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
		AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.r2_request_permission_explanation), shadowOf(explanation).getMessage().toString());
		assertNull(denied.granted);
		explanation.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		controller.destroy();
		assertTrue(denied.denied);
	}
}
