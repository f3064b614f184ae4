/*
 * Shows a route that AMapNavi has already calculated. initWork reads the current path from the
 * shared AMapNavi instance and writes its start, end and total length into three rows. The left
 * button of the title bar closes the screen. Nothing is calculated here.
 */
package com.example.youshi.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.example.youshi.R;

/**
 * 显示 AMapNavi 计算出的路线：起点、终点和全程长度
 */
public class NaviRouteActivity extends Activity {
	private Button mLeftBtn;
	private TextView mTitleTv;
	private TextView mStartTv;
	private TextView mEndTv;
	private TextView mLengthTv;
	private AMapNavi mAmapNavi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navi_route);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		initObject();
		initView();
		initListen();
		initWork();
	}

	/**
	 * 初始化数据
	 */
	private void initObject() {
		// getInstance returns the navigation object that holds the last calculated path, so this
		// screen reads the route and does not request one.
		mAmapNavi = AMapNavi.getInstance(this);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mLeftBtn = (Button) findViewById(R.id.btn_left);
		mLeftBtn.setVisibility(Button.VISIBLE);
		mTitleTv = (TextView) findViewById(R.id.tv_middle);
		mTitleTv.setText("路线");
		mTitleTv.setVisibility(TextView.VISIBLE);
		mStartTv = (TextView) findViewById(R.id.tv_route_start);
		mEndTv = (TextView) findViewById(R.id.tv_route_end);
		mLengthTv = (TextView) findViewById(R.id.tv_route_length);
	}

	/**
	 * 初始化监听
	 */
	private void initListen() {
		mLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 显示计算好的路线
	 */
	private void initWork() {
		AMapNaviPath naviPath = mAmapNavi.getNaviPath();
		// Opened only after onCalculateRouteSuccess, so a path is there; without one the rows stay
		// empty.
		if (naviPath == null) {
			return;
		}
		mStartTv.setText("起点：" + pointText(naviPath.getStartPoint()));
		mEndTv.setText("终点：" + pointText(naviPath.getEndPoint()));
		// getAllLength is shown as the whole route length in meters, matching the 米 label.
		mLengthTv.setText("全程：" + naviPath.getAllLength() + "米");
	}

	private String pointText(NaviLatLng point) {
		// Latitude first, then longitude, each with six decimals: 31.2 and 121.5 become
		// "31.200000, 121.500000".
		return String.format("%.6f, %.6f", point.getLatitude(), point.getLongitude());
	}
}
