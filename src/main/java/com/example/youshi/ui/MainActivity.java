/*
 * Builds the home screen and keeps it current from the network. onCreate records the screen size,
 * then init runs initObject, initView, initListen and initWork in that order, because the views
 * need the adapters and the requests need the views. The ad lists start from the copies kept in
 * preferences and are shared by reference with their AdAdapter and AdPageChangeListen, so each
 * request callback clears and refills a list and then calls showAd. The categories, the badge
 * flags and the update check are refreshed by their own background requests, each independent of
 * the others.
 */
package com.example.youshi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Ad;
import com.example.youshi.bean.CompanyCategory;
import com.example.youshi.bean.SystemNew;
import com.example.youshi.manager.AppManager;
import com.example.youshi.manager.AppUpdateManage;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetCompanyAdRes;
import com.example.youshi.net.httpRes.GetCompanyCategoryRes;
import com.example.youshi.net.httpRes.GetContactNewTipRes;
import com.example.youshi.net.httpRes.GetSystemNewRes;
import com.example.youshi.net.httpRes.HostAdRes;
import com.example.youshi.ui.company.CompanyListActivity;
import com.example.youshi.ui.fragment.AdFragment;
import com.example.youshi.ui.message.MessageActivity;
import com.example.youshi.ui.personal.MeActivity;
import com.example.youshi.ui.product.ProductActivity;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.PreferencesUtils;
import com.example.youshi.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the home and company ads, the company categories and the bottom bar that opens the
 * other tab screens.
 */
public class MainActivity extends MyBaseActivity {

	/**
	 * 首页广告
	 */
	private ViewPager mHomeAdVp;
	private ViewGroup mHomeAdIndicateView;
	private List<Ad> mHomeAdList;
	private AdAdapter mHomeAdAdapter;

	/**
	 * 企业广告
	 */
	private ViewPager mCompanyAdVp;
	private ViewGroup mCompanyAdIndicateView;
	private List<Ad> mCompanyAdList;
	private AdAdapter mCompanyAdAdapter;

	/**
	 * 企业分类
	 */
	private GridView mCategoryGv;
	private List<CompanyCategory> mCompanyCategoryList;
	private CategoryAdapter mCategoryAdapter;

	/**
	 * 底部标签: 资讯, 产品, 我的
	 */
	private TextView mMessageTv;
	private TextView mProductTv;
	private RelativeLayout mMeRl;

	/**
	 * 新的标签
	 */
	private ImageView mNewFlagIv;

	public ThreadManager mThreadManager;
	public PreferencesUtils mPreferencesUtils;
	/**
	 * Prefix that every category image path is joined to.
	 */
	public String mBaseUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The screen size is filled first: the global ad strip, ProductActivity's grid and the
		// image pages read it, and nothing else sets it.
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		YouShiApplication.SCREEN_WIDTH = localDisplayMetrics.widthPixels;
		YouShiApplication.SCREEN_HEIGHT = localDisplayMetrics.heightPixels;
		setContentView(R.layout.activity_main);
		init();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Back on the hub leaves the app: every screen still open is finished.
	 */
	@Override
	public void onBackPressed() {
		AppManager.AppExit();
	}

	/**
	 * 初始化
	 */
	private void init() {
		initObject();
		initView();
		initListen();
		initWork();
	}

	/**
	 * 初始化各种对象
	 */
	private void initObject() {
		mThreadManager = new ThreadManager();
		mPreferencesUtils = new PreferencesUtils(this);
		mBaseUrl = YouShiApplication.getInstance().getHttpApi().base_url;
		// The ads kept from the last reply are shown until the new reply comes.
		mHomeAdList = mPreferencesUtils.getHostAdList();
		// On a first launch nothing is stored, so an empty list is used instead; it must still be
		// a real list, because the adapters and listeners keep this exact object.
		if (null == mHomeAdList) {
			mHomeAdList = new ArrayList<Ad>();
		}
		mCompanyAdList = mPreferencesUtils.getCompanyAdList();
		if (null == mCompanyAdList) {
			mCompanyAdList = new ArrayList<Ad>();
		}
		// Categories are never cached, so the grid stays empty until getCompanyCategory answers.
		mCompanyCategoryList = new ArrayList<CompanyCategory>();
		mHomeAdAdapter = new AdAdapter(mHomeAdList, getSupportFragmentManager());
		mCompanyAdAdapter = new AdAdapter(mCompanyAdList,
				getSupportFragmentManager());
		mCategoryAdapter = new CategoryAdapter();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		mHomeAdVp = (ViewPager) findViewById(R.id.vp_home_ad);
		mHomeAdIndicateView = (ViewGroup) findViewById(R.id.ll_home_ad);
		mCompanyAdVp = (ViewPager) findViewById(R.id.vp_company_ad);
		mCompanyAdIndicateView = (ViewGroup) findViewById(R.id.ll_company_ad);
		mCategoryGv = (GridView) findViewById(R.id.gv_company_category);
		mMessageTv = (TextView) findViewById(R.id.tv_tab_message);
		mProductTv = (TextView) findViewById(R.id.tv_tab_product);
		mMeRl = (RelativeLayout) findViewById(R.id.rl_tab_me);
		mNewFlagIv = (ImageView) findViewById(R.id.iv_new_flag);

		mHomeAdVp.setAdapter(mHomeAdAdapter);
		mCompanyAdVp.setAdapter(mCompanyAdAdapter);
		mCategoryGv.setAdapter(mCategoryAdapter);
		// Shows the cached ads at once; showAd reads back the adapters set just above.
		showAd(mHomeAdVp, mHomeAdIndicateView, mHomeAdList);
		showAd(mCompanyAdVp, mCompanyAdIndicateView, mCompanyAdList);
	}

	/**
	 * 初始化监听器
	 */
	private void initListen() {
		// Each listener holds the same list object as its adapter, which is why the callbacks
		// refill a list instead of replacing it.
		mHomeAdVp.setOnPageChangeListener(new AdPageChangeListen(mHomeAdList,
				mHomeAdIndicateView));
		mCompanyAdVp.setOnPageChangeListener(new AdPageChangeListen(
				mCompanyAdList, mCompanyAdIndicateView));

		mCategoryGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The extra names are the ones CompanyListActivity reads.
				Intent intent = new Intent();
				// position indexes mCompanyCategoryList directly, the same list CategoryAdapter
				// draws from, so each cell opens its own category.
				intent.putExtra("category_id", mCompanyCategoryList.get(position)
						.getId());
				intent.putExtra("category_name",
						mCompanyCategoryList.get(position).getName());
				intent.setClass(MainActivity.this, CompanyListActivity.class);
				startActivity(intent);
			}
		});

		mMessageTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, MessageActivity.class);
				startActivity(intent);
			}
		});

		mProductTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, ProductActivity.class);
				startActivity(intent);
			}
		});

		mMeRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, MeActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化操作
	 */
	private void initWork() {
		// openGlobalAd runs first, so a tapped splash ad opens before any of the requests below
		// return.
		openGlobalAd();
		getHomeAd();
		getCompanyAd();
		getCompanyCategory();
		getNewTip();
		// The mode only travels back as arg1 of the result message.
		AppUpdateManage.getInstance(this).updateCheck(0);
	}

	/**
	 * SecondActivity stores the tapped splash ad and sets the flag to 1: the ad opens here once,
	 * as AdFragment opens it.
	 */
	private void openGlobalAd() {
		// The flag is cleared before anything opens, so a later onCreate of this screen does not
		// open the same ad again.
		if (mPreferencesUtils.getIsOpenGlobalAd() == 1) {
			mPreferencesUtils.setIsOpenGlobalAd(0);
			Ad localAd = mPreferencesUtils.getGlobalAd();
			// Class 1 leads to the company page with company_id; any other class leads to the
			// message page with info_id passed as message_id.
			if (localAd.getTypeClass() == 1) {
				Intent intent = new Intent();
				intent.putExtra("company_id", localAd.getCompany_id());
				intent.setClass(this, CompanyAdDetailActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("message_id", localAd.getInfo_id());
				intent.setClass(this, MessageAdDetailActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Fetches the home ads. On success the new list is stored for the next launch, then copied
	 * into mHomeAdList in place and shown. An error keeps the cached ads on screen, and a null
	 * reply only shows a network-error notice.
	 */
	private void getHomeAd() {
		mThreadManager.startMultThread(this, false,
				new ThreadManager.ResultListen() {
					@Override
					public MyHttpResponse onThreadRunning() {
						return YouShiApplication.getInstance().getHttpApi()
								.getHomeAd();
					}

					@Override
					public void returnSuccess(MyHttpResponse pHttpResponse) {
						HostAdRes localHostAdRes = (HostAdRes) pHttpResponse.retObject;
						mPreferencesUtils.setHostAdList(localHostAdRes.mAdList);
						// clear and addAll keep the list object that mHomeAdAdapter and the page
						// listener hold; assigning a new list would leave them on the old one.
						mHomeAdList.clear();
						mHomeAdList.addAll(localHostAdRes.mAdList);
						showAd(mHomeAdVp, mHomeAdIndicateView, mHomeAdList);
					}

					@Override
					public void returnError(MyHttpResponse pHttpResponse) {
					}

					@Override
					public void returnNull() {
						NotificationUtil.showNotification("网络异常");
					}
				});
	}

	/**
	 * Same flow as getHomeAd, for the company ad pager and its stored copy.
	 */
	private void getCompanyAd() {
		mThreadManager.startMultThread(this, false,
				new ThreadManager.ResultListen() {
					@Override
					public MyHttpResponse onThreadRunning() {
						return YouShiApplication.getInstance().getHttpApi()
								.getCompanyAd();
					}

					@Override
					public void returnSuccess(MyHttpResponse pHttpResponse) {
						GetCompanyAdRes localCompanyAdRes = (GetCompanyAdRes) pHttpResponse.retObject;
						mPreferencesUtils.setCompanyAdList(localCompanyAdRes.mAdList);
						mCompanyAdList.clear();
						mCompanyAdList.addAll(localCompanyAdRes.mAdList);
						showAd(mCompanyAdVp, mCompanyAdIndicateView, mCompanyAdList);
					}

					@Override
					public void returnError(MyHttpResponse pHttpResponse) {
					}

					@Override
					public void returnNull() {
						NotificationUtil.showNotification("网络异常");
					}
				});
	}

	/**
	 * Fetches the categories; nothing is stored, and an error leaves the grid as it was.
	 */
	private void getCompanyCategory() {
		mThreadManager.startMultThread(this, false,
				new ThreadManager.ResultListen() {
					@Override
					public MyHttpResponse onThreadRunning() {
						return YouShiApplication.getInstance().getHttpApi()
								.getCompanyClass();
					}

					@Override
					public void returnSuccess(MyHttpResponse pHttpResponse) {
						GetCompanyCategoryRes localCategoryRes = (GetCompanyCategoryRes) pHttpResponse.retObject;
						// Replacing the field works here because CategoryAdapter and the click
						// listener read mCompanyCategoryList on every call instead of holding
						// their own reference.
						mCompanyCategoryList = localCategoryRes.mCompanyCategoryList;
						mCategoryAdapter.notifyDataSetChanged();
					}

					@Override
					public void returnError(MyHttpResponse pHttpResponse) {
					}

					@Override
					public void returnNull() {
						NotificationUtil.showNotification("网络异常");
					}
				});
	}

	/**
	 * Sets the two flags MeActivity's badge reads: unread contact messages of a logged-in user and
	 * system notices not yet opened in SystemNewFragment.
	 */
	private void getNewTip() {
		// The contact tip is requested only for a logged-in user with a nonzero id; otherwise the
		// stored contact flag is left unchanged.
		if (YouShiApplication.mUseInfo != null
				&& YouShiApplication.mUseInfo.getId() != 0) {
			// Copied into a final local so the request uses the id seen now, even if mUseInfo
			// changes before the request runs.
			final int localUserId = YouShiApplication.mUseInfo.getId();
			mThreadManager.startMultThread(this, false,
					new ThreadManager.ResultListen() {
						@Override
						public MyHttpResponse onThreadRunning() {
							return YouShiApplication.getInstance().getHttpApi()
									.getContactNewTip(localUserId);
						}

						@Override
						public void returnSuccess(MyHttpResponse pHttpResponse) {
							GetContactNewTipRes localTipRes = (GetContactNewTipRes) pHttpResponse.retObject;
							mPreferencesUtils.setContactTip(localTipRes.flag);
							// Each callback redraws the badge from both stored flags, so the two
							// replies can arrive in either order.
							initNewFlag();
						}

						@Override
						public void returnError(MyHttpResponse pHttpResponse) {
						}

						@Override
						public void returnNull() {
							NotificationUtil.showNotification("网络异常");
						}
					});
		}

		mThreadManager.startMultThread(this, false,
				new ThreadManager.ResultListen() {
					@Override
					public MyHttpResponse onThreadRunning() {
						// Only the notices in this single reply are compared; a notice not in it
						// cannot raise the badge.
						return YouShiApplication.getInstance().getHttpApi()
								.getSystemNew(1, 20);
					}

					@Override
					public void returnSuccess(MyHttpResponse pHttpResponse) {
						GetSystemNewRes localSystemNewRes = (GetSystemNewRes) pHttpResponse.retObject;
						// SystemNewFragment keeps each read id followed by "&&&".
						String news = "&&&" + Utils.getSystemNew();
						int systemTip = 0;
						for (SystemNew localSystemNew : localSystemNewRes.mSystemNewList) {
							// The leading "&&&" lets the first id match as well: a stored
							// "5&&&7&&&" becomes "&&&5&&&7&&&", so id 7 is found as "&&&7&&&"
							// while id 57 is not.
							if (!news.contains("&&&" + String.valueOf(localSystemNew
									.getMsg_id()) + "&&&")) {
								// One unread notice is enough. The flag is 0 only when every
								// notice in the reply was read, which includes an empty reply.
								systemTip = 1;
							}
						}
						mPreferencesUtils.setSystemTip(systemTip);
						initNewFlag();
					}

					@Override
					public void returnError(MyHttpResponse pHttpResponse) {
					}

					@Override
					public void returnNull() {
						NotificationUtil.showNotification("网络异常");
					}
				});
	}

	/**
	 * The same badge as MeActivity's: shown when either flag is 1.
	 */
	private void initNewFlag() {
		int contactFlag = mPreferencesUtils.getContactTip();
		int systemFlag = mPreferencesUtils.getSystemTip();
		if (contactFlag == 1 || systemFlag == 1) {
			mNewFlagIv.setVisibility(View.VISIBLE);
		} else {
			mNewFlagIv.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the pages and the dots of one ad pager after its list changed, and starts in the
	 * middle as MyBaseActivity's strip does.
	 */
	private void showAd(ViewPager pViewPager, ViewGroup pIndicateView,
			List<Ad> pAdList) {
		((AdAdapter) pViewPager.getAdapter()).notifyDataSetChanged();
		// Starting at size × 100 lets the user swipe backward as well as forward, and it lands on
		// a remainder of 0: with 3 ads, page 300 shows ad 0, which matches the focused first dot.
		pViewPager.setCurrentItem(pAdList.size() * 100);
		initIndicateViews(pIndicateView, pAdList.size());
	}

	/**
	 * One dot per ad, the first focused; with one ad the row is hidden.
	 */
	private void initIndicateViews(ViewGroup pIndicateView, int size) {
		// With zero ads the old dots are removed and the empty row is shown; with one ad the row
		// is hidden but its old dots are kept.
		if (size != 1) {
			pIndicateView.removeAllViews();
			for (int i = 0; i < size; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
				imageView.setPadding(10, 0, 10, 0);
				if (i == 0) {
					imageView.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					imageView.setBackgroundResource(R.drawable.page_indicator);
				}
				pIndicateView.addView(imageView);
			}
			pIndicateView.setVisibility(View.VISIBLE);
		} else {
			pIndicateView.setVisibility(View.GONE);
		}
	}

	/**
	 * Moves the focused dot to the ad of the selected page, using the same list and dot row that
	 * showAd updates.
	 */
	private class AdPageChangeListen implements ViewPager.OnPageChangeListener {
		private List<Ad> list;
		private ViewGroup indicateView;

		public AdPageChangeListen(List<Ad> pAdList, ViewGroup pIndicateView) {
			this.list = pAdList;
			this.indicateView = pIndicateView;
		}

		public void onPageSelected(int position) {
			// The virtual position maps back to a real ad: with 3 ads, position 301 gives 1.
			int localIndex = position % list.size();
			for (int i = 0; i < indicateView.getChildCount(); i++) {
				if (localIndex == i) {
					indicateView.getChildAt(i).setBackgroundResource(
							R.drawable.page_indicator_focused);
				} else {
					indicateView.getChildAt(i).setBackgroundResource(
							R.drawable.page_indicator);
				}
			}
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * The pager adapter of MyBaseActivity's strip, for a list given to it.
	 */
	private class AdAdapter extends FragmentStatePagerAdapter {
		// 广告集合
		private List<Ad> list;

		public AdAdapter(List<Ad> pAdList,
				FragmentManager pFragmentManager) {
			super(pFragmentManager);
			this.list = pAdList;
		}

		@Override
		public int getCount() {
			// More than one ad gives a practically endless swipe; otherwise the count is 0 or 1.
			return (list.size() > 1) ? Integer.MAX_VALUE : list.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop every page and call getItem again, so
			// the pages pick up a refilled list instead of keeping fragments for the old ads.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is only called while getCount is above 0, so this never divides by zero;
			// with 2 ads, position 201 gives ad 1.
			int localIndex = position % list.size();
			final AdFragment localAdFragment = AdFragment.newInstance();
			// Each page gets a fresh AdFragment, and initContent gives it the ad to show.
			localAdFragment.initContent(list.get(localIndex));
			return localAdFragment;
		}
	}

	/**
	 * Draws the category grid from the current mCompanyCategoryList, which it reads on every call.
	 */
	private class CategoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCompanyCategoryList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New cells are inflated and their views cached in a ViewHolder tag; recycled cells
			// reuse that tag and skip findViewById.
			if (convertView == null) {
				convertView = View.inflate(MainActivity.this,
						R.layout.item_product_gv, null);
				holder = new ViewHolder();
				holder.localImageView = (ImageView) convertView
						.findViewById(R.id.dish_picture);
				holder.localTextView = (TextView) convertView
						.findViewById(R.id.product_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Three columns of square pictures with a 15 px margin each.
			ViewGroup.LayoutParams param = holder.localImageView.getLayoutParams();
			// On a screen 1080 px wide this gives 1080 / 3 - 15 = 345 px, and the height is set to
			// the same value.
			param.width = YouShiApplication.SCREEN_WIDTH / 3 - 15;
			param.height = param.width;

			holder.localTextView.setText(mCompanyCategoryList.get(position)
					.getName());
			// The default picture is set first, so a recycled cell does not show the previous
			// category's image while the new one loads.
			holder.localImageView.setImageResource(R.drawable.default_pic);
			// Category img values are paths relative to mBaseUrl; trim removes surrounding spaces
			// before the two are joined.
			YouShiApplication.imageLoader.displayImage(mBaseUrl
					+ mCompanyCategoryList.get(position).getImg().trim(),
					holder.localImageView, YouShiApplication.defaultOptions);
			return convertView;
		}

		public class ViewHolder {
			public ImageView localImageView;
			public TextView localTextView;
		}
	}
}
