/*
 * Builds the request that binds an R2 account onto an existing R2 user. It adds the uid, the mail
 * and the password to RequestData's common fields, using the same wire keys as the new-registered
 * binding request. The fields are copied into myJson only when setMyDataIntoJson runs at
 * serialization time.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import com.evrania.sdk.common.utils.R2Checker;

import org.json.JSONException;

/**
 * 为纯R2账号绑定R2账号所用到的请求参数实体类
 */
public class RequestBindR2AccountData extends RequestData {

	/**
	 * The uid goes out as "muid" and the account as "mail".
	 */
	private static final String _R2_UID_ = "muid";
	private static final String _R2_ACCOUNT_ = "mail";
	private static final String _R2_PWD_ = "pwd";
	
	private String r2Uid = "";
	private String r2Account = "";
	private String r2Pwd = "";
	
	public RequestBindR2AccountData(Context context)
	{
		super(context);
	}
	
	public RequestBindR2AccountData(Context context, String r2Uid, String r2Account, String r2Pwd)
	{
		super(context);
		this.r2Uid = r2Uid;
		this.r2Account = r2Account;
		this.r2Pwd = r2Pwd;
	}

	public String getR2Uid()
	{
		return r2Uid;
	}

	public void setR2Uid(String r2Uid)
	{
		this.r2Uid = r2Uid;
	}

	public String getR2RegisterAccount()
	{
		return r2Account;
	}

	public void setR2RegisterAccount(String r2RegisterAccount)
	{
		this.r2Account = r2RegisterAccount;
	}

	public String getR2RegisterPwd()
	{
		return r2Pwd;
	}

	public void setR2RegisterPwd(String r2RegisterPwd)
	{
		this.r2Pwd = r2RegisterPwd;
	}
	
	@Override
	public void setMyDataIntoJson()
	{
		// Each value is written only if non-empty and under its own try block, so a failed put
		// leaves the other keys in place.
		if(this.myJson != null){
			
			//u r2Uid
			if(R2Checker.isStringNotNullAndEmpty(this.r2Uid)){
				try {
					this.myJson.put(_R2_UID_, this.r2Uid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			//添加用户名（R2游戏中心用户名）
			if(R2Checker.isStringNotNullAndEmpty(this.r2Account)){
				try {
					this.myJson.put(_R2_ACCOUNT_, this.r2Account);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			//添加密码（R2游戏中心密码）
			if(R2Checker.isStringNotNullAndEmpty(this.r2Pwd)){
				try {
					this.myJson.put(_R2_PWD_, this.r2Pwd);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
	}

}
