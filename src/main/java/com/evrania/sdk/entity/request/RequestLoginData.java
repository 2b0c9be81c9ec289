/*
 * Builds the login request for several login modes. Each init method first clears all seven
 * fields, then sets only the ones its mode needs. setMyDataIntoJson copies the non-empty fields
 * into myJson when the request is serialized. The type value comes from LoginType, and the
 * remaining fields decide which credentials are sent: a token, a third-party id and type, an old
 * temporary account id, or a mail and password. Nothing checks the combination, so plain setters
 * can change any field after an init call.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.config.LoginType;

import org.json.JSONException;

/**
 * 用户登录所用到的请求参数封装类
 */
public class RequestLoginData extends RequestData{
	
	//登录类型字段名
	private static final String _TYPE_ = "type";
	
	//第三方用户Id字段名
	private static final String _THIRD_PARTY_USER_ID_ = "openid";
	
	//第三方用户Id的类型字段名
	private static final String _THIRD_PARTY_TYPE_ = "openType";
	
	//临时账号登录的Token字段名
	private static final String _TOKEN_ = "token";
	
	//旧临时账号的Id字段名
	private static final String _OLD_ACCOUNT_ = "oldid";
	
	//普通R2账号字段名
	private static final String _MAIL_ = "mail";
	
	//密码字段名
	private static final String _PWD_ = "pwd";
	
	private String loginType = "";
	
	private String thirdPartyUserId = "";
	
	private String thirdPartyType = "";
	
	private String token = "";
	
	private String oldAccount = "";
	
	private String mail = "";
	
	private String pwd = "";
	
	public RequestLoginData(Context context)
	{
		super(context);
	}
	
	public String getLoginType()
	{
		return loginType;
	}

	public void setLoginType(String loginType)
	{
		this.loginType = loginType;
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

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public String getOldAccount()
	{
		return oldAccount;
	}

	public void setOldAccount(String oldAccount)
	{
		this.oldAccount = oldAccount;
	}

	public String getMail()
	{
		return mail;
	}

	public void setMail(String mail)
	{
		this.mail = mail;
	}

	public String getPwd()
	{
		return pwd;
	}

	public void setPwd(String pwd)
	{
		this.pwd = pwd;
	}
	
	/**
	 * Resets every field so values from an earlier mode are not carried into the next one; myJson
	 * is not touched, so keys written by an earlier serialization remain.
	 */
	private void clearData(){
		this.loginType = "";
		this.thirdPartyUserId = "";
		this.thirdPartyType = "";
		this.token = "";
		this.oldAccount = "";
		this.mail = "";
		this.pwd = "";
	}
	
	/**
	 * Token login also carries the third-party id and type, and either of those is simply not sent
	 * when empty.
	 */
	public void initTokenLoginData(String token, String thirdPartyUserId, String thirdPartyType){
		clearData();
		this.setLoginType(LoginType.TOKEN.val());
		this.setToken(token);
		this.setThirdPartyUserId(thirdPartyUserId);
		this.setThirdPartyType(thirdPartyType);
	}
	
	public void initThirdPartyUidLoginData(String thirdPartyUserId, String thirdPartyType){
		clearData();
		this.setLoginType(LoginType.THIRD_PARTY.val());
		this.setThirdPartyUserId(thirdPartyUserId);
		this.setThirdPartyType(thirdPartyType);
	}
	
	/**
	 * No login type is set here, so after clearData the type key is left out and only oldid plus
	 * the optional third-party fields are added.
	 */
	public void initOldTempLoginData(String oldAccount, String thirdPartyUserId, String thirdPartyType){
		clearData();
		this.setOldAccount(oldAccount);
		this.setThirdPartyUserId(thirdPartyUserId);
		this.setThirdPartyType(thirdPartyType);
	}
	
	/**
	 * Only the type key is added on top of the common fields.
	 */
	public void initNewTempLoginData(){
		clearData();
		this.setLoginType(LoginType.FIRST_TEMP.val());
	}
	
	/**
	 * Sends mail and pwd together with the R2 login type.
	 */
	public void initR2AccountLoginData(String mail, String pwd){
		clearData();
		this.setLoginType(LoginType.R2.val());
		this.setMail(mail);
		this.setPwd(pwd);
	}

	@Override
	public void setMyDataIntoJson()
	{
		if(myJson != null){
			
			//添加登录类型
			if(R2Checker.isStringNotNullAndEmpty(this.loginType)){
				try {
					this.myJson.put(_TYPE_, this.loginType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			
			// openType is only sent along with openid; type "facebook" with an empty id writes
			// neither key.
			if(R2Checker.isStringNotNullAndEmpty(this.thirdPartyUserId)){
				//添加第三方账号Id
				try {
					this.myJson.put(_THIRD_PARTY_USER_ID_, this.thirdPartyUserId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if(R2Checker.isStringNotNullAndEmpty(this.thirdPartyType)){
					//添加第三方账号类型（分别对应：google，facebook..）
					try {
						this.myJson.put(_THIRD_PARTY_TYPE_, this.thirdPartyType);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			// The token, oldid, mail and pwd checks below are independent, so any mix of them set
			// through setters is written as is.
			if(R2Checker.isStringNotNullAndEmpty(this.token)){
				//添加Token（R2游戏中心派发的）
				try {
					this.myJson.put(_TOKEN_, this.token);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if(R2Checker.isStringNotNullAndEmpty(this.oldAccount)){
				//添加oldid（老的临时账号id）
				try {
					this.myJson.put(_OLD_ACCOUNT_, this.oldAccount);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if(R2Checker.isStringNotNullAndEmpty(this.mail)){
				//添加用户名（R2游戏中心用户名）
				try {
					this.myJson.put(_MAIL_, this.mail);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if(R2Checker.isStringNotNullAndEmpty(this.pwd)){
				//添加密码（R2游戏中心密码）
				try {
					this.myJson.put(_PWD_, this.pwd);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
