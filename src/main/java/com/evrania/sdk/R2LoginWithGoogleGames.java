/*
 * Supplies the Google Play Games step to the shared third-party-uid helper, using type "3".
 * doThirdPartyLogin may skip Games entirely in two cases: when Facebook-token checking is on and
 * both the Facebook flag and a login token are stored, or when the persisted cancel count has
 * reached the threshold. Otherwise it starts the Games login, using the variant without plus when
 * noPlus is set. Every outcome ends in onThirdPartyLoginFinished, with the Games uid on success
 * and an empty uid otherwise. The preference "googlegame_login_cancel_count" is shared across
 * runs: success resets it to 0, and a cancel raises it only while threshold checking is on.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.common.utils.SharedPreferenceUtil;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.games.callbacks.R2GoogleGamesLoginCallback;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginError;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginResult;

/**
 * <p/>
 * Description: Google Play Games登录
 * <p/>
 * <p/>
 */
public class R2LoginWithGoogleGames extends R2LoginWithThirdPartyUidBindedHelper {

	private R2GoogleGamesLoginCallback googleGamesLoginCallback = new R2GoogleGamesLoginCallback() {
		@Override
		public void onSuccess(R2GoogleGamesLoginResult rst) {
			R2Logger.i("LoginWithGoogleGames Succeeded.");
			// Resetting on success means earlier cancels no longer count toward skipping Games
			// next time.
			SharedPreferenceUtil.putInt(mainActivity.getApplicationContext(),"googlegame_login_cancel_count",0);
			String googlegamesUID = "";
			if (rst != null) {
				googlegamesUID = rst.getGoogleUid();
				rst.getGoogleDisplayName();
				if (googlegamesUID == null) googlegamesUID = "";
			}
			if (TextUtils.isEmpty(googlegamesUID)) {
				doTokenOrTempLogin();
			} else {
				// 登录成功
				onThirdPartyLoginFinished(googlegamesUID);
			}
		}

		@Override
		public void onCancel() {
			R2Logger.i("LoginWithGoogleGames cancelled.");
			// With a threshold of 2, two cancels leave the stored count at 2, and the next
			// doThirdPartyLogin skips Games.
			if (isCheckTempLoginCount) {
				int cancelConunt = SharedPreferenceUtil.getInt(mainActivity.getApplicationContext(),"googlegame_login_cancel_count");
				cancelConunt++;
				R2Logger.i("googlegame login onCancel, so the cancelConunt becomes " + cancelConunt);
				SharedPreferenceUtil.putInt(mainActivity.getApplicationContext(),"googlegame_login_cancel_count",cancelConunt);
			}
			doTokenOrTempLogin();
		}

		@Override
		public void onError(R2GoogleGamesLoginError error) {
			R2Logger.e("GLoginWithGoogleGames failed [code:" + error.getCode() + "desc=" + error.getDescription() + "]");
			doTokenOrTempLogin();
		}
	};

	private boolean checkFacebookToken;
	private int checkTempLoginCount;
	/**
	 * True only when the threshold constructor received a positive count; the other constructors
	 * leave it false.
	 */
	private boolean isCheckTempLoginCount;
	private boolean noPlus;

	public R2LoginWithGoogleGames(Activity act, R2Callback<ResponseLoginData> callback) {
		super(act, "3",callback);
	}

	public R2LoginWithGoogleGames(Activity act,boolean checkFacebookToken, R2Callback<ResponseLoginData> callback) {
		this(act,callback);
		this.checkFacebookToken = checkFacebookToken;
	}

	public R2LoginWithGoogleGames(Activity act,boolean checkFacebookToken, int checkTempLoginCount,R2Callback<ResponseLoginData> callback) {
		this(act,callback);
		this.checkFacebookToken = checkFacebookToken;
		this.checkTempLoginCount = checkTempLoginCount;
		this.isCheckTempLoginCount = true;
		// A threshold of 0 or below turns counting and skipping off.
		if(checkTempLoginCount<=0)this.isCheckTempLoginCount = false;
	}

	public R2LoginWithGoogleGames(Activity act,boolean checkFacebookToken, int checkTempLoginCount,boolean noPlus,R2Callback<ResponseLoginData> callback) {
		this(act,checkFacebookToken,checkTempLoginCount,callback);
		this.noPlus = noPlus;
	}

	@Override
	public void doThirdPartyLogin() {
		boolean existsFacebookToken = SharedPreferenceUtil.getBoolean(mainActivity.getApplicationContext(),R2Constants.SP.FACEBOOK_TOKEN);
		String loginToken = R2LoginTokenUtil.getLoginToken(mainActivity.getApplicationContext());
		// The shortcut needs all three conditions: the option is on, the Facebook flag is stored,
		// and the login token is non-empty.
		if(checkFacebookToken && existsFacebookToken && !TextUtils.isEmpty(loginToken)){
			R2Logger.d("checkFacebookToken is true and facebookLoginToken exists, so login with facebooktoken");
			onThirdPartyLoginFinished("");
		}else {
			R2Logger.d("checkFacebookToken is false or facebookLoginToken not exists, so login with google games");
			int cancelCount = SharedPreferenceUtil.getInt(mainActivity.getApplicationContext(),"googlegame_login_cancel_count");
			R2Logger.i("cancelCount = " + cancelCount);
			// The skip uses >=, so a count above the threshold also skips; for example, a count of
			// 3 against a threshold of 2.
			if(isCheckTempLoginCount && cancelCount>=checkTempLoginCount)
				doTokenOrTempLogin();
			else
				if(noPlus)
					R2GoogleGamesApi.doGoogleGamesLoginNoPlus(mainActivity, googleGamesLoginCallback);
				else
					R2GoogleGamesApi.doGoogleGamesLogin(mainActivity, googleGamesLoginCallback);
		}
	}

	/**
	 * Shared fallback for the empty uid, cancel and error outcomes; it hands an empty uid to the
	 * helper.
	 */
	private void doTokenOrTempLogin() {
		R2Logger.e("doTokenOrTempLogin() called");
		onThirdPartyLoginFinished("");
	}
}
