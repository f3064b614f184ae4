/*
 * Displays one advertisement image, loaded from url through the application's shared image loader,
 * and opens a web screen for the ad's detail link when tapped. The image options are held in a
 * field that callers can swap through the accessor pair. onSaveInstanceState writes the link,
 * title and image URL into the saved bundle under their field names.
 */
package com.example.youshi.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Advertisement;
import com.example.youshi.ui.AdversementWebActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

/**
 * 广告fragment,加载图片
 */
@SuppressLint("NewApi")
public final class AdvertisementFragment extends CommonFragment {
	private ImageView imageView;
	private String mAdDetailUrl;
	private String mAdTitle;
	private Context mContext;
	private Advertisement mAd;
	private File image;
	private String url;
	/**
	 * Options for every display from this fragment: memory and disk caching, splash_bg when url is
	 * null or empty, and RGB_565 bitmaps at two bytes per pixel.
	 */
	private DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true).cacheOnDisc(true)
	.showImageForEmptyUri(R.drawable.splash_bg)
	.bitmapConfig(Bitmap.Config.RGB_565).build();



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mAdDetailUrl != null && mAdTitle != null) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View localView = inflater.inflate(R.layout.fragment_layout_adversement,
				container, false);

		imageView = (ImageView) localView.findViewById(R.id.adversement_iv);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null or empty detail link makes the tap do nothing. Otherwise the link goes
				// out as "mUrl" and the title as "title".
				if (mAdDetailUrl != null && mAdDetailUrl.length() != 0) {
					Intent localIntent = new Intent(mContext,
							AdversementWebActivity.class);
					localIntent.putExtra("mUrl", mAdDetailUrl);
					localIntent.putExtra("title", mAdTitle);
					startActivity(localIntent);
				}
			}
		});

		YouShiApplication.imageLoader.displayImage(url, imageView,
				defaultOptions);

		return localView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("mAdDetailUrl", mAdDetailUrl);
		outState.putString("mAdTitle", mAdTitle);
		outState.putString("url", url);// 该图片的网络链接
		super.onSaveInstanceState(outState);
	}

	public DisplayImageOptions getDefaultOptions() {
		return defaultOptions;
	}

	/**
	 * A new value only affects images displayed by later onCreateView calls. An image already
	 * shown keeps the options it was loaded with.
	 */
	public void setDefaultOptions(DisplayImageOptions defaultOptions) {
		this.defaultOptions = defaultOptions;
	}
}
