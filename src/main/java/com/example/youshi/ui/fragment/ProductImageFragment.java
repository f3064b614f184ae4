/*
 * Shows the images of one product in a list whose pull gestures are switched off. setArguments
 * stores the product id, onCreate captures the activity, and the first onCreateView inflates the
 * layout, keeps it in v and runs init. init builds the thread manager, adapter and empty list,
 * binds the adapter, then starts one request. On success the returned image list replaces
 * mImageList and the adapter redraws; when there is no response a notification is shown.
 * onDestroyView detaches the kept view so a later onCreateView can hand the same view back.
 */
package com.example.youshi.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.ProductImage;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetProductImagesRes;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProductImageFragment extends CommonFragment {
	public Activity mContext;
	public List<ProductImage> mImageList;
	public MyListViewAdapter mMyListViewAdapter;
	public ThreadManager mThreadManager;
	public int mProductId;
	public PullToRefreshListView mPullToRefreshListView;
	
	public ProductImageFragment(){
		
	}
	
	@Override
	public void setArguments(Bundle pBundle){
		super.setArguments(pBundle);
		// Bundle.getInt yields 0 when "product_id" is absent, so the request would then ask for
		// product 0.
		mProductId = pBundle.getInt("product_id");
	}
	
	/**
	 * Kept across view destruction, so the layout, adapter and loaded images survive a return to
	 * this fragment.
	 */
	View v;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Only the first call inflates and runs init, so the image request is made once per
		// fragment instance, not once per view creation.
		if(v==null){
			v = inflater.inflate(R.layout.fragment_product_image, container, false);
			mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_product_image);
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			init();
		}	
		return v;
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// The kept view is still attached to its old container; removing it lets onCreateView
		// return it to a new container without Android rejecting a child that already has a
		// parent.
		ViewGroup vg = (ViewGroup) v.getParent();
		vg.removeView(v);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}
	
	/**
	 * initObject must come first: initView binds mMyListViewAdapter and initWork uses
	 * mThreadManager, and both would be null otherwise.
	 */
	public void init(){
		initObject();
		initView();
		initListen();
		initWork();
	}

	public void initWork(){
		mThreadManager.startMultThread(mContext, new ThreadManager.ResultListen() {
			
			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication.getInstance().getHttpApi().getProductImage(mProductId);
			}
			
			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				GetProductImagesRes mRes = (GetProductImagesRes) pHttpResponse.retObject;
				// The field is replaced with the response's list rather than filled, which works
				// because the adapter reads mImageList on every call.
				mImageList = mRes.mProductImageList;
				mMyListViewAdapter.notifyDataSetChanged();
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
	
	public void initObject(){
		mThreadManager = new ThreadManager();
		mMyListViewAdapter = new MyListViewAdapter();
		mImageList = new ArrayList<ProductImage>();
	}
	
	public void initView(){
		mPullToRefreshListView.setAdapter(mMyListViewAdapter);
	}
	
	public void initListen(){
		
	}
	
	public class MyListViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup arg2) {
			ViewHolder mViewHolder = null;
			if(view==null){
				view = View.inflate(mContext, R.layout.item_product_image, null);
				mViewHolder = new ViewHolder();
				mViewHolder.localImageView = (ImageView) view.findViewById(R.id.iv_pic);
				mViewHolder.localTextView = (TextView) view.findViewById(R.id.product_msg);
				view.setTag(mViewHolder);
			}else{
				mViewHolder = (ViewHolder) view.getTag();
			}
			
			ViewGroup.LayoutParams lp = mViewHolder.localImageView.getLayoutParams();   
			// Width is the screen width minus 20dp; if dip2px gives 60 on a 1080-pixel screen,
			// width is 1020 and height is 1020 / 1.28 = 796.875, cast down to 796.
			lp.width = YouShiApplication.getInstance().SCREEN_WIDTH-Utils.dip2px(mContext, 20.0F);
			lp.height = (int)(Double.valueOf(lp.width)/1.28); 
			
			// Both branches set visibility because a recycled row may still carry the other state
			// from a previous item.
			if(Utils.IsEmptyString(mImageList.get(i).getIntro())){
				mViewHolder.localTextView.setVisibility(View.GONE);
			}else{
				mViewHolder.localTextView.setVisibility(View.VISIBLE);
				mViewHolder.localTextView.setText("介绍:"+mImageList.get(i).getIntro());
			}
			
			// The image URL is the API's base_url followed by the trimmed relative path of this
			// item.
			YouShiApplication.imageLoader.displayImage(YouShiApplication.getInstance().getHttpApi().base_url + mImageList.get(i).getImg().trim(), mViewHolder.localImageView,  YouShiApplication.defaultOptions);

			return view;
		}
		public class ViewHolder{
			public ImageView localImageView;
			public TextView localTextView;
		};
		
	}
	
}
