/*
 * Drives the ad screens under Robolectric against the server, waiting on
 * TestUtil.finishBackgroundWork before reading views. The first test changes a setting inside the
 * server's in-memory seed by reflection, then runs the splash so the app loads it, and checks that
 * a list screen shows the global ad strip. The other tests open the company and post ad detail
 * screens through intent extras. They check the pages and fields, the buttons tapped before the
 * post arrives, and a missing post.
 */
package com.example.youshi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.BackendTest;
import com.example.youshi.TestUtil;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.ui.company.CompanyListActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The global ad strip and the two ad detail screens, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends BackendTest {

	@Test
	public void aScreenShowsTheGlobalAdsWhenTheServerTurnsThemOn() throws Exception {
		// The seed's settings say ad_all_show 0; the server's copy in memory now says 1.
		Field seed = StubServer.class.getDeclaredField("mSeed");
		// mSeed is private; reflection reaches the very object the server answers from, so the
		// next settings request sees the change.
		seed.setAccessible(true);
		((JsonObject) seed.get(sServer)).getAsJsonObject("settings").addProperty("ad_all_show", 1);
		// Running the splash first is what loads the changed settings into the app before the list
		// screen is built.
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestUtil.nextScreen();

		CompanyListActivity screen = Robolectric.buildActivity(CompanyListActivity.class,
				new Intent().putExtra("category_id", 1).putExtra("category_name", "石材加工")).setup().get();
		TestUtil.finishBackgroundWork();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.global_ad).getVisibility());
		// The pager must hold at least one ad page.
		assertTrue(((ViewPager) screen.findViewById(R.id.vp_global_ad)).getChildCount() > 0);
	}

	@Test
	public void companyAdDetailFillsItsPages() {
		CompanyAdDetailActivity a = Robolectric.buildActivity(CompanyAdDetailActivity.class,
				new Intent().putExtra("company_id", 1)).setup().get();
		TestUtil.finishBackgroundWork();
		// Company 1 lists products 1 to 3 and has posts.
		assertEquals(3, TestUtil.rows((PullToRefreshAdapterViewBase<?>) TestUtil.page(a, 0)
				.findViewById(R.id.grid_view)).getCount());
		assertTrue(TestUtil.rows((PullToRefreshAdapterViewBase<?>) TestUtil.page(a, 1)
				.findViewById(R.id.lv_message)).getCount() > 0);

		((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(2, false);
		// Page 2 loads its company details only once it is shown, so background work is waited on
		// again.
		TestUtil.finishBackgroundWork();
		assertEquals("水头鸿达石业",
				((TextView) TestUtil.page(a, 2).findViewById(R.id.tv_company)).getText().toString());
	}

	@Test
	public void messageAdDetailShowsThePostAndItsPictures() {
		MessageAdDetailActivity a = Robolectric.buildActivity(MessageAdDetailActivity.class,
				new Intent().putExtra("message_id", 2)).setup().get();
		TestUtil.finishBackgroundWork();
		assertEquals("供应芝麻黑火烧板", ((TextView) a.findViewById(R.id.tv_message_title)).getText().toString());
		assertEquals("大量供应芝麻黑火烧板，规格齐全，质量保证，价格优惠，欢迎来厂参观选购。",
				((TextView) a.findViewById(R.id.tv_content)).getText().toString());
		// IMAGESL gets one child per picture of post 2, which has two.
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.IMAGESL)).getChildCount());
	}

	@Test
	public void messageAdDetailFavouritesBeforeThePostArrivesAndSharesOnlyALoadedOne() {
		// A logged-in user is needed for the favourite request to succeed.
		TestUtil.logIn("zhangsan", "123456");
		// created only: the post's detail has not reached the screen yet
		MessageAdDetailActivity a = Robolectric.buildActivity(MessageAdDetailActivity.class,
				new Intent().putExtra("message_id", 2)).create().get();
		// btn_right and btn_comment both answer with the not-loaded toast and start nothing while
		// the post's detail is absent.
		a.findViewById(R.id.btn_right).performClick();
		assertEquals("信息未加载", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_comment).performClick();
		assertEquals("信息未加载", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		// In contrast, favouriting succeeds on the created-only screen.
		a.findViewById(R.id.btn_fav).performClick();
		TestUtil.finishBackgroundWork();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		// no post 99: its picture request fails, and the loading dialog goes
		a = Robolectric.buildActivity(MessageAdDetailActivity.class,
				new Intent().putExtra("message_id", 99)).setup().get();
		TestUtil.finishBackgroundWork();
		// The loading dialog must be dismissed even though the request failed.
		assertFalse(a.mLoadingProgress.progressDialog.isShowing());
	}
}
