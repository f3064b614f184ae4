/*
 * Shows the signed-in user's contact messages in a pull-to-refresh list, loaded page by page from
 * the HTTP API by the user's id. initWork fetches page 1 and replaces the list; pulling from the
 * bottom runs addMoreData, which fetches the page in page_num and appends it, until a response
 * reports have_next as 0 and pulling is disabled. Tapping a row opens ContactMessageDetailActivity
 * with that message, and ContactNewAdapter draws each ContactNew from mContactNewList.
 */
package com.example.youshi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.ContactNew;
import com.example.youshi.manager.ReleaseManager;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetMyNewsRes;
import com.example.youshi.ui.personal.ContactMessageDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.example.youshi.util.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends CommonFragment {

    /**
     * Host activity, captured in onCreate before onCreateView so init can use it.
     */
    public Activity mContext;
    public ListView mListView;
    public PullToRefreshListView mPullToRefreshListView;
    private ThreadManager mThreadManager;
    /**
     * 0 means the latest response had no further page.
     */
    private int have_next;
    /**
     * Next page to request, 1-based; for example after page 1 loads it becomes 2, which the first
     * pull then fetches.
     */
    private int page_num;
    private int page_size;
    private List<ContactNew> mContactNewList;
    private ContactNewAdapter mContactNewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_new, container, false);
        mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.pull_lv);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mPullToRefreshListView.getRefreshableView();
        init();
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    /**
     * initObject must run first because initView attaches the adapter it creates, and initWork
     * last so its results land in the list and adapter.
     */
    public void init() {
        initObject();
        initView();
        initListen();
        initWork();
    }

    public void initObject() {
        mThreadManager = new ThreadManager();

        have_next = 0;
        page_num = 1;
        page_size = 20;

        mContactNewList = new ArrayList<ContactNew>();
        mContactNewAdapter = new ContactNewAdapter();
    }

    public void initView() {
        mListView.setAdapter(mContactNewAdapter);
    }

    public void initListen() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent localIntent = new Intent();
                // The click position is shifted down by one before indexing the list, so list
                // position 1 maps to the first message; the ContactNew object must be Serializable
                // or Parcelable for putExtra to accept it.
                localIntent.putExtra("ContactNew", mContactNewList.get(i - 1));
                localIntent.setClass(mContext, ContactMessageDetailActivity.class);
                startActivity(localIntent);
            }
        });

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                addMoreData();
            }
        });
    }

    public void initWork() {

        have_next = 0;
        page_num = 1;
        // Switches pulling to the bottom so the user loads further pages rather than reloading the
        // first.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mThreadManager.startMultThread(mContext,
                new ThreadManager.ResultListen() {
                    @Override
                    public MyHttpResponse onThreadRunning() {
                        // Fetches messages for the current user's id, so mUseInfo must be set
                        // before this fragment loads.
                        return YouShiApplication.getInstance().getHttpApi().getMyContactMessage(YouShiApplication.getInstance().mUseInfo.getId(), page_num, page_size);
                    }

                    @Override
                    public void returnSuccess(MyHttpResponse pHttpResponse) {
                        GetMyNewsRes local = (GetMyNewsRes) pHttpResponse.retObject;
                        have_next = local.have_next;
                        page_num++;
                        if (have_next == 0) {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        // Page 1 replaces the list reference; the adapter reads the field on each
                        // call, so the new list shows after notifyDataSetChanged.
                        mContactNewList = local.mContentList;
                        mContactNewAdapter.notifyDataSetChanged();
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
     * Fetches the page in page_num and appends it; page_num only advances on success, so a failed
     * pull retries the same page.
     */
    private void addMoreData() {
        mThreadManager.startMultThread(mContext, false, new ThreadManager.ResultListen() {
            @Override
            public MyHttpResponse onThreadRunning() {
                return YouShiApplication.getInstance().getHttpApi().getMyContactMessage(
                        YouShiApplication.getInstance().mUseInfo.getId(), page_num, page_size);
            }

            @Override
            public void returnSuccess(MyHttpResponse pHttpResponse) {
                mPullToRefreshListView.onRefreshComplete();
                GetMyNewsRes local = (GetMyNewsRes) pHttpResponse.retObject;
                have_next = local.have_next;
                page_num++;
                mPullToRefreshListView.onRefreshComplete();
                if (have_next == 0) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // Appending keeps earlier pages visible above the new rows.
                mContactNewList.addAll(local.mContentList);
                mContactNewAdapter.notifyDataSetChanged();
            }

            @Override
            public void returnError(MyHttpResponse pHttpResponse) {
                // Ends the pull indicator so the user can pull again after a failure.
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void returnNull() {
                NotificationUtil.showNotification("网络异常");
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    private class ContactNewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Logs the list size on every count request.
            ReleaseManager.printLog("news",String.valueOf(mContactNewList.size()));
            return mContactNewList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the message, and getItemId does the same.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ReleaseManager.printLog("news_getView", String.valueOf(i));
            ViewHolder localViewHolder;
            // A row view is inflated and given a ViewHolder only when there is no recycled view; a
            // recycled row reuses its holder and is rebound to position i below.
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_my_news, null);
                localViewHolder = new ViewHolder();

                localViewHolder.mNameTv = (TextView) view.findViewById(R.id.tv_name);
                localViewHolder.mMessageTv = (TextView) view.findViewById(R.id.tv_content);

                view.setTag(localViewHolder);
            } else {
                localViewHolder = (ViewHolder) view.getTag();
            }

            // The sender name is prefixed with two dashes, so a user name "abc" shows as "--abc".
            localViewHolder.mNameTv.setText("--" + mContactNewList.get(i).getUser_name());
            localViewHolder.mMessageTv.setText(mContactNewList.get(i).getContent());
            return view;
        }

        public class ViewHolder {
            public TextView mNameTv;
            public TextView mMessageTv;
        }
    }
}
