/*
 * Shows one picture across the whole page. initContent must store the path first; onCreateView
 * then inflates the shared ad layout, makes the image fit inside the page, and has the
 * application's image loader fetch yuming_url followed by the trimmed path.
 */
package com.example.youshi.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;

/**
 * One page of MessageDetailPictureHActivity: a post's picture shown over the whole page.
 */
public class MessagePictureHFragment extends CommonFragment {

	public ImageView mImageView;

	public String mPath;

	public static MessagePictureHFragment newInstance() {
		return new MessagePictureHFragment();
	}

	/**
	 * Must be called before onCreateView. The path is relative to yuming_url, as
	 * MessageDetailActivity joins them.
	 */
	public void initContent(String pPath) {
		mPath = pPath;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_layout_adversement,
				container, false);
		mImageView = (ImageView) v.findViewById(R.id.adversement_iv);
		// The whole picture, not stretched to the page as an ad is.
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The path is trimmed so spaces around it do not enter the URL, and trim() on a null mPath
		// throws, so initContent is a hard precondition.
		YouShiApplication.imageLoader.displayImage(YouShiApplication
				.getInstance().getHttpApi().yuming_url + mPath.trim(),
				mImageView, YouShiApplication.defaultOptions);
		return v;
	}

}
