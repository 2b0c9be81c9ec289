/*
 * Queries how a uid and third-party user ids relate, starting either from a uid or from a
 * third-party id and type. Each constructor fills one side and sets the other to empty strings.
 * R2ApiRequest then does the sending and parsing through the overrides below.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestQueryIdsRelationshipData;
import com.evrania.sdk.entity.response.ResponseQueryIdsRelationshipData;

public class R2IdsRelationshipQuery extends R2ApiRequest<RequestQueryIdsRelationshipData, ResponseQueryIdsRelationshipData> {
	
	private RequestQueryIdsRelationshipData requestData = null;
	private ResponseQueryIdsRelationshipData responseData = null;
	
	
	/**
	 * The three-argument form queries by uid; the third-party id and type are sent as empty
	 * strings.
	 */
	public R2IdsRelationshipQuery(Context mContext, String r2Uid, R2Callback<ResponseQueryIdsRelationshipData> callback) {
		super(mContext, callback);
		
		requestData = new RequestQueryIdsRelationshipData(getContext());
		requestData.setR2Uid(r2Uid);
		requestData.setThirdPartyType("");
		requestData.setThirdPartyUserId("");
	}
	
	/**
	 * The four-argument form takes the third-party user id before its type. Both are Strings, so
	 * swapped arguments still compile but fill the wrong fields; the uid is sent empty.
	 */
	public R2IdsRelationshipQuery(Context mContext, String thirdPartyUserId, String thirdPartyType, R2Callback<ResponseQueryIdsRelationshipData> callback) {
		super(mContext, callback);
		
		requestData = new RequestQueryIdsRelationshipData(getContext());
		requestData.setR2Uid("");
		requestData.setThirdPartyUserId(thirdPartyUserId);
		requestData.setThirdPartyType(thirdPartyType);
		
	}



	@Override
	public String requestUrl() {
		return R2RequestURL.QUERY_IDS_RELATIONSHIP.getUrl();
	}



	@Override
	public int requestTime() {
		return 1;
	}



	@Override
	public RequestQueryIdsRelationshipData requestData() {
		return requestData;
	}



	@Override
	public ResponseQueryIdsRelationshipData handleResponse(String response) {
		// A null or empty reply leaves the stored result as it is, null on first use.
		if(response != null && !"".equals(response)){
			
			responseData = new ResponseQueryIdsRelationshipData(response);
		}
		
		return responseData;
	}

}
