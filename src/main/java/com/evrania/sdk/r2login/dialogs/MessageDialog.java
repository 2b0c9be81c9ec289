/*
 * Shows each given string as its own centered, grey, size-18 line in the base dialog's content
 * area, then sizes the dialog to the widest line. A null or empty array leaves the content empty
 * and the width as it was.
 */
package com.evrania.sdk.r2login.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class MessageDialog extends BaseDialog
{

	public MessageDialog(Context context,String[] msgs) 
	{
		super(context);
		
		int dialog_width = 0;
		
		if (msgs != null && msgs.length > 0)
		{
			int len = msgs.length;
			for (int i=0;i<len;i++)
			{
				TextView txtView = new TextView(context);
				txtView.setText(msgs[i]);
				txtView.setTextColor(Color.parseColor("#ff626262"));
				txtView.setTextSize(18);
				txtView.setGravity(Gravity.CENTER);
				// Each line is measured before it is added, and the largest width so far is kept
				// for the single setDialogWidth call.
				int tw = getViewWidth(txtView);
				if (tw > dialog_width)
					dialog_width = tw;
				addViewToContent(txtView);
			}
			if (dialog_width != 0)
			{
				setDialogWidth(dialog_width);
			}
		}
	}
}
