/*
 * Lists the login methods, each carrying the short string that val() returns; for example,
 * FIRST_TEMP gives "tmp".
 */
package com.evrania.sdk.config;

/**
 * R2SDK的登录类型。主要包括以下几种
 * 1. 使用Token登录
 * 2. 使用第三方平台账号
 * 3. 使用R2平台账号登录
 * 4. 使用第一次登录创建的R2临时登录ID
 *
 */
public enum LoginType {
	TOKEN("token"),
	THIRD_PARTY("open"),					// 第三方账号
	R2("r2"),							// R2平台账号
	FIRST_TEMP("tmp"),					// 第一次登录SDK时生成的临时登录ID
	UNKNOWN("unknown");
	
	
	private String typeName = "";
	private LoginType(String typeName) {
		this.typeName = typeName;
	}
	
	public String val() {
		return this.typeName;
	}

}
