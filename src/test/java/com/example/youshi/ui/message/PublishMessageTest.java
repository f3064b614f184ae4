/*
 * Publishes a post from the message list and picks its picture from the media store, against the
 * test backend. pictureOnThePhone inserts a PNG row through the ContentResolver and writes the
 * file to the path the store assigns, so SingleImageActivity finds it as it would find a camera
 * shot. The publish test chains the screens by hand: the intents captured from
 * startActivityForResult build the next screen, and receiveResult delivers each result back, first
 * from the picker to the publisher and then from the publisher to the list.
 */
package com.example.youshi.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.youshi.R;
import com.example.youshi.BackendTest;
import com.example.youshi.TestUtil;
import com.example.youshi.bean.ProductMessage;
import com.example.youshi.ui.personal.MeActivity;
import com.example.youshi.ui.personal.SingleImageActivity;
import com.example.youshi.util.view.PullableListView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Publishing a post from the message list, and picking its picture from the phone. */
@RunWith(RobolectricTestRunner.class)
public class PublishMessageTest extends BackendTest {

	private static MessageActivity openMessageList() {
		// Background work is finished so that the categories and the first page are in before the
		// test taps anything.
		MessageActivity activity = Robolectric.setupActivity(MessageActivity.class);
		TestUtil.finishBackgroundWork();
		return activity;
	}

	/** Saves a PNG through the platform's media store, as a camera would; returns its path. */
	private static String pictureOnThePhone() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "stone.png");
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri picture = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		String path;
		// The DATA column holds the file path the media store assigned; no file exists there yet.
		try (Cursor cursor = resolver.query(picture, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			cursor.moveToFirst();
			path = cursor.getString(0);
		}
		// The parent directories may be missing, and without them the copy would fail.
		new File(path).getParentFile().mkdirs();
		// red.png is loaded from the classpath next to StubServer.
		try (InputStream in = StubServer.class.getResourceAsStream("files/red.png")) {
			Files.copy(in, new File(path).toPath());
		}
		return path;
	}

	@Test
	public void publishingNeedsALogin() {
		MessageActivity list = openMessageList();
		// With no one logged in, the publish button shows a toast and opens the login screen.
		list.findViewById(R.id.btn_right).performClick();

		assertEquals("请登录再发布资讯", ShadowToast.getTextOfLatestToast());
		assertEquals(MeActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickingReturnsAPictureOfTheMediaStore() throws Exception {
		String path = pictureOnThePhone();
		SingleImageActivity picker = Robolectric.setupActivity(SingleImageActivity.class);
		PullableListView folders = (PullableListView) picker.findViewById(R.id.lv_folder);
		// Folder 0, then picture 0, which are the saved picture when it is the only one in the
		// store.
		folders.performItemClick(null, 0, 0);
		GridView pictures = (GridView) picker.findViewById(R.id.gv_image);
		pictures.performItemClick(null, 0, 0);

		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(path, shadowOf(picker).getResultIntent().getStringExtra("ImagesUrl"));
	}

	@Test
	public void aPostWithAPictureIsListedInItsCategory() throws Exception {
		TestUtil.logIn("admin", "admin123");
		MessageActivity list = openMessageList();
		list.findViewById(R.id.btn_right).performClick();
		// The publish screen is started for a result; the captured intent builds it here and later
		// routes its result back to the list.
		ShadowActivity.IntentForResult toPublish = shadowOf(list).getNextStartedActivityForResult();
		PublishMessageActivity publish = Robolectric.buildActivity(PublishMessageActivity.class,
				toPublish.intent).setup().get();
		EditText title = (EditText) publish.findViewById(R.id.et_title);
		((EditText) publish.findViewById(R.id.et_content)).setText("大量供应，欢迎来电");

		// With the title still empty, publishing is refused and the screen stays open.
		publish.findViewById(R.id.btn_right).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());

		// the second category, and one picture picked from the phone
		((LinearLayout) ((android.view.ViewGroup) publish.findViewById(R.id.lv_message_category))
				.getChildAt(0)).getChildAt(1).performClick();
		publish.findViewById(R.id.btn_add_pic).performClick();
		ShadowActivity.IntentForResult toPicker = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals(SingleImageActivity.class.getName(), toPicker.intent.getComponent().getClassName());
		// receiveResult hands the picker's answer to the screen as onActivityResult, with a
		// freshly saved picture's path.
		shadowOf(publish).receiveResult(toPicker.intent, Activity.RESULT_OK,
				new Intent().putExtra("ImagesUrl", pictureOnThePhone()));
		// One thumbnail for the one picked picture.
		assertEquals(1, ((LinearLayout) publish.findViewById(R.id.ll_pic)).getChildCount());
		title.setText("求购芝麻灰荒料");
		publish.findViewById(R.id.btn_right).performClick();
		TestUtil.finishBackgroundWork();

		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
		Intent result = shadowOf(publish).getResultIntent();
		// Index 1 is the second category, the one tapped above.
		assertEquals(1, result.getIntExtra("category_index", -1));

		// Handing the publish result to the list makes it show that category and load it again.
		shadowOf(list).receiveResult(toPublish.intent, Activity.RESULT_OK, result);
		TestUtil.finishBackgroundWork();
		ListAdapter rows = ((ListView) list.findViewById(R.id.listview)).getAdapter();
		ProductMessage posted = null;
		// The rows are scanned for the new title, and the instanceof check skips any item that is
		// not a post.
		for (int i = 0; i < rows.getCount(); i++) {
			Object row = rows.getItem(i);
			if (row instanceof ProductMessage && "求购芝麻灰荒料".equals(((ProductMessage) row).getTitle())) {
				posted = (ProductMessage) row;
			}
		}
		assertNotNull(posted);
		// A path under /upload/ shows the picture was uploaded and its server path saved; the
		// assertion message carries the path for diagnosis.
		assertTrue(posted.getImg(), posted.getImg().startsWith("/upload/"));
	}
}
