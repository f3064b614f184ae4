/*
 * Posts a text comment on the ProductMessage received in the "productMessage" intent extra. init
 * reads the extra first, then creates the ThreadManager, binds the views and attaches the
 * listeners, so the listeners can use everything set up before them. On submit, onThreadRunning
 * calls HttpApi.sendCommend on a ThreadManager worker with the current user's id and name, the
 * message id, the entered text, and the message owner's id and name. Success closes the screen; an
 * error or null response only shows a notice and keeps the typed text.
 */
package com.example.youshi.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.Utils;

public class CommentActivity extends MyBaseActivity {

	//////view
	private Button mLeftBtn;
	private Button mSubmitBtn;
	private EditText mContentEt;
	private TextView mTitleTv;
	/**
	 * Filled from the intent in getIntentMessage. The submit handler reads its id, user_id and
	 * other_name without a null check, so the extra is required.
	 */
	private ProductMessage mProductMessage;
	private TextView mTelTv,mHtmlTv;
	//////object
	private ThreadManager mThreadManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_comment);
		init();
		super.onCreate(savedInstanceState);
	}

	private void init(){
		getIntentMessage();
		initObject();
		initView();
		initListen();
	}
	private void getIntentMessage(){
		mProductMessage = (ProductMessage)getIntent().getSerializableExtra("productMessage");
	}
	private void initObject(){
		mThreadManager = new ThreadManager();
	}
	private void initView(){
		mLeftBtn = (Button)findViewById(R.id.btn_left);
		mLeftBtn.setVisibility(View.VISIBLE);
		mSubmitBtn = (Button)findViewById(R.id.submit_button);
		mContentEt = (EditText)findViewById(R.id.et_content);
		mTitleTv = (TextView)findViewById(R.id.tv_middle);
		mTitleTv.setText("评论");
		mTitleTv.setVisibility(View.VISIBLE);
	}
	private void initListen(){
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input stops here with a prompt, and no request is sent.
				if(Utils.IsEmptyString(mContentEt.getText().toString())){
					NotificationUtil.showNotification("请输入评论");
				}else{

					// Each value is copied into a final local on the UI thread because the
					// anonymous listener below can only capture final locals. onThreadRunning then
					// builds the request from these copies, not from the views.
					final int localUseId = YouShiApplication.getInstance().mUseInfo.getId();
					final String localUseName = YouShiApplication.getInstance().mUseInfo.getUser_name();
					final int localMessageId = mProductMessage.getId();
					final String localContent = mContentEt.getText().toString();
					// The comment's recipient is the message owner: user_id and other_name of the
					// message being commented on.
					final int localRecvId = mProductMessage.getUser_id();
					final String localRecvName = mProductMessage.getOther_name();
					mThreadManager.startMultThread(CommentActivity.this, new ThreadManager.ResultListen() {
						@Override
						public MyHttpResponse onThreadRunning() {
							return YouShiApplication.getInstance().getHttpApi()
									.sendCommend(localUseId,localUseName,localMessageId,localContent,localRecvId,localRecvName,0);
						}
						@Override
						public void returnSuccess(MyHttpResponse pHttpResponse) {
							NotificationUtil.showNotification("评论成功");
							// Closing returns to the screen that opened this one. On failure the
							// activity stays open, so the user can press submit again with the
							// same text.
							finish();
						}
						@Override
						public void returnError(MyHttpResponse pHttpResponse) {
							NotificationUtil.showNotification("评论失败");
						}
						@Override
						public void returnNull() {
							NotificationUtil.showNotification("网络异常");
						}
					});
				}
			}
		});
	}
}
