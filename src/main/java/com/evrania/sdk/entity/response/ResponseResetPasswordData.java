/*
 * Wraps the reply to a reset-password mail request; parseData is empty, so nothing is extracted
 * from it.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

/**<pre>
 * 请求发送重置密码邮件的响应数据
 * </pre>
 * 
 */
public class ResponseResetPasswordData extends ResponseData {

	public ResponseResetPasswordData(String originalJsonResponseStr) {
		super(originalJsonResponseStr);
	}

	@Override
	public void parseData(JSONObject jsonData) {

	}

}
