/*
 * Shows one conversation about a posted item and lets the user reply to it. The conversation
 * arrives as a serialized ContactNew in the intent, and its info_id keys three requests started
 * from initWork through ThreadManager: the post's images, the post's details and the message
 * history. Each request's success callback fills its own shared field (mUrlList, mProductMessage
 * or mContactNewList) and refreshes the matching view or adapter. The send button posts the typed
 * text to whichever party is not the current user. The steps must run in order: the intent is read
 * before any request, and the adapters are built before the list views take them.
 */
package com.example.youshi.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.ContactNew;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.manager.ReleaseManager;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetContactNewDetailRes;
import com.example.youshi.net.httpRes.GetMessageDetailFromIdRes;
import com.example.youshi.net.httpRes.GetMessageImageRes;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.ui.widget.SpecialListView;
import com.example.youshi.util.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactMessageDetailActivity extends MyBaseActivity {
	/**
	 * Filled from the fetched ProductMessage; mTelTv's text is also what the dial intent uses.
	 */
	public TextView mMessageTitleTv, mContactTv, mTelTv, mContentTv, mTimeTv;
	public SpecialListView mSpecialListView, mContactListView;
	/**
	 * Image paths relative to the API's yuming_url; it starts empty and is replaced as a whole by
	 * the image response, not appended to.
	 */
	public List<String> mUrlList;
	public MessageAdapter mMessageAdapter;
	public ContactAdapt mContactAdapt;
	/**
	 * Stays null until the details response arrives and carries a non-null message.
	 */
	public ProductMessage mProductMessage;
	/**
	 * The conversation passed under the extra key "ContactNew"; the send action and all three
	 * requests read its ids.
	 */
	public ContactNew mMainContactNew;
	/**
	 * The history rows; successful history responses are appended here with addAll.
	 */
	public ArrayList<ContactNew> mContactNewList;
	public EditText mContentEt;
	public Button mLeftBtn, mSendBtn,mRightBtn;
	public ThreadManager mThreadManager;
	public int new_flag;
	public TextView mTitleTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before init, because init looks up views with findViewById.
		setContentView(R.layout.activity_contact_detail);
		init();
		super.onCreate(savedInstanceState);
	}

	/**
	 * getIntentMessage must run before initWork, which reads mMainContactNew, and initObject must
	 * create the adapters before initView attaches them.
	 */
	private void init() {
		ShareSDK.initSDK(this);
		getIntentMessage();
		initObject();
		initView();

		initListen();
		initWork();
	}

	private void getIntentMessage() {
		mMainContactNew = (ContactNew) getIntent().getSerializableExtra(
				"ContactNew");
	}

	private void initObject() {
		mThreadManager = new ThreadManager();
		mUrlList = new ArrayList<String>();
		mContactNewList = new ArrayList<ContactNew>();
		mMessageAdapter = new MessageAdapter();
		mContactAdapt = new ContactAdapt();

		mMessageTitleTv = (TextView) findViewById(R.id.tv_message_title);
		mContactTv = (TextView) findViewById(R.id.tv_contact);
		mTelTv = (TextView) findViewById(R.id.tv_tel);
		mContentTv = (TextView) findViewById(R.id.tv_content);
		mTimeTv = (TextView) findViewById(R.id.tv_time);
	}

	private void initPlaceholderUrls() {
		mUrlList.add("abc");
		mUrlList.add("abc");
		mUrlList.add("abc");
		mUrlList.add("abc");
		mUrlList.add("abc");
	}

	/**
	 * Besides looking up views, this shows the back button, sets the title and binds both list
	 * views to their adapters.
	 */
	private void initView() {
		mSpecialListView = (SpecialListView) findViewById(R.id.lv);
		mContactListView = (SpecialListView) findViewById(R.id.lv_contact);
		mLeftBtn = (Button) findViewById(R.id.btn_left);
		mRightBtn = (Button) findViewById(R.id.btn_right);
		mTitleTv = (TextView) findViewById(R.id.tv_middle);
		mContentEt =(EditText) findViewById(R.id.et_content);
		mSendBtn = (Button) findViewById(R.id.btn_submit);
				
		mLeftBtn.setVisibility(View.VISIBLE);
		mTitleTv.setText("消息详情");

		mSpecialListView.setAdapter(mMessageAdapter);
		mContactListView.setAdapter(mContactAdapt);
	}

	private void initListen() {
		mLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		mSendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                 mThreadManager.startMultThread(ContactMessageDetailActivity.this, new ThreadManager.ResultListen() {
					
				@Override
				public MyHttpResponse onThreadRunning() {
					// The sender is the logged-in user held by the application.
					int use_id =YouShiApplication.getInstance().mUseInfo.getId();
					String use_name =YouShiApplication.getInstance().mUseInfo.getUser_name();					
					// The conversation's own post id: the post's details may not have come.
					int info_id = mMainContactNew.getInfo_id();
					// The reply text is read when the request runs, not when the button is
					// pressed.
					String comment = mContentEt.getText().toString();
					ReleaseManager.printLog("curren_use_id", String.valueOf(YouShiApplication.getInstance().mUseInfo.getId()));
					ReleaseManager.printLog("use_id", String.valueOf(mMainContactNew.getUser_id()));
					ReleaseManager.printLog("use_name",String.valueOf(mMainContactNew.getUser_name()));
					ReleaseManager.printLog("recv_use_id",String.valueOf(mMainContactNew.getRecv_user_id()));
					ReleaseManager.printLog("recv_use_name",String.valueOf(mMainContactNew.getRecv_user_name()));
                	 // 当前用户为发布者
                	
                	int recv_user_id;          	 
                	String recv_user_name; 
                	 int msg_flag ;
                	 // The current user owns the post when their id equals the conversation's
                	 // user_id. Then the reply goes to the other party with msg_flag 1; otherwise
                	 // it goes to the owner with msg_flag 0. For example, with user_id 7 and
                	 // recv_user_id 12, user 7 sends to 12 with flag 1, and user 12 sends to 7
                	 // with flag 0.
                	 if(YouShiApplication.getInstance().mUseInfo.getId() == mMainContactNew.getUser_id()){            		
                 		recv_user_id = mMainContactNew.getRecv_user_id();
                     	recv_user_name = mMainContactNew.getRecv_user_name();
                     	msg_flag = 1; //卖家回复
                     }else{
                    	 recv_user_id = mMainContactNew.getUser_id();
                      	recv_user_name = mMainContactNew.getUser_name();
                      	msg_flag = 0;
                     }
                	
					return YouShiApplication.getInstance().getHttpApi().sendCommend(use_id, use_name, info_id, comment, recv_user_id, recv_user_name, msg_flag);
                	
				}
				
				@Override
				public void returnSuccess(MyHttpResponse pHttpResponse) {
					NotificationUtil.showNotification("发送成功");
					// The screen closes after a successful send, so the history list is not
					// updated in place.
					finish();
				}
				
				@Override
				public void returnError(MyHttpResponse pHttpResponse) {
					
				}
				
				@Override
				public void returnNull() {
					NotificationUtil.showNotification("网络异常");					
				}
				
				
				});
			}
			
		});
		
		mTelTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tel: URI is built from whatever text mTelTv shows, so before the details
				// arrive it uses the layout's initial text. ACTION_DIAL only opens the dialer with
				// the number filled in; it places no call.
				Uri uri = Uri.parse(String.format("tel:%s",mTelTv.getText().toString()));
				Intent phoneIntent = new Intent(
						Intent.ACTION_DIAL, uri);
				startActivity(phoneIntent);
				
			}
		});
		
		
	}

	/**
	 * Three separate requests, each keyed on the conversation's info_id; each success callback
	 * writes only its own field and view.
	 */
	private void initWork() {
		//获得记录图像
		mThreadManager.startMultThread(this, new ThreadManager.ResultListen() {

			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication
						.getInstance()
						.getHttpApi()
						.getMessageImages(mMainContactNew.getInfo_id());

			}

			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				GetMessageImageRes retObject = (GetMessageImageRes) pHttpResponse.retObject;
				// The adapter reads the mUrlList field on every call, so replacing the reference
				// and then notifying is enough to show the new images.
				mUrlList = retObject.mImageUrlList;
				mMessageAdapter.notifyDataSetChanged();
			}

			@Override
			public void returnError(MyHttpResponse pHttpResponse) {

			}

			@Override
			public void returnNull() {
				NotificationUtil.showNotification("网络异常");

			}

		});
		
		//获得资源
		mThreadManager.startMultThread(this, new ThreadManager.ResultListen() {

			@Override
			public MyHttpResponse onThreadRunning() {
				return YouShiApplication
						.getInstance()
						.getHttpApi()
						.getMessageContent(mMainContactNew.getInfo_id());

			}

			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				GetMessageDetailFromIdRes retObject = (GetMessageDetailFromIdRes) pHttpResponse.retObject;
				mProductMessage = retObject.mMessage;
				// If the response has no message, the text views keep their layout defaults.
				if(mProductMessage!=null){
				mMessageTitleTv.setText(mProductMessage.getTitle());
				mContactTv.setText(mProductMessage.getContactor());
				mTelTv.setText(mProductMessage.getTel());
				mContentTv.setText(mProductMessage.getContent());
				mTimeTv.setText(mProductMessage.getTime());
				}				 			
			}

			@Override
			public void returnError(MyHttpResponse pHttpResponse) {

			}

			@Override
			public void returnNull() {
			}


		});
		
		//获得历史记录
		mThreadManager.startMultThread(this, new ThreadManager.ResultListen() {

			@Override
			public MyHttpResponse onThreadRunning() {
				// The other party is chosen by the same rule the send action uses. For example, if
				// current user 12 is in a conversation whose user_id is 7, then send_id is 7; if
				// user 7 is current, send_id is recv_user_id.
				int send_id = 0; 
				if(YouShiApplication.getInstance().mUseInfo.getId() == mMainContactNew.getUser_id()){            		
            		send_id = mMainContactNew.getRecv_user_id();       
                }else{                    	
                	 send_id = mMainContactNew.getUser_id();                     	
                }	
				return YouShiApplication
						.getInstance()
						.getHttpApi()
						.getContactHistory(YouShiApplication.getInstance().mUseInfo.getId(), 
								 send_id, mMainContactNew.info_id);

			}

			@Override
			public void returnSuccess(MyHttpResponse pHttpResponse) {
				GetContactNewDetailRes retObject = (GetContactNewDetailRes) pHttpResponse.retObject;
				// Rows are added to the existing list rather than replacing it, then the list view
				// is refreshed.
				mContactNewList.addAll(retObject.mContactNewList);		
				  mContactAdapt.notifyDataSetChanged();					
			}

			@Override
			public void returnError(MyHttpResponse pHttpResponse) {
			}

			@Override
			public void returnNull() {
				NotificationUtil.showNotification("网络异常");
			}

		});
		
	}

	/**
	 * One image row per entry in mUrlList, recycling rows through a ViewHolder stored in the
	 * view's tag.
	 */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mUrlList.size();
		}

		@Override
		public Object getItem(int position) {
			return mUrlList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder tag = null;
			if (convertView == null) {
				convertView = View.inflate(ContactMessageDetailActivity.this,
						R.layout.item_message_pic, null);
				tag = new ViewHolder();
				tag.mImageView = (ImageView) convertView
						.findViewById(R.id.iv_message);
				convertView.setTag(tag);
			} else {
				tag = (ViewHolder) convertView.getTag();
			}

			// The default picture is set first, so a recycled row does not show its previous image
			// while the new one loads.
			tag.mImageView.setImageResource(R.drawable.default_pic);
			// The full URL is yuming_url followed by the trimmed path; a null entry in mUrlList
			// would throw here.
			YouShiApplication.imageLoader.displayImage(
					YouShiApplication.getInstance().getHttpApi().yuming_url
							+ mUrlList.get(position).trim(), tag.mImageView,
					YouShiApplication.defaultOptions);
			return convertView;
		}

		public class ViewHolder {
			public ImageView mImageView;
		}

	}

	/**
	 * One row per history entry; the row's ViewHolder is kept in the view's tag so a recycled row
	 * skips the findViewById calls.
	 */
	public class ContactAdapt extends BaseAdapter {

		@Override
		public int getCount() {
			return mContactNewList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder tag = null;
			if(convertView ==null){
				convertView = View.inflate(ContactMessageDetailActivity.this, R.layout.item_contact_detail, null);
				tag =new ViewHolder();
												
				tag.mAskNameTv =(TextView) convertView.findViewById(R.id.use_ask);
				tag.mAskContentTv =(TextView) convertView.findViewById(R.id.uss_ask_content);
				tag.mResNameTv =(TextView) convertView.findViewById(R.id.use_res);
				tag.mResContentTv =(TextView) convertView.findViewById(R.id.uss_res_content);
				tag.mAskLl = (LinearLayout) convertView.findViewById(R.id.ll_use_ask);
				tag.mResLl  = (LinearLayout) convertView.findViewById(R.id.ll_use_res);
				convertView.setTag(tag);
			}else{
				tag = (ViewHolder)convertView.getTag();
			}
			
			ReleaseManager.printLog("msg_flag:0");
			// Each row shows the ask block and hides the response block, whatever the entry's
			// sender. The name is shown with a "--" prefix above the message content.
			tag.mAskLl.setVisibility(View.VISIBLE);
			tag.mResLl.setVisibility(View.GONE);
			tag.mAskNameTv.setText("--"+mContactNewList.get(position).getUser_name());
			tag.mAskContentTv.setText(mContactNewList.get(position).getContent());

			return convertView;
		}
		
		public class ViewHolder {
			
			public TextView mAskNameTv;
			public TextView mAskContentTv;			
			public TextView mResNameTv;
			public TextView mResContentTv;
			public LinearLayout mAskLl;
			public LinearLayout mResLl;
			
		}

	}

}
