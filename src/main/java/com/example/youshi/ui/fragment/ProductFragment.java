/*
 * Shows the products of one company in a pull-to-refresh grid, fetched in pages of 20.
 * setArguments stores company_id, and onCreateView builds the view once and runs init. init
 * creates the list, adapter and ThreadManager, binds the adapter, hooks item taps and pulls, and
 * requests page 1. initWork replaces the list with page 1 and addMoreData appends one page per
 * pull; both advance page_num and turn pulling off once have_next is 0. Tapping a product opens
 * ProductDetailActivity with its id.
 */
package com.example.youshi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.youshi.R;
import com.example.youshi.adapter.ProductGridAdapter;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Product;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetProductsFromCompanyRes;
import com.example.youshi.ui.product.ProductDetailActivity;
import com.example.youshi.util.NotificationUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业产品: the products of company_id in a grid, one page of 20 at a time; pulling from the end
 * loads the next page.
 */
public class ProductFragment extends CommonFragment {
	public Activity mContext;
	public List<Product> mProductList;
	public ProductGridAdapter mProductGridViewAdapter;
	public ThreadManager mThreadManager;
	public PullToRefreshGridView mPullToRefreshGridView;
	public int mCompanyId;
	/**
	 * page_num is the next page to request, starting at 1 and rising by one per successful page.
	 * have_next is the last page's flag, and 0 disables pulling.
	 */
	public int page_num, page_size, have_next;

	public ProductFragment() {

	}

	@Override
	public void setArguments(Bundle pBundle) {
		super.setArguments(pBundle);
		// A bundle without company_id gives 0, and a null bundle throws here.
		mCompanyId = pBundle.getInt("company_id");
	}

	/**
	 * This is the single view, built on the first onCreateView only, so init and the first request
	 * run once per fragment instance.
	 */
	View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept, as in ProductImageFragment, so a page built again by the pager shows
		// the products and the paging already loaded.
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_product, container, false);
			mPullToRefreshGridView = (PullToRefreshGridView) v
					.findViewById(R.id.grid_view);
			init();
		}
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view is detached from its old container so it can be returned again by the next
		// onCreateView without the child-already-has-a-parent exception.
		ViewGroup vg = (ViewGroup) v.getParent();
		vg.removeView(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	public void init() {
		initObject();
		initView();
		initListen();
		initWork();
	}

	public void initObject() {
		mThreadManager = new ThreadManager();
		mProductList = new ArrayList<Product>();
		// The adapter starts with this empty list. initWork later hands it page 1's list through
		// setProductList.
		mProductGridViewAdapter = new ProductGridAdapter(mContext, mProductList);
		page_num = 1;
		page_size = 20;
	}

	public void initView() {
		mPullToRefreshGridView.setAdapter(mProductGridViewAdapter);
	}

	public void initListen() {
		mPullToRefreshGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						// The grid position indexes mProductList directly, and only the product id
						// is sent to ProductDetailActivity.
						intent.putExtra("product_id", mProductList.get(position)
								.getId());
						intent.setClass(mContext, ProductDetailActivity.class);
						startActivity(intent);
					}
				});

		mPullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					@Override
					public void onRefresh(PullToRefreshBase<GridView> refreshView) {
						addMoreData();
					}
				});
	}

	public void initWork() {
		// The paging state is reset so the request below asks for page 1 and only enables pulling
		// from the end.
		have_next = 0;
		page_num = 1;
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mThreadManager.startMultThread(mContext, new ThreadManager.ResultListen() {

			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication.getInstance().getHttpApi()
						.getProductFromCompany(mCompanyId, page_num, page_size);
			}

			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				GetProductsFromCompanyRes mRes = (GetProductsFromCompanyRes) pHttpResponse.retObject;
				have_next = mRes.have_next;
				page_num++;
				if (have_next == 0)
					mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
				// Page 1 replaces mProductList and is handed to the adapter, so the list that
				// addMoreData appends to is the one the adapter was last given.
				mProductList = mRes.mProductList;
				mProductGridViewAdapter.setProductList(mProductList);
				mProductGridViewAdapter.notifyDataSetChanged();
			}

			@Override
			public void returnNull() {
				NotificationUtil.showNotification("网络异常");
			}

			@Override
			public void returnError(MyHttpResponse pHttpResponse) {

			}
		});
	}

	public void addMoreData() {
		// page_num is not reset, so each pull asks for the page after the last one loaded.
		mThreadManager.startMultThread(mContext, false, new ThreadManager.ResultListen() {

			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication.getInstance().getHttpApi()
						.getProductFromCompany(mCompanyId, page_num, page_size);
			}

			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				GetProductsFromCompanyRes mRes = (GetProductsFromCompanyRes) pHttpResponse.retObject;
				have_next = mRes.have_next;
				page_num++;
				// The pull indicator is ended on success, error and null alike, so the grid never
				// stays in its refreshing state.
				mPullToRefreshGridView.onRefreshComplete();
				if (have_next == 0)
					mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
				// The new page is added to the end of the current list, so existing positions and
				// the ids they map to do not change.
				mProductList.addAll(mRes.mProductList);
				mProductGridViewAdapter.notifyDataSetChanged();
			}

			@Override
			public void returnNull() {
				NotificationUtil.showNotification("网络异常");
				mPullToRefreshGridView.onRefreshComplete();
			}

			@Override
			public void returnError(MyHttpResponse pHttpResponse) {
				mPullToRefreshGridView.onRefreshComplete();
			}
		});
	}
}
