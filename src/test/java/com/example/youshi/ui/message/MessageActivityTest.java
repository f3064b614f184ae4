/*
 * Drives MessageActivity, the posts-by-category screen, and once its older MessageOrgActivity,
 * against the test backend with a location fix set before each screen is built. open() builds the
 * screen and waits until the categories and the first page are in, and list and row read the posts
 * through the ListView's adapter. The tests cover the category strip scrolling to a tapped item,
 * the sort toggle, paging by selecting the last row, pull-down refresh, dropping a page answer
 * that arrives after the category has changed, a backend that answers nothing, and a row's tap,
 * dial and map buttons.
 */
package com.example.youshi.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.BackendTest;
import com.example.youshi.TestUtil;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.LocationInfo;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.ui.NaviRouteActivity;
import com.example.youshi.ui.widget.HorizontalListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The posts by category: strip, sort toggle, refresh and paging through MVCHelper, rows. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends BackendTest {

	private static MessageActivity open() {
		// a location fix in Shuitou, where the seed's posts are
		YouShiApplication.mLocationInfo = new LocationInfo(118.44, 24.71);
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		TestUtil.finishBackgroundWork();
		return activity;
	}

	private static ListView list(MessageActivity a) {
		return (ListView) a.findViewById(R.id.listview);
	}

	private static ProductMessage row(MessageActivity a, int i) {
		return (ProductMessage) list(a).getAdapter().getItem(i);
	}

	@Test
	public void theStripFillsAndATappedCategoryLoadsAndScrollsIntoView() {
		MessageActivity a = open();
		HorizontalListView strip = (HorizontalListView) a.findViewById(R.id.lv_message_category);
		// The strip's first child holds one view per category: four here, with the fourth at index
		// 3.
		ViewGroup items = (ViewGroup) strip.getChildAt(0);
		assertEquals(4, items.getChildCount());
		assertEquals("物流运输", ((TextView) items.getChildAt(3).findViewById(R.id.tv_category)).getText().toString());

		// half the strip's content fits: the last category is out of view
		strip.getLayoutParams().width = items.getWidth() / 2;
		// requestLayout followed by idling the main looper applies the halved width before the
		// tap.
		strip.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		View last = items.getChildAt(3);
		last.performClick();
		TestUtil.finishBackgroundWork();

		// A positive scroll offset and the item lying inside [scrollX, scrollX + width] show the
		// strip scrolled the tapped item fully into view.
		assertTrue(strip.getScrollX() > 0);
		assertTrue(last.getLeft() >= strip.getScrollX() && last.getRight() <= strip.getScrollX() + strip.getWidth());
		// The first row now comes from the tapped category.
		assertEquals("专线发车21", row(a, 0).getTitle());
	}

	@Test
	public void theToggleSortsByDistanceAndBackByTime() {
		MessageActivity a = open();
		TextView label = (TextView) a.findViewById(R.id.tv_title);
		// In the default order a topped post (top_flag 1) comes first.
		assertEquals(1, row(a, 0).getTop_flag());

		// The first tap switches to distance order, and the label then names the other order.
		a.findViewById(R.id.tv_leftL).performClick();
		TestUtil.finishBackgroundWork();
		assertEquals("时间", label.getText().toString());
		// Child 0 is the first visible row view; its text must be the item's distance wrapped in
		// the screen's prefix and "km".
		TextView distance = (TextView) list(a).getChildAt(0).findViewById(R.id.tv_distance);
		assertEquals("距离:" + row(a, 0).getDistance() + "km", distance.getText().toString());
		assertTrue(row(a, 0).getDistance() > 0);
		// Distances must not decrease anywhere down the list.
		for (int i = 1; i < list(a).getAdapter().getCount(); i++) {
			assertTrue(row(a, i - 1).getDistance() <= row(a, i).getDistance());
		}

		// A second tap restores the default order, with a topped post first again.
		a.findViewById(R.id.tv_leftL).performClick();
		TestUtil.finishBackgroundWork();
		assertEquals("距离", label.getText().toString());
		assertEquals(1, row(a, 0).getTop_flag());
	}

	/** A pull down on the ultra-ptr frame, its animations shortened to nothing. */
	private static void pullDown(MessageActivity a) {
		PtrClassicFrameLayout frame = (PtrClassicFrameLayout) a.findViewById(R.id.rotate_header_list_view_frame);
		// Zeroing the close, header and minimum-loading durations lets the refresh end within one
		// round of background work, which the isRefreshing check then confirms.
		frame.setDurationToClose(0);
		frame.setDurationToCloseHeader(0);
		frame.setLoadingMinTime(0);
		frame.autoRefresh(true, 0);
		TestUtil.finishBackgroundWork();
		assertFalse(frame.isRefreshing());
	}

	@Test
	public void theFirstPageComesAfterTheCategoriesThenTheEndLoadsMoreAndAPullDownStartsOver() {
		YouShiApplication.mLocationInfo = new LocationInfo(118.44, 24.71);
		// created only: the categories have not reached the screen yet; a pull down meanwhile
		// ends, and the first page loads once they arrive
		ActivityController<MessageActivity> created = Robolectric.buildActivity(MessageActivity.class).create();
		// The pull down goes to a screen that is only created; it must still end, as pullDown
		// checks, although no categories are loaded yet.
		pullDown(created.get());
		MessageActivity a = created.start().resume().visible().get();
		ListView list = list(a);
		assertEquals(20, list.getAdapter().getCount());
		// Selecting row 19, the last of the first page, reaches the end and asks for page 2; 28
		// rows means the category holds 8 more posts.
		list.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		TestUtil.finishBackgroundWork();
		assertEquals(28, list.getAdapter().getCount());

		list.setSelection(0);
		// After a pull down the list starts over with one page of 20.
		pullDown(a);
		assertEquals(20, list.getAdapter().getCount());
	}

	@Test
	public void aPageAskedForBeforeAnotherCategoryIsTappedIsDropped() {
		MessageActivity a = open();
		ListView list = list(a);
		// the end shows: page 2 of 石材供应 is asked for; back at the top, 物流运输 is tapped
		// before that page comes
		list.setSelection(19);
		// Idling delivers the scroll that asks for page 2, but background work is not finished
		// before the tap, so that page is still on its way.
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(0);
		HorizontalListView strip = (HorizontalListView) a.findViewById(R.id.lv_message_category);
		((ViewGroup) strip.getChildAt(0)).getChildAt(3).performClick();
		TestUtil.finishBackgroundWork();
		// 20 rows, all from the tapped category: the earlier category's page 2 was not appended.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("专线发车21", row(a, 0).getTitle());
		// its own page 2 holds its last 3 posts
		list.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		TestUtil.finishBackgroundWork();
		// 20 + 3 = 23, the tapped category's own page 2.
		assertEquals(23, list.getAdapter().getCount());

		// the same on the older screen, whose pull-up asks for the page through addMoreData
		MessageOrgActivity org = Robolectric.buildActivity(MessageOrgActivity.class).setup().get();
		TestUtil.finishBackgroundWork();
		PullToRefreshListView orgList = (PullToRefreshListView) org.findViewById(R.id.lv_message);
		// addMoreData asks for page 2 directly, and the strip tap follows before any background
		// work runs.
		org.addMoreData();
		strip = (HorizontalListView) org.findViewById(R.id.lv_message_category);
		((ViewGroup) strip.getChildAt(0)).getChildAt(3).performClick();
		TestUtil.finishBackgroundWork();
		assertEquals(20, TestUtil.rows(orgList).getCount());
		org.addMoreData();
		TestUtil.finishBackgroundWork();
		assertEquals(23, TestUtil.rows(orgList).getCount());
	}

	@Test
	public void withNoAnswerForTheCategoriesNoLoadingDialogStays() {
		// the backend answers every action with 404, which the app reads as no answer
		YouShiApplication.getInstance().getHttpApi().http_url = sServer.url() + "/none?a=";
		MessageActivity a = open();
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		// the sort toggle has no category to load
		a.findViewById(R.id.tv_leftL).performClick();
		TestUtil.finishBackgroundWork();
		// Every dialog the screen showed must have been dismissed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	/** The second row (lisi's topped post 4): its tap, its dial and its map button. */
	@Test
	public void aRowOpensItsPostDialsItsTelAndRoutesToIt() {
		MessageActivity a = open();
		// Child 1 is the second visible row and matches adapter item 1.
		View row = list(a).getChildAt(1);
		row.performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(row(a, 1).getId(), ((ProductMessage) detail.getSerializableExtra("productMessage")).getId());

		row.findViewById(R.id.btn_tel).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000003", dial.getDataString()); // post 4, lisi's

		row.findViewById(R.id.btn_map).performClick();
		// Idling runs what the map button posted before the route screen is started.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NaviRouteActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
