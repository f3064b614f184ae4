/*
 * Shows the signed-in user's posted items as a paged list, and lets each row be pinned to the top,
 * deleted, or opened in a detail screen. initWork fetches page 1 and replaces mMessageList. After
 * that, each pull at the list end calls addMoreData, which fetches page page_num and appends the
 * rows. page_num, have_next and mMessageList are shared by these callbacks, by the delete and pin
 * handlers, and by the adapter, which reads mMessageList on every bind. Requests go through
 * ThreadManager, and its success callbacks change the list and then call notifyDataSetChanged so
 * the rows are redrawn.
 */
package com.example.youshi.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.manager.ReleaseManager;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetMyMessageRes;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.ui.message.MessageDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：我的资讯信息界面
 */

public class MyMessageActivity extends MyBaseActivity {
    private Button mLeftBtn;
    private TextView mTitleTv;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private MessageAdapter mMessageAdapter;
    private ThreadManager mThreadManager;
    private List<ProductMessage> mMessageList;
    /**
     * Next page to request, counted from 1. It is raised after each successful load, so once the
     * first page arrives it is 2.
     */
    private int page_num;
    /**
     * Rows asked for per request; initObject sets it to 20.
     */
    private int page_size;
    /**
     * Only the value 0 is tested below, and it disables further pulls.
     */
    private int have_next;//是否有下一页，1有，0无

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because initView looks up its views by id.
        setContentView(R.layout.activity_my_message);
        init();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK to the caller in the same way as the left title button.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The order matters: the adapter must exist before initView sets it on the list, the listeners
     * need the views, and initWork changes the mode of the pull view.
     */
    private void init() {
        initObject();
        initView();
        initListen();
        initWork();
    }

    private void initObject() {
        mThreadManager = new ThreadManager();
        mMessageAdapter = new MessageAdapter();
        mMessageList = new ArrayList<ProductMessage>();
        page_num = 1;
        page_size = 20;
    }

    private void initView() {
        mLeftBtn = (Button) findViewById(R.id.btn_left);
        mLeftBtn.setVisibility(View.VISIBLE);
        mTitleTv = (TextView) findViewById(R.id.tv_middle);
        mTitleTv.setText("我的资讯");
        mTitleTv.setVisibility(View.VISIBLE);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_message);
        // initWork replaces this mode with PULL_FROM_END, so the pull that loads more pages
        // happens at the end of the list.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setAdapter(mMessageAdapter);
    }


    private void initListen() {
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Every pull loads the next page. This listener never reloads page 1.
                addMoreData();
            }
        });

    }

    /**
     * Resets paging and requests page 1 with the startMultThread overload that takes no boolean
     * argument.
     */
    private void initWork() {
        have_next = 0;
        page_num = 1;
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mThreadManager.startMultThread(this, new ThreadManager.ResultListen() {
            @Override
            public MyHttpResponse onThreadRunning() {
                return YouShiApplication.getInstance().getHttpApi().getMyMessage(YouShiApplication.mUseInfo.getId(), page_num, page_size);
            }

            @Override
            public void returnSuccess(MyHttpResponse httpResponse) {
                //赋值
                GetMyMessageRes getMyMessageRes = (GetMyMessageRes) httpResponse.retObject;
                // The list object is replaced, not appended to. The adapter reads the field on
                // each call, so it sees the new list.
                mMessageList = getMyMessageRes.mMessageList;
                have_next = getMyMessageRes.have_next;
                // After page 1 loads, page_num becomes 2, which is the page the first pull asks
                // for.
                page_num++;
                // have_next 0 marks the last page, and disabling the pull view stops further
                // requests. Any other value leaves PULL_FROM_END in place.
                if (have_next == 0) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                mMessageAdapter.notifyDataSetChanged();
            }

            @Override
            public void returnError(MyHttpResponse httpResponse) {

            }

            @Override
            public void returnNull() {
                NotificationUtil.showNotification("网络异常");
            }
        });
    }

    /**
     * Requests page page_num and appends it. Every callback except returnSuccess ends with
     * onRefreshComplete, so the pull indicator is released and the user can pull again.
     */
    private void addMoreData() {
        mThreadManager.startMultThread(this, false, new ThreadManager.ResultListen() {
            @Override
            public MyHttpResponse onThreadRunning() {
                return YouShiApplication.getInstance().getHttpApi().getMyMessage(YouShiApplication.mUseInfo.getId(), page_num, page_size);
            }

            @Override
            public void returnSuccess(MyHttpResponse httpResponse) {
                mPullToRefreshListView.onRefreshComplete();
                //赋值
                GetMyMessageRes getMyMessageRes = (GetMyMessageRes) httpResponse.retObject;
                // Example: with page_num 2 and have_next 1, the rows are appended, page_num
                // becomes 3 and pulling stays enabled. With have_next 0, pulling is disabled.
                have_next = getMyMessageRes.have_next;
                page_num++;
                mPullToRefreshListView.onRefreshComplete();
                if (have_next == 0) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // The new rows go after the rows already shown, in the order the server sent them.
                mMessageList.addAll(getMyMessageRes.mMessageList);
                mMessageAdapter.notifyDataSetChanged();
            }

            @Override
            public void returnError(MyHttpResponse httpResponse) {
                // On error or no response, page_num is not raised, so the next pull asks for the
                // same page again.
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void returnNull() {
                NotificationUtil.showNotification("网络异常");
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void dialogLeft(String msg, int whichDialog) {

    }

    @Override
    public void dialogRight(String msg, final int whichDialog) {
        // The message at whichDialog is kept, not the position: another delete may move it before
        // this one returns.
        final ProductMessage localMessage = mMessageList.get(whichDialog);
        mThreadManager.startMultThread(this, false, new ThreadManager.ResultListen() {
            @Override
            public MyHttpResponse onThreadRunning() {
                ReleaseManager.printLog("getGlobalAd——no" + localMessage.getId());
                return YouShiApplication.getInstance().getHttpApi().deleteInfo(localMessage.getId());
            }

            @Override
            public void returnSuccess(MyHttpResponse httpResponse) {
                NotificationUtil.showNotification("删除成功");
                // remove(Object) removes by equality, not by index, so a position that has shifted
                // since the tap does not matter here.
                mMessageList.remove(localMessage);
                mMessageAdapter.notifyDataSetChanged();
            }

            @Override
            public void returnError(MyHttpResponse httpResponse) {
                NotificationUtil.showNotification("删除失败");
            }

            @Override
            public void returnNull() {
                NotificationUtil.showNotification("网络异常");
            }
        });
    }

    /**
     * Binds mMessageList to list rows. The item id is just the position.
     */
    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMessageList.size();
        }

        @Override
        public Object getItem(int i) {
            return mMessageList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder mViewHolder;
            // A row view is inflated, and its holder and two click listeners are created, only
            // when the view is not recycled. On later binds the holder comes back from the view's
            // tag.
            if (view == null) {
                view = View.inflate(MyMessageActivity.this, R.layout.item_my_message, null);
                mViewHolder = new ViewHolder();
                mViewHolder.mImageView = (ImageView) view.findViewById(R.id.iv_pic);
                mViewHolder.mSetTopClickListen = new SetTopClickListen();
                mViewHolder.mItemOnClickListener = new ItemOnClickListener();
                mViewHolder.mTextView = (TextView) view.findViewById(R.id.tv_message_title);
                mViewHolder.mContactTv = (TextView) view.findViewById(R.id.tv_contact);
                mViewHolder.mTimeTv = (TextView) view.findViewById(R.id.tv_time);
                mViewHolder.mTopBtn = (Button) view.findViewById(R.id.btn_set_top);
                mViewHolder.btn_delete = (Button) view.findViewById(R.id.btn_delete);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            // push_flag is checked first. For example, push_flag 1 with top_flag 1 shows 已推广,
            // while push_flag 0 with top_flag 0 shows a tappable 置顶 button. Setting the listener
            // to null clears any listener left from an earlier row in a recycled view.
            if (mMessageList.get(i).getPush_flag() == 1) {
                mViewHolder.mTopBtn.setBackgroundResource(R.drawable.btn_disable_normal);
                mViewHolder.mTopBtn.setText("已推广");
                mViewHolder.mTopBtn.setOnClickListener(null);
            } else {
                if (mMessageList.get(i).getTop_flag() == 1) {
                    mViewHolder.mTopBtn.setBackgroundResource(R.drawable.btn_disable_normal);
                    mViewHolder.mTopBtn.setText("已置顶");
                    mViewHolder.mTopBtn.setOnClickListener(null);
                } else {
                    mViewHolder.mTopBtn.setBackgroundResource(R.drawable.btn_yellow_selector);
                    mViewHolder.mTopBtn.setText("置顶");
                    mViewHolder.mTopBtn.setOnClickListener(mViewHolder.mSetTopClickListen.getInstance(i));
                }
            }

            // 加载商品图片
            mViewHolder.mImageView.setImageResource(R.drawable.default_pic);
            // The default picture is set first, so a recycled row does not show the previous row's
            // image while this one loads. The image URL is yuming_url followed by the trimmed img
            // path.
            YouShiApplication.imageLoader.displayImage(YouShiApplication.getInstance().getHttpApi().yuming_url + mMessageList.get(i).getImg().trim(),
                    mViewHolder.mImageView, YouShiApplication.defaultOptions);
            mViewHolder.mTextView.setText(mMessageList.get(i).getTitle());
            mViewHolder.mContactTv.setText("发布者:" + mMessageList.get(i).getContactor());
            mViewHolder.mTimeTv.setText(mMessageList.get(i).getTime());
            //Item点击事件
            view.setOnClickListener(mViewHolder.mItemOnClickListener.getInstance(i));
            // A new delete listener is made on each bind and captures i. goOrEnd passes this
            // position on, and it comes back as whichDialog in dialogRight.
            mViewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goOrEnd("删除资讯", "确定要删除资讯吗？删除后您将无法恢复资讯", "取消", "确定", i);
                }
            });

            return view;
        }

        /**
         * Stored as the row view's tag. It holds the row's views and the two listeners that are
         * reused across binds.
         */
        public class ViewHolder {
            public TextView mTextView;
            public ImageView mImageView;
            public TextView mContactTv;
            public TextView mTimeTv;
            public Button mTopBtn;
            public Button btn_delete;
            public SetTopClickListen mSetTopClickListen;
            public ItemOnClickListener mItemOnClickListener;


        }

        /**
         * There is one instance per row view. getInstance records the row's current position and
         * returns the listener itself, so the result can go straight to setOnClickListener.
         */
        public class SetTopClickListen implements View.OnClickListener {
            private int localPosition;

            public SetTopClickListen getInstance(int localPosition) {
                this.localPosition = localPosition;
                return this;
            }

            @Override
            public void onClick(View view) {
                // The message is taken at the tap: the row may be bound to another position
                // before the request runs or returns.
                final ProductMessage localMessage = mMessageList.get(localPosition);
                //调用置顶接口
                mThreadManager.startMultThread(MyMessageActivity.this, false, new ThreadManager.ResultListen() {
                    @Override
                    public MyHttpResponse onThreadRunning() {
                        return YouShiApplication.getInstance().getHttpApi().setMessageToTop(YouShiApplication.mUseInfo.getId(), localMessage.getId());
                    }

                    @Override
                    public void returnSuccess(MyHttpResponse httpResponse) {
                        NotificationUtil.showNotification("置顶成功");
                        // The flag is set locally so the next bind shows 已置顶 without fetching the
                        // list again.
                        localMessage.setTop_flag(1);
                        Utils.deleteTopScore();

                        mMessageAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void returnError(MyHttpResponse httpResponse) {
                        // Every error response shows this insufficient-points message, whatever
                        // the response contains.
                        NotificationUtil.showNotification("当前积分不够置顶，请发布资讯或者分享资讯获取积分");
                    }

                    @Override
                    public void returnNull() {
                        NotificationUtil.showNotification("网络异常");
                    }
                });


            }
        }

        /**
         * Uses the same reuse pattern as SetTopClickListen. The position is read when the row is
         * tapped.
         */
        private class ItemOnClickListener implements View.OnClickListener {
            private int localPosition;

            public ItemOnClickListener getInstance(int localPosition) {
                this.localPosition = localPosition;
                return this;
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The receiving screen has to look it up under the key productMessage.
                intent.putExtra("productMessage", mMessageList.get(localPosition));
                intent.setClass(MyMessageActivity.this, MessageDetailActivity.class);
                startActivity(intent);
            }
        }
    }
}
