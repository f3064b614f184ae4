/*
 * Shows a company's details as labelled rows, with a map marker at its location. The company
 * arrives either as a serialized object in the arguments or only as an id. onCreateView finds the
 * views, then init sets up objects and the phone click handler and calls initWork. initWork either
 * renders at once or fetches the company by id on a background thread and renders in the success
 * callback. afterView fills each row, hides rows whose value is null or empty, and places the
 * marker when the map is available, while the MapView is fed the fragment's lifecycle calls.
 */
package com.example.youshi.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Company;
import com.example.youshi.manager.ReleaseManager;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetCompanyFromIdRes;
import com.example.youshi.util.Utils;

/**
 * 公司信息 Fragment
 */
@SuppressLint("NewApi")
public class CompanyInformationFragment extends CommonFragment implements
		LocationSource {
	public View v;
	public Company mCompany;
	public Activity mContext;
	private MapView mapView;
	private AMap aMap = null;
	public TextView mCompanyTv;
	public TextView mContentTv;
	public TextView mContactTv;
	public TextView mTelTv;
	public TextView mWebSiteTv;
	public TextView mEmailTv;
	public TextView mAddrTv;
	public LinearLayout linear_tel;
	public LinearLayout mWebSiteLl;
	public LinearLayout mEmailLl;
	/**
	 * Zoom level the camera animates to when centering on the company.
	 */
	private float mZoom = 14;
	public int mCompanyId;
	private MarkerOptions markerOptions;
	private Marker restaurantMarker;
	public ThreadManager mThreadManager;
	private LatLng companyLocation;
	// 0:公司Linear,
	// 1:公司简介Linear,
	// 2:联系人Linear,
	// 3:TEL Linear,
	// 4:公司网站Linear
	// 5:电子邮件Linear,
	// 6:地址Linear,
	private int[] mRowIds = new int[] { R.id.L1, R.id.L2, R.id.L3, R.id.linear_tel,
			R.id.L5, R.id.L6, R.id.L7 };
	// 与mRowIds对应的Image
	private int[] mIconIds = new int[] { R.id.I1, R.id.I2, R.id.I3, R.id.I4, R.id.I5,
			R.id.I6, R.id.I7 };

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// If "company" is absent, mCompany stays null and initWork loads the company by id. getInt
		// returns 0 when "company_id" is missing.
		mCompany = (Company) args.getSerializable("company");
		mCompanyId = args.getInt("company_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_company_information, container,
				false);

		mapView = (MapView) v.findViewById(R.id.map);
		// The map view must get onCreate with the saved state before use. The lifecycle overrides
		// below forward onResume, onPause, onSaveInstanceState and onDestroy.
		mapView.onCreate(savedInstanceState);

		mCompanyTv = (TextView) v.findViewById(R.id.tv_company);
		mContentTv = (TextView) v.findViewById(R.id.tv_content);
		mContactTv = (TextView) v.findViewById(R.id.tv_contact);
		mTelTv = (TextView) v.findViewById(R.id.tv_tel);
		mWebSiteTv = (TextView) v.findViewById(R.id.tv_website);
		mEmailTv = (TextView) v.findViewById(R.id.tv_email);
		mAddrTv = (TextView) v.findViewById(R.id.tv_address);

		mWebSiteLl = (LinearLayout) v.findViewById(R.id.ll_website);
		mEmailLl = (LinearLayout) v.findViewById(R.id.ll_email);
		linear_tel = (LinearLayout) v.findViewById(R.id.linear_tel);

		// init runs after every view lookup above, because afterView and the click listener read
		// these fields.
		init();

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Order matters: initObject creates the thread manager and context that initWork uses, and
	 * initWork comes last because it may render straight away.
	 */
	public void init() {
		initObject();
		initView();
		initListen();
		initWork();
	}

	public void initObject() {
		mThreadManager = new ThreadManager();
		mContext = getActivity();
	}

	public void initView() {

	}

	public void initListen() {
		mTelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dial URI is built from the phone text as shown, so "12345" becomes
				// "tel:12345". ACTION_DIAL opens the dialer with that number without placing the
				// call.
				Uri data = Uri.parse(String.format("tel:%s", mTelTv.getText()
						.toString()));
				Intent intent = new Intent(Intent.ACTION_DIAL, data);
				startActivity(intent);
			}
		});
	}

	public View getView(int id) {
		return v.findViewById(id);
	}

	/**
	 * index must be 0 to 6. mRowIds and mIconIds are parallel, so both arrays must keep seven
	 * entries in the same order.
	 */
	public void setViewVisibleOrGone(int index, int vOrg) {
		getView(mRowIds[index]).setVisibility(vOrg);
		getView(mIconIds[index]).setVisibility(vOrg);
	}

	public void afterView() {
		// Needs mCompany to be non-null. The location is stored before setUpMap, which reads it
		// for the camera and the marker.
		companyLocation = new LatLng(mCompany.getLat(), mCompany.getLon());

		// aMap comes from mapView.getMap in initWork, which always runs before this method.
		if (aMap != null) {
			ReleaseManager.printLog("mCompany_fragment_setUpMap");
			setUpMap();
		}
		if (mCompany.getName() != null && !"".equals(mCompany.getName())) {
			setViewVisibleOrGone(0, View.VISIBLE);
			mCompanyTv.setText(mCompany.getName());
		} else {
			setViewVisibleOrGone(0, View.GONE);
		}

		if (mCompany.getIntro() != null && !"".equals(mCompany.getIntro())) {
			setViewVisibleOrGone(1, View.VISIBLE);
			mContentTv.setText(mCompany.getIntro());
		} else {
			setViewVisibleOrGone(1, View.GONE);
		}

		if (mCompany.getContactor() != null
				&& !"".equals(mCompany.getContactor())) {
			setViewVisibleOrGone(2, View.VISIBLE);
			mContactTv.setText(mCompany.getContactor());
		} else {
			setViewVisibleOrGone(2, View.GONE);
		}

		// The phone row is linear_tel, the same view as mRowIds[3]. Only the row is hidden, not its
		// icon I4.
		if (mCompany.getTel() != null && !"".equals(mCompany.getTel())) {
			mTelTv.setText(mCompany.getTel());
		} else {
			linear_tel.setVisibility(View.GONE);
		}
		// The website and email rows use their own LinearLayouts and Utils.IsEmptyString rather
		// than the row-id arrays.
		if (Utils.IsEmptyString(mCompany.getWebsite())) {
			mWebSiteLl.setVisibility(View.GONE);
		} else {
			mWebSiteLl.setVisibility(View.VISIBLE);

			mWebSiteTv.setText(mCompany.getWebsite());
		}
		if (Utils.IsEmptyString(mCompany.getEmail())) {
			mEmailLl.setVisibility(View.GONE);
		} else {
			mEmailLl.setVisibility(View.VISIBLE);

			mEmailTv.setText(mCompany.getEmail());
		}
		if (mCompany.getAddr() != null && !"".equals(mCompany.getAddr())) {
			setViewVisibleOrGone(6, View.VISIBLE);
			mAddrTv.setText(mCompany.getAddr());
		} else {
			setViewVisibleOrGone(6, View.GONE);
		}
		// Runs after the plain website text above, so a non-empty website ends up as a blue
		// URLSpan link. LinkMovementMethod is what lets a tap on that span open the link. Row
		// index 4 is R.id.L5.
		if (mCompany.website != null && !"".equals(mCompany.website)) {
			setViewVisibleOrGone(4, View.VISIBLE);
			SpannableString sp = new SpannableString(mCompany.website);
			sp.setSpan(new URLSpan(mCompany.website), 0,
					mCompany.website.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(Color.BLUE), 0,
					mCompany.website.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mWebSiteTv.setText(sp);
			mWebSiteTv.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			setViewVisibleOrGone(4, View.GONE);
		}
	}

	public void initWork() {
		// Fetched before either branch so afterView can test it in both the immediate path and the
		// callback path.
		aMap = mapView.getMap();

		if (mCompany != null) {
			ReleaseManager.printLog("mCompany_fragment");
			afterView();
		} else {

			mThreadManager.startMultThread(mContext,
					new ThreadManager.ResultListen() {

						@Override
						public MyHttpResponse onThreadRunning() {
							return YouShiApplication.getInstance()
									.getHttpApi()
									.getCompanyDetailFromCompanyId(mCompanyId);
						}

						@Override
						public void returnSuccess(MyHttpResponse pHttpResponse) {
							// Expects the response object to be a GetCompanyFromIdRes for this
							// request. Error and null results leave the layout as inflated.
							GetCompanyFromIdRes mGetCompanyFromIdRes = (GetCompanyFromIdRes) pHttpResponse.retObject;

							mCompany = mGetCompanyFromIdRes.mCompany;
							afterView();
						}

						@Override
						public void returnError(MyHttpResponse pHttpResponse) {

						}

						@Override
						public void returnNull() {

						}
					});
		}

	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		ReleaseManager.printLog("setUpMap");
		// This fragment is registered as the map's location source before the location layer is
		// turned on.
		aMap.setLocationSource(CompanyInformationFragment.this);// 设置定位监听
		aMap.setMyLocationEnabled(true);// 打开定位图层
		UiSettings localUiSettings = aMap.getUiSettings();
		localUiSettings.setRotateGesturesEnabled(false);
		localUiSettings.setTiltGesturesEnabled(false);
		localUiSettings.setCompassEnabled(true);
		localUiSettings.setZoomControlsEnabled(true);
		localUiSettings.setMyLocationButtonEnabled(false);// 不显示默认的定位按钮

		// 移动到公司的位置
		ReleaseManager.printLog("lat", String.valueOf(companyLocation.latitude));
		ReleaseManager.printLog("lon", String.valueOf(companyLocation.longitude));
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(companyLocation,
				mZoom));
		// Anchor (0.5, 1.0) puts the bottom centre of the icon on the company position, so the
		// marker's tip points at it. The icon is the marker layout showing the company name,
		// rendered to a bitmap.
		markerOptions = new MarkerOptions()
				.anchor(0.5f, 1.0f) // 设置图标位置
				.position(companyLocation).title("restaurant")
				.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(
						mCompany.getName(), ""))))// 设置图标
				.draggable(false);// 设置图标是否可以拖动

		restaurantMarker = aMap.addMarker(markerOptions);
	}

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {

	}

	@Override
	public void deactivate() {

	}

	/**
	 * 将view转化为图像
	 */
	public Bitmap getViewBitmap(View view) {
		// UNSPECIFIED specs let the view take its natural size. Laying it out at the origin with
		// that size is needed before the drawing cache holds anything to capture.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	/**
	 * 获取view,并且设置标题
	 */
	public View getView(String title, String descript) {
		// Inflated with no parent, so the view stays detached and exists only to be drawn into the
		// marker bitmap.
		View view = this.getActivity().getLayoutInflater()
				.inflate(R.layout.marker, null);
		TextView text_title = (TextView) view.findViewById(R.id.marker_title);
		text_title.setText(title);
		return view;
	}
}
