/*
 * Shows one company's detail screen: a three-page ViewPager (products, news, contact) with a row
 * of tab buttons above it, plus a back button and a share button. The company arrives as a
 * serializable intent extra and is handed to all three fragments through one shared Bundle.
 * Swiping and tab taps stay in step: tapping a button moves the pager, and selecting a page
 * repaints the button backgrounds. Sharing checks login, then loads the company image and builds
 * web-page share params for a WeChat platform. The platform's result is routed back into
 * handleMessage, which dismisses the progress dialog and shows a notice.
 */
package com.example.youshi.ui.company;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.youshi.R;
import com.example.youshi.Thread.CommonThread;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Company;
import com.example.youshi.manager.ReleaseManager;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.ui.fragment.CompanyInformationFragment;
import com.example.youshi.ui.fragment.CompanyMessageFragment;
import com.example.youshi.ui.fragment.ProductFragment;
import com.example.youshi.ui.personal.MeActivity;
import com.example.youshi.ui.widget.LoadingProgress;
import com.example.youshi.util.NotificationUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements Handler.Callback so that ShareSDK's UIHandler can deliver share results to
 * handleMessage on this instance.
 */
public class CompanyDetailActivity extends MyBaseActivity implements
		Handler.Callback {

	private Button mLeftBtn;
	private Button mRightBtn;
	private TextView mTitleTv;
	private ViewPager mViewPager;
	private LinearLayout mTitleView;
	/**
	 * One button per page title, indexed like the pager pages; built by initPageTitle and
	 * repainted by onPageSelected.
	 */
	private Button[] mButtonViews;// 标题Button

	private ArrayList<String> mPageTitle;
	/**
	 * Index of the selected page, starting at 0 to match the first tab button, which is drawn as
	 * selected.
	 */
	private int mCurrentPage;
	private MyPagerAdapter mMyPagerAdapter;

	private ProductFragment mProductFragment;
	private CompanyMessageFragment mCompanyMessageFragment;
	private CompanyInformationFragment mCompanyInformationFragment;

	private Company mCompany;

	public LoadingProgress mLoadingProgress;// 等待进度条dialog
	public ThreadManager mThreadManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateSpecial(savedInstanceState);
		setContentView(R.layout.activity_company_detail);
		if (YouShiApplication.openGlobalAd)
			initGlobal();
		// init runs after setContentView because initView looks up views in that layout.
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// ShareSDK is initialised here, before the share button can be pressed, because share
		// later asks it for a platform by name.
		ShareSDK.initSDK(this);
		getIntentMessage();
		// initObject must run before initView: initView installs mMyPagerAdapter and sizes the tab
		// row from mPageTitle, and both are created in initObject.
		initObject();
		initView();
		initListen();
	}

	/**
	 * 获取传递的数据
	 */
	public void getIntentMessage() {
		// The starting intent must carry a Company under "company"; if it doesn't, mCompany is
		// null and initObject fails at mCompany.id.
		mCompany = (Company) getIntent().getSerializableExtra("company");
	}

	/**
	 * 初始化对象
	 */
	public void initObject() {
		mThreadManager = new ThreadManager();
		mLoadingProgress = new LoadingProgress(this, "");
		mCurrentPage = 0;
		mPageTitle = new ArrayList<String>();
		mProductFragment = new ProductFragment();
		mCompanyMessageFragment = new CompanyMessageFragment();
		mCompanyInformationFragment = new CompanyInformationFragment();
		// 添加传递的数据
		Bundle localBundle = new Bundle();
		localBundle.putInt("company_id", mCompany.id);
		localBundle.putSerializable("company", mCompany);
		mProductFragment.setArguments(localBundle);
		mCompanyMessageFragment.setArguments(localBundle);
		mCompanyInformationFragment.setArguments(localBundle);
		// 初始化fragment title
		mPageTitle.add("产品");
		mPageTitle.add("资讯");
		mPageTitle.add("联系方式");
		// The page count comes from mPageTitle, so the three titles above give three pages;
		// getItem returns the contact fragment for any position past 1.
		mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
	}

	/**
	 * 初始化视图
	 */
	public void initView() {
		mLeftBtn = (Button) findViewById(R.id.btn_left);
		mTitleTv = (TextView) findViewById(R.id.tv_middle);
		mTitleTv.setText("企业官网");
		mRightBtn = (Button) findViewById(R.id.btn_right);
		mRightBtn.setText("分享");
		mRightBtn.setVisibility(View.VISIBLE);
		mViewPager = (ViewPager) findViewById(R.id.vp);
		mViewPager.setAdapter(mMyPagerAdapter);
		mTitleView = (LinearLayout) findViewById(R.id.page_title);
		initPageTitle(mPageTitle.size());
	}

	/**
	 * 初始化监听器
	 */
	public void initListen() {
		// 点击分享
		mRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An id of 0 counts as not logged in: the user gets a notice and is sent to
				// MeActivity instead of the share dialog.
				if (YouShiApplication.mUseInfo.getId() == 0) {
					NotificationUtil.showNotification("请登录再分享");
					Intent completeIntent = new Intent();
					completeIntent.setClass(CompanyDetailActivity.this,
							MeActivity.class);
					startActivity(completeIntent);
				} else {
					ShareDialog("", "", "", "", 1);
				}
			}

		});

		// 点击返回
		mLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 页面切换监听
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				ReleaseManager.printLog("chj_onPageSelected",
						String.valueOf(position));
				// Every button is first painted selected, then all but the one at position are
				// reset to normal; e.g. for position 2 of 3, buttons 0 and 1 end normal and button
				// 2 stays selected.
				for (int i = 0; i < mButtonViews.length; i++) {
					mButtonViews[i]
							.setBackgroundResource(R.drawable.page_title_selected);
					if (position != i)
						mButtonViews[i]
								.setBackgroundResource(R.drawable.page_title_normal);
				}
				mCurrentPage = position;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Serves the fragments created in initObject rather than new ones, so each page keeps the same
	 * instance and arguments.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mPageTitle.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 gives products, 1 gives news, and any other position gives the contact
			// fragment.
			return (position == 0) ? mProductFragment
					: ((position == 1) ? mCompanyMessageFragment
							: mCompanyInformationFragment);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}

		/**
		 * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged,
		 * so pages are rebuilt rather than kept.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * Click handler bound to one tab index; moving the pager fires onPageSelected, which then
	 * repaints the buttons.
	 */
	public class PageViewTitleClickListen implements View.OnClickListener {

		private int index = 0;

		public PageViewTitleClickListen(int pIndex) {
			this.index = pIndex;
		}

		@Override
		public void onClick(View v) {
			// An index at or beyond the adapter's count is ignored, so a button whose page doesn't
			// exist does nothing.
			if (index < mMyPagerAdapter.getCount())
				mViewPager.setCurrentItem(index); // 当前逻辑页面
		}
	}

	/**
	 * Codes used as Message.what; handleMessage checks only MSG_COMPLETE and MSG_ERROR, and any
	 * other code goes to its cancel branch.
	 */
	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CALLBACK = 2;// 分享回调
	private static final int MSG_CANCEL_NOTIFY = 3;// 分享取消
	private static final int MSG_COMPLETE = 4;// 分享完成
	private static final int MSG_ERROR = 5;// 分享错误
	private static final int MSG_CANCEL = 6;// 分享取消

	// 分享到哪里
	public void share(String NAME) {
		mLoadingProgress.showProgressDialog();
		Log.e("shareshare", mCompany.toString());

		new CommonThread() {
			@Override
			public void runcontent(Thread mThread, Handler handler) {
				// Loads the company image synchronously from the API's base URL plus the company's
				// image path; the bitmap, which may be null, goes through the supplied handler as
				// msg.obj.
				Bitmap bitmap = YouShiApplication.imageLoader
						.loadImageSync(YouShiApplication.getInstance()
								.getHttpApi().yuming_url + mCompany.getImg());
				Log.e(getClass().toString(), YouShiApplication.getInstance()
						.getHttpApi().yuming_url + mCompany.getImg());
				Message msg = new Message();
				msg.obj = bitmap;
				handler.sendMessage(msg);
			}

			@Override
			public void handlercontent(Message msg) {
				String url = "http://www.company-site.example/Website.php/Index/company/"
						+ mCompany.getId();
				// Shared as a web page, with the company name as title, its intro as text and the
				// company page URL as the link.
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setTitle(mCompany.getName());
				sp.setText(mCompany.getIntro());
				sp.setImageData(BitmapFactory.decodeResource(getResources(),
						R.drawable.youshilogo));
				if (msg.obj == null) {
					Log.e("msg.obj", "msg.obj null null");
				} else {
					Log.e("msg.obj", msg.obj.toString());
				}
				// This replaces the logo set above with the downloaded company image, when it loaded.
				if (msg.obj != null) {
					sp.setImageData((Bitmap) msg.obj);
				}
				sp.setUrl(url);
				Platform sharePlatform = ShareSDK.getPlatform(NAME);
				// Each callback wraps its result in a Message with its own what code, arg1 1, 2 or
				// 3 and arg2 the action, then posts it through UIHandler with this activity as the
				// callback so that handleMessage receives it.
				sharePlatform.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> stringObjectHashMap) {
						Message msg = new Message();
						msg.what = MSG_COMPLETE;
						msg.arg1 = 1;
						msg.arg2 = action;
						msg.obj = platform;
						UIHandler.sendMessage(msg, CompanyDetailActivity.this);
					}

					@Override
					public void onError(Platform platform, int action,
							Throwable throwable) {
						Message msg = new Message();
						msg.what = MSG_ERROR;
						msg.arg1 = 2;
						msg.arg2 = action;
						msg.obj = throwable;
						UIHandler.sendMessage(msg, CompanyDetailActivity.this);

						ShareSDK.logDemoEvent(4, platform);
					}

					@Override
					public void onCancel(Platform platform, int action) {
						Message msg = new Message();
						msg.what = MSG_CANCEL;
						msg.arg1 = 3;
						msg.arg2 = action;
						msg.obj = platform;
						UIHandler.sendMessage(msg, CompanyDetailActivity.this);
					}
				});
				sharePlatform.share(sp);
			}

		}.start();
	}

	@Override
	public void dialogLeft(String message, int function) {
		// The left dialog choice shares to the WeChat friends platform.
		share(Wechat.NAME);
	}

	@Override
	public void dialogRight(String message, int function) {
		// The right dialog choice shares to the WeChat Moments platform.
		share(WechatMoments.NAME);
	}

	/**
	 * 初始化标题
	 * 
	 * @param size
	 */
	public void initPageTitle(int size) {
		// Clearing the row first lets this run again without leaving duplicate buttons.
		mTitleView.removeAllViews();
		mButtonViews = new Button[size];
		for (int i = 0; i < size; i++) {
			Button mButtonView = new Button(CompanyDetailActivity.this);
			// Zero width with weight 1 splits the row evenly; with three titles, each button gets
			// a third.
			mButtonView.setLayoutParams(new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			mButtonViews[i] = mButtonView;
			// Only the first button starts selected, matching the initial mCurrentPage of 0.
			if (i == 0)
				mButtonViews[i]
						.setBackgroundResource(R.drawable.page_title_selected);
			else
				mButtonViews[i]
						.setBackgroundResource(R.drawable.page_title_normal);
			// size must not exceed mPageTitle.size(), because each button takes its text from that
			// list.
			mButtonViews[i].setText(mPageTitle.get(i));
			mButtonViews[i].setTextColor(getResources().getColor(
					R.color.font_gray));
			mButtonViews[i].setOnClickListener(new PageViewTitleClickListen(i));
			mTitleView.addView(mButtonViews[i]);
			ReleaseManager.printLog("chj", "initPageTitle");
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		// On success the notice is shown and the progress dialog dismissed before a ThreadManager
		// task is started.
		if (message.what == MSG_COMPLETE) {
			NotificationUtil.showNotification("分享成功");
			mLoadingProgress.progressDismiss();
			mThreadManager.startMultThread(this, false, new ThreadManager.ResultListen() {

				@Override
				public MyHttpResponse onThreadRunning() {
					return null;
				}

				@Override
				public void returnSuccess(MyHttpResponse pHttpResponse) {

				}

				@Override
				public void returnError(MyHttpResponse pHttpResponse) {

				}

				@Override
				public void returnNull() {

				}
			});
		} else if (message.what == MSG_ERROR) {
			// For MSG_ERROR, message.obj holds the Throwable from onError, and its text is
			// appended to the failure notice.
			Throwable throwable = (Throwable) message.obj;
			NotificationUtil.showNotification("分享失败" + throwable.toString());
			mLoadingProgress.progressDismiss();
		} else {
			// Any other what, including MSG_CANCEL, is reported as a cancelled share.
			NotificationUtil.showNotification("分享取消");
			mLoadingProgress.progressDismiss();
		}
		return false;
	}
}
