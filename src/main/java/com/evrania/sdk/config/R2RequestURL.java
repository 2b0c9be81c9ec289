package com.evrania.sdk.config;

public enum R2RequestURL {
	/**
	 * 注册
	 */
	REGISTER("signup"),
	/**
	 * 登录
	 */
	LOGIN("login"),
	
	OLD_ACCOUNT_LOGIN("oldlogin"),
	/**
	 * 重置密码
	 */
	RESET_PASSWORD("resetPwd"),
	/**
	 * r2用户id，绑定用户
	 */
	BIND_R2_ACCOUNT_TO_R2_UID("bindUser"),
	/**
	 * 绑定注册账号到r2uid
	 */
	BIND_NEW_REGISTERED_ACCOUNT_TO_R2_UID("resetUser"),
	/**
	 * 绑定
	 */
	BIND_THIRD_PARTY_UID_TO_R2_UID("bind"),
	/**
	 * 激活
	 */
	DEVICE_ACTIVATION("active"),
	/**
	 * 查询绑定uid
	 */
	QUERY_IDS_RELATIONSHIP("bindQuery"),
	/**
	 * 批量查询
	 */
	QUERY_R2_UIDS_BY_THIRD_PARTY_UIDS("batchBindQuery"),
	/**
	 * 解绑
	 */
	UNBIND_THIRD_PARTY_UID_TO_R2_UID("unbind"),
	/**
	 * 广告图片
	 */
	AD_IMAGE("adImage")
	;
	
	private String requestUrl;
	private R2RequestURL(String url) {
		this.requestUrl = "https://sdk.example/api/" + url;
	}
	
	public String getUrl(){
		return onServer(this.requestUrl);
	}

	/**
	 * The system property "r2sdk.server" (for example http://127.0.0.1:8080), when set, takes the place
	 * of the url's scheme and host; unset, the url stays as it is.
	 */
	public static String onServer(String url){
		String server = System.getProperty("r2sdk.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		int pathStart = url.indexOf('/', url.indexOf("://") + 3);
		return server + (pathStart < 0 ? "" : url.substring(pathStart));
	}


}
