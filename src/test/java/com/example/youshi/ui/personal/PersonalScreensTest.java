/*
 * Checks more personal centre screens against the backend: logging in from MeActivity, opening a
 * system notice and its pictures, and the conversation detail screen, both the pictures of its
 * post and a reply after that post is deleted. Detail screens are built either from the intent a
 * list row started or from a ContactNew put in the ContactNew extra, with only the fields each
 * test needs filled.
 */
package com.example.youshi.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.BackendTest;
import com.example.youshi.TestUtil;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.ContactNew;
import com.example.youshi.net.HttpApi;
import com.example.youshi.net.httpRes.GetContactNewDetailRes;
import com.example.youshi.util.PreferencesUtils;
import com.example.youshi.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Screens of the personal centre against the backend replacement and its seed. */
@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest extends BackendTest {

	@Test
	public void loginFromThePersonalCentre() {
		MeActivity me = Robolectric.setupActivity(MeActivity.class);
		TestUtil.finishBackgroundWork();
		// With no held user btn_right is the login button and starts YouShiLoginActivity for a
		// result.
		me.findViewById(R.id.btn_right).performClick();
		ShadowActivity.IntentForResult toLogin = shadowOf(me).getNextStartedActivityForResult();
		assertEquals(YouShiLoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());

		YouShiLoginActivity login = Robolectric.buildActivity(YouShiLoginActivity.class, toLogin.intent)
				.setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText("admin");
		((EditText) login.findViewById(R.id.et_password)).setText("admin123");
		login.findViewById(R.id.btn_login).performClick();
		TestUtil.finishBackgroundWork();

		// Success returns RESULT_OK, finishes the login screen, and both holds the user and stores
		// it in preferences.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
		assertEquals(1, YouShiApplication.mUseInfo.getId());
		assertEquals("admin", new PreferencesUtils(login).getUseInfo().getUser_name());
	}

	@Test
	public void aNoticeShowsItsTextAndPictures() {
		MyNewsActivity news = Robolectric.setupActivity(MyNewsActivity.class);
		TestUtil.finishBackgroundWork();
		ListView notices = ((PullToRefreshListView) news.findViewById(R.id.lv_company)).getRefreshableView();
		// the second notice of the seed ("置顶功能上线", two pictures); row 0 is the list's header
		Utils.setSystemNew("12&&&");
		notices.performItemClick(null, 2, 2);
		Intent toDetail = shadowOf(news).getNextStartedActivity();
		// opening it marks it read, though a read 12 ends in its id
		assertEquals("12&&&2&&&", Utils.getSystemNew());

		SystemNewDetailActivity detail = Robolectric.buildActivity(SystemNewDetailActivity.class, toDetail)
				.setup().get();
		TestUtil.finishBackgroundWork();

		assertEquals("置顶功能上线", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("信息置顶功能上线，每次置顶扣除10积分。",
				((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
		// Each picture of the notice becomes one child of IMAGESL.
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.IMAGESL)).getChildCount());
	}

	@Test
	public void aConversationShowsThePicturesOfItsPost() {
		// Only the sender, receiver and post id are set, which is enough for the screen to load
		// the two pictures of post 2 into lv.
		ContactNew talk = new ContactNew();
		talk.setUser_id(2);
		talk.setRecv_user_id(1);
		talk.setInfo_id(2);
		ContactMessageDetailActivity detail = Robolectric.buildActivity(ContactMessageDetailActivity.class,
				new Intent().putExtra("ContactNew", talk)).setup().get();
		TestUtil.finishBackgroundWork();

		assertEquals(2, ((ListView) detail.findViewById(R.id.lv)).getAdapter().getCount());
	}

	@Test
	public void aReplyGoesIntoAConversationWhosePostIsGone() {
		HttpApi api = YouShiApplication.getInstance().getHttpApi();
		// lisi asked about zhangsan's post 3, which zhangsan has deleted since
		api.sendCommend(3, "lisi", 3, "还有货吗？", 2, "zhangsan", 0);
		// The post is deleted after the question was sent, so the screen must load and send
		// without it.
		api.deleteInfo(3);
		TestUtil.logIn("zhangsan", "123456");
		ContactNew talk = new ContactNew();
		talk.setUser_id(2);
		talk.setUser_name("zhangsan");
		talk.setRecv_user_id(3);
		talk.setRecv_user_name("lisi");
		talk.setInfo_id(3);
		ContactMessageDetailActivity detail = Robolectric.buildActivity(ContactMessageDetailActivity.class,
				new Intent().putExtra("ContactNew", talk)).setup().get();
		TestUtil.finishBackgroundWork();

		((EditText) detail.findViewById(R.id.et_content)).setText("已经卖完了");
		detail.findViewById(R.id.btn_submit).performClick();
		TestUtil.finishBackgroundWork();
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// The reply is second in lisi's history, after the question.
		List<ContactNew> seen = ((GetContactNewDetailRes) api.getContactHistory(3, 2, 3).retObject).mContactNewList;
		assertEquals("已经卖完了", seen.get(1).getContent());
	}
}
