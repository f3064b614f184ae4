/*
 * Turns a start and an end LocationInfo into a driving or walking route request on AMapNavi, shows
 * a loading dialog while it runs, and reacts to the result through this listener. init must be
 * called first, because it gets the navigator and registers this object as its listener. Each
 * calculate call stores the caller's context and its own dialog. onCalculateRouteSuccess later
 * uses them to close the dialog and open NaviRouteActivity, while onCalculateRouteFailure closes
 * the dialog and shows the error code. The other listener callbacks do nothing.
 */
package com.example.youshi.util;

import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.LocationInfo;
import com.example.youshi.manager.ReleaseManager;
import com.example.youshi.ui.NaviRouteActivity;
import com.example.youshi.ui.widget.LoadingProgress;

import java.util.ArrayList;
import java.util.List;

public class LocationNavManager implements AMapNaviListener {
	private static LocationNavManager locationNavManager;
	/**
	 * 起点List
	 */
	private List<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	/**
	 * 途径点List
	 */
	private List<NaviLatLng> mWayPoints = new ArrayList<NaviLatLng>();
	/**
	 * 终点List
	 */
	private List<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
	/**
	 * 起点
	 */
	private NaviLatLng mStartPoint = new NaviLatLng();
	/**
	 * 终点
	 */
	private NaviLatLng mEndPoint = new NaviLatLng();
	/**
	 * 途径点
	 */
	private NaviLatLng mWayPoint = new NaviLatLng();
	/**
	 * 起点Marker
	 */
	private Marker mStartMarker;
	/**
	 * 途经点Marker
	 */
	private Marker mWayMarker;
	/**
	 * 终点Marker
	 */
	private Marker mEndMarker;
	/**
	 * 导航方式。 0 驾车模式 1 步行模式
	 */
	private int mNaviMethod;
	/**
	 * 定位方式
	 */
	private String[] mPositionMethods;
	/**
	 * 计算路线策略
	 */
	private String[] mStrategyMethods;
	/**
	 * 高德地图Map
	 */
	private AMap mAmap;
	/**
	 * 高德导航Api类
	 */
	AMapNavi mapNavi;
	private final static int BY_MY_POSITION = 0;
	private final static int BY_MAP_POSITION = 1;
	private final static int DRIVER_NAVI_METHOD = 0;
	private final static int WALK_NAVI_METHOD = 1;
	/**
	 * 当前是否已经获取GPS数据
	 */
	private boolean mIsGetGPS = false;
	private boolean mIsStart = false;
	private Context mContext;
	private LoadingProgress mLoadingProgress;

	/**
	 * Result codes of the calculate methods: 2 when AMapNavi accepts the request, 1 otherwise.
	 */
	private final static int CALCULATEERROR = 1;
	private final static int GPSNO = 0;
	private final static int CALCULATESUCCESS = 2;

	private int mMapClickMode = MAP_CLICK_NO;// 地图点击状态
	private final static int MAP_CLICK_NO = 0;
	private final static int MAP_CLICK_START = 1;
	private final static int MAP_CLICK_WAY = 2;
	private final static int MAP_CLICK_END = 3;
	private AMapNavi mAmapNavi;
	private Marker mGPSMarker;

	private LocationNavManager() {
	}

	/**
	 * Created on the first call; the same instance is returned afterwards.
	 */
	public static LocationNavManager getInstance() {
		if (locationNavManager == null) {
			locationNavManager = new LocationNavManager();
		}
		return locationNavManager;
	}

	public void init() {
		mLoadingProgress = new LoadingProgress(YouShiApplication.getInstance(), "");
		// Every route request goes through this navigator, and registering here is what delivers
		// the results to the callbacks below.
		mAmapNavi = AMapNavi.getInstance(YouShiApplication.getInstance());
		mAmapNavi.setAMapNaviListener(this);
	}

	private final static int ROUTE_METHOD = 1;
	private final static int NAVI_METHOD = 0;
	// 此为自定义处理导航start方法的变量
	private int mTravelMethod = NAVI_METHOD;
	// 此变量为计算路线获取方式的变量
	private int mStartPointMethod = BY_MY_POSITION;

	/**
	 * 计算路线
	 */
	public void calculateRoute(Context pContext, LocationInfo start, LocationInfo end) {
		int calculateRouteFlag = calculateDriverRoute(pContext, start, end);
		// Only a rejected request is handled here; on success the dialog stays open until a route
		// callback dismisses it.
		if (calculateRouteFlag == CALCULATEERROR) {
			NotificationUtil.showNotification("路线计算失败,检查参数情况");
			mLoadingProgress.progressDismiss();
		}
	}

	public int calculateDriverRoute(Context context, LocationInfo start, LocationInfo end) {
		// A new dialog on the caller's context replaces the one from init, so the callbacks
		// dismiss the dialog shown for this request.
		mLoadingProgress = new LoadingProgress(context, "");
		mLoadingProgress.showProgressDialog();
		mContext = context;
		int drivingMode;
		// Clearing first keeps exactly one start and one end point per request; without it, points
		// from earlier calls would pile up.
		mStartPoints.clear();
		mEndPoints.clear();
		mStartPoints.add(new NaviLatLng(start.getLat(), start.getLon()));
		mEndPoints.add(new NaviLatLng(end.getLat(), end.getLon()));
		drivingMode = getDriveMode();
		// Starts as failure: calculateDriveRoute returning false leaves 1, and returning true
		// turns it into 2.
		int code = CALCULATEERROR;
		boolean calculateSuccess = false;
		// mStartPointMethod stays BY_MY_POSITION in this class, so the driving branch is taken;
		// any other value would return CALCULATEERROR without sending a request.
		switch (mStartPointMethod) {
		case BY_MY_POSITION:
			calculateSuccess = mAmapNavi.calculateDriveRoute(mStartPoints, mEndPoints, mWayPoints, drivingMode);
			if (calculateSuccess) {
				code = CALCULATESUCCESS;
			}
			break;
		default:
			break;
		}
		ReleaseManager.printLog("drive_code:", String.valueOf(code));
		return code;
	}

	/**
	 * 如果选择步行，计算步行出行路线
	 * 
	 * @param context
	 * @param start
	 * @param end
	 * @return
	 */
	public int calculateWalkRoute(Context context, LocationInfo start, LocationInfo end) {
		mLoadingProgress = new LoadingProgress(context, "");
		mLoadingProgress.showProgressDialog();
		mContext = context;
		boolean isCalculateSuccess = false;
		// The shared start and end fields are overwritten in place, so each call replaces the
		// previous walk points.
		mStartPoint.setLatitude(start.getLat());
		mStartPoint.setLongitude(start.getLon());
		mEndPoint.setLatitude(end.getLat());
		mEndPoint.setLongitude(end.getLon());
		isCalculateSuccess = mAmapNavi.calculateWalkRoute(mStartPoint, mEndPoint);
		// Returns 2 when AMapNavi accepts the walk request and 1 otherwise, the same codes as the
		// driving path.
		if (isCalculateSuccess) {
			return CALCULATESUCCESS;
		}
		return CALCULATEERROR;
	}

	private int getDriveMode() {
		// Always the default driving strategy.
		int drivingMode = AMapNavi.DrivingDefault;
		// 这里可以选择驾车的模式
		return drivingMode;
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onGetNavigationText(int type, String text) {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onCalculateRouteSuccess() {
		// mContext is the one saved by the last calculate call, so that call must come before this
		// callback.
		mLoadingProgress.progressDismiss();
		Intent intent = new Intent();
		intent.setClass(mContext, NaviRouteActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		mLoadingProgress.progressDismiss();
		// The numeric code is appended to the message; for example, errorInfo 3 shows the text
		// followed by "3".
		NotificationUtil.showNotification("路径规划出错" + String.valueOf(errorInfo));
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onArrivedWayPoint(int wayID) {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviinfo) {
	}

}
