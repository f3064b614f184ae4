package com.example.youshi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.UserInfo;
import com.example.youshi.net.HttpApi;
import com.example.youshi.net.httpRes.LoginRes;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/** Shared test plumbing: lets the app's background work and what it posts back run to the end. */
public final class TestUtil {

	private TestUtil() {
	}

	/**
	 * Starts the backend replacement on a free port and points the app's server setting at it;
	 * call it before the application is created (in @BeforeClass).
	 */
	public static StubServer startBackend() {
		StubServer server = StubServer.start(0);
		System.setProperty("youshi.server", server.url());
		return server;
	}

	/**
	 * Waits (up to 20 s) until every task given to the app's executor has ended, then runs what
	 * is queued on the paused main looper; repeats while that queued more background work. The
	 * pool counts a task only once a pool thread has taken it up, and such a task can end after
	 * the looper ran: so each round waits a moment and repeats if any task ended meanwhile.
	 */
	public static void finishBackgroundWork() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) YouShiApplication.getInstance().getExecutors();
		long deadline = System.currentTimeMillis() + 20000;
		long done;
		do {
			while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
				if (System.currentTimeMillis() > deadline) {
					throw new AssertionError("background work still running");
				}
				pause(5);
			}
			done = pool.getCompletedTaskCount();
			shadowOf(Looper.getMainLooper()).idle();
			pause(20);
		} while (pool.getCompletedTaskCount() != done || pool.getCompletedTaskCount() < pool.getTaskCount());
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs a seed user in through the app's HttpApi and holds it as YouShiLoginActivity does. */
	public static UserInfo logIn(String name, String pwd) {
		HttpApi api = YouShiApplication.getInstance().getHttpApi();
		UserInfo user = ((LoginRes) api.Login(1, name, pwd, "", "").retObject).app_user;
		user.setUser_pwd(pwd);
		user.setImg(api.yuming_url + user.getImg());
		YouShiApplication.mUseInfo = user;
		return user;
	}

	/** The rows of a pull-to-refresh list or grid, without its header and footer. */
	public static ListAdapter rows(PullToRefreshAdapterViewBase<?> v) {
		ListAdapter adapter = (ListAdapter) ((AbsListView) v.getRefreshableView()).getAdapter();
		return adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Scrolls to the last row and drags upwards past the footer, as a finger does. */
	public static void pullFromEnd(PullToRefreshAdapterViewBase<?> v) {
		AbsListView list = (AbsListView) v.getRefreshableView();
		for (int i = 0; i < 50 && (list.getLastVisiblePosition() < list.getCount() - 1
				|| list.getChildAt(list.getChildCount() - 1).getBottom() > list.getHeight()); i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
		int x = v.getWidth() / 2, y = v.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
		finishBackgroundWork();
	}
}
