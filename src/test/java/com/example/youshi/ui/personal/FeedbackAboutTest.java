/*
 * Opens the feedback and about screens the way a user does, by tapping their row in MeActivity and
 * building each screen from the intent that tap started. It then checks what the stub server
 * recorded or which intent the screen started.
 */
package com.example.youshi.ui.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.youshi.R;
import com.example.youshi.BackendTest;
import com.example.youshi.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback and About us, each opened from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAboutTest extends BackendTest {

	/**
	 * Sets up a fresh MeActivity for each call and returns the intent its row tap started.
	 */
	private static Intent openFromMe(int row) {
		MeActivity me = Robolectric.setupActivity(MeActivity.class);
		me.findViewById(row).performClick();
		return shadowOf(me).getNextStartedActivity();
	}

	@Test
	public void feedbackNeedsATextAndReachesTheBackend() {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, openFromMe(R.id.rl_feedback))
				.setup().get();
		// An empty suggestion is refused at once, and the server records nothing.
		feedback.findViewById(R.id.submit_button).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, sServer.feedback().size());

		((EditText) feedback.findViewById(R.id.edt_suggest_content)).setText("希望增加石材价格行情");
		((EditText) feedback.findViewById(R.id.edt_contact)).setText("13800000009");
		feedback.findViewById(R.id.submit_button).performClick();
		TestUtil.finishBackgroundWork();

		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		// The server keeps each feedback as an array of the content then the contact.
		assertArrayEquals(new String[] {"希望增加石材价格行情", "13800000009"}, sServer.feedback().get(0));
	}

	@Test
	public void aboutUsDialsItsPhoneLine() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, openFromMe(R.id.rl_about_us))
				.setup().get();
		// The phone row starts ACTION_DIAL with a tel: URI, which opens the dialer with the number
		// filled in rather than placing a call.
		about.findViewById(R.id.my_telephone).performClick();

		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:000-00000000", dial.getDataString());
	}
}
