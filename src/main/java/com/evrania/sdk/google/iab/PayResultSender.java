/*
 * Posts a pay result to the SDK server and reads an integer "code" from the JSON reply.
 * notifySdkServer returns true whenever a code is present, and for code 0 or 1 it also reports
 * revenue to Adjust and then to Singular. Each report sits in its own try block, so a failure in
 * one does not stop the other. notifySdkServerFirstTime sorts the same reply into FAILED,
 * SUCCESS_BUT_INVALID or SUCCESS_AND_VALID and does no revenue tracking. The Adjust amount and
 * token come from AdjustDataDbHelper by product id, while the Singular amount comes from manifest
 * meta-data stored in cents.
 */
package com.evrania.sdk.google.iab;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.google.iab.entity.NotifyResult;
import com.evrania.sdk.google.iab.entity.R2AdjustData;
import com.evrania.sdk.google.iab.entity.R2PayResult;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.network.NetworkImpl;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * notifies the sdk server of iab pay results
 */
public class PayResultSender {


	/**
	 * Always passed through R2RequestURL.onServer before the POST, never used directly.
	 */
	private static final String PAY_RESULT_NOTIFY_URL = "https://pay.gamevendor.example/payment/androidresponse";

	public PayResultSender() {
		super();
	}

	public static boolean notifySdkServer(R2PayResult rst,Context context){
		boolean succ = false;
		if (rst == null) {
			return succ;
		}
		R2Logger.i("PayResultSender.notifySdkServer() called");
		try {
			String resp = NetworkImpl.doHttpPostRequest(R2RequestURL.onServer(PAY_RESULT_NOTIFY_URL), rst.toHttpParams());
			if (resp!=null && !"".equals(resp)) {
				R2Logger.i("notifySdkServer() succeeded,resp="+resp);
				// Integer.MIN_VALUE stands for a reply with no usable code. For example,
				// {"code":2} returns true but reports no revenue, while {"msg":"x"} returns false.
				int code = new JSONObject(resp).optInt("code", Integer.MIN_VALUE);
				if (code !=Integer.MIN_VALUE) {
					succ = true;
				}
				if (code == 0 || code ==1) {
					try {
						R2Logger.i("valid order for sure,now let the adjust know");
						notifyAdjust(rst.getProductId(), rst.getUserId(), context);
					} catch (Exception e) {
						R2Logger.i("failed to notify adjust");
					}
					try {
						R2Logger.i("valid order for sure,now let the singular know");
						notifySingular(rst.getProductId(), rst.getUserId(), context);
					} catch (Exception e) {
						R2Logger.i("failed to notify singular");
					}
				}
			}else {
				R2Logger.e("notifySdkServer() failed with resp=null");
			}
		} catch (Exception e) {
			succ = false;
		}
		return succ;
	}




	public static NotifyResult notifySdkServerFirstTime(R2PayResult rst, Context context) {
		R2Logger.i("PayResultSender.notifySdkServerFirstTime() called");
		// Stays FAILED when rst is null, the reply is empty or the reply has no code.
		NotifyResult result = NotifyResult.FAILED;
		try {
			if (rst != null) {
				String RESPONSE = NetworkImpl.doHttpPostRequest(R2RequestURL.onServer(PAY_RESULT_NOTIFY_URL), rst.toHttpParams());
				if (!TextUtils.isEmpty(RESPONSE)) {
					R2Logger.i("notifySdkServerFirstTime() succeeded,resp="+RESPONSE);
					int code = new JSONObject(RESPONSE).optInt("code", Integer.MIN_VALUE);
					if (code != Integer.MIN_VALUE) {
						// For example, code 1 gives SUCCESS_AND_VALID and code 3 gives
						// SUCCESS_BUT_INVALID.
						if (code == 0 || code == 1) {
							result = NotifyResult.SUCCESS_AND_VALID;
						} else {
							result = NotifyResult.SUCCESS_BUT_INVALID;
						}
					}
				} else {
					R2Logger.e("notifySdkServerFirstTime() failed with resp=null");
				}
			}
		} catch (Exception e) {
			result = NotifyResult.FAILED;
		}
		return result;
	}





	/**
	 * Returns silently for an empty product id or when no non-empty Adjust data is stored for that
	 * product, so only products with a saved token and amount are tracked.
	 */
	static void notifyAdjust(String IabProductId, String r2UserId, Context context){
		if (IabProductId == null || "".equals(IabProductId)) {
			return;
		}
		R2Logger.i("notifyAdjust() called with pid = "+IabProductId);
		AdjustDataDbHelper dbHelper = new AdjustDataDbHelper(context);
		R2AdjustData adjustData = dbHelper.getAdjustDataByProductId(IabProductId);
		if (adjustData!=null && !adjustData.isEmpty()) {
			R2Logger.i(adjustData +" is retrived from db");
			String trackToken = adjustData.getTrackToken();
			double trackAmount = adjustData.getTrackAmount();
			try {
				Class<?> AdjustClazz = Class.forName("com.adjust.sdk.Adjust");
				if (AdjustClazz!=null) {
					boolean isNewSdk = false;
					//judge whether it is new or old sdk
					try {
						// The presence of AdjustEvent decides which API is used: the event API
						// with revenue and a "uid" callback parameter, or the reflective static
						// trackRevenue(double, String, Map).
						Class.forName("com.adjust.sdk.AdjustEvent");
						//when it goes here it means the new adjust lib is used
						isNewSdk = true;
					} catch (Exception e) {
						R2Logger.i("com.adjust.sdk.AdjustEvent not found,current adjust sdk may be old");
						isNewSdk = false;
					}
					if (isNewSdk) {
						R2Logger.i("new adjust sdk is used");
						AdjustEvent event = new AdjustEvent(trackToken);
						//设置收入的金额以及货币的种类
						event.setRevenue(trackAmount, "USD");
						//可以给事件添加一个订单ID，UID
						event.addCallbackParameter("uid", r2UserId);
						//开始记录收入
						R2Logger.i("new adjust tracking [ token="+trackToken+",amount="+trackAmount+",currency=USD ]");
						Adjust.trackEvent(event);
					}else {
						R2Logger.i("old adjust sdk is used");
						try {
							Method trackRevenueMethod = AdjustClazz.getDeclaredMethod("trackRevenue", double.class,String.class,Map.class);
							if (trackRevenueMethod!=null) {
								Map<String,String> params = new HashMap<String,String>();
								params.put("uid", r2UserId);
								R2Logger.i("old adjust tracking [ token="+trackToken+",amount="+trackAmount+" ]");
								// The class object is passed as the receiver because trackRevenue
								// is called as a static method; the arguments follow its declared
								// order of amount, token and parameter map.
								trackRevenueMethod.invoke(AdjustClazz,trackAmount,trackToken,params);
							}
						} catch (Exception e) {
							R2Logger.i("old tracking failed");
						}
					}
				}
			} catch (Exception e) {
				R2Logger.i("com.adjust.sdk.Adjust not found");
			}

		}
	}








	/**
	 * notify singular its revenue
	 * @param IabProductId
	 * @param r2UserId
	 * @param context
	 */
	private static void notifySingular(String IabProductId, String r2UserId, Context context){
		if (context == null) {
			return;
		}
		if (IabProductId == null || "".equals(IabProductId)) {
			return;
		}
		// The amount is read from manifest meta-data named after the product id; a missing or
		// non-positive value skips Singular tracking altogether.
		double trackMoney = getMetadataAsDoubleByName(context, IabProductId);
		if (trackMoney<=0) {
			return;
		}
		try {
			Class<?> SingularClazz = Class.forName("net.singular.sdk.Singular");
			if(SingularClazz!=null){
				try {
					Method trackRevenueMethod = SingularClazz.getDeclaredMethod("trackRevenue", String.class,int.class,double.class,String.class);
					if(trackRevenueMethod!=null){
						// Reports a quantity of 1 at the meta-data amount in USD through the
						// static trackRevenue(String, int, double, String).
						trackRevenueMethod.invoke(SingularClazz, IabProductId, 1, trackMoney, "USD");
					}
				} catch (Exception e) { 
					Log.e(R2Constants.DEBUGGER.SDK_TAG, "exception when singular tracks revenue");
					e.printStackTrace();
				}
			}
		} catch (Exception ep) {
			Log.e(R2Constants.DEBUGGER.SDK_TAG, "exception when tracking revenue");
			ep.printStackTrace();
		}
	}






	/**
	 * Reads an integer number of cents from the application meta-data and converts it to a
	 * currency amount; for example, 499 becomes 4.99. A missing, zero or negative value, no
	 * meta-data or a failed package lookup all give 0.0.
	 */
	private static double getMetadataAsDoubleByName(Context ctx, String metaDataName) {
		if (ctx==null||metaDataName==null||"".equals(metaDataName)) {
			return 0.0;
		}
		double res = 0.0;
		Bundle metaData = null;
		try {
			PackageManager pm = ctx.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			if (null != appInfo) {
				metaData = appInfo.metaData;
				if (null == metaData) {
					return 0.0;
				}
			} else {
				return 0.0;
			}
		} catch (Exception ex) {
			// When the package lookup throws, metaData stays null, the read below is skipped and
			// 0.0 is returned.
			ex.printStackTrace();
		}
		int intData = 0;
		if (null != metaData) {
			try {
				//所有配置的单位为分,读取时取"整数+分"格式
				intData = metaData.getInt(metaDataName, 0);
			} catch (Exception e) {
				e.printStackTrace();
				return 0.0;
			}
		}
		if (intData>0) {
			res = intData/100.0;
		}
		return res;
	}




}
