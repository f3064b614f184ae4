/*
 * Shows the personal center: the signed-in user's avatar, name and score, a login/logout button,
 * and entries that open profile, messages, favorites, news, about, feedback and management
 * screens. On every resume, initWork lights the new-message badge from stored tip flags and, if
 * the application holds a user with a non-zero id, logs in again on a worker thread. The reply
 * replaces the global user, and the success callback copies it into mUserInfo and fills the
 * header. mUserInfo is the state all click handlers share: a non-null value with a non-zero id
 * counts as signed in. A separate pair of methods saves a local image as JPEG, uploads it, and
 * sends it to the server as the new avatar.
 */
package com.example.youshi.ui.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.UserInfo;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.LoginRes;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.PreferencesUtils;
import com.example.youshi.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 个人主页
 *
 */
public class MeActivity extends MyBaseActivity {

	
	/**
	 * 标题
	 */
	private TextView mTitleTv;
	
	/**
	 * 登录,注销
	 */
	private Button mRightBtn;
	
	/**
	 * 个人头像
	 */
	private ImageView mImageView;
	
	/**
	 * 用户名称
	 */
	private TextView mUserNameTv;
	
	
	/**
	 * 用户积分
	 */
	private TextView mUserScore;
	
	
	public ThreadManager mThreadManager;
	
	public PreferencesUtils mPreferencesUtils;
	
	/**
	 * Stays null until the first successful refresh in initWork, so before that every login-gated
	 * entry shows the "please log in" notice.
	 */
	public UserInfo mUserInfo;
	
	/**
	 * 用户基本信息
	 */
	public RelativeLayout mUseInfoRl;
	
	/**
	 * 我的信息
	 */
	public RelativeLayout mMyMessageRl;
	
	/**
	 * 我收藏的
	 */
	public RelativeLayout mMyFavRl;
	
	
	/**
	 * 新系更新
	 */
	public RelativeLayout mMyNewRl;
	
	
	/**
	 * 新的标签
	 */
	private ImageView mNewFlagIv;
	
	/**
	 * 关于我们
	 */
	public RelativeLayout mAboutUsRl;
	
	
	/**
	 * 意见反馈
	 */
	public RelativeLayout mFeedBackRl;
	
	
	/**
	 * 管理信息
	 */
	public LinearLayout mManageMessageLL;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set and all views and listeners are wired before super.onCreate runs, so
		// the base class already finds a complete view tree.
		setContentView(R.layout.activity_me);
		init();
		super.onCreate(savedInstanceState);
	}

	
	@Override
	protected void onResume(){
		super.onResume();
		// Running on every resume means that after returning from login, profile or any other
		// screen, the header is rebuilt from whatever user the application now holds.
		initWork();
	}
	
	
	
	/**
	 * 初始化
	 */
	private void init(){
		// initObject must run first because initWork later uses the ThreadManager and
		// PreferencesUtils it creates.
		initObject();
		initView();
		initListen();
	}
	
	
	/**
	 * 初始化各种对象
	 */
	private void initObject(){
		mThreadManager = new ThreadManager();
		mPreferencesUtils = new PreferencesUtils(this);
	}
	
	/**
	 * 初始化view
	 */
	private void initView(){
		mTitleTv = (TextView) findViewById(R.id.tv_middle);
		mRightBtn = (Button) findViewById(R.id.btn_right);
		mImageView = (ImageView) findViewById(R.id.iv_my_icon);
		mUserNameTv = (TextView) findViewById(R.id.tv_my_username);
		mUserScore = (TextView) findViewById(R.id.tv_score);
		mUseInfoRl = (RelativeLayout) findViewById(R.id.rl_use_info);
		mMyMessageRl = (RelativeLayout) findViewById(R.id.rl_my_message);
		mMyFavRl = (RelativeLayout) findViewById(R.id.rl_my_fav);
		mMyNewRl = (RelativeLayout) findViewById(R.id.rl_news);
		mNewFlagIv = (ImageView) findViewById(R.id.iv_new_flag);
		mAboutUsRl = (RelativeLayout) findViewById(R.id.rl_about_us);
		mFeedBackRl = (RelativeLayout) findViewById(R.id.rl_feedback);
		mManageMessageLL = (LinearLayout) findViewById(R.id.ll_manage_message);

		mTitleTv.setText("个人中心");
		mTitleTv.setVisibility(View.VISIBLE);
		mRightBtn.setVisibility(View.VISIBLE);
		// The button always starts as login and is switched to logout only by a successful refresh
		// in initWork.
		mRightBtn.setText("登录");
	}
	
	
	
	/**
	 * 初始化监听器
	 */
	private void initListen(){
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When signed in, this click logs out. Otherwise it opens the login screen.
				if (mUserInfo != null && mUserInfo.getId() != 0) {
					
					// Setting the id to 0 makes every login check in this class fail at once, even
					// before the global user is cleared.
					mUserInfo.setId(0);
					
					mUserNameTv.setText("");
					
					mUserScore.setText("");
					
					mRightBtn.setText("登录");
					
					// Restores the placeholder avatar. It differs from default_pic, which is used
					// for a signed-in user without an image.
					mImageView.setImageResource(R.drawable.card_userinfo_d);
					
					// Hides the management entry that a right_flag of 1 had shown.
					mManageMessageLL.setVisibility(View.GONE);
					
					// Clearing the global user is what stops the next onResume from logging in
					// again.
					YouShiApplication.mUseInfo.clear();
					
					Utils.setUseInfo(null);
				}else {
					Intent intent = new Intent();
					intent.setClass(MeActivity.this, YouShiLoginActivity.class);
					// onActivityResult only passes this result to super. The header is refreshed
					// by onResume when the login screen closes.
					startActivityForResult(intent, 100);
				}
				
			}
		});
		
		
		mUseInfoRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same signed-in test guards the profile, message, favorites and news entries.
				// About and feedback are open to everyone.
				if (mUserInfo != null && mUserInfo.getId() != 0) {
					Intent intent = new Intent();
					intent.setClass(MeActivity.this, UseInfomationActivity.class);
					startActivityForResult(intent, 101);
				}else {
					NotificationUtil.showNotification("请登录");
				}
			}
		});
		
		mMyMessageRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mUserInfo != null && mUserInfo.getId() != 0) {
					Intent intent = new Intent();
					intent.setClass(MeActivity.this, MyMessageActivity.class);
					startActivityForResult(intent, 102);
				}else {
					NotificationUtil.showNotification("请登录");
				}
			}
		});
		
		
		mMyFavRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mUserInfo != null && mUserInfo.getId() != 0) {
					Intent intent = new Intent();
					intent.setClass(MeActivity.this, MyFavMessageActivity.class);
					startActivity(intent);
				}else {
					NotificationUtil.showNotification("请登录");
				}
			}
		});
	
		mMyNewRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mUserInfo != null && mUserInfo.getId() != 0) {
					Intent intent = new Intent();
					intent.setClass(MeActivity.this, MyNewsActivity.class);
					startActivity(intent);
				}else {
					NotificationUtil.showNotification("请登录");
				}	
			}
		});
		
		
		mAboutUsRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MeActivity.this, AboutUsActivity.class);
				startActivity(intent);
			}
		});
		
		
		mFeedBackRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MeActivity.this, FeedBackActivity.class);
				startActivity(intent);
				
			}
		});
	
		
		// Reachable only while the layout is visible, which initWork allows only for a user whose
		// right_flag is 1.
		mManageMessageLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MeActivity.this, AllMessageActivity.class);
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * 初始化操作
	 */
	public void initWork(){
		int contactFlag = mPreferencesUtils.getContactTip();
		int systemFlag = mPreferencesUtils.getSystemTip();
		// The badge appears if either stored tip flag is 1. Any other value on both flags hides
		// it.
		if (contactFlag == 1 || systemFlag == 1) {
			mNewFlagIv.setVisibility(View.VISIBLE);
		}else {
			mNewFlagIv.setVisibility(View.GONE);
		}	
		
		
		// The user is captured once, so the worker thread sends the credentials that were current
		// when the refresh started.
		final UserInfo localUserInfo = YouShiApplication.mUseInfo;
		if (localUserInfo != null && localUserInfo.getId() != 0) {
			
			// onThreadRunning does the network call off the UI thread, and the returned response
			// is handed to the other callbacks.
			mThreadManager.startMultThread(this, new ThreadManager.ResultListen() {
				
				@Override
				public void returnSuccess(MyHttpResponse pHttpResponse) {
					// The global user is read again here because a successful login in
					// onThreadRunning has replaced it with the server's copy.
					mUserInfo = YouShiApplication.mUseInfo;
					
					if (mUserInfo.getId() != 0) {
						
						if(Utils.IsEmptyString(mUserInfo.getImg())){
							mImageView.setImageResource(R.drawable.default_pic);
						}else{			
							// The URL is trimmed so that stray whitespace around a stored address
							// does not break loading.
							YouShiApplication.imageLoader.displayImage(mUserInfo.getImg().trim(), mImageView);
						}
						mUserNameTv.setText(mUserInfo.getUser_name());
						// With a score of 120, the label reads "积分:120".
						mUserScore.setText("积分:"+mUserInfo.getScore());
						mRightBtn.setText("注销");
					}
					
					// The manage entry is shown only when right_flag is 1. Logout hides it again.
					if (mUserInfo.getRight_flag() == 1) {
						mManageMessageLL.setVisibility(View.VISIBLE);
					}
				}
				
				@Override
				public void returnNull() {
					NotificationUtil.showNotification("网络异常");
				}
				
				@Override
				public MyHttpResponse onThreadRunning() {
					// A password is sent only for use_type 1. Every other type sends an empty
					// password and relies on the WeChat or QQ ids.
					String user_pwd = "";
					if (localUserInfo.getUse_type() == 1) {
						user_pwd = localUserInfo.getUser_pwd();
					}
					String userName = localUserInfo.getUser_name();
					String weChatId = localUserInfo.getWei_id();
					String qqId = localUserInfo.getQq_id();
					
					
					MyHttpResponse pHttpResponse = YouShiApplication.getInstance().getHttpApi().Login(localUserInfo.getUse_type(), userName, user_pwd, weChatId, qqId);
					
					// Only a retCode of "0" updates the stored user. Any other reply is returned
					// without touching the application state.
					if (pHttpResponse.retCode.equals("0")) {
						LoginRes localLoginRes = (LoginRes) pHttpResponse.retObject;
						// The password and the WeChat and QQ ids are carried over from the current
						// global user onto the returned record, so the next refresh can log in
						// with them again.
						localLoginRes.app_user.setUser_pwd(YouShiApplication.getInstance().mUseInfo.getUser_pwd());
						localLoginRes.app_user.setWei_id(YouShiApplication.getInstance().mUseInfo.getWei_id());
						localLoginRes.app_user.setQq_id(YouShiApplication.getInstance().mUseInfo.getQq_id());
						
						if (localLoginRes.app_user.getUse_type() == 1) {
							// For use_type 1, the image from the reply is made absolute by
							// prefixing yuming_url. For example, "a.jpg" becomes yuming_url +
							// "a.jpg". Other types keep the avatar already held locally.
							localLoginRes.app_user.setImg(YouShiApplication.getInstance().getHttpApi().yuming_url+localLoginRes.app_user.getImg());
						}else {
							localLoginRes.app_user.setImg(YouShiApplication.getInstance().mUseInfo.getImg());
						}
						
						YouShiApplication.getInstance().mUseInfo = localLoginRes.app_user;
						
						// Persisting the new user keeps the stored copy and the in-memory copy in
						// step.
						Utils.setUseInfo(YouShiApplication.getInstance().mUseInfo);
					}
					
					return pHttpResponse;
				}

				@Override
				public void returnError(MyHttpResponse pHttpResponse) {
					
				}
			});
			
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	/**
	 * Uploads the image file at pUrl and makes it the user's avatar. The returned path is stored
	 * locally with yuming_url in front, and the bare path is sent to the server. All result
	 * callbacks are empty, so the user sees no feedback from this call.
	 */
	public void updateQqOrWeChatIcon(final String pUrl){
		mThreadManager.startMultThread(this, false,new ThreadManager.ResultListen() {
			
			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				
			}
			@Override
			public void returnNull() {
				
			}
			@Override
			public MyHttpResponse onThreadRunning() {
				String retUrl = YouShiApplication.getInstance().getHttpApi().UploadImage(pUrl);
				// The global user gets the absolute image URL before it is saved, so the header
				// can show it without another login.
				YouShiApplication.mUseInfo.setImg(YouShiApplication.getInstance().getHttpApi().yuming_url+retUrl);
				// 保存用户信息
				mPreferencesUtils.setUseInfo(YouShiApplication.mUseInfo);
				
				/*提交至后台*/
				String mModifyContact = YouShiApplication.mUseInfo
						.getContactor();
				String mModifyTel = YouShiApplication.mUseInfo.getTel();
				String mModifyCompany = YouShiApplication.mUseInfo
						.getCompany();
				String mModifyAddr = YouShiApplication.mUseInfo.getAddr();
				double lat = YouShiApplication.mUseInfo.getLat();
				double lon = YouShiApplication.mUseInfo.getLon();
				// The existing contact, phone, company, address and coordinates are sent back
				// unchanged, so that only the image changes on the server.
				return YouShiApplication.getInstance().getHttpApi().UserInfoModify(YouShiApplication.getInstance().mUseInfo.getId(), mModifyContact, mModifyTel, mModifyCompany, mModifyAddr, lat, lon, retUrl);	
			}
			@Override
			public void returnError(MyHttpResponse pHttpResponse) {
				
			}
		});
	}
	
	
	/**
	 * Loads the image at the local path url, writes it as a full-quality JPEG into the cache
	 * directory, and uploads it only if the write succeeded. loadImageSync blocks the calling
	 * thread until the image is decoded.
	 */
	public void saveQqOrWeChatToServer(String url){
		Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;
		Bitmap bmp = YouShiApplication.imageLoader.loadImageSync("file://"+url);
		int quality = 100;
		OutputStream stream = null;
		// The name is the MD5 of the current time in milliseconds plus ".jpg", which gives each
		// save its own file in cacheDir.
		String fileName = YouShiApplication.cacheDir.getAbsolutePath()+File.separator+Utils.getMd5(String.valueOf(System.currentTimeMillis()))+".jpg";
		try {
			stream = new FileOutputStream(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// A null bitmap or a file that could not be opened gives false without calling compress,
		// so nothing is uploaded.
		boolean saved = bmp != null && stream != null && bmp.compress(mFormat, quality, stream);
		if (stream != null) {
			try {
				// The stream is closed before the upload starts, so the file is complete when
				// updateQqOrWeChatIcon reads it.
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (saved) {
			
			updateQqOrWeChatIcon(fileName);
			
		}
	}
}
