/*
 * Shows one system message passed in by the caller: its title, time and content are set from the
 * SystemNew extra, then its image paths are fetched in the background and each becomes a clickable
 * thumbnail in IMAGESL. init runs the steps in a fixed order: the extra must be read before
 * initView fills the texts and before initWork asks for images by its msg_id. The image paths are
 * also joined into the "|"-separated Urls string, which every thumbnail hands, with its own index,
 * to MessageDetailPictureHActivity for full-screen viewing.
 */
package com.example.youshi.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.SystemNew;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetSystemImgRes;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.ui.message.MessageDetailPictureHActivity;
import com.example.youshi.ui.widget.LoadingProgress;
import com.example.youshi.util.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息详情：标题、时间、内容和消息的图片
 */
public class SystemNewDetailActivity extends MyBaseActivity {

	public Button mLeftBtn;
	public TextView mTitleTv;
	public TextView mNewTitleTv;
	public TextView mTimeTv;
	public TextView mContentTv;
	public LinearLayout IMAGESL;
	public LoadingProgress mLoadingProgress;
	public ThreadManager mThreadManager;
	public SystemNew mSystemNew;
	public List<String> mUrlList;
	// 以"|"分隔的图片地址
	private String Urls = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views are looked up and filled here, before the base class's onCreate runs, so the
		// layout must be set first.
		setContentView(R.layout.activity_system_new_detail);
		init();
		super.onCreate(savedInstanceState);
	}

	private void init() {
		getIntentMessage();
		initObject();
		initView();
		initListen();
		initWork();
	}

	// 接收SystemNewFragment传入的系统消息
	private void getIntentMessage() {
		// The caller must supply a SystemNew under "systemNew"; initView and initWork read it
		// without a null check.
		mSystemNew = (SystemNew) getIntent().getSerializableExtra("systemNew");
	}

	private void initObject() {
		mThreadManager = new ThreadManager();
		mLoadingProgress = new LoadingProgress(this, "");
		mUrlList = new ArrayList<String>();
	}

	private void initView() {
		mLeftBtn = (Button) findViewById(R.id.btn_left);
		mLeftBtn.setVisibility(View.VISIBLE);
		mTitleTv = (TextView) findViewById(R.id.tv_middle);
		mTitleTv.setText("系统消息");
		mTitleTv.setVisibility(View.VISIBLE);
		mNewTitleTv = (TextView) findViewById(R.id.tv_title);
		mTimeTv = (TextView) findViewById(R.id.tv_time);
		mContentTv = (TextView) findViewById(R.id.tv_content);
		IMAGESL = (LinearLayout) findViewById(R.id.IMAGESL);
		mNewTitleTv.setText(mSystemNew.getTitle());
		mTimeTv.setText(mSystemNew.getTm());
		mContentTv.setText(mSystemNew.getContent());
	}

	private void initListen() {
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获取系统消息的图片，每张图片一个可点击的视图，点击后全屏查看
	 */
	public void initWork() {
		// The dialog shown here is dismissed by each of the three callbacks, so every outcome of
		// the request closes it.
		mLoadingProgress.showProgressDialog();
		mThreadManager.startMultThread(this, false, new ThreadManager.ResultListen() {
			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication.getInstance().getHttpApi()
						.getSystemNewImg(mSystemNew.getMsg_id());
			}

			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				GetSystemImgRes res = (GetSystemImgRes) pHttpResponse.retObject;
				mUrlList = res.mImageUrlList;
				// Urls starts empty and is built once per request; for paths a.jpg and b.jpg it
				// becomes "a.jpg|b.jpg|", and the next step drops the trailing bar to leave
				// "a.jpg|b.jpg". An empty list leaves it empty.
				for (String imageUrl : mUrlList) {
					Urls = Urls + imageUrl + "|";
				}
				if (Urls.length() > 0) {
					Urls = Urls.substring(0, Urls.length() - 1);
				}
				for (int i = 0; i < mUrlList.size(); i++) {
					View view = View.inflate(SystemNewDetailActivity.this, R.layout.item_message_pic, null);
					ImageView mImageView = (ImageView) view.findViewById(R.id.iv_message);
					// Each thumbnail loads from the server prefix yuming_url plus the trimmed
					// path.
					YouShiApplication.imageLoader.displayImage(YouShiApplication.getInstance().getHttpApi().yuming_url
							+ mUrlList.get(i).trim(), mImageView, YouShiApplication.defaultOptions);
					// The position is kept as a string tag and parsed back on click, so one
					// listener body serves every thumbnail.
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
							localIntent.setClass(SystemNewDetailActivity.this, MessageDetailPictureHActivity.class);
							startActivity(localIntent);
						}
					});
					IMAGESL.addView(view);
				}
				mLoadingProgress.progressDismiss();
			}

			@Override
			public void returnError(MyHttpResponse pHttpResponse) {
				// A failed reply adds no thumbnails; the texts taken from the extra stay shown.
				mLoadingProgress.progressDismiss();
			}

			@Override
			public void returnNull() {
				NotificationUtil.showNotification("网络异常");
				mLoadingProgress.progressDismiss();
			}
		});
	}
}
