package com.evrania.sdk.r2api.callback;

import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginResult;

/**
 * Outcome of a Google Games bind-and-switch. loginData is set only on a switch, and both result
 * objects are null on failure.
 */
public interface GGBindAndSwitchCallback {
	/**
	 * @param code ResponseCode.BOUND_SUCCESS: bound r2Uid and GoogleGamesUid success</br>
	 * ResponseCode.SWITCH_TO_OLD_ACCOUNT: switch to the old account success</br>
	 * ResponseCode.SWITCH_TO_NEW_ACCOUNT: switch to the new account success</br>
	 * other: a failure has occurred
	 */
	void onCompleted(int code, String msg, R2GoogleGamesLoginResult googleGamesLoginResult, ResponseLoginData loginData);
}
