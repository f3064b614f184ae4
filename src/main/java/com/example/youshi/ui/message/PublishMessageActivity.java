/*
 * Lets the user publish a post: choose a category from the list passed in by the caller, enter a
 * title and content, and add pictures. Each picture is chosen in SingleImageActivity through
 * request 100 and shown as a thumbnail. On publish, the title and content are checked, then in one
 * ThreadManager task every picture is compressed and uploaded, and the post is sent with the
 * returned addresses joined by "|". On success the chosen category index is returned with
 * RESULT_OK.
 */
package com.example.youshi.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.MessageCategory;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.ui.personal.SingleImageActivity;
import com.example.youshi.ui.widget.HorizontalListView;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.Utils;

import java.util.ArrayList;

/**
 * 发布资讯：选择分类，填写标题、内容，添加图片；图片先压缩上传，再以"|"连接的地址随资讯发布
 */
public class PublishMessageActivity extends MyBaseActivity {

	public Button mLeftBtn;
	public TextView mTitleTv;
	public Button mRightBtn;
	public HorizontalListView mHorizontalListView;
	public EditText mMessageTitleEt;
	public EditText mContentEt;
	public LinearLayout mPicLl;
	public Button mAddPicBtn;

	private ThreadManager mThreadManager;
	private ArrayList<MessageCategory> mCategoryList;
	private MessageCategoryAdapter mMessageCategoryAdapter;
	/**
	 * This is the index of the chosen category in mCategoryList, 0 by default. It picks the id
	 * sent with the post and is returned as category_index.
	 */
	private int mMessageCategoryIndex;
	// 选择的本地图片路径
	private ArrayList<String> mImageList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before init so the views it looks up exist.
		setContentView(R.layout.activity_publish_message);
		init();
		super.onCreate(savedInstanceState);
	}

	private void init() {
		getIntentMessage();
		initObject();
		initView();
		initListen();
	}

	// 接收资讯列表页传入的分类列表
	private void getIntentMessage() {
		// Without the extra this is null. The adapter then shows no categories, but publishing
		// still indexes this list.
		mCategoryList = getIntent().getParcelableArrayListExtra("message_category_list");
	}

	private void initObject() {
		mThreadManager = new ThreadManager();
		mMessageCategoryIndex = 0;
		mImageList = new ArrayList<String>();
		mMessageCategoryAdapter = new MessageCategoryAdapter();
	}

	private void initView() {
		mLeftBtn = (Button) findViewById(R.id.btn_left);
		mLeftBtn.setVisibility(View.VISIBLE);
		mTitleTv = (TextView) findViewById(R.id.tv_middle);
		mTitleTv.setText("发布资讯");
		mTitleTv.setVisibility(View.VISIBLE);
		mRightBtn = (Button) findViewById(R.id.btn_right);
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setText("发布");
		mHorizontalListView = (HorizontalListView) findViewById(R.id.lv_message_category);
		mMessageTitleEt = (EditText) findViewById(R.id.et_title);
		mContentEt = (EditText) findViewById(R.id.et_content);
		mPicLl = (LinearLayout) findViewById(R.id.ll_pic);
		mAddPicBtn = (Button) findViewById(R.id.btn_add_pic);
		mHorizontalListView.setAdapter(mMessageCategoryAdapter);
	}

	private void initListen() {
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Changing the index and refreshing the adapter redraws every visible item, so
				// only the tapped category gets the selected background.
				mMessageCategoryIndex = i;
				mHorizontalListView.clickScroll(mMessageCategoryIndex);
				mMessageCategoryAdapter.notifyDataSetChanged();
			}
		});

		mAddPicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent tmpIntent = new Intent();
				tmpIntent.setClass(PublishMessageActivity.this, SingleImageActivity.class);
				// Request code 100 is the one onActivityResult checks to accept the returned
				// picture path.
				startActivityForResult(tmpIntent, 100);
			}
		});

		mRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run on the UI thread before any upload starts, so an empty title or
				// content sends nothing.
				if (Utils.IsEmptyString(mMessageTitleEt.getText().toString())) {
					NotificationUtil.showNotification("标题不能为空");
					return;
				}
				if (Utils.IsEmptyString(mContentEt.getText().toString())) {
					NotificationUtil.showNotification("内容不能为空");
					return;
				}
				mThreadManager.startMultThread(PublishMessageActivity.this, new ThreadManager.ResultListen() {
					@Override
					public MyHttpResponse onThreadRunning() {
						// 图片逐张压缩后上传，任一张上传失败按网络异常处理
						String img_urls = "";
						// Pictures are uploaded one after another in the order they were picked.
						// An empty address from any of them stops the task before the post is
						// sent.
						for (String localImage : mImageList) {
							String retUrl = YouShiApplication.getInstance().getHttpApi()
									.UploadImage(Utils.compressLimitKb(localImage));
							if (Utils.IsEmptyString(retUrl))
								return null;
							img_urls = img_urls + retUrl + "|";
						}
						if (img_urls.length() > 0) {
							// The trailing "|" is dropped. Example: addresses a and b build
							// "a|b|", which becomes "a|b"; with no pictures the string stays
							// empty.
							img_urls = img_urls.substring(0, img_urls.length() - 1);
						}
						// The title and content are read from the fields at send time, after the
						// uploads, together with the current user's id and the chosen category's
						// id.
						return YouShiApplication.getInstance().getHttpApi().publishMessage(
								mCategoryList.get(mMessageCategoryIndex).id,
								YouShiApplication.mUseInfo.getId(),
								mMessageTitleEt.getText().toString(),
								mContentEt.getText().toString(), img_urls);
					}

					@Override
					public void returnSuccess(MyHttpResponse pHttpResponse) {
						NotificationUtil.showNotification("发布成功");
						Intent localIntent = new Intent();
						// The caller receives the index of the category posted to, so it can show
						// that category.
						localIntent.putExtra("category_index", mMessageCategoryIndex);
						setResult(RESULT_OK, localIntent);
						finish();
					}

					@Override
					public void returnError(MyHttpResponse pHttpResponse) {
						NotificationUtil.showNotification("发布失败");
					}

					@Override
					public void returnNull() {
						NotificationUtil.showNotification("网络异常");
					}
				});
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100 为选择图片，返回图片的绝对路径，显示为缩略图
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// ImagesUrl is the absolute path that SingleImageActivity returns. A cancelled pick
			// fails the RESULT_OK check and adds nothing.
			String localImage = data.getStringExtra("ImagesUrl");
			mImageList.add(localImage);
			ImageView localImageView = new ImageView(this);
			int size = Utils.dip2px(this, 70);
			LinearLayout.LayoutParams localParams = new LinearLayout.LayoutParams(size, size);
			localParams.rightMargin = Utils.dip2px(this, 5);
			localImageView.setLayoutParams(localParams);
			localImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			YouShiApplication.imageLoader.displayImage("file://" + localImage.trim(), localImageView,
					YouShiApplication.defaultOptions);
			// Thumbnails are added in the same order as mImageList and are never removed, so every
			// picture shown here is uploaded.
			mPicLl.addView(localImageView);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 分类选择条，选中的分类换背景
	 */
	public class MessageCategoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCategoryList != null ? mCategoryList.size() : 0;
		}

		@Override
		public Object getItem(int index) {
			return mCategoryList != null ? mCategoryList.get(index) : null;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder localViewHolder;
			if (view == null) {
				view = View.inflate(PublishMessageActivity.this, R.layout.item_message_category, null);
				localViewHolder = new ViewHolder();
				localViewHolder.mTextView = ((TextView) view.findViewById(R.id.tv_category));
				view.setTag(localViewHolder);
			} else {
				localViewHolder = (ViewHolder) view.getTag();
			}
			// The selected background is set on every bind, so a recycled item never keeps the
			// highlight of the category it showed before.
			if (mMessageCategoryIndex == position) {
				view.setBackgroundResource(R.drawable.message_category_selected);
			} else {
				view.setBackgroundResource(R.drawable.message_categroy_normal);
			}
			localViewHolder.mTextView.setText(mCategoryList.get(position).getName());
			return view;
		}

		public class ViewHolder {
			public TextView mTextView;
		}
	}
}
