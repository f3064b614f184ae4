/*
 * Shows a pull-to-refresh list of nearby companies for one category, fetched page by page from the
 * HTTP API with the application's current latitude and longitude. initWork loads page 1 and
 * replaces the list; each pull from the bottom runs addMoreData, which requests the page in
 * page_num and appends it, and pulling is disabled once a response reports have_next as 0.
 * CompanyAdapter draws each Company from mCompanyList, and its rows carry reusable listeners that
 * open the detail screen, start route navigation or open the dialer.
 */
package com.example.youshi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Company;
import com.example.youshi.bean.LocationInfo;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.NearbyCompanyRes;
import com.example.youshi.ui.company.CompanyDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.example.youshi.util.LocationNavManager;
import com.example.youshi.util.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description: 企业列表
 */
public class NearbyCompanyFragment extends CommonFragment {

    /**
     * Category read from the arguments and sent with every page request; 0 if the bundle has no
     * category_id key.
     */
    public int categoryId;
    /**
     * Paging flag copied from the latest response; 0 means no further page exists and pulling gets
     * disabled.
     */
    public int have_next;
    /**
     * Next page to request, starting at 1 and incremented after each successful load, so page 1
     * loads, then page 2 on the first pull, and so on.
     */
    public int page_num;
    /**
     * Rows asked for per request.
     */
    public int page_size;
    public ThreadManager mThreadManager;
    public ListView mListView;
    public PullToRefreshListView mPullToRefreshListView;
    /**
     * Host activity captured in onCreate, used as the context for the thread manager, inflation
     * and intents.
     */
    public Activity mContext;

    /**
     * 列表数据
     */
    private List<Company> mCompanyList;
    /**
     * 列表适配器
     */
    private CompanyAdapter mCompanyAdapter;

    /**
     * Called before the fragment is attached; args must be non-null or reading category_id fails.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        categoryId = args.getInt("category_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_nearby_company, container, false);
        mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_company);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mPullToRefreshListView.getRefreshableView();
        init();
        return v;
    }

    /**
     * Runs before onCreateView in the fragment lifecycle, so mContext is already set when init
     * uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    /**
     * Order matters: initObject creates the list and adapter that initView attaches, and initWork
     * comes last so results land in existing objects.
     */
    public void init() {
        initObject();
        initView();
        initListen();
        initWork();
    }

    public void initObject() {
        mThreadManager = new ThreadManager();

        mCompanyList = new ArrayList<Company>();
        mCompanyAdapter = new CompanyAdapter();

        //首页
        page_num = 1;
        page_size = 20;
    }

    public void initView() {

        mListView.setAdapter(mCompanyAdapter);
    }

    public void initListen() {

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                addMoreData();
            }
        });
    }

    public void initWork() {
        have_next = 0;
        page_num = 1;
        // Pulling from the bottom of the list triggers addMoreData, so pull-to-load-more works
        // only after this first request is started.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mThreadManager.startMultThread(mContext, new ThreadManager.ResultListen() {
            @Override
            public MyHttpResponse onThreadRunning() {
                return YouShiApplication.getInstance().getHttpApi().getNearbyCompany(categoryId, page_num, page_size, YouShiApplication.getInstance().mLocationInfo.getLat(), YouShiApplication.getInstance().mLocationInfo.getLon());

            }

            @Override
            public void returnSuccess(MyHttpResponse pHttpResponse) {
                // The first page replaces the whole list; the adapter reads the mCompanyList field
                // on each call, so swapping the reference is seen after notifyDataSetChanged.
                NearbyCompanyRes local = (NearbyCompanyRes) pHttpResponse.retObject;
                have_next = local.have_next;
                page_num++;
                if (have_next == 0) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                mCompanyList = local.mCompanyList;
                mCompanyAdapter.notifyDataSetChanged();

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
     * Description: 添加列表数据,刷新接口
     */

    public void addMoreData() {

        // Requests the page currently held in page_num, so it depends on initWork having advanced
        // it past 1.
        mThreadManager.startMultThread(mContext, false, new ThreadManager.ResultListen() {
            @Override
            public MyHttpResponse onThreadRunning() {
                return YouShiApplication.getInstance().getHttpApi().getNearbyCompany(categoryId, page_num, page_size, YouShiApplication.getInstance().mLocationInfo.getLat(), YouShiApplication.getInstance().mLocationInfo.getLon());
            }

            @Override
            public void returnSuccess(MyHttpResponse pHttpResponse) {
                mPullToRefreshListView.onRefreshComplete();
                NearbyCompanyRes local = (NearbyCompanyRes) pHttpResponse.retObject;
                // Advancing only on success means a failed pull retries the same page next time.
                page_num++;
                have_next = local.have_next;
                mPullToRefreshListView.onRefreshComplete();
                if (have_next == 0) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // Appends rather than replaces, so earlier pages stay visible above the new rows.
                mCompanyList.addAll(local.mCompanyList);
                mCompanyAdapter.notifyDataSetChanged();
            }

            @Override
            public void returnError(MyHttpResponse pHttpResponse) {
                // Ends the pull indicator so the user can pull again after a failure.
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void returnNull() {
                NotificationUtil.showNotification("网络异常");
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Description: 列表适配器 内容:图片+企业名字
     */
    public class CompanyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCompanyList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Rows are recycled: a new view is inflated and given a ViewHolder with its own three
         * listener objects only when convertView is null; afterwards the holder is reused and
         * everything is rebound to position i.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder localViewHolder;
            if (view == null) {

                view = View.inflate(mContext, R.layout.item_product_company, null);
                localViewHolder = new ViewHolder();

                localViewHolder.localImageView = (ImageView) view.findViewById(R.id.iv_pic);
                localViewHolder.localCompanyTv = (TextView) view.findViewById(R.id.tv_company_name);
                localViewHolder.localIntroduceTv = (TextView) view.findViewById(R.id.tv_intro2);
                localViewHolder.localDistanceTV = (TextView) view.findViewById(R.id.tv_distance);

                localViewHolder.mapBtn = (Button) view.findViewById(R.id.btn_map);
                localViewHolder.telBtn = (Button) view.findViewById(R.id.btn_tel);

                localViewHolder.mBtnMapClickListen = new BtnMapClickListen();
                localViewHolder.mBtnCallClickListen = new BtnCallClickListen();
                localViewHolder.mItemOnClickListener = new ItemOnClickListener();

                view.setTag(localViewHolder);
            } else {
                localViewHolder = (ViewHolder) view.getTag();
            }

            localViewHolder.localCompanyTv.setText(mCompanyList.get(i).getName());

            localViewHolder.localIntroduceTv.setText(mCompanyList.get(i).getIntro2());

            // A distance of 3 shows as "距离:3km".
            localViewHolder.localDistanceTV.setText("距离:" + mCompanyList.get(i).getDistance() + "km");

            // The same listener instance stays with the recycled row and is repointed to the
            // current position here, so a click always acts on the company now shown in that row.
            localViewHolder.mapBtn.setOnClickListener(localViewHolder.mBtnMapClickListen.getInstance(i));

            localViewHolder.telBtn.setOnClickListener(localViewHolder.mBtnCallClickListen.getInstance(i));

            //添加item监听
            view.setOnClickListener(localViewHolder.mItemOnClickListener.getInstance(i));

            // The placeholder is set first so a recycled row does not keep the previous company's
            // picture while the new one loads.
            localViewHolder.localImageView.setImageResource(R.drawable.default_pic);
            // The image URL is the API base URL followed by the company's image path with
            // surrounding whitespace removed.
            YouShiApplication.imageLoader.displayImage(YouShiApplication.getInstance().getHttpApi().base_url +
                    mCompanyList.get(i).getImg().trim(), localViewHolder.localImageView, YouShiApplication.defaultOptions);

            return view;
        }

        public class ViewHolder {
            public ImageView localImageView;
            public TextView localCompanyTv;
            public TextView localIntroduceTv;
            public TextView localDistanceTV;
            public BtnMapClickListen mBtnMapClickListen;
            public BtnCallClickListen mBtnCallClickListen;
            public ItemOnClickListener mItemOnClickListener;
            public Button mapBtn;
            public Button telBtn;
        }
    }

    /**
     * putExtra accepts the Company object here, which requires Company to be Serializable or
     * Parcelable.
     */
    private class ItemOnClickListener implements View.OnClickListener {
        private int localPosition;

        public ItemOnClickListener() {
        }

        /**
         * Stores the row position and returns the same instance, so one object per row serves
         * every position that row displays.
         */
        public ItemOnClickListener getInstance(int pPosition) {
            localPosition = pPosition;
            return this;
        }

        @Override
        public void onClick(View view) {
            Intent localIntent = new Intent();
            localIntent.putExtra("company", mCompanyList.get(localPosition));
            localIntent.setClass(mContext, CompanyDetailActivity.class);
            startActivity(localIntent);
        }
    }

    public class BtnMapClickListen implements View.OnClickListener {

        private int localPosition;

        public BtnMapClickListen getInstance(int pPosition) {
            localPosition = pPosition;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Fallback destination, kept unless both of the company's coordinates are non-zero; a
            // company with only one coordinate at 0 still navigates to this fallback.
            LocationInfo local = new LocationInfo(118.438785, 24.712183);
            if (mCompanyList.get(localPosition).getLat() != 0 && mCompanyList.get(localPosition).getLon() != 0) {
                local.setLat(mCompanyList.get(localPosition).getLat());
                local.setLon(mCompanyList.get(localPosition).getLon());
            }
            // Routes from the application's current location to the chosen destination.
            LocationNavManager.getInstance().calculateRoute(mContext,
                    YouShiApplication.getInstance().mLocationInfo, local);
        }
    }

    public class BtnCallClickListen implements View.OnClickListener {

        private int localPosition;

        public BtnCallClickListen getInstance(int pPosition) {
            localPosition = pPosition;
            return this;
        }

        @Override
        public void onClick(View view) {
            //跳到拨号界面
            Uri uri = Uri.parse("tel:" + String.format("%s", mCompanyList.get(localPosition).getTel().toString()));
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed.
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(phoneIntent);
        }
    }
}
