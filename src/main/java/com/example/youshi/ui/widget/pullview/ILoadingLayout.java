/*
 * Declares setters for a loading layout: the text shown while pulling, at release and while
 * refreshing, a last-updated label, the font of those texts and the loading drawable.
 */
package com.example.youshi.ui.widget.pullview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    /**
     * 设置正在刷新时的文本
     *
     * @param charSequence String
     */
	void setRefreshingLabel(CharSequence charSequence);

	/**
	 * Sets the text that reports the last update.
	 */
	void setLastUpdatedLabel(CharSequence charSequence);

    /**
     * 设置滑动时的文本
     *
     * @param charSequence String
     */
	void setPullLabel(CharSequence charSequence);

    /**
     * 设置释放准备加载的文本
     *
     * @param charSequence String
     */
	void setReleaseLabel(CharSequence charSequence);

	void setTextTypeface(Typeface tf);

	void setLoadingDrawable(Drawable drawable);
}
