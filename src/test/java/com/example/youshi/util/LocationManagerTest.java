/*
 * Drives LocationManager.start() against the location proxy, which answers on the main looper.
 * With a device fix, that fix must land in YouShiApplication.mLocationInfo and in the "YouShi"
 * preferences. Without one, the place saved earlier must be used instead.
 */
package com.example.youshi.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.LocationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

	private final YouShiApplication mApp = YouShiApplication.getInstance();

	@Test
	public void takesTheDevicesFixAndSavesIt() {
		Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.5);
		fix.setTime(System.currentTimeMillis());
		shadowOf((android.location.LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);

		LocationManager.getInstance().start();
		// The answer is posted to the main looper, so nothing is set until idle() runs it.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(30.25, YouShiApplication.mLocationInfo.getLat(), 0);
		assertEquals(120.5, YouShiApplication.mLocationInfo.getLon(), 0);
		// Stored as floats; 30.25 and 120.5 are exact in binary, so a zero delta still holds.
		assertEquals(30.25f, mApp.getSharedPreferences("YouShi", Context.MODE_PRIVATE).getFloat("latitude", 0), 0);
		assertEquals(120.5f, mApp.getSharedPreferences("YouShi", Context.MODE_PRIVATE).getFloat("longitude", 0), 0);
	}

	@Test
	public void withoutAFixFallsBackToTheSavedPlace() {
		// LocationInfo takes longitude first: this saves lat 30.25, lon 120.5, as the asserts
		// below read it.
		new PreferencesUtils(mApp).setLocation(new LocationInfo(120.5, 30.25));

		LocationManager.getInstance().start();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(30.25, YouShiApplication.mLocationInfo.getLat(), 0);
		assertEquals(120.5, YouShiApplication.mLocationInfo.getLon(), 0);
	}
}
