// Replacement of MVCHelper's view side (not served by any registry): puts the data adapter on the
// list view that is the helper's content view and calls the listener whenever the list's last row
// shows.
package com.shizhefei.mvc;

import android.view.View;

public interface IViewHandler {
	void handleSetAdapter(View contentView, IDataAdapter<?> adapter, OnScrollBottomListener listener);

	interface OnScrollBottomListener {
		void onScrollBottom();
	}
}
