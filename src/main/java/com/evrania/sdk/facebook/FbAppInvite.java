/*
 * Shows the Facebook AppInviteDialog on behalf of an FbUtilActivity and forwards its outcome to
 * the static FbUtilActivity.appInviteCallback. The constructor reads the invite settings from the
 * Bundle stored under fb_op_data in the owner's start intent. doAppInvite registers
 * appInviteFbCallback with the owner's callback manager, then either shows the dialog or reports
 * at once. Each outcome ends by finishing the owner activity: success, cancel, error, missing
 * data, or a dialog that cannot be shown.
 */
package com.evrania.sdk.facebook;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbInviteResult;
import com.evrania.sdk.facebook.utils.FbLogger;

/**
 * 描述:包装好的FB的AppInviteDialog
 */
public class FbAppInvite {
	
	Bundle startBundle = null;
	
	/**
	 * 处理AppInviteDialog的回调
	 */
	FacebookCallback<AppInviteDialog.Result> appInviteFbCallback=new FacebookCallback<AppInviteDialog.Result>(){
		
		@Override
		public void onSuccess(AppInviteDialog.Result result) {
			
			// Flags on the owner that the dialog delivered a result before forwarding and
			// finishing; onCancel and onError set the same flag.
			ownerActivity.setAppInviteCallbackCalled(true);
			
			FbLogger.e("FacebookCallback<AppInviteDialog.Result> onSuccess() called");
			
			if(FbUtilActivity.appInviteCallback!=null){
				
				FbInviteResult r = new FbInviteResult();
				
				// Result data is copied only when present; otherwise the FbInviteResult is sent
				// with no data set.
				if(result!=null&&result.getData()!=null){
					r.setData(result.getData());
				}
				FbUtilActivity.appInviteCallback.onSuccess(r);
			}
			ownerActivity.finish();
		}
		
		@Override
		public void onCancel() {
			
			ownerActivity.setAppInviteCallbackCalled(true);
			
			FbLogger.e("FacebookCallback<AppInviteDialog.Result> onCancel() called");
			
			if(FbUtilActivity.appInviteCallback!=null){
				FbUtilActivity.appInviteCallback.onCancel();
			}
			
			ownerActivity.finish();
		}
		
		@Override
		public void onError(FacebookException error) {
			
			ownerActivity.setAppInviteCallbackCalled(true);
			
			FbLogger.e("FacebookCallback<AppInviteDialog.Result> onError() called");
			
			if(FbUtilActivity.appInviteCallback!=null){
				// The Facebook exception is reduced to its localized message under code -1.
				FbUtilActivity.appInviteCallback.onError(new FbError(-1,error.getLocalizedMessage()));
			}
			ownerActivity.finish();
		}
	};
	
	/**
	 * The owner hosts the dialog, supplies the callback manager and is finished after each
	 * outcome.
	 */
	FbUtilActivity ownerActivity;
	
	private AppInviteDialog appInviteDialog=null;
	
	/**
	 * 构造方法
	 * @param ownerActivity App Invite Dialog的拥有者哟（就是实际调用FB App Invite Dialog的Actvitiy）
	 */
	public FbAppInvite(FbUtilActivity ownerActivity){
		this.ownerActivity=ownerActivity;
		
		if(this.ownerActivity.getStartIntent()!=null){
			// startBundle stays null when there is no start intent or no fb_op_data extra, and
			// doAppInvite treats that as missing content.
			startBundle = this.ownerActivity.getStartIntent().getBundleExtra("fb_op_data");
		}
	}
	
	/**
	 * Requires a non-null startBundle, which doAppInvite checks before calling it; null or empty
	 * URLs are left unset on the builder.
	 */
	private AppInviteContent getAppInviteContent(){
		
		AppInviteContent.Builder builder = new AppInviteContent.Builder();
		
		String preview_img_url = startBundle.getString("invite_preview_img_url");
		
		String app_link_url = startBundle.getString("invite_app_link_url");
		
		if(preview_img_url!=null&&!"".equals(preview_img_url)){
			builder.setPreviewImageUrl(preview_img_url);
		}
		
		if(app_link_url!=null&&!"".equals(app_link_url)){
			builder.setApplinkUrl(app_link_url);
		}
		
		return builder.build();
	}
	
	/**
	 * 调用AppInviteDialog
	 */
	public void doAppInvite(){
		
		appInviteDialog=new AppInviteDialog(ownerActivity);
		
		// Registered before any show, so that results routed through the owner's callback manager
		// reach appInviteFbCallback.
		appInviteDialog.registerCallback(ownerActivity.getFbCallbackManager(), appInviteFbCallback);
		
		if(startBundle==null){
			
			if(FbUtilActivity.appInviteCallback!=null){
				// Code -2 marks missing invite data, distinct from the -1 used for dialog errors.
				FbUtilActivity.appInviteCallback.onError(new FbError(-2, "NO SHARE CONTENT"));
			}
			
			ownerActivity.finish();
			
		}else{
			
			AppInviteContent appInviteContent = getAppInviteContent();
			
			// When the dialog cannot be shown, the caller receives onCancel rather than an error.
			if(AppInviteDialog.canShow()){
				
				FbLogger.e("AppInviteDialog is used");
				
				appInviteDialog.show(appInviteContent);
			}else{
				
				FbLogger.e("AppInviteDialog cannot be used,it is considered as a cancel operation");
				
				if(FbUtilActivity.appInviteCallback!=null){
					FbUtilActivity.appInviteCallback.onCancel();
				}
				
				ownerActivity.finish();
			}
		}
	}
}
