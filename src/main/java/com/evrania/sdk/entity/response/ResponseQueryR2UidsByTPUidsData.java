/*
 * Looks up R2 uids in a batch query reply whose data section maps each third-party ID to a result;
 * parseData is left empty.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

/**<pre>
 * 通过第三方ID列表批量查询R2ID返回的 Data数据
 * 
 *<br>N：成功,请求的第三方ID在系统中存在
 *<br>-1:成功,请求的第三方ID在系统中不存在
 *<br>-3:参数错误, 第三方帐号列表不存在
 *<br>
 *<br>{"N":"1eb5b927fd2f64d5","-1":"2b53bd2242336ed5","2":"173487e950a92062"}
 * </pre>
 * 
 */
public class ResponseQueryR2UidsByTPUidsData extends ResponseData {
	
	public ResponseQueryR2UidsByTPUidsData(String originalJsonResponseStr) {
		super(originalJsonResponseStr);
		
	}
	
	@Override
	public void parseData(JSONObject jsonData) {
		
	}
	
	/**
	 * The argument itself is the key: data {"t1":"r1"} gives "r1" for "t1" and "" for any ID not
	 * in data.
	 */
	public String getR2UidByThirdPartyUid(String thirdPartyUid){
		
		String r2Uid = "";
		
		JSONObject data = getData();
		
		if (data != null) {
			r2Uid = data.optString(thirdPartyUid, "");
		}
		
		return r2Uid;
	}
}
