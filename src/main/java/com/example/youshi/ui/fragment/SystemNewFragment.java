/*
 * Lists system messages one page at a time, loading more when the user pulls at the end of the
 * list, with paging handled as in RecommendCompanyFragment. initWork loads page 1 and replaces the
 * list, addMoreData appends the page named by page_num, and each success advances page_num. A
 * have_next of 0 turns pulling off. Tapping a message records its id in a stored read-id string
 * through Utils, then opens SystemNewDetailActivity with that message.
 */
package com.example.youshi.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.SystemNew;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetSystemNewRes;
import com.example.youshi.ui.personal.SystemNewDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.PreferencesUtils;
import com.example.youshi.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SystemNewFragment extends CommonFragment {
	private List<SystemNew> mSystemNewList;
	private SystemNewAdapter mSystemNewAdapter;
	public PullToRefreshListView mPullToRefreshListView;
	private ThreadManager mThreadManager;
	public Context mContext;
	private PreferencesUtils mPreferencesUtils;
	/**
	 * page_num is the next page to fetch, page_size the page length of 20 and have_next the
	 * server's more-pages flag.
	 */
	private int page_num, page_size, have_next;

	public SystemNewFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_company_list, container,
				false);
		mPullToRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.lv_company);
		// initWork sets the same mode again, so pulling is re-enabled whenever the first page is
		// reloaded.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		init();
		return v;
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
		mPreferencesUtils = new PreferencesUtils(mContext);
		mSystemNewList = new ArrayList<SystemNew>();
		mSystemNewAdapter = new SystemNewAdapter();
		mThreadManager = new ThreadManager();
		have_next = 0;
		page_num = 1;
		page_size = 20;
	}

	public void initView() {
		mPullToRefreshListView.setAdapter(mSystemNewAdapter);
	}

	public void initListen() {
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// read message ids are stored as one string separated by "&&&"
				String news = Utils.getSystemNew();

				// Each id is stored once, followed by "&&&". For example, "3&&&7&&&" becomes
				// "3&&&7&&&9&&&" after tapping id 9, and stays unchanged on a second tap. The
				// leading "&&&" keeps a stored 19 from counting as 9.
				if (!("&&&" + news).contains("&&&" + String.valueOf(mSystemNewList
						.get(position - 1).getMsg_id()) + "&&&")) {
					// Click positions are one higher than list indexes here, so position 1 maps to
					// mSystemNewList.get(0).
					news += String.valueOf(mSystemNewList.get(position - 1)
							.getMsg_id()) + "&&&";
				}

				// The string is written back even when the id was already present, in which case
				// it is unchanged.
				Utils.setSystemNew(news);

				Intent mIntent = new Intent();
				mIntent.putExtra("systemNew",
						mSystemNewList.get(position - 1));
				mIntent.setClass(mContext, SystemNewDetailActivity.class);
				startActivity(mIntent);
			}
		});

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
		// Resetting have_next and page_num means a reload always starts from the first page.
		have_next = 0;
		page_num = 1;
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		mThreadManager.startMultThread(getActivity(), new ThreadManager.ResultListen() {

			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication.getInstance().getHttpApi()
						.getSystemNew(page_num, page_size);
			}

			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				GetSystemNewRes res = (GetSystemNewRes) pHttpResponse.retObject;
				have_next = res.have_next;
				page_num++;
				if (have_next == 0)
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				// Replacing the list drops any pages appended earlier; the adapter reads the field
				// on each call, so it sees the new list.
				mSystemNewList = res.mSystemNewList;
				mSystemNewAdapter.notifyDataSetChanged();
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

	private void addMoreData() {
		mThreadManager.startMultThread(getActivity(), false, new ThreadManager.ResultListen() {

			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication.getInstance().getHttpApi()
						.getSystemNew(page_num, page_size);
			}

			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				// The refresh indicator is ended before the response is read, and the null and
				// error callbacks end it too.
				mPullToRefreshListView.onRefreshComplete();
				GetSystemNewRes res = (GetSystemNewRes) pHttpResponse.retObject;
				have_next = res.have_next;
				page_num++;
				if (have_next == 0)
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				// Appending keeps earlier pages, and page_num was advanced above so the next pull
				// fetches the following page.
				mSystemNewList.addAll(res.mSystemNewList);
				mSystemNewAdapter.notifyDataSetChanged();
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

	private class SystemNewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mSystemNewList.size();
		}

		@Override
		public Object getItem(int position) {
			// The item is the boxed position and the id is the position itself, not the message
			// id.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.item_system_new, null);
				mViewHolder = new ViewHolder();
				mViewHolder.mTitleTv = (TextView) convertView
						.findViewById(R.id.tv_title);
				mViewHolder.mTimeTv = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			// Title and time are set on every call, so a recycled row never keeps the text of an
			// earlier message.
			mViewHolder.mTitleTv.setText(mSystemNewList.get(position)
					.getTitle());

			mViewHolder.mTimeTv.setText(mSystemNewList.get(position).getTm());

			return convertView;
		}

		public class ViewHolder {
			public TextView mTitleTv;
			public TextView mTimeTv;
		}
	}
}
