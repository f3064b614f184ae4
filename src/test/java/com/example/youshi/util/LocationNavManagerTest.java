/*
 * Follows a route request from LocationNavManager, through the navigation answer, to the opening
 * of NaviRouteActivity. That activity must show the route length and close when its left button is
 * pressed.
 */
package com.example.youshi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.bean.LocationInfo;
import com.example.youshi.ui.NaviRouteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationNavManagerTest {

	@Test
	public void aCalculatedRouteOpensNaviRouteActivityWithItsLength() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// One degree of latitude apart: 111195 m on the great circle.
		LocationNavManager.getInstance().calculateRoute(activity, new LocationInfo(120.0, 30.0),
				new LocationInfo(120.0, 31.0));
		// Runs the posted onCalculateRouteSuccess; until then nothing has been started.
		shadowOf(Looper.getMainLooper()).idle();

		// A dialog must have been shown, or getLatestDialog is null and this throws, and the
		// answer must have closed it again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(NaviRouteActivity.class.getName(), started.getComponent().getClassName());
		NaviRouteActivity route = Robolectric.buildActivity(NaviRouteActivity.class, started).setup().get();
		// The haversine gives 6371000 × π/180 ≈ 111194.9 m, which is rounded to 111195.
		assertEquals("全程：111195米", ((TextView) route.findViewById(R.id.tv_route_length)).getText().toString());
		route.findViewById(R.id.btn_left).performClick();
		assertTrue(route.isFinishing());
	}
}
