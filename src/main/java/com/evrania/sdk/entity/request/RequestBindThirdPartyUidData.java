/*
 * Builds the request that binds a third-party login to an R2 user id, on top of the common fields
 * RequestData writes. The uid, third-party user id and provider type are copied into myJson only
 * when setMyDataIntoJson runs at serialization. The provider type depends on the third-party id
 * being present.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;

import org.json.JSONException;

/**
 * 用户帐号绑定第三方帐号的请求实体类
 */
public class RequestBindThirdPartyUidData extends RequestData {

	/**
	 * Wire keys are "muid" for the R2 uid, "openid" for the third-party user id and "openType" for
	 * its type.
	 */
	private static final String _R2_UID_ = "muid";
	private static final String _THIRD_PARTY_TYPE_ = "openType";
	private static final String _THIRD_PARTY_USER_ID_ = "openid";
	
	private String r2Uid = "";
	private String thirdPartyUserId = "";
	private String thirdPartyType = "";
	
	public RequestBindThirdPartyUidData(Context context)
	{
		super(context);
	}
	
	public RequestBindThirdPartyUidData(Context context, String r2Uid, String thirdPartyUserId, String thirdPartyType)
	{
		super(context);
		this.r2Uid = r2Uid;
		this.thirdPartyUserId = thirdPartyUserId;
		this.thirdPartyType = thirdPartyType;
	}

	public String getR2Uid()
	{
		return r2Uid;
	}

	public void setR2Uid(String r2Uid)
	{
		this.r2Uid = r2Uid;
	}

	public String getThirdPartyUserId()
	{
		return thirdPartyUserId;
	}

	public void setThirdPartyUserId(String thirdPartyUserId)
	{
		this.thirdPartyUserId = thirdPartyUserId;
	}

	public String getThirdPartyType()
	{
		return thirdPartyType;
	}

	public void setThirdPartyType(String thirdPartyType)
	{
		this.thirdPartyType = thirdPartyType;
	}
	
	@Override
	public void setMyDataIntoJson()
	{
		if(this.myJson != null){
			
			//u r2Uid
			if(R2Checker.isStringNotNullAndEmpty(this.r2Uid)){
				try {
					// The uid value is passed to R2Logger.d before it is written into the JSON.
					R2Logger.d("r2Uid = " + this.r2Uid);
					this.myJson.put(_R2_UID_, this.r2Uid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// openType is nested under the openid check, so a type is never sent without an id: id
			// "" with type "google" writes neither key.
			if(R2Checker.isStringNotNullAndEmpty(this.thirdPartyUserId)){
				try {
					this.myJson.put(_THIRD_PARTY_USER_ID_, this.thirdPartyUserId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if(R2Checker.isStringNotNullAndEmpty(this.thirdPartyType)){
					try {
						R2Logger.d("thirdPartyType = " + this.thirdPartyType);
						this.myJson.put(_THIRD_PARTY_TYPE_, this.thirdPartyType);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
		}
	}

}
