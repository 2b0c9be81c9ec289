/*
 * A confirm/cancel dialog inflated from a layout looked up by name. It lists each given string as
 * a centered gray TextView and sizes the window to fit the widest line. Clicks on the two buttons
 * are passed to an OnChoiceListener that the caller sets. The dialog cannot be cancelled with the
 * back key and never dismisses itself.
 */
package com.evrania.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrania.sdk.common.utils.DimensionUtil;
import com.evrania.sdk.common.utils.ResourceIdUtil;

public class LoginChoiceDialog extends Dialog implements View.OnClickListener {
	
	/** 两边的空隙 */
	public static int SPACE_IN_DIP = 20;
	
	/** 当前dialog的主要的view */
	public View mainView;
	
	private LinearLayout dialogContent;
	
	private Button confirmButton;
	
	private Button cancelButton;
	
	public OnChoiceListener onChoiceListener;
	
	
	public LoginChoiceDialog(Context context,String[] contents) {
		// The style, layout and view ids are resolved by resource name through ResourceIdUtil, so
		// those names must exist in the app's resources.
		super(context, ResourceIdUtil.getStyleId(context, "r2_base_dialog_style"));
		//使用LayoutInflater加载xml布局文件获取相应的control
		LayoutInflater inflater = LayoutInflater.from(context);
		//这里注意要选择自定义布局的id，要不然就使用默认的主题
		mainView = inflater.inflate(ResourceIdUtil.getLayoutId(context, "r2_login_login_choice_view"), null);
		setContentView(mainView);
		// The back key cannot close the dialog, so only the buttons and their listener decide what
		// happens.
		setCancelable(false);
		
		// findViewById only finds these views once setContentView has run.
		dialogContent = (LinearLayout) findViewById(ResourceIdUtil.getId(context, "r2_base_dialog_content"));
		confirmButton = (Button) findViewById(ResourceIdUtil.getId(context, "r2_login_dialog_confirm_btn"));
		cancelButton = (Button) findViewById(ResourceIdUtil.getId(context, "r2_login_dialog_cancel_btn"));
		
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		int maxWidth = 0;
		//初始化内容
		if(contents != null && contents.length > 0){
			
			for(String s : contents){
				TextView tv = new TextView(context);
				tv.setText(s);
				tv.setTextColor(Color.parseColor("#ff626262"));
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				// Each text is measured with no constraints, which gives its natural single-line
				// width.
				int width = getViewWidth(tv);
				if(width > maxWidth){
					maxWidth = width;
				}
				addViewToContent(tv);
			}
			// The window is resized only when at least one text had a nonzero measured width;
			// otherwise the style's width is kept.
			if(maxWidth != 0){
				setDialogWidth(maxWidth);
			}
			
		}
	}
	
	
	
	
	/**
	 * 添加新的内容
	 * @param v
	 */
	public void addViewToContent(View v){
		dialogContent.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	public int getViewWidth(View v){
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        // Adds 5 px of slack to the measured width.
        int width = v.getMeasuredWidth() + 5;
        return width;
	}
	
	/**
	 * 设置dialog 的宽度
	 */
	public void setDialogWidth(int width){
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The dip padding is converted to pixels and added to the text width in pixels.
		params.width = DimensionUtil.dip2px(getContext(), SPACE_IN_DIP) + width;
		int screenWidth = DimensionUtil.getScreenWidth(getContext());
		// Capped at 70% of the screen: on a 1080 px wide screen the limit is 756 px, so a 900 px
		// text plus padding ends up 756 px wide.
		if(params.width > screenWidth * 0.7){
			params.width = (int) (screenWidth * 0.7);
		}
	}
	
	public void setOnChoiceListener(OnChoiceListener choiceListener){
		this.onChoiceListener = choiceListener;
	}


	@Override
	public void onClick(View v) {
		// Compares by reference against the two button fields.
		if(confirmButton == v){
			// With no listener set, clicks do nothing and the dialog stays open.
			if(onChoiceListener != null){
				onChoiceListener.onConfirm();
			}
		} else if(cancelButton == v){
			if(onChoiceListener != null){
				onChoiceListener.onCancel();
			}
		}
	}
	
	public interface OnChoiceListener{
		public void onConfirm();
		public void onCancel();
	}

}
