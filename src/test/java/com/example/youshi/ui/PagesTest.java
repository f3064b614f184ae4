/*
 * Drives the company and product detail screens, the picture viewer and the message and product
 * searches through Robolectric against the test backend. Every paged list goes through
 * firstAndNextPage, which requires a full first page of 20 rows and more than 20 after a pull from
 * the end. Every search step goes through search, which types the key, taps the button and waits
 * for background work, so the list is settled before it is read. Row taps are checked by the class
 * of the next started activity and the extra it carries.
 */
package com.example.youshi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.BackendTest;
import com.example.youshi.TestUtil;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Company;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.net.httpRes.GetCompanyFromIdRes;
import com.example.youshi.ui.company.CompanyDetailActivity;
import com.example.youshi.ui.message.MessageDetailActivity;
import com.example.youshi.ui.message.MessageDetailPictureHActivity;
import com.example.youshi.ui.message.MessageSearchActivity;
import com.example.youshi.ui.product.ProductDetailActivity;
import com.example.youshi.ui.product.ProductSearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The pages of the company and product screens, the picture viewer and the two searches, against
 * the backend replacement. The seed gives company 10 more than 20 products and posts, product 9
 * more than 20 companies and posts, and more than 20 posts holding "供应".
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends BackendTest {

	@Test
	public void companyPagesShowProductsAndPostsPageByPageAndKeepThem() {
		// The company is fetched through the app's own HttpApi, so the screen receives the Company
		// as the backend serializes it.
		GetCompanyFromIdRes res = (GetCompanyFromIdRes) YouShiApplication.getInstance().getHttpApi()
				.getCompanyDetailFromCompanyId(10).retObject;
		CompanyDetailActivity a = Robolectric.buildActivity(CompanyDetailActivity.class,
				new Intent().putExtra("company", res.mCompany)).setup().get();
		// The pages load their rows in the background, so the lists are read only after this
		// returns.
		TestUtil.finishBackgroundWork();

		// Page 0 holds the product grid and page 1 the post list.
		PullToRefreshAdapterViewBase<?> products = TestUtil.page(a, 0).findViewById(R.id.grid_view);
		PullToRefreshAdapterViewBase<?> posts = TestUtil.page(a, 1).findViewById(R.id.lv_message);
		// productRows keeps the count after the second page (above 20), so it can be compared once
		// page 0 has been rebuilt.
		int productRows = firstAndNextPage(products);
		firstAndNextPage(posts);

		// performItemClick with a null view at position 0 fires the grid's item-click listener,
		// the same path a tap takes, without needing a laid-out row.
		products.getRefreshableView().performItemClick(null, 0, 0);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), started.getComponent().getClassName());
		// Any positive id passes; 0 is what getIntExtra returns when the extra is missing.
		assertTrue(started.getIntExtra("product_id", 0) > 0);
		ProductMessage first = (ProductMessage) TestUtil.rows(posts).getItem(0);
		// The post list reacts to a click on the row view itself, so the row is built through the
		// adapter and its own listener is fired.
		TestUtil.rows(posts).getView(0, null, posts.getRefreshableView()).performClick();
		started = shadowOf(a).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), started.getComponent().getClassName());
		// The posts are matched by id.
		assertEquals(first.getId(), ((ProductMessage) started.getSerializableExtra("productMessage")).getId());

		// Page 0 leaves the pager's reach and comes back with what it had loaded.
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp);
		// Switching without animation moves the pager far enough from page 0, and the switch back
		// needs no scroll time.
		pager.setCurrentItem(2, false);
		TestUtil.finishBackgroundWork();
		pager.setCurrentItem(0, false);
		TestUtil.finishBackgroundWork();
		// The grid is looked up again because page 0 may have been rebuilt, which would leave the
		// earlier reference detached.
		products = TestUtil.page(a, 0).findViewById(R.id.grid_view);
		// The same count means the rebuilt page kept both loaded pages instead of starting over at
		// 20.
		assertEquals(productRows, TestUtil.rows(products).getCount());
	}

	@Test
	public void productPagesShowCompaniesAndPostsPageByPage() {
		// Product 9 is the seed's product with more than 20 companies and more than 20 posts.
		ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("product_id", 9)).setup().get();
		((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(2, false);
		// Making page 2 current first ensures pages 1 and 2 both exist before they are read.
		TestUtil.finishBackgroundWork();

		// Page 1 lists companies; page 2, read just below, lists posts.
		PullToRefreshAdapterViewBase<?> companies = TestUtil.page(a, 1).findViewById(R.id.lv_company);
		firstAndNextPage(companies);
		firstAndNextPage((PullToRefreshAdapterViewBase<?>) TestUtil.page(a, 2).findViewById(R.id.lv_message));

		TestUtil.rows(companies).getView(0, null, companies.getRefreshableView()).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(CompanyDetailActivity.class.getName(), started.getComponent().getClassName());
		// The extra is cast to Company, so a missing or differently typed extra fails here.
		assertTrue(((Company) started.getSerializableExtra("company")).getId() > 0);
	}

	@Test
	public void pictureViewerShowsTheTappedPictureLarge() throws InterruptedException {
		// Only this screen's pictures are then in the loader's memory cache.
		ImageLoader.getInstance().clearMemoryCache();
		// Urls is a '|'-separated list of backend paths, and index 1 opens the viewer on the
		// second one.
		MessageDetailPictureHActivity a = Robolectric.buildActivity(MessageDetailPictureHActivity.class,
				new Intent().putExtra("Urls", "/files/red.png|/files/green.png").putExtra("index", 1))
				.setup().get();
		TestUtil.finishBackgroundWork();
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_messagepictureh);
		assertEquals(1, pager.getCurrentItem());
		// The shown page is the child whose left edge equals the pager's scroll offset; the others
		// sit a pager width away.
		ImageView shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				shown = (ImageView) pager.getChildAt(i).findViewById(R.id.adversement_iv);
			}
		}
		// The picture spans the pager's full width.
		assertEquals(pager.getWidth(), shown.getWidth());
		// The loader keeps what it showed under "url_WxH" in its memory cache.
		String shownUrl = null;
		// Loading is asynchronous, so the cache is polled for up to 500 rounds of 10 ms, about 5
		// s, and the loop stops at the first matching key.
		for (int i = 0; i < 500 && shownUrl == null; i++) {
			Thread.sleep(10);
			for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
				// The prefix holds the backend URL and a trailing underscore, so only green.png,
				// the picture at index 1, matches; the ternary keeps an earlier match when a later
				// key does not match.
				shownUrl = key.startsWith(sServer.url() + "/files/green.png_") ? key : shownUrl;
			}
		}
		assertTrue(shownUrl != null);
	}

	@Test
	public void searchesFindWhatTheSeedHoldsAndRefuseAnEmptyKey() {
		MessageSearchActivity messages = Robolectric.setupActivity(MessageSearchActivity.class);
		PullToRefreshAdapterViewBase<?> list = (PullToRefreshAdapterViewBase<?>) messages.findViewById(R.id.lv_message);
		// An empty key must be refused with a toast and leave the list empty.
		search(messages, "");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertEquals(0, TestUtil.rows(list).getCount());
		search(messages, "供应");
		firstAndNextPage(list);
		// The key may be in either the title or the content, hence the concatenation.
		for (int i = 0; i < TestUtil.rows(list).getCount(); i++) {
			ProductMessage found = (ProductMessage) TestUtil.rows(list).getItem(i);
			assertTrue((found.getTitle() + found.getContent()).contains("供应"));
		}
		TestUtil.rows(list).getView(0, null, list.getRefreshableView()).performClick();
		assertEquals(MessageDetailActivity.class.getName(),
				shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
		// a pull for page 2 is on the way when the key is searched again: that page is dropped, and
		// the new search's own page 2 follows its first
		search(messages, "供应");
		TestUtil.dragFromEnd(list);
		TestUtil.finishRequests();
		search(messages, "供应");
		// firstAndNextPage requires exactly 20 rows first, which fails if the dropped page 2 had
		// been appended to the new search's results.
		firstAndNextPage(list);

		ProductSearchActivity products = Robolectric.setupActivity(ProductSearchActivity.class);
		PullToRefreshAdapterViewBase<?> grid = (PullToRefreshAdapterViewBase<?>) products.findViewById(R.id.grid_view);
		// The message search's toasts are cleared, so the next assertion reads only the product
		// screen's.
		ShadowToast.reset();
		search(products, "");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		search(products, "板材");
		assertTrue(TestUtil.rows(grid).getCount() > 0);
		for (int i = 0; i < TestUtil.rows(grid).getCount(); i++) {
			// The rows are built through the adapter, so the check covers the name the grid
			// actually shows.
			View row = TestUtil.rows(grid).getView(i, null, grid.getRefreshableView());
			assertTrue(((TextView) row.findViewById(R.id.product_name)).getText().toString().contains("板材"));
		}
		grid.getRefreshableView().performItemClick(null, 0, 0);
		assertEquals(ProductDetailActivity.class.getName(),
				shadowOf(products).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The key goes into the search box, the button click starts the search, and background work is
	 * finished before the caller reads the list.
	 */
	private static void search(Activity a, String key) {
		((EditText) a.findViewById(R.id.search_content)).setText(key);
		a.findViewById(R.id.btn_search).performClick();
		TestUtil.finishBackgroundWork();
	}

	/** Checks a full first page, pulls from the end and returns the rows then shown. */
	private static int firstAndNextPage(PullToRefreshAdapterViewBase<?> v) {
		// 20 is the page size; exactly 20 shows the first page is full and nothing more was
		// appended.
		assertEquals(20, TestUtil.rows(v).getCount());
		TestUtil.pullFromEnd(v);
		assertTrue(TestUtil.rows(v).getCount() > 20);
		return TestUtil.rows(v).getCount();
	}
}
