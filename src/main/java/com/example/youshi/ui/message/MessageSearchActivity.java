package com.example.youshi.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.LocationInfo;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.MessageSearchRes;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.util.LocationNavManager;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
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
	private MessageAdapter mMessageAdapter;

	private int page_num;
	private int page_size;
	private int have_next;
	/**
	 * The key of the last search; later pages ask with it even if the field was edited since.
	 */
	private String mKey;

	private ThreadManager mThreadManager;

	private List<ProductMessage> mMessageList;

	public void onCreate(Bundle savedInstanceState) {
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
		mMessageAdapter = new MessageAdapter();
		mMessageList = new ArrayList<ProductMessage>();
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
				page_num = page_num + 1;
				have_next = mRes.have_next;
				if (have_next == 0) {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				mMessageList = mRes.mMessageList;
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
				mMessageList.clear();
				mMessageAdapter.notifyDataSetChanged();
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		});
	}

	private void addMoreData() {
		mThreadManager.startMultThread(MessageSearchActivity.this, false, new ThreadManager.ResultListen() {

			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication.getInstance().getHttpApi().searchMessage(mKey,
						page_num, page_size, YouShiApplication.mLocationInfo.getLat(),
						YouShiApplication.mLocationInfo.getLon());
			}

			@Override
			public void returnSuccess(MyHttpResponse httpResponse) {
				MessageSearchRes mRes = (MessageSearchRes) httpResponse.retObject;
				have_next = mRes.have_next;
				page_num = page_num + 1;
				mPullToRefreshListView.onRefreshComplete();
				if (have_next == 0) {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				mMessageList.addAll(mRes.mMessageList);
				mMessageAdapter.notifyDataSetChanged();
			}

			@Override
			public void returnError(MyHttpResponse httpResponse) {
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
	 * Rows as MessageActivity's: badge, picture, title, publisher, date, distance, and map, tel
	 * and item listeners re-pointed at the bound position.
	 */
	private class MessageAdapter extends BaseAdapter {

		public int getCount() {
			return mMessageList.size();
		}

		public Object getItem(int i) {
			return mMessageList.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder localViewHolder;
			if (view == null) {
				view = View.inflate(MessageSearchActivity.this, R.layout.item_product_message, null);
				localViewHolder = new ViewHolder();
				localViewHolder.mImageView = (ImageView) view.findViewById(R.id.iv_pic);
				localViewHolder.mTextView = (TextView) view.findViewById(R.id.tv_message_title);
				localViewHolder.mContactTv = (TextView) view.findViewById(R.id.tv_contact);
				localViewHolder.mTimeTv = (TextView) view.findViewById(R.id.tv_time);
				localViewHolder.mFlagIv = (ImageView) view.findViewById(R.id.iv_flag);
				localViewHolder.mDistanceTv = (TextView) view.findViewById(R.id.tv_distance);
				localViewHolder.mMapBtn = (Button) view.findViewById(R.id.btn_map);
				localViewHolder.mTelBtn = (Button) view.findViewById(R.id.btn_tel);
				localViewHolder.mItemOnClickListener = new ItemOnClickListener();
				localViewHolder.mMapOnClickListener = new MapOnClickListener();
				localViewHolder.mTelOnClickListener = new TelOnClickListener();
				view.setTag(localViewHolder);
			} else {
				localViewHolder = (ViewHolder) view.getTag();
			}
			if (mMessageList.get(i).getPush_flag() == 1) {
				localViewHolder.mFlagIv.setVisibility(View.VISIBLE);
				localViewHolder.mFlagIv.setImageResource(R.drawable.tuiguang_flag);
			} else if (mMessageList.get(i).getTop_flag() == 1) {
				localViewHolder.mFlagIv.setVisibility(View.VISIBLE);
				localViewHolder.mFlagIv.setImageResource(R.drawable.zhiding_flag);
			} else {
				localViewHolder.mFlagIv.setVisibility(View.GONE);
			}
			localViewHolder.mImageView.setImageResource(R.drawable.default_pic);
			YouShiApplication.imageLoader.displayImage(YouShiApplication
					.getInstance().getHttpApi().base_url
					+ mMessageList.get(i).getImg().trim(),
					localViewHolder.mImageView, YouShiApplication.defaultOptions);
			view.setOnClickListener(localViewHolder.mItemOnClickListener.getInstance(i));
			localViewHolder.mMapBtn.setOnClickListener(localViewHolder.mMapOnClickListener
					.getInstance(i));
			localViewHolder.mTelBtn.setOnClickListener(localViewHolder.mTelOnClickListener
					.getInstance(i));
			localViewHolder.mTextView.setText(mMessageList.get(i).getTitle());
			localViewHolder.mContactTv.setText("发布者:" + mMessageList.get(i).getContactor());
			localViewHolder.mTimeTv.setText(mMessageList.get(i).getTime());
			localViewHolder.mDistanceTv.setText("距离:"
					+ String.valueOf(mMessageList.get(i).getDistance()) + "km");
			return view;
		}

		private class ItemOnClickListener implements View.OnClickListener {
			private int localPosition;

			public ItemOnClickListener getInstance(int pPosition) {
				this.localPosition = pPosition;
				return this;
			}

			public void onClick(View view) {
				Intent localIntent = new Intent();
				localIntent.putExtra("productMessage",
						(Serializable) mMessageList.get(localPosition));
				localIntent.setClass(MessageSearchActivity.this, MessageDetailActivity.class);
				startActivity(localIntent);
			}
		}

		private class MapOnClickListener implements View.OnClickListener {
			private int localPosition;

			public MapOnClickListener getInstance(int pPosition) {
				this.localPosition = pPosition;
				return this;
			}

			public void onClick(View view) {
				// fallback destination when the post has no coordinates
				LocationInfo local = new LocationInfo(118.438785, 24.712183);
				if (mMessageList.get(localPosition).getLat() != 0.0
						&& mMessageList.get(localPosition).getLon() != 0.0) {
					local.setLat(mMessageList.get(localPosition).getLat());
					local.setLon(mMessageList.get(localPosition).getLon());
				}
				LocationNavManager.getInstance().calculateRoute(MessageSearchActivity.this,
						YouShiApplication.mLocationInfo, local);
			}
		}

		private class TelOnClickListener implements View.OnClickListener {
			private int localPosition;

			public TelOnClickListener getInstance(int pPosition) {
				localPosition = pPosition;
				return this;
			}

			public void onClick(View view) {
				Uri uri = Uri.parse(String.format("tel:%s",
						mMessageList.get(localPosition).getTel().trim()));
				Intent phoneIntent = new Intent("android.intent.action.DIAL", uri);
				startActivity(phoneIntent);
			}
		}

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
