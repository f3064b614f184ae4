/*
 * Shows the companies of one category in a two-page ViewPager, recommended and nearby, under a row
 * of tab buttons, with the category name as the screen title. The category id and name come from
 * the starting intent, and the id reaches both fragments through one shared Bundle. Tab taps move
 * the pager and page selection repaints the tabs, so the two stay in step.
 */
package com.example.youshi.ui.company;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.manager.ReleaseManager;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.ui.fragment.NearbyCompanyFragment;
import com.example.youshi.ui.fragment.RecommendCompanyFragment;

import java.util.ArrayList;

/**
 * @Title: CompanyListActivity.java
 * @Package com.example.youshi.ui.company
 * @Description: 企业列表(推荐,附近)
 */
public class CompanyListActivity extends MyBaseActivity {

	private Button mLeftBtn;
	private TextView mTitleTv;
	private ViewPager mViewPager;
	private LinearLayout mTitleView;
	private Button[] mButtonViews;// 标题Button

	private ArrayList<String> mPageTitle;
	private int mCurrentPage;
	private MyPagerAdapter mMyPagerAdapter;

	private RecommendCompanyFragment mRecommendCompanyFragment;
	private NearbyCompanyFragment mNearbyCompanyFragment;// 附近、推荐企业fragment
	private int categoryId;// 类型Id
	private String categoryName;// 类型名称

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set and init run before super.onCreate, so the views are found and the
		// pager is set up before the base class's onCreate.
		setContentView(R.layout.activity_company_list);
		init();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化
	 */
	private void init() {
		getIntentMessage();
		// initObject must run before initView, which needs the adapter and the title list created
		// there.
		initObject();
		initView();
		initListen();

	}

	/**
	 * 获取传递的数据
	 */
	public void getIntentMessage() {
		// Defaults to 0 when the intent has no category_id; category_name may be null, and it is
		// shown as the title unchanged.
		categoryId = getIntent().getIntExtra("category_id", 0);
		categoryName = getIntent().getStringExtra("category_name");
	}

	/**
	 * 初始化对象
	 */
	public void initObject() {
		mCurrentPage = 0;
		mPageTitle = new ArrayList<String>();

		mRecommendCompanyFragment = new RecommendCompanyFragment();
		mNearbyCompanyFragment = new NearbyCompanyFragment();
		// 添加传递的数据
		Bundle localBundle = new Bundle();
		localBundle.putInt("category_id", categoryId);
		mRecommendCompanyFragment.setArguments(localBundle);
		mNearbyCompanyFragment.setArguments(localBundle);
		// 初始化fragment title
		mPageTitle.add("推荐企业");
		mPageTitle.add("附近企业");
		// Two titles give two pages; getItem maps position 0 to the recommended fragment and any
		// other position to the nearby one.
		mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
	}

	/**
	 * 初始化视图
	 */
	public void initView() {
		mLeftBtn = (Button) findViewById(R.id.btn_left);
		// The back button is made visible explicitly because it finishes this screen.
		mLeftBtn.setVisibility(View.VISIBLE);
		mTitleTv = (TextView) findViewById(R.id.tv_middle);
		mTitleTv.setText(categoryName);
		mViewPager = (ViewPager) findViewById(R.id.vp);
		mViewPager.setAdapter(mMyPagerAdapter);
		mTitleView = (LinearLayout) findViewById(R.id.page_title);
		initPageTitle(mPageTitle.size());
	}

	/**
	 * 初始化监听器
	 */
	public void initListen() {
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
				// All buttons are painted selected, then every one except position is reset; e.g.
				// position 1 leaves button 0 normal and button 1 selected.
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
			// Position 0 returns the recommended fragment and every other position the nearby one,
			// always as the instances made in initObject.
			return (position == 0) ? mRecommendCompanyFragment
					: mNearbyCompanyFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
			// existing ones.
			return POSITION_NONE;
		}
	}

	/**
	 * Bound to one tab index; setting the pager's item fires onPageSelected, which repaints the
	 * buttons.
	 */
	public class PageViewTitleClickListen implements View.OnClickListener {

		private int index = 0;

		public PageViewTitleClickListen(int pIndex) {
			this.index = pIndex;
		}

		@Override
		public void onClick(View v) {
			// An index at or beyond the adapter's count is ignored.
			if (index < mMyPagerAdapter.getCount())
				mViewPager.setCurrentItem(index); // 当前逻辑页面
		}
	}

	/**
	 * 初始化标题
	 * 
	 * @param size
	 */
	public void initPageTitle(int size) {
		// The row is cleared first, so a repeat call leaves no duplicate buttons.
		mTitleView.removeAllViews();
		mButtonViews = new Button[size];
		for (int i = 0; i < size; i++) {
			Button mButtonView = new Button(CompanyListActivity.this);
			// Zero width with weight 1 splits the row evenly; with two titles, each button takes
			// half.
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
			mButtonViews[i].setText(mPageTitle.get(i));
			mButtonViews[i].setTextColor(getResources().getColor(
					R.color.font_gray));
			mButtonViews[i].setOnClickListener(new PageViewTitleClickListen(i));
			mTitleView.addView(mButtonViews[i]);
			ReleaseManager.printLog("chj", "initPageTitle");
		}
	}
}
