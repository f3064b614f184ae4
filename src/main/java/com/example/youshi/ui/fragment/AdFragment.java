/*
 * Shows one ad image and opens a detail screen when it is tapped. Callers create it with
 * newInstance and pass the Ad through initContent before onCreateView runs. Without an ad,
 * onCreateView shows a fixed splash image and attaches no click handler.
 */
package com.example.youshi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Ad;
import com.example.youshi.ui.CompanyAdDetailActivity;
import com.example.youshi.ui.MessageAdDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AdFragment extends CommonFragment {

	/**
	 * Host activity, set in onCreate and used as the Context for the detail intents.
	 */
	public Activity mContext;

	public ImageView mImageView;

	public Ad mAd;

	public static AdFragment newInstance() {
		return new AdFragment();
	}

	public void initContent(Ad pAd) {
		mAd = pAd;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_layout_adversement,
				container, false);
		mImageView = (ImageView) v.findViewById(R.id.adversement_iv);

		// mAd is only set by initContent, so a fragment used without that call falls to the else
		// branch.
		if (mAd != null) {
			// 显示图片的配置
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.showImageForEmptyUri(R.drawable.global_ad)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			// The image URL is the API base_url with the ad's trimmed img path appended. RGB_565
			// stores two bytes per pixel instead of four.
			YouShiApplication.getInstance().imageLoader.displayImage(
					YouShiApplication.getInstance().getHttpApi().base_url
							+ mAd.getImg().trim(), mImageView, options);

			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// typeClass 1 opens the company detail screen keyed by company_id. Every other
					// value opens the message detail screen, passing info_id under "message_id".
					if (mAd.getTypeClass() == 1) {
						Intent intent = new Intent();
						intent.putExtra("company_id", mAd.getCompany_id());
						intent.setClass(mContext,
								CompanyAdDetailActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.putExtra("message_id", mAd.getInfo_id());
						intent.setClass(mContext,
								MessageAdDetailActivity.class);
						startActivity(intent);
					}
				}
			});
		} else {
			mImageView.setImageResource(R.drawable.splash_bg);
		}

		return v;
	}

}
