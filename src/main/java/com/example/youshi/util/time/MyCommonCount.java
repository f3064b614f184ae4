/*
 * A countdown timer that turns each tick into a seconds-within-the-minute value and hands it to
 * subclasses through onTick1. The end of the countdown goes to onFinish1.
 */
package com.example.youshi.util.time;

import android.os.CountDownTimer;

/**
 * 自定义 时间倒记 用的
 * 
 *
 */
public abstract class MyCommonCount extends CountDownTimer {

	private long seconds; // 剩余秒
	private long tmp_pointcount; // '....'过渡效果用的
	private String tmp_pointstring = "";

	/**
	 * 
	 * @param millisInFuture
	 *            总时间
	 * @param countDownInterval
	 *            时间间隔
	 */
	public MyCommonCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {
		onFinish1();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Take what is left within the current minute, then convert it to whole seconds. For
		// example, 125000 ms gives 5000, so 5.
		seconds = (millisUntilFinished % 60000) / 1000;
		// Gives one to three dots. Five seconds gives 3 - 2 = 1. The string is emptied after
		// onTick1, so dots never pile up across ticks.
		tmp_pointcount = 3 - seconds % 3;
		for (int i = 0; i < tmp_pointcount; i++) {
			tmp_pointstring += ".";
		}
		onTick1(millisUntilFinished, seconds);
		tmp_pointstring = "";
	}

	public abstract void onTick1(long millisUntilFinished, long seconds);

	public abstract void onFinish1();
}
