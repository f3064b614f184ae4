/*
 * Reads and writes app settings in the private SharedPreferences file "YouShi". Every setter puts
 * one key on the editor made in the constructor and commits at once. Every getter reads the same
 * key and falls back to a fixed default when it was never written. Lists and single objects are
 * stored as Gson JSON strings and parsed back with a TypeToken of the same type. The location
 * getter also writes into the shared YouShiApplication.mLocationInfo, and saving the user also
 * hands it to Utils.
 */
package com.example.youshi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Ad;
import com.example.youshi.bean.Advertisement;
import com.example.youshi.bean.LocationInfo;
import com.example.youshi.bean.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PreferencesUtils {
	private final static String PREFERENCE_NAME = "YouShi";
	/**
	 * These strings are the stored key names; changing one leaves values already saved under the
	 * old name unreadable.
	 */
	private final String FIRST_USED = "isFistUse";
	private final String GlobalAdList="global_ad_list";
	private final String HostAdList="host_ad_list";
	private final String CompanyAdList="company_ad_list";
	private final String AdList="advertisementList";
	private final String ADDRESS = "address";
	private final String CITY = "city";
	private final String LATITUDE = "latitude";
	private final String LONGITUDE = "longitude";
	private final String SHOW_GPS_DIALOG = "show_gps_dialog";
	private final String ORDER_NUMBER = "order_number";
	private final String ORDER_STATUS = "order_status";
	private final String TABLE_ID = "table_id";
	private final String RESTAURANT_ID = "restaurant_id";
	private final String USER_INFO = "use_info";
	private final String UPDATE_TIME="update_tips_time";
	private final String VERIFY_ORDER_TIME ="verify_order_time";
	private final String CONTACT_TIP = "contact_tip";
	private final String SYSTEM_TIP = "system_tip";
	private final String SYSTEM_HAS_READ = "system_has_read";
	private final String WHICHPICTURE="Whichpicture";
	private final String GlobalAd="global_ad";
	private final String IsOpenGlobalAd="IsOpenGlobalAd";
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Context context;
	
	public PreferencesUtils(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// One editor is kept and reused by all setters; commit writes synchronously on the calling
		// thread, and its boolean result is ignored.
		editor = preferences.edit();
	}

	/**
	 * 设置是否显示GPS定位的dialog
	 * @param show
	 */
	public void setGpsDialogConfig(boolean show) {
		editor.putBoolean(SHOW_GPS_DIALOG, show);
		editor.commit();
	}

	/**
	 * 是否显示GPS定位的dialog
	 * @return
	 */
	public boolean isGpsDialogShow(){
		// Defaults to true, so the dialog shows until false is saved.
		return preferences.getBoolean(SHOW_GPS_DIALOG, true);
	}
	
	/**
	 * 设置订单号
	 * @param orderNumber
	 */
	public void setOrderNumber(long orderNumber){
		editor.putLong(ORDER_NUMBER, orderNumber);
		editor.commit();
	}
	
	/**
	 * 取出订单号
	 * @return
	 */
	public long getOrderNumber(){
		// 0 means no order number was saved.
		return preferences.getLong(ORDER_NUMBER, 0);
	}
	
	/**
	 * 默认展示第几张
	 * @param showWhichPicture
	 */
	public void setWHICHPICTURE(int showWhichPicture){
		editor.putInt(WHICHPICTURE, showWhichPicture);
		editor.commit();
	}
	
	/**
	 * 默认展示第几张
	 * @return
	 */
	public int getWHICHPICTURE(){
		// -1 means no picture index was saved.
		return preferences.getInt(WHICHPICTURE, -1);
	}

	public void setUpdateTime(long updateTipTime){
		editor.putLong(UPDATE_TIME, updateTipTime);
		editor.commit();
		
	}

	public long getUpdateTime(){
		return preferences.getLong(UPDATE_TIME, 0);
	}
	
	/**
	 * 设置一键提醒时间间隔
	 * @param verifyOrderTime
	 */
	public void setVerifyOrderTm(int verifyOrderTime){
		editor.putInt(VERIFY_ORDER_TIME, verifyOrderTime);
		editor.commit();
		
	}
	
	/**
	 * 获取一键提醒时间间隔
	 * @return
	 */
	public int getVerifyOrderTm(){
		// Falls back to 10 when no interval was saved.
		return preferences.getInt(VERIFY_ORDER_TIME, 10);
	}
	
	/**
	 * 设置桌号
	 * @param tableId
	 */
	public void setTableId(String tableId){
		editor.putString(TABLE_ID, tableId);
		editor.commit();
	}
	
	/**
	 * 取出桌号
	 * @return
	 */
	public String getTableId(){
		// Empty string when no table id was saved.
		return preferences.getString(TABLE_ID, "");
	}
	
	/**
	 * 保存对应的餐厅id
	 * @param restaurantId
	 */
	public void setRestaurantId(String restaurantId){
		editor.putString(RESTAURANT_ID, restaurantId);
		editor.commit();
	}
	
	/**
	 * 返回对应的餐厅id
	 * @return
	 */
	public String getRestaurantId(){
		return preferences.getString(RESTAURANT_ID, "");
	}
	
	/**
	 * 保存订单状态
	 * 
	 * @param orderStatus
	 */
	public void setOrderStatus(int orderStatus) {
		editor.putInt(ORDER_STATUS, orderStatus);
		editor.commit();
	}
	
	/**
	 * 获取订单状态
	 * @return
	 */
	public int getOrderStatus() {
		return preferences.getInt(ORDER_STATUS, 0);
	}

	/**
	 * 标记app已经使用过
	 */
	public void setFirstUsed(){
		// Stored as 1; getFirstUsed returns 0 until this runs, so callers can compare against 1.
		editor.putInt(FIRST_USED, 1);
		editor.commit();
	}

	public int getFirstUsed() {
		return preferences.getInt(FIRST_USED, 0);
	}
	

	/**
	 * 保存位置信息
	 * @param locationInfo
	 */
	public void setLocation(LocationInfo locationInfo) {
		if (locationInfo!= null) {
			// Coordinates are narrowed to float, which keeps about seven significant digits:
			// 31.2304123 comes back near 31.230412.
			editor.putFloat(LATITUDE, (float) locationInfo.getLat());
			editor.putFloat(LONGITUDE, (float) locationInfo.getLon());
			editor.commit();
		}
	}
	
	/**
	 * 获取位置信息
	 * @return
	 */
	public LocationInfo getLocation(){
		String address = preferences.getString(ADDRESS, "");
		String city = preferences.getString(CITY, "");
		// Read back as float and widened to double; an unsaved key gives 0.
		double latitude = preferences.getFloat(LATITUDE, 0);
		double longitude = preferences.getFloat(LONGITUDE, 0);
		// The shared info is overwritten before the check, so with nothing saved it ends up
		// holding 0, 0 even though null is returned.
		YouShiApplication.mLocationInfo.setLat(latitude);
		YouShiApplication.mLocationInfo.setLon(longitude);
		// Either coordinate equal to 0 counts as no saved location.
		if (latitude == 0 || longitude == 0) {
			return null;
		}
		// Returns the shared application object itself, so changes made by the caller reach every
		// other user of it.
		return YouShiApplication.mLocationInfo;
	}
	/**
	 * 保存广告列表
	 * @param advertisementlist
	 */
	public void setAdList(List<Advertisement> advertisementlist) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
		// rebuild Advertisement items rather than plain maps.
		Type  type = new TypeToken<List<Advertisement>>() {}.getType();
		String json = gson.toJson(advertisementlist,type);
		editor.putString(AdList, json);
		editor.commit();
	}
	
	/**
	 * 获取广告信息
	 * @return
	 */
	public List<Advertisement> getAdList(){
		Gson gson = new Gson();
		Type type = new TypeToken<List<Advertisement>>() {}.getType();
		// An absent key yields "", for which Gson returns null, so callers get null rather than an
		// empty list before anything is saved.
		return gson.fromJson(preferences.getString(AdList, ""), type);
	}
	/**
	 * 保存平台广告列表
	 * @param ads
	 */
	public void setGlobalAdList(List<Ad> ads) {
		Gson gson = new Gson();
		Type  type = new TypeToken<List<Ad>>() {}.getType();
		String json = gson.toJson(ads,type);
		editor.putString(GlobalAdList, json);
		editor.commit();
	}
	
	/**
	 * 获取平台广告列表信息
	 * @return
	 */
	public List<Ad> getGlobalAdList(){
		Gson gson = new Gson();
		Type type = new TypeToken<List<Ad>>() {}.getType();
		return gson.fromJson(preferences.getString(GlobalAdList, ""), type);
	}
	
	/**
	 * 保存平台广告
	 * @param ads
	 */
	public void setGlobalAd(Ad ads) {
		Gson gson = new Gson();
		// Same JSON pattern for a single Ad; getGlobalAd returns null while nothing is stored.
		Type  type = new TypeToken<Ad>() {}.getType();
		String json = gson.toJson(ads,type);
		editor.putString(GlobalAd, json);
		editor.commit();
	}
	
	/**
	 * 获取平台广告信息
	 * @return
	 */
	public Ad getGlobalAd(){
		Gson gson = new Gson();
		Type type = new TypeToken<Ad>() {}.getType();
		return gson.fromJson(preferences.getString(GlobalAd, ""), type);
	}
	
	public void setIsOpenGlobalAd(int flag) {
		editor.putInt(IsOpenGlobalAd, flag);
		editor.commit();
	}
	
	public int getIsOpenGlobalAd(){
		// The flag defaults to 0 when never set.
		return preferences.getInt(IsOpenGlobalAd, 0);
	}
	
	/**
	 * 保存入驻商家的广告列表
	 * @param ads
	 */
	public void setHostAdList(List<Ad> ads) {
		Gson gson = new Gson();
		Type  type = new TypeToken<List<Ad>>() {}.getType();
		String json = gson.toJson(ads,type);
		editor.putString(HostAdList, json);
		editor.commit();
	}
	
	/**
	 * 获取入驻商家的广告列表信息
	 * @return
	 */
	public List<Ad> getHostAdList(){
		Gson gson = new Gson();
		Type type = new TypeToken<List<Ad>>() {}.getType();
		return gson.fromJson(preferences.getString(HostAdList, ""), type);
	}
	
	
	/**
	 * 保存企业广告列表
	 * @param ads
	 */
	public void setCompanyAdList(List<Ad> ads) {
		Gson gson = new Gson();
		Type  type = new TypeToken<List<Ad>>() {}.getType();
		String json = gson.toJson(ads,type);
		editor.putString(CompanyAdList, json);
		editor.commit();
	}
	
	/**
	 * 获取企业广告列表信息
	 * @return
	 */
	public List<Ad> getCompanyAdList(){
		Gson gson = new Gson();
		Type type = new TypeToken<List<Ad>>() {}.getType();
		return gson.fromJson(preferences.getString(CompanyAdList, ""), type);
	}

	/**
	 * 保存用户信息
	 * @param pUseInfo
	 */
	public void setUseInfo(UserInfo pUseInfo) {
		Gson gson = new Gson();
		Type  type = new TypeToken<UserInfo>() {}.getType();
		// A null user is written as the JSON text null, which reads back as null.
		String json = gson.toJson(pUseInfo,type);
		editor.putString(USER_INFO, json);
		editor.commit();
		// The launch reads the stored user through Utils.getUseInfo.
		Utils.setUseInfo(pUseInfo);
	}
	
	/**
	 * 获取用户信息
	 * @return
	 */
	public UserInfo getUseInfo(){
		Gson gson = new Gson();
		Type type = new TypeToken<UserInfo>() {}.getType();
		return gson.fromJson(preferences.getString(USER_INFO, ""), type);
	}
	
	/**
	 * 是否提示应该联系商家?0初始值，1已提醒
	 * @param contactTip
	 */
	public void setContactTip(int contactTip) {
		editor.putInt(CONTACT_TIP, contactTip);
		editor.commit();
	}
	
	public int getContactTip(){
		// Per the setter's note, 0 is the initial value and 1 means the reminder was shown.
		return preferences.getInt(CONTACT_TIP, 0);
	}
	
	/**
	 * 保存系统提示标记
	 * @param systemTip
	 */
	public void setSystemTip(int systemTip) {
		editor.putInt(SYSTEM_TIP, systemTip);
		editor.commit();
	}
	
	public int getSystemTip(){
		// Defaults to 0 when never set.
		return preferences.getInt(SYSTEM_TIP, 0);
	}

}
