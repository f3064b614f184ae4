/*
 * Logs in with an account name and password on a ThreadManager worker, using use_type 1 and empty
 * QQ and WeChat ids. On success the server's user record replaces the shared user info, with the
 * typed password and a full image address added. The result is saved through PreferencesUtils and
 * the screen finishes with RESULT_OK. The register button opens RegisterActivity without waiting
 * for a result.
 */
package com.example.youshi.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.LoginRes;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.PreferencesUtils;

public class YouShiLoginActivity extends MyBaseActivity{

	
	public Button mLeftBtn;
	
	public TextView mTitleTv;
	
	public Button mLoginBtn;
	
	public Button mRegisterBtn;
	
	public EditText mAccountEt;
	
	public EditText mPasswordEt;
	
	public ThreadManager mThreadManager;
	
	public PreferencesUtils mPreferencesUtils;
	
	public void onCreate(Bundle savedInstanceState){
		setContentView(R.layout.activity_youshi_login);
		init();
		super.onCreate(savedInstanceState);
	}
	
	private void init(){
		initObject();
		initView();
		initListen();
	}

	private void initObject(){
		mThreadManager=new ThreadManager();
		mPreferencesUtils=new PreferencesUtils(this);
	}
	
	private void initView(){
		mLeftBtn=(Button)findViewById(R.id.btn_left);
		mLeftBtn.setVisibility(Button.VISIBLE);
		mTitleTv=(TextView)findViewById(R.id.tv_middle);
		mLoginBtn=(Button)findViewById(R.id.btn_login);
		mAccountEt=(EditText)findViewById(R.id.et_account);
		mPasswordEt=(EditText)findViewById(R.id.et_password);
		mRegisterBtn=(Button)findViewById(R.id.btn_register);
		mTitleTv.setText("优石登录");
		mTitleTv.setVisibility(Button.VISIBLE);
	}
	
	private void initListen(){
		mLoginBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mThreadManager.startMultThread(YouShiLoginActivity.this,
						new ThreadManager.ResultListen() {							
							@Override
							public MyHttpResponse onThreadRunning() {
								// Type 1 marks an account-and-password login, the same value
								// UseInfomationActivity checks before allowing password and
								// picture changes.
								int use_type=1;
								String qqId="";
								String weChatId="";
								String useName=mAccountEt.getText().toString();
								String pwd=mPasswordEt.getText().toString();
								return YouShiApplication.getInstance().getHttpApi().Login(use_type, useName, pwd, weChatId, qqId);
							}
							
							@Override
							public void returnSuccess(MyHttpResponse httpResponse) {
								// On success the response's retObject is cast to LoginRes, so
								// Login must return that type when it succeeds.
								LoginRes loginRes=(LoginRes)httpResponse.retObject;
								YouShiApplication.getInstance().mUseInfo=loginRes.app_user;
								// The typed password is set on the new user info so that it is
								// saved together with the rest of the record.
								YouShiApplication.getInstance().mUseInfo.setUser_pwd(mPasswordEt.getText().toString());
								// The image path from the server is prefixed with yuming_url to
								// form the full address that imageLoader displays later.
								YouShiApplication.getInstance().mUseInfo.setImg(YouShiApplication.getInstance().getHttpApi().yuming_url+loginRes.app_user.getImg());
								// Saving before finish means the saved record is already complete
								// when the caller receives RESULT_OK.
								mPreferencesUtils.setUseInfo(YouShiApplication.getInstance().mUseInfo);
								setResult(RESULT_OK);
								finish();
							}
							
							@Override
							public void returnError(MyHttpResponse httpResponse) {
								NotificationUtil.showNotification("登录失败");
							}
							
							@Override
							public void returnNull() {
								NotificationUtil.showNotification("网络异常");
							}
						});
			}
		});
		
		mLeftBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mRegisterBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent tmpIntent=new Intent();
				tmpIntent.setClass(YouShiLoginActivity.this, RegisterActivity.class);
				startActivity(tmpIntent);
			}
		});
	}
	
}
