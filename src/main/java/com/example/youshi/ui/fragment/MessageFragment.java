/*
 * Shows a paged, location-aware list of posts in a pull-to-refresh list. The first onCreateView
 * inflates the view and runs init; its initWork loads page 1 and replaces the list, and each pull
 * from the end runs addMoreData, which appends the next page. Both go through getMessagePage and
 * readMessagePage, the hooks a subclass overrides. They share page_num, which grows only after a
 * page arrives, and have_next, which readMessagePage sets before it is checked.
 */
package com.example.youshi.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.youshi.R;
import com.example.youshi.adapter.ProductMessageAdapter;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetMessageFromProductRes;
import com.example.youshi.util.NotificationUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品资讯: the posts about product_id, queried with the current location, one page of 20 at a
 * time; pulling from the end loads the next page.
 */
public class MessageFragment extends CommonFragment {
	public Activity mContext;
	public List<ProductMessage> mMessageList;
	public ProductMessageAdapter mMessageAdapter;
	public ThreadManager mThreadManager;
	public PullToRefreshListView mPullToRefreshListView;
	public int mProductId;
	/**
	 * page_num is the next page to request, page_size stays 20, and have_next is the last reply's
	 * flag, where 0 switches paging off.
	 */
	public int page_num, page_size, have_next;

	public MessageFragment() {

	}

	@Override
	public void setArguments(Bundle pBundle) {
		super.setArguments(pBundle);
		// Read at once, so the bundle must be set before the first request and must not be null.
		mProductId = pBundle.getInt("product_id");
	}

	View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept, as in ProductImageFragment, so a page built again by the pager shows
		// the posts and the paging already loaded.
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_message_list, container, false);
			mPullToRefreshListView = (PullToRefreshListView) v
					.findViewById(R.id.lv_message);
			init();
		}
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The kept view is detached from its old container so the next onCreateView can return it;
		// Android refuses to add a view that still has a parent.
		ViewGroup vg = (ViewGroup) v.getParent();
		vg.removeView(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so mContext is set before init uses it for the
		// adapter and the requests.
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
		mMessageList = new ArrayList<ProductMessage>();
		mMessageAdapter = new ProductMessageAdapter(mContext, mMessageList);
		page_num = 1;
		page_size = 20;
	}

	public void initView() {
		mPullToRefreshListView.setAdapter(mMessageAdapter);
	}

	public void initListen() {
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						addMoreData();
					}
				});
	}

	public void initWork() {
		// Reset here so a second call starts again from page 1, with pulling enabled until a reply
		// says otherwise.
		have_next = 0;
		page_num = 1;
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mThreadManager.startMultThread(mContext, new ThreadManager.ResultListen() {

			@Override
			public MyHttpResponse onThreadRunning() {
				return getMessagePage();
			}

			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				// The first page replaces the list instead of adding to it, and the new list is
				// handed to the adapter, which was built on the empty one.
				mMessageList = readMessagePage(pHttpResponse);
				mMessageAdapter.setMessageList(mMessageList);
				// After page 1 arrives, page_num is 2, the page that addMoreData requests next.
				page_num++;
				if (have_next == 0)
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				mMessageAdapter.notifyDataSetChanged();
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

	/**
	 * Asks for page page_num of the posts this page shows (CompanyMessageFragment: a company's).
	 */
	public MyHttpResponse getMessagePage() {
		return YouShiApplication
				.getInstance()
				.getHttpApi()
				.getMessageFromProduct(mProductId, page_num, page_size,
						YouShiApplication.mLocationInfo.getLat(),
						YouShiApplication.mLocationInfo.getLon());
	}

	/**
	 * Takes have_next from a page getMessagePage answered and returns its posts.
	 */
	public List<ProductMessage> readMessagePage(MyHttpResponse pHttpResponse) {
		GetMessageFromProductRes mRes = (GetMessageFromProductRes) pHttpResponse.retObject;
		have_next = mRes.have_next;
		return mRes.mMessageList;
	}

	public void addMoreData() {
		mThreadManager.startMultThread(mContext, false, new ThreadManager.ResultListen() {

			@Override
			public MyHttpResponse onThreadRunning() {
				return getMessagePage();
			}

			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				mMessageList.addAll(readMessagePage(pHttpResponse));
				// page_num advances only here, so a failed pull requests the same page again next
				// time; with pages 1 and 2 loaded, page_num is 3.
				page_num++;
				// Every outcome ends the refresh; otherwise the pull indicator would keep
				// spinning.
				mPullToRefreshListView.onRefreshComplete();
				if (have_next == 0)
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				mMessageAdapter.notifyDataSetChanged();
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
}
