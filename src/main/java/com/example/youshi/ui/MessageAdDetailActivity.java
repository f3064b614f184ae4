/*
 * Shows one message's detail screen. On creation it reads a message id from the launching intent
 * and starts two background requests through ThreadManager: one fetches the image URL list and
 * builds a tappable image strip, the other fetches the ProductMessage and fills the text views.
 * Favouriting, commenting and sharing need a non-zero logged-in user id and otherwise send the
 * user to MeActivity; commenting and sharing also need the detail to have arrived. Sharing goes
 * through dialogLeft or dialogRight into share, which loads the cover bitmap off the UI thread and
 * sends a ShareSDK web-page share to WeChat friends or Moments. The platform listener posts its
 * result back as a message, which handleMessage turns into a notice and, on success, a share
 * report to the server.
 */
package com.example.youshi.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.youshi.net.httpRes.GetMessageDetailFromIdRes;
import com.example.youshi.net.httpRes.GetMessageImageRes;
import com.example.youshi.ui.message.CommentActivity;
import com.example.youshi.ui.message.MessageDetailPictureHActivity;
import com.example.youshi.ui.personal.MeActivity;
import com.example.youshi.ui.widget.LoadingProgress;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能:显示某条分类信息
 */
public class MessageAdDetailActivity extends MyBaseActivity implements Handler.Callback {
    public Button mLeftBtn;//左侧按钮
    public Button mRightBtn;//右侧按钮
    public Button mFavBtn;
    public Button mCommentBtn;
    public TextView mTitleTv;
    public TextView mMessageTitleTv;
    public TextView mTelTv;
    public TextView mContentTv;
    public TextView mTimeTv;
    public LoadingProgress mLoadingProgress;
    /**
     * Null until the detail request returns a message; the comment and share buttons show a notice
     * instead of acting while it is null, and share reads it without checking.
     */
    public ProductMessage mProductMessage;
    /**
     * Read from the intent extra "message_id" and 0 when that extra is absent; both startup
     * requests and the favourite request use it.
     */
    public int message_id;
    public ThreadManager mThreadManager;
    /**
     * Receives one inflated item_message_pic view per image URL, in list order.
     */
    LinearLayout IMAGESL;
    private TextView tv_name;

    /**
     * Replaced by the server's list when the image request succeeds; each position matches the
     * String tag set on its ImageView.
     */
    public List<String> mUrlList;

    /**
     * The image URLs joined by '|' with the trailing separator removed, so ["a.jpg","b.jpg"]
     * becomes "a.jpg|b.jpg"; the picture viewer gets this whole string plus the tapped index.
     */
    private String Urls = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before init runs because initView looks up every widget with
        // findViewById.
        setContentView(R.layout.activity_message_ad);
        init();
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: the id must be read before initWork requests it, initObject must create the
     * ThreadManager and progress dialog that initWork uses, and views must be found before
     * listeners are attached to them.
     */
    private void init() {
        // Initialised here, before any share button can be pressed, so ShareSDK.getPlatform in
        // share has a ready SDK.
        ShareSDK.initSDK(this);

        getIntentMessage();
        initObject();
        initView();
        initListen();
        initWork();
    }

    private void getIntentMessage() {
        message_id = getIntent().getIntExtra("message_id", 0);
    }

    private void initObject() {
        mThreadManager = new ThreadManager();
        mLoadingProgress = new LoadingProgress(this, "");
        mUrlList = new ArrayList<String>();
    }

    private void initView() {
        IMAGESL = (LinearLayout) findViewById(R.id.IMAGESL);

        mLeftBtn = (Button) findViewById(R.id.btn_left);
        mRightBtn = (Button) findViewById(R.id.btn_right);
        mFavBtn = (Button) findViewById(R.id.btn_fav);
        mCommentBtn = (Button) findViewById(R.id.btn_comment);
        mTitleTv = (TextView) findViewById(R.id.tv_middle);
        mMessageTitleTv = (TextView) findViewById(R.id.tv_message_title);
        mTelTv = (TextView) findViewById(R.id.tv_tel);
        mContentTv = (TextView) findViewById(R.id.tv_content);
        mTimeTv = (TextView) findViewById(R.id.tv_time);
        tv_name = (TextView) findViewById(R.id.tv_name);

        if (mProductMessage != null) {
            mMessageTitleTv.setText(mProductMessage.getTitle());
            mTelTv.setText(mProductMessage.getTel());
            tv_name.setText(mProductMessage.getContactor());
            mContentTv.setText(mProductMessage.getContent());
            mTimeTv.setText(mProductMessage.getTime());
        }

        mLeftBtn.setVisibility(View.VISIBLE);
        mTitleTv.setText("资讯详情");
        mRightBtn.setVisibility(View.VISIBLE);
        // The right title-bar button serves as the share button.
        mRightBtn.setText("分享");

    }

    private void initListen() {

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a "tel:" URI from the displayed text and uses ACTION_DIAL, which opens
                // the dialer pre-filled rather than placing the call.
                Uri uri = Uri.parse(String.format("tel:%s", mTelTv.getText().toString()));
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(phoneIntent);
            }
        });
        mFavBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of 0 is treated as not logged in; the user is sent to MeActivity and
                // no request is sent.
                if (YouShiApplication.mUseInfo.getId() == 0) {
                    NotificationUtil.showNotification("请登录再收藏");
                    Intent completeIntent = new Intent();
                    completeIntent.setClass(MessageAdDetailActivity.this,
                            MeActivity.class);
                    startActivity(completeIntent);
                } else
                    mThreadManager.startMultThread(MessageAdDetailActivity.this, false,
                            new ThreadManager.ResultListen() {

                                @Override
                                public MyHttpResponse onThreadRunning() {
                                    // Uses the id from the intent, so a tap before the detail
                                    // has arrived favourites the same message.
                                    return YouShiApplication.getInstance().getHttpApi()
                                            .doFavMessage(YouShiApplication.mUseInfo.getId(), message_id);
                                }

                                @Override
                                public void returnSuccess(MyHttpResponse pHttpResponse) {
                                    // Only a notice is shown; no local favourite state is kept on
                                    // this screen.
                                    NotificationUtil.showNotification("收藏成功");

                                }

                                @Override
                                public void returnError(MyHttpResponse pHttpResponse) {
                                    NotificationUtil.showNotification("收藏失败");

                                }

                                @Override
                                public void returnNull() {
                                    NotificationUtil.showNotification("网络异常");

                                }
                            });
            }
        });
        mCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YouShiApplication.mUseInfo.getId() == 0) {
                    NotificationUtil.showNotification("请登录再评论");
                    Intent completeIntent = new Intent();
                    completeIntent.setClass(MessageAdDetailActivity.this,
                            MeActivity.class);
                    startActivity(completeIntent);
                } else if (mProductMessage == null) {
                    NotificationUtil.showNotification("信息未加载");
                } else {
                    Intent localIntent = new Intent();
                    localIntent.putExtra("productMessage", mProductMessage);
                    localIntent.setClass(MessageAdDetailActivity.this, CommentActivity.class);
                    startActivity(localIntent);
                }
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YouShiApplication.mUseInfo.getId() == 0) {
                    NotificationUtil.showNotification("请登录再分享");
                    Intent completeIntent = new Intent();
                    completeIntent.setClass(MessageAdDetailActivity.this,
                            MeActivity.class);
                    startActivity(completeIntent);
                } else if (mProductMessage == null) {
                    NotificationUtil.showNotification("信息未加载");
                } else {
					// dialogLeft and dialogRight below ignore both of their arguments and choose
					// the platform by side: left shares to WeChat friends, right to Moments.
					ShareDialog("", "", "", "", 1);
                }
            }
        });

    }


	@Override
	public void dialogLeft(String msg,int whichDialog) {
		share(Wechat.NAME);		
	}


	@Override
	public void dialogRight(String msg,int whichDialog) {
		share(WechatMoments.NAME);			
	}

	/**
	 * The what codes that the share listener posts through UIHandler to handleMessage; only
	 * MSG_COMPLETE and MSG_ERROR are tested there, and every other code is handled as a cancel.
	 */
	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;
	private static final int MSG_COMPLETE=4;
	private static final int MSG_ERROR=5;
	private static final int MSG_CANCEL=6;
	/**
	 * The cover image is loaded synchronously on the worker thread, then handed through the
	 * handler to handlercontent, where the share is built and sent.
	 */
	public void share(final String NAME){
		// handleMessage closes this dialog once the platform reports completion, an error or a
		// cancel.
		mLoadingProgress.showProgressDialog();//开启进度条
		CommonThread thread = new CommonThread () {
			
			@Override
			public void runcontent(Thread thread, Handler mHandler) {
				// The cover image path from the loaded detail is appended to yuming_url to form
				// the address to load.
				Bitmap bmp = YouShiApplication.imageLoader
				.loadImageSync(YouShiApplication.getInstance().getHttpApi().yuming_url+mProductMessage.getImg());
				Message msg=new Message();
				msg.obj=bmp;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void handlercontent(Message msg) {
				// The shared link is a server page keyed by the message id, so id 42 gives
				// yuming_url followed by the path ending in "info_id=42".
				String url=YouShiApplication.getInstance().getHttpApi().yuming_url+"/index.php?g=Home&m=WeiXin&a=index&info_id="+String.valueOf(mProductMessage.getId());
				cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();   
		        sp.setShareType(Platform.SHARE_WEBPAGE);   
		        sp.setTitle(mProductMessage.getTitle());   
		        sp.setText(mProductMessage.getContent()); 
				sp.setImageData((Bitmap)msg.obj);
		        sp.setUrl(url);
		        // NAME is Wechat.NAME or WechatMoments.NAME, depending on which dialog callback
		        // called share.
		        Platform sharePlatform=ShareSDK.getPlatform(NAME);
		        sharePlatform.setPlatformActionListener(new PlatformActionListener() {
						
						@Override
						public void onError(Platform platform, int action, Throwable t) {
							 // Results are not handled in the listener. They are posted through
							 // UIHandler with this activity as the callback, so handleMessage
							 // shows the notice and closes the progress dialog; arg2 carries the
							 // platform action and obj carries the Throwable.
							 Message msg = new Message();
					            msg.what = MSG_ERROR;
					            msg.arg1 = 2;
					            msg.arg2 = action;
					            msg.obj = t;
					            UIHandler.sendMessage(msg, MessageAdDetailActivity.this);
							ShareSDK.logDemoEvent(4, platform);
						}
						
						@Override
						public void onComplete(Platform platform, int action,HashMap<String, Object> stringObjectHashMap) {
							 // On completion obj carries the Platform; handleMessage reads only
							 // the what code.
							 Message msg = new Message();
					            msg.what = MSG_COMPLETE;
					            msg.arg1 = 1;
					            msg.arg2 = action;
					            msg.obj = platform;
					            UIHandler.sendMessage(msg, MessageAdDetailActivity.this);
						}
						
						@Override
						public void onCancel(Platform platform, int action) {
							  Message msg = new Message();
					            msg.what = MSG_CANCEL;
				                msg.arg1 = 3;
					            msg.arg2 = action;
					            msg.obj = platform;
					            UIHandler.sendMessage(msg, MessageAdDetailActivity.this);
						}
					});
		        sharePlatform.share(sp);
			}
		};
		thread.start();				
	}
    //加载图片与信息详情
    public void initWork() {
        // Both requests below start together and may finish in either order. Only the image
        // request's callbacks close this progress dialog, on success, error and null alike.
        mLoadingProgress.showProgressDialog();
        //获取图片链接
        mThreadManager.startMultThread(this, false, new ThreadManager.ResultListen() {

            @Override
            public MyHttpResponse onThreadRunning() {
                return YouShiApplication.getInstance().getHttpApi()
                        .getMessageImages(message_id);
            }

            @Override
            public void returnSuccess(MyHttpResponse pHttpResponse) {
                GetMessageImageRes res = (GetMessageImageRes) (pHttpResponse.retObject);

                mUrlList = res.mImageUrlList;
                for (String url : mUrlList) {
                    Urls += url + "|";
                }
                if (Urls.length() > 0) {
                    Urls = Urls.substring(0, Urls.length() - 1);
                }

                // Each image is tagged with its index as a String, which the click handler parses
                // back to open the viewer at that image.
                for (int i = 0; i < mUrlList.size(); i++) {
                    View view = View.inflate(MessageAdDetailActivity.this, R.layout.item_message_pic, null);//新设图片的显示布局
                    final ImageView mImageView = (ImageView) view.findViewById(R.id.iv_message);
                    // Each URL is trimmed of surrounding whitespace before it is joined to
                    // yuming_url for display.
                    YouShiApplication.imageLoader.displayImage(YouShiApplication.getInstance().getHttpApi().yuming_url
                            + mUrlList.get(i).trim(), mImageView, YouShiApplication.defaultOptions);
                    mImageView.setTag(i + "");
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            int index = Integer.parseInt(arg0.getTag() + "");
                            Intent localIntent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("index", index);
                            bundle.putString("Urls", Urls);

                            localIntent.putExtras(bundle);
                            localIntent.setClass(getBaseContext(),
                                    MessageDetailPictureHActivity.class);
                            startActivity(localIntent);
                        }
                    });
                    // Views are appended in list order, so their position in IMAGESL matches their
                    // tag.
                    IMAGESL.addView(view);
                }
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
        // 获取信息详情
        mThreadManager.startMultThread(this, false, new ThreadManager.ResultListen() {

            @Override
            public MyHttpResponse onThreadRunning() {
                return YouShiApplication.getInstance().getHttpApi()
                        .getMessageContent(message_id);
            }

            @Override
            public void returnSuccess(MyHttpResponse pHttpResponse) {
                GetMessageDetailFromIdRes res = (GetMessageDetailFromIdRes) pHttpResponse.retObject;
                // A successful response without a message leaves the views unchanged but still
                // sets mProductMessage to null, so comment and share keep refusing.
                mProductMessage = res.mMessage;
                if (mProductMessage != null) {
                    mMessageTitleTv.setText(mProductMessage.getTitle());
                    mTelTv.setText(mProductMessage.getTel());
                    tv_name.setText(mProductMessage.getContactor());
                    mContentTv.setText(mProductMessage.getContent());
                    mTimeTv.setText(mProductMessage.getTime());
                }
            }

            @Override
            public void returnError(MyHttpResponse pHttpResponse) {
                // The progress dialog is left to the image request, which runs independently.
                NotificationUtil.showNotification("信息加载失败");
            }

            @Override
            public void returnNull() {
                NotificationUtil.showNotification("网络异常");

            }
        });

    }

    /**
     * Returns the size as [width, height], scaled to fit. A wider-than-tall bitmap is shrunk to
     * the screen width minus 20dp, a taller-than-wide one to the screen height, and a square
     * bitmap or one already small enough keeps its size; a null bitmap gives an empty list.
     */
    public ArrayList<Integer> getImageScale(Bitmap bmp) {
        ArrayList<Integer> localList = new ArrayList<Integer>();
        if (bmp != null) {
            int iHeight, iWidth;
            iHeight = bmp.getHeight();
            iWidth = bmp.getWidth();
            double bl = 1;
            int Height = YouShiApplication.SCREEN_HEIGHT;
            int Width = YouShiApplication.SCREEN_WIDTH
                    - Utils.dip2px(this, 20);

            // Worked case: with an available width of 1020 px, a 2040x1000 bitmap gets bl = 2040 /
            // 1020 = 2 and comes out as 1020x500.
            if (iWidth > iHeight) {
                if (iWidth > Width) {
                    bl = Double.valueOf(iWidth) / Double.valueOf(Width);
                }
            } else if (iWidth < iHeight) {
                if (iHeight > Height) {
                    bl = Double.valueOf(iHeight) / Double.valueOf(Height);
                }
            }

            // The int cast truncates the scaled value, so a width of 1000 divided by 3 becomes
            // 333.
            iWidth = (int) (Double.valueOf(iWidth) / bl);
            iHeight = (int) (Double.valueOf(iHeight) / bl);

            localList.add(iWidth);
            localList.add(iHeight);

        }
        return localList;
    }

	@Override
	public boolean handleMessage(Message msg) {
		// Only a completed share earns the server report; errors and cancels just show a notice
		// and close the progress dialog.
		if (msg.what == MSG_COMPLETE) {
            NotificationUtil.showNotification("分享成功");
       	 mLoadingProgress.progressDismiss();
       	 // After a successful share the server is told; its success adds the 2 points locally.
       	 mThreadManager.startMultThread(MessageAdDetailActivity.this, false, new ThreadManager.ResultListen() {

	                @Override
	                public MyHttpResponse onThreadRunning() {
                    	return YouShiApplication.getInstance().getHttpApi()
                    			.shareMessage(YouShiApplication.mUseInfo.getId(), mProductMessage.getId());
                    }
	                @Override
	                public void returnSuccess(MyHttpResponse pHttpResponse) {
	                	Utils.addTwoScore();
	                }
	                // A failed or empty report is ignored silently, since the success notice has
	                // already been shown.
	                @Override
	                public void returnError(MyHttpResponse pHttpResponse) {
	                }
	
	                @Override
	                public void returnNull() {
	                }
	            });
   
        } else {
        	if(msg.what==MSG_ERROR){
        		Throwable mThrowable=(Throwable) msg.obj;
        		 // The notice appends the Throwable's toString, so the exception class and its
        		 // message are shown to the user.
        		 NotificationUtil.showNotification("分享失败"
        		 		+mThrowable.toString());
        		 mLoadingProgress.progressDismiss();
                  
        	}else{
        		  // Any code other than complete or error lands here, including MSG_CANCEL.
        		  NotificationUtil.showNotification("分享取消");
            	  mLoadingProgress.progressDismiss();
        	}
        }
		// Returning false tells the Handler that this callback did not fully consume the message.
		return false;
	}


}
