/*
 * Company detail screen with three tabs (products, news, contact), each a fragment given the
 * "company_id" extra, shown in a ViewPager under a row of title buttons. onCreate runs
 * getIntentMessage, initObject, initView and initListen in that order. The fragments, titles and
 * adapter must exist before the ViewPager gets the adapter, and mButtonViews must be filled before
 * page changes restyle it. Clicking a title button moves the pager to that page, and selecting a
 * page highlights the matching button and records mCurrentPage.
 */
package com.example.youshi.ui;

import android.annotation.SuppressLint;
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
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.manager.ReleaseManager;
import com.example.youshi.ui.fragment.CompanyInformationFragment;
import com.example.youshi.ui.fragment.CompanyMessageFragment;
import com.example.youshi.ui.fragment.ProductFragment;

import java.util.ArrayList;

/**
 * 企业官网广告
 *
 */
@SuppressLint("NewApi")
public class CompanyAdDetailActivity extends MyBaseActivity {
	/**ViewPager*/
	private ViewPager mViewPager;
	/**PageViewTitle*/
	private LinearLayout mTitleView;
	/**Pager页面Title*/
	private ArrayList<String> mPageTitle;
	/**ViewPager适配器*/
	private MyPagerAdapter mMyPagerAdapter;
	/**当前页面*/
	private int mCurrentPage;
	/**Button数组*/
	private Button[] mButtonViews;
	/**返回按钮*/
	private Button mLeftBtn;
	/**标题文本*/
	private TextView mTitleTv;
	
	/**企业ID*/
	private int mCompanyId;
	/**商品信息*/
	private ProductFragment mProductFragment;
	/**企业事迹*/
	private CompanyMessageFragment mCompanyMessageFragment;
	/**企业信息*/
	private CompanyInformationFragment mCompanyInformationFragment;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateSpecial(savedInstanceState);
		setContentView(R.layout.activity_company_ad);
		
		//设置全局广告
		if( YouShiApplication.openGlobalAd)
		{
			 initGlobal();
		}
		
		//初始化
		init();
	}
	
	/**
	 * 初始化数据
	 */
	private void init()
	{
		getIntentMessage();
		initObject();
		initView();
		initListen();
	}
	
	/**
	 * 获取Intent信息
	 */
	public void getIntentMessage()
	{
		// A missing extra gives company id 0, which is still passed to every fragment.
		mCompanyId = getIntent().getIntExtra("company_id", 0);
	}
	
	/**
	 * 初始化Object
	 */
	public void initObject()
	{
		mCurrentPage = 0;
		mPageTitle = new ArrayList<String>();
		mProductFragment = new ProductFragment(); 
		mCompanyMessageFragment =new CompanyMessageFragment();
		mCompanyInformationFragment = new CompanyInformationFragment();
		
		// One Bundle object is set as the arguments of all three fragments.
		Bundle bundle = new Bundle();
		bundle.putInt("company_id", mCompanyId);
		mProductFragment.setArguments(bundle);
		mCompanyMessageFragment.setArguments(bundle);
		mCompanyInformationFragment.setArguments(bundle);
		
		mPageTitle.add("产品");
		mPageTitle.add("资讯");
		mPageTitle.add("联系方式");
		
		//初始化适配器
		mMyPagerAdapter = new MyPagerAdapter( getSupportFragmentManager() );
	}
	
	/**
	 * 初始化view组件
	 */
	public void initView()
	{
		mLeftBtn = (Button)findViewById(R.id.btn_left);
		mLeftBtn.setVisibility(View.VISIBLE);
		
		mTitleTv = (TextView)findViewById(R.id.tv_middle);
		mTitleTv.setText("企业官网");
		
		//设置ViewPager
		mViewPager = (ViewPager)findViewById(R.id.vp);
		mViewPager.setAdapter(mMyPagerAdapter);
	
		//设置PageViewTitle
		mTitleView = (LinearLayout)findViewById(R.id.page_title);
		// One title button per page title, so the button indexes match the pager positions.
		initPageTitle( mPageTitle.size() );
		
	}
	
	/**
	 * 初始化监听器
	 */
	public void initListen()
	{
		mLeftBtn.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				finish();
			} 
		}  );
		
		mViewPager.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				ReleaseManager.printLog( "chj_onPageSelected", String.valueOf(pos) );
					// Each button is first set to selected, then set back to normal unless it is
					// the current page; for pos 1, button 1 stays selected and buttons 0 and 2
					// become normal.
					for (int i = 0; i < mButtonViews.length; i++) {
						mButtonViews[i].setBackgroundResource(R.drawable.page_title_selected);
						if ( pos != i) {
							mButtonViews[i].setBackgroundResource( R.drawable.page_title_normal );
						}
					}
					mCurrentPage = pos;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	/**
	 * 初始化title题目
	 * @param size
	 */
	public void initPageTitle(int size){
		// Existing children are removed so that calling this again rebuilds the row rather than
		// adding a second set of buttons.
		mTitleView.removeAllViews();
		mButtonViews = new Button[size];
		for (int i = 0; i < size; i++) {
			Button mButtonView = new Button(this);
			// Width 0 with weight 1 splits the row evenly among the buttons.
			mButtonView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			mButtonViews[i] = mButtonView;

			// The first button starts selected to match the pager's initial page 0.
			if (i == 0) {
				mButtonViews[i].setBackgroundResource(R.drawable.page_title_selected);
			} else {
				mButtonViews[i].setBackgroundResource(R.drawable.page_title_normal);
			}

			mButtonViews[i].setText(mPageTitle.get(i));
			mButtonViews[i].setTextColor( getResources().getColor(R.color.font_gray) );
			// Each listener keeps its own button's index, which is used as the pager position.
			mButtonViews[i].setOnClickListener( new PageViewTitleClickListen(i));
			mTitleView.addView(mButtonViews[i]);
			ReleaseManager.printLog("chj", "initPageTitle");
		}
	}
	
	/**
	 * PageView适配器
	 *
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter
	{

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mPageTitle.size();
		}

		@Override
		public Fragment getItem(int pos) {
			// Position 0 is products and 1 is news; any higher position returns the company
			// information fragment.
			return pos == 0 ? mProductFragment : pos == 1 ?  mCompanyMessageFragment : mCompanyInformationFragment;
		}
		
	    @Override
	    public CharSequence getPageTitle(int position) {
	        return super.getPageTitle(position);
	    }
	    
	    @Override  
	    public int getItemPosition(Object object) {  
	        // POSITION_NONE makes the pager treat every item as changed whenever
	        // notifyDataSetChanged is called.
	        return POSITION_NONE;  
	    } 
	}
	
	/**
	 * Title点击接口
	 *
	 */
	public class PageViewTitleClickListen implements View.OnClickListener  {

		private int index = 0;

		public PageViewTitleClickListen(int pIndex) {
			this.index = pIndex;
		}

		@Override
		public void onClick(View v) {
			// The index is checked against the adapter count before the pager is moved, so an
			// index with no page does nothing.
			if (this.index < mMyPagerAdapter.getCount()) {
				mViewPager.setCurrentItem(index);

			}
		}
	};
	
}
