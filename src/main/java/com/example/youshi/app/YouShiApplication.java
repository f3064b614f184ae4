/*
 * Holds process-wide state for the app: static screen, user, location and ad fields that other
 * classes read directly, plus one shared thread pool and one HttpApi reached through getInstance.
 * onCreate sets these up once per process, starts helper singletons and then Universal Image
 * Loader, whose default display options must be built before its configuration.
 */
package com.example.youshi.app;

import android.app.Application;
import android.graphics.Bitmap;

import com.example.youshi.R;
import com.example.youshi.bean.Ad;
import com.example.youshi.bean.LocationInfo;
import com.example.youshi.bean.UserInfo;
import com.example.youshi.net.HttpApi;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.example.youshi.util.GlobalExceptionManager;
import com.example.youshi.util.LocationManager;
import com.example.youshi.util.LocationNavManager;
import com.example.youshi.util.NotificationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YouShiApplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null if read before the framework has created the
	 * Application.
	 */
	private static YouShiApplication APP;
	
	public static String basicImageUrl;
	public static final String TAG = "YouShiApplication";
	public static List<Ad> globalAdList; // 启动页广告
	/**
	 * Reset to false in onCreate, so each process starts with the ad window marked as not shown.
	 */
	public static boolean openGlobalAd = false; // 阖否打开了启动页广告窗口
	public static File cacheDir;
	public static int SCREEN_WIDTH;// 屏幕宽度
	public static int SCREEN_HEIGHT;// 屏幕高度
	public static int SCREEN_TAB_BOTTOM_HEIGHT;// 地步标签页的高度
	public static UserInfo mUseInfo;
	public static LocationInfo mLocationInfo;
	public static int topDeleteScore; // 从底部标签页，跳转到某个tab时，决定顶部删除多少高度
	

	private HttpApi mHttpApi;
	private GlobalExceptionManager mGlobalExceptionManager;
	private ExecutorService mExecutors;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions defaultOptions;

	public static YouShiApplication getInstance() {
		return APP;
	}

	/**
	 * Universal Image Loader 配置
	 */
	public void initImageLoader() {

		File cacheDirImageLoader = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(),
				"YouShi/UniversalImageLoader/Cache");

		imageLoader = ImageLoader.getInstance();

		// Must run before the builder below, which passes defaultOptions into the configuration;
		// on a first start the field would otherwise still be null there.
		initDisplayOption();
		// 1 Load images in a background thread
		// 2 Cache scaled images in memory and on disc
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 2
																				// Mb
				.discCache(new UnlimitedDiscCache(cacheDirImageLoader)) // 自定义缓存路径
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.defaultDisplayImageOptions(defaultOptions).build();

		// Decoded images are capped at 480x800 in memory; at 768,000 bytes each in RGB_565, the 2
		// MB frequency-limited cache (2,097,152 bytes) holds two such full-size bitmaps, while the
		// disc cache under the own cache directory has no size limit.
		imageLoader.init(config);
	}

	/**
	 * Images with an empty URI or a failed load show default_pic; RGB_565 uses 2 bytes per pixel
	 * instead of the 4 of ARGB_8888.
	 */
	public void initDisplayOption() {
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// APP is set before the helper inits below, so any of them that call getInstance see this
		// object.
		APP = this;
		
		cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(),
				"YouShi");
		
		
		openGlobalAd = false;
		globalAdList = new ArrayList<Ad>();
		
		mLocationInfo = new LocationInfo();
		mUseInfo = new UserInfo();
		
		LocationManager.getInstance().init();
		LocationNavManager.getInstance().init();
		NotificationUtil.init(this);
		// A cached pool creates threads on demand and reuses idle ones; AppUpdateManage and
		// ThreadManager submit their background work here.
		mExecutors = Executors.newCachedThreadPool();
		mHttpApi = new HttpApi();

		initImageLoader();

		GlobalExceptionManager.getInstance().init(this);
	}

	public ExecutorService getExecutors() {
		return mExecutors;
	}
	

	public HttpApi getHttpApi() {
		return mHttpApi;
	}
}
