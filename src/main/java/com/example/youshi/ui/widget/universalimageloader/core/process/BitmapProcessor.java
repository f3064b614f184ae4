package com.example.youshi.ui.widget.universalimageloader.core.process;

import android.graphics.Bitmap;

/**
 * Provides process for image after decoding. Incoming bitmap is the original
 * {@linkplain Bitmap bitmap} object. Result bitmap is the bitmap which was
 * processed.
 */
public interface BitmapProcessor {
	/**
	 * Process incoming bitmap
	 * 
	 * @param bitmap
	 *            Original {@linkplain Bitmap bitmap} of image
	 * @return Processed {@linkplain Bitmap bitmap}
	 */
	Bitmap process(Bitmap bitmap);
}
