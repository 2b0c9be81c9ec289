/*
 * A registration screen shown inside R2LoginActivity that takes a username and password and either
 * registers a new account or binds a newly registered account to the uid passed in the fragment
 * arguments. onAttach stores the activity and resolves the layout id by name, and onCreateView
 * inflates it before initView looks up each view by name and wires its listeners. A submit click
 * chooses register or bind by whether the uid argument is empty, checks the network and input,
 * then calls startProgress and the matching R2SDK method with one of two callbacks. Both callbacks
 * act only while isDoingSubmitting is true, and stopProgress clears that flag, so results that
 * arrive after a reset are ignored.
 */
package com.evrania.sdk.r2login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrania.sdk.R2SDK;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.DeviceUtil;
import com.evrania.sdk.common.utils.MetadataHelper;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.ResourceIdUtil;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindNewRegisteredAccountData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.r2login.dialogs.TermsDialog;

/**
 * One onClick handles every clickable view; it tells them apart by the resource ids kept in the
 * *Id fields.
 */
public class R2RegisterFrag extends Fragment implements View.OnClickListener {

	/**
	 * Layout id resolved by name in onAttach; it stays 0 until then, so onCreateView depends on
	 * onAttach having run first.
	 */
	int myViewId = 0;
	/**
	 * Set by casting the host in onAttach, which throws ClassCastException if the fragment is
	 * attached to any other activity type.
	 */
	R2LoginActivity ownerActivity = null;
	/**
	 * Application context used for resource-id lookups, metadata and message strings.
	 */
	Context mContext = null;

	// views
	View myView;
	/**
	 * Each view is paired with an int id looked up by name through ResourceIdUtil rather than
	 * through generated constants, and onClick compares clicked ids against these fields.
	 */
	private int backImgViewId;
	private ImageView backImgView;
	private int usernameEtId;
	private EditText usernameEt;
	private int deleteImgViewId;
	private ImageView deleteImgView;
	private int passwordEtId;
	private EditText passwordEt;
	private int submitLayoutId;
	private RelativeLayout submitLayout;
	private int progressImgViewId;
	private ImageView progressImgView;
	private int submitTvId;
	private TextView sumbitTv;
	private int termsCbId;
	private CheckBox termsCb;
	private int regTermsId;
	private TextView regTermsTV;
	private int userTermsLayoutId;
	private RelativeLayout userTermsLayout;

	// user term
	private String userTermsUrl = null;

	// username & password
	private String registerUsername = "";
	/**
	 * With registerUsername, holds the last cleaned input from processUsernameAndPassword;
	 * registerCallback.onSuccess reads both fields to pass them to quitOnSuccess.
	 */
	private String registerPassword = "";

	// rotate animation
	private RotateAnimation anim = null;

	// submit and progress
	private boolean isDoingSubmitting = false;
	
	// R2 uid
	private String getR2Uid(){
		// Needs an arguments bundle, since getArguments() returns null without one; a missing or
		// empty uid means a plain registration.
		return getArguments().getString(R2Constants.R2UID);
	}

	@Override
	public void onAttach(Activity activity) {
		R2Logger.i("R2RegisterFrag onAttach() called");

		// ini values
		this.ownerActivity = (R2LoginActivity) activity;
		this.mContext = this.ownerActivity.getBaseContext()
				.getApplicationContext();
		// The layout is looked up by its resource name, so renaming the layout file breaks
		// inflation.
		this.myViewId = ResourceIdUtil.getLayoutId(this.mContext,
				"r2_login_register_view");

		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		R2Logger.i("R2RegisterFrag onDetach() called");
		super.onDetach();
	}

	/**
	 * initView must run after myView is assigned, because every lookup in it searches myView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// inflate layout
		myView = inflater.inflate(this.myViewId, container, false);

		// init views
		this.initView();

		return myView;
	}

	/**
	 * The checkbox listener reads submitLayout when it fires, so submitLayout must be assigned
	 * before the user can toggle the box. A null or empty terms URL hides the terms layout.
	 */
	private void initView() {
		// back
		this.backImgViewId = ResourceIdUtil.getId(mContext,
				"r2_reg_back_iv");
		this.backImgView = (ImageView) this.myView
				.findViewById(this.backImgViewId);
		this.backImgView.setClickable(true);
		this.backImgView.setOnClickListener(this);

		// username edittext
		this.usernameEtId = ResourceIdUtil.getId(mContext,
				"r2_reg_username_et");
		this.usernameEt = (EditText) this.myView
				.findViewById(this.usernameEtId);

		// delete iamge view
		this.deleteImgViewId = ResourceIdUtil.getId(
				mContext, "r2_reg_delete_iv");
		this.deleteImgView = (ImageView) this.myView
				.findViewById(this.deleteImgViewId);
		this.deleteImgView.setOnClickListener(this);

		// password edittext
		this.passwordEtId = ResourceIdUtil.getId(mContext,
				"r2_reg_password_et");
		this.passwordEt = (EditText) this.myView
				.findViewById(this.passwordEtId);

		// submit
		this.submitLayoutId = ResourceIdUtil.getId(
				mContext, "r2_reg_submit_layout");
		this.submitLayout = (RelativeLayout) this.myView
				.findViewById(this.submitLayoutId);
		this.submitLayout.setOnClickListener(this);

		// progress
		this.progressImgViewId = ResourceIdUtil.getId(
				mContext, "r2_reg_progress_iv");
		this.progressImgView = (ImageView) this.myView
				.findViewById(this.progressImgViewId);

		// submit textview
		this.submitTvId = ResourceIdUtil.getId(
				mContext, "r2_reg_sumbit_txt");
		this.sumbitTv = (TextView) this.myView.findViewById(submitTvId);

		// user terms layout
		this.userTermsLayoutId = ResourceIdUtil.getId(
				mContext, "r2_reg_user_terms_layout");
		this.userTermsLayout = (RelativeLayout) this.myView
				.findViewById(this.userTermsLayoutId);

		// get user terms url from metadata
		userTermsUrl = MetadataHelper.getUserTermsUrl(this.mContext);
		if (userTermsUrl == null || "".equals(userTermsUrl)) {
			// hide terms layout
			userTermsLayout.setVisibility(View.GONE);
		}

		// terms checkbox
		this.termsCbId = ResourceIdUtil
				.getId(mContext, "r2_reg_terms_checkbox");
		this.termsCb = (CheckBox) this.myView.findViewById(this.termsCbId);
		// The listener fires only on changes, so the submit button's look before the first toggle
		// comes from the layout file. Padding is reset to zero after each setBackground because a
		// background drawable can carry its own padding into the view.
		this.termsCb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton btnView,
							boolean isChecked) {
						if (isChecked) {
							// clickable and change the drawable
							submitLayout.setClickable(true);
							submitLayout
									.setBackground(getResources()
											.getDrawable(
													ResourceIdUtil
															.getDrawableId(
																	mContext,
																	"r2_login_submit_bg")));
							submitLayout.setPadding(0, 0, 0, 0);
						} else {
							// not clickable and gray out the drawable
							submitLayout.setClickable(false);
							submitLayout
									.setBackground(getResources()
											.getDrawable(
													ResourceIdUtil
															.getDrawableId(
																	mContext,
																	"r2_login_gray_btn_bg")));
							submitLayout.setPadding(0, 0, 0, 0);
						}
					}
				});

		// terms text
		this.regTermsId = ResourceIdUtil.getId(mContext,
				"r2_reg_terms_txt");
		this.regTermsTV = (TextView) this.myView.findViewById(this.regTermsId);
		this.regTermsTV.setOnClickListener(this);
	}

	/**
	 * Locks the form while a request is in flight. The back arrow is not included, so the user can
	 * still leave during a request.
	 */
	private void enableViews(boolean enabled) {
		this.usernameEt.setEnabled(enabled);
		this.deleteImgView.setClickable(enabled);

		this.passwordEt.setEnabled(enabled);

		this.termsCb.setEnabled(enabled);

		this.regTermsTV.setClickable(enabled);

		this.submitLayout.setClickable(enabled);
	}

	/**
	 * Shows the terms URL in a TermsDialog over the owner activity; does nothing when no URL was
	 * configured.
	 */
	private void openTermsInBrowser() {
		if (R2Checker.isStringNotNullAndEmpty(userTermsUrl)) {
			TermsDialog dialog = new TermsDialog(this.ownerActivity,
					userTermsUrl);
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();

		if (vid == this.backImgViewId) {
			// switch to login fragment
			this.ownerActivity.showLoginFragment();
		} else if (vid == this.deleteImgViewId) {
			if (this.usernameEt != null) {
				this.usernameEt.setText("");
			}
		} else if (vid == this.regTermsId) {
			this.openTermsInBrowser();
		} else if (vid == this.submitLayoutId) {
			// do one-clicked check
			if (DeviceUtil.canDoing()) {
				// An empty uid starts a new registration; any other value binds the new account to
				// that uid. getR2Uid is read again for the call rather than cached.
				if(TextUtils.isEmpty(getR2Uid())){
					// do register
					this.doRegister();
				}else{
					this.doBindR2Account(getR2Uid());
				}
			}
		}

	}

	/**
	 * Trims the input and then removes every space character, so "  ab c d " becomes "abcd". Both
	 * fields are updated even when validation fails. The checks run in order: empty username,
	 * empty password, then a password shorter than 8 characters. The first failure shows a toast
	 * and returns false. For example, "pass 1234" becomes "pass1234" (length 8) and passes, while
	 * "pass 123" becomes "pass123" (length 7) and fails.
	 */
	private boolean processUsernameAndPassword() {
		boolean isValid = false;

		// white spaces check
		String username = this.usernameEt.getText().toString();
		if (username != null) {
			registerUsername = username.trim().replace(" ", "");
		}
		// white spaces check
		String password = this.passwordEt.getText().toString();
		if (password != null) {
			registerPassword = password.trim().replace(" ", "");
		}

		if (R2Checker.isStringNullOrEmpty(registerUsername)) {
			// empty input of account
			this.ownerActivity.showToastMessage(R2LoginStringFactory
					.getEmptyAccountError(this.mContext));
		} else if (R2Checker.isStringNullOrEmpty(registerPassword)) {
			// empty input of password
			this.ownerActivity.showToastMessage(R2LoginStringFactory
					.getEmptyPasswordError(this.mContext));
		} else if (registerPassword.length() < 8) {
			// input length of password is less than eight
			this.ownerActivity.showToastMessage(R2LoginStringFactory
					.getPasswordLengthError(this.mContext));
		} else {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * Built once and reused. It turns the icon 0 to 360 degrees around its own centre every 1500
	 * ms at constant speed, repeating until cleared.
	 */
	private RotateAnimation getRotateAniamtion() {
		if (anim == null) {
			anim = new RotateAnimation(0f, 360f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(1500);
			anim.setInterpolator(new LinearInterpolator());
			anim.setStartOffset(-1);
			anim.setRepeatMode(Animation.RESTART);
			anim.setRepeatCount(Animation.INFINITE);
		}

		return anim;
	}

	/**
	 * The flag is set last; both callbacks check it before touching the views.
	 */
	private void startProgress() {
		this.enableViews(false);

		// start anim and change state
		this.sumbitTv.setVisibility(View.GONE);
		this.progressImgView.setVisibility(View.VISIBLE);
		this.progressImgView.startAnimation(getRotateAniamtion());

		// update flag
		this.isDoingSubmitting = true;
	}

	/**
	 * Clears the spin and swaps the label back in. Setting the flag to false makes any callback
	 * that arrives later a no-op.
	 */
	private void stopProgress() {
		// enalbe views
		this.enableViews(true);

		// stop anim and change state
		this.progressImgView.clearAnimation();
		this.progressImgView.setVisibility(View.GONE);
		this.sumbitTv.setVisibility(View.VISIBLE);

		// update flag
		this.isDoingSubmitting = false;
	}

	/**
	 * Network first, then input validation, and only then the progress state. A failed check
	 * leaves the form enabled with a toast.
	 */
	private void doRegister() {
		// first check network
		if (!R2Checker.isNetworkConnected(mContext)) {
			this.ownerActivity.showToastMessage(R2LoginStringFactory
					.getNoActiveNetworkError(this.mContext));
		} else {
			// second process username and password
			boolean isReadyToGo = this.processUsernameAndPassword();

			if (isReadyToGo) {
				// all input is valid
				R2Logger
						.i("doRegister() called with [" + registerUsername + "]");

				// start progress
				this.startProgress();

				// invoke register callback
				R2SDK.getInstance(this.ownerActivity.getApplicationContext())
						.register(registerUsername, registerPassword,
								registerCallback);
			}
		}
	}
	
	/**
	 * Same sequence as doRegister, but sends the uid together with the credentials to
	 * bindNewRegisteredAccount and reports through the bind callback.
	 */
	private void doBindR2Account(String r2Uid){
		// first check network
		if (!R2Checker.isNetworkConnected(mContext)) {
			this.ownerActivity.showToastMessage(R2LoginStringFactory
					.getNoActiveNetworkError(this.mContext));
		} else {
			// second process username and password
			boolean isReadyToGo = this.processUsernameAndPassword();

			if (isReadyToGo) {
				// all input is valid
				R2Logger
						.i("doBindR2Account() called with [" + r2Uid + ", " + registerUsername + "]");

				// start progress
				this.startProgress();

				// invoke bind callback
				R2SDK.getInstance(this.ownerActivity.getApplicationContext())
						.bindNewRegisteredAccount(r2Uid, registerUsername, registerPassword,
								bindNewRegisteredAccountCallback);
			}
		}
	}

	/**
	 * On success the progress state is kept and the activity receives the credentials and result;
	 * cancel and error reset the form and show a toast.
	 */
	private R2Callback<ResponseLoginData> registerCallback = new R2Callback<ResponseLoginData>() {
		@Override
		public void onSuccess(ResponseLoginData result) {
			if (isDoingSubmitting) {
				// quit app for result
				ownerActivity.quitOnSuccess(registerUsername, registerPassword,
						result);
			}
		}

		@Override
		public void onCancel() {
			if (isDoingSubmitting) {
				// reset progress
				stopProgress();

				ownerActivity.showToastMessage(R2LoginStringFactory
						.getNetworkError(mContext));
			}
		}

		@Override
		public void onError(R2Error error) {
			if (isDoingSubmitting) {
				// reset progress
				stopProgress();

				// Maps server codes to messages: 301 username format, 302 name taken, 303 password
				// format. Any other code, including a null one (equalsIgnoreCase(null) is false),
				// shows the unknown-error message.
				String errorCode = error.getCode();
				if ("301".equalsIgnoreCase(errorCode)) {
					// username format error
					ownerActivity.showToastMessage(R2LoginStringFactory
							.getUsernameFormatError(mContext));
				} else if ("302".equalsIgnoreCase(errorCode)) {
					// already registered
					ownerActivity.showToastMessage(R2LoginStringFactory
							.getUsernameExistsError(mContext));
				} else if ("303".equalsIgnoreCase(errorCode)) {
					// password format error
					ownerActivity.showToastMessage(R2LoginStringFactory
							.getPasswordFormatError(mContext));
				} else {
					// unknown error
					ownerActivity.showToastMessage(R2LoginStringFactory
							.getUnknownError(mContext));
				}
			}
		}
	};
	
	/**
	 * Success calls quitOnBindingSuccess without passing the credentials or the response. Cancel
	 * and error reset the form just as registerCallback does.
	 */
	private R2Callback<ResponseBindNewRegisteredAccountData> bindNewRegisteredAccountCallback = new R2Callback<ResponseBindNewRegisteredAccountData>() {
		@Override
		public void onSuccess(ResponseBindNewRegisteredAccountData result) {
			if (isDoingSubmitting) {
				// finish this activity
				ownerActivity.quitOnBindingSuccess();
			}
		}

		@Override
		public void onCancel() {
			if (isDoingSubmitting) {
				// reset progress
				stopProgress();

				ownerActivity.showToastMessage(R2LoginStringFactory
						.getNetworkError(mContext));
			}
		}

		@Override
		public void onError(R2Error error) {
			if (isDoingSubmitting) {
				// reset progress
				stopProgress();

				// Extends the register mapping with 308, 310, 1002 and 1006. Both 302 and 308 show
				// the same name-taken message, and unmatched codes fall through to the unknown
				// error.
				String errorCode = error.getCode();
				if ("301".equalsIgnoreCase(errorCode)) {
					// username format error
					ownerActivity.showToastMessage(R2LoginStringFactory
							.getUsernameFormatError(mContext));
				} else if ("302".equalsIgnoreCase(errorCode)) {
					// already registered
					ownerActivity.showToastMessage(R2LoginStringFactory
							.getUsernameExistsError(mContext));
				} else if ("303".equalsIgnoreCase(errorCode)) {
					// password format error
					ownerActivity.showToastMessage(R2LoginStringFactory
							.getPasswordFormatError(mContext));
				}else if("308".equalsIgnoreCase(errorCode)){
					// username already exist
					ownerActivity.showToastMessage(R2LoginStringFactory
							.getUsernameExistsError(mContext));
				}else if("310".equalsIgnoreCase(errorCode)){
					// already binding to mailbox
					ownerActivity.showToastMessage(R2LoginStringFactory
							.getAlreadyBoundThroughMailbox(mContext));
				}else if("1002".equalsIgnoreCase(errorCode)){
					// username or password empty
					ownerActivity.showToastMessage(R2LoginStringFactory
							.getUsernameOrPasswordNull(mContext));
				}else if("1006".equalsIgnoreCase(errorCode)){
					// game account can only link to one R2 account
					ownerActivity.showToastMessage(R2LoginStringFactory.getCurrentGameAccountLinkAnotherR2Account(mContext));
				} else {
					// unknown error
					ownerActivity.showToastMessage(R2LoginStringFactory
							.getUnknownError(mContext));
				}
			}
		}
	};

	/**
	 * Resetting progress here clears isDoingSubmitting, so a request still in flight that answers
	 * after destruction is ignored by its callback.
	 */
	@Override
	public void onDestroy() {
		R2Logger.i("RegisterFragment - onDestroy()called");

		// reset progress
		this.stopProgress();

		super.onDestroy();
	}
}
