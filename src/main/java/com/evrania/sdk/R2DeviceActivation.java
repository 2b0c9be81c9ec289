/*
 * Sends a device id for activation. The constructor fills a RequestDeviceActivationData, and
 * R2ApiRequest reads the URL, attempt count and request from the overrides below, then parses the
 * reply with handleResponse.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestDeviceActivationData;
import com.evrania.sdk.entity.response.ResponseDeviceActivationData;

public class R2DeviceActivation extends R2ApiRequest<RequestDeviceActivationData, ResponseDeviceActivationData> {
	
	
	RequestDeviceActivationData requestData = null;
	ResponseDeviceActivationData responseData = null;
	
	public R2DeviceActivation(Context mContext, String deviceID, R2Callback<ResponseDeviceActivationData> callback) {
		super(mContext, callback);
		requestData = new RequestDeviceActivationData(getContext());
		requestData.setDeviceId(deviceID);
	}

	@Override
	public ResponseDeviceActivationData handleResponse(String response) {

		// A null or empty reply returns the stored result (null on first use), which executeAsync
		// reports as onCancel.
		if(response != null && !"".equals(response)){
			
			responseData = new ResponseDeviceActivationData(response);
		}
		
		return responseData;
	}

	@Override
	public RequestDeviceActivationData requestData() {
		return requestData;
	}

	@Override
	public String requestUrl() {
		return R2RequestURL.DEVICE_ACTIVATION.getUrl();
	}

	@Override
	public int requestTime() {
		// Three, where the other requests here pass 1 as the times argument to
		// NetworkImpl.request_with_times.
		return 3;
	}

}
