/*
 * Sends feedback from a screen started directly and checks that the phone number is required
 * before anything is stored. The first click, with only the text filled in, must show the phone
 * prompt at once; once phone and mail are typed, the stored row is found by its text and must hold
 * the phone number.
 */
package com.syvarex.yizhouyou.member;

import static com.syvarex.yizhouyou.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.member.view.FeedBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J43: feedback (a screen that nothing in the app starts; started as Android would). */
@RunWith(AppTestRunner.class)
public class FeedbackTest {

	@Before
	public void setUp() throws Exception {
		fresh();
	}

	@Test
	public void feedbackIsSentAfterTheRequiredFields() throws Exception {
		final FeedBackActivity fb = start(FeedBackActivity.class, new Intent());
		type(fb, R.id.ed_feedback, "希望增加更多线路");
		click(fb, R.id.btn_feedback);
		assertEquals("请填写联系电话", lastToast());
		type(fb, R.id.ed_feedback_phone, "13800000001");
		type(fb, R.id.ed_feedback_mail, "me@mail.example");
		click(fb, R.id.btn_feedback);
		waitFor("feedback stored", () -> row("feedbacks", "desc", "希望增加更多线路") != null);
		assertEquals("13800000001", row("feedbacks", "desc", "希望增加更多线路").get("mobile").getAsString());
	}
}
