/*
 * Shows a grid of products filtered by a main category and a subcategory, both picked from one
 * popup list, and loads more pages from the HTTP API as the user pulls at the bottom of the grid.
 * On start, initWork fetches the category tree and adds an "all" subcategory with id 0 to the
 * front of each main category's list. It then fetches page 1 for the first main category. Picking
 * an entry in the popup resets paging and reloads page 1 for the chosen pair, while addMoreData
 * appends the next page for the current pair. The callbacks share page_num, have_next,
 * mProductList and mSelection, and both adapters read the category list, the indices and the
 * product list directly.
 */
package com.example.youshi.ui.product;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Product;
import com.example.youshi.bean.ProductCategory;
import com.example.youshi.bean.ProductSubCategory;
import com.example.youshi.manager.ThreadManager;
import com.example.youshi.net.MyHttpResponse;
import com.example.youshi.net.httpRes.GetProductCategoryRes;
import com.example.youshi.net.httpRes.GetProductsFromCategoryRes;
import com.example.youshi.ui.MyBaseActivity;
import com.example.youshi.ui.widget.LoadingProgress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.example.youshi.util.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductActivity extends MyBaseActivity {

    private TextView mTitleTv;
    private View mPopupView;
    private ListView mPopupListView;
    private PullToRefreshGridView mPullToRefreshGridView;
    /**
     * Category tree from the server, replaced whole when it loads. mMainCategoryIndex picks a main
     * category, and mSubCategoryIndex picks an entry in that category's subList.
     */
    private List<ProductCategory> mProductCategoriesList;
    /**
     * Products shown by the grid. Each page-1 load points it at the response's list, and pulls add
     * to that same list object.
     */
    private List<Product> mProductList;
    /**
     * Chooses what the shared popup lists: all main categories when true, or the subcategories of
     * the selected main category when false. The two header click handlers set it before opening
     * the popup.
     */
    private boolean mMainCategory;  //是否为主分类
    private int mMainCategoryIndex;
    private int mSubCategoryIndex;
    private ProductGridViewAdapter mProductGridViewAdapter;
    private CategoryListAdapter mCategoryListAdapter;
    private PopupWindow mPopupWindow;
    private RelativeLayout mCategoryMainRl;
    private RelativeLayout mCategorySubRl;
    private TextView mMainCategoryTv;
    private TextView mSubCategoryTv;
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * Next page to request, starting at 1. Each successful load raises it by one: once page 1
     * arrives it is 2, so the next pull asks for page 2.
     */
    public int page_num;    //页数
    public int page_size;     //每页大小
    /**
     * When a response sets this to 0, pulling to load more is disabled.
     */
    public int have_next;     //判断有没有下一页
    /**
     * Counts the selections made in the popup, so a page pulled for an earlier one is dropped.
     */
    private int mSelection;
    private EditText mSearchEd;

    /**
     * Runs each API call in onThreadRunning and passes the result to returnSuccess, returnError or
     * returnNull.
     */
    private ThreadManager mThreadManager;

    public LoadingProgress mLoadingProgress;
    public String mBaseUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set and every view, listener and first request is set up before the
        // base class onCreate runs.
        setContentView(R.layout.activity_product);
        init();
        super.onCreate(savedInstanceState);
    }

    private void init() {
        // The order matters. initObject creates the lists and adapters that initView attaches, and
        // initView finds the views that initListener and initWork use.
        initObject();
        initView();
        initListener();
        initWork();
    }

    private void initObject() {
        mThreadManager = new ThreadManager();
        mLoadingProgress = new LoadingProgress(this, "");
        mBaseUrl = YouShiApplication.getInstance().getHttpApi().base_url;
        mProductCategoriesList = new ArrayList<ProductCategory>();
        mProductList = new ArrayList<Product>();
        mCategoryListAdapter = new CategoryListAdapter();
        mProductGridViewAdapter = new ProductGridViewAdapter();
        mMainCategory = true;
        mMainCategoryIndex = 0;
        mSubCategoryIndex = 0;
        // Display size in pixels, used to size the popup.
        mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        page_num = 1;
        page_size = 20;
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleTv.setText("产品");
        mPopupView = LayoutInflater.from(this).inflate(R.layout.layout_select_listview, null);
        mPopupListView = (ListView) mPopupView.findViewById(R.id.select_lv);
        mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.grid_view);
        mPopupListView.setAdapter(mCategoryListAdapter);
        mPullToRefreshGridView.setAdapter(mProductGridViewAdapter);
        mCategoryMainRl = (RelativeLayout) findViewById(R.id.category_main);
        mCategorySubRl = (RelativeLayout) findViewById(R.id.category_sub);
        mMainCategoryTv = (TextView) findViewById(R.id.tv_main_category);
        mSubCategoryTv = (TextView) findViewById(R.id.tv_sub_category);
        mSearchEd = (EditText) findViewById(R.id.search_content);

        // Created full width, half the screen height and focusable. Each header click resizes it
        // before showing it.
        mPopupWindow = new PopupWindow(mPopupView, mScreenWidth, mScreenHeight / 2, true);
        // Gives the popup a transparent background.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.update();
    }

    private void initListener() {

        mCategoryMainRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainCategory = true;
                // Notifies the adapter so the popup list is redrawn from the main-category list
                // before it appears.
                mCategoryListAdapter.notifyDataSetChanged();
                mPopupListView.setVisibility(View.VISIBLE);
                // Shown at half the screen width, as tall as its content, just below the tapped
                // header.
                mPopupWindow.setWidth(mScreenWidth / 2);
                mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow.showAsDropDown(v, 0, 0);
            }
        });

        mCategorySubRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainCategory = false;
                // Notifies the adapter so the popup now lists the subcategories of the current
                // main category.
                mCategoryListAdapter.notifyDataSetChanged();
                mPopupListView.setVisibility(View.VISIBLE);
                mPopupWindow.setWidth(mScreenWidth / 2);
                mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow.showAsDropDown(v, 0, 0);
            }
        });

        mPopupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMainCategory) {
                    // A new main category resets the sub index to 0, which points at the "all"
                    // entry at the front of every subList. Without this, an index taken from
                    // another category's list could run past the end of this one.
                    mMainCategoryIndex = position;
                    mSubCategoryIndex = 0;
                } else {
                    mSubCategoryIndex = position;
                }

                // Restarts paging at page 1 and raises mSelection, so a pull still running for the
                // old selection drops its page. Pulling is switched back on in case an earlier
                // load turned it off.
                page_num = 1;
                mSelection++;
                mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                mMainCategoryTv.setText(mProductCategoriesList.get(mMainCategoryIndex).getName());
                mSubCategoryTv.setText(mProductCategoriesList.get(mMainCategoryIndex).subList.
                        get(mSubCategoryIndex).getName());
                mPopupWindow.dismiss();

                // Example: choosing the "all" entry gives subId 0, the same value initWork sends
                // for the first load.
                final int bigId = mProductCategoriesList.get(mMainCategoryIndex).getId();
                final int subId = mProductCategoriesList.get(mMainCategoryIndex).subList.get(mSubCategoryIndex).getId();
                mThreadManager.startMultThread(ProductActivity.this, new ThreadManager.ResultListen() {
                    @Override
                    public MyHttpResponse onThreadRunning() {
                        return YouShiApplication.getInstance().getHttpApi().getProduct(bigId, subId, page_num, page_size);
                    }

                    @Override
                    public void returnSuccess(MyHttpResponse pHttpResponse) {
                        GetProductsFromCategoryRes productsRes = (GetProductsFromCategoryRes) pHttpResponse.retObject;
                        // Replaces the list instead of appending to it, because this is page 1 of
                        // a new selection.
                        mProductList = productsRes.mProductList;
                        have_next = productsRes.have_next;
                        page_num++;

                        if (have_next == 0) {
                            mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }

                        mProductGridViewAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void returnError(MyHttpResponse pHttpResponse) {
                        // On failure the grid is emptied, and pulling stays off until the next
                        // selection switches it back on.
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
        });

        mPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes mProductList. ProductDetailActivity reads the id under the same
                // "product_id" key.
                intent.putExtra("product_id", mProductList.get(position).getId());
                intent.setClass(ProductActivity.this, ProductDetailActivity.class);
                startActivity(intent);
            }
        });

        mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // Runs when the user pulls from the end of the grid, the only pull mode this
                // screen sets.
                addMoreData();
            }
        });

        mSearchEd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search field opens ProductSearchActivity.
                Intent intent = new Intent();
                intent.setClass(ProductActivity.this, ProductSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /*===================== work ================================= */

    public void initWork() {
        // Resets paging and allows pulling from the end before the first load.
        page_num = 1;
        have_next = 0;

        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // The dialog stays up through both requests below.
        mLoadingProgress.showProgressDialog();

        mThreadManager.startMultThread(this, false, new ThreadManager.ResultListen() {
            @Override
            public MyHttpResponse onThreadRunning() {
                return YouShiApplication.getInstance().getHttpApi().getProductClass();
            }

            @Override
            public void returnSuccess(MyHttpResponse pHttpResponse) {
                GetProductCategoryRes categoryRes = (GetProductCategoryRes) pHttpResponse.retObject;
                // The server's list replaces the empty list made in initObject, and from here on
                // the adapters read from it.
                mProductCategoriesList = categoryRes.mProductCategoryList;

                //每个分类加一个全部
                for (int i = 0; i < mProductCategoriesList.size(); i++) {
                    // Inserted at index 0, so in each loaded category index 0 is this entry with
                    // id 0, and the server's subcategories move up by one.
                    mProductCategoriesList.get(i).subList.add(0, new ProductSubCategory(0, "全部颜色"));
                }


                // The labels start on the first main category and its "all" entry, matching the
                // starting indices 0 and 0.
                mMainCategoryTv.setText(mProductCategoriesList.get(0).getName());
                mSubCategoryTv.setText(mProductCategoriesList.get(0).subList.get(0).getName());

                final int bigId = mProductCategoriesList.get(0).id;
                mThreadManager.startMultThread(ProductActivity.this, false, new ThreadManager.ResultListen() {
                    @Override
                    public MyHttpResponse onThreadRunning() {
                        // Page 1 of the first main category with subId 0, the "all" entry.
                        return YouShiApplication.getInstance().getHttpApi().getProduct(bigId, 0, page_num, page_size);
                    }

                    @Override
                    public void returnSuccess(MyHttpResponse pHttpResponse) {
                        GetProductsFromCategoryRes productsRes = (GetProductsFromCategoryRes) pHttpResponse.retObject;
                        // Taken from the response here, so the first pull appends to this list.
                        mProductList = productsRes.mProductList;
                        have_next = productsRes.have_next;
                        page_num++;

                        if (have_next == 0) {
                            mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }

                        mProductGridViewAdapter.notifyDataSetChanged();
                        // The progress dialog is dismissed here, after the products arrive (or when
                        // either request fails), so it covers both requests.
                        mLoadingProgress.progressDismiss();

                    }

                    @Override
                    public void returnError(MyHttpResponse pHttpResponse) {
                        mLoadingProgress.progressDismiss();
                    }

                    @Override
                    public void returnNull() {
                        NotificationUtil.showNotification("网络异常");
                        mLoadingProgress.progressDismiss();
                    }
                });
            }

            @Override
            public void returnError(MyHttpResponse pHttpResponse) {
                mLoadingProgress.progressDismiss();
                // With no categories loaded, pulling is turned off, so addMoreData cannot run
                // against an empty category list.
                mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            @Override
            public void returnNull() {
                NotificationUtil.showNotification("网络异常");
                mLoadingProgress.progressDismiss();
                mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        });
    }

    /*================== internet =================================*/

    public void addMoreData() {
        // The ids come from the indices the popup last set. mSelection is captured now so
        // returnSuccess can tell whether the selection changed while the request ran.
        final int bigId = mProductCategoriesList.get(mMainCategoryIndex).id;
        final int subId = mProductCategoriesList.get(mMainCategoryIndex).getSubList().get(mSubCategoryIndex).id;
        final int selection = mSelection;
        mThreadManager.startMultThread(this, false, new ThreadManager.ResultListen() {
            @Override
            public MyHttpResponse onThreadRunning() {
                return YouShiApplication.getInstance().getHttpApi().getProduct(bigId, subId, page_num, page_size);
            }

            @Override
            public void returnSuccess(MyHttpResponse pHttpResponse) {
                // A page of a selection made before this pull ended belongs to no list now.
                if (selection != mSelection) {
                    mPullToRefreshGridView.onRefreshComplete();
                    return;
                }
                GetProductsFromCategoryRes productsRes = (GetProductsFromCategoryRes) pHttpResponse.retObject;
                // Appends to the list that the last page-1 load set, so earlier pages stay in the
                // grid.
                mProductList.addAll(productsRes.mProductList);

                have_next = productsRes.have_next;
                // Example: after page 2 is appended, page_num becomes 3 for the next pull.
                page_num++;

                // Each outcome of this request calls onRefreshComplete, so the pull indicator
                // never stays up.
                mPullToRefreshGridView.onRefreshComplete();
                if (have_next == 0) {
                    mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                }

                mProductGridViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void returnError(MyHttpResponse pHttpResponse) {
                mLoadingProgress.progressDismiss();
                mPullToRefreshGridView.onRefreshComplete();
            }

            @Override
            public void returnNull() {
                // A null response leaves the list and paging state as they were, so the user can
                // pull again.
                mPullToRefreshGridView.onRefreshComplete();
                NotificationUtil.showNotification("网络异常");
            }
        });
    }

    /*=================== classes ================================= */

    public class CategoryListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Lists either all main categories or the subcategories of the selected main category,
            // as set by mMainCategory; nothing while no category has loaded.
            return mMainCategory || mProductCategoriesList.isEmpty() ? mProductCategoriesList.size() : mProductCategoriesList.get(mMainCategoryIndex).getSubList().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item. The click handler reads mProductCategoriesList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no recycled view to reuse. The ViewHolder in the
            // tag saves a findViewById call for reused rows.
            if (convertView == null) {
                convertView = View.inflate(ProductActivity.this, R.layout.item_category, null);
                holder = new ViewHolder();
                holder.mTextView = (TextView) convertView.findViewById(R.id.category_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Uses the same branch as getCount, so position stays within the list that getCount
            // counted.
            if (mMainCategory) {
                holder.mTextView.setText(mProductCategoriesList.get(position).getName());
            } else {
                holder.mTextView.setText(mProductCategoriesList.get(mMainCategoryIndex).subList.get(position).getName());
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView mTextView;
        }
    }

    public class ProductGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while no product list is set, so the grid shows nothing.
            return mProductList != null ? mProductList.size() : 0;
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(ProductActivity.this, R.layout.item_product_gv, null);
                holder = new ViewHolder();
                holder.localImageView = (ImageView) convertView.findViewById(R.id.dish_picture);
                holder.localTextView = (TextView) convertView.findViewById(R.id.product_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ViewGroup.LayoutParams param = holder.localImageView.getLayoutParams();
            // Sizes each image to half the screen width less 15, with a 1.28 width-to-height
            // ratio. For example, SCREEN_WIDTH 720 gives width 345 and height (int)(345 / 1.28) =
            // 269.
            param.width = YouShiApplication.getInstance().SCREEN_WIDTH / 2 - 15;
            param.height = (int) (param.width / 1.28);

            holder.localTextView.setText(mProductList.get(position).getName());

            // A reused view would still show its last image. The default picture covers that until
            // the loader sets the new one.
            holder.localImageView.setImageResource(R.drawable.default_pic);
            // The product's image path is trimmed and added to the API base URL.
            YouShiApplication.imageLoader.displayImage(mBaseUrl + mProductList.get(position).getImg().trim(),
                    holder.localImageView, YouShiApplication.defaultOptions);

            return convertView;
        }

        public class ViewHolder {
            public ImageView localImageView;
            public TextView localTextView;
        }
    }
}
