/*
 * Covers the launch path. The splash reads the stored user, fetches settings and ads, renews the
 * login and then opens SecondActivity. SecondActivity counts down to MainActivity, can be skipped
 * or left with back, and stores a tapped ad for the hub. launchWithStoredUser prepares the stored
 * user, runs the splash and returns the intent it starts; some tests reuse that intent to build
 * SecondActivity.
 */
package com.example.youshi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.BackendTest;
import com.example.youshi.TestUtil;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Ad;
import com.example.youshi.bean.UserInfo;
import com.example.youshi.util.PreferencesUtils;
import com.example.youshi.util.Utils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** SplashActivity's start-up requests and SecondActivity's ad, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends BackendTest {

	/** Starts the splash with zhangsan stored under the given password; returns the next screen. */
	private static Intent launchWithStoredUser(String password) {
		UserInfo stored = new UserInfo();
		stored.setId(2);
		stored.setUse_type(1);
		stored.setUser_name("zhangsan");
		stored.setUser_pwd(password);
		// The splash reads this stored user to log in again at start-up.
		Utils.setUseInfo(stored);
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = TestUtil.nextScreen();
		// The splash always moves on to SecondActivity, whether or not the login works.
		assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void splashLoadsSettingsAndAdsAndRenewsTheStoredLogin() {
		// Reset to 0, so the later 10 can only come from the settings the splash fetched.
		YouShiApplication.topDeleteScore = 0;
		launchWithStoredUser("123456");

		assertEquals(10, YouShiApplication.topDeleteScore);
		assertEquals(2, new PreferencesUtils(YouShiApplication.getInstance()).getGlobalAdList().size());
		UserInfo saved = Utils.getUseInfo();
		// The score of 30 was not in the stored object, so it must come from the renewed login
		// reply.
		assertEquals(30, saved.getScore());
		// Kept, so that the next launch can log in again.
		assertEquals("123456", saved.getUser_pwd());
		assertEquals(2, YouShiApplication.mUseInfo.getId());
	}

	@Test
	public void aStoredUserWhoseLoginFailsIsDropped() {
		launchWithStoredUser("wrong");
		assertNull(Utils.getUseInfo());
		// A failed login clears both the stored user and the in-memory one, leaving id 0.
		assertEquals(0, YouShiApplication.mUseInfo.getId());
	}

	@Test
	public void secondCountsDownAndItsSkipButtonReachesMain() {
		SecondActivity second = Robolectric.buildActivity(SecondActivity.class,
				launchWithStoredUser("123456")).setup().get();
		TextView countdown = (TextView) second.findViewById(R.id.secondjump);
		// The countdown text has the form "<n>s"; after one second of looper time it must read one
		// less.
		int left = Integer.parseInt(countdown.getText().toString().replace("s", ""));
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals((left - 1) + "s", countdown.getText().toString());

		second.findViewById(R.id.jumpover).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		// The countdown was stopped: it does not open the hub a second time.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		// The skip's intent was already taken above, so any intent here would come from the
		// countdown firing.
		assertNull(shadowOf(second).getNextStartedActivity());
	}

	@Test
	public void backDuringTheCountdownLeavesWithoutOpeningMain() {
		ActivityController<SecondActivity> second = Robolectric.buildActivity(SecondActivity.class,
				launchWithStoredUser("123456")).setup();
		second.get().onBackPressed();
		assertTrue(second.get().isFinishing());
		// The screen is torn down fully, and the looper then runs past the countdown's end to show
		// nothing fires afterwards.
		second.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		assertNull(shadowOf(second.get()).getNextStartedActivity());
	}

	@Test
	public void tappingTheAdKeepsItForTheHubAndReachesMain() {
		SecondActivity second = Robolectric.buildActivity(SecondActivity.class,
				launchWithStoredUser("123456")).setup().get();
		second.findViewById(R.id.image).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());

		PreferencesUtils preferences = new PreferencesUtils(second);
		// The tap sets the open flag to 1 and stores the shown ad, which MainActivity later opens
		// once.
		assertEquals(1, preferences.getIsOpenGlobalAd());
		// The first launch shows the first ad of the list the splash stored.
		Ad shown = preferences.getGlobalAdList().get(0);
		assertEquals(shown.getImg(), preferences.getGlobalAd().getImg());
		assertEquals(shown.getInfo_id(), preferences.getGlobalAd().getInfo_id());
	}
}
