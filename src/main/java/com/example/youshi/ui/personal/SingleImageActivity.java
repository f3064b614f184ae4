/*
 * Lets the user pick one picture on the phone. initWork reads the local images through
 * Utils.listAlldir and fills the folder list; if there are none it closes without a result.
 * Tapping a folder shows its images in a grid in place of the folder list, and tapping an image
 * returns its path as ImagesUrl with RESULT_OK. Back, or the left button, returns from the grid to
 * the folders and from the folders out of the activity.
 */
package com.example.youshi.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.adapter.PicParentAdapter;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.LocalImages;
import com.example.youshi.bean.SubLocalImages;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.Utils;
import com.example.youshi.util.view.PullableListView;

import java.util.ArrayList;

/**
 * 选择一张手机里的图片：先列出图片文件夹，点开文件夹后以网格列出其中的图片，
 * 点击图片把它的绝对路径(ImagesUrl)返回给调用者
 */
public class SingleImageActivity extends MyBaseActivity {

	public Button mLeftBtn;
	public TextView mTitleTv;
	public PullableListView mFolderLv;
	public GridView mImageGv;
	public LocalImages mLocalImages;
	/**
	 * This is the grid's data. It starts empty and is replaced by the tapped folder's list, which
	 * ImageAdapter reads on each call.
	 */
	public ArrayList<String> mImagesUrl;
	private FolderAdapter mFolderAdapter;
	private ImageAdapter mImageAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before init so initView finds the list, grid and title.
		setContentView(R.layout.activity_single_image);
		init();
		super.onCreate(savedInstanceState);
	}

	private void init() {
		initObject();
		initView();
		initListen();
		initWork();
	}

	private void initObject() {
		mLocalImages = new LocalImages();
		mImagesUrl = new ArrayList<String>();
		mFolderAdapter = new FolderAdapter();
		mImageAdapter = new ImageAdapter();
	}

	private void initView() {
		mLeftBtn = (Button) findViewById(R.id.btn_left);
		mLeftBtn.setVisibility(View.VISIBLE);
		mTitleTv = (TextView) findViewById(R.id.tv_middle);
		mTitleTv.setText("选择图片");
		mTitleTv.setVisibility(View.VISIBLE);
		mFolderLv = (PullableListView) findViewById(R.id.lv_folder);
		mImageGv = (GridView) findViewById(R.id.gv_image);
		mFolderLv.setAdapter(mFolderAdapter);
		mImageGv.setAdapter(mImageAdapter);
	}

	private void initListen() {
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left button goes through onBackPressed, so from the grid it returns to the
				// folders instead of closing.
				onBackPressed();
			}
		});

		mFolderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mLocalImages.mFolderList directly, and the title shows the
				// folder's path until back restores it.
				SubLocalImages localFolder = mLocalImages.mFolderList.get(position);
				mImagesUrl = localFolder.mImagesUrl;
				mImageAdapter.notifyDataSetChanged();
				mTitleTv.setText(localFolder.getmFolderUrl());
				mFolderLv.setVisibility(View.GONE);
				mImageGv.setVisibility(View.VISIBLE);
			}
		});

		mImageGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent localIntent = new Intent();
				localIntent.putExtra("ImagesUrl", mImagesUrl.get(position));
				// The path of the tapped image is the only result, and finishing here ends the
				// pick.
				setResult(RESULT_OK, localIntent);
				finish();
			}
		});
	}

	/**
	 * 读取手机里的图片；没有图片时提示并关闭，不返回结果
	 */
	private void initWork() {
		LocalImages localImages = Utils.listAlldir();
		// If nothing is found the activity finishes without setResult, so the caller gets
		// RESULT_CANCELED and adds no picture.
		if (localImages == null || localImages.mAllImagesUrl.size() == 0) {
			NotificationUtil.showNotification("手机里没有图片");
			finish();
			return;
		}
		// This replaces the empty LocalImages created in initObject; until then the folder adapter
		// counts that empty list.
		mLocalImages = localImages;
		mFolderAdapter.notifyDataSetChanged();
	}

	// 在图片网格里返回文件夹列表，否则关闭
	@Override
	public void onBackPressed() {
		// Grid visibility is the only state that tells which of the two levels is showing.
		if (mImageGv.getVisibility() == View.VISIBLE) {
			mImageGv.setVisibility(View.GONE);
			mFolderLv.setVisibility(View.VISIBLE);
			mTitleTv.setText("选择图片");
		} else {
			finish();
		}
	}

	/**
	 * 文件夹列表：第一张图片作封面，滑动(fling)时不加载图片
	 */
	private class FolderAdapter extends PicParentAdapter {

		@Override
		public int getCount() {
			return mLocalImages.mFolderList.size();
		}

		@Override
		public Object getItem(int position) {
			return mLocalImages.mFolderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = View.inflate(SingleImageActivity.this, R.layout.item_image_folder, null);
				mViewHolder = new ViewHolder();
				mViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.iv_folder);
				mViewHolder.mNameTv = (TextView) convertView.findViewById(R.id.tv_folder_name);
				mViewHolder.mCountTv = (TextView) convertView.findViewById(R.id.tv_image_count);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			SubLocalImages localFolder = mLocalImages.mFolderList.get(position);
			mViewHolder.mNameTv.setText(localFolder.getmFolderUrl());
			// The count is the folder's number of images, for example "12张".
			mViewHolder.mCountTv.setText(localFolder.mImagesUrl.size() + "张");
			mViewHolder.mImageView.setImageResource(R.drawable.default_pic);
			if (!getFlagBusy()) {
				// The cover is the folder's first image, loaded only when the list is not
				// flinging; otherwise the default picture set just above stays.
				YouShiApplication.imageLoader.displayImage("file://" + localFolder.mImagesUrl.get(0),
						mViewHolder.mImageView, YouShiApplication.defaultOptions);
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView mImageView;
			public TextView mNameTv;
			public TextView mCountTv;
		}
	}

	/**
	 * 某个文件夹里的图片网格
	 */
	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImagesUrl.size();
		}

		@Override
		public Object getItem(int position) {
			return mImagesUrl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView mImageView;
			if (convertView == null) {
				convertView = View.inflate(SingleImageActivity.this, R.layout.item_single_image, null);
			}
			// There is no holder here, so the ImageView is looked up on every bind. The default
			// picture is set first so a recycled cell does not show its old image while the new
			// one loads.
			mImageView = (ImageView) convertView.findViewById(R.id.iv_image);
			mImageView.setImageResource(R.drawable.default_pic);
			YouShiApplication.imageLoader.displayImage("file://" + mImagesUrl.get(position),
					mImageView, YouShiApplication.defaultOptions);
			return convertView;
		}
	}
}
