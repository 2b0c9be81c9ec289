// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): what a game request sends, handed to
// the host's dialog as extras.
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class GameRequestContent {

	public enum ActionType {
		SEND, ASKFOR, TURN
	}

	public enum Filters {
		APP_USERS, APP_NON_USERS
	}

	private final Bundle bundle;

	private GameRequestContent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle toBundle() {
		return new Bundle(bundle);
	}

	public static final class Builder {

		private final Bundle bundle = new Bundle();

		public Builder setMessage(String message) {
			bundle.putString("message", message);
			return this;
		}

		public Builder setTo(String to) {
			bundle.putString("to", to);
			return this;
		}

		/**
		 * A null list here or in setSuggestions, or a null in setActionType or setFilters, throws
		 * NullPointerException. The Facebook SDK's builder stores whatever it is given.
		 */
		public Builder setRecipients(List<String> recipients) {
			bundle.putStringArrayList("recipients", new ArrayList<String>(recipients));
			return this;
		}

		public Builder setObjectId(String objectId) {
			bundle.putString("object_id", objectId);
			return this;
		}

		public Builder setTitle(String title) {
			bundle.putString("title", title);
			return this;
		}

		public Builder setData(String data) {
			bundle.putString("data", data);
			return this;
		}

		public Builder setSuggestions(List<String> suggestions) {
			bundle.putStringArrayList("suggestions", new ArrayList<String>(suggestions));
			return this;
		}

		public Builder setActionType(ActionType actionType) {
			bundle.putString("action_type", actionType.name());
			return this;
		}

		public Builder setFilters(Filters filters) {
			bundle.putString("filters", filters.name());
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(bundle);
		}
	}
}
