/*
 * Collects device and app details from DeviceUtil and the Context when it is constructed, and
 * turns them into a flat JSON object for request payloads. The constructor fills every field once.
 * buildJson then copies only the strings R2Checker accepts and the screen values above zero, so
 * the result may lack any key whose lookup came back empty. Only the building side of
 * IJsonParsable does anything: parsing is a no-op and no JSON name is given.
 */
package com.evrania.sdk.entity;

import android.content.Context;

import com.evrania.sdk.common.utils.DeviceUtil;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.json.IJsonParsable;

import org.json.JSONObject;

//deviceVo: 设备的手机型号(phoneModel) 系统版本号(osVersion) Android唯一ID(androidId)，网络信息(activeNetworkInfo)
public class DeviceInfo implements IJsonParsable{
	//手机型号字段名
		private static final String _PHONE_MODEL_ = "brand";

		//系统版本字段名
		private static final String _OS_VERSION_ = "version";

		//手机国家+地区字段名
		private static final String _LOCALE_LANGUAGE_ = "localeLanguage";

		//手机AndroidId字段名
		private static final String _ANDROID_ID_ = "device_id";

		private static final String _PACKAGE_NAME_ = "packageName";
		
		//手机当前已激活网络信息字段名
		private static final String _ACTIVE_NETWORK_INFO_ = "activeNetworkInfo";
		
		//屏幕分辨率
		private static final String _PIXELS_IN_WIDTH_ = "pixelsInWidth";
		private static final String _PIXELS_IN_HEIGHT_ = "pixelsInHeight";
		private static final String _PIXELS_PER_DOT_ = "pixelsPerDot";

		/**
		 * Strings start empty and numbers start at zero, and buildJson reads those starting values
		 * as "not available" and leaves their keys out.
		 */
		private String phoneModel = "";
		private String osVersion = "";
		private String localeLanguage = "";
		private String androidId = "";
		private String packageName = "";
		
		//当前已激活网络信息
		private String activeNetworkInfo = "";
		
		//屏幕分辨率（例如800*480）
		private int pixelsInWidth = 0;
		private int pixelsInHeight = 0;
		//DPI Dot per Inch  像素密度
		private int pixelsPerDot = 0;

		/**
		 * Every lookup happens here, once, so a later change such as a new active network only
		 * shows up in a new instance; context is used directly for getPackageName, so it must be
		 * non-null.
		 */
		public DeviceInfo(Context context) {
			this.phoneModel = DeviceUtil.getPhoneModel();
			this.osVersion = DeviceUtil.getOSVersion();
			this.localeLanguage = DeviceUtil.getLocaleLanguage(context);
			this.androidId = DeviceUtil.getAndroidId(context);
			this.packageName = context.getPackageName();
			this.activeNetworkInfo = DeviceUtil.getActiveNetworkInfo(context);
			this.pixelsInWidth = DeviceUtil.getScreenWidthInPixel(context);
			this.pixelsInHeight = DeviceUtil.getScreenHeightInPixel(context);
			this.pixelsPerDot = DeviceUtil.getScreenDensityDpi(context);
		}

		/**
		 * The JSON argument is ignored and no field changes, so this type can only be written,
		 * never read back.
		 */
		@Override
		public void parseJson(JSONObject json) {
			// do nothing!!!
		}

		@Override
		public JSONObject buildJson() {
			// The phone model is sent under "brand" and androidId under "device_id", so the wire
			// keys do not match the field names.
			JSONObject jsonBuiding = new JSONObject();

			// 手机的android ID
			try {
				// Each field has its own try block, so a put that throws drops only that one key
				// and the remaining keys are still added.
				if (R2Checker.isStringNotNullAndEmpty(androidId)) {
					jsonBuiding.put(_ANDROID_ID_, androidId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 处理手机型号
			try {
				if (R2Checker.isStringNotNullAndEmpty(phoneModel)) {
					jsonBuiding.put(_PHONE_MODEL_, phoneModel);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 处理手机系统版本
			try {
				if (R2Checker.isStringNotNullAndEmpty(osVersion)) {
					jsonBuiding.put(_OS_VERSION_, osVersion);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 处理当前手机设定的语言地区信息
			try {
				if (R2Checker.isStringNotNullAndEmpty(localeLanguage)) {
					jsonBuiding.put(_LOCALE_LANGUAGE_, localeLanguage);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
 
			try {
				if (R2Checker.isStringNotNullAndEmpty(packageName)) {
					jsonBuiding.put(_PACKAGE_NAME_, packageName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 处理当前手机已激活网络信息
			try {
				if (R2Checker.isStringNotNullAndEmpty(activeNetworkInfo)) {
					jsonBuiding.put(_ACTIVE_NETWORK_INFO_, activeNetworkInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				// Values of zero or below count as unknown: for example a width of 0 and a height
				// of 800 gives a JSON with pixelsInHeight but no pixelsInWidth.
				if (pixelsInWidth > 0) {
					jsonBuiding.put(_PIXELS_IN_WIDTH_, pixelsInWidth);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (pixelsInHeight > 0) {
					jsonBuiding.put(_PIXELS_IN_HEIGHT_, pixelsInHeight);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (pixelsPerDot > 0) {
					jsonBuiding.put(_PIXELS_PER_DOT_, pixelsPerDot);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return jsonBuiding;
		}

		/**
		 * Returns null; RequestData nests this object under its own "device" key instead.
		 */
		@Override
		public String getMyJsonName() {
			// do nothing!!!
			return null;
		}

		@Override
		public String toString() {
			// Lists every field except packageName.
			return "DeviceInfo [phoneModel=" + phoneModel + ", osVersion="
					+ osVersion + ", localeLanguage=" + localeLanguage
					+ ", androidId=" + androidId + ", activeNetworkInfo="
					+ activeNetworkInfo + ", pixelsInWidth=" + pixelsInWidth
					+ ", pixelsInHeight=" + pixelsInHeight + ", pixelsPerDot="
					+ pixelsPerDot + "]";
		}
	}
