/*
 * Shows a web page in a cancelable dialog sized to 90% of the screen width and 85% of its height.
 * While the page loads, a spinning image takes the place of the web view, and the chrome client
 * swaps them back once progress reaches 100. The button pops listeners off its stack as it runs
 * them, so the cancel listener pushed in the constructor runs on the first click only. No listener
 * is pushed anywhere other than the constructor.
 */
package com.evrania.sdk.r2login.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.evrania.sdk.common.utils.DimensionUtil;
import com.evrania.sdk.common.utils.ResourceIdUtil;

import java.util.Stack;

public class TermsDialog extends Dialog
{

	// 维护一个按钮监听器栈
	private Stack<View.OnClickListener> lisStack = new Stack<View.OnClickListener>();
	private Button dialogBt;
	public View mainView;

	/**
	 * 菊花
	 */
	private ImageView progressImgView;
	private WebView webview;
	/**
	 * The constructor sets this before loadUrl is called, because loadUrl reads it.
	 */
	private String terms_url = "";
	private RotateAnimation anim = null;

	public TermsDialog(Context context,String url)
	{
		super(context, ResourceIdUtil.getStyleId(context,"r2_base_dialog_style"));
		mainView = LayoutInflater.from(context).
				inflate(ResourceIdUtil.getLayoutId(context,"r2_login_user_terms_dialog_view"), null);
		setContentView(mainView);

		dialogBt = (Button) findViewById(ResourceIdUtil.getId(context,"r2_userterms_dialog_btn"));
		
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
				// Popping empties the stack, so a second click finds nothing to run.
				while (lisStack.size() > 0)
				{
					View.OnClickListener ls = lisStack.pop();
					ls.onClick(v);
				}
			}
		});
		
		progressImgView = (ImageView) findViewById(ResourceIdUtil.getId(context,"r2_userterms_dialog_progress_iv"));
		webview = (WebView) findViewById(ResourceIdUtil.getId(context,"r2_userterms_dialog_wv"));
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				// Links load in this same web view, and returning true tells the WebView the load
				// was handled here.
				view.loadUrl(url);
				return true;
			}
			
		});
		webview.setWebChromeClient(new WebChromeClient()
				{

					@Override
					public void onProgressChanged(WebView view, int progress) 
					{
						// Pages reached through links are loaded without the spinner being shown
						// again, so for them this step only hides views that are already hidden.
						if (progress == 100)
						{
							progressImgView.clearAnimation();
							progressImgView.setVisibility(View.GONE);
							webview.setVisibility(View.VISIBLE);
						}
						super.onProgressChanged(view, progress);
					}
			
		});
		
		// 加载url
		terms_url = url;
		// Width must be set and the spinner shown before the page load begins.
		this.setCancelable(true);
		setDialogWidth();
		loadUrl();
	}
	
	public void setDialogWidth()
	{
		// A 1080 × 1920 px screen gives a 972 × 1632 px dialog.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes(); 
        int screenWidth = DimensionUtil.getScreenWidth(this.getContext());
        int screenHeight = DimensionUtil.getScreenHeight(this.getContext());
        lp.width = (int)(screenWidth * 0.9);
        lp.height = (int)(screenHeight * 0.85);
	}

	public void loadUrl()
	{
		// For a null or empty URL, the web view keeps its layout visibility and no spinner is
		// shown.
		if (terms_url != null && !"".equals(terms_url))
		{
			webview.setVisibility(View.GONE);
			progressImgView.setVisibility(View.VISIBLE);
			progressImgView.startAnimation(getRotateAniamtion());
			webview.loadUrl(terms_url);
		}
	}
	
	/** 
     * 获取旋转动画 
     *  
     * @return 
     */  
    private RotateAnimation getRotateAniamtion() 
    { 
    	// The animation is built once and reused if loadUrl runs again.
    	if (anim == null)
    	{
	        // Pivots at half its own width and height, so the image turns about its center, one
	        // full turn per 1500 ms, at a steady speed, repeating without end.
	        anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, 
	        		Animation.RELATIVE_TO_SELF, 0.5f); 
	        anim.setDuration(1500);// 设置动画持续时间
	        anim.setInterpolator(new LinearInterpolator());
	        anim.setStartOffset(-1);
	        anim.setRepeatMode(Animation.RESTART);
	        anim.setRepeatCount(Animation.INFINITE);
    	}
        return anim;  
    }
}
