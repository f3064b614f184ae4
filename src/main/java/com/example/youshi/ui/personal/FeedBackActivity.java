/*
 * Collects a feedback message and optional contact details and sends them to the server. The
 * submit button first rejects empty content via Utils.IsEmptyString, and only then starts a
 * ThreadManager request that calls sendFeedBack. On success the app shows a notification and
 * closes the screen; on the other outcomes it shows a message and leaves the form open.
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
import com.example.youshi.util.Utils;

public class FeedBackActivity extends MyBaseActivity {

	private Button mLeftBtn, mSubmitBtn;
	private EditText mContentEt, mContactEt;
	private ThreadManager mThreadManager;
	private TextView mTitleTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before init, because initView looks up its views with
		// findViewById.
		setContentView(R.layout.activity_feedback);
		init();
		super.onCreate(savedInstanceState);
	}

	private void init() {
		initObject();
		initView();
		initListen();
	}

	private void initObject() {
		mThreadManager = new ThreadManager();
	}

	private void initView() {
		mLeftBtn = (Button) findViewById(R.id.btn_left);
		mLeftBtn.setVisibility(View.VISIBLE);
		mSubmitBtn = (Button) findViewById(R.id.submit_button);
		mContentEt = (EditText) findViewById(R.id.edt_suggest_content);	
		mContactEt  =(EditText) findViewById(R.id.edt_contact);	
		mTitleTv = (TextView) findViewById(R.id.tv_middle);
		mTitleTv.setText("反馈意见");
		mTitleTv.setVisibility(View.VISIBLE);

	}

	private void initListen() {
		mLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the content is required; the contact field may be empty.
				if(Utils.IsEmptyString(mContentEt.getText().toString())){
					NotificationUtil.showNotification("反馈内容不能为空");
				}else{
					mThreadManager.startMultThread(FeedBackActivity.this, new ThreadManager.ResultListen() {
						
					@Override
					public MyHttpResponse onThreadRunning() {
					 // Both fields are read when the request runs, so any edits made after the tap
					 // are included.
					 return YouShiApplication.getInstance().getHttpApi().sendFeedBack(mContentEt.getText().toString(),
							 mContactEt.getText().toString());	 
					}
					
					@Override
					public void returnSuccess(MyHttpResponse pHttpResponse) {
						NotificationUtil.showNotification("提交成功");
						// The screen closes only on success; otherwise the typed text stays for
						// another try.
						finish();						
					}
					
					@Override
					public void returnError(MyHttpResponse pHttpResponse) {						
						// returnError and returnNull both keep the form open; they differ only in
						// the message shown.
						NotificationUtil.showNotification("提交失败");
					}
					
					@Override
					public void returnNull() {
						NotificationUtil.showNotification("网络异常");
					}
				});}
			}
		});

	}

}
