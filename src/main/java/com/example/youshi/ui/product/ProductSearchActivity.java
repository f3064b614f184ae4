/*
 * Searches products by a typed key and shows them in a pull-to-refresh grid, one page of page_size
 * rows per request. A search click stores the key in mKey and calls initWork, which restarts at
 * page 1 and replaces the grid's list; pulling from the end calls addMoreData, which asks for
 * page_num with the same key and appends. page_num always names the next page to ask for,
 * have_next from each reply decides whether pulling stays enabled, and mSearch lets a page that
 * arrives after a newer search be dropped. Tapping a row opens ProductDetailActivity with that
 * product's id.
 */
package com.example.youshi.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.adapter.ProductGridAdapter;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Product;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.ProductSearchRes;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.util.NotificationUtil;
import com.example.youshi.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索产品: the products found for the key in a grid like ProductActivity's, one page of 20 at
 * a time; pulling from the end loads the next page.
 */
public class ProductSearchActivity extends MyBaseActivity {

    private Button mLeftBtn;
    private TextView mTitleTv;
    private EditText mSearchEd;
    private Button mSearchBtn;
    private PullToRefreshGridView mPullToRefreshGridView;
    private List<Product> mProductList;
    private ProductGridAdapter mProductGridViewAdapter;
    /**
     * page_num is the next page to request; each search resets it to 1 and each page received
     * raises it by one.
     */
    public int page_num;    //页数
    public int page_size;     //每页大小
    /**
     * A have_next of 0 in a reply turns pulling off; any other value leaves it on.
     */
    public int have_next;     //判断有没有下一页
    /**
     * The key of the last search; later pages ask with it even if the field was edited since.
     */
    private String mKey;
    /**
     * Counts the searches, so a page pulled for an earlier one is dropped.
     */
    private int mSearch;

    private ThreadManager mThreadManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_search);
        init();
        super.onCreate(savedInstanceState);
    }

    /**
     * Nothing is loaded until a key is searched.
     */
    private void init() {
        initObject();
        initView();
        initListener();
    }

    private void initObject() {
        mThreadManager = new ThreadManager();
        mProductList = new ArrayList<Product>();
        mProductGridViewAdapter = new ProductGridAdapter(this, mProductList);
        page_num = 1;
        page_size = 20;
    }

    private void initView() {
        mLeftBtn = (Button) findViewById(R.id.btn_left);
        mLeftBtn.setVisibility(View.VISIBLE);
        mTitleTv = (TextView) findViewById(R.id.tv_middle);
        mTitleTv.setText("搜索产品");
        mSearchEd = (EditText) findViewById(R.id.search_content);
        mSearchBtn = (Button) findViewById(R.id.btn_search);
        mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.grid_view);
        // Pulling stays off until the first search, since there is no key to page through yet.
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshGridView.setAdapter(mProductGridViewAdapter);
    }

    private void initListener() {
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field leaves the previous key and grid untouched.
                if (Utils.IsEmptyString(mSearchEd.getText().toString())) {
                    NotificationUtil.showNotification("请输入搜索内容");
                    return;
                }
                mKey = mSearchEd.getText().toString();
                initWork();
            }
        });

        mPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("product_id", mProductList.get(position).getId());
                intent.setClass(ProductSearchActivity.this, ProductDetailActivity.class);
                startActivity(intent);
            }
        });

        mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                addMoreData();
            }
        });
    }

    public void initWork() {
        // Each search starts again at page 1 and bumps mSearch, so a page still loading for the
        // previous key is discarded when it arrives; pulling is turned on until a reply says there
        // is no next page.
        page_num = 1;
        mSearch++;
        have_next = 0;
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mThreadManager.startMultThread(this, new ThreadManager.ResultListen() {
            @Override
            public MyHttpResponse onThreadRunning() {
                return YouShiApplication.getInstance().getHttpApi().searchProduct(mKey, page_num, page_size);
            }

            @Override
            public void returnSuccess(MyHttpResponse pHttpResponse) {
                ProductSearchRes productsRes = (ProductSearchRes) pHttpResponse.retObject;
                // The reply's list replaces mProductList rather than being copied into it, and the
                // adapter is given the same list, so later appends and item clicks both work on
                // it.
                mProductList = productsRes.mProductList;
                mProductGridViewAdapter.setProductList(mProductList);
                have_next = productsRes.have_next;
                // After page 1 arrives page_num is 2, so the first pull asks for page 2, the next
                // for 3, and so on.
                page_num++;
                if (have_next == 0) {
                    mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                mProductGridViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void returnError(MyHttpResponse pHttpResponse) {
                // The grid is cleared so the products of an earlier key do not stay under the new
                // one.
                mProductList.clear();
                mProductGridViewAdapter.notifyDataSetChanged();
                mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            @Override
            public void returnNull() {
                NotificationUtil.showNotification("网络异常");
                mProductList.clear();
                mProductGridViewAdapter.notifyDataSetChanged();
                mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        });
    }

    public void addMoreData() {
        // The search count is captured when the pull starts; if it is 3 here and the user searches
        // again before the page arrives, mSearch becomes 4 and the page is dropped.
        final int search = mSearch;
        mThreadManager.startMultThread(this, false, new ThreadManager.ResultListen() {
            @Override
            public MyHttpResponse onThreadRunning() {
                // mKey and page_num are read when the task runs, not when the pull started.
                return YouShiApplication.getInstance().getHttpApi().searchProduct(mKey, page_num, page_size);
            }

            @Override
            public void returnSuccess(MyHttpResponse pHttpResponse) {
                // A page of a search made before this pull ended belongs to no list now.
                if (search != mSearch) {
                    // The pull indicator is still closed so the grid does not stay in its
                    // refreshing state.
                    mPullToRefreshGridView.onRefreshComplete();
                    return;
                }
                ProductSearchRes productsRes = (ProductSearchRes) pHttpResponse.retObject;
                // Appending relies on the list holding pages 1 to page_num - 1 of the same key,
                // which the mSearch check above keeps true.
                mProductList.addAll(productsRes.mProductList);
                have_next = productsRes.have_next;
                page_num++;
                mPullToRefreshGridView.onRefreshComplete();
                if (have_next == 0) {
                    mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                mProductGridViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void returnError(MyHttpResponse pHttpResponse) {
                // page_num is not raised on failure, so the next pull asks for the same page
                // again.
                mPullToRefreshGridView.onRefreshComplete();
            }

            @Override
            public void returnNull() {
                mPullToRefreshGridView.onRefreshComplete();
                NotificationUtil.showNotification("网络异常");
            }
        });
    }
}
