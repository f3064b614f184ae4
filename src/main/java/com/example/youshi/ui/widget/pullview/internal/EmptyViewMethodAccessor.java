/*
 * Declares two ways for a list-like view to set its empty view: an internal one and a public one.
 */
package com.example.youshi.ui.widget.pullview.internal;

import android.view.View;

/**
 * 当ListView、GridView、ScrollView等需要显示空视图时调用
 */
public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);

}
