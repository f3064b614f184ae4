/*
 * Feeds hand-built reply envelopes into the getResult methods of the httpRes reply classes and
 * checks the fields they fill. reply() puts the payload under result as JSON text, not as a nested
 * object. The tests cover a non-"0" ret_code, a missing envelope key, paging with have_next,
 * nested sub-category lists, and the mapping of the "class" key into ads.
 */
package com.example.youshi.net.httpRes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.example.youshi.bean.Ad;
import com.example.youshi.bean.ProductCategory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reply parsing the screens rest on: the envelope rules, paging and nested lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ResParsingTest {

	/** An envelope as the backend sends it: result is a string holding an object. */
	private static String reply(String retCode, String result) throws Exception {
		// Passing result as a String makes toString escape it, so the payload reaches getResult as
		// a string value.
		return new JSONObject().put("ret_code", retCode).put("message", "ok")
				.put("action_code", 100).put("result", result).toString();
	}

	@Test
	public void errorReplyLeavesPayloadUnparsed() throws Exception {
		GetProductsFromCategoryRes res = new GetProductsFromCategoryRes();
		// The payload is well formed, but with ret_code "-1" the fields keep their defaults:
		// have_next 0 and an empty list.
		res.getResult(reply("-1", "{\"have_next\":1,\"product\":[{\"id\":3,\"name\":\"x\",\"img\":\"/p.png\"}]}"));
		assertEquals("-1", res.ret_code);
		assertEquals(0, res.have_next);
		assertTrue(res.mProductList.isEmpty());
	}

	@Test
	public void missingEnvelopeKeyFailsTheParse() throws Exception {
		// The result key is left out; any exception thrown by getResult counts as the expected
		// failure.
		String noResult = new JSONObject().put("ret_code", "0").put("message", "ok")
				.put("action_code", 102).toString();
		try {
			new LoginRes().getResult(noResult);
			fail("a reply without result must not parse");
		} catch (Exception expected) {
		}
	}

	@Test
	public void pageCarriesHaveNextAndItsItems() throws Exception {
		GetSystemNewRes res = new GetSystemNewRes();
		res.getResult(reply("0", "{\"have_next\":1,\"sys_message\":[{\"msg_id\":7,\"title\":\"t\","
				+ "\"tm\":\"2024-05-01 10:00:00\",\"content\":\"c\"}]}"));
		assertEquals(1, res.have_next);
		assertEquals(1, res.mSystemNewList.size());
		assertEquals(7, res.mSystemNewList.get(0).getMsg_id());
	}

	@Test
	public void productCategoriesCarryTheirSubCategories() throws Exception {
		GetProductCategoryRes res = new GetProductCategoryRes();
		// The second category has an empty sub_class array, which must give an empty subList
		// rather than a missing one.
		res.getResult(reply("0", "{\"product_class\":[{\"id\":1,\"name\":\"a\",\"sub_class\":"
				+ "[{\"id\":11,\"name\":\"a1\"},{\"id\":12,\"name\":\"a2\"}]},{\"id\":2,\"name\":\"b\",\"sub_class\":[]}]}"));
		assertEquals(2, res.mProductCategoryList.size());
		ProductCategory first = res.mProductCategoryList.get(0);
		assertEquals(2, first.subList.size());
		assertEquals(12, first.subList.get(1).getId());
		assertEquals("a2", first.subList.get(1).getName());
		assertTrue(res.mProductCategoryList.get(1).subList.isEmpty());
	}

	@Test
	public void adListsMapClassToTypeClass() throws Exception {
		// One ad array is used under both global_ad and home_ad, so both reply classes must map
		// "class" to typeClass the same way.
		String ad = "[{\"company_id\":4,\"img\":\"/a.png\",\"info_id\":0,\"class\":1}]";
		GlobalAdRes global = new GlobalAdRes();
		global.getResult(reply("0", "{\"global_ad\":" + ad + "}"));
		HostAdRes home = new HostAdRes();
		home.getResult(reply("0", "{\"home_ad\":" + ad + "}"));
		for (Ad each : new Ad[] { global.mAdList.get(0), home.mAdList.get(0) }) {
			assertEquals(1, each.getTypeClass());
			assertEquals(4, each.getCompany_id());
		}
	}
}
