/*
 * Base activity that registers each instance with AppManager and, when the application's
 * openGlobalAd flag is set at onCreate, builds a looping ad banner from the ad list stored in
 * preferences. initGlobal runs its steps in a fixed order: load the list, bind views and the pager
 * adapter, then attach listeners, so each step finds what the one before it set up. The layout
 * holding global_ad, vp_global_ad and ll_global_ad must already be set when initGlobal runs,
 * because the views are looked up with findViewById. The dialog helpers show MyDialog layouts and
 * route button taps to dialogLeft and dialogRight, which subclasses override.
 */
package com.example.youshi.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Ad;
import com.example.youshi.manager.AppManager;
import com.example.youshi.ui.fragment.AdFragment;
import com.example.youshi.util.PreferencesUtils;
import com.example.youshi.util.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MyBaseActivity extends FragmentActivity {

	private GlobalAdapter mGlobalAdapter;
	private ViewPager mGlobalVp;
	private PreferencesUtils mGlobalPreferencesUtils;
	private PreferencesUtils mPreferencesUtils;
	private List<Ad> mGlobalAdLists;
	private ViewGroup mGlobalIndicateView;
	private ImageView[] mGlobalIvs;
	/**
	 * Set once the banner height has been applied, so the pre-draw listener resizes only on its
	 * first pass.
	 */
	private boolean mMeasuredThree = false;
	private RelativeLayout mGlobalRl;
	
	/**
	 * Number of stored ads, used as the modulus that maps endless pager positions back to list
	 * indices; set in initGlobalAd.
	 */
	private int GlobalImageSize = 0;

	@Override
	public void onCreate(final android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(getClass().toString(), "onCreate");
		AppManager.addActivity(this);
		// The flag is read only here; SplashActivity sets it from the system-settings reply, so
		// activities created before that reply arrives get no banner.
		if (YouShiApplication.getInstance().openGlobalAd) {
			initGlobal();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 特殊的onCreate函数 不通用
	 * 
	 * @param savedInstanceState
	 */
	public void onCreateSpecial(android.os.Bundle savedInstanceState) {
		// Calls FragmentActivity's onCreate directly, skipping this class's onCreate and with it
		// the log line and the global-ad setup.
		super.onCreate(savedInstanceState);
		AppManager.addActivity(this);
	}

	protected void initGlobal() {
		initGlobalAd();
		initGlobalView();
		initGlobalListen();
		initGlobalWork();
	}

	/**
	 * 初始化全局广告
	 */
	private void initGlobalAd() {
		mGlobalPreferencesUtils = new PreferencesUtils(this);
		mPreferencesUtils = new PreferencesUtils(MyBaseActivity.this);
		// The stored list may be null when nothing has been saved; an empty list is used instead
		// so size checks and the adapter never see null.
		mGlobalAdLists = mPreferencesUtils.getGlobalAdList();
		if (null == mGlobalAdLists) {
			mGlobalAdLists = new ArrayList<Ad>();
		}
		GlobalImageSize = mGlobalAdLists.size();
	}

	/**
	 * 初始化全局广告位置
	 */
	private void initGlobalView() {
		mGlobalRl = (RelativeLayout) findViewById(R.id.global_ad);
		mGlobalRl.setVisibility(View.VISIBLE);
		mGlobalVp = (ViewPager) this.findViewById(R.id.vp_global_ad);
		mGlobalIndicateView = (ViewGroup) this.findViewById(R.id.ll_global_ad);
		mGlobalVp.setBackgroundResource(0);
		//广告轮播代码
		mGlobalAdapter = new GlobalAdapter(mGlobalAdLists,
				getSupportFragmentManager());
		// With more than one ad the adapter reports Integer.MAX_VALUE pages, and starting at size
		// * 100 leaves room to swipe backward; with 3 ads the start is item 300, and 300 % 3 = 0,
		// so the first ad shows and matches the first focused dot.
		mGlobalVp.setAdapter(mGlobalAdapter);
		//设置一个中间值
		mGlobalVp.setCurrentItem(GlobalImageSize * 100);
		globalInitIndicateViews(mGlobalAdLists.size());
	}

	/**
	 * 监听全局广告的位置
	 */
	private void initGlobalListen() {
		// Runs before every frame but the flag limits the resize to one pass; the height becomes a
		// sixth of SCREEN_WIDTH, e.g. 1080 / 6 = 180 px, and returning true lets each draw
		// proceed.
		mGlobalRl.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (!mMeasuredThree) {
							Rect rect = new Rect();
							MyBaseActivity.this.getWindow().getDecorView()
									.getWindowVisibleDisplayFrame(rect);
							int statusBarHeight = rect.top;

							mMeasuredThree = true;
							final ViewGroup.LayoutParams layoutParams = mGlobalRl
									.getLayoutParams();
							// 广告高度为屏幕宽度的六分之一
							layoutParams.height = YouShiApplication.SCREEN_WIDTH / 6;
							mGlobalRl.setLayoutParams(layoutParams);
						}
						return true;
					}
				});
		mGlobalVp
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					public void onPageSelected(int position) {
						// Maps the endless position to an ad; with 3 ads, position 301 gives 301 %
						// 3 = 1, so dot 1 gets the focused drawable and every other dot the plain
						// one.
						int localIndex = position % GlobalImageSize;
						for (int i = 0; i < mGlobalIvs.length; i++) {
							mGlobalIvs[localIndex]
									.setBackgroundResource(R.drawable.page_indicator_focused);

							if (localIndex != i) {
								mGlobalIvs[i]
										.setBackgroundResource(R.drawable.page_indicator);
							}
						}
					}

					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
	}

	/**
	 * 初始化全局加载界面完成后的操作
	 */
	private void initGlobalWork() {

	}

	private void globalInitIndicateViews(int size) {
		// A single ad gets no dots and the strip is hidden; any other size rebuilds the strip from
		// scratch.
		if (size != 1) {
			mGlobalIndicateView.removeAllViews();
			mGlobalIvs = new ImageView[size];
			for (int i = 0; i < size; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
				imageView.setPadding(10, 0, 10, 0);
				mGlobalIvs[i] = imageView;
				// The first dot starts focused because the pager's starting item always maps to
				// index 0.
				if (i == 0) {
					mGlobalIvs[i]
							.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					mGlobalIvs[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
				mGlobalIndicateView.addView(mGlobalIvs[i]);
			}

			mGlobalIndicateView.setVisibility(View.VISIBLE);
		} else {
			mGlobalIndicateView.setVisibility(View.GONE);
		}
	}

	/**
	 * Pager adapter that builds a fresh AdFragment for each position, filling it with the ad at
	 * position modulo the ad count.
	 */
	private class GlobalAdapter extends FragmentStatePagerAdapter {
		// 广告集合
		private List<Ad> list;

		/** 广告适配器 **/
		public GlobalAdapter(List<Ad> pAdList,
				FragmentManager pFragmentManager) {
			super(pFragmentManager);
			this.list = pAdList;
		}

		@Override
		public int getCount() {
			// More than one ad gives an effectively endless page count for looping; with one or
			// zero ads the real size is returned and nothing loops.
			return (mGlobalAdLists.size() > 1) ? Integer.MAX_VALUE
					: mGlobalAdLists.size();
		}

		@Override
		public int getItemPosition(Object object) {
			
			// Reporting POSITION_NONE makes the pager drop and rebuild its fragments whenever the
			// data set is marked changed.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			int localIndex = position % GlobalImageSize;
			final AdFragment localAdFragment = AdFragment.newInstance();
			localAdFragment.initContent(this.list.get(localIndex));
			return localAdFragment;
		}
	}

	/**
	 * share dialog
	 */
	protected void ShareDialog(String title, final String msg, final String left,
			final String right, final int whichDialog) {
		// Shows dialog_share anchored to the bottom of the window; the left and right views
		// dismiss the dialog and pass msg and whichDialog to dialogLeft or dialogRight, while the
		// cancel view only dismisses.
		new MyDialog(this, msg) {
			public void DialogFindViewAndDone(Window window,
					final int resource, final Object object,
					final AlertDialog dialog) {
				window.setGravity(Gravity.BOTTOM);
				TextView dialog_title = (TextView) window
						.findViewById(R.id.dialog_title);
				TextView tv_left = (TextView) window.findViewById(R.id.tv_left);
				tv_left.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						MyBaseActivity.this.dialogLeft(msg, whichDialog);
					}
				});
				TextView tv_right = (TextView) window
						.findViewById(R.id.tv_right);
				tv_right.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						MyBaseActivity.this.dialogRight(msg, whichDialog);
					}
				});

				TextView dialog_cancel = (TextView) window
						.findViewById(R.id.dialog_cancel);
				dialog_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			};
		}.showDialog(R.layout.dialog_share);
	}

	/**
	 * 提供一个默认的按钮 点击跳过 或者 完成
	 * 
	 * @param msg
	 * @param whichDialog
	 */
	protected void goOrEnd(final String title, final String msg,
			final String left, final String right, final int whichDialog) {
		// Shows dialog_yes_no with the title taken from the object MyDialog passes in and the two
		// buttons labelled with left and right; each dismisses and forwards msg and whichDialog to
		// the matching hook.
		new MyDialog(this, msg) {

			public void DialogFindViewAndDone(Window window,
					final int resource, final Object object,
					final AlertDialog dialog) {
				TextView dialog_title = (TextView) window
						.findViewById(R.id.dialog_title);
				dialog_title.setText(object.toString());
				TextView tv_left = (TextView) window.findViewById(R.id.tv_left);
				tv_left.setText(left);
				tv_left.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						MyBaseActivity.this.dialogLeft(msg, whichDialog);
					}
				});
				TextView tv_right = (TextView) window
						.findViewById(R.id.tv_right);
				tv_right.setText(right);
				tv_right.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						MyBaseActivity.this.dialogRight(msg, whichDialog);
					}
				});
			};
		}.showDialog(R.layout.dialog_yes_no);
	}

	/**
	 * Hooks for the dialogs' buttons; empty here, so a subclass must override them to act, telling
	 * dialogs apart by whichDialog.
	 */
	public void dialogLeft(String string, int whichDialog) {

	}

	public void dialogRight(String string, int whichDialog) {

	}
}
