/*
 * Lets the signed-in user change their password. The old, new and confirm fields must first pass
 * local checks; then a ThreadManager task sends the change request and passes the outcome to one
 * of three callbacks. On success, the new password is written into the shared user info held by
 * YouShiApplication and saved through PreferencesUtils before the screen closes. An error or no
 * response only shows a notice and leaves the form open.
 */
package com.example.youshi.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.PreferencesUtils;
import com.example.youshi.util.Utils;

public class ModifyPwdActivity extends MyBaseActivity
{
	/** ActionBar中按钮 */
	private Button mLeftBtn;	
	/** ActionBar中标题 */
	private TextView mTitleTv;	
	public EditText mOldPwdEt;	
	public EditText mPasswordEt;	
	public EditText mConfirmPasswordEt;	
	public Button mRegisterBtn;
	
	public Button mRegisterBt;	
	public ThreadManager mThreadManager;
	public PreferencesUtils mPreferencesUtils;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		// The layout is set before init() so that the findViewById calls in initView can find the
		// action bar and form views.
		setContentView(R.layout.activity_modify_pwd);
		init();
		super.onCreate(savedInstanceState);
		
	}
	private void init() 
	{
		// initObject runs first so mThreadManager exists before the submit listener can use it,
		// and initView must come before initListen, which attaches listeners to the buttons that
		// initView looks up.
		initObject();
		initView();
		initListen();
	}
	
	private void initObject()
	{
		mThreadManager = new ThreadManager();
		mPreferencesUtils = new PreferencesUtils(ModifyPwdActivity.this);
	}
	
	private void initView()
	{
		mLeftBtn = (Button) findViewById(R.id.btn_left);
		mLeftBtn.setVisibility(View.VISIBLE);
		mRegisterBt = (Button) findViewById(R.id.btn_register);
		mTitleTv = (TextView) findViewById(R.id.tv_middle);
		mTitleTv.setText("修改密码");
		mTitleTv.setVisibility(View.VISIBLE);
		mOldPwdEt = (EditText) findViewById(R.id.tv_account);
		mPasswordEt = (EditText) findViewById(R.id.tv_pwd);
		mConfirmPasswordEt = (EditText) findViewById(R.id.tv_confirm_pwd);

	}

	private void initListen()
	{
		mLeftBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				finish();				
			}
		});
		
		mRegisterBt.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// A blank field stops the submit with one notice before the new and confirm values
				// are compared, so the request is sent only when all three fields are filled and
				// the two new entries match exactly.
				if(Utils.IsEmptyString(mOldPwdEt.getText().toString()) || Utils.IsEmptyString(mPasswordEt.getText().toString()) || 
						Utils.IsEmptyString(mConfirmPasswordEt.getText().toString()))
				{
					NotificationUtil.showNotification("请输入完整信息");
					return;
				}
				
				if(!mPasswordEt.getText().toString().equals(mConfirmPasswordEt.getText().toString()))
				{
					NotificationUtil.showNotification("确认密码与新密码不一致");
					return;
				}

				mThreadManager.startMultThread(ModifyPwdActivity.this, new ThreadManager.ResultListen()
				{
					
					@Override
					public MyHttpResponse onThreadRunning()
					{

						// The field text is read when this method runs, not captured at the moment
						// of the tap.
						return 	YouShiApplication.getInstance().getHttpApi().
								modifyPwd(YouShiApplication.mUseInfo.getId(), mOldPwdEt.getText().toString(), mPasswordEt.getText().toString());
					}
					
					@Override
					public void returnSuccess(MyHttpResponse pHttpResponse)
					{
						NotificationUtil.showNotification("修改成功");
						// The cached user info takes the new-password field's text and is then
						// saved, so later reads of mUseInfo and of the stored preferences see the
						// changed password.
						YouShiApplication.mUseInfo.setUser_pwd(mPasswordEt.getText().toString());
						mPreferencesUtils.setUseInfo(YouShiApplication.mUseInfo);
						finish();
					}
					
					@Override
					public void returnError(MyHttpResponse pHttpResponse)
					{
						NotificationUtil.showNotification("修改失败");
					}
					
					@Override
					public void returnNull()
					{
						// This branch handles the case where no response came back at all, as
						// opposed to returnError, which receives a response object.
						NotificationUtil.showNotification("网络异常");
						
					}
				});
			}
		});
	}

}
