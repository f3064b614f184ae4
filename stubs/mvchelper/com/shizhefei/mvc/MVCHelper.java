// Replacement of MVCHelper (not served by any registry), in the variant this app calls: the data
// source starts a refresh or a load and answers later through RefreshonPostExecute or
// MoreDonPostExecute, which hand the data to the adapter (isRefresh true or false). Reaching the
// last row while hasMore() starts loadMore(), one at a time. destory() drops source and adapter, so
// late answers do nothing.
package com.shizhefei.mvc;

import android.view.View;

public class MVCHelper<DATA> {
	private final View mContentView;
	private IDataSource<DATA> mDataSource;
	private IDataAdapter<DATA> mDataAdapter;
	private boolean mLoadingMore;

	public MVCHelper(View contentView) {
		mContentView = contentView;
	}

	public void setDataSource(IDataSource<DATA> dataSource) {
		mDataSource = dataSource;
	}

	public void setAdapter(IDataAdapter<DATA> adapter, IViewHandler viewHandler) {
		mDataAdapter = adapter;
		viewHandler.handleSetAdapter(mContentView, adapter, new IViewHandler.OnScrollBottomListener() {
			@Override
			public void onScrollBottom() {
				loadMore();
			}
		});
	}

	protected void refresh() {
		if (mDataSource == null) {
			return;
		}
		// The data source is called here on the caller's thread, unlike MVCHelper, which runs
		// refresh() and loadMore() in a background task and hands the result back on the main
		// thread.
		try {
			DATA data = mDataSource.refresh();
			if (data != null) {
				RefreshonPostExecute(data, null);
			}
		} catch (Exception e) {
			RefreshonPostExecute(null, e);
		}
	}

	private void loadMore() {
		if (mDataSource == null || mLoadingMore || !mDataSource.hasMore()) {
			return;
		}
		mLoadingMore = true;
		try {
			DATA data = mDataSource.loadMore();
			if (data != null) {
				MoreDonPostExecute(data, null);
			}
		} catch (Exception e) {
			MoreDonPostExecute(null, e);
		}
	}

	public void RefreshonPostExecute(DATA data, Exception e) {
		onRefreshEnd();
		if (e == null && mDataAdapter != null) {
			mDataAdapter.notifyDataChanged(data, true);
		}
	}

	public void MoreDonPostExecute(DATA data, Exception e) {
		mLoadingMore = false;
		if (e == null && mDataAdapter != null) {
			mDataAdapter.notifyDataChanged(data, false);
		}
	}

	/** Ends the refresh that the view shows; nothing to end in this base. */
	protected void onRefreshEnd() {
	}

	public void destory() {
		mDataSource = null;
		mDataAdapter = null;
	}
}
