// Replacement of MVCHelper's ultra-ptr variant (not served by any registry): drives the served
// PtrClassicFrameLayout. A pull down on the frame asks the data source to refresh; the answer
// (RefreshonPostExecute) ends the frame's refresh. The frame's content view holds the list.
package com.shizhefei.mvc;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MVCUltraHelper<DATA> extends MVCHelper<DATA> {
	private final PtrClassicFrameLayout mPtrFrame;

	public MVCUltraHelper(PtrClassicFrameLayout ptrFrame) {
		super(ptrFrame.getContentView());
		mPtrFrame = ptrFrame;
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
			}
		});
	}

	@Override
	protected void onRefreshEnd() {
		if (mPtrFrame.isRefreshing()) {
			mPtrFrame.refreshComplete();
		}
	}
}
