// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): what an app invite shows, handed to
// the host's dialog as extras.
package com.facebook.share.model;

import android.os.Bundle;

public final class AppInviteContent {

	private final Bundle bundle;

	private AppInviteContent(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle toBundle() {
		return new Bundle(bundle);
	}

	public static final class Builder {

		private final Bundle bundle = new Bundle();

		public Builder setApplinkUrl(String url) {
			bundle.putString("app_link_url", url);
			return this;
		}

		public Builder setPreviewImageUrl(String url) {
			bundle.putString("preview_image_url", url);
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent(bundle);
		}
	}
}
