/*
 * Shows one ProductMessage passed in the intent and loads its picture list in the background,
 * adding one tappable picture per URL under the text fields. onCreate runs init before
 * super.onCreate. init reads the extra, creates the thread manager, progress dialog and list,
 * binds views, wires listeners and then starts the image request. Favorite, comment and share are
 * gated on a nonzero user id. Sharing goes from the right button through the dialog callbacks to
 * share(), which loads the cover bitmap on a worker thread, builds the share parameters on the
 * handler side and routes the platform result through UIHandler into handleMessage.
 */
package com.example.youshi.ui.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.example.youshi.Thread.CommonThread;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetMessageImageRes;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.ui.personal.MeActivity;
import com.example.youshi.ui.widget.LoadingProgress;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements Handler.Callback so that UIHandler.sendMessage(msg, this) delivers the share platform
 * results to handleMessage.
 */
public class MessageDetailActivity extends MyBaseActivity implements Handler.Callback{
    /**
     * Message codes for share results; handleMessage checks MSG_COMPLETE and MSG_ERROR and treats
     * any other code as a cancellation.
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_ACTION_CALLBACK = 2;
    private static final int MSG_CANCEL_NOTIFY = 3;
    private static final int MSG_COMPLETE = 4;
    private static final int MSG_ERROR = 5;
    private static final int MSG_CANCEL = 6;
    /**
     * Container to which initWork appends one inflated picture item per URL returned by the
     * server.
     */
    public LinearLayout IMAGESL;
    public Button mLeftBtn;
    public Button mRightBtn;
    // 收藏 评论按钮
    public Button mFavBtn;
    public Button mCommentBtn;
    public TextView mTitleTv;
    public TextView mMessageTitleTv;
    public TextView mTelTv;
    public TextView mContentTv;
    public TextView mTimeTv;
    public LinearLayout mContentLl;
    public LoadingProgress mLoadingProgress;
    /**
     * Replaced by the server's list when the image request succeeds in initWork.
     */
    public List<String> mUrlList; 
    /**
     * Read from the "productMessage" extra; initWork, favorite and share read its id directly, so
     * callers must supply that extra.
     */
    public ProductMessage mProductMessage;

    public ThreadManager mThreadManager;
    private TextView tv_name;
    // 以"|"分隔的图片地址
    private String Urls = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_detail);
        init();
        super.onCreate(savedInstanceState);
    }
    /**
     * Order matters: getIntentMessage must run first because initView and initWork read
     * mProductMessage, and initObject must precede initListen and initWork, which use
     * mThreadManager and mLoadingProgress.
     */
    private void init(){
    	//初始化分享组件
		ShareSDK.initSDK(this);
        getIntentMessage();
        initObject();
        initView();
        initListen();
        initWork();
    }
    //接收传入详情页的数据
    private void getIntentMessage(){
        // Null when the extra is absent; initView then leaves the text fields unset.
        mProductMessage = (ProductMessage)getIntent().getSerializableExtra("productMessage");
    }
    private void initObject(){
        mThreadManager = new ThreadManager();
        mLoadingProgress = new LoadingProgress(this,"");
        mUrlList = new ArrayList<String>(); 
    }

    private void initView(){
    	IMAGESL=(LinearLayout) findViewById(R.id.IMAGESL);
        mLeftBtn = (Button) findViewById(R.id.btn_left);
        mRightBtn = (Button) findViewById(R.id.btn_right);
        mFavBtn = (Button) findViewById(R.id.btn_fav);
        mCommentBtn = (Button) findViewById(R.id.btn_comment);
        mTitleTv = (TextView) findViewById(R.id.tv_middle);
        mMessageTitleTv = (TextView) findViewById(R.id.tv_message_title);
        mTelTv = (TextView) findViewById(R.id.tv_tel);
        mContentTv = (TextView) findViewById(R.id.tv_content);
        mTimeTv = (TextView) findViewById(R.id.tv_time);
        tv_name=(TextView) findViewById(R.id.tv_name);
        if(mProductMessage!=null){
            mMessageTitleTv.setText(mProductMessage.getTitle());
            mTelTv.setText(mProductMessage.getTel());
            tv_name.setText(mProductMessage.getContactor());
            mContentTv.setText(mProductMessage.getContent());
            mTimeTv.setText(mProductMessage.getTime());
        }
        mLeftBtn.setVisibility(View.VISIBLE);
        mTitleTv.setText("资讯详情");
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText("分享");
    }
    
    private void initListen(){
        mLeftBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTelTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the dial URI from whatever text the field shows, for example "tel:"
                // followed by the number; ACTION_DIAL opens the dialer with it filled in rather
                // than placing the call.
                Uri uri = Uri.parse(String.format("tel:%s", mTelTv.getText().toString()));  
                Intent localIntent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(localIntent); 
            }
        });
        
        //收藏按钮
        mFavBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // A user id of 0 counts as not logged in; the user gets a notice and is sent to
            // MeActivity, the same gate used by the comment and share buttons.
            if(YouShiApplication.mUseInfo.getId()==0){
                   NotificationUtil.showNotification("请登录再收藏");
                   Intent completeIntent = new Intent();
                   completeIntent.setClass(MessageDetailActivity.this,MeActivity.class);
                   startActivity(completeIntent);
            }else{ 
                // Sends the favorite request off the UI thread with the user id and message id;
                // each listener branch only shows a notice.
                mThreadManager.startMultThread(MessageDetailActivity.this, false, new ThreadManager.ResultListen(){
                    @Override
                    public MyHttpResponse onThreadRunning() {
                        return YouShiApplication.getInstance().getHttpApi().doFavMessage(YouShiApplication.mUseInfo.getId(),mProductMessage.getId());
                    }
                    @Override
                    public void returnSuccess(MyHttpResponse response) {
                        NotificationUtil.showNotification("收藏成功");
                    }
                    @Override
                    public void returnError(MyHttpResponse response) {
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
        mCommentBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(YouShiApplication.mUseInfo.getId()==0){
                       NotificationUtil.showNotification("请登录再评论");
                       Intent completeIntent = new Intent();
                       completeIntent.setClass(MessageDetailActivity.this,MeActivity.class);
                       startActivity(completeIntent);
                }else{ 
                Intent localIntent = new Intent();
                // Passes the whole message to CommentActivity under the same key this activity
                // reads its own extra from.
                localIntent.putExtra("productMessage", mProductMessage);
                localIntent.setClass(MessageDetailActivity.this, CommentActivity.class);
                startActivity(localIntent);
                }
            }
        });
        
        mRightBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(YouShiApplication.mUseInfo.getId()==0){
                       NotificationUtil.showNotification("请登录再分享");
                       Intent completeIntent = new Intent();
                       completeIntent.setClass(MessageDetailActivity.this,MeActivity.class);
                       startActivity(completeIntent);
                }else{ 
            	// The user's choice in this dialog returns through dialogLeft or dialogRight,
            	// which pick the platform for share.
            	ShareDialog("", "", "", "", 1);
            	}
            }
        });
    }
    /**
     * The progress dialog shown here is dismissed only in handleMessage, after the platform
     * reports complete, error or cancel. runcontent loads the cover image synchronously from
     * yuming_url plus the message's image path, and handlercontent then builds and sends a
     * SHARE_WEBPAGE share to the platform named by NAME.
     */
    public void share(String NAME){
    	mLoadingProgress.showProgressDialog();
    	 new CommonThread() {
			
			@Override
			public void runcontent(Thread thread, Handler handler) {
				// loadImageSync blocks until the image is loaded, so this runs in runcontent and
				// the bitmap is handed to handlercontent in a Message.
				Bitmap bitmap = YouShiApplication.imageLoader.loadImageSync(YouShiApplication.getInstance().getHttpApi().yuming_url+mProductMessage.getImg());
				
				Message msg = new Message();
				msg.obj = bitmap;
				handler.sendMessage(msg);
			}
			
			@Override
			public void handlercontent(Message msg) {
				// Link opened by the shared card; for a message id of 42 it is yuming_url followed
				// by "/index.php?g=Home&m=WeiXin&a=index&info_id=42".
				String url=YouShiApplication.getInstance().getHttpApi().yuming_url+"/index.php?g=Home&m=WeiXin&a=index&info_id="+String.valueOf(mProductMessage.getId());
				Platform.ShareParams sp = new Platform.ShareParams();
				  sp.setShareType(Platform.SHARE_WEBPAGE);
				  sp.setTitle(mProductMessage.getTitle());
				  sp.setText(mProductMessage.getContent());
				  sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.youshilogo));
				  // Called after the logo was set, so the bitmap loaded in runcontent is the image
				  // data value last set before sharing.
				  sp.setImageData((Bitmap) msg.obj);
				  sp.setUrl(url);
			       Platform sharePlatform = ShareSDK.getPlatform(NAME);
			     //发送
			       sharePlatform.setPlatformActionListener(new PlatformActionListener() {
					
					@Override
					public void onError(Platform platform, int action, Throwable t) {
						 // 操作失败的处理代码
					  	Message msg = new Message();
					  	msg.what = MSG_ERROR;
					  	msg.arg1 = 2;
						msg.arg2 = action;
						msg.obj = t;
					 	UIHandler.sendMessage(msg,  MessageDetailActivity.this);
					  	ShareSDK.logDemoEvent(4, platform);
						
					}
					
					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> stringObjectHashMap) {
						 // 成功的处理代码
					  	Message msg = new Message();
					  	msg.what = MSG_COMPLETE;
					  	msg.arg1 = 1;
						msg.arg2 = action;
						msg.obj = platform;
					  	UIHandler.sendMessage(msg,  MessageDetailActivity.this);
						
					}
					
					@Override
					public void onCancel(Platform platform, int action) {
						 // 操作取消的处理代码
					  	Message msg = new Message();
					  	msg.what = MSG_CANCEL;
					  	msg.arg1 = 3;
						msg.arg2 = action;
						msg.obj = platform;
					  	UIHandler.sendMessage(msg,  MessageDetailActivity.this);
						
					}
				});
			    sharePlatform.share(sp);
		
			}
		}.start();
    }
    @Override
	public void dialogLeft(String msg, int whichDialog) {
    	// The left dialog option shares to the WeChat friends platform, the right one to WeChat
    	// Moments.
    	share(Wechat.NAME);
	}

	@Override
	public void dialogRight(String msg, int whichDialog) {
		share(WechatMoments.NAME);
	}

/**
 * Shows the progress dialog and requests the message's image list in the background; every result
 * branch dismisses the dialog.
 */
public void initWork(){
         mLoadingProgress.showProgressDialog();
         mThreadManager.startMultThread(this, false, new ThreadManager.ResultListen() {
                @Override
                public MyHttpResponse onThreadRunning() {
                    return YouShiApplication.getInstance().getHttpApi()
                            .getMessageImages(mProductMessage.id);
                }
                @Override
                public void returnSuccess(MyHttpResponse pHttpResponse) {
                    GetMessageImageRes res = (GetMessageImageRes)pHttpResponse.retObject;
                    mUrlList = res.mImageUrlList;
                    // Joins the URLs with a bar, then drops the trailing one: ["a.jpg","b.jpg"]
                    // becomes "a.jpg|b.jpg|" and then "a.jpg|b.jpg"; an empty list leaves Urls
                    // empty and adds no items.
                    for(String imageUrl:mUrlList){
                    	Urls=Urls+imageUrl+"|";
                    }
                    if(Urls.length()>0){
                    Urls=Urls.substring(0, Urls.length()-1);
                    }
                    for(int i=0;i<mUrlList.size();i++){
                    final View articleDescItemView = View.inflate(MessageDetailActivity.this, R.layout.item_message_pic, null);
                    final ImageView mImageView = (ImageView) articleDescItemView.findViewById(R.id.iv_message);
                    String url;
                    // Only the displayed URL is trimmed and prefixed with the host; Urls keeps the
                    // entries as received.
                    url=YouShiApplication.getInstance().getHttpApi().yuming_url+mUrlList.get(i).trim(); 
                    YouShiApplication.imageLoader.displayImage(url,mImageView, YouShiApplication.defaultOptions);
					// The position is stored as a string tag so the click handler can recover it
					// with parseInt and open the picture viewer at that image with the full joined
					// list.
					mImageView.setTag(i + "");
					mImageView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
									int index = Integer.parseInt(arg0.getTag()+ "");
									Intent localIntent = new Intent();
	                                Bundle bundle =new Bundle();
	                                bundle.putInt("index", index);
	                                bundle.putString("Urls",Urls);
	                                localIntent.putExtras(bundle);
	                                localIntent.setClass(getBaseContext(),MessageDetailPictureHActivity.class);
	                                startActivity(localIntent);
								}
							});
		
					IMAGESL.addView(articleDescItemView);
					 Log.e("addView", "addView"+IMAGESL.getChildCount());
                }
    
                    // Dismissed only after every picture item has been added to IMAGESL.
                    mLoadingProgress.progressDismiss();
                    }

                @Override
                public void returnError(MyHttpResponse pHttpResponse) {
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
        }
        
    }
    public void createEmptyThread(){
        new CommonThread(){

			@Override
			public void runcontent(Thread thread,
					android.os.Handler handler) {
			}

			@Override
			public void handlercontent(Message msg) {
			}
        	
        };
    }
	/**
	 * Each branch dismisses the progress dialog opened by share. An error shows the Throwable's
	 * text, and any code other than complete or error is reported as a cancellation. A failed or
	 * empty server report is silent, and the method always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
	      // A completed share is also reported to the server; its success adds the 2 points locally.
	      if (msg.what == MSG_COMPLETE) {
	           NotificationUtil.showNotification("分享成功");
	           mLoadingProgress.progressDismiss();
	           mThreadManager.startMultThread(this, false, new ThreadManager.ResultListen() {
	               @Override
	               public MyHttpResponse onThreadRunning() {
	                   return YouShiApplication.getInstance().getHttpApi()
	                           .shareMessage(YouShiApplication.mUseInfo.getId(),mProductMessage.getId());
	               }
	               @Override
	               public void returnSuccess(MyHttpResponse pHttpResponse) {
	            	   Utils.addTwoScore();
	                  }
	               @Override
	               public void returnError(MyHttpResponse pHttpResponse) {
	               }
	               @Override
	               public void returnNull() {
	               }
	           });
	        } else if (msg.what == MSG_ERROR) {
	      	  Throwable throwable = (Throwable)msg.obj;
	           NotificationUtil.showNotification("分享失败"+throwable.toString());
	           mLoadingProgress.progressDismiss();
			}else{
		           NotificationUtil.showNotification("分享取消");
		           mLoadingProgress.progressDismiss();
			}
		return false;
	}

    // 获取图片缩放的大小
    public ArrayList<Integer> getImageScale(Bitmap bmp) {
        
    	// Returns the bitmap's width and height scaled to fit the screen, or an empty list for a
    	// null bitmap; the usable width is the screen width minus 20dp.
    	ArrayList<Integer> localList = new ArrayList<Integer>();
        double bl = 1;
        if (bmp != null) {
            int imageHeight = bmp.getHeight(); //原始高度
            int imageWidth = bmp.getWidth(); // 原始宽度
            
            int deviceHeight = YouShiApplication.SCREEN_HEIGHT; // 设备屏幕的高度
            int deviceWidth = YouShiApplication.SCREEN_WIDTH - Utils.dip2px(this, 20); // 设备屏幕的宽度
            // Landscape images are limited by width only, portrait ones by height only; square or
            // in-bounds images keep bl = 1. Example: 1000x500 with a usable width of 700 gives bl
            // ≈ 1.4286 and a result of 700x350.
            if (imageWidth > imageHeight && imageWidth > deviceWidth) {
                // 宽度 > 高度 && 宽度>设备宽度  按照宽度缩放进行  
                bl = Double.valueOf(imageWidth) / Double.valueOf(deviceWidth);
            } else if (imageWidth < imageHeight && imageHeight > deviceHeight) {
                // 宽度 < 高度 && 高度>设备高度   按照高度进行缩放
                bl = Double.valueOf(imageHeight) / Double.valueOf(deviceHeight);
            }

            imageWidth = (int)(Double.valueOf(imageWidth) / bl); // 真实图片应该占的宽度
            imageHeight = (int)(Double.valueOf(imageHeight) / bl);// 真实图片应该占的高度
            localList.add(imageWidth);
            localList.add(imageHeight);
        }
        
        return localList;
    }
}
