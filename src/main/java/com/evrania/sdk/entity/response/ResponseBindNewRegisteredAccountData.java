/*
 * Wraps the raw reply to binding a newly registered account; parseData is empty, so no fields are
 * extracted here.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

public class ResponseBindNewRegisteredAccountData extends ResponseData {

	public ResponseBindNewRegisteredAccountData(
			String originalJsonResponseStr) {
		super(originalJsonResponseStr);
	}

	@Override
	public void parseData(JSONObject jsonData) {

	}

}
