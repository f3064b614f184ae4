/*
 * Drives the account screens through Robolectric against the backend BackendTest provides, then
 * checks both what the UI shows and what the backend holds. Each test builds an activity, types
 * into fields through type, taps a button, runs pending work with TestUtil.finishBackgroundWork,
 * and reads toasts, the held user in YouShiApplication.mUseInfo, the copy Utils stores, and the
 * backend through api(). The held user and the static cacheDir are shared state, so tests set
 * their own user before acting and the picture-cache test restores cacheDir in a finally block.
 */
package com.example.youshi.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.example.youshi.R;
import com.example.youshi.BackendTest;
import com.example.youshi.TestUtil;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.UserInfo;
import com.example.youshi.net.HttpApi;
import com.example.youshi.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Register, log in and out, the silent re-login, and the profile, location, picture and password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTest {

	/**
	 * Gives direct access to the app's HttpApi so a test can check the backend without the
	 * screens; a Login retCode of "0" means accepted and "-1" refused.
	 */
	private static HttpApi api() {
		return YouShiApplication.getInstance().getHttpApi();
	}

	/**
	 * The cast means id must name an EditText of a; setText replaces the earlier text, so a test
	 * can retype one field and tap again.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Converts the TextView's CharSequence to a String so assertEquals compares contents.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void registeringRefusesEmptyOrMismatchedFields() {
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		type(register, R.id.tv_account, "wangwu");
		type(register, R.id.tv_pwd, "abc123");
		// With the confirm field empty the click is answered at once, before any background work
		// runs, with the incomplete-info toast.
		register.findViewById(R.id.btn_register).performClick();
		assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
		// A confirmation differing by one character is refused with its own toast, and the screen
		// stays open.
		type(register, R.id.tv_confirm_pwd, "abc124");
		register.findViewById(R.id.btn_register).performClick();
		assertEquals("确认密码与登录密码不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());

		type(register, R.id.tv_confirm_pwd, "abc123");
		register.findViewById(R.id.btn_register).performClick();
		// Only the matching confirmation reaches the backend; the success toast and finishing come
		// once the background work has run.
		TestUtil.finishBackgroundWork();
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(register.isFinishing());
		// Logging in directly with use type 1 and empty extra fields proves the account now exists
		// with the typed password.
		assertEquals("0", api().Login(1, "wangwu", "abc123", "", "").retCode);
	}

	@Test
	public void aWrongPasswordIsRefused() {
		YouShiLoginActivity login = Robolectric.setupActivity(YouShiLoginActivity.class);
		type(login, R.id.et_account, "admin");
		type(login, R.id.et_password, "admin124");
		login.findViewById(R.id.btn_login).performClick();
		// A refused login keeps the screen open and the held id at 0, the same value logout leaves
		// behind.
		TestUtil.finishBackgroundWork();

		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertEquals(0, YouShiApplication.mUseInfo.getId());
	}

	@Test
	public void theHeldUserIsLoggedInAgainThenLogsOut() {
		// what the splash screen holds from the stored user: no score, no contact yet
		UserInfo held = YouShiApplication.mUseInfo;
		held.setId(1);
		held.setUser_name("admin");
		held.setUser_pwd("admin123");
		held.setUse_type(1);
		// With only id, name, password and use type held, setting up the centre logs in again in
		// the background; its reply fills in the score and contact.
		MeActivity me = Robolectric.setupActivity(MeActivity.class);
		TestUtil.finishBackgroundWork();
		assertEquals("admin", text(me, R.id.tv_my_username));
		assertEquals("积分:100", text(me, R.id.tv_score));
		assertEquals("管理员", YouShiApplication.mUseInfo.getContactor());
		// The re-login also writes the user to the stored copy, password included.
		assertEquals("admin123", Utils.getUseInfo().getUser_pwd());
		assertEquals(View.VISIBLE, me.findViewById(R.id.ll_manage_message).getVisibility());

		// While logged in btn_right logs out: the held user drops to id 0 with an empty name, the
		// stored copy is removed, and the button turns into the login button.
		me.findViewById(R.id.btn_right).performClick();
		assertEquals(0, YouShiApplication.mUseInfo.getId());
		assertEquals("", YouShiApplication.mUseInfo.getUser_name());
		assertNull(Utils.getUseInfo());
		assertEquals("登录", text(me, R.id.btn_right));
		assertEquals(View.GONE, me.findViewById(R.id.ll_manage_message).getVisibility());
	}

	@Test
	public void aProfileWithAPickedLocationIsSaved() {
		TestUtil.logIn("zhangsan", "123456");
		UseInfomationActivity profile = Robolectric.setupActivity(UseInfomationActivity.class);
		// The location row starts the map screen for a result; its intent is kept both to build
		// that screen and to hand its result back.
		profile.findViewById(R.id.rl_location).performClick();
		ShadowActivity.IntentForResult toMap = shadowOf(profile).getNextStartedActivityForResult();
		ModifyLocationActivity pick = Robolectric.buildActivity(ModifyLocationActivity.class, toMap.intent)
				.setup().get();
		TestUtil.finishBackgroundWork();
		AMap map = ((SupportMapFragment) pick.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// The camera opens on 24.7231, 118.4412, compared to within 1e-9.
		assertEquals(24.7231, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(118.4412, map.getCameraPosition().target.longitude, 1e-9);
		// the map stand-in's geocoder writes an address as "lat,lon"
		assertEquals("24.7231,118.4412", text(pick, R.id.tv_middle));

		// the user drags the map to another point and confirms it
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(24.7, 118.45), 18));
		// Running the work after the move lets the address lookup for the new centre finish before
		// the point is confirmed.
		TestUtil.finishBackgroundWork();
		pick.findViewById(R.id.btn_ok).performClick();
		// Robolectric does not pass results between activities itself, so the map screen's result
		// code and intent are given to the profile by hand.
		shadowOf(profile).receiveResult(toMap.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		type(profile, R.id.et_contact, "张三丰");
		type(profile, R.id.et_tel, "13800000009");
		profile.findViewById(R.id.btn_commit).performClick();
		TestUtil.finishBackgroundWork();

		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// the held user and its stored copy have the new point
		assertEquals(24.7, YouShiApplication.mUseInfo.getLat(), 1e-9);
		assertEquals(118.45, Utils.getUseInfo().getLon(), 1e-9);
		assertEquals("张三丰", Utils.getUseInfo().getContactor());
		// A fresh login reads what the backend saved; the address is the lookup text of the new
		// point, so it reads "24.7,118.45".
		UserInfo saved = TestUtil.logIn("zhangsan", "123456");
		assertEquals("张三丰", saved.getContactor());
		assertEquals("13800000009", saved.getTel());
		assertEquals("24.7,118.45", saved.getAddr());
		assertEquals(24.7, saved.getLat(), 1e-9);
		assertEquals(118.45, saved.getLon(), 1e-9);
	}

	@Test
	public void aPickedPictureIsUploadedWithTheProfile() throws Exception {
		TestUtil.logIn("zhangsan", "123456");
		UseInfomationActivity profile = Robolectric.setupActivity(UseInfomationActivity.class);
		// The picture button must start SingleImageActivity for a result; the test answers as the
		// picker would, with RESULT_OK and the file path in the ImagesUrl extra.
		profile.findViewById(R.id.btn_modify_img).performClick();
		ShadowActivity.IntentForResult toPicker = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(SingleImageActivity.class.getName(), toPicker.intent.getComponent().getClassName());
		// A temporary PNG copied from the stub server's resources gives the upload a real file.
		File picture = File.createTempFile("head", ".png");
		try (InputStream in = StubServer.class.getResourceAsStream("files/red.png")) {
			Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		shadowOf(profile).receiveResult(toPicker.intent, Activity.RESULT_OK,
				new Intent().putExtra("ImagesUrl", picture.getPath()));
		profile.findViewById(R.id.btn_commit).performClick();
		TestUtil.finishBackgroundWork();

		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The image URL the backend returns must match in the held user, the stored copy and a
		// fresh login, and point into the server's upload path.
		String held = YouShiApplication.mUseInfo.getImg();
		assertEquals(held, Utils.getUseInfo().getImg());
		String img = TestUtil.logIn("zhangsan", "123456").getImg();
		assertTrue(img, img.startsWith(sServer.url() + "/upload/"));
		assertEquals(img, held);
	}

	@Test
	public void panningTheMapOfAUserWithoutLocationLeavesTheAppsLocation() {
		// A freshly registered account starts the map screen without a saved point of its own.
		api().youShiRegister("zhaoliu", "123456");
		TestUtil.logIn("zhaoliu", "123456");
		// The app's location before the map screen, compared once the screen is left.
		double lat = YouShiApplication.mLocationInfo.getLat(), lon = YouShiApplication.mLocationInfo.getLon();
		ModifyLocationActivity pick = Robolectric.setupActivity(ModifyLocationActivity.class);
		TestUtil.finishBackgroundWork();
		((SupportMapFragment) pick.getSupportFragmentManager().findFragmentById(R.id.map)).getMap()
				.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(24.7, 118.45), 18));
		TestUtil.finishBackgroundWork();
		// Leaving by btn_left after panning must leave mLocationInfo at the values read before.
		pick.findViewById(R.id.btn_left).performClick();

		assertEquals(lat, YouShiApplication.mLocationInfo.getLat(), 1e-9);
		assertEquals(lon, YouShiApplication.mLocationInfo.getLon(), 1e-9);
	}

	@Test
	public void aPictureThatCannotBeCachedIsNotSent() throws Exception {
		File picture = File.createTempFile("head", ".png");
		try (InputStream in = StubServer.class.getResourceAsStream("files/red.png")) {
			Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		MeActivity me = Robolectric.setupActivity(MeActivity.class);
		// The held image URL before the attempt, expected unchanged afterwards.
		String img = YouShiApplication.mUseInfo.getImg();
		File cacheDir = YouShiApplication.cacheDir;
		// a file where the cache folder should be: no file can be made in it
		YouShiApplication.cacheDir = picture;
		// cacheDir is static, so the finally puts it back even if the call throws.
		try {
			me.saveQqOrWeChatToServer(picture.getPath());
		} finally {
			YouShiApplication.cacheDir = cacheDir;
		}
		// Any work the call queued runs before the check that the held image is untouched.
		TestUtil.finishBackgroundWork();
		assertEquals(img, YouShiApplication.mUseInfo.getImg());
	}

	@Test
	public void aPasswordChangeNeedsTheOldPassword() {
		TestUtil.logIn("lisi", "123456");
		UseInfomationActivity profile = Robolectric.setupActivity(UseInfomationActivity.class);
		// On the profile screen btn_right starts the password screen, whose intent builds
		// ModifyPwdActivity.
		profile.findViewById(R.id.btn_right).performClick();
		ModifyPwdActivity change = Robolectric.buildActivity(ModifyPwdActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		// The password screen uses these ids: tv_account takes the old password, tv_pwd and
		// tv_confirm_pwd the new one.
		type(change, R.id.tv_account, "654321");
		type(change, R.id.tv_pwd, "abcdef");
		type(change, R.id.tv_confirm_pwd, "abcdef");
		change.findViewById(R.id.btn_register).performClick();
		// A wrong old password is refused only by the backend, so the failure toast comes after
		// the background work.
		TestUtil.finishBackgroundWork();
		assertEquals("修改失败", ShadowToast.getTextOfLatestToast());

		// Only the old password is retyped; the two new fields keep "abcdef".
		type(change, R.id.tv_account, "123456");
		change.findViewById(R.id.btn_register).performClick();
		TestUtil.finishBackgroundWork();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// After success the held user carries the new password and the backend accepts only the
		// new one.
		assertEquals("abcdef", YouShiApplication.mUseInfo.getUser_pwd());
		assertEquals("0", api().Login(1, "lisi", "abcdef", "", "").retCode);
		assertEquals("-1", api().Login(1, "lisi", "123456", "", "").retCode);
	}
}
