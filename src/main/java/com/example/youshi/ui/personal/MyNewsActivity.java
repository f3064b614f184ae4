/*
 * Shows two message pages, replies and system messages, in a ViewPager with a row of title buttons
 * above it that act as tabs. mPageTitle sets both the number of pages and the number of buttons.
 * Tapping a button moves the pager, and onPageSelected repaints the buttons so only the chosen one
 * has the selected background. Both fragments are created once in initObject, and the adapter
 * returns those same instances.
 */
package com.example.youshi.ui.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.manager.ReleaseManager;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.ui.fragment.NewsFragment;
import com.example.youshi.ui.fragment.SystemNewFragment;

import java.util.ArrayList;

/**
 * 类描述：我的消息界面
 */

public class MyNewsActivity extends MyBaseActivity {
    private Button mLeftBtn;
    private TextView mTitleTv;
    private LinearLayout mTitleView;
    private ViewPager mViewPager;
    private NewsFragment mNewsFragment;
    private SystemNewFragment mSystemNewFragment;
    private ArrayList<String> mPageTitle;
    private Button mButtonViews[];
    /**
     * Index of the selected page. It starts at 0 and is updated in onPageSelected.
     */
    private int mCurrentPage;
    private MyPagerAdapter mMyPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_news);
        init();
        super.onCreate(savedInstanceState);
    }

    /**
     * initObject must run first, because initView uses the adapter and mPageTitle. initListen
     * needs mViewPager, and its page listener uses mButtonViews.
     */
    private void init() {
        initObject();
        initView();
        initListen();
    }


    public void initObject() {
        mCurrentPage = 0;
        mPageTitle = new ArrayList<String>();
        mNewsFragment = new NewsFragment();
        mSystemNewFragment = new SystemNewFragment();
        // The title order matches getItem: index 0 is the reply page, index 1 is the system page.
        mPageTitle.add("回复消息");
        mPageTitle.add("系统消息");
        mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
    }

    public void initView() {
        mLeftBtn = (Button) findViewById(R.id.btn_left);
        mLeftBtn.setVisibility(View.VISIBLE);
        mTitleTv = (TextView) findViewById(R.id.tv_middle);
        mTitleTv.setText("消息");
        mViewPager = (ViewPager) findViewById(R.id.vp);
        mViewPager.setAdapter(mMyPagerAdapter);
        mTitleView = (LinearLayout) findViewById(R.id.page_title);
        initPageTitle(mPageTitle.size());
    }


    public void initListen() {
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                ReleaseManager.printLog("chj_onPageSelected", String.valueOf(position));
                // Each button is first set to the selected background, and every button except the
                // chosen one is then reset to normal. Example: for position 1, button 0 ends up
                // normal and button 1 selected.
                for (int i = 0; i < mButtonViews.length; i++) {
                    mButtonViews[i].setBackgroundResource(R.drawable.page_title_selected);
                    if (position != i) {
                        mButtonViews[i].setBackgroundResource(R.drawable.page_title_normal);
                    }
                }
                mCurrentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }


    /**
     * Clears any earlier buttons and builds totalPage new ones. Each has width 0 and weight 1, so
     * they share the row equally. Button 0 starts selected, matching mCurrentPage 0.
     */
    public void initPageTitle(int totalPage) {
        mTitleView.removeAllViews();
        mButtonViews = new Button[totalPage];
        Button button;
        for (int i = 0; i < totalPage; i++) {
            button = new Button(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            button.setLayoutParams(layoutParams);
            mButtonViews[i] = button;
            if (i == 0) {
                mButtonViews[i].setBackgroundResource(R.drawable.page_title_selected);
            } else {
                mButtonViews[i].setBackgroundResource(R.drawable.page_title_normal);
            }
            mButtonViews[i].setText(mPageTitle.get(i));
            mButtonViews[i].setTextColor(getResources().getColor(R.color.font_gray));
            mButtonViews[i].setOnClickListener(new PageViewTitleClickListen(i));
            mTitleView.addView(mButtonViews[i]);
            ReleaseManager.printLog("chj", "initPageTitle");
        }
    }

    public class PageViewTitleClickListen implements View.OnClickListener {
        private int index;

        public PageViewTitleClickListen(int index) {
            this.index = index;

        }

        @Override
        public void onClick(View view) {
            // A button index beyond the adapter's page count is ignored.
            if (index < mMyPagerAdapter.getCount()) {
                mViewPager.setCurrentItem(index);
            }
        }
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
        public Fragment getItem(int i) {
            // Any index other than 0 returns mSystemNewFragment.
            if (i == 0) {
                return mNewsFragment;
            } else {

                return mSystemNewFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed when notifyDataSetChanged
            // is called.
            return POSITION_NONE;
        }
    }

}
