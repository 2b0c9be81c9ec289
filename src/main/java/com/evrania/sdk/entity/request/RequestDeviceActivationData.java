/*
 * Builds the activation request, which adds a single device id under "deviceid" to the common
 * fields from RequestData.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import org.json.JSONException;

public class RequestDeviceActivationData extends RequestData{
	private static final String _DEVICE_ID_ = "deviceid";
	private String deviceId = "";
	
	public RequestDeviceActivationData(Context context) {
		super(context);
	}
	
	public RequestDeviceActivationData(Context context, String deviceId){
		super(context);
		this.setDeviceId(deviceId);
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@Override
	public void setMyDataIntoJson() {
		if(this.myJson != null){
			try {
				// Written even when empty; with a null id, org.json's put removes the key instead
				// of writing it.
				this.myJson.put(_DEVICE_ID_, this.deviceId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
