/*
 * Lists the companies that offer one product in a pull-to-refresh list, fetched in pages of 20
 * with the device's current latitude and longitude. setArguments stores product_id, and
 * onCreateView builds the view once and runs init. init creates the list, adapter and
 * ThreadManager, binds the adapter, hooks the pull listener and requests page 1. initWork replaces
 * the list with page 1 and addMoreData appends one page per pull; both advance page_num and turn
 * pulling off once have_next is 0. Buttons on each row start route navigation or the dialer, and
 * tapping the row opens CompanyDetailActivity.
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
import com.example.youshi.net.httpRes.GetCompanyFromProductRes;
import com.example.youshi.ui.company.CompanyDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.example.youshi.util.LocationNavManager;
import com.example.youshi.util.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品企业: the companies offering product_id, queried with the current location, one page of 20
 * at a time; pulling from the end loads the next page.
 */
public class ProductCompanyFragment extends CommonFragment {
	private List<Company> mCompanyList;
	private CompanyAdapter mCompanyAdapter;
	public PullToRefreshListView mPullToRefreshListView;
	/**
	 * page_num is the next page to request: it is 1 before the first load and rises by one after
	 * each successful page, so after pages 1 and 2 it is 3. have_next holds the server's flag from
	 * the last page, and 0 stops paging.
	 */
	public int page_num, page_size, have_next;
	public int mProductId;
	public ThreadManager mThreadManager;
	public Activity mContext;

	public ProductCompanyFragment() {

	}

	@Override
	public void setArguments(Bundle pBundle) {
		super.setArguments(pBundle);
		// The id is read as soon as the bundle is handed over. A bundle without product_id gives
		// 0, and a null bundle throws here.
		mProductId = pBundle.getInt("product_id");
	}

	/**
	 * This is the fragment's single view. It is created on the first onCreateView and reused
	 * afterwards, so init and the first request run only once per fragment instance.
	 */
	View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept, as in ProductImageFragment, so a page built again by the pager shows
		// the companies and the paging already loaded.
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_company_list, container,
					false);
			mPullToRefreshListView = (PullToRefreshListView) v
					.findViewById(R.id.lv_company);
			init();
		}
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The kept view is detached from its old container so the next onCreateView can return it
		// for a new one. Adding a view that still has a parent throws IllegalStateException.
		ViewGroup vg = (ViewGroup) v.getParent();
		vg.removeView(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is taken in onCreate, before onCreateView runs init, so the ThreadManager calls
		// and row inflation already have the activity.
		mContext = getActivity();
	}

	public void init() {
		// The order matters: initObject creates the adapter that initView binds, and the pull
		// listener is in place before initWork turns pulling on.
		initObject();
		initView();
		initListen();
		initWork();
	}

	public void initObject() {
		mThreadManager = new ThreadManager();
		mCompanyList = new ArrayList<Company>();
		mCompanyAdapter = new CompanyAdapter();
		page_num = 1;
		page_size = 20;
	}

	public void initView() {
		mPullToRefreshListView.setAdapter(mCompanyAdapter);
	}

	public void initListen() {
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						addMoreData();
					}
				});
	}

	public void initWork() {
		page_num = 1;
		// Only pulling from the end, which loads more, is enabled. page_num goes back to 1 so this
		// request asks for the first page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mThreadManager.startMultThread(mContext, new ThreadManager.ResultListen() {

			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication
						.getInstance()
						.getHttpApi()
						.getCompanyFromProduct(
								mProductId,
								page_num,
								page_size,
								YouShiApplication.mLocationInfo.getLat(),
								YouShiApplication.mLocationInfo.getLon());
			}

			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				GetCompanyFromProductRes res = (GetCompanyFromProductRes) pHttpResponse.retObject;
				have_next = res.have_next;
				page_num++;
				if (have_next == 0)
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				// Page 1 replaces the list object itself. The adapter reads the outer mCompanyList
				// field on every call, so it sees the new list without being told.
				mCompanyList = res.mCompanyList;
				mCompanyAdapter.notifyDataSetChanged();
			}

			@Override
			public void returnNull() {
				NotificationUtil.showNotification("网络异常");
			}

			// A failed first load leaves the list empty and pulling enabled, so the user's next
			// pull asks for page 1 again.
			@Override
			public void returnError(MyHttpResponse pHttpResponse) {

			}
		});
	}

	public void addMoreData() {
		// page_num is not reset here. Each pull asks for the page after the last one loaded, using
		// the location current at the time of the pull.
		mThreadManager.startMultThread(mContext, false, new ThreadManager.ResultListen() {

			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication
						.getInstance()
						.getHttpApi()
						.getCompanyFromProduct(
								mProductId,
								page_num,
								page_size,
								YouShiApplication.mLocationInfo.getLat(),
								YouShiApplication.mLocationInfo.getLon());
			}

			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				GetCompanyFromProductRes mRes = (GetCompanyFromProductRes) pHttpResponse.retObject;
				have_next = mRes.have_next;
				page_num++;
				// The pull indicator is ended on every outcome (success, error and null) so the
				// list never stays in its refreshing state.
				mPullToRefreshListView.onRefreshComplete();
				if (have_next == 0)
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				// The new page is added to the end of the same list that page 1 set, so earlier
				// rows keep their positions and the listeners bound to them stay valid.
				mCompanyList.addAll(mRes.mCompanyList);
				mCompanyAdapter.notifyDataSetChanged();
			}

			@Override
			public void returnNull() {
				NotificationUtil.showNotification("网络异常");
				mPullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void returnError(MyHttpResponse pHttpResponse) {
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * getItem returns null and getItemId returns 0, so no list-level item clicks are used. Clicks
	 * go to the listeners each row binds to its position.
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

		@Override
		public View getView(int i, View view, ViewGroup arg2) {
			ViewHolder mViewHolder = null;
			// A new row gets a holder with one listener of each kind. A recycled row reuses them,
			// and getInstance points them at the row's current position on every bind.
			if (view == null) {
				view = View.inflate(mContext,
						R.layout.item_product_company, null);
				mViewHolder = new ViewHolder();

				mViewHolder.localImageView = (ImageView) view
						.findViewById(R.id.iv_pic);
				mViewHolder.localCompanyTv = (TextView) view
						.findViewById(R.id.tv_company_name);
				mViewHolder.localIntroduceTv = (TextView) view
						.findViewById(R.id.tv_intro2);
				mViewHolder.localDistanceTV = (TextView) view
						.findViewById(R.id.tv_distance);
				mViewHolder.mapBtn = (Button) view.findViewById(R.id.btn_map);
				mViewHolder.telBtn = (Button) view.findViewById(R.id.btn_tel);

				mViewHolder.mBtnMapClickListen = new BtnMapClickListen();
				mViewHolder.mBtnCallClickListen = new BtnCallClickListen();
				mViewHolder.mItemOnClickListener = new ItemOnClickListener();
				view.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) view.getTag();
			}
			mViewHolder.localCompanyTv.setText(mCompanyList.get(i).getName());
			mViewHolder.localIntroduceTv.setText(mCompanyList.get(i).getIntro2());
			mViewHolder.localDistanceTV.setText("距离:"
					+ mCompanyList.get(i).getDistance() + "km");

			// getInstance stores the position on the holder's existing listener and returns it, so
			// binding creates no new objects. Example: a row recycled from position 3 to 25 makes
			// its map button act on company 25.
			mViewHolder.mapBtn.setOnClickListener(mViewHolder.mBtnMapClickListen
					.getInstance(i));
			mViewHolder.telBtn.setOnClickListener(mViewHolder.mBtnCallClickListen
					.getInstance(i));

			view.setOnClickListener(mViewHolder.mItemOnClickListener
					.getInstance(i));

			// The default picture is set first so a recycled row does not show the previous
			// company's image while the new one loads. Company images are based on base_url, not
			// yuming_url.
			mViewHolder.localImageView.setImageResource(R.drawable.default_pic);
			YouShiApplication.imageLoader.displayImage(
					YouShiApplication.getInstance().getHttpApi().base_url
							+ mCompanyList.get(i).getImg().trim(),
					mViewHolder.localImageView, YouShiApplication.defaultOptions);
			return view;
		}

		public class ViewHolder {
			public ImageView localImageView;
			public TextView localCompanyTv;
			public TextView localIntroduceTv;
			public TextView localDistanceTV;
			public Button mapBtn;
			public Button telBtn;

			public BtnCallClickListen mBtnCallClickListen;
			public BtnMapClickListen mBtnMapClickListen;
			public ItemOnClickListener mItemOnClickListener;
		};
	}

	public class BtnMapClickListen implements View.OnClickListener {
		private int localPosition;

		public BtnMapClickListen getInstance(int pPosition) {
			this.localPosition = pPosition;
			return this;
		}

		@Override
		public void onClick(View v) {
			// fallback destination when the company has no coordinates
			LocationInfo companyLocation = new LocationInfo(118.438785,
					24.712183);
			// Company coordinates are used only when both latitude and longitude are non-zero. If
			// either is 0, navigation goes to the fixed point built above.
			if (mCompanyList.get(localPosition).getLat() != 0
					&& mCompanyList.get(localPosition).getLon() != 0) {
				companyLocation.setLat(mCompanyList.get(localPosition).getLat());
				companyLocation.setLon(mCompanyList.get(localPosition).getLon());
			}
			// The route starts from the location held in YouShiApplication.mLocationInfo, the same
			// location the list query sends.
			LocationNavManager.getInstance().calculateRoute(mContext,
					YouShiApplication.mLocationInfo, companyLocation);
		}

	}

	public class BtnCallClickListen implements View.OnClickListener {
		private int localPosition;

		public BtnCallClickListen getInstance(int pPosition) {
			this.localPosition = pPosition;
			return this;
		}

		@Override
		public void onClick(View v) {
			// The company's phone string becomes a tel: URI. ACTION_DIAL opens the dialer with the
			// number filled in and does not place the call.
			Uri uri = Uri.parse(String.format("tel:%s", mCompanyList
					.get(localPosition).getTel().toString()));
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
		}

	}

	private class ItemOnClickListener implements View.OnClickListener {
		private int localPosition;

		public ItemOnClickListener() {
		}

		public ItemOnClickListener getInstance(int pPosition) {
			localPosition = pPosition;
			return this;
		}

		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent();
			// The whole Company at this position is passed under "company", so
			// CompanyDetailActivity needs no second request to find it.
			mIntent.putExtra("company",
					mCompanyList.get(localPosition));
			mIntent.setClass(mContext, CompanyDetailActivity.class);
			startActivity(mIntent);
		}

	}
}
