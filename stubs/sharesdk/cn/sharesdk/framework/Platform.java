// Stand-in for ShareSDK's Platform (not served by any registry): no sharing can happen here, so
// share() keeps the params (getShareParams() shows the last ones, with the page's url) and reports
// onComplete to the listener at once, on the caller's thread; the app forwards it with UIHandler.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_WEBPAGE = 1;
	private static final int ACTION_SHARE = 1;
	private PlatformActionListener mListener;
	private ShareParams mShareParams;

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void share(ShareParams params) {
		mShareParams = params;
		if (mListener != null) {
			mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
			// The listener is the sharing screen's: it is not kept past its share.
			mListener = null;
		}
	}

	public ShareParams getShareParams() {
		return mShareParams;
	}

	public static class ShareParams {
		private String mUrl;

		/**
		 * Share type, title, text and image are dropped in this stub, while ShareSDK's ShareParams
		 * keeps every value set on it.
		 */
		public void setShareType(int shareType) {
		}

		public void setTitle(String title) {
		}

		public void setText(String text) {
		}

		public void setImageData(Bitmap imageData) {
		}

		public void setUrl(String url) {
			mUrl = url;
		}

		public String getUrl() {
			return mUrl;
		}
	}
}
