/*
 * Runs MainActivity against the seeded server and checks what it does at start-up and on taps.
 * startHub builds the screen and waits for its background requests. The tests cover the company
 * category grid, the one-time opening of an ad stored by SecondActivity, and the new-item badge: a
 * contact tip comes from the server, a notice tip from comparing server notices with the read ids
 * stored in Utils.
 */
package com.example.youshi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.example.youshi.R;
import com.example.youshi.BackendTest;
import com.example.youshi.TestUtil;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Ad;
import com.example.youshi.ui.company.CompanyListActivity;
import com.example.youshi.util.PreferencesUtils;
import com.example.youshi.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hub against the backend replacement (stubs/server, seeded from seed.json). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTest {

	private static MainActivity startHub() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestUtil.finishBackgroundWork();
		return activity;
	}

	@Test
	public void fillsTheCategoriesAndOpensTheTappedOne() {
		MainActivity activity = startHub();
		GridView grid = (GridView) activity.findViewById(R.id.gv_company_category);
		// Three company categories fill the grid.
		assertEquals(3, grid.getAdapter().getCount());

		// Position 1 must open category 2 with its name as extras.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CompanyListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("category_id", 0));
		assertEquals("石材贸易", intent.getStringExtra("category_name"));
	}

	@Test
	public void opensTheSplashTappedAdOnce() {
		// What SecondActivity stores when its ad is tapped.
		PreferencesUtils preferences = new PreferencesUtils(YouShiApplication.getInstance());
		Ad ad = new Ad();
		ad.setTypeClass(1);
		ad.setCompany_id(7);
		// An ad of class 1 with a company id must make the hub open CompanyAdDetailActivity for
		// that company.
		preferences.setGlobalAd(ad);
		preferences.setIsOpenGlobalAd(1);

		MainActivity activity = startHub();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CompanyAdDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(7, intent.getIntExtra("company_id", 0));
		// The hub resets the flag, so the ad opens only once.
		assertEquals(0, preferences.getIsOpenGlobalAd());
	}

	@Test
	public void showsTheBadgeForAnUnreadContactMessage() {
		// The seeded notices already read, as SystemNewFragment records them.
		Utils.setSystemNew("3&&&2&&&1&&&");
		// lisi (3) writes to zhangsan (2) about zhangsan's post 2; zhangsan is logged in.
		YouShiApplication.getInstance().getHttpApi().sendCommend(3, "lisi", 2, "还有货吗", 2, "zhangsan", 0);
		// Set after sending, so the hub polls as user 2, the receiver.
		YouShiApplication.mUseInfo.setId(2);

		MainActivity activity = startHub();
		PreferencesUtils preferences = new PreferencesUtils(activity);
		assertEquals(1, preferences.getContactTip());
		// The system tip stays 0 because every seeded notice is marked read.
		assertEquals(0, preferences.getSystemTip());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_new_flag).getVisibility());
	}

	@Test
	public void showsTheBadgeForNoticesWhoseIdsEndOtherReadOnes() {
		// notices 13 and 12 of an earlier list read, and the seed's 1; its 3 and 2 are not
		Utils.setSystemNew("13&&&12&&&1&&&");
		// Read ids are stored joined by "&&&". Notices 3 and 2 only match the endings of 13 and
		// 12, so a tip of 1 shows that whole ids are compared.
		MainActivity activity = startHub();
		assertEquals(1, new PreferencesUtils(activity).getSystemTip());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_new_flag).getVisibility());
	}
}
