package com.example.youshi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.youshi.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void userIsSavedReadBackAndCleared() {
		UserInfo user = new UserInfo();
		user.setId(7);
		user.setUser_name("zhangsan");
		user.setScore(12);
		Utils.setUseInfo(user);

		UserInfo saved = Utils.getUseInfo();
		assertEquals(7, saved.getId());
		assertEquals("zhangsan", saved.getUser_name());
		assertEquals(12, saved.getScore());

		Utils.setUseInfo(null);
		assertNull(Utils.getUseInfo());
	}

	@Test
	public void md5IsLowercaseHex() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.getMd5("abc"));
	}
}
