/*
 * Exercises the product grid: two category popups choose what it shows, each request brings a page
 * of 20, a pull from the end adds the next page, and tapping an item opens its detail. openPopup
 * reads a popup's list from the latest popup window, and pick taps a row and runs the background
 * work so the grid has reloaded before the checks. Other tests check that a page asked for under
 * an earlier category or search is dropped once the choice changes, that a load with no replies
 * hides the progress dialog and disables pulling, and the pictures page of a product's detail.
 */
package com.example.youshi.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.BackendTest;
import com.example.youshi.TestUtil;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.net.HttpApi;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The product screen's category popups and paged grid, and the pictures page of a product. The
 * seed's main category 3 "石雕工艺" holds 23 products: sub 31 "石狮" products 7 and 9–29, sub 32
 * "墓碑" product 8.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest extends BackendTest {

	@Test
	public void categoryPopupsChooseWhatTheGridPagesThrough() {
		ProductActivity a = Robolectric.setupActivity(ProductActivity.class);
		TestUtil.finishBackgroundWork();
		PullToRefreshAdapterViewBase<?> grid = (PullToRefreshAdapterViewBase<?>) a.findViewById(R.id.grid_view);
		assertEquals("花岗岩", text(a, R.id.tv_main_category));
		assertEquals("全部颜色", text(a, R.id.tv_sub_category));
		// The first main category with all colours shows four products.
		assertEquals(4, TestUtil.rows(grid).getCount());

		ListView categories = openPopup(a, R.id.category_main);
		assertEquals("花岗岩,大理石,石雕工艺", names(categories));
		pick(categories, 2);
		assertEquals("石雕工艺", text(a, R.id.tv_main_category));
		// Of the 23 products the first request gives 20; one pull from the end adds the other 3.
		assertEquals(20, TestUtil.rows(grid).getCount());
		TestUtil.pullFromEnd(grid);
		assertEquals(23, TestUtil.rows(grid).getCount());

		ListView subs = openPopup(a, R.id.category_sub);
		assertEquals("全部颜色,石狮,墓碑", names(subs));
		pick(subs, 2);
		assertEquals("墓碑", text(a, R.id.tv_sub_category));
		assertEquals(1, TestUtil.rows(grid).getCount());

		grid.getRefreshableView().performItemClick(null, 0, 0);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), started.getComponent().getClassName());
		// Only product 8 is under the second sub category, so the single item opens product_id 8.
		assertEquals(8, started.getIntExtra("product_id", 0));
	}

	@Test
	public void aPageOfTheEarlierChoiceOrSearchIsDropped() {
		ProductActivity a = Robolectric.setupActivity(ProductActivity.class);
		TestUtil.finishBackgroundWork();
		PullToRefreshAdapterViewBase<?> grid = (PullToRefreshAdapterViewBase<?>) a.findViewById(R.id.grid_view);
		pick(openPopup(a, R.id.category_main), 2);
		// a pull for page 2 of 石雕工艺 has its page on the way when 石狮 (22 products) is picked
		a.addMoreData();
		// The page 2 request runs through finishRequests before the sub category pick, so its
		// reply is handled only after the choice has changed.
		TestUtil.finishRequests();
		pick(openPopup(a, R.id.category_sub), 1);
		assertEquals(20, TestUtil.rows(grid).getCount());
		TestUtil.pullFromEnd(grid);
		// A stale page would have put more than 20 items in the grid; 22 after one pull shows only
		// this sub category's pages were used.
		assertEquals(22, TestUtil.rows(grid).getCount());

		// the same with a search: a pull for page 2 of "青石" is on the way when "雕件" is searched
		ProductSearchActivity search = Robolectric.setupActivity(ProductSearchActivity.class);
		grid = (PullToRefreshAdapterViewBase<?>) search.findViewById(R.id.grid_view);
		search(search, "青石");
		search.addMoreData();
		TestUtil.finishRequests();
		search(search, "雕件");
		assertEquals(20, TestUtil.rows(grid).getCount());
		TestUtil.pullFromEnd(grid);
		// The second search has 21 hits: 20 on the first page, 1 after the pull.
		assertEquals(21, TestUtil.rows(grid).getCount());
	}

	@Test
	public void aLoadWithoutReplyTakesTheDialogDown() {
		HttpApi api = YouShiApplication.getInstance().getHttpApi();
		// The action URL is saved so one reload can run with it before the 404 URL is set again.
		String actions = api.http_url;
		// the backend answers every action with 404, which the app takes for no reply
		api.http_url = sServer.url() + "/none?a=";
		ProductActivity a = Robolectric.setupActivity(ProductActivity.class);
		TestUtil.finishBackgroundWork();
		// Without replies the dialog is hidden, pulling is disabled and the sub category popup is
		// empty.
		assertFalse(a.mLoadingProgress.progressDialog.isShowing());
		assertEquals(PullToRefreshBase.Mode.DISABLED, ((PullToRefreshBase<?>) a.findViewById(R.id.grid_view)).getMode());
		assertEquals(0, openPopup(a, R.id.category_sub).getAdapter().getCount());

		// loaded again, the categories come and the first page does not
		api.http_url = actions;
		// Only the category request runs with the real URL; the page request that follows meets
		// the 404 URL.
		a.initWork();
		TestUtil.finishRequests();
		api.http_url = sServer.url() + "/none?a=";
		TestUtil.finishBackgroundWork();
		assertEquals("花岗岩", text(a, R.id.tv_main_category));
		assertFalse(a.mLoadingProgress.progressDialog.isShowing());
	}

	@Test
	public void picturesPageShowsTheProductsImagesWithTheirIntro() {
		ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("product_id", 1)).setup().get();
		TestUtil.finishBackgroundWork();
		// Page 0 of the detail pager holds the pictures list; its second row shows the intro text
		// after its label.
		PullToRefreshAdapterViewBase<?> images = TestUtil.page(a, 0).findViewById(R.id.lv_product_image);
		ListAdapter rows = TestUtil.rows(images);
		assertEquals(2, rows.getCount());
		assertEquals("介绍:芝麻白板材细节", ((TextView) rows.getView(1, null, images.getRefreshableView())
				.findViewById(R.id.product_msg)).getText().toString());
	}

	private static String text(ProductActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a category bar and returns the list of the popup it opened. */
	private static ListView openPopup(ProductActivity a, int bar) {
		a.findViewById(bar).performClick();
		// Robolectric's application shadow tracks the latest shown PopupWindow, and select_lv is
		// the list inside it.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.select_lv);
	}

	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.category_text);
			// Joins each row's category_text with commas, so a change in order or naming fails the
			// compare.
			names.append(i > 0 ? "," : "").append(row.getText());
		}
		return names.toString();
	}

	private static void search(ProductSearchActivity a, String key) {
		((EditText) a.findViewById(R.id.search_content)).setText(key);
		a.findViewById(R.id.btn_search).performClick();
		TestUtil.finishBackgroundWork();
	}

	private static void pick(ListView list, int position) {
		// With a null view and id 0, the listener has only the position to go by.
		list.performItemClick(null, position, 0);
		TestUtil.finishBackgroundWork();
	}
}
