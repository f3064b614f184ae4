/*
 * Shows a screen of information messages: a horizontal strip of categories above a list of
 * messages for the selected category. The messages are fetched a page at a time from the HTTP API,
 * with the stored latitude and longitude sent along. At startup initWork fetches the categories
 * and then chains a request for page 1 of the first one. Tapping a category, or returning from the
 * publish screen, calls getData to reload page 1; pulling from the end calls addMoreData for the
 * next page. All three loaders share page_num, have_next and mMessageCategoryIndex, and
 * mRefreshCount lets addMoreData drop pages that are out of date. Each row opens a detail screen,
 * a map route or the dialer.
 */
package com.example.youshi.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.LocationInfo;
import com.example.youshi.bean.MessageCategory;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.manager.ReleaseManager;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetMessageCategoryRes;
import com.example.youshi.net.httpRes.GetMessageFromCategoryRes;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.ui.personal.MeActivity;
import com.example.youshi.ui.personal.UseInfomationActivity;
import com.example.youshi.ui.widget.HorizontalListView;
import com.example.youshi.ui.widget.LoadingProgress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.example.youshi.util.LocationNavManager;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MessageOrgActivity extends MyBaseActivity {
	
	private EditText mSearchEd;
	public TextView mTitleTv;
	private HorizontalListView mHorizontalListView;
	public Button mRightBtn;
	private ListView mListView;
	public PullToRefreshListView mPullToRefreshListView;
	/**
	 *线程管理
	 */
	private ThreadManager mThreadManager;
	/**
	 *加载对话框
	 */
	private LoadingProgress mLoadingProgress;
	/**
	 *资讯的分类列表
	 */
	private ArrayList<MessageCategory> mCategoryList;
	/**
	 *资讯列表
	 */
	private List<ProductMessage> mMessageList;
	private MessageCategoryAdapter mMessageCategoryAdapter;
	private MessageAdapter mMessageAdapter;
	/**
	 *获取服务器的资源相关的参数
	 */
	/**
	 *资讯分类列表Adapter的index
	 */
	private int mMessageCategoryIndex;
	/**
	 * 资讯类别---是否可以下拉条目
	 */
	private int have_next ;
    /**
     *资讯类别---一次获取多少条产品 
     */
    private int page_size;
    /**
     *资讯类别---第几页
     */
    private int page_num;
    /**
     * Counts the first-page loads getData started; a later page asked for before the last of
     * them is dropped.
     */
    private int mRefreshCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.activity_message);
		init();
		super.onCreate(savedInstanceState);
	}
	
	private void init(){
		
		initObject();
		initView();
		initListen();
		initWork();
	}
	
	private void initObject(){
		
		mThreadManager = new ThreadManager();
		// page_num is 1-based and advances by one after each page that loads; page_size 20 is sent
		// as the page length with every request.
		page_num = 1 ;
		page_size = 20;
		mLoadingProgress = new LoadingProgress(this, "");
		mCategoryList = new ArrayList<MessageCategory>();
		mMessageList = new ArrayList<ProductMessage>();
		// Index 0 matches the category that initWork loads first, so the highlight and the list
		// agree at startup.
		mMessageCategoryIndex = 0;
		mMessageCategoryAdapter = new MessageCategoryAdapter();
		mMessageAdapter = new MessageAdapter();
	}
	
	private void initView(){
		
		mSearchEd = (EditText) findViewById(R.id.search_content);
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		mTitleTv.setText("资讯");
		mHorizontalListView = (HorizontalListView)findViewById(R.id.lv_message_category);
		mRightBtn = (Button) findViewById(R.id.btn_right);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_message);
		// With PULL_FROM_END, only pulling past the bottom of the list fires onRefresh, which
		// loads the next page. Switching to DISABLED once have_next is 0 stops further pulls.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullToRefreshListView.setAdapter(mMessageAdapter);
		mHorizontalListView.setAdapter(mMessageCategoryAdapter);
	
	}
	
	private void initListen(){
		
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// An id of 0 counts as not logged in, so the login screen is opened instead of the
				// publish screen.
				if(YouShiApplication.mUseInfo.getId() == 0){
					
					NotificationUtil.showNotification("请登录再发布资讯");
					Intent completeIntent = new Intent();
					completeIntent.setClass(MessageOrgActivity.this, MeActivity.class);
					startActivity(completeIntent);
					return;
				}
				
				// All four profile fields must be non-empty before publishing is allowed. If any
				// one is missing, the profile editing screen is opened.
				if (Utils.IsEmptyString(YouShiApplication.mUseInfo.getContactor()) 
						||Utils.IsEmptyString(YouShiApplication.mUseInfo.getTel())
						||Utils.IsEmptyString(YouShiApplication.mUseInfo.getCompany())
						||Utils.IsEmptyString(YouShiApplication.mUseInfo.getAddr())) {
					
					NotificationUtil.showNotification("请完善个人资料,再发布资讯");
					Intent completeIntent = new Intent();
					completeIntent.setClass(MessageOrgActivity.this, UseInfomationActivity.class);
					startActivity(completeIntent);
					return;
				}
				
				Intent localIntent = new Intent();
				localIntent.setClass(MessageOrgActivity.this, PublishMessageActivity.class);
				// Passes along the categories fetched so far; if the category request has not
				// finished yet, this list is empty.
				localIntent.putParcelableArrayListExtra("message_category_list", mCategoryList);
				// Request code 100 is checked in onActivityResult to reload the category the user
				// published into.
				startActivityForResult(localIntent, 100);
			}
		});
		
		mSearchEd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent localIntent = new Intent();
				localIntent.setClass(MessageOrgActivity.this, MessageSearchActivity.class);
				startActivity(localIntent);
			}
		});
		
		mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Sets the index before reloading, because both the highlight in getView and the
				// request in getData read mMessageCategoryIndex.
				mMessageCategoryIndex = position;
				mHorizontalListView.clickScroll(mMessageCategoryIndex);
				// The delayed message makes the handler redraw the strip, so the selected
				// background moves to the tapped position after clickScroll.
				mHandler.sendEmptyMessageDelayed(0, 50);
				getData();
			}
		});
		
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				addMoreData();
			}
		});
	}
	
	public void initWork(){
		// Resets paging and re-enables pulling before the chained requests. The dialog stays up
		// until the second request ends in success, error or null.
		mLoadingProgress.showProgressDialog();
		have_next = 0;
		page_num = 1;
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		mThreadManager.startMultThread(this, false, new ThreadManager.ResultListen() {
			
			@Override
			public MyHttpResponse onThreadRunning() {

				return YouShiApplication.getInstance().getHttpApi().getMessageCategory();
			}
			
			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {

				GetMessageCategoryRes categoryRes = (GetMessageCategoryRes) pHttpResponse.retObject;
				// Appends to mCategoryList in place, the same list the category adapter and the
				// publish intent read.
				mCategoryList.addAll(categoryRes.mMessageCategoryList);
				
				mThreadManager.startMultThread(MessageOrgActivity.this,new ThreadManager.ResultListen() {
					
					@Override
					public MyHttpResponse onThreadRunning() {
						// Uses get(0) for the first category, in step with mMessageCategoryIndex
						// being 0 here. It reads page_num on the worker thread, where it is still
						// 1.
						return YouShiApplication.getInstance().getHttpApi().getMessageFromCategory(
								true, mCategoryList.get(0).id, page_num, page_size, 
								YouShiApplication.mLocationInfo.getLat(),
								YouShiApplication.mLocationInfo.getLon());
					}

					@Override
					public void returnSuccess(MyHttpResponse pHttpResponse) {
						
						mLoadingProgress.progressDismiss();
						
						GetMessageFromCategoryRes messageRes = (GetMessageFromCategoryRes)pHttpResponse.retObject;
						have_next = messageRes.have_next;
						// A have_next of 0 means the server has no further pages, so pulling is
						// turned off for this category.
						if (have_next == 0) {
				
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
						}
						// After page 1 has loaded, page_num becomes 2, which is the page the next
						// addMoreData asks for.
						page_num++;
						mMessageList.addAll(messageRes.mMessageList);
						mMessageAdapter.notifyDataSetChanged();
						// Redraws the strip so the newly fetched category names show, with index 0
						// highlighted.
						mMessageCategoryAdapter.notifyDataSetChanged();
					}

					@Override
					public void returnError(MyHttpResponse pHttpResponse) {
						mLoadingProgress.progressDismiss();
					}

					@Override
					public void returnNull() {
						mLoadingProgress.progressDismiss();
						NotificationUtil.showNotification("网络异常");
					}
				});
			}
			
			@Override
			public void returnError(MyHttpResponse pHttpResponse) {
				mLoadingProgress.progressDismiss();
			}
			
			@Override
			public void returnNull() {
				mLoadingProgress.progressDismiss();
				NotificationUtil.showNotification("网络异常");
			}
		});
	}
	
	/**
	 * Loads the page numbered page_num for the current category and appends it to mMessageList. It
	 * is only reached by pulling past the end, which getData and initWork enable.
	 */
	public void addMoreData() {

		ReleaseManager.printLog("refreshData");
		// Snapshot of the first-page load count, compared in returnSuccess against the live value.
		final int localRefreshCount = mRefreshCount;
		mThreadManager.startMultThread(this, false, new ThreadManager.ResultListen() {
			
			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication.getInstance().getHttpApi().getMessageFromCategory(
						true, mCategoryList.get(mMessageCategoryIndex).id, page_num, page_size, 
						YouShiApplication.mLocationInfo.getLat(),
						YouShiApplication.mLocationInfo.getLon());
			}

			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				
				GetMessageFromCategoryRes messageRes = (GetMessageFromCategoryRes)pHttpResponse.retObject;
				have_next = messageRes.have_next;
				// The pull indicator is stopped before the staleness check, so it also finishes
				// when the page is dropped.
				mPullToRefreshListView.onRefreshComplete();
				// Another category was asked for meanwhile: this page is not of the list shown.
				if (localRefreshCount != mRefreshCount) {
					return;
				}
				if (have_next == 0) {
		
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				
				// Advances only on a kept page; on error or null page_num stays, so the next pull
				// asks for the same page again.
				page_num++;
				mMessageList.addAll(messageRes.mMessageList);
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
	  * Reloads page 1 of the category at mMessageCategoryIndex and replaces the shown list. Paging
	  * state is reset before the request starts, so addMoreData starts again from page 2 once this
	  * page arrives.
	  */
	 public void getData() {
		 
		have_next = 0;
		page_num = 1 ;
		page_size = 20;
		// Bumping the counter makes any addMoreData still in flight see a mismatch and drop its
		// result.
		mRefreshCount++;
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		mThreadManager.startMultThread(this, new ThreadManager.ResultListen() {
			
			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication.getInstance().getHttpApi().getMessageFromCategory(
						true, mCategoryList.get(mMessageCategoryIndex).id, page_num, page_size, 
						YouShiApplication.mLocationInfo.getLat(),
						YouShiApplication.mLocationInfo.getLon());
			}

			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				
				GetMessageFromCategoryRes messageRes = (GetMessageFromCategoryRes)pHttpResponse.retObject;
				have_next = messageRes.have_next;
				if (have_next == 0) {
		
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				page_num++;
				// Replaces the list object rather than copying into it. The adapter reads the
				// field on each call, so it sees the new list, and later addMoreData calls append
				// to this object.
				mMessageList = messageRes.mMessageList;
				mMessageAdapter.notifyDataSetChanged();
			}

			@Override
			public void returnError(MyHttpResponse pHttpResponse) {
				// On error the old category's messages are cleared and pulling is disabled, so the
				// list shows nothing rather than another category's items.
				mMessageList.clear();
				mMessageAdapter.notifyDataSetChanged();
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}

			@Override
			public void returnNull() {
				NotificationUtil.showNotification("网络异常");
				mMessageList.clear();
				mMessageAdapter.notifyDataSetChanged();
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		});
	}
  
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// Falls back to category 0 when the publish screen returns no "category_index". Then
			// it does the same steps as a tap on the strip.
			mMessageCategoryIndex = data.getIntExtra("category_index", 0);
			mHorizontalListView.clickScroll(mMessageCategoryIndex);
			mHandler.sendEmptyMessageDelayed(0, 50);
			getData();
		}
	}

	/**
	 * Handles every message the same way, by redrawing the category strip; the what value sent is
	 * not checked.
	 */
	public Handler mHandler = new Handler(){
    	
    	@Override
    	public void handleMessage(Message msg) {
    		
    		mMessageCategoryAdapter.notifyDataSetChanged();
    	};
    };

	/**
	 *资讯分类的Adapter
	 */
	public class MessageCategoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// Returns 0 when the list is null; otherwise the count follows mCategoryList as
			// initWork fills it.
			return mCategoryList != null ? mCategoryList.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return mCategoryList != null ? mCategoryList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {

				convertView = View.inflate(MessageOrgActivity.this, R.layout.item_message_category, null);
				holder = new ViewHolder();
				holder.mTextView = (TextView) convertView.findViewById(R.id.tv_category);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// Only the background tells the selected category from the rest, since both branches
			// set the same text colour. Views are recycled, so both branches must set the
			// background.
			if (MessageOrgActivity.this.mMessageCategoryIndex == position) {

				ReleaseManager.printLog("dev_DishTypeListAdapter", String.valueOf(position));
				convertView.setBackgroundResource(R.drawable.message_category_selected);
				holder.mTextView.setTextColor(getResources().getColor(R.color.font_gray));
			} else {
				
				convertView.setBackgroundResource(R.drawable.message_categroy_normal);
				holder.mTextView.setTextColor(getResources().getColor(R.color.font_gray));
			}

			holder.mTextView.setText(mCategoryList.get(position).getName());
			return convertView;
		}

		public class ViewHolder {

			public TextView mTextView;
		}

	}
	
	/**
	 * Binds mMessageList to rows with a flag icon, image, title, publisher, time and distance.
	 * Each row's view holder owns one reusable listener per action, and getView re-targets them at
	 * the current position.
	 */
	private class MessageAdapter extends BaseAdapter{
		

		@Override
		public int getCount() {
			ReleaseManager.printLog("Message_activity", String.valueOf(mMessageList.size()));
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
			
			ReleaseManager.printLog("Message_getView", String.valueOf(mMessageList.size()));
			ViewHolder holder;
			
			if (convertView == null) {
				
				convertView = View.inflate(MessageOrgActivity.this, R.layout.item_product_message, null);
				holder = new ViewHolder();
				holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.mTextView = (TextView) convertView.findViewById(R.id.tv_message_title);
				holder.mContactTv = (TextView) convertView.findViewById(R.id.tv_contact);
				holder.mTimeTv= (TextView) convertView.findViewById(R.id.tv_time);
				holder.mFlagIv = (ImageView) convertView.findViewById(R.id.iv_flag);
				holder.mDistanceTv = (TextView) convertView.findViewById(R.id.tv_distance);
				holder.mMapBtn = (Button) convertView.findViewById(R.id.btn_map);
				holder.mTelBtn = (Button) convertView.findViewById(R.id.btn_tel);
				holder.mItemOnClickListener = new ItemOnClickListener();
				holder.mMapOnClickListener = new MapOnClickListener();
				holder.mTelOnClickListener = new TelOnClickListener();
				convertView.setTag(holder);
			}else {
				
				holder = (ViewHolder) convertView.getTag();
			}
			
			// push_flag wins over top_flag: an item with both set to 1 shows only the push icon.
			// The flag is hidden when neither is 1, which clears it on a recycled row.
			if (mMessageList.get(position).getPush_flag() == 1) {
				
				holder.mFlagIv.setVisibility(View.VISIBLE);
				holder.mFlagIv.setImageResource(R.drawable.tuiguang_flag);
			}else if (mMessageList.get(position).getTop_flag() == 1) {
				
				holder.mFlagIv.setVisibility(View.VISIBLE);
				holder.mFlagIv.setImageResource(R.drawable.zhiding_flag);
			}else {
				
				holder.mFlagIv.setVisibility(View.GONE);
			}
			
			// Resets the image first so a recycled row does not show the previous item's picture
			// while the new one loads.
			holder.mImageView.setImageResource(R.drawable.default_pic);
			// The image URL is the API base_url followed by the item's trimmed image path.
			YouShiApplication.imageLoader.displayImage(
					YouShiApplication.getInstance().getHttpApi().base_url+mMessageList.get(position).getImg().trim(),
					holder.mImageView,
					YouShiApplication.defaultOptions
					);
			// The same listener object is re-pointed at each bind, so a click acts on the position
			// this view shows now.
			convertView.setOnClickListener(holder.mItemOnClickListener.getInstance(position));
			holder.mMapBtn.setOnClickListener(holder.mMapOnClickListener.getInstance(position));
			holder.mTelBtn.setOnClickListener(holder.mTelOnClickListener.getInstance(position));
			holder.mTextView.setText(mMessageList.get(position).getTitle());
			holder.mContactTv.setText("发布者:"+mMessageList.get(position).getContactor());
			holder.mTimeTv.setText(mMessageList.get(position).getTime());
			// The distance is appended unformatted, through String.valueOf, between "距离:" and
			// "km".
			holder.mDistanceTv.setText("距离:"+String.valueOf(mMessageList.get(position).getDistance())+"km");
			return convertView;
		}
		
		public class ViewHolder {
			
			public ImageView mImageView;
			public TextView mTextView;
			public TextView mContactTv;
			public TextView mTimeTv;
			public ImageView mFlagIv;
			public TextView mDistanceTv;
			public ItemOnClickListener mItemOnClickListener;
			public MapOnClickListener mMapOnClickListener;
			public TelOnClickListener mTelOnClickListener;
			public Button mMapBtn;
			public Button mTelBtn;
			
		}
		
		private class ItemOnClickListener implements View.OnClickListener{

			private int localPosition;
			
			public ItemOnClickListener() {
			}
			
			/**
			 * Sets the target position and returns this same listener, so one object per row
			 * serves every item that row shows in turn.
			 */
			public ItemOnClickListener getInstance(int pPosition){
				
				localPosition = pPosition;
				return this;
			}

			@Override
			public void onClick(View v) {
				
				Intent localIntent = new Intent();
				localIntent.putExtra("productMessage", mMessageList.get(localPosition));
				localIntent.setClass(MessageOrgActivity.this, MessageDetailActivity.class);
				startActivity(localIntent);
			}
			
		}
		
		private class MapOnClickListener implements View.OnClickListener{

			private int localPosition;
			
			public MapOnClickListener() {
			}
			
			public MapOnClickListener getInstance(int pPosition){
				
				localPosition = pPosition;
				return this;
			}

			@Override
			public void onClick(View v) {
				
				// A fixed fallback destination is used unless the item has non-zero values for
				// both latitude and longitude.
				LocationInfo destination = new LocationInfo(118.438785, 24.712183);
				
				if (mMessageList.get(localPosition).getLat() != 0.0 
						&& mMessageList.get(localPosition).getLon() != 0.0) {
					
					destination.setLat(mMessageList.get(localPosition).getLat());
					destination.setLon(mMessageList.get(localPosition).getLon());
				}
				
				// Route planning starts from the stored current location in
				// YouShiApplication.mLocationInfo.
				LocationNavManager.getInstance().calculateRoute(
						MessageOrgActivity.this, YouShiApplication.mLocationInfo, destination);
			}
			
		}
		
		private class TelOnClickListener implements View.OnClickListener{

			private int localPosition;
			
			public TelOnClickListener() {
			}
			
			public TelOnClickListener getInstance(int pPosition){
				
				localPosition = pPosition;
				return this;
			}

			@Override
			public void onClick(View v) {
				// Builds a tel: URI from the trimmed phone number. ACTION_DIAL opens the dialer
				// with the number filled in and does not place the call.
				Uri uri = Uri.parse(String.format("tel:%s", mMessageList.get(localPosition).getTel().trim()));
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(phoneIntent);
			}
			
		}
	}

}
