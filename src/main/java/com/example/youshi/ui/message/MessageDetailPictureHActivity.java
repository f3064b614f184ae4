/*
 * Full-screen picture pager opened from a message's picture list, reading a start "index" and a
 * "|"-joined "Urls" string from the extras. The string is split into mUrlList, and each pager page
 * gets a new MessagePictureHFragment for one URL. With more than one URL the adapter reports
 * Integer.MAX_VALUE pages and maps positions back with a modulo, so swiping wraps around. A row of
 * dots mirrors the current image.
 */
package com.example.youshi.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.ui.fragment.MessagePictureHFragment;

public class MessageDetailPictureHActivity extends MyBaseActivity {
     public  Button mLeftBtn;
	 private TextView tv_middle;
	 private ViewPager MessagePictureVp;
	 private MessagePictureAdapter MessagePictureAdapter;// 显示适配器
	 private RelativeLayout MessagePictureRl;
	 private ImageView[] MessagePictureIvs;//滑动条上的小黑点
	 private ViewGroup MessagePictureIndicateView;//滑动条上的小黑点
	 private int GlobalImageSize = 0;//图片数量
	 private boolean mMeasuredThree = false;
	 /**
	  * Start position from the extras; it also decides which dot starts highlighted.
	  */
	 int index=0;
	 public String[] mUrlList;
		private String Urls="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
	        	setContentView(R.layout.activity_messagedetailh);
	        	Intent intent = getIntent();
	        	Bundle bundle=intent.getExtras();
	        	index=bundle.getInt("index");
	        	Urls=bundle.getString("Urls");
	        	// split takes a regular expression, so the bar is escaped; "a.jpg|b.jpg" yields
	        	// two entries, while an empty string yields one empty entry.
	        	mUrlList=Urls.split("\\|");
	            tv_middle = (TextView) findViewById(R.id.tv_middle);
		        tv_middle.setText("图片详情");
		        mLeftBtn = (Button) findViewById(R.id.btn_left);        
				mLeftBtn.setVisibility(View.VISIBLE);
		        mLeftBtn.setOnClickListener(new android.view.View.OnClickListener() {
		        @Override
		        public void onClick(View arg0) {		           
						finish();
		        }
		        });
		       
		    // initMessagePictureHAd must run before the adapter is built, because getItem and
		    // onPageSelected take positions modulo GlobalImageSize.
		    initMessagePictureH();
		     // super.onCreate runs only after the layout, listeners and pager are set up.
		     super.onCreate(savedInstanceState);
	        }
	 protected void initMessagePictureH(){
		 initMessagePictureHAd();
		 initMessagePictureHView();
		 initMessagePictureHListen();
		 initMessagePictureHWork();
	    }
    private void initMessagePictureHAd(){
        GlobalImageSize = mUrlList.length;    	   	
    }
	private void initMessagePictureHView(){
		MessagePictureRl = (RelativeLayout) findViewById(R.id.messagepiture);
		MessagePictureRl.setVisibility(View.VISIBLE);
		MessagePictureVp = (ViewPager) findViewById(R.id.vp_messagepictureh);
		MessagePictureIndicateView = (ViewGroup) findViewById(R.id.ll_messagepictureh);
		    // 加载图片，初始化画廊
		MessagePictureVp.setBackgroundResource(0);
		MessagePictureAdapter = new MessagePictureAdapter(mUrlList, getSupportFragmentManager());
		MessagePictureVp.setAdapter(MessagePictureAdapter);
         // In the else branch the start item is GlobalImageSize * 100, which maps to image 0,
         // e.g. 3 images give item 300 and 300 % 3 = 0.
         if(mUrlList.length>=index)
		MessagePictureVp.setCurrentItem(index);
         else
        MessagePictureVp.setCurrentItem(GlobalImageSize * 100);
	    // Builds one dot per URL after the pager has its adapter and start item.
	    globalInitIndicateViews(mUrlList.length);		
 }
	private void initMessagePictureHListen(){
	 MessagePictureVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		   @Override
		   public void onPageScrollStateChanged(int position) {			 
		   }
		   @Override
		   public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			}
		   @Override
		   public void onPageSelected(int position) {			  
			// 滑动到第几张图片时只在dots上显示第几张图片点亮
			  int localIndex = position % GlobalImageSize;
			// Each pass re-highlights the selected dot and dims dot i unless it is the selected
			// one.
			for (int i = 0; i < MessagePictureIvs.length; i++) {
			   MessagePictureIvs[localIndex].setBackgroundResource(R.drawable.page_indicator_focused);
		//不是当前选中的localindex,将原点设置为暗色
				if (localIndex != i) {
			        MessagePictureIvs[i].setBackgroundResource(R.drawable.page_indicator);
			    }
			}	
		  }
		});
		
	}
	private void initMessagePictureHWork(){
	}
	 /**
	  * With a single page the indicator group is hidden and no dot array is created; otherwise it
	  * is rebuilt from scratch, so repeated calls do not stack dots.
	  */
	 private void globalInitIndicateViews(int pageSize) {
		 if (pageSize == 1) {
				MessagePictureIndicateView.setVisibility(View.GONE);
				return;
			}
			MessagePictureIndicateView.removeAllViews();
			MessagePictureIvs = new ImageView[pageSize];
			for (int i = 0; i < pageSize; i++) {
			//imageview 圆点
			  ImageView imageView = new ImageView(this);
			  // Sizes and padding are raw pixel values, not dp.
			  imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            imageView.setPadding(10, 0, 10, 0);
			MessagePictureIvs[i] = imageView;
			if (i == index) {
			  // 当前图片的dots为点亮状态
			  MessagePictureIvs[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
			  // 其余为暗色
			  MessagePictureIvs[i].setBackgroundResource(R.drawable.page_indicator);
			}
			// 添加到布局中去
			MessagePictureIndicateView.addView(MessagePictureIvs[i]);
			}
			MessagePictureIndicateView.setVisibility(View.VISIBLE);
		}

	 /**
	  * getItemPosition returns POSITION_NONE, so any data-set change makes the pager rebuild every
	  * page. getCount and getItem read the outer mUrlList, which is the same array passed into the
	  * constructor.
	  */
	 private class MessagePictureAdapter extends FragmentStatePagerAdapter {
			public MessagePictureAdapter(String[] pUrlList, FragmentManager pFragmentManager) {
				super(pFragmentManager);
				this.list =  pUrlList;
			}
			@Override
			public int getCount() {
				// With two or more URLs the page count is effectively unbounded for wrap-around
				// swiping; otherwise it is the actual count, 0 or 1.
				return (mUrlList.length > 1) ? (Integer.MAX_VALUE) :mUrlList.length;
			}
			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
			private String[] list;

			@Override
			public Fragment getItem(int position) {
				// Every call creates a new fragment for the wrapped index, so page positions that
				// are multiples of the image count apart show the same URL.
				int localIndex = position % GlobalImageSize;
				MessagePictureHFragment fragment = MessagePictureHFragment.newInstance();
				fragment.initContent(mUrlList[localIndex]);
				return fragment;
			}
	 }
}
