/*
 * Exercises the company list of category 3 and the company detail screen's contact page and share
 * button against the test backend. Before a screen opens, the tests write into YouShiApplication's
 * static state (location, user id), which the screens read while loading. The helper company
 * fetches a class-1 company through the app's own HttpApi, so the screen receives it as the app
 * would hand it on, and text reads a TextView's string from a page.
 */
package com.example.youshi.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.example.youshi.R;
import com.example.youshi.BackendTest;
import com.example.youshi.TestUtil;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Company;
import com.example.youshi.net.httpRes.RecommendCompanyRes;
import com.example.youshi.ui.personal.MeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A company category's recommended and nearby lists, and a company's contact page and sharing. The
 * seed's class 3 holds companies 8–30, all but 9 recommended (push_flag 1).
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyScreensTest extends BackendTest {

	@Test
	public void recommendedAndNearbyListsLoadPageByPage() {
		// The location is set before the screen is built, because the nearby list is ordered by
		// distance from it.
		YouShiApplication.mLocationInfo.setLat(24.712183);
		YouShiApplication.mLocationInfo.setLon(118.438785);
		CompanyListActivity a = Robolectric.buildActivity(CompanyListActivity.class,
				new Intent().putExtra("category_id", 3).putExtra("category_name", "物流运输")).setup().get();
		TestUtil.finishBackgroundWork();
		assertEquals("物流运输", ((TextView) a.findViewById(R.id.tv_middle)).getText().toString());

		PullToRefreshAdapterViewBase<?> recommended = TestUtil.page(a, 0).findViewById(R.id.lv_company);
		PullToRefreshAdapterViewBase<?> nearby = TestUtil.page(a, 1).findViewById(R.id.lv_company);
		// Of the 23 companies 8–30, 22 are recommended: 20 on the first page, then 2 more.
		assertEquals(20, TestUtil.rows(recommended).getCount());
		TestUtil.pullFromEnd(recommended);
		assertEquals(22, TestUtil.rows(recommended).getCount());
		// The nearby list holds all 23: 20, then 3 more after the pull.
		assertEquals(20, TestUtil.rows(nearby).getCount());
		TestUtil.pullFromEnd(nearby);
		ListAdapter rows = TestUtil.rows(nearby);
		assertEquals(23, rows.getCount());
		double last = 0;
		for (int i = 0; i < rows.getCount(); i++) {
			String shown = ((TextView) rows.getView(i, null, nearby.getRefreshableView())
					.findViewById(R.id.tv_distance)).getText().toString();
			// The shown text is turned back into a number by stripping its prefix and "km"; each
			// row must be at least as far as the one before, so the list is ascending across both
			// pages.
			double distance = Double.parseDouble(shown.replace("距离:", "").replace("km", ""));
			assertTrue(shown, distance >= last);
			last = distance;
		}

		// Index 22, the last and farthest row, must be company 9, the one left out of the
		// recommended list.
		rows.getView(22, null, nearby.getRefreshableView()).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(CompanyDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(9, ((Company) started.getSerializableExtra("company")).getId());
	}

	@Test
	public void contactPageShowsTheCompanyOnTheMapAndDialsItsTel() {
		Company company = company(1);
		CompanyDetailActivity a = Robolectric.buildActivity(CompanyDetailActivity.class,
				new Intent().putExtra("company", company)).setup().get();
		((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(2, false);
		TestUtil.finishBackgroundWork();
		View contact = TestUtil.page(a, 2);
		assertEquals("水头鸿达石业", text(contact, R.id.tv_company));
		assertEquals("陈经理", text(contact, R.id.tv_contact));
		assertEquals("福建省南安市水头镇工业区1号", text(contact, R.id.tv_address));
		assertEquals("info1@stone.example", text(contact, R.id.tv_email));
		TextView website = (TextView) contact.findViewById(R.id.tv_website);
		((Spanned) website.getText()).getSpans(0, website.length(), URLSpan.class)[0].onClick(website);
		// Clicking the website's URLSpan starts an ACTION_VIEW intent carrying the span's URL,
		// just as a tap on the link would.
		Intent browse = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.stone1.example", browse.getDataString());

		// The camera must be centred exactly (delta 0) on the company's coordinates.
		AMap map = ((MapView) contact.findViewById(R.id.map)).getMap();
		assertEquals(company.getLat(), map.getCameraPosition().target.latitude, 0);
		assertEquals(company.getLon(), map.getCameraPosition().target.longitude, 0);
		// mMarkers is read by reflection; exactly one entry means the company was marked once.
		assertEquals(1, ((List<?>) ReflectionHelpers.getField(map, "mMarkers")).size());

		contact.findViewById(R.id.tv_tel).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0595-86000101", dial.getDataString());
	}

	@Test
	public void sharingACompanyNeedsALoginThenEndsInSuccess() throws InterruptedException {
		CompanyDetailActivity a = Robolectric.buildActivity(CompanyDetailActivity.class,
				new Intent().putExtra("company", company(3))).setup().get();
		TestUtil.finishBackgroundWork();
		// With no user id set, the share button refuses, shows a toast and opens the login screen.
		a.findViewById(R.id.btn_right).performClick();
		assertEquals("请登录再分享", ShadowToast.getTextOfLatestToast());
		assertEquals(MeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Setting the id directly is enough for the share button; no login request is made.
		YouShiApplication.mUseInfo.setId(2);
		a.findViewById(R.id.btn_right).performClick();
		// tv_left in the share dialog leads to the WeChat share, as the final check on the Wechat
		// platform confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
		// share() fetches the company's picture on a thread of its own, then shares on the main one.
		for (int i = 0; i < 1000 && !"分享成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
			// The sleep lets the picture thread progress, and idle runs what it posted to the main
			// looper; this repeats for up to 1000 rounds of 10 ms.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The shared link must end with company 3's path.
		assertTrue(ShareSDK.getPlatform(Wechat.NAME).getShareParams().getUrl().endsWith("/company/3"));
	}

	/** A company of class 1 as its recommended list hands it on, with all its contact fields. */
	private static Company company(int id) {
		// Only the first page of 20 rows of class 1 is searched, so an id that is not on it ends
		// in the AssertionError below.
		for (Company c : ((RecommendCompanyRes) YouShiApplication.getInstance().getHttpApi()
				.getRecommendCompany(1, 1, 20, 0, 0).retObject).mCompanyList) {
			if (c.getId() == id) {
				return c;
			}
		}
		throw new AssertionError("no company " + id);
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
