/*
 * Runs one Google sign-in as its own activity and reports the outcome to a callback held in a
 * static field. The start methods store the callback and launch the activity in a new task.
 * onCreate builds a GoogleApiClient with the sign-in API, and with the Plus API unless noPlus is
 * set, then shows a spinner and opens the sign-in screen. onActivityResult hides the spinner and
 * passes the result to handleSignInResult, which chooses cancel, error or success. Each quit
 * method calls one callback method and then finishes the activity.
 */
package com.evrania.sdk.google.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.evrania.sdk.google.games.R2IApplication;
import com.evrania.sdk.google.login.callbacks.GoogleLoginCallback;
import com.evrania.sdk.google.login.entity.GoogleLoginError;
import com.evrania.sdk.google.login.entity.GoogleLoginResult;
import com.evrania.sdk.google.login.utils.GoogleLoginLogger;

public class GooglePlusLoginAct extends FragmentActivity implements GoogleApiClient.OnConnectionFailedListener{
	
	/**
	 * Static, so it is shared by all instances: each start call replaces it, and the quit methods
	 * read whatever was stored last.
	 */
	private static GoogleLoginCallback mCallback;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Request code that ties the sign-in screen's result to onActivityResult; any other code
	 * arriving there ends the run with error -2004.
	 */
	private static final int RC_SIGN_IN = 9001;
	private static final String EXTRA_NO_PLUS = "no_plus";
	private ProgressDialog mSpinner;
	/**
	 * Set when the spinner is cancelled; a sign-in result that arrives after that is reported as a
	 * cancel and is not read.
	 */
	private boolean isCancelled;
	/**
	 * While true, the spinner's cancel listener only logs and does not call quitOnCancel;
	 * hideProgressDialog sets it and showProgressDialog clears it.
	 */
	private boolean isCancelledByProgram;
	
	/**
	 * Same as the three-argument start with noPlus false, so the Plus API is added to the client.
	 */
	public static void start(Context context,GoogleLoginCallback callback){
		start(context, false, callback);
	}
	
	/**
	 * @param noPlus signs in without the Plus API, as Google Play Games does
	 */
	public static void start(Context context,boolean noPlus,GoogleLoginCallback callback){
		// Stored before launch so that it is in place when the quit methods run.
		mCallback = callback;
		
		Intent intent = new Intent(context,GooglePlusLoginAct.class);
		intent.putExtra(EXTRA_NO_PLUS, noPlus);
		// The context may not be an Activity, and starting an activity from a non-activity context
		// needs this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default sign-in plus the plus.login scope; the display name and id read on success come
        // from this sign-in.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .build();
        
        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // unresolved connection errors to onConnectionFailed.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this)
        		.enableAutoManage(this, this)
        		.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
        // The extra defaults to false, so a launch without it adds the Plus API.
        if (!getIntent().getBooleanExtra(EXTRA_NO_PLUS, false)) {
        	builder.addApi(Plus.API);
        }
        mGoogleApiClient = builder.build();
        
        // The spinner goes up before the sign-in screen so that a back press can cancel the run.
        // An activity recreated with a saved state gets the result of the sign-in already started.
        showProgressDialog();
        if (savedInstanceState == null) {
        	Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        	startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //dismiss progress dialog
        hideProgressDialog();
        
        GoogleLoginLogger.e("onActivityResult called, requestCode = "+requestCode+", resultCode = "+resultCode);
        // Any request code but RC_SIGN_IN ends the run with error -2004 instead of reading the
        // data.
        if(requestCode==RC_SIGN_IN){
        	// A null result from this call is reported as error -2001 by handleSignInResult.
        	GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);        	
        }else{
        	GoogleLoginLogger.e("onActivityResult()-- requestCode is not RC_SIGN_IN(9001)");
        	quitOnError(new GoogleLoginError(-2004, "onActivityResult()-- requestCode is not RC_SIGN_IN(9001)"));
        }
    }
	
	/**
	 * Checks in this order: an earlier spinner cancel, a null result (-2001), a failed result
	 * (status 12501 becomes a cancel, any other status -2002), then success.
	 */
	private void handleSignInResult(GoogleSignInResult result) {
        if(isCancelled){
        	quitOnCancel();
        	return;
        }
        
        if(result==null){//GoogleSignInResult is null
        	GoogleLoginLogger.e("GoogleSignInResult is null");
        	quitOnError(new GoogleLoginError(-2001, "GoogleSignInResult is null"));
        } else {
        	int statusCode = result.getStatus().getStatusCode();
        	String statusMessage = result.getStatus().getStatusMessage();
        	GoogleLoginLogger.e("GoogelSignInReuslt--statusCode = "+statusCode+", statusMessage = "+statusMessage);
        	if(!result.isSuccess()){//non-null GoogleSignInResult, but result is not success
        		GoogleLoginLogger.e("GoogleSignInResult is not null, but is failure");
        		if(statusCode==12501){//sign in cancelled
        			GoogleLoginLogger.e("The sign in was cancelled by the user.");
        			quitOnCancel();
        		}else {
        			quitOnError(new GoogleLoginError(-2002, "GoogleSignInResult is not null, but is failure"));
				} 
        	}else if(result.isSuccess()){//this GoogleSignInResult is already signed-in successfully
        		// Display name goes first and id second, matching the GoogleLoginResult
        		// constructor.
        		GoogleSignInAccount acct = result.getSignInAccount();
                String personName = acct.getDisplayName();
                String guid = acct.getId();
                GoogleLoginLogger.d("Google signIn successfully, guid = "+guid+", displayName = "+personName);
                // The callback runs before the client is stored on the application, which gets
                // it only when it is an R2IApplication.
                quitOnSuccess(new GoogleLoginResult(personName, guid));
                
                if (getApplication() instanceof R2IApplication) {
                	((R2IApplication) getApplication()).setGoogleApiClient(mGoogleApiClient);
                }
        	}else{
        		GoogleLoginLogger.e("handleSignInResult unknown error");
        		quitOnError(new GoogleLoginError(-2003, "handleSignInResult unknown error"));
        	}
        }
    }
	
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(mGoogleApiClient!=null){
			mGoogleApiClient.connect();
		}
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Connection failures are only logged; they do not end the run or reach the callback.
		GoogleLoginLogger.e("onConnectionFailed : "+result);
	}
	
	/**
	 * The callback runs before finish, so it is called while the activity still exists.
	 */
	private void quitOnCancel(){
		mCallback.onCancel();
		this.finish();
	}
	
	private void quitOnError(GoogleLoginError error){
		mCallback.onError(error);
		this.finish();
	}
	
	private void quitOnSuccess(GoogleLoginResult result){
		mCallback.onSuccess(result);
		this.finish();
	}
	
	/**
	 * A spinner already showing is dismissed first, so only one is tracked; both flags are cleared
	 * after the listener is attached, so a cancel of this spinner counts as a user cancel.
	 */
	private void showProgressDialog() {
        if (mSpinner != null) {
            mSpinner.dismiss();
        }
        
        mSpinner = new ProgressDialog(this);
        // Outside touches are ignored, so the back key is the way a user cancels.
        mSpinner.setCanceledOnTouchOutside(false);
        mSpinner.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            	isCancelled = true;
            	if(isCancelledByProgram){
            		GoogleLoginLogger.e("ProgressDialog is cancelled by the program");
            	}else{
            		GoogleLoginLogger.e("ProgressDialog is cancelled by the user");
            		quitOnCancel();
            	}
            }
        });
        isCancelled = false;
        isCancelledByProgram = false;
        mSpinner.show();
    }
	
	private void hideProgressDialog() {
        if (mSpinner != null) {
            mSpinner.dismiss();
        }
        // Marks any later cancel as coming from the program, so the listener will not call
        // quitOnCancel once a result is being handled.
        isCancelledByProgram = true;
    }

}
