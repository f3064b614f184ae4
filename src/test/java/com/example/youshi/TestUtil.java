/*
 * Helpers for Robolectric tests of the app: starting the StubServer, logging a user in, waiting
 * until the app's executor and the paused main looper have nothing left to run, and driving
 * pull-to-refresh lists by synthetic touch. finishBackgroundWork, settle and nextScreen build on
 * each other, each wrapping the previous one in a longer wait.
 */
package com.example.youshi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.UserInfo;
import com.example.youshi.net.HttpApi;
import com.example.youshi.net.httpRes.LoginRes;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Shared test plumbing: the backend replacement, a held login, the app's background work run to
 * its end, and the rows, pulls and pages of its lists.
 */
public final class TestUtil {

	private TestUtil() {
	}

	/**
	 * Starts the backend replacement on a free port and points the app's server setting at it;
	 * call it before the application is created (in @BeforeClass).
	 */
	public static StubServer startBackend() {
		// Asking for port 0 leaves the choice of a free port to the server; its url is then
		// published as the app's server setting.
		StubServer server = StubServer.start(0);
		System.setProperty("youshi.server", server.url());
		return server;
	}

	/**
	 * Waits (up to 20 s) until every task given to the app's executor has ended and the paused
	 * main looper has run what was queued on it, including the background work that queued.
	 */
	public static void finishBackgroundWork() {
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			// Requests are finished first, then the looper runs their replies; running those may
			// start more requests, so the loop repeats until the looper is idle.
			finishRequests();
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("background work still running");
			}
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
			} else {
				return;
			}
		}
	}

	/**
	 * Waits (up to 20 s) until the app's requests have ended, their replies left queued on the
	 * main looper. Idle pool threads are made to end at once, so the pool's size counts exactly
	 * the tasks handed to it and not yet ended.
	 */
	public static void finishRequests() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) YouShiApplication.getInstance().getExecutors();
		pool.setKeepAliveTime(0, TimeUnit.MILLISECONDS);
		long deadline = System.currentTimeMillis() + 20000;
		// The pool is polled every 2 ms until no thread is left.
		while (pool.getPoolSize() > 0) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("requests still running");
			}
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Logs a seed user in through the app's HttpApi and holds it as YouShiLoginActivity does,
	 * without storing it.
	 */
	public static UserInfo logIn(String name, String pwd) {
		HttpApi api = YouShiApplication.getInstance().getHttpApi();
		UserInfo user = ((LoginRes) api.Login(1, name, pwd, "", "").retObject).app_user;
		// The password is kept on the user and the image path becomes a full address with the
		// yuming_url prefix, matching what the app holds after a real login.
		user.setUser_pwd(pwd);
		user.setImg(api.yuming_url + user.getImg());
		YouShiApplication.mUseInfo = user;
		return user;
	}

	/** The rows of a pull-to-refresh list or grid, without its header and footer. */
	public static ListAdapter rows(PullToRefreshAdapterViewBase<?> v) {
		ListAdapter adapter = (ListAdapter) ((AbsListView) v.getRefreshableView()).getAdapter();
		// A list with header or footer views wraps its adapter in a HeaderViewListAdapter, so the
		// wrapped one is returned to count only data rows.
		return adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Drags from the end as dragFromEnd does, then lets the page it asked for arrive. */
	public static void pullFromEnd(PullToRefreshAdapterViewBase<?> v) {
		dragFromEnd(v);
		finishBackgroundWork();
	}

	/** Scrolls to the last row and drags upwards past the footer, as a finger does. */
	public static void dragFromEnd(PullToRefreshAdapterViewBase<?> v) {
		AbsListView list = (AbsListView) v.getRefreshableView();
		// Scrolls by half the list's height, at most 50 times, until the last row is shown and its
		// bottom lies within the list.
		for (int i = 0; i < 50 && (list.getLastVisiblePosition() < list.getCount() - 1
				|| list.getChildAt(list.getChildCount() - 1).getBottom() > list.getHeight()); i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
		int x = v.getWidth() / 2, y = v.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// The drag starts at the centre and moves up 40 px every 10 ms for ten steps, then lifts
		// 400 px above the start at 200 ms.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
	}

	/**
	 * Finishes the app's executor work ten times over about 200 ms, giving the app's other threads
	 * (image loader, downloads) that grace to post their results to the main looper.
	 */
	public static void settle() {
		// Each round sleeps only after the executor and looper are idle, so results posted during
		// the sleep are run by the next round.
		for (int i = 0; i < 10; i++) {
			finishBackgroundWork();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Runs the app, a second of the looper's clock per round, until it starts another screen, and
	 * returns that screen's intent (null when 20 s of real time pass without one).
	 */
	public static Intent nextScreen() {
		long deadline = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < deadline) {
			settle();
			// Only activities started since the last call are seen, as getNextStartedActivity
			// removes the intent it reports.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			// Advancing the looper clock by a second runs delayed posts, such as timers that start
			// the next screen.
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		}
		return null;
	}

	/** The view of the page at position of the activity's pager R.id.vp (a FragmentPagerAdapter). */
	public static View page(FragmentActivity a, int position) {
		return a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp + ":" + position).getView();
	}
}
