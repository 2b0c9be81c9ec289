/*
 * Wraps the raw reply to an R2 account bind; its empty parseData extracts nothing.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

public class ResponseBindR2AccountData extends ResponseData {

	public ResponseBindR2AccountData(
			String originalJsonResponseStr) {
		super(originalJsonResponseStr);
	}

	@Override
	public void parseData(JSONObject jsonData) {

	}

	
}
