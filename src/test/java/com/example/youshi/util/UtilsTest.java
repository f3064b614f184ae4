/*
 * Exercises static Utils helpers inside the Robolectric app. Stored values must round-trip, number
 * and hash output must not depend on the locale or drop leading zeros, and a failed write must
 * fall back to the input path. Gallery stands in for MediaStore so that listAlldir's folder
 * grouping and cursor handling can be checked.
 */
package com.example.youshi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.LocalImages;
import com.example.youshi.bean.UserInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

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

		// Null must clear what is stored, so the read gives null rather than an empty user.
		Utils.setUseInfo(null);
		assertNull(Utils.getUseInfo());
	}

	/** Longer than one read of 1024 bytes, whose Chinese characters take three bytes each. */
	@Test
	public void systemNewsTextIsReadBackWhole() {
		// 100 × 4 characters × 3 bytes is 1200 bytes. Since 1024 = 3 × 341 + 1, the first read
		// ends inside a character, so the reader must join the bytes before decoding.
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 100; i++) {
			text.append("系统通知");
		}
		Utils.setSystemNew(text.toString());
		assertEquals(text.toString(), Utils.getSystemNew());
	}

	@Test
	public void distanceRoundsWhereTheLocaleWritesACommaToo() {
		Locale locale = Locale.getDefault();
		// Locale.GERMANY writes 3,14, yet the result must still be the number 3.14. The finally
		// block restores the default for later tests in the same JVM.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(3.14, Utils.getDecimalFormat(3.14159), 0);
		} finally {
			Locale.setDefault(locale);
		}
	}

	/** The output file cannot be opened (its folder is gone): the picture keeps its own path. */
	@Test
	public void compressKeepsThePathWhenItCannotWrite() throws Exception {
		File picture = File.createTempFile("red", ".png");
		try (InputStream in = StubServer.class.getResourceAsStream("files/red.png")) {
			Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		File cacheDir = YouShiApplication.cacheDir;
		// A nested folder that is never created, so opening the output file fails.
		YouShiApplication.cacheDir = new File(cacheDir, "gone/cache");
		try {
			assertEquals(picture.getPath(), Utils.compress(picture.getPath()));
		} finally {
			YouShiApplication.cacheDir = cacheDir;
			picture.delete();
		}
	}

	@Test
	public void md5IsLowercaseHex() {
		// The second digest byte is 0x01, so the hex must keep its leading zero to reach 32
		// characters.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.getMd5("abc"));
	}

	/** The phone's pictures: two in DCIM, one in Pictures; keeps the cursor it hands out. */
	public static class Gallery extends ContentProvider {
		/**
		 * Kept so the test can check that listAlldir closed it.
		 */
		MatrixCursor mRows;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Each row below has one value, and MatrixCursor.addRow throws when the value count
			// differs from the column count, so the caller must project exactly one column.
			mRows = new MatrixCursor(projection);
			// Pictures sits between the two DCIM files, so grouping must add c.jpg to the folder
			// it has already seen.
			for (String path : new String[] {"/sdcard/DCIM/a.jpg", "/sdcard/Pictures/b.jpg", "/sdcard/DCIM/c.jpg"}) {
				mRows.addRow(new Object[] {path});
			}
			return mRows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void picturesAreGroupedByFolderAndTheCursorIsClosed() {
		// Registered under MediaStore.AUTHORITY so that the image queries made by listAlldir reach
		// Gallery.
		Gallery gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		LocalImages images = Utils.listAlldir();
		assertEquals(3, images.mAllImagesUrl.size());
		// Folders are named by the last directory of the path and kept in first-seen order.
		assertEquals("DCIM", images.mFolderList.get(0).mFolderUrl);
		assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/c.jpg"), images.mFolderList.get(0).mImagesUrl);
		assertEquals(2, images.mFolderList.size());
		assertTrue(gallery.mRows.isClosed());
	}
}
