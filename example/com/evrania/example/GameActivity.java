package com.evrania.example;

import android.app.Activity;
import android.os.Bundle;

import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.r2api.callback.R2APICallback;

/** A host game's first screen: it starts the SDK and logs the player in as a guest. */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		R2SDKAPI sdk = R2SDKAPI.getInstance(this);
		sdk.init();
		sdk.login(this, new R2APICallback<ResponseLoginData>() {
			@Override
			public void onCompleted(int code, String msg, ResponseLoginData data) {
				if (code == R2SDKAPI.RESPONSE_OK) {
					System.out.println("logged in: uid=" + data.getR2Uid() + " token=" + data.getToken());
				} else {
					System.out.println("login failed: " + code + " " + msg);
				}
			}
		});
	}
}
