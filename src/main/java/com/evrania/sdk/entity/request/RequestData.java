/*
 * Base class for every request payload. The constructor fills a JSONObject with the common fields:
 * os, game and channel ids, device info, platform, SDK version, adref and timestamp. Each subclass
 * adds its own keys in setMyDataIntoJson. toString and toBase64EncodedEncryptedData call that hook
 * first, so subclass fields are read when the request is serialized, not when it is built. The
 * encrypted form passes the JSON text through NetworkDataProtection.encrypt_base64.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import com.evrania.sdk.common.utils.DeviceUtil;
import com.evrania.sdk.common.utils.MetadataHelper;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.SharedPreferenceUtil;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.DeviceInfo;
import com.evrania.sdk.sec.NetworkDataProtection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有请求参数实体类的基类
 */
public abstract class RequestData {
	
	//时间戳字段名
	private static final String _TIMESTAMP_ = "timestamp";
	
	//游戏id字段名
	private static final String _GAME_ID_ = "gameid";
	
	//渠道id字段名
	private static final String _CHANNEL_ID_ = "channel";
	
	//操作系统字段名
	private static final String _OS_ = "os";
	
	//设备信息字段名
	private static final String _DEVICE_INFO_ = "device";
		
	//推广平台字段名
	private static final String _OP_PLATFORM_ = "platform";
	
	// sdk版本
	private static final String _SDK_VERSION_ = "sdk_version";
	
	//adref字段名
	private static final String _ADREF = "adref";
		
	/**
	 * Seconds since the epoch, as a string, taken when the object is created: 1700000000999 ms
	 * becomes "1700000000". Field initializers run before the constructor body, so setTimestamp
	 * sees this value.
	 */
	private String timestamp = System.currentTimeMillis() / 1000 + "";
	
	private String gameId = "";
	
	private String channelId = "";
	
	private String OS = "";
	
	private DeviceInfo deviceInfo = null;
	
	/**
	 * setOpPlatform replaces this with the metadata value; if that value is empty the platform key
	 * is left out rather than written with this default.
	 */
	private String opPlatform = "googleplay";
	
	private String sdkVersion = "";
	
	//adref
	private String adref = "";
	
	//上下文
	private Context mContext = null;
	
	//内部的JSON对象
	public JSONObject myJson = null;
	
	/**
	 * The common keys are written here, before any subclass field initializer has run, which is
	 * why subclass data can only be added later through setMyDataIntoJson.
	 */
	public RequestData(Context context){
		this.mContext = context;
		this.myJson = new JSONObject();
		
		setOS();
		setGameId();
		setChannelId();
		setDeviceInfo();
		setOpPlatform();
		setSdkVersion();
		setGlreferrer();
		setTimestamp();
	}
	
	private void setTimestamp(){
		try {
			this.myJson.put(_TIMESTAMP_, this.timestamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setGlreferrer() {
		this.adref = SharedPreferenceUtil.getAdRef(mContext);
		try {
			if(R2Checker.isStringNotNullAndEmpty(this.adref)){
				this.myJson.put(_ADREF, this.adref);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setOpPlatform(){
		this.opPlatform = MetadataHelper.getOpPlatform(mContext);
		try {
			if(R2Checker.isStringNotNullAndEmpty(this.opPlatform)){
				this.myJson.put(_OP_PLATFORM_, this.opPlatform);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setSdkVersion(){
		this.sdkVersion = R2Constants.VERSION.NAME;
		try {
				// Always written, because it comes from a constant rather than from metadata that
				// might be empty.
				this.myJson.put(_SDK_VERSION_, this.sdkVersion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setOS(){
		this.OS = "android";
		try {
			this.myJson.put(_OS_, this.OS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setGameId(){
		this.gameId = MetadataHelper.getGameId(mContext);
		try {
			if(R2Checker.isStringNotNullAndEmpty(this.gameId)){
				this.myJson.put(_GAME_ID_, this.gameId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setChannelId(){
		this.channelId = MetadataHelper.getChannelId(mContext);
		try {
			if(R2Checker.isStringNotNullAndEmpty(this.channelId)){
				this.myJson.put(_CHANNEL_ID_, this.channelId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setDeviceInfo(){
		// DeviceInfo is nested as a JSON object under "device"; if the result is null the key is
		// left out.
		this.deviceInfo = DeviceUtil.getDeviceInfo(mContext);
		try {
			if(this.deviceInfo != null){
				this.myJson.put(_DEVICE_INFO_, deviceInfo.buildJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each call runs setMyDataIntoJson again on the same myJson, replacing keys with current
	 * values while the timestamp keeps its construction time.
	 */
	public String toBase64EncodedEncryptedData() {
		this.setMyDataIntoJson();
		return NetworkDataProtection.getInstance().encrypt_base64(this.myJson.toString());
	}
	
	@Override
	public String toString() {
		this.setMyDataIntoJson();
		return this.myJson.toString();
	}
	
	/**
	 * Called before every serialization, possibly several times on one object, so implementations
	 * put into myJson and replace earlier values.
	 */
	public abstract void setMyDataIntoJson();
}
