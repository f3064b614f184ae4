/*
 * Clips the image to a rectangle with 3-pixel rounded corners. Each onDraw rebuilds the clip from
 * the view's current width and height, so it follows any resize.
 */
package com.example.youshi.util.drawimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Rectf1ImageView extends ImageView {

	public Rectf1ImageView(Context context) {
		super(context);
	}
	public Rectf1ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public Rectf1ImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Path path = new Path();
		int w = this.getWidth();
		int h = this.getHeight();
		Rect rect = new Rect(0, 0, w, h);
		RectF rf = new RectF(rect);
		// Eight entries are four corners, each an x and y radius, starting top-left and going
		// clockwise. All set to 3 gives circular corners.
		float[] rids = new float[8];
		for (int i = 0; i < rids.length; i++) {
			rids[i] = 3.0f;
		}
		path.addRoundRect(rf, rids, Direction.CW);
		// The clip has to come before super.onDraw, or the image would be drawn with square
		// corners.
		canvas.clipPath(path);
		// Turns on anti-aliasing and bitmap filtering for paints drawn on this canvas. The 0 means
		// no flags are cleared.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	    super.onDraw(canvas);
	}
}
