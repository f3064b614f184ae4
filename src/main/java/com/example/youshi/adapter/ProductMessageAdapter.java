/*
 * Binds ProductMessage posts to rows and reuses row views through a ViewHolder kept in the view's
 * tag. Each holder owns one listener of each kind, created with its view. Every getView re-points
 * those listeners at the current position, and a click reads the post from the current list at
 * that position. Item clicks open MessageDetailActivity with the post, the map button asks
 * LocationNavManager for a route from the app's stored location, and the tel button opens the
 * dialer. The list is held by reference, and the adapter does not notify the view itself when the
 * list changes.
 */
package com.example.youshi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.LocationInfo;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.ui.message.MessageDetailActivity;
import com.example.youshi.util.LocationNavManager;

import java.util.List;

/**
 * Post rows as MessageActivity's (item_product_message): badge, picture, title, publisher, date,
 * distance, and map, tel and item listeners re-pointed at the bound position. The product's and
 * company's post pages and the post search show their posts with it.
 */
public class ProductMessageAdapter extends BaseAdapter {
	private Activity mContext;
	private List<ProductMessage> mMessageList;

	public ProductMessageAdapter(Activity pContext, List<ProductMessage> pMessageList) {
		mContext = pContext;
		mMessageList = pMessageList;
	}

	/**
	 * The list the rows show from now on (a new first page replaces the list).
	 */
	public void setMessageList(List<ProductMessage> pMessageList) {
		mMessageList = pMessageList;
	}

	public int getCount() {
		return mMessageList.size();
	}

	public Object getItem(int i) {
		// Returns the post itself, and a position past the end throws as List.get does; the row id
		// below is just the position.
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
		// Promotion wins over pinning: a post with both flags at 1 shows the tuiguang_flag badge.
		// When neither flag is set the badge is hidden, which a recycled row would otherwise keep
		// showing.
		if (mMessageList.get(i).getPush_flag() == 1) {
			localViewHolder.mFlagIv.setVisibility(View.VISIBLE);
			localViewHolder.mFlagIv.setImageResource(R.drawable.tuiguang_flag);
		} else if (mMessageList.get(i).getTop_flag() == 1) {
			localViewHolder.mFlagIv.setVisibility(View.VISIBLE);
			localViewHolder.mFlagIv.setImageResource(R.drawable.zhiding_flag);
		} else {
			localViewHolder.mFlagIv.setVisibility(View.GONE);
		}
		// Reset first so a recycled row does not show the previous post's picture while the new
		// one loads.
		localViewHolder.mImageView.setImageResource(R.drawable.default_pic);
		YouShiApplication.imageLoader.displayImage(YouShiApplication
				.getInstance().getHttpApi().base_url
				+ mMessageList.get(i).getImg().trim(),
				localViewHolder.mImageView, YouShiApplication.defaultOptions);
		// No listener is allocated here: getInstance overwrites the position in the holder's
		// listener and returns that same object, so the listener always follows the post the row
		// now shows.
		view.setOnClickListener(localViewHolder.mItemOnClickListener.getInstance(i));
		localViewHolder.mMapBtn.setOnClickListener(localViewHolder.mMapOnClickListener
				.getInstance(i));
		localViewHolder.mTelBtn.setOnClickListener(localViewHolder.mTelOnClickListener
				.getInstance(i));
		localViewHolder.mTextView.setText(mMessageList.get(i).getTitle());
		localViewHolder.mContactTv.setText("发布者:" + mMessageList.get(i).getContactor());
		localViewHolder.mTimeTv.setText(mMessageList.get(i).getTime());
		// String.valueOf keeps Java's double formatting, so 1.5 becomes 1.5km and 2 becomes 2.0km.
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

	/**
	 * One object serves a row view across all its rebinds; localPosition is only as current as the
	 * last getView for that row.
	 */
	private class ItemOnClickListener implements View.OnClickListener {
		private int localPosition;

		public ItemOnClickListener getInstance(int pPosition) {
			this.localPosition = pPosition;
			return this;
		}

		public void onClick(View view) {
			Intent localIntent = new Intent();
			localIntent.putExtra("productMessage",
					mMessageList.get(localPosition));
			localIntent.setClass(mContext, MessageDetailActivity.class);
			mContext.startActivity(localIntent);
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
			// Both coordinates must be nonzero, so a post with either one at exactly 0.0 keeps the
			// whole fallback point rather than half of it.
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
			// ACTION_DIAL only fills the number into the dialer, so the user still confirms the
			// call.
			Uri uri = Uri.parse(String.format("tel:%s",
					mMessageList.get(localPosition).getTel().trim()));
			Intent phoneIntent = new Intent(Intent.ACTION_DIAL, uri);
			mContext.startActivity(phoneIntent);
		}
	}
}
