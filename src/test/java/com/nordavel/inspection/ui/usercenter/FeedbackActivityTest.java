/*
 * Drives the feedback screen for a signed-in session. An empty submit is refused with a toast, and
 * typed text updates the characters-left counter. A filled submit closes the screen with a closing
 * toast. Host.runStartedServices runs whatever the screen started before the first tap.
 */
package com.nordavel.inspection.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.nordavel.inspection.R;
import com.nordavel.inspection.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** Sending feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Test
	public void countsCharactersLeftAndSubmits() {
		Session.login("13907910003");
		FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		Host.runStartedServices();
		screen.findViewById(R.id.feedback_commit_btn).performClick();
		assertEquals("请输入您的相关意见", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.feedback_content_et)).setText("赣江望城段岸边垃圾较多");
		// The typed text is 11 characters and the counter reads 109, so the limit works out to
		// 120.
		assertEquals("还可以输入109个字", ((TextView) screen.findViewById(R.id.tv)).getText().toString());
		screen.findViewById(R.id.feedback_commit_btn).performClick();
		assertTrue(Host.idleUntil(screen::isFinishing));
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}
}
