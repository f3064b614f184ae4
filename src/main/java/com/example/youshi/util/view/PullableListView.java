/*
 * A ListView that acts as its own scroll listener and forwards scroll-state changes to the
 * attached PicParentAdapter. A touch scroll clears the busy flag and refreshes, just like going
 * idle. The reference is stored only by the setAdapter(PicParentAdapter) overload. An adapter set
 * through any other overload leaves it null, so the busy and refresh calls do nothing.
 */
package com.example.youshi.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.example.youshi.adapter.PicParentAdapter;

/**
 * ListView that marks its adapter busy while flinging and refreshes it once scrolling slows down.
 */
public class PullableListView extends ListView implements OnScrollListener {
	private PicParentAdapter adapter;

	public PullableListView(Context context) {
		super(context);
		init();
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Called from all three constructors. Setting another scroll listener afterwards would replace
	 * this one and stop the busy handling.
	 */
	public void init() {
		setOnScrollListener(this);
		Log.v("init", "init");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			setFlagBusy(false);
			adapterNotify();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			setFlagBusy(false);
			adapterNotify();
			break;
		// No refresh happens during a fling. The notify comes when the state changes to touch
		// scroll or idle.
		case OnScrollListener.SCROLL_STATE_FLING:
			setFlagBusy(true);
			break;
		}
	}

	private void setFlagBusy(boolean busy) {
		if (adapter != null)
			adapter.setFlagBusy(busy);
		else
			Log.v("xxxxx", "adapter is null");
	}

	// 通知适配器更新ListView
	private void adapterNotify() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Keeps the typed reference for the scroll callbacks before handing the adapter to ListView.
	 */
	public void setAdapter(PicParentAdapter adapter) {
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

}
