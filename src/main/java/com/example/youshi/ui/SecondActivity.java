/*
 * Shows one stored ad full-screen with a countdown before opening MainActivity, rotating the ad on
 * each visit through an index kept in preferences. Tapping the ad saves it as the global ad and
 * sets the open-global-ad flag to 1 before leaving; the skip button or the end of the countdown
 * leave without saving. With no stored ads the screen goes straight to MainActivity.
 */
package com.example.youshi.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Ad;
import com.example.youshi.manager.ReleaseManager;
import com.example.youshi.util.PreferencesUtils;
import com.example.youshi.util.time.MyCommonCount;

import java.util.List;

public class SecondActivity extends Activity {
	Button secondjump;
	Button jumpover;
	ImageView image;
	public PreferencesUtils mPreferencesUtils;
	MyCommonCount myCount;
	private List<Ad> mGlobalAdLists;
	String mBaseUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second);
		image = (ImageView) findViewById(R.id.image);
		secondjump = (Button) findViewById(R.id.secondjump);
		jumpover = (Button) findViewById(R.id.jumpover);
		jumpover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toIndex();

			}
		});

		mPreferencesUtils = new PreferencesUtils(this);
		mGlobalAdLists = mPreferencesUtils.getGlobalAdList();

		// 如果列表中有广告 就轮流展示
		if (null != mGlobalAdLists && (mGlobalAdLists.size() > 0)) {
			// 获取当前是第几次

			int whichPicture = mPreferencesUtils.getWHICHPICTURE();
			int localImageSize = mGlobalAdLists.size();
			int currentAd = 0;
			// A stored -1 means no ad has been shown yet, so the first is used; otherwise the next
			// index wraps by the list size, e.g. stored 2 with 3 ads gives 3 % 3 = 0, which also
			// keeps the index in range if the list shrank.
			if (whichPicture == -1) {
				currentAd = 0;
				mPreferencesUtils.setWHICHPICTURE(0);
			} else {
				currentAd = (++whichPicture) % localImageSize;
				mPreferencesUtils.setWHICHPICTURE(currentAd);
			}
			// The image address is the API's base_url followed by the ad's trimmed img path.
			mBaseUrl = YouShiApplication.getInstance().getHttpApi().base_url;
			final Ad currentAd_ad = mGlobalAdLists.get(currentAd);
			String adPath = currentAd_ad.getImg().trim();
			ReleaseManager.printLog("getGlobalAd——no" + currentAd);
			ReleaseManager.printLog("getGlobalAd——no" + adPath
					+ mGlobalAdLists.size());
			YouShiApplication.imageLoader.displayImage(mBaseUrl + adPath, image,
					YouShiApplication.defaultOptions);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPreferencesUtils.setGlobalAd(currentAd_ad);
					mPreferencesUtils.setIsOpenGlobalAd(1);
					toIndex();
				}
			});
			// Counts down from 3000 in steps of 1000; each tick writes the remaining seconds on
			// the secondjump label, and the finish shows 0s and leaves.
			myCount = new MyCommonCount(3000, 1000) {

				@Override
				public void onFinish1() {
					secondjump.setText("0s");
					toIndex();
				}

				@Override
				public void onTick1(long millisUntilFinished, long seconds) {
					secondjump.setText(seconds+"s");
					
				}
			};
			myCount.start();
		}else{
			// Nothing stored, so no countdown is created and myCount stays null.
			toIndex();
		}

	}

	@Override
	protected void onDestroy() {
		// Leaving by back ends the screen without toIndex: the countdown must not open the hub later.
		if (myCount != null) {
			myCount.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Cancelling first keeps the countdown from calling toIndex a second time after the skip
	 * button or an ad tap already left.
	 */
	private void toIndex() {
		if (myCount!=null) {
			myCount.cancel();
		}
		Intent intent = new Intent();
		intent.setClass(getBaseContext(), MainActivity.class);
		startActivity(intent);
		finish();
	}
}
