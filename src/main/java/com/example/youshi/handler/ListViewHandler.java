/*
 * Puts the adapter on the list and turns each scroll callback that shows the last row into a
 * bottom-reached call.
 */
package com.example.youshi.handler;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.IViewHandler;

/**
 * The ListView side of MVCHelper: the content view of the refresh frame is the list. The data
 * adapter (a ListAdapter too) goes on it, and the helper hears whenever the last row shows, so it
 * can load the next page.
 */
public class ListViewHandler implements IViewHandler {

	@Override
	public void handleSetAdapter(View contentView, IDataAdapter<?> adapter,
			final OnScrollBottomListener listener) {
		// Both casts throw ClassCastException unless the content view is a ListView and the
		// adapter is a ListAdapter.
		ListView listView = (ListView) contentView;
		listView.setAdapter((ListAdapter) adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True while the last row is in view: first 10, 6 visible and 16 total gives 16 >=
				// 16. It fires on every such callback, not just once, and an empty list never
				// fires.
				if (totalItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					listener.onScrollBottom();
				}
			}
		});
	}
}
