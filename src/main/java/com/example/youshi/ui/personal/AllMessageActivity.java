/*
 * Shows server messages page by page in a pull-to-refresh list, and lets the user delete a message
 * or open its detail screen. initWork loads the first page into a fresh list, and each pull from
 * the bottom then calls addMoreData, which requests the next page and appends it. Both share
 * page_num, which each successful response advances by one, and have_next, whose value 0 turns
 * pulling off. MessageAdapter binds the rows and re-points each row's listeners at the position
 * currently shown.
 */
package com.example.youshi.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.manager.ThreadManager.ResultListen;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetAllMessageRes;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.ui.message.MessageDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.example.youshi.util.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

public class AllMessageActivity extends MyBaseActivity {
	private Button mLeftBtn;
	private TextView mTitleTv;
	private PullToRefreshListView mPullToRefreshListView;

	private ThreadManager mThreadManager;
	private ListView mListView;
	private MessageAdapter mMessageAdapter;
	private List<ProductMessage> mMessageList;// 帖子
	/**
	 * have_next is 0 when the server reports no further page. page_num is the next page to
	 * request, starting at 1, and page_size is the number of rows asked for per request.
	 */
	private int have_next;// 下一页
	private int page_num;
	private int page_size;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_all_message);
		init();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		initObject();
		initView();
		initListen();
		// initWork goes last because it needs the adapter from initObject and the list view from
		// initView, and its response updates both.
		initWork();
	}

	/**
	 * 初始化数据
	 */
	private void initObject() {
		mThreadManager = new ThreadManager();
		mMessageAdapter = new MessageAdapter();
		mMessageList = new ArrayList<ProductMessage>();
		page_num = 1;
		page_size = 20;
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mLeftBtn = (Button) findViewById(R.id.btn_left);
		mLeftBtn.setVisibility(Button.VISIBLE);
		mTitleTv = (TextView) findViewById(R.id.tv_middle);
		mTitleTv.setText("管理资讯");
		mTitleTv.setVisibility(TextView.VISIBLE);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_message);
		// initWork runs later in init and overwrites this with PULL_FROM_END, so new pages are
		// pulled from the bottom of the list.
		mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setAdapter(mMessageAdapter);
	}

	/**
	 * 初始化监听
	 */
	private void initListen() {
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				addMoreData();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initWork() {
		have_next = 0;
		page_num = 1;
		mPullToRefreshListView.setMode(Mode.PULL_FROM_END);
		mThreadManager.startMultThread(this, new ResultListen() {

			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication.getInstance().getHttpApi()
						.getAllMessage(page_num, page_size);
			}

			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				GetAllMessageRes local = (GetAllMessageRes) pHttpResponse.retObject;
				// The first page replaces the list instead of being appended to it. page_num
				// starts at 1, so this load asks for page 1 and the first pull asks for page 2.
				mMessageList = local.mMessageList;
				have_next = local.have_next;
				page_num++;
				if (have_next == 0)
					mPullToRefreshListView.setMode(Mode.DISABLED);
				mMessageAdapter.notifyDataSetChanged();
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

	private void addMoreData() {
		mThreadManager.startMultThread(this, false, new ResultListen() {
			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication.getInstance().getHttpApi()
						.getAllMessage(page_num, page_size);
			}

			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				GetAllMessageRes local = (GetAllMessageRes) pHttpResponse.retObject;
				have_next = local.have_next;
				page_num++;
				// The refresh indicator is closed on success, error and null alike, so the list
				// does not stay in its loading state after a pull.
				mPullToRefreshListView.onRefreshComplete();
				if (have_next == 0)
					mPullToRefreshListView.setMode(Mode.DISABLED);
				// Each success appends one page. For example, after the first load and two pulls
				// of 20 rows each, the list holds up to 60 messages.
				mMessageList.addAll(local.mMessageList);
				mMessageAdapter.notifyDataSetChanged();
			}

			@Override
			public void returnError(MyHttpResponse pHttpResponse) {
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
	 * 消息适配器
	 */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count is read from the mMessageList field on each call, because initWork
			// replaces that list object outright.
			return mMessageList.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// A row is inflated only when no recycled view is offered. Its holder caches the child
			// views and one listener of each kind, so later bindings reuse them.
			if (convertView == null) {
				convertView = View.inflate(AllMessageActivity.this,
						R.layout.item_all_message, null);
				mViewHolder = new ViewHolder();
				mViewHolder.mImageView = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				mViewHolder.mDeleteClickListen = new DeleteClickListen();
				mViewHolder.mItemOnClickListener = new ItemOnClickListener();
				mViewHolder.mTextView = (TextView) convertView
						.findViewById(R.id.tv_message_title);
				mViewHolder.mContactTv = (TextView) convertView
						.findViewById(R.id.tv_contact);
				mViewHolder.mTimeTv = (TextView) convertView
						.findViewById(R.id.tv_time);
				mViewHolder.mDeleteBtn = (Button) convertView
						.findViewById(R.id.btn_delete);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// The placeholder is set first so that a recycled row does not keep showing the
			// previous message's picture while the new one loads. The image URL is the API's
			// yuming_url followed by the message's trimmed img path.
			mViewHolder.mImageView.setImageResource(R.drawable.default_pic);
			YouShiApplication.imageLoader.displayImage(YouShiApplication.getInstance().getHttpApi().yuming_url + mMessageList.get(position).getImg().trim(), mViewHolder.mImageView, YouShiApplication.defaultOptions);
			mViewHolder.mTextView.setText(mMessageList.get(position).getTitle());
			mViewHolder.mContactTv.setText("发布者:"+mMessageList.get(position).getContactor());
			mViewHolder.mTimeTv.setText(mMessageList.get(position).getTime());
			// The cached listeners are re-pointed at this position on every bind, so a tap acts on
			// the message the row currently shows.
			mViewHolder.mDeleteBtn.setOnClickListener(mViewHolder.mDeleteClickListen.getInstance(position));
			convertView.setOnClickListener(mViewHolder.mItemOnClickListener.getInstance(position));
			return convertView;
		}
		

		public class ViewHolder {
			public ImageView mImageView;// 圖片
			public TextView mTextView;// 標題
			public TextView mContactTv;//發布者
			public TextView mTimeTv;// 发布时间
			public Button mDeleteBtn;// 刪除
			public DeleteClickListen mDeleteClickListen;//刪除監聽
			public ItemOnClickListener mItemOnClickListener;//條目監聽
		}

		public class DeleteClickListen implements OnClickListener {
			private int localPosition;

			/**
			 * Stores the position and returns this same listener so it can be passed straight to
			 * setOnClickListener.
			 */
			public DeleteClickListen getInstance(int pPosition) {
				localPosition = pPosition;
				return this;
			}

			@Override
			public void onClick(View v) {
				// The message is taken at the tap: the row may be bound to another position
				// before the request runs or returns.
				final ProductMessage localMessage = mMessageList.get(localPosition);
				mThreadManager.startMultThread(AllMessageActivity.this,false,
						new ResultListen() {
							@Override
							public MyHttpResponse onThreadRunning() {
								return YouShiApplication.getInstance()
										.getHttpApi()
										.deleteInfo(localMessage
												.getId());
							}

							@Override
							public void returnSuccess(
									MyHttpResponse pHttpResponse) {
								NotificationUtil.showNotification("删除成功");
								// The message is removed by object rather than by index, so the
								// right entry goes even if rows shifted while the request ran.
								mMessageList.remove(localMessage);
								mMessageAdapter.notifyDataSetChanged();
							}

							@Override
							public void returnError(MyHttpResponse pHttpResponse) {
								NotificationUtil.showNotification("删除失败");
							}

							@Override
							public void returnNull() {
								NotificationUtil.showNotification("网络异常");
							}
						});
			}
		}
		
		/**
		 * 点击时跳转详细页面
		 *
		 */
		private class ItemOnClickListener implements OnClickListener {
			private int localPosition;
			public ItemOnClickListener() {
				super();
			}
			
			public ItemOnClickListener getInstance(int pPosition) {
				localPosition = pPosition;
				return this;
			}
			
			@Override
			public void onClick(View v) {
				Intent localIntent = new Intent();
				// The whole message is placed in the intent under the key "productMessage", so
				// ProductMessage must be Serializable or Parcelable for this putExtra call to
				// compile.
				localIntent.putExtra("productMessage", mMessageList.get(localPosition));
				localIntent.setClass(AllMessageActivity.this, MessageDetailActivity.class);
				AllMessageActivity.this.startActivity(localIntent);
			}
	    }
	}
}
