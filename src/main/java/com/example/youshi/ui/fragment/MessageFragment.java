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
import com.example.youshi.bean.LocationInfo;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetMessageFromProductRes;
import com.example.youshi.ui.message.MessageDetailActivity;
import com.example.youshi.util.LocationNavManager;
import com.example.youshi.util.NotificationUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品资讯: the posts about product_id, queried with the current location, one page of 20 at a
 * time; pulling from the end loads the next page.
 */
public class MessageFragment extends CommonFragment {
	public Activity mContext;
	public List<ProductMessage> mMessageList;
	public MessageAdapter mMessageAdapter;
	public ThreadManager mThreadManager;
	public PullToRefreshListView mPullToRefreshListView;
	public int mProductId;
	public int page_num, page_size, have_next;

	public MessageFragment() {

	}

	@Override
	public void setArguments(Bundle pBundle) {
		super.setArguments(pBundle);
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
		mMessageList = new ArrayList<ProductMessage>();
		mMessageAdapter = new MessageAdapter();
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
				mMessageList = readMessagePage(pHttpResponse);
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
				page_num++;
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

	/**
	 * Rows as MessageActivity's: badge, picture, title, publisher, date, distance, and map, tel
	 * and item listeners re-pointed at the bound position.
	 */
	public class MessageAdapter extends BaseAdapter {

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
				view = View.inflate(mContext, R.layout.item_product_message, null);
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
			localIntent.setClass(mContext, MessageDetailActivity.class);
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
			LocationNavManager.getInstance().calculateRoute(mContext,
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
}
