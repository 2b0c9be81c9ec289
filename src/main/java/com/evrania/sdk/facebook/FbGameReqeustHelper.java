/*
 * Builds a Facebook GameRequestDialog for an FbUtilActivity from settings passed in the owner's
 * start intent, and forwards the dialog's outcome to the static
 * FbUtilActivity.gameRequestcallback. The constructor reads the fb_op_data Bundle and creates the
 * dialog. doGameRequest then registers gameRequestCallback with the owner's callback manager and
 * shows the content built by getGameRequestContent. Without a Bundle it reports error -2 instead
 * of showing anything. Each dialog outcome, whether success, cancel or error, notifies the
 * callback and then finishes the owner activity.
 */
package com.evrania.sdk.facebook;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.utils.FbLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:包装好的FB的Game Request Dialog
 */
public class FbGameReqeustHelper {
	
	private Bundle startBundle = null;
	
	/**
	 * 处理Game Request Dialog的回调
	 */
	FacebookCallback<GameRequestDialog.Result> gameRequestCallback=new FacebookCallback<GameRequestDialog.Result>(){
		
		@Override
		public void onSuccess(GameRequestDialog.Result result) {
			
			// Keeps the request id non-null: a null result or a null id becomes an empty string,
			// while recipients may stay null.
			String rid="";
			List<String> recipients = null;
			
			if(result!=null){
				rid=result.getRequestId();
				recipients = result.getRequestRecipients();
			}
			if(rid==null){
				rid="";
			}
			
			FbLogger.e("FacebookCallback<GameRequestDialog.Result> onSuccess() called with REQUEST ID = "+rid);
			
			if(FbUtilActivity.gameRequestcallback!=null){
				// The request id and the recipient list are passed on together in one
				// FbGameRequestResult.
				FbUtilActivity.gameRequestcallback.onSuccess(new FbGameRequestResult(rid, recipients));
			}
			ownerActivity.finish();
		}
		
		@Override
		public void onCancel() {
			FbLogger.e("FacebookCallback<GameRequestDialog.Result> onCancel() called");
			
			if(FbUtilActivity.gameRequestcallback!=null){
				FbUtilActivity.gameRequestcallback.onCancel();
			}
			
			ownerActivity.finish();
		}
		
		@Override
		public void onError(FacebookException error) {
			
			// A null exception or a null message becomes an empty string, so the log line and the
			// FbError both get text.
			String errorMessage="";
			
			if(error!=null){
				errorMessage=error.getLocalizedMessage();
			}
			
			if(errorMessage==null){
				errorMessage="";
			}
			
			FbLogger.e("FacebookCallback<GameRequestDialog.Result> onError() called,error="+errorMessage);
			
			if(FbUtilActivity.gameRequestcallback!=null){
				FbUtilActivity.gameRequestcallback.onError(new FbError(-1,errorMessage));
			}
			
			ownerActivity.finish();
		}
	};
	
	private FbUtilActivity ownerActivity;
	
	GameRequestDialog gameRequestDialog;
	
	/**
	 * 构造方法
	 * @param ownerActivity GameRequestDialog的拥有者哟（就是实际调用FB Game Request Dialog的Actvitiy）
	 */
	public FbGameReqeustHelper(FbUtilActivity ownerActivity){
		this.ownerActivity=ownerActivity;
		
		// startBundle stays null when there is no start intent or no fb_op_data extra, and
		// doGameRequest reports that as missing content.
		if(this.ownerActivity.getStartIntent()!=null){
			startBundle = this.ownerActivity.getStartIntent().getBundleExtra("fb_op_data");
		}
		
		// The dialog is created here, but its callback is only registered in doGameRequest, just
		// before show.
		gameRequestDialog = new GameRequestDialog(this.ownerActivity);
	}
	
	private GameRequestContent getGameRequestContent(){
		
		GameRequestContent gc = null;
		
		// Returns null without a Bundle; doGameRequest never reaches this call in that case.
		if(startBundle == null){
			return gc;
		}
		
		String message = startBundle.getString("game_request_message");
		String to = startBundle.getString("game_request_to");
		ArrayList<String> recipients = startBundle.getStringArrayList("game_request_recipients");
		
		String objectID = startBundle.getString("game_request_obj_id");
		
		int actionType = startBundle.getInt("game_request_action_type");
		String title = startBundle.getString("game_request_title");
		String extraData = startBundle.getString("game_request_extra_data");
		ArrayList<String> ids = startBundle.getStringArrayList("game_request_suggestions_id");
		
		int filters = startBundle.getInt("game_request_filters");
		
		GameRequestContent.Builder builder = new GameRequestContent.Builder();
		
		// Null or empty strings and null or empty lists are skipped, leaving those fields unset on
		// the builder.
		if(message != null && !"".equals(message)){
			builder.setMessage(message);
		}
		
		if(to != null && !"".equals(to)){
			builder.setTo(to);
		}
		
		if(recipients!=null && recipients.size()>0){
			builder.setRecipients(recipients);
		}
		
		if(objectID != null && !"".equals(objectID)){
			builder.setObjectId(objectID);
		}
		
		if(title != null && !"".equals(title)){
			builder.setTitle(title);
		}
		
		if(extraData != null && !"".equals(extraData)){
			builder.setData(extraData);
		}
		
		if(ids!=null && ids.size()>0){
			builder.setSuggestions(ids);
		}
		
		// Only 1, 2 and 3 map to ASKFOR, SEND and TURN; any other value leaves the action type
		// unset, including the 0 that Bundle.getInt returns for a missing key.
		if(actionType == 1){
			builder.setActionType(GameRequestContent.ActionType.ASKFOR);
		}else if(actionType == 2){
			builder.setActionType(GameRequestContent.ActionType.SEND);
		}else if(actionType == 3){	
			builder.setActionType(GameRequestContent.ActionType.TURN);
		}
		
		// 1 selects APP_USERS and 2 selects APP_NON_USERS; any other value, such as 0 for a
		// missing key, leaves filters unset.
		if(filters == 1){	
			builder.setFilters(GameRequestContent.Filters.APP_USERS);
		}else if(filters == 2){	
			builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
		}
		
		gc = builder.build();
		
		return gc;
	}
	
	/**
	 * 调用GameRequestDialog
	 */
	public void doGameRequest(){
		
		if(startBundle==null){
			
			if(FbUtilActivity.gameRequestcallback!=null){
				FbUtilActivity.gameRequestcallback.onError(new FbError(-2,"NO SHARE CONTENT"));
			}
			
			ownerActivity.finish();
		}else{
			
			// Registering before show lets results routed through the owner's callback manager
			// reach gameRequestCallback.
			gameRequestDialog.registerCallback(ownerActivity.getFbCallbackManager(), gameRequestCallback);
			
			gameRequestDialog.show(getGameRequestContent());
		}
	}
}
