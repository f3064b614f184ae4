/*
 * Shows the page named by the "mUrl" extra, with an optional "title", in a WebView with back,
 * forward and refresh buttons. setViewComponent reads the extras, finds the views, configures the
 * WebView, then wires clicks, in that order, because each step uses what the previous one set.
 * Links ending in ".apk" go to another app through ACTION_VIEW; all other links load in place.
 * updateView keeps the back/forward buttons matched to the WebView history after each navigation
 * and when a load reaches 100%.
 */
package com.example.youshi.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.example.youshi.R;

public class AdversementWebActivity extends Activity {
	private TextView mTitleView;
	private Button mBackBtn;
	private WebView mWebView;
	private Button mBackGoBtn;
	private  Button mForwardBtn;
	private Button mRefreshBtn;
	
	/**Url*/
	private String mUrl;
	/**标题*/
	private String mTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adversement_web);
		setViewComponent();
	}
	
	/**
	 * 初始化数据
	 */
	public void setViewComponent()
	{
		getIntentMessage();
		initView();
		initObject();
		initListener();
	}
	
	/**
	 * 获取Intent初始化的数据
	 */
	public void getIntentMessage()
	{
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws.
		mUrl = getIntent().getExtras().getString("mUrl");
		mTitle = getIntent().getExtras().getString("title");
	}
	
	/**
	 * 初始化控件
	 */
	public void initView()
	{
		mTitleView = (TextView)findViewById(R.id.tv_title);
		mBackBtn = (Button)findViewById(R.id.back_btn);
		mWebView = (WebView)findViewById(R.id.wv_activity);
		mBackGoBtn = (Button)findViewById(R.id.btn_go_back);
		mForwardBtn = (Button)findViewById(R.id.btn_forward);
		mRefreshBtn = (Button)findViewById(R.id.btn_refresh);
		// Both buttons start disabled because a fresh WebView has no history; updateView enables
		// them later.
		mBackGoBtn.setEnabled(false);
		mForwardBtn.setEnabled(false);
	}
	
	/**
	 * 初始化参数
	 */
	public void  initObject()
	{
		// An empty or missing title leaves the layout's default text in place.
		if(mTitle != null && !"".equals(mTitle))
		{
			mTitleView.setText(mTitle);
		}
		mWebView.loadUrl(mUrl);
		//获取webSetting对象
		WebSettings webSettings = mWebView.getSettings();
	    mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    mWebView.setHorizontalScrollBarEnabled(false);
	    webSettings.setSupportZoom(true);        //支持缩放
	    webSettings.setBuiltInZoomControls(true);
	    mWebView.setInitialScale(70);//默认的缩放级别
	    mWebView.setHorizontalScrollbarOverlay(true);
	    //设置JavaScript是否可用
	    webSettings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL whose text ends in ".apk" is handed to whatever app handles the URI, and
				// the WebView stays on its current page.
				if(url.endsWith(".apk"))
				{
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}else
				{
					view.loadUrl(url);
					// History may not include the new page yet at this point; the load-complete
					// callback calls updateView again to correct the buttons.
					updateView();
				}
				// Returning true stops the WebView's default handling, which is why the else
				// branch loads the URL itself.
				return true;
			}
			
		});
		
		//自定义WebChromeClient对象
		mWebView.setWebChromeClient(new WebChromeClient(){
			/**
			 * 加载完成时更新按钮状态并隐藏进度提示
			 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					updateView();
					
					// The progress label is hidden after the first completed load and is never
					// shown again.
					findViewById(R.id.tv_progress).setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	
	/**
	 * 设置监听器
	 */
	public void initListener()
	{
		mBackBtn.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				finish();
			}
		} );
		
		mBackGoBtn.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				mWebView.goBack();
				updateView();
			}
			
		});
		
		mForwardBtn.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				mWebView.goForward();
				updateView();
			}	
		});
		
		mRefreshBtn.setOnClickListener(  new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Refresh always reloads the URL passed in the intent, not the page currently
				// shown.
				mWebView.loadUrl(mUrl);
				updateView();
			}
			
		});
	}
	
	/**
	 * 更新WebVIew视图
	 */
	public void updateView() {
		if (mWebView.canGoBack()) {
			mBackGoBtn.setEnabled(true);
		} else {
			mBackGoBtn.setEnabled(false);
		}
		if( mWebView.canGoForward() )
		{
			mForwardBtn.setEnabled(true);
		}
		else
		{
			mForwardBtn.setEnabled(false);
		}
	}
}
