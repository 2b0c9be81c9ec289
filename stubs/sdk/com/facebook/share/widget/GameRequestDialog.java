// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the game request dialog; its answer
// carries the extras "request" (the request id) and "to" (the recipients); see FacebookDialogBase.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog extends FacebookDialogBase<GameRequestDialog.Result> {

	public static final String ACTION = "com.facebook.GAME_REQUEST";

	public GameRequestDialog(Activity activity) {
		super(activity, ACTION, 64214);
	}

	public void show(GameRequestContent content) {
		showContent(content.toBundle());
	}

	@Override
	Result toResult(Bundle extras) {
		return new Result(extras.getString("request"), extras.getStringArrayList("to"));
	}

	public static final class Result {

		private final String requestId;
		private final List<String> recipients;

		Result(String requestId, List<String> recipients) {
			this.requestId = requestId;
			this.recipients = recipients;
		}

		public String getRequestId() {
			return requestId;
		}

		public List<String> getRequestRecipients() {
			return recipients;
		}
	}
}
