/*
 * Shows a fixed About Us screen with three active parts: a back button that closes the activity, a
 * web address shown as a tappable link, and a phone number that opens the dialer when tapped.
 * Everything is wired in onCreate through init, which finds the views first and then attaches
 * listeners to them.
 */
package com.example.youshi.ui.personal;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.ui.MyBaseActivity;

public class AboutUsActivity extends MyBaseActivity{
	private Button mLeftBtn;
	private TextView mTitleTv;
	private TextView mTelTv;
	private TextView mHtmlTv;//链接跳转
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.activity_about_us);
		init();
        super.onCreate(savedInstanceState);
    }
	
	/**
	 * 初始化数据
	 */
	private void init() {
		// initObject has nothing to set up here. initView must run before initListen, because the
		// listeners are attached to the views that initView looks up.
		initObject();
		initView();
		initListen();
	}
	
	/**
	 * 初始化数据
	 */
	private void initObject() {
		
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		mLeftBtn = (Button) findViewById(R.id.btn_left);
		mLeftBtn.setVisibility(Button.VISIBLE);
		mTitleTv = (TextView) findViewById(R.id.tv_middle);
		mTitleTv.setText("关于我们");
		mTitleTv.setVisibility(TextView.VISIBLE);
		mTelTv = (TextView) findViewById(R.id.my_telephone);
		mHtmlTv = (TextView) findViewById(R.id.more_about_address);
		mHtmlTv = (TextView) findViewById(R.id.more_about_address);
		
		SpannableString sp = new SpannableString("http://www.vendors.example");
		URLSpan httpSpan = new URLSpan("http://www.vendors.example");
		// End index 26 is the full length of the address string (7 + 4 + 8 + 7 characters), so the
		// URL span makes the whole text open that address.
		sp.setSpan(httpSpan, 0, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);// 得到一个前景色的span
		sp.setSpan(colorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 为setSpan设置Flags
		mHtmlTv.setText(sp);
		mHtmlTv.setMovementMethod(LinkMovementMethod.getInstance()); // 千万不能少了这句,否则点击不能跳转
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
		mTelTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        // The number is read from the view's text at tap time, so whatever the layout
		        // shows becomes the tel: URI. ACTION_DIAL only opens the dialer with that number
		        // filled in; it does not place the call.
		        Uri uri = Uri.parse(String.format("tel:%s", mTelTv.getText().toString()));
		        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, uri);
		        startActivity(phoneIntent);
			}
		});
	}
}
