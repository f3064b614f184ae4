/*
 * Covers the post lists of the personal centre: a user's own posts with their top and delete
 * buttons, favourites, conversations, and the admin's list of all posts. Screens are set up after
 * TestUtil.logIn, their first load is run, and rows are read from the adapter behind the
 * PullToRefreshListView; row asks that adapter for a newly bound view so its buttons can be
 * tapped. Several tests rebind a tapped view or tap again before the reply comes, checking that
 * each reply acts on the post it was started for and not the one the view shows by then.
 */
package com.example.youshi.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.youshi.R;
import com.example.youshi.BackendTest;
import com.example.youshi.TestUtil;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.bean.ContactNew;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.net.HttpApi;
import com.example.youshi.net.httpRes.GetContactNewDetailRes;
import com.example.youshi.net.httpRes.SystemSettingRes;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My posts (top, delete), my favourites, my conversations, and all posts for an admin. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest extends BackendTest {

	private static HttpApi api() {
		return YouShiApplication.getInstance().getHttpApi();
	}

	/**
	 * Logs in with the seed password and returns the post list once its first load has run.
	 */
	private static MyMessageActivity myPosts(String name) {
		TestUtil.logIn(name, "123456");
		MyMessageActivity posts = Robolectric.setupActivity(MyMessageActivity.class);
		TestUtil.finishBackgroundWork();
		return posts;
	}

	/**
	 * Both the own-posts and all-posts screens keep their list under lv_message, so these helpers
	 * serve both.
	 */
	private static ListAdapter rows(Activity a) {
		return TestUtil.rows((PullToRefreshListView) a.findViewById(R.id.lv_message));
	}

	private static ProductMessage item(Activity a, int position) {
		return (ProductMessage) rows(a).getItem(position);
	}

	/** The list view the rows of a are drawn in. */
	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.lv_message)).getRefreshableView();
	}

	/** A row as the list draws it, with its buttons bound. */
	private static View row(Activity a, int position) {
		// A null convertView asks the adapter for a new view instead of recycling one, so a view
		// fetched earlier keeps its own binding.
		return rows(a).getView(position, null, list(a));
	}

	@Test
	public void settingToTopNeedsEnoughPointsAndCostsThem() {
		MyMessageActivity poor = myPosts("lisi");
		// This account's score is below the cost, so the top request is refused and the post's
		// top_flag stays 0.
		row(poor, 0).findViewById(R.id.btn_set_top).performClick();
		TestUtil.finishBackgroundWork();
		assertEquals("当前积分不够置顶，请发布资讯或者分享资讯获取积分", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ProductMessage) rows(poor).getItem(0)).getTop_flag());

		MyMessageActivity rich = myPosts("zhangsan");
		int score = YouShiApplication.mUseInfo.getScore();
		// The launch takes the cost from the settings.
		int cost = ((SystemSettingRes) api().getSysSetting().retObject).day_of_score;
		YouShiApplication.topDeleteScore = cost;
		View tapped = row(rich, 0);
		tapped.findViewById(R.id.btn_set_top).performClick();
		// the row view is bound to the next post before the reply comes
		rows(rich).getView(1, tapped, list(rich));
		TestUtil.finishBackgroundWork();
		assertEquals("置顶成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已置顶", ((TextView) row(rich, 0).findViewById(R.id.btn_set_top)).getText().toString());
		assertEquals(0, item(rich, 1).getTop_flag());
		// The deduction shows in the held user and in a fresh login from the backend.
		assertEquals(score - cost, YouShiApplication.mUseInfo.getScore());
		assertEquals(score - cost, TestUtil.logIn("zhangsan", "123456").getScore());
	}

	@Test
	public void aPostIsDeletedAfterTheConfirmDialog() {
		MyMessageActivity mine = myPosts("zhangsan");
		int count = rows(mine).getCount();
		// The third id is kept because, with the first two deleted, it should move to the top.
		int id = item(mine, 0).getId(), next = item(mine, 1).getId(), third = item(mine, 2).getId();
		row(mine, 0).findViewById(R.id.btn_delete).performClick();
		// The dialog's tv_right confirms; row 1 still holds the second post because the first
		// reply has not been handled yet.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
		// the next post is deleted too before the first reply comes
		row(mine, 1).findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
		TestUtil.finishBackgroundWork();

		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Both deletions apply: the count drops by two and getMessageContent returns -1 for each
		// deleted id.
		assertEquals(count - 2, rows(mine).getCount());
		assertEquals(third, item(mine, 0).getId());
		assertEquals("-1", api().getMessageContent(id).retCode);
		assertEquals("-1", api().getMessageContent(next).retCode);
	}

	@Test
	public void aFavouritedPostIsListed() {
		// Favouriting post 6 through the API as lisi gives the list its single row.
		api().doFavMessage(TestUtil.logIn("lisi", "123456").getId(), 6);
		MyFavMessageActivity favourites = Robolectric.setupActivity(MyFavMessageActivity.class);
		TestUtil.finishBackgroundWork();

		assertEquals(1, rows(favourites).getCount());
		assertEquals(6, ((ProductMessage) rows(favourites).getItem(0)).getId());
		// Favourite rows show the distance field.
		assertEquals(View.VISIBLE, row(favourites, 0).findViewById(R.id.tv_distance).getVisibility());
	}

	@Test
	public void aConversationShowsItsHistoryAndTakesAReply() {
		// lisi asks zhangsan about zhangsan's post 2
		api().sendCommend(3, "lisi", 2, "还有货吗？", 2, "zhangsan", 0);
		TestUtil.logIn("zhangsan", "123456");
		MyNewsActivity news = Robolectric.setupActivity(MyNewsActivity.class);
		TestUtil.finishBackgroundWork();
		// row 0 is the list's header
		((PullToRefreshListView) news.findViewById(R.id.pull_lv)).getRefreshableView().performItemClick(null, 1, 1);
		// The detail screen is built from the intent the conversation row started.
		ContactMessageDetailActivity talk = Robolectric.buildActivity(ContactMessageDetailActivity.class,
				shadowOf(news).getNextStartedActivity()).setup().get();
		TestUtil.finishBackgroundWork();
		ListView history = (ListView) talk.findViewById(R.id.lv_contact);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("还有货吗？", ((TextView) history.getAdapter().getView(0, null, history)
				.findViewById(R.id.uss_ask_content)).getText().toString());

		((EditText) talk.findViewById(R.id.et_content)).setText("有货，欢迎来看");
		talk.findViewById(R.id.btn_submit).performClick();
		TestUtil.finishBackgroundWork();
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// lisi's side of the conversation now holds zhangsan's reply
		List<ContactNew> seen = ((GetContactNewDetailRes) api().getContactHistory(3, 2, 2).retObject).mContactNewList;
		assertEquals(2, seen.size());
		assertEquals("有货，欢迎来看", seen.get(1).getContent());
		assertEquals(2, seen.get(1).getUser_id());
	}

	@Test
	public void anAdminDeletesAPostFromAllPosts() {
		TestUtil.logIn("admin", "admin123");
		MeActivity me = Robolectric.setupActivity(MeActivity.class);
		TestUtil.finishBackgroundWork();
		// The manage row shows for the admin and starts AllMessageActivity.
		assertEquals(View.VISIBLE, me.findViewById(R.id.ll_manage_message).getVisibility());
		me.findViewById(R.id.ll_manage_message).performClick();
		AllMessageActivity all = Robolectric.buildActivity(AllMessageActivity.class,
				shadowOf(me).getNextStartedActivity()).setup().get();
		TestUtil.finishBackgroundWork();
		int count = rows(all).getCount();
		// kept is the post at row 5, whose view the tapped one is rebound to before the reply; it
		// must survive.
		int id = item(all, 0).getId(), kept = item(all, 5).getId();
		View tapped = row(all, 0);
		tapped.findViewById(R.id.btn_delete).performClick();
		// the row view is bound to another post before the reply comes
		rows(all).getView(5, tapped, list(all));
		TestUtil.finishBackgroundWork();

		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(count - 1, rows(all).getCount());
		// Row 0 now holds another post, and only the tapped id is gone from the backend.
		assertNotEquals(id, item(all, 0).getId());
		assertEquals("-1", api().getMessageContent(id).retCode);
		assertEquals("0", api().getMessageContent(kept).retCode);
	}
}
