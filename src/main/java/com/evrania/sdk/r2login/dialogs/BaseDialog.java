/*
 * Builds a non-cancelable dialog from an inflated layout that holds a content area and one button,
 * which subclasses fill with views and size to fit. Each button click runs every listener in a
 * stack, newest first, ending with the one pushed in the constructor, which cancels the dialog, so
 * listeners added through setBtnClickListener run before it closes. getViewWidth and
 * setDialogWidth work as a pair: measure each added view, then size the window to the widest one
 * plus a margin, capped at 90% of the screen.
 */
package com.evrania.sdk.r2login.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evrania.sdk.common.utils.DimensionUtil;
import com.evrania.sdk.common.utils.ResourceIdUtil;

import java.util.Stack;

public class BaseDialog extends Dialog
{
	private LinearLayout dialogContent;
	private Button dialogBt;
	
	/**
	 * 直间距，单位dp
	 */
	public static int SPACE_IN_DIP = 20;
	public View mainView;
	// 维护一个按钮监听器栈
	private Stack<View.OnClickListener> lisStack = new Stack<View.OnClickListener>();
	
	public BaseDialog(Context context) 
	{
		super(context, ResourceIdUtil.getStyleId(context,"r2_base_dialog_style"));
		mainView = LayoutInflater.from(context).inflate(
				ResourceIdUtil.getLayoutId(context,"r2_login_base_dialog_view"), null);
		setContentView(mainView);
		// The back key does not close this dialog, so the button's cancel listener is the built-in
		// way to close it.
		setCancelable(false);
		// 初始化内容 
		dialogContent = (LinearLayout) findViewById(ResourceIdUtil.getId(context,"r2_base_dialog_content"));
		dialogBt = (Button) findViewById(ResourceIdUtil.getId(context,"r2_base_dialog_btn"));
		
		// Pushed first, so it sits at the bottom of the stack and runs after every listener added
		// later.
		lisStack.push(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				cancel();
			}
		});
		
		dialogBt.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				// Walks from top to bottom without popping, so listeners stay in place and run
				// again on every click; with one added listener, each click runs it and then
				// cancel().
				for (int i = lisStack.size() - 1; i >= 0; i--)
				{
					View.OnClickListener ls = lisStack.get(i);
					ls.onClick(v);
				}
			}
		});
	}
	
	/**
	 * 给dialog添加视图
	 * @param view
	 */
	public void addViewToContent(View view)
	{
		dialogContent.addView(view,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * 按钮监听器，允许多个
	 * @param ls
	 */
	public void setBtnClickListener(View.OnClickListener ls)
	{
		// A null listener is ignored, while the same listener added twice is pushed twice and runs
		// twice per click.
		if (ls != null)
			lisStack.push(ls);
	}
	
	/**
	 * 按钮显示文本
	 * @param text
	 */
	public void setBtnText(String text)
	{
		// Null or empty text keeps whatever text the layout gave the button.
		if (text != null && !"".equals(text))
			dialogBt.setText(text);
	}
	
	/**
	 * 测量View宽度 
	 * @param view
	 * @return 宽度（像素）
	 */
	public int getViewWidth(View view)
	{
		// Both specs are UNSPECIFIED, so the view reports its natural width with no parent limit;
		// 5 px of slack is then added to that width.
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int width = view.getMeasuredWidth() + 5;
		return width;
	}
	/**
	 * 设置dialog宽度
	 * @param width 视图宽度
	 */
	public void setDialogWidth(int width)
	{
		WindowManager.LayoutParams lp = this.getWindow().getAttributes(); 
        // If dip2px turns the 20 dp of space into 60 px on a 1080 px wide screen, 950 px of
        // content gives 1010, which is above 972 (0.9 × 1080), so 972 is used.
        lp.width = DimensionUtil.dip2px(this.getContext(), SPACE_IN_DIP) + width;
        int screenWidth = DimensionUtil.getScreenWidth(this.getContext());
        if (lp.width > screenWidth * 0.9)
        {
        	lp.width = (int)(screenWidth * 0.9);
        }
	}
}
