/*
 * Wraps the unbind reply and keeps the raw text in its own field, which getOriginalJson returns
 * unchanged; parseData extracts nothing.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

/**<pre>
 * 解除第三方Uid绑定的数据响应封装（DATA段数据需要时可以解析）
 * 
 * <br>如：
 * <br>
 * <br>{"recode":0,"data":"","gpid":"...","gpname":"..."}
 * 
 * <pre>
 * 
 */
public class ResponseUnbindThirdPartyUidData extends ResponseData {

	public ResponseUnbindThirdPartyUidData(String originalJsonResponseStr) {
		super(originalJsonResponseStr);
		originalJson = originalJsonResponseStr;
	}

	
	
	@Override
	public void parseData(JSONObject jsonData) {
		
	}



	/**
	 * Holds exactly the constructor's argument, possibly null.
	 */
	private String originalJson;
	
	public String getOriginalJson() {
		return originalJson;
	}

}
