/*
 * Shows the signed-in user's profile from the shared user info held by YouShiApplication and lets
 * the user edit contact, phone, company, picture and location. The picture and location are chosen
 * in separate activities, whose results come back through onActivityResult under request codes 100
 * and 101. Commit runs on a ThreadManager worker: it uploads a newly picked picture if there is
 * one, then sends all fields with UserInfoModify. On success it writes the sent values back into
 * the shared user info, saves them through PreferencesUtils and finishes with RESULT_OK.
 */
package com.example.youshi.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.LocationInfo;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.PreferencesUtils;
import com.example.youshi.util.Utils;

public class UseInfomationActivity extends MyBaseActivity{
	
	public PreferencesUtils mPreferencesUtils;
	
	public Button mLeftBtn;
	
	public TextView mTitleTv;
	
	public Button mRightBtn;
	
	public Button mModifyImgBtn;
	
	public Button mCommitBtn;
	
	public TextView mNameTv;
	
	public TextView mScoreTv;
	
	public EditText mContactEt;
	
	public EditText mTelEt;
	
	public EditText mCompanyEt;
	
	public TextView mAddressTv;
	
	public RelativeLayout mLocationRl;
	
	public ImageView mImageView;
	
	public String mModifyImgUrl;
	
	// The path the server gave the uploaded picture, sent again if the commit has to be retried.
	public String mUploadImgUrl;
	
	public String mModifyContact;
	
	public String mModifyTel;
	
	public String mModifyCompany;
	
	public String mModifyAddr;
	
	public double mModifyLat;
	
	public double mModifyLon;
	
	public ThreadManager mThreadManager;
	
	public void onCreate(Bundle savedInstanceState){
		setContentView(R.layout.activity_use_infomation);
		init();
		super.onCreate(savedInstanceState);	
	}
	
	private void init(){
		initObject();
		initView();
		initListen();
	}
	
	/**
	 * Address and coordinates start from the stored user info, so a commit made without opening
	 * the location screen sends the current values back unchanged.
	 */
	private void initObject(){
		mThreadManager=new ThreadManager();
		mPreferencesUtils=new PreferencesUtils(this);
		mModifyAddr=YouShiApplication.getInstance().mUseInfo.getAddr();
		mModifyLat=YouShiApplication.getInstance().mUseInfo.getLat();
		mModifyLon=YouShiApplication.getInstance().mUseInfo.getLon();
	}
	
	private void initView(){
		mLeftBtn=(Button)findViewById(R.id.btn_left);
		mLeftBtn.setVisibility(Button.VISIBLE);
		mTitleTv=(TextView)findViewById(R.id.tv_middle);
		mTitleTv.setText("基本资料");
		mTitleTv.setVisibility(Button.VISIBLE);
		mRightBtn=(Button)findViewById(R.id.btn_right);
		// Only use_type 1 accounts get the password button; the picture button below applies the
		// same test when clicked.
		if(YouShiApplication.getInstance().mUseInfo.getUse_type()==1){
			mRightBtn.setVisibility(Button.VISIBLE);
			mRightBtn.setText("修改密码");
		}
		mNameTv=(TextView)findViewById(R.id.tv_my_username);
		mScoreTv=(TextView)findViewById(R.id.tv_score);
		mContactEt=(EditText)findViewById(R.id.et_contact);
		mTelEt=(EditText)findViewById(R.id.et_tel);
		mCompanyEt=(EditText)findViewById(R.id.et_company);
		mAddressTv=(TextView)findViewById(R.id.tv_location);
		mLocationRl=(RelativeLayout)findViewById(R.id.rl_location);
		mModifyImgBtn=(Button)findViewById(R.id.btn_modify_img);
		mCommitBtn=(Button)findViewById(R.id.btn_commit);
		mImageView=(ImageView)findViewById(R.id.iv_my_icon);
		
		mNameTv.setText(YouShiApplication.getInstance().mUseInfo.getUser_name());
		mScoreTv.setText("积分:"+YouShiApplication.getInstance().mUseInfo.getScore());
		// The stored image is loaded only when non-empty, and it is trimmed first.
		if(!Utils.IsEmptyString(YouShiApplication.getInstance().mUseInfo.getImg()))
			YouShiApplication.imageLoader.displayImage(YouShiApplication.getInstance().mUseInfo.getImg().trim(), mImageView);
		mContactEt.setText(YouShiApplication.getInstance().mUseInfo.getContactor());
		mTelEt.setText(YouShiApplication.getInstance().mUseInfo.getTel());
		mCompanyEt.setText(YouShiApplication.getInstance().mUseInfo.getCompany());
		mAddressTv.setText(YouShiApplication.getInstance().mUseInfo.getAddr());
	}
	
	private void initListen(){
		mLeftBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mRightBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent tmpIntent=new Intent();
				tmpIntent.setClass(UseInfomationActivity.this, ModifyPwdActivity.class);
				startActivity(tmpIntent);
			}
		});
		
		mModifyImgBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(YouShiApplication.getInstance().mUseInfo.getUse_type()!=1){
					NotificationUtil.showNotification("qq或微信登陆用户不可以修改头像");
					return;
				}
				Intent tmpIntent=new Intent();
				tmpIntent.setClass(UseInfomationActivity.this, SingleImageActivity.class);
				// Request code 100 is matched in onActivityResult to read the chosen file path.
				startActivityForResult(tmpIntent, 100);
			}
		});
		
		mLocationRl.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent tmpIntent=new Intent();
				tmpIntent.setClass(UseInfomationActivity.this, ModifyLocationActivity.class);
				// Request code 101 is matched in onActivityResult to read the chosen LocationInfo.
				startActivityForResult(tmpIntent, 101);
			}
		});
		
		mCommitBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mThreadManager.startMultThread(UseInfomationActivity.this,
						new ThreadManager.ResultListen() {							
							@Override
							public MyHttpResponse onThreadRunning() {
								String retUrl;
								// Picture selection has three cases: a newly picked local file is
								// uploaded, a path already uploaded by an earlier attempt is
								// reused, and otherwise the current image is sent unchanged.
								if(!Utils.IsEmptyString(mModifyImgUrl)){
									retUrl=YouShiApplication.getInstance().getHttpApi().UploadImage(mModifyImgUrl);
									// A failed upload returns null without sending the profile;
									// mModifyImgUrl stays set, so the next commit tries the upload
									// again.
									if(Utils.IsEmptyString(retUrl))
										return null;
									// Clearing the local path and keeping the server path means a
									// commit repeated after a failed profile request does not
									// upload the same picture twice.
									mModifyImgUrl="";
									mUploadImgUrl=retUrl;
								}else if(!Utils.IsEmptyString(mUploadImgUrl)){
									retUrl=mUploadImgUrl;
								}else{
									retUrl=YouShiApplication.getInstance().mUseInfo.getImg();
								}
								// The edited values are kept in fields so that returnSuccess
								// writes back exactly what was sent, not what the views hold
								// later.
								mModifyContact=mContactEt.getText().toString();
								mModifyTel=mTelEt.getText().toString();
								mModifyCompany=mCompanyEt.getText().toString();
								mModifyAddr=mAddressTv.getText().toString();
								return YouShiApplication.getInstance().getHttpApi().UserInfoModify(YouShiApplication.getInstance()
										.mUseInfo.getId(),
										mModifyContact,mModifyTel,mModifyCompany,mModifyAddr,
										mModifyLat,mModifyLon,retUrl);
							}
							
							@Override
							public void returnSuccess(MyHttpResponse httpResponse) {
								// Only after the server accepts the change is the shared user info
								// updated, so a failed commit leaves it as it was.
								YouShiApplication.getInstance().mUseInfo.setContactor(mModifyContact);
								YouShiApplication.getInstance().mUseInfo.setTel(mModifyTel);
								YouShiApplication.getInstance().mUseInfo.setCompany(mModifyCompany);
								YouShiApplication.getInstance().mUseInfo.setAddr(mModifyAddr);
								YouShiApplication.getInstance().mUseInfo.setLat(mModifyLat);
								YouShiApplication.getInstance().mUseInfo.setLon(mModifyLon);
								// The server path is prefixed with yuming_url to store a full
								// address, as the login screen does. This happens only when a
								// picture was uploaded during this screen.
								if(!Utils.IsEmptyString(mUploadImgUrl))
									YouShiApplication.getInstance().mUseInfo.setImg(YouShiApplication.getInstance().getHttpApi().yuming_url+mUploadImgUrl);
								// Saving through PreferencesUtils keeps the edited profile across
								// restarts; RESULT_OK then tells the caller the profile changed.
								mPreferencesUtils.setUseInfo(YouShiApplication.getInstance().mUseInfo);
								UseInfomationActivity.this.setResult(RESULT_OK);
								finish();
								NotificationUtil.showNotification("提交成功");
							}
							
							@Override
							public void returnError(MyHttpResponse httpResponse) {
								NotificationUtil.showNotification("提交失败");
							}
							
							@Override
							public void returnNull() {
								NotificationUtil.showNotification("网络异常");
							}
						});
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==100&&resultCode==RESULT_OK){
			mModifyImgUrl=data.getStringExtra("ImagesUrl");
			YouShiApplication.imageLoader.displayImage("file://"+mModifyImgUrl.trim(), mImageView, YouShiApplication.defaultOptions);
		}else if(requestCode==101&&resultCode==RESULT_OK){
			// The chosen location only updates the pending fields and the label; nothing is stored
			// until commit succeeds.
			LocationInfo locationInfo=(LocationInfo)data.getSerializableExtra("location");
			mModifyLat=locationInfo.getLat();
			mModifyLon=locationInfo.getLon();
			mModifyAddr=locationInfo.getAddress();
			mAddressTv.setText(mModifyAddr);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
