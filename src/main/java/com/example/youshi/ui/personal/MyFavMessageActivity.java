/*
 * Shows the signed-in user's favourited messages in a paged pull-to-refresh list and opens a
 * detail screen when a row is tapped. initWork fetches the first page on start and replaces
 * mMessageList with it. Each later pull at the list end runs addMoreData, which requests the
 * current page_num and appends the result. Both paths advance page_num after a successful page and
 * disable pulling once the server reports have_next as 0, so no further page can be requested. The
 * inner MessageAdapter reads mMessageList directly, so every change to the list is followed by
 * notifyDataSetChanged.
 */
package com.example.youshi.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetFavMessageRes;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.ui.message.MessageDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.example.youshi.util.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFavMessageActivity extends MyBaseActivity {
	/** ActionBar中按钮 */
	private Button mLeftBtn;	
	/** ActionBar中标题 */
	private TextView mTitleTv;	
	
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private MessageAdapter mMessageAdapter;

	/**分页请求所需的参数*/
	private int page_num;
	/**
	 * Number of items asked for in each request; initObject sets it to 20.
	 */
	private int page_size;
	
	private ThreadManager mThreadManager;
	
	private List<ProductMessage> mMessageList;
	
	/**
	 * The last have_next value from the server; 0 means there are no further pages.
	 */
	private int have_next;
	
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_message);
		init();
		super.onCreate(savedInstanceState);
		
	}
	private void init() {
		initObject();
		initView();
		initListen();
		// initWork runs last because it changes the pull mode of the list view that initView looks
		// up, and it starts the first request.
		initWork();
	}
	
	private void initObject()
	{
		mThreadManager = new ThreadManager();
		mMessageAdapter = new MessageAdapter();
		mMessageList = new ArrayList<ProductMessage>();
		page_num = 1;
		page_size = 20;
		
		
	}
	
	private void initView()
	{
		mLeftBtn = (Button) findViewById(R.id.btn_left);
		mLeftBtn.setVisibility(View.VISIBLE);
		
		mTitleTv = (TextView) findViewById(R.id.tv_middle);
		mTitleTv.setText("我的收藏");
		mTitleTv.setVisibility(View.VISIBLE);
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_message);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setAdapter(mMessageAdapter);

	}

	private void initListen()
	{
		mLeftBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				finish();				
			}
		});
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				//开始上拉加载更多

				addMoreData();
			}
		});
	}
	
	private void initWork()
	{
		have_next = 0;
		// Resetting to page 1 and have_next 0 starts paging from the beginning.
		page_num = 1;
		// PULL_FROM_END makes a pull at the bottom of the list fire the refresh listener, which
		// loads the next page instead of reloading page 1.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mThreadManager.startMultThread(MyFavMessageActivity.this, new ThreadManager.ResultListen()
		{
			
			@Override
			public MyHttpResponse onThreadRunning()
			{
				// page_num is read when the request runs, so the request uses the page left by the
				// last successful response.
				return  YouShiApplication.getInstance().getHttpApi().
						getMyFavMessage(YouShiApplication.mUseInfo.getId(), page_num, page_size,
								YouShiApplication.mUseInfo.getLat(), YouShiApplication.mUseInfo.getLon());
			}
			
			@Override
			public void returnSuccess(MyHttpResponse httpResponse)
			{
				GetFavMessageRes getMessageListRes = (GetFavMessageRes) httpResponse.retObject;
				// For example, the first call asks for page 1; on success page_num becomes 2, so
				// the first pull asks for page 2 with 20 items.
				page_num = page_num + 1;
				have_next = getMessageListRes.have_next;
				if(have_next == 0)
				{
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

				}
				// The first page replaces the list reference instead of appending to it; the
				// adapter still shows the new list because it reads the field on every call.
				mMessageList = getMessageListRes.mMessageList;
				mMessageAdapter.notifyDataSetChanged();

			}
			
			@Override
			public void returnError(MyHttpResponse httpResponse)
			{
			}
			
			@Override
			public void returnNull()
			{
				NotificationUtil.showNotification("网络异常");						

			}
		});
	}
	
	private void addMoreData()
	{
		// Passes false as an extra argument to startMultThread, unlike the first load in initWork.
		mThreadManager.startMultThread(MyFavMessageActivity.this, false, new ThreadManager.ResultListen()
		{
			
			@Override
			public MyHttpResponse onThreadRunning()
			{
				return  YouShiApplication.getInstance().getHttpApi().
						getMyFavMessage(YouShiApplication.mUseInfo.getId(), page_num, page_size,
								YouShiApplication.mUseInfo.getLat(), YouShiApplication.mUseInfo.getLon());
			}
			
			@Override
			public void returnSuccess(MyHttpResponse httpResponse)
			{
				// The refresh indicator is ended on success, error and no response alike, so the
				// list never stays in its loading state.
				mPullToRefreshListView.onRefreshComplete();
				GetFavMessageRes getMessageListRes = (GetFavMessageRes) httpResponse.retObject;
				
				have_next = getMessageListRes.have_next;

				page_num = page_num + 1;
				mPullToRefreshListView.onRefreshComplete();
				if(have_next == 0)
				{	
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

				}
				// Appending keeps the earlier pages. When a request fails, page_num is not
				// advanced, so the next pull asks for the same page again.
				mMessageList.addAll(getMessageListRes.mMessageList);


				mMessageAdapter.notifyDataSetChanged();

			}
			
			@Override
			public void returnError(MyHttpResponse httpResponse)
			{
				mPullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void returnNull()
			{
				NotificationUtil.showNotification("网络异常");	
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}
	
	

	/**
	 * Adapter over mMessageList, where the item id is simply the row position.
	 */
	private class MessageAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mMessageList.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return mMessageList.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder = null;
			// A row is inflated only when no recycled view is offered; the ViewHolder stored as
			// the view's tag avoids repeating the findViewById lookups when the row is reused.
			if(convertView == null)
			{
				convertView = View.inflate(MyFavMessageActivity.this, R.layout.item_message, null);
				viewHolder = new ViewHolder();
				viewHolder.mImageView = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				viewHolder.mTextView = (TextView) convertView
						.findViewById(R.id.tv_message_title);
				viewHolder.mContactTv = (TextView) convertView
						.findViewById(R.id.tv_contact);
				viewHolder.mTimeTv = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewHolder.mDistanceTv = (TextView) convertView
						.findViewById(R.id.tv_distance);
				viewHolder.mItemOnClickListener = new ItemOnClickListener();

				convertView.setTag(viewHolder);
			}else
			{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			// Each holder owns one listener, and getInstance points it at the current position, so
			// a recycled row opens the item it now shows rather than the item it was built for.
			convertView.setOnClickListener(viewHolder.mItemOnClickListener.getInstance(position));
			
			// The placeholder is set first so a reused row does not keep the previous item's
			// picture while the new one loads. The image URL is the API's yuming_url followed by
			// the item's img path.
			viewHolder.mImageView.setImageResource(R.drawable.default_pic);				
			YouShiApplication.imageLoader.displayImage(YouShiApplication.getInstance().getHttpApi().yuming_url + mMessageList.get(position).getImg(),
					viewHolder.mImageView, YouShiApplication.defaultOptions);
			viewHolder.mTextView.setText(mMessageList.get(position).getTitle());

			viewHolder.mContactTv.setText("发布者:"+mMessageList.get(position).getContactor());
			
			viewHolder.mTimeTv.setText(mMessageList.get(position).getTime());
			
			// The distance value is shown as it is, with a km suffix.
			viewHolder.mDistanceTv.setText("距离:"+ String.valueOf(mMessageList.get(position).getDistance()) + "km");
			return convertView;
		}
		
		private class ItemOnClickListener implements View.OnClickListener
		{
			private int localPosition;
			
			public ItemOnClickListener()
			{
			}
			
			/**
			 * Stores the position and returns this same instance, so one listener object serves a
			 * row across all its reuses.
			 */
			public ItemOnClickListener getInstance(int position)
			{
				localPosition = position;
				return this;
			}
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				// Hands the ProductMessage at the stored position to MessageDetailActivity under
				// the key productMessage.
				intent.putExtra("productMessage", mMessageList.get(localPosition));
					intent.setClass(MyFavMessageActivity.this, MessageDetailActivity.class);
				startActivity(intent);
			}
			
		}

		
		
		public class ViewHolder
		{
			// 返回的商品属性
			public ImageView mImageView;
			public TextView mTextView;
			public TextView mTimeTv;
			public TextView mContactTv;
			public TextView mDistanceTv;
			
			/**
			 * Created once per inflated row and re-pointed in getView, so no new listener is
			 * allocated on each bind.
			 */
			private ItemOnClickListener mItemOnClickListener;
			
		}

		
	}
}
