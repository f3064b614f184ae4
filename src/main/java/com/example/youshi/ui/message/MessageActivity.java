/*
 * Shows a horizontal strip of message categories above a paged list of product messages, with
 * pull-to-refresh and load-more handled by an MVCUltraHelper. On creation, initWork fetches the
 * categories and then the first page of the first category. After that, a category tap, a sort
 * toggle, a pull-down or a return from publishing goes through getData, which restarts from page
 * one, while the helper's load-more calls addMoreData for the next page. All loads run through
 * ThreadManager and share page_num, have_next, hasmore and mMessageList, which the adapters read
 * when drawing. mRefreshCount lets a load-more that finishes after a newer first-page load be
 * thrown away.
 */
package com.example.youshi.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.LocationInfo;
import com.example.youshi.bean.MessageCategory;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.handler.ListViewHandler;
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
import com.example.youshi.util.LocationNavManager;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.Utils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.IDataSource;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;

public class MessageActivity extends MyBaseActivity {

	private LoadingProgress mLoadingProgress;
	private MVCHelper mvcHelper;// listview 刷新帮助类

	public TextView mTitleTv;
	private LinearLayout tv_leftL;
	private EditText mSearchEd;
	private HorizontalListView mHorizontalListView;
	private ListView mListView;

	public Button mRightBtn;

	/**
	 * Appended to once by initWork; getData treats an empty list as "categories not loaded yet"
	 * and does nothing.
	 */
	private ArrayList<MessageCategory> mCategoryList;
	/**
	 * The list MessageAdapter draws: getData replaces it with the response list, addMoreData
	 * appends to it, and notifyDataChanged may swap in the list the helper passes back.
	 */
	private ArrayList<ProductMessage> mMessageList;
	private MessageCategoryAdapter mMessageCategoryAdapter;
	private MessageAdapter mMessageAdapter;
	private ThreadManager mThreadManager;
	/**
	 * Position of the selected category in mCategoryList, read by both adapters when drawing and
	 * by every message request except the first one in initWork.
	 */
	private int mMessageCategoryIndex;
	/**
	 * page_num is the next page to request: it starts at 1 and goes up after each successful load.
	 * have_next is the last page's flag, where 0 means no more pages. For example, the first load
	 * asks for page 1 of 20 items and leaves page_num at 2 for the first load-more.
	 */
	private int have_next, page_size, page_num;
	// Counts the first-page loads getData started; a later page asked for before the last of them
	// is dropped.
	private int mRefreshCount;
	/**
	 * Returned to the helper's hasMore. getData resets it to true, and any page reporting
	 * have_next 0 clears it; as a Boolean it is unboxed on each read.
	 */
	Boolean hasmore = true;
	/**
	 * Sort flag sent with every message request; when true, MessageAdapter also hides each row's
	 * distance.
	 */
	Boolean IsByTime = true;
	/**
	 * Any message redraws the category strip so the highlight follows mMessageCategoryIndex;
	 * callers post it 50 ms after clickScroll.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mMessageCategoryAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mvcHelper is created only in initPullRefresh, hence the null check before releasing it.
		if (mvcHelper != null)
			mvcHelper.destory();
	}

	public void onCreate(Bundle savedInstanceState) {
		// The content view is set first because init looks up views with findViewById.
		setContentView(R.layout.activity_message);
		init();
		super.onCreate(savedInstanceState);
	}

	private void init() {
		// initObject runs first because initView binds the adapters it creates. initWork starts
		// before mvcHelper is assigned, but it only uses mvcHelper inside the callback of its
		// second request.
		initObject();
		initView();
		initListen();
		initWork();
		initPullRefresh();
	}

	private void initObject() {
		mThreadManager = new ThreadManager();
		page_num = 1;// 页数
		page_size = 20;// 每页20项
		mLoadingProgress = new LoadingProgress(this, "");
		mCategoryList = new ArrayList<MessageCategory>();
		mMessageList = new ArrayList<ProductMessage>();
		mMessageCategoryIndex = 0;
		mMessageCategoryAdapter = new MessageCategoryAdapter();
		mMessageAdapter = new MessageAdapter();
	}

	private void initView() {
		mSearchEd = (EditText) findViewById(R.id.search_content);
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		mHorizontalListView = (HorizontalListView) findViewById(R.id.lv_message_category);
		mRightBtn = (Button) findViewById(R.id.btn_right);
		mListView = (ListView) findViewById(R.id.listview);
		mHorizontalListView.setAdapter(mMessageCategoryAdapter);
		mListView.setAdapter(mMessageAdapter);
		tv_leftL = (LinearLayout) findViewById(R.id.tv_leftL);
		tv_leftL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Flips the label between the two literals and sets IsByTime to match, then
				// reloads from page one. Requests go with IsByTime true while the label reads 距离
				// and false while it reads 时间.
				if ("时间".equals(mTitleTv.getText().toString())) {
					mTitleTv.setText("距离");
					IsByTime = true;
				} else {
					mTitleTv.setText("时间");
					IsByTime = false;
				}
				getData();
			}
		});
	}

	private void initListen() {
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// An id of 0 counts as not logged in, so the user is sent to MeActivity instead.
				if (YouShiApplication.mUseInfo.getId() == 0) {
					NotificationUtil.showNotification("请登录再发布资讯");
					Intent completeIntent = new Intent();
					completeIntent.setClass(MessageActivity.this,
							MeActivity.class);
					startActivity(completeIntent);
				} else if (Utils.IsEmptyString(YouShiApplication.mUseInfo
						.getContactor())
						|| Utils.IsEmptyString(YouShiApplication.mUseInfo
								.getTel())
						|| Utils.IsEmptyString(YouShiApplication.mUseInfo
								.getCompany())
						|| Utils.IsEmptyString(YouShiApplication.mUseInfo
								.getAddr())) {
					// Publishing also needs contactor, tel, company and address all non-empty; if
					// any one is missing, the profile screen opens.
					NotificationUtil.showNotification("请完善个人资料,再发布资讯");
					Intent completeIntent = new Intent();
					completeIntent.setClass(MessageActivity.this,
							UseInfomationActivity.class);
					startActivity(completeIntent);
				} else {
					Intent localIntent = new Intent();
					localIntent.setClass(MessageActivity.this,
							PublishMessageActivity.class);
					// The publish screen gets the loaded categories and is started with request
					// code 100, which onActivityResult matches.
					localIntent.putParcelableArrayListExtra(
							"message_category_list", mCategoryList);
					startActivityForResult(localIntent, 100);
				}
			}
		});
		// The search box only opens MessageSearchActivity and does not filter this list.
		mSearchEd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent localIntent = new Intent();
				localIntent.setClass(MessageActivity.this,
						MessageSearchActivity.class);
				startActivity(localIntent);

			}
		});
		mHorizontalListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						// Selecting a category reloads page one for it, and the strip highlight is
						// redrawn through mHandler 50 ms later.
						mMessageCategoryIndex = i;
						mHorizontalListView.clickScroll(mMessageCategoryIndex);
						mHandler.sendEmptyMessageDelayed(0, 50);
						getData();
					}
				});
	}

	/**
	 * 初始化listview下拉刷新
	 */
	public void initPullRefresh() {
		PtrClassicFrameLayout mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
		mvcHelper = new MVCUltraHelper<ArrayList>(mPtrFrameLayout);
		mvcHelper.setDataSource(new IDataSource<ArrayList>() {

			// refresh and loadMore only start asynchronous loads and return null. The real list
			// reaches the helper later, through RefreshonPostExecute or MoreDonPostExecute in
			// their callbacks.
			@Override
			public ArrayList refresh() throws Exception {
				onActivityRefresh();
				return null;
			}

			@Override
			public ArrayList loadMore() throws Exception {
				addMoreData();
				return null;
			}

			@Override
			public boolean hasMore() {
				Log.e("hasMore", "hasMore");
				return hasmore;
			}
		});
		// Starts one refresh right away. If the categories have not arrived yet, getData ends it
		// at once.
		onActivityRefresh();
	}

	/**
	 * 下拉刷新执行函数
	 */
	public void onActivityRefresh() {
		// 对应DataSource的refresh, 这里你肯定是从新获取数据咯

		getData();

	}

	public void initWork() {
		// Shows the progress dialog and resets paging, then chains two requests: the categories
		// first, and then, from their success handler, the first page of the first category.
		mLoadingProgress.showProgressDialog();
		have_next = 0;
		page_num = 1;
		mThreadManager.startMultThread(this, false,
				new ThreadManager.ResultListen() {

					@Override
					public MyHttpResponse onThreadRunning() {
						return YouShiApplication.getInstance().getHttpApi()
								.getMessageCategory();
					}

					@Override
					public void returnSuccess(MyHttpResponse pHttpResponse) {
						GetMessageCategoryRes local = (GetMessageCategoryRes) pHttpResponse.retObject;
						// Appends, so a second call of initWork would duplicate the categories.
						mCategoryList.addAll(local.mMessageCategoryList);
						mThreadManager
								.startMultThread(
										MessageActivity.this,
										new ThreadManager.ResultListen() {
											@Override
											public MyHttpResponse onThreadRunning() {
												// Uses index 0 directly rather than
												// mMessageCategoryIndex.
												return YouShiApplication
														.getInstance()
														.getHttpApi()
														.getMessageFromCategory(
																IsByTime,
																mCategoryList
																		.get(0).id,
																page_num,
																page_size,
																YouShiApplication.mLocationInfo
																		.getLat(),
																YouShiApplication.mLocationInfo
																		.getLon());
											}

											@Override
											public void returnSuccess(
													MyHttpResponse pHttpResponse) {
												mLoadingProgress
														.progressDismiss();
												GetMessageFromCategoryRes localMessage = (GetMessageFromCategoryRes) pHttpResponse.retObject;
												// This path does not update hasmore, so hasmore
												// keeps its current value.
												have_next = localMessage.have_next;
												page_num++;
												// Appends to the current list and then tells both
												// adapters to redraw; this is where the category
												// strip first draws the loaded categories.
												mMessageList
														.addAll(localMessage.mMessageList);
												mMessageAdapter
														.notifyDataSetChanged();
												mMessageCategoryAdapter
														.notifyDataSetChanged();
												// The helper is bound to MessageAdapter with a
												// ListViewHandler only once this first page has
												// arrived.
												mvcHelper
														.setAdapter(
																mMessageAdapter,
																new ListViewHandler());
											}

											@Override
											public void returnError(
													MyHttpResponse pHttpResponse) {
												mLoadingProgress
														.progressDismiss();
											}

											@Override
											public void returnNull() {
												mLoadingProgress
														.progressDismiss();
												NotificationUtil
														.showNotification("网络异常");
											}
										});
					}

					@Override
					public void returnError(MyHttpResponse pHttpResponse) {
						// If loading the categories fails, no message request is made and
						// mCategoryList stays empty, so later getData calls end at once.
						mLoadingProgress.progressDismiss();
					}

					@Override
					public void returnNull() {
						NotificationUtil.showNotification("网络异常");
						mLoadingProgress.progressDismiss();
					}
				});
	}

	public void addMoreData() {
		ReleaseManager.printLog("refreshData");
		// Snapshot of mRefreshCount taken when the load starts; the callback compares it with the
		// current count.
		final int localRefreshCount = mRefreshCount;
		mThreadManager.startMultThread(this, false,
				new ThreadManager.ResultListen() {

					@Override
					public MyHttpResponse onThreadRunning() {
						// Requests page page_num of the selected category, which getData or the
						// last load-more left one past the last page loaded.
						return YouShiApplication
								.getInstance()
								.getHttpApi()
								.getMessageFromCategory(
										IsByTime,
										mCategoryList.get(mMessageCategoryIndex).id,
										page_num,
										page_size,
										YouShiApplication.mLocationInfo
												.getLat(),
										YouShiApplication.mLocationInfo
												.getLon());
					}

					@Override
					public void returnSuccess(MyHttpResponse pHttpResponse) {
						GetMessageFromCategoryRes local = (GetMessageFromCategoryRes) pHttpResponse.retObject;
						// Another category or sort order was asked for meanwhile: this page is not
						// of the list shown.
						if (localRefreshCount != mRefreshCount) {
							// Still ends the helper's load-more state, but appends nothing.
							mvcHelper.MoreDonPostExecute(mMessageList, null);
							return;
						}
						have_next = local.have_next;
						// have_next 0 turns hasmore off, so the helper stops asking for more until
						// getData resets it.
						if (have_next == 0) {
							hasmore = false;
						}
						page_num++;
						mMessageList.addAll(local.mMessageList);
						mvcHelper.MoreDonPostExecute(mMessageList, null);
					}

					@Override
					public void returnError(MyHttpResponse pHttpResponse) {
						// On failure page_num is unchanged, so the next load-more asks for the
						// same page again.
						mvcHelper.MoreDonPostExecute(mMessageList, null);
					}

					@Override
					public void returnNull() {
						NotificationUtil.showNotification("网络异常");
						mvcHelper.MoreDonPostExecute(mMessageList, null);
					}
				});
	}

	/**
	 * Starts a new first-page load for the current category and sort order. Paging state is reset
	 * here rather than in the callback, so the worker thread reads page_num 1 and page_size 20.
	 * Before the categories have arrived there is nothing to load: initWork loads the first page
	 * once they do, and a refresh asked for meanwhile just ends.
	 */
	public void getData() {
		if (mCategoryList.size() == 0) {
			mvcHelper.RefreshonPostExecute(mMessageList, null);
			return;
		}
		// Incremented before the request, so a load-more already running sees a different count
		// and drops its page.
		mRefreshCount++;
		have_next = 0;
		page_num = 1;
		page_size = 20;
		hasmore = true;
		mThreadManager.startMultThread(this,
				new ThreadManager.ResultListen() {
					@Override
					public MyHttpResponse onThreadRunning() {
						return YouShiApplication
								.getInstance()
								.getHttpApi()
								.getMessageFromCategory(
										IsByTime,
										mCategoryList.get(mMessageCategoryIndex).id,
										page_num,
										page_size,
										YouShiApplication.mLocationInfo
												.getLat(),
										YouShiApplication.mLocationInfo
												.getLon());
					}

					@Override
					public void returnSuccess(MyHttpResponse pHttpResponse) {
						GetMessageFromCategoryRes local = (GetMessageFromCategoryRes) pHttpResponse.retObject;
						// For example, have_next 0 on this first page clears hasmore at once;
						// otherwise page_num goes from 1 to 2 for the first load-more.
						have_next = local.have_next;
						if (have_next == 0) {
							hasmore = false;
						}
						page_num++;
						// Replaces the list rather than appending to it, so a refresh discards
						// earlier pages; the response's own list object becomes the list the
						// adapter reads.
						mMessageList = local.mMessageList;
						mvcHelper.RefreshonPostExecute(mMessageList, null);
					}

					@Override
					public void returnError(MyHttpResponse pHttpResponse) {
						// A failed refresh empties the list instead of leaving the previous
						// category's items on screen.
						mMessageList.clear();
						mMessageAdapter.notifyDataSetChanged();
						mvcHelper.RefreshonPostExecute(mMessageList, null);
					}

					@Override
					public void returnNull() {
						// Ends the helper's refresh, shows a network notice and empties the list.
						mvcHelper.RefreshonPostExecute(mMessageList, null);
						NotificationUtil.showNotification("网络异常");
						mMessageList.clear();
						mMessageAdapter.notifyDataSetChanged();
					}
				});
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on a successful return from the publish screen. Its category_index, 0 if
		// absent, is selected, highlighted and reloaded.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				int localIndex = data.getIntExtra("category_index", 0);
				mMessageCategoryIndex = localIndex;
				mHorizontalListView.clickScroll(mMessageCategoryIndex);
				mHandler.sendEmptyMessageDelayed(0, 50);
				getData();
			}
		}
	}

	/**
	 * Draws mCategoryList as the horizontal strip; the item at mMessageCategoryIndex gets the
	 * selected background.
	 */
	public class MessageCategoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCategoryList != null ? mCategoryList.size() : 0;
		}

		@Override
		public Object getItem(int index) {
			return mCategoryList != null ? mCategoryList.get(index) : null;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder localViewHolder;
			// Each row is inflated once and then reused through the ViewHolder kept in its tag.
			if (view == null) {
				view = View.inflate(MessageActivity.this,
						R.layout.item_message_category, null);
				localViewHolder = new ViewHolder();
				localViewHolder.mTextView = ((TextView) view
						.findViewById(R.id.tv_category));
				view.setTag(localViewHolder);
			} else {
				localViewHolder = (ViewHolder) view.getTag();
			}
			// Both branches set the same text colour; only the background differs.
			if (mMessageCategoryIndex == position) {
				ReleaseManager.printLog("chj_DishTypeListAdapter",
						String.valueOf(position));
				view.setBackgroundResource(R.drawable.message_category_selected);
				localViewHolder.mTextView.setTextColor(MessageActivity.this
						.getResources().getColor(R.color.font_gray));
			} else {
				view.setBackgroundResource(R.drawable.message_categroy_normal);
				localViewHolder.mTextView.setTextColor(MessageActivity.this
						.getResources().getColor(R.color.font_gray));
			}
			localViewHolder.mTextView.setText(mCategoryList.get(position)
					.getName());
			return view;
		}

		public class ViewHolder {
			public TextView mTextView;

			public ViewHolder() {
			}
		}
	}

	/**
	 * Serves mMessageList to the ListView and, as the helper's IDataAdapter, takes over the lists
	 * the helper passes back.
	 */
	private class MessageAdapter extends BaseAdapter implements
			IDataAdapter<ArrayList<ProductMessage>> {

		public int getCount() {
			ReleaseManager.printLog("Message_activity",
					String.valueOf(mMessageList.size()));
			return mMessageList.size();
		}

		public Object getItem(int i) {
			return mMessageList.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int i, View view, ViewGroup viewGroup) {
			ReleaseManager.printLog("Message_getView",
					String.valueOf(mMessageList.size()));
			ViewHolder localViewHolder;
			if (view == null) {
				view = View.inflate(MessageActivity.this,
						R.layout.item_product_message, null);
				localViewHolder = new ViewHolder();
				localViewHolder.mImageView = ((ImageView) view
						.findViewById(R.id.iv_pic));
				localViewHolder.mTextView = ((TextView) view
						.findViewById(R.id.tv_message_title));
				localViewHolder.mContactTv = ((TextView) view
						.findViewById(R.id.tv_contact));
				localViewHolder.mTimeTv = ((TextView) view
						.findViewById(R.id.tv_time));
				localViewHolder.mFlagIv = ((ImageView) view
						.findViewById(R.id.iv_flag));
				localViewHolder.mDistanceTv = ((TextView) view
						.findViewById(R.id.tv_distance));
				localViewHolder.mMapBtn = ((Button) view
						.findViewById(R.id.btn_map));
				localViewHolder.mTelBtn = ((Button) view
						.findViewById(R.id.btn_tel));
				// Each row owns one listener of each kind, created with the row and pointed at a
				// new position on every bind.
				localViewHolder.mItemOnClickListener = new ItemOnClickListener();
				localViewHolder.mMapOnClickListener = new MapOnClickListener();
				localViewHolder.mTelOnClickListener = new TelOnClickListener();
				view.setTag(localViewHolder);
			} else {
				localViewHolder = (ViewHolder) view.getTag();
			}
			// push_flag wins over top_flag when both are 1. A row with neither hides the flag, so
			// a reused row does not keep an old one.
			if (mMessageList.get(i).getPush_flag() == 1) {
				localViewHolder.mFlagIv.setVisibility(View.VISIBLE);
				localViewHolder.mFlagIv.setImageResource(R.drawable.tuiguang_flag);
			} else if (mMessageList.get(i).getTop_flag() == 1) {
				localViewHolder.mFlagIv.setVisibility(View.VISIBLE);
				localViewHolder.mFlagIv.setImageResource(R.drawable.zhiding_flag);
			} else {
				localViewHolder.mFlagIv.setVisibility(View.GONE);
			}
			// The placeholder is set first, so a reused row does not show its previous image while
			// the new one loads. The URL is base_url plus the trimmed img path.
			localViewHolder.mImageView.setImageResource(R.drawable.default_pic);
			YouShiApplication.imageLoader.displayImage(YouShiApplication
					.getInstance().getHttpApi().base_url
					+ mMessageList.get(i).getImg().trim(),
					localViewHolder.mImageView,
					YouShiApplication.defaultOptions);
			// getInstance stores the position and returns the same listener, so a reused row's
			// clicks act on the item it now shows.
			view.setOnClickListener(localViewHolder.mItemOnClickListener
					.getInstance(i));
			localViewHolder.mMapBtn
					.setOnClickListener(localViewHolder.mMapOnClickListener
							.getInstance(i));
			localViewHolder.mTelBtn
					.setOnClickListener(localViewHolder.mTelOnClickListener
							.getInstance(i));
			localViewHolder.mTextView.setText(mMessageList.get(i).getTitle());
			localViewHolder.mContactTv.setText("发布者:"
					+ mMessageList.get(i).getContactor());
			localViewHolder.mTimeTv.setText(mMessageList.get(i).getTime());
			// Distance shows only when IsByTime is false; for example, a distance of 3.5 appears
			// as 距离:3.5km.
			if (IsByTime) {
				localViewHolder.mDistanceTv.setVisibility(View.GONE);
			} else {
				localViewHolder.mDistanceTv.setVisibility(View.VISIBLE);
				localViewHolder.mDistanceTv.setText("距离:"
						+ String.valueOf(mMessageList.get(i).getDistance())
						+ "km");
			}

			return view;
		}

		@Override
		public void notifyDataChanged(ArrayList<ProductMessage> data,
				boolean isRefresh) {
			// A null list is ignored and the current one is kept.
			if (data != null) {
				mMessageList = data;
				this.notifyDataSetChanged();
			}
		}

		@Override
		public ArrayList<ProductMessage> getData() {
			return mMessageList;
		}

		private class ItemOnClickListener implements View.OnClickListener {
			private int localPosition;

			public ItemOnClickListener() {
			}

			public ItemOnClickListener getInstance(int pPosition) {
				this.localPosition = pPosition;
				return this;
			}

			public void onClick(View view) {
				Intent localIntent = new Intent();
				// Reads mMessageList when clicked, so it takes whichever list is current at that
				// position.
				localIntent.putExtra("productMessage",
						mMessageList.get(localPosition));
				localIntent.setClass(MessageActivity.this,
						MessageDetailActivity.class);
				startActivity(localIntent);
			}
		}

		private class MapOnClickListener implements View.OnClickListener {
			private int localPosition;

			public MapOnClickListener() {
			}

			public MapOnClickListener getInstance(int pPosition) {
				this.localPosition = pPosition;
				return this;
			}

			public void onClick(View view) {
				// A fixed fallback target, replaced by the item's coordinates only when both lat
				// and lon are non-zero; the route runs from the stored location in
				// YouShiApplication.mLocationInfo.
				LocationInfo local = new LocationInfo(118.438785,24.712183);
				if (mMessageList.get(localPosition).getLat() != 0.0
						&& mMessageList.get(localPosition).getLon() != 0.0) {
					local.setLat(mMessageList.get(localPosition).getLat());
					local.setLon(mMessageList.get(localPosition).getLon());
				}
				LocationNavManager.getInstance().calculateRoute(
						MessageActivity.this,
						YouShiApplication.mLocationInfo, local);
			}
		}

		private class TelOnClickListener implements View.OnClickListener {
			private int localPosition;

			public TelOnClickListener() {
			}

			public TelOnClickListener getInstance(int pPosition) {
				localPosition = pPosition;
				return this;
			}

			public void onClick(View view) {
				Uri uri = Uri
						.parse(String.format("tel:%s",
								mMessageList.get(localPosition).getTel().trim()));
				// ACTION_DIAL opens the dialer with the number filled in and places no call by
				// itself.
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
						uri);
				startActivity(phoneIntent);
			}

		}

		/**
		 * Cached views and listeners of one message row, kept in the row's tag.
		 */
		public class ViewHolder {
			public TextView mContactTv;
			public TextView mDistanceTv;
			public ItemOnClickListener mItemOnClickListener;
			public MapOnClickListener mMapOnClickListener;
			public Button mMapBtn;
			public Button mTelBtn;
			public TelOnClickListener mTelOnClickListener;
			public TextView mTextView;
			public TextView mTimeTv;
			public ImageView mImageView;
			public ImageView mFlagIv;

		}
	}
}
