/*
 * Exercises each HttpApi call end to end against the server that the test class talks to, and
 * checks the decoded reply objects. Successful calls go through ok(), which asserts a reply with
 * retCode "0" and hands back its retObject. Expected failures are checked by reading retCode "-1"
 * directly. ids() reduces result lists to id sequences, and assertNearestFirst() checks distance
 * order, which keeps the expectations short. Several tests change server data and then read it
 * back in later calls, so the order of calls within a test matters.
 */
package com.example.youshi.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.youshi.BackendTest;
import com.example.youshi.TestUtil;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.Ad;
import com.example.youshi.bean.Company;
import com.example.youshi.bean.ContactNew;
import com.example.youshi.bean.Product;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.bean.UserInfo;
import com.example.youshi.net.httpRes.*;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's calls through its own HttpApi against the backend replacement (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class HttpApiTest extends BackendTest {

	/**
	 * The fixed position sent with every location-aware request; distance-ordered lists and
	 * distance values are reckoned from it.
	 */
	private static final double LAT = 24.712183, LON = 118.438785;
	private HttpApi mApi;

	@Before
	public void setUp() {
		// Taken from the application singleton before every test, so each test uses the app's own
		// configured client.
		mApi = YouShiApplication.getInstance().getHttpApi();
	}

	/**
	 * The cast is unchecked: T comes from the assignment target or the explicit cast at the call
	 * site, so a wrong reply type shows up as a ClassCastException there. An error reply fails the
	 * retCode assertion before any cast happens.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T ok(MyHttpResponse pResponse) {
		assertNotNull(pResponse);
		assertEquals("0", pResponse.retCode);
		return (T) pResponse.retObject;
	}

	/**
	 * Keeps list order, so comparing the result with Arrays.asList checks ordering as well as
	 * membership; an empty input gives an empty list.
	 */
	private static <T> List<Integer> ids(List<T> pList, ToIntFunction<T> pId) {
		List<Integer> l = new ArrayList<Integer>();
		for (T t : pList) {
			l.add(pId.applyAsInt(t));
		}
		return l;
	}

	/**
	 * Compares adjacent pairs only: equal distances pass, and lists of zero or one element pass
	 * trivially.
	 */
	private static <T> void assertNearestFirst(List<T> pList, ToDoubleFunction<T> pDistance) {
		for (int i = 1; i < pList.size(); i++) {
			assertTrue(pDistance.applyAsDouble(pList.get(i - 1)) <= pDistance.applyAsDouble(pList.get(i)));
		}
	}

	@Test
	public void account() {
		// Registration yields the new id; a second registration under the same name fails with
		// "-1" whatever the password.
		int id = ((RegisterRes) ok(mApi.youShiRegister("wangwu", "pw1"))).id;
		assertEquals("-1", mApi.youShiRegister("wangwu", "pw9").retCode);
		assertEquals("-1", mApi.Login(1, "wangwu", "pw9", "", "").retCode);
		// The wrong password is rejected first; a successful login must return the id that
		// registration handed out.
		assertEquals(id, ((LoginRes) ok(mApi.Login(1, "wangwu", "pw1", "", ""))).app_user.getId());

		ok(mApi.UserInfoModify(id, "王五", "13700000004", "王五石材", "水头镇", 24.7, 118.4, "/files/red.png"));
		// The profile edit is observed by logging in again, because the login reply carries the
		// stored user.
		UserInfo user = ((LoginRes) ok(mApi.Login(1, "wangwu", "pw1", "", ""))).app_user;
		assertEquals("王五", user.getContactor());
		assertEquals("王五石材", user.getCompany());
		assertEquals("/files/red.png", user.getImg());
		// Compared with a tolerance because latitude travels as a double.
		assertEquals(24.7, user.getLat(), 1e-9);

		// modifyPwd needs the current password: with a wrong one nothing changes. After the right
		// one, only the new password logs in.
		assertEquals("-1", mApi.modifyPwd(id, "pw9", "pw2").retCode);
		ok(mApi.modifyPwd(id, "pw1", "pw2"));
		assertEquals("-1", mApi.Login(1, "wangwu", "pw1", "", "").retCode);
		ok(mApi.Login(1, "wangwu", "pw2", "", ""));
	}

	@Test
	public void messageLists() {
		GetMessageCategoryRes categories = ok(mApi.getMessageCategory());
		assertEquals(4, categories.mMessageCategoryList.size());
		int big = categories.mMessageCategoryList.get(0).getId();

		// With the first argument true, page 1 starts with a pinned post (top_flag 1) and is full
		// at 20 with have_next 1; page 2 ends the list with have_next 0.
		GetMessageFromCategoryRes byTime = ok(mApi.getMessageFromCategory(true, big, 1, 20, LAT, LON));
		GetMessageFromCategoryRes byTime2 = ok(mApi.getMessageFromCategory(true, big, 2, 20, LAT, LON));
		assertEquals(20, byTime.mMessageList.size());
		assertEquals(1, byTime.have_next);
		assertEquals(0, byTime2.have_next);
		assertEquals(1, byTime.mMessageList.get(0).getTop_flag());
		List<Integer> seen = ids(byTime.mMessageList, m -> m.id);
		// The intersection of the two pages' ids must be empty: no post is served on both pages.
		seen.retainAll(ids(byTime2.mMessageList, m -> m.id));
		assertTrue(seen.isEmpty());

		// With false the list is distance-ordered; both pages are joined so the order is checked
		// across the page boundary too.
		GetMessageFromCategoryRes near = ok(mApi.getMessageFromCategory(false, big, 1, 20, LAT, LON));
		GetMessageFromCategoryRes near2 = ok(mApi.getMessageFromCategory(false, big, 2, 20, LAT, LON));
		assertEquals(1, near.have_next);
		assertEquals(0, near2.have_next);
		List<ProductMessage> all = new ArrayList<ProductMessage>(near.mMessageList);
		all.addAll(near2.mMessageList);
		assertNearestFirst(all, ProductMessage::getDistance);

		MessageSearchRes found = ok(mApi.searchMessage("石雕", 1, 20, LAT, LON));
		assertEquals(Arrays.asList(35), ids(found.mMessageList, m -> m.id));

		// getAllMessage takes no position and pages the same way, 20 items with more to follow.
		GetAllMessageRes everything = ok(mApi.getAllMessage(1, 20));
		assertEquals(20, everything.mMessageList.size());
		assertEquals(1, everything.have_next);
	}

	@Test
	public void ownMessage() {
		// Image paths are joined with "|". The new post is then looked up in category 1 and in
		// user 3's own list.
		ok(mApi.publishMessage(1, 3, "供应青石板材", "青石板材现货", "/files/red.png|/files/green.png"));
		// Found by title, since publishing returns no id to the test.
		ProductMessage mine = ((GetMessageFromCategoryRes) ok(mApi.getMessageFromCategory(true, 1, 1, 20, LAT, LON)))
				.mMessageList.stream().filter(m -> m.getTitle().equals("供应青石板材")).findFirst().get();
		assertEquals("lisi", mine.getOther_name());
		// The list entry shows only the first "|"-separated path, while getMessageImages returns
		// all of them in order.
		assertEquals("/files/red.png", mine.getImg());
		assertEquals(Arrays.asList("/files/red.png", "/files/green.png"),
				((GetMessageImageRes) ok(mApi.getMessageImages(mine.id))).mImageUrlList);
		assertEquals("青石板材现货", ((GetMessageDetailFromIdRes) ok(mApi.getMessageContent(mine.id))).mMessage.getContent());
		assertEquals(mine.id, ((GetMyMessageRes) ok(mApi.getMyMessage(3, 1, 20))).mMessageList.get(0).id);

		// doFavMessage toggles: the first call adds the post to user 2's favourites and the second
		// removes it again, leaving the list empty.
		ok(mApi.doFavMessage(2, mine.id));
		assertTrue(ids(((GetFavMessageRes) ok(mApi.getMyFavMessage(2, 1, 20, LAT, LON))).mMessageList, m -> m.id).contains(mine.id));
		ok(mApi.doFavMessage(2, mine.id));
		assertTrue(((GetFavMessageRes) ok(mApi.getMyFavMessage(2, 1, 20, LAT, LON))).mMessageList.isEmpty());

		// Pinning is refused for user 3's new post, but user 2 pinning post 2 succeeds and sets
		// its top_flag to 1.
		assertEquals("-1", mApi.setMessageToTop(3, mine.id).retCode);
		ok(mApi.setMessageToTop(2, 2));
		assertEquals(1, ((GetMessageDetailFromIdRes) ok(mApi.getMessageContent(2))).mMessage.getTop_flag());

		// After deleteInfo the detail request fails and search no longer returns the post.
		ok(mApi.deleteInfo(mine.id));
		assertEquals("-1", mApi.getMessageContent(mine.id).retCode);
		assertFalse(ids(((MessageSearchRes) ok(mApi.searchMessage("青石板材", 1, 20, LAT, LON))).mMessageList, m -> m.id)
				.contains(mine.id));
	}

	@Test
	public void products() {
		GetProductCategoryRes categories = ok(mApi.getProductClass());
		assertEquals(3, categories.mProductCategoryList.size());
		assertEquals(2, categories.mProductCategoryList.get(0).getSubList().size());

		GetProductsFromCategoryRes granite = ok(mApi.getProduct(1, 0, 1, 20));
		// Category 1 with second argument 0 lists products 1 to 4 in id order.
		assertEquals(Arrays.asList(1, 2, 3, 4), ids(granite.mProductList, Product::getId));
		assertEquals(2, ((GetProductImagesRes) ok(mApi.getProductImage(1))).mProductImageList.size());

		GetCompanyFromProductRes sellers = ok(mApi.getCompanyFromProduct(1, 1, 20, LAT, LON));
		assertEquals(Arrays.asList(1, 2, 7), ids(sellers.mCompanyList, c -> c.id));
		// Exact order matters here: the posts about product 1 come back as 22, 15, 8, 29, 1.
		assertEquals(Arrays.asList(22, 15, 8, 29, 1),
				ids(((GetMessageFromProductRes) ok(mApi.getMessageFromProduct(1, 1, 20, LAT, LON))).mMessageList, m -> m.id));
		assertEquals(Arrays.asList(1, 2),
				ids(((ProductSearchRes) ok(mApi.searchProduct("芝麻", 1, 20))).mProductList, Product::getId));
	}

	@Test
	public void companies() {
		assertEquals(3, ((GetCompanyCategoryRes) ok(mApi.getCompanyClass())).mCompanyCategoryList.size());
		List<Ad> ads = ((GetCompanyAdRes) ok(mApi.getCompanyAd())).mAdList;
		// The first company ad points to a company (3), the second to a post (18).
		assertEquals(3, ads.get(0).getCompany_id());
		assertEquals(18, ads.get(1).getInfo_id());

		assertEquals(Arrays.asList(1, 3),
				ids(((RecommendCompanyRes) ok(mApi.getRecommendCompany(1, 1, 20, LAT, LON))).mCompanyList, c -> c.id));
		List<Company> nearby = ((NearbyCompanyRes) ok(mApi.getNearbyCompany(1, 1, 20, LAT, LON))).mCompanyList;
		assertEquals(4, nearby.size());
		// Four nearby companies, checked for non-decreasing distance from the fixed position.
		assertNearestFirst(nearby, Company::getDistance);

		Company company = ((GetCompanyFromIdRes) ok(mApi.getCompanyDetailFromCompanyId(1))).mCompany;
		assertEquals("水头鸿达石业", company.getName());
		assertEquals("0595-86000101", company.getTel());
		assertEquals(Arrays.asList(1, 2, 3),
				ids(((GetProductsFromCompanyRes) ok(mApi.getProductFromCompany(1, 1, 20))).mProductList, Product::getId));
		// Company 1's posts, compared in their exact returned order.
		assertEquals(Arrays.asList(26, 21, 16, 11, 34, 6, 1),
				ids(((GetMessageFromCompanyRes) ok(mApi.getMessageFromCompany(1, 1, 20, LAT, LON))).mMessageList, m -> m.id));
		assertEquals("水头鸿达石业的芝麻白板材实拍",
				((GetCompanyPImageRes) ok(mApi.getProductImageByCompany(1, 1))).mProductImageList.get(0).getIntro());
		assertEquals(Arrays.asList(3),
				ids(((CompanySearchRes) ok(mApi.searchCompany("石雕", 1, 20, LAT, LON))).mCompanyList, c -> c.id));
	}

	@Test
	public void conversation() {
		// User 3 writes to user 2 about post 2; the matching reply follows below with the roles
		// swapped.
		ok(mApi.sendCommend(3, "lisi", 2, "还有货吗", 2, "zhangsan", 0));
		// The unread tip is 1 after the message arrives; fetching the contact list resets it to 0.
		assertEquals(1, ((GetContactNewTipRes) ok(mApi.getContactNewTip(2))).flag);
		ContactNew row = ((GetMyNewsRes) ok(mApi.getMyContactMessage(2, 1, 20))).mContentList.get(0);
		assertEquals(2, row.info_id);
		assertEquals(3, row.recv_user_id);
		assertEquals("还有货吗", row.getContent());
		assertEquals(0, ((GetContactNewTipRes) ok(mApi.getContactNewTip(2))).flag);

		ok(mApi.sendCommend(2, "zhangsan", 2, "有现货", 3, "lisi", 1));
		// The history of post 2 between users 3 and 2 holds both messages in the order they were
		// sent.
		List<ContactNew> history = ((GetContactNewDetailRes) ok(mApi.getContactHistory(3, 2, 2))).mContactNewList;
		assertEquals(Arrays.asList("还有货吗", "有现货"), Arrays.asList(history.get(0).getContent(), history.get(1).getContent()));
	}

	@Test
	public void systemNotices() {
		GetSystemNewRes notices = ok(mApi.getSystemNew(1, 20));
		assertEquals(3, notices.mSystemNewList.size());
		assertEquals("春节放假通知", notices.mSystemNewList.get(0).getTitle());
		assertEquals(2, ((GetSystemImgRes) ok(mApi.getSystemNewImg(2))).mImageUrlList.size());
	}

	@Test
	public void settingsAndAds() {
		// day_of_score comes from the system settings and is 10 in the server's data.
		assertEquals(10, ((SystemSettingRes) ok(mApi.getSysSetting())).day_of_score);
		List<Ad> home = ((HostAdRes) ok(mApi.getHomeAd())).mAdList;
		// getTypeClass of the three home ads must read 1, 2, 1 in list order.
		assertEquals(Arrays.asList(1, 2, 1), ids(home, Ad::getTypeClass));
		assertEquals(6, home.get(1).getInfo_id());
		assertEquals(7, ((GlobalAdRes) ok(mApi.getGlobalAd())).mAdList.get(1).getCompany_id());
	}

	@Test
	public void feedback() {
		ok(mApi.sendFeedBack("列表加载慢", "13800000002"));
		// sServer.feedback() records each submission as a String[] of text and phone number, read
		// back straight from the server.
		assertArrayEquals(new String[] {"列表加载慢", "13800000002"}, sServer.feedback().get(0));
	}

	@Test
	public void updateInfo() throws Exception {
		UpdateRes update = ok(mApi.getAppUpdate());
		assertEquals("2", update.version_code);
		assertEquals("/files/youshi.apk", update.update_url);
	}

	@Test
	public void upload() throws Exception {
		byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
		Path file = Files.createTempFile("upload", ".png");
		// A few bytes are written to a temporary .png file so that the upload has real content.
		Files.write(file, bytes);
		// UploadImage returns a server path. Fetching yuming_url plus that path must give back the
		// same bytes, so upload and serving are checked together.
		String url = mApi.UploadImage(file.toString());
		assertTrue(url, url.startsWith("/"));
		try (InputStream in = new URL(mApi.yuming_url + url).openStream()) {
			assertArrayEquals(bytes, in.readAllBytes());
		}
	}
}
