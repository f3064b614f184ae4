/*
 * Shows one product's details as three swipeable fragment pages (image, company and message) under
 * a row of title buttons. The product id comes from the "product_id" intent extra, or 0 if it is
 * absent, and all three fragments get it in one shared argument Bundle. mPageTitle sets both the
 * page count and the buttons. Tapping a button moves the pager to that page, and any page change
 * highlights the matching button.
 */
package com.example.youshi.ui.product;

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
import com.example.youshi.ui.fragment.MessageFragment;
import com.example.youshi.ui.fragment.ProductCompanyFragment;
import com.example.youshi.ui.fragment.ProductImageFragment;

import java.util.ArrayList;

public class ProductDetailActivity extends MyBaseActivity {

    private int mProductId;
    //View
    private TextView mTitleTv;
    private Button mLeftBtn;
    private Button mRightBtn;
    private ViewPager mViewPager;
    private LinearLayout mTitleView;
    private Button[] mButtonViews;

    //Fragment
    private ProductImageFragment mProductImageFragment;
    private ProductCompanyFragment mProductCompanyFragment;
    private MessageFragment mProductMessageFragment;
    //object
    private int mCurrentPage;
    private ArrayList<String> mPageTitle;
    private MyPagerAdapter mMyPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set and init runs before the base class onCreate.
        setContentView(R.layout.activity_product_detail);
        init();
        super.onCreate(savedInstanceState);
    }

    private void init() {
        // getIntentMessage must run before initObject, because the id it reads goes into the
        // fragments' arguments.
        getIntentMessage();
        initObject();
        // initView runs before initListen, because the listeners attach to views it finds and
        // onPageSelected loops over the mButtonViews it builds.
        initView();
        initListen();
    }

    private void getIntentMessage() {
        mProductId = getIntent().getIntExtra("product_id", 0);
    }

    private void initObject() {
        mCurrentPage = 0;
        mProductImageFragment = new ProductImageFragment();
        mProductCompanyFragment = new ProductCompanyFragment();
        mProductMessageFragment = new MessageFragment();

        //传递产品ID
        Bundle bundle = new Bundle();
        // One Bundle is shared by all three fragments, and each reads the id from "product_id".
        bundle.putInt("product_id", mProductId);
        mProductImageFragment.setArguments(bundle);
        mProductCompanyFragment.setArguments(bundle);
        mProductMessageFragment.setArguments(bundle);
        mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mPageTitle = new ArrayList<String>();
        mPageTitle.add("图片");
        mPageTitle.add("企业");
        mPageTitle.add("资讯");
    }

    private void initView() {
        //ViewPager
        mViewPager = (ViewPager) findViewById(R.id.vp);
        mViewPager.setAdapter(mMyPagerAdapter);
        mTitleView = (LinearLayout) findViewById(R.id.page_title);
        //titleBar
        mLeftBtn = (Button) findViewById(R.id.btn_left);
        mTitleTv = (TextView) findViewById(R.id.tv_middle);
        mTitleTv.setText("产品详情");
        mRightBtn = (Button) findViewById(R.id.btn_right);
        mTitleTv.setVisibility(View.VISIBLE);
        mLeftBtn.setVisibility(View.VISIBLE);
        //页标题
        initPageTitle(mPageTitle.size());
    }

    private void initListen() {

        //titleBar click
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回按钮监听
                finish();
            }
        });

        //viewpage change
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ReleaseManager.printLog("dev_onPageSelected", String.valueOf(position));
                // Every button is first set to selected, then all but the current one are set back
                // to normal, so only that one stays highlighted. For example, position 1 leaves
                // button 1 selected and buttons 0 and 2 normal.
                for (int i = 0; i < mButtonViews.length; i++) {
                    mButtonViews[i].setBackgroundResource(R.drawable.page_title_selected);
                    if (position != i) {
                        mButtonViews[i].setBackgroundResource(R.drawable.page_title_normal);
                    }
                }
                // Records the page index that onPageSelected reports.
                mCurrentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    //动态添加ButtonView
    public void initPageTitle(int pSize) {

        mTitleView.removeAllViews();
        mButtonViews = new Button[pSize];
        for (int i = 0; i < pSize; i++) {
            Button mButtonView = new Button(this);
            // A width of 0 with weight 1 gives each button an equal share of the row, so three
            // titles take a third each.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.weight = 1;
            mButtonView.setLayoutParams(param);
            mButtonViews[i] = mButtonView;
            // Button 0 starts highlighted to match the pager's first page.
            if (i == 0)
                mButtonViews[i].setBackgroundResource(R.drawable.page_title_selected);
            else
                mButtonViews[i].setBackgroundResource(R.drawable.page_title_normal);
            mButtonViews[i].setText(mPageTitle.get(i));
            mButtonViews[i].setTextColor(getResources().getColor(R.color.font_gray));

            // Each listener keeps its own index, so a tap moves the pager to that button's page.
            mButtonViews[i].setOnClickListener(new PageViewTitleClickListen(i));
            mTitleView.addView(mButtonViews[i]);
            ReleaseManager.printLog("dev", "initPageTitle");
        }
    }

    /*===================== classes ================================= */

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
            // Position 0 returns the image fragment, 1 the company fragment, and any other
            // position the message fragment. All three were created once in initObject.
            return position == 0 ? mProductImageFragment : position == 1 ? mProductCompanyFragment : mProductMessageFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // With POSITION_NONE, ViewPager treats every page as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }

    public class PageViewTitleClickListen implements View.OnClickListener {

        private int index = 0;

        public PageViewTitleClickListen(int pIndex) {
            index = pIndex;
        }

        @Override
        public void onClick(View v) {
            // Moves the pager only when the index is below the adapter's page count.
            if (index < mMyPagerAdapter.getCount())
                mViewPager.setCurrentItem(index);
        }
    }
}
