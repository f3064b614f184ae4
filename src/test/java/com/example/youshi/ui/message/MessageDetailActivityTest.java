/*
 * Opens MessageDetailActivity, and once its older CopyOfMessageDetailActivity, on the first post
 * of category 1 as the category list returns it, then checks pictures, dialling, favourites,
 * comments and the WeChat share against the test backend. open() fetches the post through the same
 * HttpApi that api() returns and waits for background work, and results are checked by reading the
 * backend again through api(). Tests that need a user log in with TestUtil.logIn, before opening
 * the screen or, in the favourite test, after checking the logged-out path.
 */
package com.example.youshi.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.BackendTest;
import com.example.youshi.TestUtil;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.ContactNew;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.net.HttpApi;
import com.example.youshi.net.httpRes.GetFavMessageRes;
import com.example.youshi.net.httpRes.GetMessageFromCategoryRes;
import com.example.youshi.net.httpRes.GetMyNewsRes;
import com.example.youshi.ui.personal.MeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One post's page: pictures, tel, favourite, comment and share, as lisi (3) on admin's post 21. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest extends BackendTest {

	private static HttpApi api() {
		return YouShiApplication.getInstance().getHttpApi();
	}

	/** Opens the first post of category 1 (admin's 21, topped, two pictures) as the list hands it on. */
	private static MessageDetailActivity open() {
		// Page 1 of 20 rows from category 1; item 0 is the topped post 21.
		ProductMessage post = ((GetMessageFromCategoryRes) api().getMessageFromCategory(true, 1, 1, 20, 0, 0)
				.retObject).mMessageList.get(0);
		MessageDetailActivity a = Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent().putExtra("productMessage", post)).setup().get();
		TestUtil.finishBackgroundWork();
		return a;
	}

	@Test
	public void picturesShowAndATapOpensTheViewerAtIt() {
		MessageDetailActivity a = open();
		LinearLayout pictures = (LinearLayout) a.findViewById(R.id.IMAGESL);
		// One child per picture of the post.
		assertEquals(2, pictures.getChildCount());

		// Tapping the second picture opens the viewer at index 1 with all of the post's picture
		// paths joined by '|'.
		pictures.getChildAt(1).findViewById(R.id.iv_message).performClick();
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals(MessageDetailPictureHActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("index", -1));
		assertEquals("/files/blue.png|/files/gray.png", viewer.getStringExtra("Urls"));
	}

	@Test
	public void theOlderDetailScreenListsItsPicturesOnTheMainThreadAndDialsTheNumber() {
		ProductMessage post = ((GetMessageFromCategoryRes) api().getMessageFromCategory(true, 1, 1, 20, 0, 0)
				.retObject).mMessageList.get(0);
		CopyOfMessageDetailActivity a = Robolectric.buildActivity(CopyOfMessageDetailActivity.class,
				new Intent().putExtra("productMessage", post)).create().get();
		ListView list = (ListView) a.findViewById(R.id.lv);
		// after each of the app's background steps, and before the main thread runs what it
		// queued, the list's own count still matches its adapter's
		for (int i = 0; i < 50; i++) {
			TestUtil.finishRequests();
			// A ListView whose adapter count has changed without the list being told no longer
			// matches it, and this check catches that after every step.
			assertEquals(list.getAdapter().getCount(), list.getCount());
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		TestUtil.finishBackgroundWork();
		// Both pictures are listed once everything has run.
		assertEquals(2, list.getCount());

		a.findViewById(R.id.tv_tel).performClick();
		assertEquals("tel:0595-86000001", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void theTelDials() {
		MessageDetailActivity a = open();
		a.findViewById(R.id.tv_tel).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0595-86000001", dial.getDataString());
	}

	@Test
	public void aFavouriteNeedsALoginThenIsCollected() {
		MessageDetailActivity a = open();
		// When logged out, the favourite button shows a toast and opens the login screen instead
		// of calling the backend.
		a.findViewById(R.id.btn_fav).performClick();
		assertEquals("请登录再收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(MeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		TestUtil.logIn("lisi", "123456");
		a.findViewById(R.id.btn_fav).performClick();
		TestUtil.finishBackgroundWork();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// Item 0 of user 3's favourites, read back from the backend, must be this post.
		ProductMessage fav = ((GetFavMessageRes) api().getMyFavMessage(3, 1, 20, 0, 0).retObject).mMessageList.get(0);
		assertEquals(a.mProductMessage.getId(), fav.getId());
	}

	@Test
	public void aCommentReachesThePublisher() {
		TestUtil.logIn("lisi", "123456");
		MessageDetailActivity a = open();
		a.findViewById(R.id.btn_comment).performClick();
		// The comment screen is built from the intent the detail screen started, so it gets
		// whatever extras the detail screen set.
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		((EditText) comment.findViewById(R.id.et_content)).setText("路沿石还有现货吗");
		comment.findViewById(R.id.submit_button).performClick();
		TestUtil.finishBackgroundWork();

		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// The comment screen closes itself after a successful submit.
		assertTrue(comment.isFinishing());
		// Post 21's publisher is user 1, whose first contact message must be this comment.
		ContactNew talk = ((GetMyNewsRes) api().getMyContactMessage(1, 1, 20).retObject).mContentList.get(0);
		assertEquals(21, talk.getInfo_id());
		assertEquals("路沿石还有现货吗", talk.getContent());
	}

	@Test
	public void aShareToWeChatSucceedsAndEarnsTwoPoints() throws InterruptedException {
		TestUtil.logIn("lisi", "123456");
		MessageDetailActivity a = open();
		a.findViewById(R.id.btn_right).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// dark text on the dialog's white background
		assertEquals(Color.BLACK, ((TextView) dialog.findViewById(R.id.tv_left)).getCurrentTextColor());
		dialog.findViewById(R.id.tv_left).performClick();
		// share() fetches the post's picture on a thread of its own, then shares on the main one
		for (int i = 0; i < 2000 && !"分享成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
			// Polls up to 2000 rounds of 5 ms, idling the main looper each time so the share
			// posted from the picture thread can run.
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Lets the score update that follows the share finish.
		TestUtil.finishBackgroundWork();

		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The seed's score of 5 plus 2 for the share, checked both on the in-memory user and on a
		// fresh login from the backend.
		assertEquals(5 + 2, YouShiApplication.mUseInfo.getScore());
		assertEquals(5 + 2, TestUtil.logIn("lisi", "123456").getScore());
	}
}
