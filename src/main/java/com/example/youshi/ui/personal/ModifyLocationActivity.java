/*
 * Lets the user pick a location by panning an AMap map whose center is the chosen point. The
 * starting point is the user's saved coordinates, or the application's current location when the
 * saved latitude is 0. While the camera moves, the OK button is hidden and the title shows a
 * waiting message. When the camera stops, the center's coordinates go into mCurrentLocation and an
 * asynchronous reverse geocode runs; a formatted address becomes the title and brings back the OK
 * button. OK returns mCurrentLocation as the "location" extra with RESULT_OK. A blocking geocode
 * helper, used by a nested AsyncTask, offers a second way to turn coordinates into an address.
 */
package com.example.youshi.ui.personal;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.LocationInfo;
import com.example.youshi.manager.ReleaseManager;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.util.PreferencesUtils;

public class ModifyLocationActivity extends MyBaseActivity implements LocationSource {
	public static final String TAG = "SelectLocationActivity";
	PoiSearch.Query query;
	private Button mLeftBtn;
	private Button mOkBtn;
	private TextView mTitleTv;
	private ProgressBar mProgressBar;
	private AMap aMap = null;
	private int mFeatureIndex;
	/**
	 * The zoom level used for the first camera position.
	 */
	private float mZoom = 18;
	private static final String WAIT_LOCATION = "等待位置确认...";
	private LocationInfo mLocationInfo;
	/**
	 * Holds the point the activity returns. Its coordinates follow every finished camera move, but
	 * its address changes only when a lookup succeeds.
	 */
	private LocationInfo mCurrentLocation;
	private PreferencesUtils mPreferencesUtils;
	public static final int REQUEST_CODE_SEARCH_ADDRESS = 101;

	/**
	 * The Handlers are created with the activity, on the main thread, so the camera callbacks post
	 * their UI updates through the main looper.
	 */
	private Handler onCameraChangeHandler = new Handler() {
		public void handleMessage(Message msg) {
	        mOkBtn.setVisibility(View.GONE);
			mTitleTv.setText("获取地址中...");
			super.handleMessage(msg);
		};
	};
	private Handler onCameraChangeFinishHandler = new Handler() {
		public void handleMessage(Message msg) {
			CameraPosition cameraPosition = aMap.getCameraPosition();
			LatLng target = cameraPosition.target;
			// The coordinates are updated before the lookup answers. If the lookup fails,
			// mCurrentLocation keeps the new coordinates with the previous address.
			mCurrentLocation.setLat(target.latitude);
			mCurrentLocation.setLon(target.longitude);
			GeocodeSearch geocoderSearch = new GeocodeSearch(ModifyLocationActivity.this);
			geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
				
				@Override
				public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
					// Only an rCode of 0 with a non-null formatted address is accepted. Every
					// other case shows the failure text and leaves OK hidden.
					if (rCode == 0) {
						if (result != null && result.getRegeocodeAddress() != null
								&& result.getRegeocodeAddress().getFormatAddress() != null) {
							String addressString = result.getRegeocodeAddress().getFormatAddress();
							mCurrentLocation.setAddress(addressString);
							mTitleTv.setText(addressString);
							mOkBtn.setVisibility(View.VISIBLE);
						}else {
							mTitleTv.setText("无法获取地址");
						}
					}else {
						mTitleTv.setText("无法获取地址");
					}
				}
				
				@Override
				public void onGeocodeSearched(GeocodeResult geocodeResult, int errorCode) {
					
				}
			});
			// 2 is the search radius passed to the query, and "autonavi" names the coordinate
			// type.
			RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(target.latitude, target.longitude), 2, "autonavi");
			geocoderSearch.getFromLocationAsyn(query);
			super.handleMessage(msg);
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateSpecial(savedInstanceState);
		setContentView(R.layout.activity_modify_location);
		if (YouShiApplication.openGlobalAd) {
			initGlobal();
		}
		mPreferencesUtils = new PreferencesUtils(this);
		// initObject must come before initViews, which centers the camera and places the marker on
		// mCurrentLocation.
		initObject();
		initViews();
		initListen();
	}

	private void initObject() {
		mFeatureIndex = 0;
		mCurrentLocation = new LocationInfo();
		// A latitude of 0 means the user has no saved location. In that case mCurrentLocation
		// starts from a copy of the application's current location, so camera moves leave it.
		if (YouShiApplication.mUseInfo.getLat() == 0) {
			mCurrentLocation.setLat(YouShiApplication.mLocationInfo.getLat());
			mCurrentLocation.setLon(YouShiApplication.mLocationInfo.getLon());
			mCurrentLocation.setAddress(YouShiApplication.mLocationInfo.getAddress());
		}else {
			mCurrentLocation.setLat(YouShiApplication.mUseInfo.getLat());
			mCurrentLocation.setLon(YouShiApplication.mUseInfo.getLon());
			mCurrentLocation.setAddress(YouShiApplication.mUseInfo.getAddr());
		}
	}

	private void initViews() {
		mLeftBtn = (Button) findViewById(R.id.btn_left);
		mLeftBtn.setVisibility(View.VISIBLE);
		mOkBtn = (Button) findViewById(R.id.btn_ok);
		mTitleTv = (TextView) findViewById(R.id.tv_middle);
		mTitleTv.setText("位置");
		aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
				R.id.map)).getMap();
		aMap.setLocationSource(this);
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setRotateGesturesEnabled(true);
		uiSettings.setTiltGesturesEnabled(true);
		uiSettings.setScaleControlsEnabled(false);
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setMyLocationButtonEnabled(true);
		LatLng latLng = new LatLng(mCurrentLocation.getLat(), mCurrentLocation.getLon());
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, mZoom));
		// The anchor (0.5, 1) puts the bottom center of the marker on the point. It marks only the
		// start position and does not follow the camera.
		aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).position(latLng));
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				onCameraChangeFinishHandler.sendEmptyMessage(0);
			}
			
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				onCameraChangeHandler.sendEmptyMessage(0);
			}
		});
	}

	public void initListen() {
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// mCurrentLocation goes out as an Intent extra, so LocationInfo must be Parcelable
				// or Serializable.
				intent.putExtra("location", mCurrentLocation);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	/**
	 * Runs the blocking locationToAddress off the UI thread and applies the result to the title
	 * and the OK button like the asynchronous listener does.
	 */
	private class AddressTask extends AsyncTask<LatLng, Void, String> {
		public GeocodeSearch geocoder = new GeocodeSearch(
				ModifyLocationActivity.this);

		@Override
		protected String doInBackground(LatLng... args) {
			return locationToAddress(geocoder,
					args[0].latitude, args[0].longitude);
		}

		@Override
		protected void onPostExecute(String address) {
			// Success is detected by comparing the result with the failure text, so an address
			// equal to that text would count as a failure.
			if (!address.equals("无法获取地址")) {
				mCurrentLocation.setAddress(address);
				mTitleTv.setText(address);
				mOkBtn.setVisibility(View.VISIBLE);
			}else {
				mTitleTv.setText("无法获取地址");
			}
			super.onPostExecute(address);
		}
	}

	/**
	 * Blocks until AMap answers, so it must run off the UI thread. It returns the formatted
	 * address, or the failure text when the result is null or the call throws.
	 */
	public static String locationToAddress(GeocodeSearch geocoder,
			double latitude, double longitude) {
		String addressString = "无法获取地址";
		LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
		// This query passes "高德坐标" as the coordinate type, unlike the "autonavi" used by the
		// asynchronous lookup.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 2, "高德坐标");

		ReleaseManager.printCurrentTime(TAG
				+ "start_thread");
		RegeocodeAddress localResult;
		try {
			localResult = geocoder.getFromLocation(query);
			ReleaseManager.printCurrentTime(TAG + "end_thread");
			if (localResult != null) {
				addressString = localResult.getFormatAddress();
			}
		} catch (Exception e) {
			addressString = "无法获取地址";
			ReleaseManager.printLog(TAG, "Exception:" + e);
		}
		return addressString;
	}

	/**
	 * Both LocationSource callbacks are empty, so the map's my-location button gets no position
	 * updates from this activity.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		 
		
	}

	@Override
	public void deactivate() {
		 
		
	}

}
