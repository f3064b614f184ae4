/*
 * Lays the adapter's item views side by side in one horizontal LinearLayout inside the scroll
 * view, rebuilding them whenever the adapter reports a change. Clicks on an item reach the
 * listener with its position, and clickScroll centres an item by its laid-out position.
 */
package com.example.youshi.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal strip of the adapter's rows (the message categories), scrolled sideways.
 */
public class HorizontalListView extends HorizontalScrollView {

	private LinearLayout mItemsLayout;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	/**
	 * Both change and invalidation rebuild the strip, reusing existing children where the adapter
	 * returns them.
	 */
	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItemsLayout(context);
	}

	private void initItemsLayout(Context context) {
		setHorizontalScrollBarEnabled(false);
		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mItemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered so its changes no longer rebuild this strip; a null
		// adapter empties it, as fillItems then sees a count of 0.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		fillItems();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Builds one child per row, handing the old child of that position back to the adapter.
	 */
	private void fillItems() {
		int count = mAdapter != null ? mAdapter.getCount() : 0;
		for (int i = 0; i < count; i++) {
			View oldView = i < mItemsLayout.getChildCount() ? mItemsLayout.getChildAt(i) : null;
			View itemView = mAdapter.getView(i, oldView, mItemsLayout);
			// A view the adapter hands back unchanged stays in place; a new one replaces the child
			// at that index.
			if (itemView != oldView) {
				if (oldView != null) {
					mItemsLayout.removeViewAt(i);
				}
				mItemsLayout.addView(itemView, i);
			}
			final int position = i;
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnItemClickListener != null) {
						// No AdapterView exists here, so the parent argument is null.
						mOnItemClickListener.onItemClick(null, view, position,
								mAdapter.getItemId(position));
					}
				}
			});
		}
		// Children past the new count are dropped from the end: 5 children and a count of 3 remove
		// index 3 twice.
		while (mItemsLayout.getChildCount() > count) {
			mItemsLayout.removeViewAt(count);
		}
	}

	/**
	 * Scrolls so that the row at position stands in the middle of the strip.
	 */
	public void clickScroll(int position) {
		if (position < 0 || position >= mItemsLayout.getChildCount()) {
			return;
		}
		View itemView = mItemsLayout.getChildAt(position);
		// Left 400, item width 100 and strip width 300 give 400 - (300 - 100) / 2 = 300 as the
		// target.
		smoothScrollTo(itemView.getLeft() - (getWidth() - itemView.getWidth()) / 2, 0);
	}
}
