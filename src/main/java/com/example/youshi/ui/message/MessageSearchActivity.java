/*
 * Searches posts by a typed key and lists the results with their distance in a pull-to-refresh
 * list, fetched in pages of 20. Tapping search stores the key and runs initWork, which resets
 * paging, requests page 1 and replaces the list. Pulling from the end runs addMoreData, which
 * appends the next page for the same key. Each search raises mSearch, and a later page checks the
 * count taken when its pull started before adding anything.
 */
package com.example.youshi.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.adapter.ProductMessageAdapter;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.MessageSearchRes;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索资讯: posts whose title or content hold the key, with their distance from the current
 * location, one page of 20 at a time; pulling from the end loads the next page.
 */
public class MessageSearchActivity extends MyBaseActivity {
	private Button mLeftBtn;
	private TextView mTitleTv;
	private EditText mSearchEd;
	private Button mSearchBtn;

	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private ProductMessageAdapter mMessageAdapter;

	/**
	 * page_num is the next page to request: 1 when a search starts, then raised by one per
	 * successful page. have_next is the last page's flag, and 0 stops paging.
	 */
	private int page_num;
	private int page_size;
	private int have_next;
	/**
	 * The key of the last search; later pages ask with it even if the field was edited since.
	 */
	private String mKey;
	/**
	 * Counts the searches, so a page pulled for an earlier one is dropped.
	 */
	private int mSearch;

	private ThreadManager mThreadManager;

	private List<ProductMessage> mMessageList;

	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before init so that findViewById in initView finds the views.
		setContentView(R.layout.activity_message_search);
		init();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Nothing is loaded until a key is searched.
	 */
	private void init() {
		initObject();
		initView();
		initListen();
	}

	private void initObject() {
		mThreadManager = new ThreadManager();
		mMessageList = new ArrayList<ProductMessage>();
		mMessageAdapter = new ProductMessageAdapter(this, mMessageList);
		page_num = 1;
		page_size = 20;
	}

	private void initView() {
		mLeftBtn = (Button) findViewById(R.id.btn_left);
		mLeftBtn.setVisibility(View.VISIBLE);

		mTitleTv = (TextView) findViewById(R.id.tv_middle);
		mTitleTv.setText("搜索资讯");

		mSearchEd = (EditText) findViewById(R.id.search_content);
		mSearchBtn = (Button) findViewById(R.id.btn_search);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_message);
		// Pulling stays off until a search succeeds in enabling it, so no page is requested
		// without a key.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setAdapter(mMessageAdapter);
	}

	private void initListen() {
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mSearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty field is refused with a prompt and leaves mKey and the current list
				// unchanged.
				if (Utils.IsEmptyString(mSearchEd.getText().toString())) {
					NotificationUtil.showNotification("请输入搜索内容");
					return;
				}
				mKey = mSearchEd.getText().toString();
				initWork();
			}
		});

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				addMoreData();
			}
		});
	}

	private void initWork() {
		have_next = 0;
		page_num = 1;
		// Raising the count marks every pull started before this search as stale. Example: a pull
		// begun at count 2 returns after a new search made it 3, and its page is dropped.
		mSearch++;
		// Pulling is enabled before the result arrives, and the callbacks below turn it off again
		// when there is no next page or the search fails.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mThreadManager.startMultThread(MessageSearchActivity.this, new ThreadManager.ResultListen() {

			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication.getInstance().getHttpApi().searchMessage(mKey,
						page_num, page_size, YouShiApplication.mLocationInfo.getLat(),
						YouShiApplication.mLocationInfo.getLon());
			}

			@Override
			public void returnSuccess(MyHttpResponse httpResponse) {
				MessageSearchRes mRes = (MessageSearchRes) httpResponse.retObject;
				// After page 1 arrives, page_num is 2, which is what the first pull will ask for.
				page_num = page_num + 1;
				have_next = mRes.have_next;
				if (have_next == 0) {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				// The result list replaces the old one and is handed to the adapter, so later
				// appends go to the list the adapter shows.
				mMessageList = mRes.mMessageList;
				mMessageAdapter.setMessageList(mMessageList);
				mMessageAdapter.notifyDataSetChanged();
			}

			// The list is cleared so the posts of an earlier key do not stay under the new one.
			@Override
			public void returnError(MyHttpResponse httpResponse) {
				mMessageList.clear();
				mMessageAdapter.notifyDataSetChanged();
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}

			@Override
			public void returnNull() {
				NotificationUtil.showNotification("网络异常");
				// On a null response the old results are also cleared and pulling is turned off,
				// as on an error.
				mMessageList.clear();
				mMessageAdapter.notifyDataSetChanged();
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		});
	}

	private void addMoreData() {
		// The search count is captured when the pull starts, so the check on return can tell
		// whether a newer search has begun since.
		final int search = mSearch;
		mThreadManager.startMultThread(MessageSearchActivity.this, false, new ThreadManager.ResultListen() {

			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication.getInstance().getHttpApi().searchMessage(mKey,
						page_num, page_size, YouShiApplication.mLocationInfo.getLat(),
						YouShiApplication.mLocationInfo.getLon());
			}

			@Override
			public void returnSuccess(MyHttpResponse httpResponse) {
				// A page of a search made before this pull ended belongs to no list now.
				if (search != mSearch) {
					// The indicator is still ended for a stale page, or the list would stay in its
					// refreshing state.
					mPullToRefreshListView.onRefreshComplete();
					return;
				}
				MessageSearchRes mRes = (MessageSearchRes) httpResponse.retObject;
				have_next = mRes.have_next;
				page_num = page_num + 1;
				mPullToRefreshListView.onRefreshComplete();
				if (have_next == 0) {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				// The new page is appended to the end, so the posts already shown keep their
				// positions.
				mMessageList.addAll(mRes.mMessageList);
				mMessageAdapter.notifyDataSetChanged();
			}

			@Override
			public void returnError(MyHttpResponse httpResponse) {
				// On failure page_num is not advanced, so the next pull asks for the same page
				// again.
				mPullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void returnNull() {
				NotificationUtil.showNotification("网络异常");
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}
}
