// Stand-in for ShareSDK's Platform (not served by any registry): no sharing can happen here, so
// share() keeps the params (getShareParams() shows the last ones) and reports onComplete to the
// listener at once, on the caller's thread; the app forwards it with UIHandler as usual.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_WEBPAGE = 1;
	private static final int ACTION_SHARE = 1;
	private final String mName;
	private PlatformActionListener mListener;
	private ShareParams mShareParams;

	Platform(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void share(ShareParams params) {
		mShareParams = params;
		if (mListener != null) {
			mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public ShareParams getShareParams() {
		return mShareParams;
	}

	public static class ShareParams {
		private int mShareType;
		private String mTitle;
		private String mText;
		private Bitmap mImageData;
		private String mUrl;

		public void setShareType(int shareType) {
			mShareType = shareType;
		}

		public void setTitle(String title) {
			mTitle = title;
		}

		public void setText(String text) {
			mText = text;
		}

		public void setImageData(Bitmap imageData) {
			mImageData = imageData;
		}

		public void setUrl(String url) {
			mUrl = url;
		}

		public int getShareType() {
			return mShareType;
		}

		public String getTitle() {
			return mTitle;
		}

		public String getText() {
			return mText;
		}

		public Bitmap getImageData() {
			return mImageData;
		}

		public String getUrl() {
			return mUrl;
		}
	}
}
