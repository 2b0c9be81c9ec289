/*
 * Base for the request classes: a subclass supplies the URL and HTTP method, and getRequestParams
 * serialises the parameter map with RequestParamsMap.getRequestStr. buildRequestParams fills
 * twelve shared fields from DeviceInfoUtil and the clock. Subclasses override it, call super first
 * and then add their own keys, so shared and specific fields end up in one map. The Context passed
 * to the constructor is kept for the device lookups that need it.
 */
package com.evrania.sdk.tppay.entity.request;

import android.content.Context;

import com.evrania.sdk.tppay.utils.DeviceInfoUtil;
import com.evrania.sdk.tppay.utils.RequestParamsMap;

public abstract class BaseRequest {

	private Context context;

	private static final String _DEVICE_ID = "deviceid";
	private static final String _GAME_ID = "gameid";
	private static final String _PLATFORM = "platform";
	private static final String _AD_ID = "adid";
	private static final String _OS = "os";
	private static final String _OS_VERSION = "osversion";
	private static final String _SDK_VERSION = "sdkversion";
	private static final String _APP_VERSION = "appversion";
	private static final String _BRAND = "brand";
	private static final String _COUNTRY = "country";
	private static final String _LANG = "lang";
	private static final String _TIMESTAMP = "timestamp";

	public BaseRequest(Context context) {
		this.context = context;
	}

	public abstract String getRequestUrl();

	public abstract String getRequestMethod();

	/**
	 * The map is rebuilt on each call, so the timestamp reflects when this is called, not when the
	 * request was constructed.
	 */
	public String getRequestParams() {
		RequestParamsMap m = this.buildRequestParams();
		return m.getRequestStr();
	}

	protected RequestParamsMap buildRequestParams() {
		RequestParamsMap paramsMap = new RequestParamsMap();
		paramsMap.put(_DEVICE_ID, DeviceInfoUtil.getDeviceid(context));
		paramsMap.put(_GAME_ID, DeviceInfoUtil.getGameid(context));
		paramsMap.put(_PLATFORM, DeviceInfoUtil.getPlatform(context));
		paramsMap.put(_AD_ID, DeviceInfoUtil.getAdref(context));
		paramsMap.put(_OS, DeviceInfoUtil.getOs());
		paramsMap.put(_OS_VERSION, DeviceInfoUtil.getOsversion());
		paramsMap.put(_SDK_VERSION, DeviceInfoUtil.getSdkversion());
		paramsMap.put(_APP_VERSION, DeviceInfoUtil.getAppversion(context));
		paramsMap.put(_BRAND, DeviceInfoUtil.getBrand());
		paramsMap.put(_COUNTRY, DeviceInfoUtil.getCountry());
		paramsMap.put(_LANG, DeviceInfoUtil.getLang());
		// Unix time in whole seconds as text: integer division drops the milliseconds, e.g. 12345
		// ms becomes 12, and the concatenation turns it into "12".
		paramsMap.put(_TIMESTAMP, System.currentTimeMillis() / 1000 + "");

		return paramsMap;
	}
}
