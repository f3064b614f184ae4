/*
 * Shows one ProductMessage from the "productMessage" extra: its text fields, a list of its images,
 * and actions to dial the contact, favorite the message, comment on it and share it to WeChat.
 * init starts ShareSDK, reads the extra, builds the helpers, binds the views and wires the
 * listeners, then runs initWork. initWork fetches the image URL list and hands it to ImageThread,
 * which downloads the bitmaps into mBitmapList; MessageAdapter renders them at sizes from
 * getImageScale. Favoriting, commenting and sharing need a nonzero user id and otherwise open
 * MeActivity. Share results arrive in handleMessage, which reports a successful share to the
 * server.
 */
package com.example.youshi.ui.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.HttpApi;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetMessageImageRes;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.ui.personal.MeActivity;
import com.example.youshi.ui.widget.LoadingProgress;
import com.example.youshi.ui.widget.SpecialListView;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handler.Callback lets ShareSDK's UIHandler deliver share results to handleMessage on this
 * activity.
 */
public class CopyOfMessageDetailActivity extends MyBaseActivity implements Handler.Callback{
	//////view
	public Button mLeftBtn,mRightBtn,mFavBtn,mCommentBtn;
	public TextView mTitleTv;
	public TextView mMessageTitleTv,mTelTv,mContentTv,mTimeTv,mPeopleTv;
	public ProductMessage mProductMessage;
	public LinearLayout mContentLl;
	public SpecialListView mSpecialListView;
	//////object
	public ThreadManager mThreadManager;
	public LoadingProgress mLoadingProgress;
	/**
	 * Holds relative image paths. The list is replaced by the server's list in initWork, and
	 * ImageThread joins each path to yuming_url.
	 */
	public List<String> mUrlList;
	public MessageAdapter mMessageAdapter;
	/**
	 * Backs MessageAdapter and holds only images that loaded. It changes only on the UI thread,
	 * through a single addAll.
	 */
	public ArrayList<Bitmap> mBitmapList;
	///// other
	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;
	private static final int MSG_COMPLETE = 4;
	private static final int MSG_ERROR = 5;
	private static final int MSG_CANCEL = 6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message_detail);
		init();
		super.onCreate(savedInstanceState);
	}
	private void init(){
		// 初始化SDK
		ShareSDK.initSDK(this);
		// Order matters: the extra is read before initView fills the text fields and before
		// initWork uses its id, and the views are bound before initListen attaches listeners to
		// them.
		getIntentMessage();
		initObject();
		initView();
		initListen();
		initWork();
	}
	private void getIntentMessage(){
		mProductMessage = (ProductMessage)getIntent().getSerializableExtra("productMessage");
	}
	private void initObject(){
		mThreadManager = new ThreadManager();
		// One progress dialog serves both the image load (shown in initWork) and sharing (shown in
		// share). Each flow dismisses it on every outcome it handles.
		mLoadingProgress = new LoadingProgress(CopyOfMessageDetailActivity.this,"");
		mUrlList = new ArrayList<String>();
		mMessageAdapter = new MessageAdapter();
		mBitmapList = new ArrayList<Bitmap>();
	}
	private void initView(){

		mSpecialListView = (SpecialListView)findViewById(R.id.lv);
		mLeftBtn = (Button)findViewById(R.id.btn_left);
		mRightBtn = (Button)findViewById(R.id.btn_right);
		mFavBtn = (Button)findViewById(R.id.btn_fav);//收藏
		mCommentBtn = (Button)findViewById(R.id.btn_comment);//评论
		mTitleTv = (TextView)findViewById(R.id.tv_middle);

		mMessageTitleTv = (TextView)findViewById(R.id.tv_message_title);
		mTelTv = (TextView)findViewById(R.id.tv_tel);
		mContentTv = (TextView)findViewById(R.id.tv_content);
		mTimeTv = (TextView)findViewById(R.id.tv_time);
		// Only the text fields are guarded here. Favorite, share, dialing and initWork read
		// mProductMessage directly, so the extra is required.
		if(mProductMessage!=null){
			mMessageTitleTv.setText(mProductMessage.getTitle());
			mTelTv.setText(mProductMessage.getTel()+" "+mProductMessage.getContactor());
			mContentTv.setText(mProductMessage.getContent());
			mTimeTv.setText(mProductMessage.getTime());
		}
		mLeftBtn.setVisibility(View.VISIBLE);
		mTitleTv.setText("资讯详情");
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setText("分享");
		// The adapter starts with an empty list; rows appear only after ImageThread appends the
		// bitmaps and notifies it.
		mSpecialListView.setAdapter(mMessageAdapter);
	}

	private void initListen(){
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view also shows the contactor after the number, so the number comes from the message.
				Uri uri = Uri.parse(String.format("tel:%s",mProductMessage.getTel()));
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself.
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(phoneIntent);
			}
		});
		mFavBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user id of 0 counts as not logged in. The user is sent to MeActivity instead
				// of sending the request.
				if(YouShiApplication.getInstance().mUseInfo.getId() == 0){
					NotificationUtil.showNotification("请登录再收藏");
					Intent completeIntent = new Intent();
					completeIntent.setClass(CopyOfMessageDetailActivity.this,MeActivity.class);
					startActivity(completeIntent);
				}else{
					mThreadManager.startMultThread(CopyOfMessageDetailActivity.this, false, new ThreadManager.ResultListen() {
						@Override
						public MyHttpResponse onThreadRunning() {
							HttpApi httpApi = YouShiApplication.getInstance().getHttpApi();
							return httpApi.doFavMessage(YouShiApplication.getInstance().mUseInfo.getId(),
											mProductMessage.getId());
						}
						@Override
						public void returnSuccess(MyHttpResponse myHttpResponse) {
							NotificationUtil.showNotification("收藏成功");
						}
						@Override
						public void returnError(MyHttpResponse myHttpResponse) {
							NotificationUtil.showNotification("收藏失败");
						}
						@Override
						public void returnNull() {
							NotificationUtil.showNotification("网络异常");
						}
					});
				}
			}
		});
		mCommentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(YouShiApplication.getInstance().mUseInfo.getId() == 0){
					NotificationUtil.showNotification("请登录再评论");
					Intent completeIntent = new Intent();
					completeIntent.setClass(CopyOfMessageDetailActivity.this,MeActivity.class);
					startActivity(completeIntent);
				}else{
					Intent localIntent = new Intent();
					// Passes the message under the same "productMessage" key that CommentActivity
					// reads in getIntentMessage.
					localIntent.putExtra("productMessage",mProductMessage);
					localIntent.setClass(CopyOfMessageDetailActivity.this,CommentActivity.class);
					startActivity(localIntent);
				}
			}
		});
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(YouShiApplication.getInstance().mUseInfo.getId() == 0){
					NotificationUtil.showNotification("请登录再分享");
					Intent completeIntent = new Intent();
					completeIntent.setClass(CopyOfMessageDetailActivity.this,MeActivity.class);
					startActivity(completeIntent);
				}else{
					ShareDialog("","","","",1);
				}
			}
		});
	}

	/**
	 * Shows the progress dialog, builds a webpage share for this message and sends it to the
	 * platform with the given name. The listener turns each outcome into a Message for
	 * handleMessage, which dismisses the dialog.
	 */
	public void share (String NAME){
		mLoadingProgress.showProgressDialog();
		// For a message with id 42 the link is yuming_url followed by
		// "/index.php?g=Home&m=WeiXin&a=index&info_id=42".
		String url = YouShiApplication.getInstance().getHttpApi().yuming_url
			+"/index.php?g=Home&m=WeiXin&a=index&info_id="+String.valueOf(mProductMessage.getId());
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(mProductMessage.getTitle());
		sp.setText(mProductMessage.getContent());
		// Every share uses the bundled app logo as its image, whatever images the message has.
		sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.youshilogo));
		sp.setUrl(url);
		Platform sharePlatform = ShareSDK.getPlatform(NAME);
		sharePlatform.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				// The listener's callbacks do not touch the UI. They pack the outcome into a
				// Message: what picks the branch in handleMessage, arg2 carries the action, and
				// obj carries the platform or the Throwable. UIHandler then hands it to this
				// activity.
				Message msg = new Message();
				msg.what = MSG_COMPLETE;
				msg.arg1 = 1;
				msg.arg2 = action;
				msg.obj = platform;
				UIHandler.sendMessage(msg, CopyOfMessageDetailActivity.this);
			}

			public void onError(Platform platform, int action, Throwable t) {
				Message msg = new Message();
				msg.what = MSG_ERROR;
				msg.arg1 = 2;
				msg.arg2 = action;
				msg.obj = t;
				UIHandler.sendMessage(msg, CopyOfMessageDetailActivity.this);
				ShareSDK.logDemoEvent(4, platform);
			}

			public void onCancel(Platform platform, int action) {
				Message msg = new Message();
				msg.what = MSG_CANCEL;
				msg.arg1 = 3;
				msg.arg2 = action;
				msg.obj = platform;
				UIHandler.sendMessage(msg, CopyOfMessageDetailActivity.this);
			}
		});
		sharePlatform.share(sp);
	}
	@Override
	public void dialogLeft(String content ,int whichDialog ) {
		// Ignores both arguments and shares to WeChat friends; dialogRight does the same for
		// WeChat Moments.
		share(Wechat.NAME);
	}
	@Override
	public void dialogRight(String content ,int whichDialog ) {
		share(WechatMoments.NAME);
	}
	/**
	 * Shows the progress dialog and fetches the message's image URLs on a worker. On success the
	 * dialog stays up until ImageThread dismisses it after the downloads; on error or a null
	 * response it is dismissed here.
	 */
	public void initWork(){
		mLoadingProgress.showProgressDialog();
		mThreadManager.startMultThread(CopyOfMessageDetailActivity.this, false, new ThreadManager.ResultListen() {
			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication.getInstance().getHttpApi().
						getMessageImages(mProductMessage.id);
			}
			@Override
			public void returnSuccess(MyHttpResponse myHttpResponse) {
				// A successful response is assumed to carry a GetMessageImageRes in retObject.
				GetMessageImageRes localHttpRes = (GetMessageImageRes)myHttpResponse.retObject;
				mUrlList = localHttpRes.mImageUrlList;
				ImageThread imageThread = new ImageThread();
				// The thread object is submitted to the application's executor as a Runnable
				// rather than started, so run executes on a pool thread.
				YouShiApplication.getInstance().getExecutors().submit(imageThread);
			}
			@Override
			public void returnError(MyHttpResponse myHttpResponse) {
				mLoadingProgress.progressDismiss();
			}
			@Override
			public void returnNull() {
				NotificationUtil.showNotification("网络异常");
				mLoadingProgress.progressDismiss();
			}
		});
	}

	public class ImageThread extends Thread{
		@Override
		public void run() {
			final ArrayList<Bitmap> localBitmapList = new ArrayList<Bitmap>();
			// Loads each image synchronously, one after another, so the rows appear only once
			// every URL has been tried.
			for(int i=0;i<mUrlList.size();i++){
				String url = YouShiApplication.getInstance().getHttpApi().yuming_url+mUrlList.get(i).trim();
				Bitmap bitmap = YouShiApplication.imageLoader.loadImageSync(url);
				// A load that returns null is skipped, so mBitmapList can be shorter than
				// mUrlList, and positions in the two lists need not match.
				if(bitmap != null){
					localBitmapList.add(bitmap);
				}
			}
			// The dialog and the adapter with its list belong to the UI thread, so all three are
			// touched only from here.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLoadingProgress.progressDismiss();
					mBitmapList.addAll(localBitmapList);
					mMessageAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Renders one ImageView per bitmap in mBitmapList. Each row's view size comes from
	 * getImageScale.
	 */
	private class MessageAdapter extends BaseAdapter{
		public class ViewHolder{
			public ImageView mImageView;
		}
		@Override
		public int getCount() {
			return mBitmapList.size();
		}
		@Override
		public Object getItem(int position) {
			return  mBitmapList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			View mRowView;
			// New rows are inflated once and tagged with their ViewHolder; recycled rows reuse the
			// holder from the tag.
			if(convertView == null){
				mRowView = View.inflate(CopyOfMessageDetailActivity.this,R.layout.item_message_pic, null);
				mHolder = new ViewHolder();
				mHolder.mImageView = (ImageView)mRowView.findViewById(R.id.iv_message);
				mRowView.setTag(mHolder);
			}else{
				mRowView = convertView;
				mHolder = (ViewHolder)mRowView.getTag();
			}
			// The row's layout params are overwritten on every bind, so a recycled row takes the
			// new image's size. When getImageScale returns an empty list, the row keeps its
			// earlier size.
			ViewGroup.LayoutParams params  = mHolder.mImageView.getLayoutParams();
			ArrayList<Integer> localWH = getImageScale(mBitmapList.get(position));
			if(localWH.size() == 2){
				params.width = localWH.get(0);
				params.height = localWH.get(1);
			}
			mHolder.mImageView.setImageBitmap(mBitmapList.get(position));
			return mRowView;
		}
	}

	/**
	 * Returns [width, height] scaled down to fit the screen, or an empty list for a null bitmap.
	 * Example: with SCREEN_WIDTH 1080 and a 20dp margin of 60px, deviceWidth is 1020. A 2040x1000
	 * image gets bl 2.0 and becomes 1020x500. With SCREEN_HEIGHT 1920, an 800x3000 image gets bl
	 * 1.5625 and becomes 512x1920.
	 */
	public ArrayList<Integer> getImageScale(Bitmap bmp){
		int imageHeight;
		int imageWidth;
		int deviceHeight;
		int deviceWidth;
		double bl=1.0;
		ArrayList<Integer> sizeList = new ArrayList<Integer>();
		if(bmp != null){
			imageHeight = bmp.getHeight();
			imageWidth = bmp.getWidth();
			deviceHeight = YouShiApplication.SCREEN_HEIGHT;
			deviceWidth =  YouShiApplication.SCREEN_WIDTH - Utils.dip2px(this,20.0F);
			// Only the longer side is compared with the screen. Square images, and images already
			// inside the bounds, keep bl 1.0 and their own size; small images are never enlarged.
			if(imageWidth>imageHeight && imageWidth > deviceWidth){
				bl = Double.valueOf(imageWidth)/Double.valueOf(deviceWidth);
			}else if(imageWidth<imageHeight && imageHeight >deviceHeight){
				bl = Double.valueOf(imageHeight)/Double.valueOf(deviceHeight);
			}
			// The int cast truncates, so a fractional result loses up to one pixel.
			imageWidth = (int) (Double.valueOf(imageWidth)/bl);
			imageHeight = (int) (Double.valueOf(imageHeight)/bl);
			sizeList.add(imageWidth);
			sizeList.add(imageHeight);
		}
		return sizeList;
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Runs for each share outcome posted by the listener in share. Every branch dismisses the
		// progress dialog that share opened.
		if(msg.what==MSG_COMPLETE){
			NotificationUtil.showNotification("分享成功");
			mLoadingProgress.progressDismiss();
			// After a successful share, it tells the server which user shared which message. The
			// response is ignored, since all three callbacks are empty.
			mThreadManager.startMultThread(CopyOfMessageDetailActivity.this, false, new ThreadManager.ResultListen() {
				@Override
				public MyHttpResponse onThreadRunning() {
					return YouShiApplication.getInstance().getHttpApi()
							.shareMessage(YouShiApplication.getInstance().mUseInfo.getId(),
									mProductMessage.getId());
				}
				@Override
				public void returnSuccess(MyHttpResponse myHttpResponse) {
				}
				@Override
				public void returnError(MyHttpResponse myHttpResponse) {
				}
				@Override
				public void returnNull() {
				}
			});
		}else if(msg.what==MSG_ERROR){
			Throwable t = (Throwable) msg.obj;
			NotificationUtil.showNotification("分享失败"+t.toString());
			mLoadingProgress.progressDismiss();
		}else {
			NotificationUtil.showNotification("分享取消");
			mLoadingProgress.progressDismiss();
		}
		return false;
	}
}
