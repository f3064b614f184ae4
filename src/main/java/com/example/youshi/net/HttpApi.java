/*
 * Wraps each server action behind one blocking method that returns a MyHttpResponse. Each method
 * builds a request object from its arguments and posts that object's parameter list through one
 * shared MyHttpClient to http_url plus an action name. The matching response object then parses
 * the reply text, and its return code and the object itself are copied into the MyHttpResponse.
 * Any exception in that chain makes the method return null instead, so callers check for null
 * before reading retCode. Passwords go through Utils.getMd5 before they are sent, and image upload
 * is the one path that skips this pattern and returns raw reply text.
 */
package com.example.youshi.net;

import com.example.youshi.manager.ReleaseManager;
import com.example.youshi.net.httpReq.CompanySearchReq;
import com.example.youshi.net.httpReq.CompleteUseInfoReq;
import com.example.youshi.net.httpReq.DeleteMessageReq;
import com.example.youshi.net.httpReq.DoFavMessageReq;
import com.example.youshi.net.httpReq.FeedBackReq;
import com.example.youshi.net.httpReq.GetAllMessageReq;
import com.example.youshi.net.httpReq.GetCompanyAdReq;
import com.example.youshi.net.httpReq.GetCompanyCategoryReq;
import com.example.youshi.net.httpReq.GetCompanyFromIdReq;
import com.example.youshi.net.httpReq.GetCompanyFromProductReq;
import com.example.youshi.net.httpReq.GetCompanyPImageReq;
import com.example.youshi.net.httpReq.GetContactNewDetailReq;
import com.example.youshi.net.httpReq.GetContactNewTipReq;
import com.example.youshi.net.httpReq.GetFavMessageReq;
import com.example.youshi.net.httpReq.GetMessageCategoryReq;
import com.example.youshi.net.httpReq.GetMessageDetailFromIdReq;
import com.example.youshi.net.httpReq.GetMessageFromCategoryReq;
import com.example.youshi.net.httpReq.GetMessageFromCompanyReq;
import com.example.youshi.net.httpReq.GetMessageFromProductReq;
import com.example.youshi.net.httpReq.GetMessageImageReq;
import com.example.youshi.net.httpReq.GetMyMessageReq;
import com.example.youshi.net.httpReq.GetMyNewsReq;
import com.example.youshi.net.httpReq.GetProductCategoryReq;
import com.example.youshi.net.httpReq.GetProductImagesReq;
import com.example.youshi.net.httpReq.GetProductsFromCategoryReq;
import com.example.youshi.net.httpReq.GetProductsFromCompanyReq;
import com.example.youshi.net.httpReq.GetSystemImgReq;
import com.example.youshi.net.httpReq.GetSystemNewReq;
import com.example.youshi.net.httpReq.GlobalAdReq;
import com.example.youshi.net.httpReq.HostAdReq;
import com.example.youshi.net.httpReq.LogReq;
import com.example.youshi.net.httpReq.LoginReq;
import com.example.youshi.net.httpReq.MessageSearchReq;
import com.example.youshi.net.httpReq.MessageSetTopReq;
import com.example.youshi.net.httpReq.ModifyPwdReq;
import com.example.youshi.net.httpReq.NearbyCompanyReq;
import com.example.youshi.net.httpReq.ProductSearchReq;
import com.example.youshi.net.httpReq.PublishMessageTextReq;
import com.example.youshi.net.httpReq.RecommendCompanyReq;
import com.example.youshi.net.httpReq.RegisterReq;
import com.example.youshi.net.httpReq.SendCommentReq;
import com.example.youshi.net.httpReq.ShareReq;
import com.example.youshi.net.httpReq.SystemSettingReq;
import com.example.youshi.net.httpReq.UpdateReq;
import com.example.youshi.net.httpRes.CompanySearchRes;
import com.example.youshi.net.httpRes.CompleteUseInfoRes;
import com.example.youshi.net.httpRes.DeleteMessageRes;
import com.example.youshi.net.httpRes.DoFavMessageRes;
import com.example.youshi.net.httpRes.FeedBackRes;
import com.example.youshi.net.httpRes.GetAllMessageRes;
import com.example.youshi.net.httpRes.GetCompanyAdRes;
import com.example.youshi.net.httpRes.GetCompanyCategoryRes;
import com.example.youshi.net.httpRes.GetCompanyFromIdRes;
import com.example.youshi.net.httpRes.GetCompanyFromProductRes;
import com.example.youshi.net.httpRes.GetCompanyPImageRes;
import com.example.youshi.net.httpRes.GetContactNewDetailRes;
import com.example.youshi.net.httpRes.GetContactNewTipRes;
import com.example.youshi.net.httpRes.GetFavMessageRes;
import com.example.youshi.net.httpRes.GetMessageCategoryRes;
import com.example.youshi.net.httpRes.GetMessageDetailFromIdRes;
import com.example.youshi.net.httpRes.GetMessageFromCategoryRes;
import com.example.youshi.net.httpRes.GetMessageFromCompanyRes;
import com.example.youshi.net.httpRes.GetMessageFromProductRes;
import com.example.youshi.net.httpRes.GetMessageImageRes;
import com.example.youshi.net.httpRes.GetMyMessageRes;
import com.example.youshi.net.httpRes.GetMyNewsRes;
import com.example.youshi.net.httpRes.GetProductCategoryRes;
import com.example.youshi.net.httpRes.GetProductImagesRes;
import com.example.youshi.net.httpRes.GetProductsFromCategoryRes;
import com.example.youshi.net.httpRes.GetProductsFromCompanyRes;
import com.example.youshi.net.httpRes.GetSystemImgRes;
import com.example.youshi.net.httpRes.GetSystemNewRes;
import com.example.youshi.net.httpRes.GlobalAdRes;
import com.example.youshi.net.httpRes.HostAdRes;
import com.example.youshi.net.httpRes.LogRes;
import com.example.youshi.net.httpRes.LoginRes;
import com.example.youshi.net.httpRes.MessageSearchRes;
import com.example.youshi.net.httpRes.MessageSetTopRes;
import com.example.youshi.net.httpRes.ModifyPwdRes;
import com.example.youshi.net.httpRes.NearbyCompanyRes;
import com.example.youshi.net.httpRes.ProductSearchRes;
import com.example.youshi.net.httpRes.PublishMessageRes;
import com.example.youshi.net.httpRes.RecommendCompanyRes;
import com.example.youshi.net.httpRes.RegisterRes;
import com.example.youshi.net.httpRes.SendCommentRes;
import com.example.youshi.net.httpRes.ShareRes;
import com.example.youshi.net.httpRes.SystemSettingRes;
import com.example.youshi.net.httpRes.UpdateRes;
import com.example.youshi.util.Utils;

import java.io.File;

/**
 * One instance owns one MyHttpClient, created in the constructor and reused by every call. The URL
 * fields are fixed when the instance is built, apart from yuming_url, which UploadImage reads on
 * each call.
 */
public class HttpApi {
    /**
     * Read from the youshi.server system property, falling back to the built-in default when the
     * property is unset. http_url is derived from it once, during field initialisation.
     */
    public String base_url =System.getProperty("youshi.server", "https://server.example");
    /**
     * Same property and default as base_url, so the two hold the same value unless one is
     * reassigned. Only UploadImage reads this field, and it reads it on every call.
     */
    public String yuming_url =System.getProperty("youshi.server", "https://server.example");

	/**
	 * Built once from base_url, so assigning a new base_url later does not change where the action
	 * methods post. Each method appends its action name after the trailing a=; for example, the
	 * register call posts to base_url + /index.php?g=Home&m=AppDefault&a=Register.
	 */
	public String http_url = base_url + "/index.php?g=Home&m=AppDefault&a=";
	
	/**
	 * Shared by every request method of this instance; no method creates a client of its own.
	 */
	public MyHttpClient mMyHttpClient;
	
	public HttpApi(){
		mMyHttpClient = new MyHttpClient();
	}
	
	//用户注册
	public MyHttpResponse youShiRegister(String use_name,String pwd ){		
		// Pattern used by every request method below: the holder is created first and filled only
		// after parsing has succeeded. The catch resets it to null, so a caller never receives a
		// half-filled object.
		MyHttpResponse HttpResponse = null;		
		try {
			HttpResponse=new  MyHttpResponse();
			// The password is hashed with Utils.getMd5 here, so callers pass plain text. The
			// leading integer is handed to the request unchanged, and each method passes its own
			// value.
			RegisterReq mRegisterReq=new RegisterReq(101, use_name,Utils.getMd5(pwd));
			// Blocking post of the request's parameter list to the Register action. The reply text
			// goes straight to the response parser without any check of its own.
			String strRespond= mMyHttpClient.httpPostFromNetOne(http_url + "Register",mRegisterReq.getList());		
			RegisterRes mRegisterRes=new RegisterRes();
			// getResult fills the response object's fields, ret_code among them, from the reply
			// text. Anything it throws lands in the catch below, so the caller sees null, not a
			// partly parsed result.
			mRegisterRes.getResult(strRespond);	
			HttpResponse.retCode = mRegisterRes.ret_code;//返回码 
			// retObject keeps the whole parsed RegisterRes, and callers cast it back to that type
			// to read fields other than the code.
			HttpResponse.retObject = mRegisterRes;					
		} catch (Exception e) {
			// A null return means the call failed before a server code was known. That is a
			// different outcome from a non-null response whose retCode reports a server-side
			// failure.
			HttpResponse=null;
		}
		return HttpResponse;
	}

	//登录
	public MyHttpResponse Login(int user_type,String user_name ,String pwd,String wei_id,String qq_id){
		MyHttpResponse HttpResponse = null;
		try {
			HttpResponse=new  MyHttpResponse();			
			// pwd is hashed whatever user_type is, and wei_id and qq_id are forwarded unchanged
			// alongside it, so each login variant sends all five values.
			LoginReq mLoginReq= new LoginReq(102,user_type,user_name,Utils.getMd5(pwd),
					wei_id,qq_id);
			// Posts to the Login action. Any user data the server sends back is read by the caller
			// from the LoginRes stored as retObject.
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "Login", mLoginReq.getList());
			LoginRes mLoginRes = new LoginRes();
			mLoginRes.getResult(strRespond);			
			HttpResponse.retCode = mLoginRes.ret_code;// 返回码 
			HttpResponse.retObject = mLoginRes; 			
		} catch (Exception e) {			 
			HttpResponse = null; 
		} 	
		return   HttpResponse;	 
	}
	
	//用户注册资料完善
	public   MyHttpResponse       UserInfoModify(int user_id,String contact,String tel,
			String company,String addr,double lat,double lon,String img){
		MyHttpResponse HttpResponse = null;
		try {
			HttpResponse=new  MyHttpResponse();			
			// lat and lon go out as doubles, and img is a plain string forwarded unchanged. The
			// action posted is UserModify, whose name differs from this method's name.
			CompleteUseInfoReq mCompleteUseInfoReq= new CompleteUseInfoReq(103,user_id, contact,tel,
					company, addr,lat,lon,img);
			
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "UserModify", 
					mCompleteUseInfoReq.getList());
			CompleteUseInfoRes mCompleteUseInfoRes= new CompleteUseInfoRes();
			mCompleteUseInfoRes.getResult(strRespond);			
			HttpResponse.retCode = mCompleteUseInfoRes.ret_code;// 返回码 
			HttpResponse.retObject = mCompleteUseInfoRes;
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 	
		return HttpResponse;	 	
	}
	
	//上传图片
	public String  UploadImage(String pFile){
		// Built on each call from yuming_url and a different module path than http_url. If
		// yuming_url is reassigned, uploads follow the new value while every other call stays on
		// the host fixed at construction.
		String localUrl = yuming_url + "/index.php?g=Home&m=AppPublic&a=upload";
		// Only the path is wrapped; the file's existence is not checked before the post. A null
		// pFile makes the File constructor throw NullPointerException, which nothing here catches.
		File mFile = new File(pFile);  
		// Unlike the request methods, there is no try/catch and no response parser. Anything
		// thrown here reaches the caller, and the reply comes back as raw text for the caller to
		// interpret.
		String strRespond = mMyHttpClient.httpPostFile(localUrl, mFile);
		// The raw reply is logged under the UploadImage tag before it is returned unchanged.
		ReleaseManager.printLog("UploadImage",strRespond);
		
		return strRespond;
	}
	
	//首页大图
	public  MyHttpResponse   getHomeAd(){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Takes no arguments beyond the fixed leading integer. The reply from the GetHome
			// action is parsed into HostAdRes, which callers read from retObject.
			HostAdReq mHostAdReq= new HostAdReq(105);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetHome", 
					mHostAdReq.getList());
			HostAdRes mHostAdRes = new HostAdRes();
			mHostAdRes.getResult(strRespond);			
			HttpResponse.retCode = mHostAdRes.ret_code;// 返回码 
			HttpResponse.retObject = mHostAdRes;		
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	//分类广告
	public  MyHttpResponse   getGlobalAd(){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Same shape as getHomeAd, but it posts to GetGlobalAd and parses the reply with
			// GlobalAdRes.
			GlobalAdReq mGlobalAdReq = new   GlobalAdReq( 106);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetGlobalAd",
					mGlobalAdReq.getList());
			GlobalAdRes mGlobalAdRes = new GlobalAdRes();
			mGlobalAdRes.getResult(strRespond);			
			HttpResponse.retCode = mGlobalAdRes.ret_code;// 返回码 
			HttpResponse.retObject = mGlobalAdRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse;   
	}
	//系统设置
	public  MyHttpResponse   getSysSetting(){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Posts to GetSysSetting with no caller input; a null return means the settings could
			// not be fetched or parsed.
			SystemSettingReq mSystemSettingReq = new   SystemSettingReq( 107);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetSysSetting",
					mSystemSettingReq.getList());
			SystemSettingRes mSystemSettingRes = new SystemSettingRes();
			mSystemSettingRes.getResult(strRespond);			
			HttpResponse.retCode = mSystemSettingRes.ret_code;// 返回码 
			HttpResponse.retObject = mSystemSettingRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	//获取产品分类列表
	public  MyHttpResponse   getProductClass(){
		MyHttpResponse HttpResponse = null;		
		try{			
			HttpResponse=new  MyHttpResponse();			
			// Posts to GetProductClass; the parsed category list is read from the
			// GetProductCategoryRes in retObject.
			GetProductCategoryReq mGetProductCategoryReq = new   GetProductCategoryReq( 108);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetProductClass",
					mGetProductCategoryReq.getList());
			GetProductCategoryRes mGetProductCategoryRes = new GetProductCategoryRes();
			mGetProductCategoryRes.getResult(strRespond);			
			HttpResponse.retCode = mGetProductCategoryRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetProductCategoryRes;	 
			}
		catch (Exception e) {			
			// This is the only request method that logs the exception text before returning null;
			// every other method drops it without a trace.
			ReleaseManager.printLog(e.toString());
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	//获取产品列表
	public  MyHttpResponse   getProduct(int big_id,int sub_id,int page_num,int page_size){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// big_id, sub_id, page_num and page_size pass through without any range check, so zero
			// or negative values reach the server exactly as given.
			GetProductsFromCategoryReq mGetProductsFromCategoryReq = new   GetProductsFromCategoryReq( 141,
					big_id,sub_id,page_num,page_size);
			// The action name GetProduct differs from the request class name, which is
			// GetProductsFromCategoryReq.
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetProduct",
					mGetProductsFromCategoryReq.getList());
			GetProductsFromCategoryRes mGetProductsFromCategoryRes = new GetProductsFromCategoryRes();
			mGetProductsFromCategoryRes.getResult(strRespond);			
			HttpResponse.retCode = mGetProductsFromCategoryRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetProductsFromCategoryRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}

	
	//获取产品图片列表
	public  MyHttpResponse   getProductImage(int product_id){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Only product_id is sent; the image list comes back inside GetProductImagesRes,
			// posted to GetProductImage.
			GetProductImagesReq mGetProductImagesReq = new   GetProductImagesReq( 109,
					product_id);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetProductImage",
					mGetProductImagesReq.getList());
			GetProductImagesRes mGetProductImagesRes = new GetProductImagesRes();
			mGetProductImagesRes.getResult(strRespond);			
			HttpResponse.retCode = mGetProductImagesRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetProductImagesRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	
	//获取可提供某产品的公司列表
	public  MyHttpResponse   getCompanyFromProduct(int product_id,int page_num,
			int page_size,double lat,double lon){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// lat and lon are forwarded as doubles next to the paging values. The action posted is
			// GetProductCompany, not a name built from the method's name.
			GetCompanyFromProductReq mGetCompanyFromProductReq = new   GetCompanyFromProductReq( 110,
					product_id, page_num,  page_size, lat, lon);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetProductCompany",
					mGetCompanyFromProductReq.getList());
			GetCompanyFromProductRes mGetCompanyFromProductRes = new GetCompanyFromProductRes();
			mGetCompanyFromProductRes.getResult(strRespond);			
			HttpResponse.retCode = mGetCompanyFromProductRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetCompanyFromProductRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	
	//获取可提供某产品的信息列表
	public  MyHttpResponse  getMessageFromProduct(int product_id,int page_num,int page_size
			,double lat,double lon){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Same arguments as getCompanyFromProduct, but it posts to GetProductInfo and parses
			// with GetMessageFromProductRes.
			GetMessageFromProductReq mGetMessageFromProductReq = new   GetMessageFromProductReq( 111,
					product_id,page_num,page_size,lat,lon);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetProductInfo",
					mGetMessageFromProductReq.getList());
			GetMessageFromProductRes mGetMessageFromProductRes = new GetMessageFromProductRes();
			mGetMessageFromProductRes.getResult(strRespond);			
			HttpResponse.retCode = mGetMessageFromProductRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetMessageFromProductRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	//获取信息的所有图片url列表
	public  MyHttpResponse getMessageImages(int message_id){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Sends only message_id to GetInfoImage; the reply lists image URLs, which callers
			// read from GetMessageImageRes.
			GetMessageImageReq mGetMessageImageReq = new   GetMessageImageReq( 112,
					message_id);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetInfoImage",
					mGetMessageImageReq.getList());
			GetMessageImageRes mGetMessageImageRes = new GetMessageImageRes();
			mGetMessageImageRes.getResult(strRespond);			
			HttpResponse.retCode = mGetMessageImageRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetMessageImageRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	//获取公司大图
	public  MyHttpResponse   getCompanyAd(){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// No arguments beyond the fixed leading integer; the reply from GetCompanyAd is parsed
			// by GetCompanyAdRes.
			GetCompanyAdReq mGetCompanyAdReq = new   GetCompanyAdReq( 113);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetCompanyAd",
					mGetCompanyAdReq.getList());
			GetCompanyAdRes mGetCompanyAdRes = new GetCompanyAdRes();
			mGetCompanyAdRes.getResult(strRespond);			
			HttpResponse.retCode = mGetCompanyAdRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetCompanyAdRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	//获取公司分类
	public  MyHttpResponse   getCompanyClass(){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Posts to GetCompanyClass with no caller input; the parsed categories are read from
			// GetCompanyCategoryRes in retObject.
			GetCompanyCategoryReq mGetCompanyCategoryReq = new   GetCompanyCategoryReq( 114);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetCompanyClass",
					mGetCompanyCategoryReq.getList());
			GetCompanyCategoryRes mGetCompanyCategoryRes = new GetCompanyCategoryRes();
			mGetCompanyCategoryRes.getResult(strRespond);			
			HttpResponse.retCode = mGetCompanyCategoryRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetCompanyCategoryRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
		
	}
	
	//获取推荐公司
	public  MyHttpResponse   getRecommendCompany(int class_id,int page_num,int page_size,
			double lat,double lon){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// class_id, paging and location are passed in that order to RecommendCompanyReq, and
			// the action posted is GetPushCompany.
			RecommendCompanyReq mRecommendCompanyReq = new   RecommendCompanyReq( 115,
					class_id,page_num,page_size,lat,lon);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetPushCompany",
					mRecommendCompanyReq.getList());
			RecommendCompanyRes mRecommendCompanyRes = new RecommendCompanyRes();
			mRecommendCompanyRes.getResult(strRespond);			
			HttpResponse.retCode = mRecommendCompanyRes.ret_code;// 返回码 
			HttpResponse.retObject = mRecommendCompanyRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}

	
	//获取附近的公司
	public  MyHttpResponse   getNearbyCompany(int class_id,int  page_num,int page_size,
			double  lat,double  lon){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Takes the same five arguments as getRecommendCompany but posts to GetNearbyCompany,
			// so only the action and the response class differ.
			NearbyCompanyReq mNearbyCompanyReq = new   NearbyCompanyReq( 116,
					class_id,page_num,page_size,lat,lon);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetNearbyCompany",
					mNearbyCompanyReq.getList());
			NearbyCompanyRes mNearbyCompanyRes = new NearbyCompanyRes();
			mNearbyCompanyRes.getResult(strRespond);			
			HttpResponse.retCode = mNearbyCompanyRes.ret_code;// 返回码 
			HttpResponse.retObject = mNearbyCompanyRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	//获取公司可提供产品列表
	public  MyHttpResponse   getProductFromCompany(int company_id,int page_num,int page_size){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Paging only, with no location sent. Posts to GetCompanyProduct and parses with
			// GetProductsFromCompanyRes.
			GetProductsFromCompanyReq mGetProductsFromCompanyReq = new   GetProductsFromCompanyReq( 117,
					company_id,page_num,page_size);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetCompanyProduct",
					mGetProductsFromCompanyReq.getList());
			GetProductsFromCompanyRes mGetProductsFromCompanyRes = new GetProductsFromCompanyRes();
			mGetProductsFromCompanyRes.getResult(strRespond);			
			HttpResponse.retCode = mGetProductsFromCompanyRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetProductsFromCompanyRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	//获取公司的信息列表
	public  MyHttpResponse   getMessageFromCompany(int company_id,
			int page_num,int page_size,double lat,double lon){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Sends company_id, paging and location to GetCompanyInfo; the parsed list is read
			// from GetMessageFromCompanyRes.
			GetMessageFromCompanyReq mGetMessageFromCompanyReq = new   GetMessageFromCompanyReq( 118,
					company_id,page_num,page_size,lat,lon);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetCompanyInfo",
					mGetMessageFromCompanyReq.getList());
			GetMessageFromCompanyRes mGetMessageFromCompanyRes = new GetMessageFromCompanyRes();
			mGetMessageFromCompanyRes.getResult(strRespond);			
			HttpResponse.retCode = mGetMessageFromCompanyRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetMessageFromCompanyRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	//获取信息分类列表
	public  MyHttpResponse   getMessageCategory(){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Posts to GetInfoClass with no caller input.
			GetMessageCategoryReq mGetMessageCategoryReq = new   GetMessageCategoryReq( 119);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetInfoClass",
					mGetMessageCategoryReq.getList());
			GetMessageCategoryRes mGetMessageCategoryRes = new GetMessageCategoryRes();
			mGetMessageCategoryRes.getResult(strRespond);			
			HttpResponse.retCode = mGetMessageCategoryRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetMessageCategoryRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	//获取分类的信息列表，IsByTime为true时按时间获取
	public  MyHttpResponse   getMessageFromCategory(boolean IsByTime,int class_id,int page_num,
			int page_size,double lat,double lon){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// IsByTime is given both to the request object and to the branch below, so the
			// parameter list and the action chosen always agree.
			GetMessageFromCategoryReq mGetMessageFromCategoryReq = new   GetMessageFromCategoryReq(IsByTime,120,
					class_id,page_num,page_size,lat,lon);
			String strRespond ;
			// true posts to GetInfoByTime and false to GetInfo. Both replies are parsed by the
			// same GetMessageFromCategoryRes, so the two actions are read with one layout.
			if(IsByTime){
				strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetInfoByTime",
						mGetMessageFromCategoryReq.getList());
			}
			else{
				strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetInfo",
						mGetMessageFromCategoryReq.getList());
				
			}		
			
			GetMessageFromCategoryRes mGetMessageFromCategoryRes = new GetMessageFromCategoryRes();
			mGetMessageFromCategoryRes.getResult(strRespond);			
			HttpResponse.retCode = mGetMessageFromCategoryRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetMessageFromCategoryRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}

	
	//发布信息
	public  MyHttpResponse   publishMessage(int category_id,int user_id,String info_title,String 
			info_content,String img_urls){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// The request receives user_id before category_id, which is the reverse of this
			// method's parameter order. img_urls is forwarded as a single string.
			PublishMessageTextReq mPublishMessageTextReq = new   PublishMessageTextReq( 121,
					user_id,category_id,info_title,info_content,img_urls);
			// Posts the new message to IssueInfo; callers read the outcome from retCode and
			// PublishMessageRes.
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "IssueInfo",
					mPublishMessageTextReq.getList());
			PublishMessageRes mPublishMessageRes = new PublishMessageRes();
			mPublishMessageRes.getResult(strRespond);			
			HttpResponse.retCode = mPublishMessageRes.ret_code;// 返回码 
			HttpResponse.retObject = mPublishMessageRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	//收藏/取消收藏
	public  MyHttpResponse   doFavMessage(int user_id,int info_id){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// One action, CollectInfo, serves both collecting and uncollecting, and this method
			// sends no flag to say which. The outcome is read from the returned DoFavMessageRes.
			DoFavMessageReq mDoFavMessageReq = new   DoFavMessageReq( 123,
					user_id,info_id);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "CollectInfo",
					mDoFavMessageReq.getList());
			DoFavMessageRes mDoFavMessageRes = new DoFavMessageRes();
			mDoFavMessageRes.getResult(strRespond);			
			HttpResponse.retCode = mDoFavMessageRes.ret_code;// 返回码 
			HttpResponse.retObject = mDoFavMessageRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	//获取我的发布信息列表
	public  MyHttpResponse   getMyMessage(int user_id,int page_num,int page_size){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Lists the user's own posts through the GetMyInfo action. This is not GetMyMessage,
			// which getMyContactMessage uses.
			GetMyMessageReq mGetMyMessageReq = new   GetMyMessageReq( 124,
					user_id,page_num,page_size);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetMyInfo",
					mGetMyMessageReq.getList());
			GetMyMessageRes mGetMyMessageRes = new GetMyMessageRes();
			mGetMyMessageRes.getResult(strRespond);			
			HttpResponse.retCode = mGetMyMessageRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetMyMessageRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	//获取我的收藏信息列表
	public  MyHttpResponse   getMyFavMessage(int user_id,int page_num,int page_size,
			double lat,double lon){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Unlike getMyMessage, this one also sends lat and lon. It posts to GetMyCollect.
			GetFavMessageReq mGetFavMessageReq = new   GetFavMessageReq( 125,
					user_id,page_num,page_size,lat,lon);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetMyCollect",
					mGetFavMessageReq.getList());
			
			GetFavMessageRes mGetFavMessageRes= new GetFavMessageRes();
			mGetFavMessageRes.getResult(strRespond);			
			HttpResponse.retCode = mGetFavMessageRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetFavMessageRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	//获取联系的信息列表
	public  MyHttpResponse  getMyContactMessage(int user_id,int page_num,int page_size){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Built with GetMyNewsReq and posted to GetMyMessage, then parsed by GetMyNewsRes, so
			// the class names, the action and the method name all differ.
			GetMyNewsReq mGetMyNewsReq = new   GetMyNewsReq( 126,
					user_id,page_num,page_size);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetMyMessage",
					mGetMyNewsReq.getList());
			GetMyNewsRes mGetMyNewsRes = new GetMyNewsRes();
			mGetMyNewsRes.getResult(strRespond);			
			HttpResponse.retCode = mGetMyNewsRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetMyNewsRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	
	//发起信息联系
	public  MyHttpResponse   sendCommend(int user_id,String user_name,int info_id,String 
			content,int recv_user_id,String recv_user_name,int  msg_flag){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Sender and receiver ids and names, info_id, content and msg_flag are forwarded
			// unchanged, in the request constructor's order, to IssueMessage.
			SendCommentReq mSendCommentReq = new   SendCommentReq( 127,
					user_id,user_name,info_id,content,recv_user_id,recv_user_name,msg_flag);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "IssueMessage",
					mSendCommentReq.getList());
			SendCommentRes mSendCommentRes = new SendCommentRes();
			mSendCommentRes.getResult(strRespond);			
			HttpResponse.retCode = mSendCommentRes.ret_code;// 返回码 
			HttpResponse.retObject = mSendCommentRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	//用户反馈
	public  MyHttpResponse   sendFeedBack(String content,String contact){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Sends only content and contact, with no user id, to the Feedback action.
			FeedBackReq mFeedBackReq= 	new  	FeedBackReq( 129,
					content,contact);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "Feedback",
					mFeedBackReq.getList());
			FeedBackRes mFeedBackRes = new FeedBackRes();
			mFeedBackRes.getResult(strRespond);			
			HttpResponse.retCode = mFeedBackRes.ret_code;// 返回码 
			HttpResponse.retObject = mFeedBackRes;	 
			}
		catch (Exception e) {	
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	//软件版本升级
	public  MyHttpResponse   getAppUpdate() throws Exception{
		// The signature declares throws Exception, so callers must catch or declare it. Yet every
		// failure inside is caught here and turned into a null return.
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			UpdateReq mUpdateReq = new   UpdateReq( 130);
			// Posts to GetUpdate; the version details are read from the UpdateRes stored as
			// retObject.
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetUpdate",
					 	mUpdateReq.getList());
			UpdateRes mUpdateRes = new UpdateRes();
			mUpdateRes.getResult(strRespond);			
			HttpResponse.retCode = mUpdateRes.ret_code;// 返回码 
			HttpResponse.retObject = mUpdateRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	//查询公司列表
	public  MyHttpResponse   searchCompany(String key,int page_num,int page_size,
			double lat,double lon){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// key is sent as given, with no trimming or empty check, along with paging and
			// location, to SearchCompany.
			CompanySearchReq mCompanySearchReq = new   CompanySearchReq( 132,
					key,page_num,page_size,lat,lon);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "SearchCompany",
					 	mCompanySearchReq.getList());
			CompanySearchRes mCompanySearchRes = new CompanySearchRes();
			mCompanySearchRes.getResult(strRespond);			
			HttpResponse.retCode = mCompanySearchRes.ret_code;// 返回码 
			HttpResponse.retObject = mCompanySearchRes;	 
			}
		catch (Exception e) {				 
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	//根据关键词查询信息列表
	public  MyHttpResponse    searchMessage(String key,int page_num,int page_size,
			double lat,double lon){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Same arguments as searchCompany but posted to SearchInfo and parsed by
			// MessageSearchRes.
			MessageSearchReq mMessageSearchReq = new   MessageSearchReq( 133,
					key,page_num,page_size,lat,lon);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "SearchInfo",
					 	mMessageSearchReq.getList());
			MessageSearchRes mMessageSearchRes = new MessageSearchRes();
			mMessageSearchRes.getResult(strRespond);			
			HttpResponse.retCode = mMessageSearchRes.ret_code;// 返回码 
			HttpResponse.retObject = mMessageSearchRes;	 
			}
		catch (Exception e) {				 
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	

	//查询产品列表
	public  MyHttpResponse    searchProduct(String key,int page_num,int page_size){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Unlike the other two searches, this one sends no lat or lon; only key and paging go
			// to SearchProduct.
			ProductSearchReq mProductSearchReq = new   ProductSearchReq( 142,
					key,page_num,page_size);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "SearchProduct",
					 	mProductSearchReq.getList());
			ProductSearchRes mProductSearchRes = new ProductSearchRes();
			mProductSearchRes.getResult(strRespond);			
			HttpResponse.retCode = mProductSearchRes.ret_code;// 返回码 
			HttpResponse.retObject = mProductSearchRes;	 
			}
		catch (Exception e) {			
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	

	//设置信息置顶
	public  MyHttpResponse     setMessageToTop(int user_id,int info_id){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Sends user_id and info_id to SetInfoTop; whether the message was moved to the top is
			// read from retCode.
			MessageSetTopReq mMessageSetTopReq = new   MessageSetTopReq( 134,
					user_id,info_id);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "SetInfoTop",
					 	mMessageSetTopReq.getList());
			MessageSetTopRes mMessageSetTopRes = new MessageSetTopRes();
			mMessageSetTopRes.getResult(strRespond);			
			HttpResponse.retCode = mMessageSetTopRes.ret_code;// 返回码 
			HttpResponse.retObject = mMessageSetTopRes;	 
			}
		catch (Exception e) {				 
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	

	//查询历史联系信息
	public  MyHttpResponse    getContactHistory(int user_id,int recv_user_id,int info_id){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Posts the three ids to GetMyMessageDetail and parses the reply with
			// GetContactNewDetailRes.
			GetContactNewDetailReq mGetContactNewDetailReq= new  
					GetContactNewDetailReq( 135,user_id,recv_user_id,
							info_id);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetMyMessageDetail",
					 	mGetContactNewDetailReq.getList());
			GetContactNewDetailRes mGetContactNewDetailRes = new GetContactNewDetailRes();
			mGetContactNewDetailRes.getResult(strRespond);			
			HttpResponse.retCode = mGetContactNewDetailRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetContactNewDetailRes;	 
			}
		catch (Exception e) {				 
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	

	//获取系统消息
	public  MyHttpResponse    getSystemNew(int page_num,int page_size){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Paging only, posted to GetSystemMessage; the list is read from GetSystemNewRes.
			GetSystemNewReq mGetSystemNewReq= new  
					GetSystemNewReq( 136, page_num, page_size);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetSystemMessage",
					 	mGetSystemNewReq.getList());
			GetSystemNewRes mGetSystemNewRes = new GetSystemNewRes();
			mGetSystemNewRes.getResult(strRespond);			
			HttpResponse.retCode = mGetSystemNewRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetSystemNewRes;	 
			}
		catch (Exception e) {				  
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	//获取是否有未读信息联系
	public  MyHttpResponse    getContactNewTip(int user_id){
		MyHttpResponse HttpResponse = null; 
		try{
			HttpResponse=new  MyHttpResponse();			
			// Sends only user_id to MessageRemind; the unread indication is read from
			// GetContactNewTipRes in retObject.
			GetContactNewTipReq mGetContactNewTipReq= new  
					GetContactNewTipReq( 138, user_id);
			String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "MessageRemind",
					 	mGetContactNewTipReq.getList());
			GetContactNewTipRes mGetContactNewTipRes = new GetContactNewTipRes();
			mGetContactNewTipRes.getResult(strRespond);			
			HttpResponse.retCode = mGetContactNewTipRes.ret_code;// 返回码 
			HttpResponse.retObject = mGetContactNewTipRes;	 
			}
		catch (Exception e) {				 
			HttpResponse = null; 
		} 
		return HttpResponse; 
	}
	
	//用户数据统计：用户分享
		public  MyHttpResponse    shareMessage(int user_id,int info_id){
			MyHttpResponse HttpResponse = null; 
			try{
				HttpResponse=new  MyHttpResponse();			
				// Sends user_id and info_id to UserShare. A null return only means the call
				// failed; nothing in this method retries it.
				ShareReq mShareReq= new  
						ShareReq( 139, user_id, info_id);
				String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "UserShare",
						 	mShareReq.getList());
				ShareRes mShareRes = new ShareRes();
				mShareRes.getResult(strRespond);			
				HttpResponse.retCode = mShareRes.ret_code;// 返回码 
				HttpResponse.retObject = mShareRes;	 
				}
			catch (Exception e) {				 
				HttpResponse = null; 
			} 
			return HttpResponse; 
		}

		//获取信息内容
		public  MyHttpResponse    getMessageContent(int info_id){
			MyHttpResponse HttpResponse = null; 
			try{
				HttpResponse=new  MyHttpResponse();			
				// Fetches one message by info_id from GetInfoById and parses it with
				// GetMessageDetailFromIdRes.
				GetMessageDetailFromIdReq mGetMessageDetailFromIdReq = new   GetMessageDetailFromIdReq (140, info_id);
				String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetInfoById",
						mGetMessageDetailFromIdReq.getList());
				GetMessageDetailFromIdRes mGetMessageDetailFromIdRes = new GetMessageDetailFromIdRes();
				mGetMessageDetailFromIdRes.getResult(strRespond);			
				HttpResponse.retCode = mGetMessageDetailFromIdRes.ret_code;// 返回码 
				HttpResponse.retObject = mGetMessageDetailFromIdRes;	 
				}
			catch (Exception e) {				 
				HttpResponse = null; 
			} 
			return HttpResponse; 
		}
	
	//获取所有信息
			public  MyHttpResponse    getAllMessage(int page_num,int page_size){
				MyHttpResponse HttpResponse = null; 
				try{
					HttpResponse=new  MyHttpResponse();			
					// Paging only, posted to GetAllInfo, with no category or location filter.
					GetAllMessageReq mGetAllMessageReq= new  
							GetAllMessageReq( 143, page_num, page_size);
					
					String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetAllInfo",
					mGetAllMessageReq.getList());
					GetAllMessageRes mGetAllMessageRes = new GetAllMessageRes();
					mGetAllMessageRes.getResult(strRespond);			
					HttpResponse.retCode = mGetAllMessageRes.ret_code;// 返回码 
					HttpResponse.retObject = mGetAllMessageRes;	 
					}
				catch (Exception e) {				 
					HttpResponse = null; 
				} 
				return HttpResponse; 
			}
			
		//删除自己发布的信息
			public  MyHttpResponse    deleteInfo(int info_id){
				MyHttpResponse HttpResponse = null; 
				try{
					HttpResponse=new  MyHttpResponse();			
					// Only info_id is sent to DeleteInfo, with no user id, and the result is read
					// from retCode.
					DeleteMessageReq mDeleteMessageReq= new  
							DeleteMessageReq( 144, info_id);
					String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "DeleteInfo",
					mDeleteMessageReq.getList());
					DeleteMessageRes mDeleteMessageRes = new DeleteMessageRes();
					mDeleteMessageRes.getResult(strRespond);			
					HttpResponse.retCode = mDeleteMessageRes.ret_code;// 返回码 
					HttpResponse.retObject =mDeleteMessageRes;	 
					}
				catch (Exception e) {				 
					HttpResponse = null; 
				} 
				return HttpResponse; 
			}
			
			//获取系统信息图片
			public  MyHttpResponse    getSystemNewImg(int msg_id){
				MyHttpResponse HttpResponse = null; 
				try{
					HttpResponse=new  MyHttpResponse();			
					// Sends msg_id to GetSysMessageImg; the image data is read from
					// GetSystemImgRes.
					GetSystemImgReq mGetSystemImgReq= new  
							GetSystemImgReq( 145, msg_id);
					String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetSysMessageImg",
					mGetSystemImgReq.getList());
					GetSystemImgRes mGetSystemImgRes = new GetSystemImgRes();
					mGetSystemImgRes.getResult(strRespond);			
					HttpResponse.retCode = mGetSystemImgRes.ret_code;// 返回码 
					HttpResponse.retObject = mGetSystemImgRes;	 
					}
				catch (Exception e) {				 
					HttpResponse = null; 
				} 
				return HttpResponse; 
			}
			
			//根据公司id，获取公司的详情
			public  MyHttpResponse    getCompanyDetailFromCompanyId(int company_id){
				MyHttpResponse HttpResponse = null; 
				try{
					HttpResponse=new  MyHttpResponse();			
					// Sends company_id to GetCompanyById and parses the single company with
					// GetCompanyFromIdRes.
					GetCompanyFromIdReq mGetCompanyFromIdReq= new  
							GetCompanyFromIdReq( 146, company_id);
					String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetCompanyById",
					mGetCompanyFromIdReq.getList());
					GetCompanyFromIdRes mGetCompanyFromIdRes = new GetCompanyFromIdRes();
					mGetCompanyFromIdRes.getResult(strRespond);			
					HttpResponse.retCode = mGetCompanyFromIdRes.ret_code;// 返回码 
					HttpResponse.retObject = mGetCompanyFromIdRes;	 
					}
				catch (Exception e) {				 
					HttpResponse = null; 
				} 
				return HttpResponse; 
			}
			
			//修改密码
			public MyHttpResponse modifyPwd(int user_id,String old_pwd,String pwd){
				MyHttpResponse HttpResponse = null; 
				try{
					HttpResponse=new  MyHttpResponse();		
					// Both the old and the new password are hashed with Utils.getMd5, so callers
					// pass plain text for both, as with login.
					ModifyPwdReq mModifyPwdReq= new  
							ModifyPwdReq( 147, user_id,Utils.getMd5(old_pwd),
									Utils.getMd5(pwd));
					// Posts to UpdateUserPwd; whether the server accepted the old password is
					// reported through retCode.
					String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "UpdateUserPwd",
					mModifyPwdReq.getList());
					ModifyPwdRes mModifyPwdRes = new ModifyPwdRes();
					mModifyPwdRes.getResult(strRespond);			
					HttpResponse.retCode = mModifyPwdRes.ret_code;// 返回码 
					HttpResponse.retObject = mModifyPwdRes;
					}
				catch (Exception e) {				 
					HttpResponse = null; 
				} 
				return HttpResponse; 
				}
			
			//获取公司的可提供产品的图片
				public  MyHttpResponse   getProductImageByCompany(int company_id,int product_id){
					MyHttpResponse HttpResponse = null; 
					try{
						HttpResponse=new  MyHttpResponse();			
						// Sends both company_id and product_id to GetProductImageByCompany, parsed
						// by GetCompanyPImageRes.
						GetCompanyPImageReq mGetCompanyPImageReq= new  
								GetCompanyPImageReq( 148, company_id, product_id);
						
						String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "GetProductImageByCompany",
						mGetCompanyPImageReq.getList());
						GetCompanyPImageRes mGetCompanyPImageRes = new GetCompanyPImageRes();
						mGetCompanyPImageRes.getResult(strRespond);			
						HttpResponse.retCode = mGetCompanyPImageRes.ret_code;// 返回码 
						HttpResponse.retObject = mGetCompanyPImageRes;
						}
					catch (Exception e) {				 
						HttpResponse = null; 
					} 
					return HttpResponse; 
				}

				//发送日志
				public  MyHttpResponse   sendLog(String log){
					MyHttpResponse HttpResponse = null; 
					try{
						HttpResponse=new  MyHttpResponse();			
						// The whole log text goes out as one parameter to UploadLog. A null return
						// means the log was not delivered, and this method keeps no copy of it.
						LogReq mLogReq= new  
								LogReq( 149, log);
						
						String strRespond = mMyHttpClient.httpPostFromNetOne(http_url + "UploadLog",
						mLogReq.getList());
						LogRes mLogRes = new LogRes();
						mLogRes.getResult(strRespond);			
						HttpResponse.retCode = mLogRes.ret_code;// 返回码 
						HttpResponse.retObject = mLogRes;
						}
					catch (Exception e) {				 
						HttpResponse = null; 
					} 
					return HttpResponse; 
				}
				
				
}
