/*
 * Checks MainActivity's tab buttons and its update flow. Each tab click is matched to the activity
 * class it starts. For the update, the newer version offered by the server brings up
 * UpdateAppDialog; confirming it starts UpdateServer. Running that service by hand downloads the
 * APK and fires an install intent, and the downloaded file must equal the served resource byte for
 * byte.
 */
package com.example.youshi.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.example.youshi.R;
import com.example.youshi.BackendTest;
import com.example.youshi.TestUtil;
import com.example.youshi.server.UpdateServer;
import com.example.youshi.ui.message.MessageActivity;
import com.example.youshi.ui.personal.MeActivity;
import com.example.youshi.ui.product.ProductActivity;
import com.example.youshi.ui.widget.universalimageloader.UpdateAppDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The hub's tab buttons and its update offer, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HubTest extends BackendTest {

	@Test
	public void tabButtonsOpenTheTabScreens() {
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Start-up requests finish before the clicks, so their effects cannot interleave with the
		// tab checks.
		TestUtil.finishBackgroundWork();
		int[] tabs = {R.id.tv_tab_message, R.id.tv_tab_product, R.id.rl_tab_me};
		String[] opened = new String[tabs.length];
		for (int i = 0; i < tabs.length; i++) {
			hub.findViewById(tabs[i]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each click reads its own
			// intent.
			opened[i] = shadowOf(hub).getNextStartedActivity().getComponent().getClassName();
		}
		assertArrayEquals(new String[] {MessageActivity.class.getName(), ProductActivity.class.getName(),
				MeActivity.class.getName()}, opened);
	}

	/** The seed offers version_code 2; the app is versionCode 1. */
	@Test
	public void updateOfferDownloadsTheApkAndOffersToInstallIt() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		TestUtil.finishBackgroundWork();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer instanceof UpdateAppDialog && offer.isShowing());

		offer.findViewById(R.id.btn_ok).performClick();
		// Robolectric only records the service start; the test builds the service from the
		// recorded intent and starts it itself.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateServer.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(UpdateServer.class, service).create().startCommand(0, 1);

		Intent install = TestUtil.nextScreen();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The same resource the server serves at update_url, so the comparison proves the whole
		// file was saved.
		try (InputStream served = StubServer.class.getResourceAsStream("files/youshi.apk")) {
			assertArrayEquals(served.readAllBytes(),
					Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		}
	}
}
