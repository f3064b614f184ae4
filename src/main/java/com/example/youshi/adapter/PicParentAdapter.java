/*
 * Adds one busy flag to BaseAdapter, false until set; subclasses can read the protected field
 * directly.
 */
package com.example.youshi.adapter;

import android.widget.BaseAdapter;

/**
 * 图片列表适配器的基类：列表快速滑动(fling)时为忙，子类的 getView 据此跳过加载图片
 */
public abstract class PicParentAdapter extends BaseAdapter {

	protected boolean mFlagBusy = false;

	public void setFlagBusy(boolean pBusy) {
		mFlagBusy = pBusy;
	}

	public boolean getFlagBusy() {
		return mFlagBusy;
	}
}
