/*
 * Checks the review list and the review form. The first test goes from the member centre to the
 * products waiting for review, opens the first one, sets four stars and sends a text. It then
 * checks the parameters the stub server received and the stored comments row. The second test
 * starts the form directly with a ReviewSummaryBean and checks that a text containing an ampersand
 * arrives unchanged.
 */
package com.syvarex.yizhouyou.member;

import static com.syvarex.yizhouyou.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.member.bean.ReviewSummaryBean;
import com.syvarex.yizhouyou.member.view.CommentActivity;
import com.syvarex.yizhouyou.member.view.MemberIndexActivity;
import com.syvarex.yizhouyou.member.view.MyReviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** J39: products of paid orders to review; writing a review with stars. */
@RunWith(AppTestRunner.class)
public class ReviewsTest {

	@Before
	public void setUp() throws Exception {
		login("M10001", "13800000001");
	}

	@Test
	public void reviewAPaidOrder() throws Exception {
		MemberIndexActivity index = start(MemberIndexActivity.class, new Intent());
		// In this app, rl_member_mypoint is the member-centre entry that opens MyReviewActivity.
		click(index, R.id.rl_member_mypoint);
		final MyReviewActivity reviews = follow(index, MyReviewActivity.class);
		final ListView todo = (ListView) reviews.findViewById(R.id.lv_no_review);
		waitFor("products to review", () -> rowsText(todo).contains("故宫博物院 成人票"));
		// 丽江古城客栈 is left out while 故宫博物院 成人票 is listed, so the list is filtered rather than
		// showing every ordered product.
		assertFalse(rowsText(todo).contains("丽江古城客栈"));

		todo.performItemClick(todo.getAdapter().getView(0, null, todo), 0, 0);
		final CommentActivity comment = follow(reviews, CommentActivity.class);
		assertEquals("故宫博物院 成人票", text(comment, R.id.tv_product));
		// img_start4 is the fourth star, and it must be sent as commentStart "4".
		click(comment, R.id.img_start4);
		type(comment, R.id.edit_comment, "好");
		click(comment, R.id.tv_common_btn);
		// A one-character text is refused with the minimum-length toast and the screen stays open;
		// the longer text below passes.
		assertEquals("至少输入5个字哦!", lastToast());
		type(comment, R.id.edit_comment, "故宫很壮观，讲解也好");
		click(comment, R.id.tv_common_btn);
		waitFor("review sent", comment::isFinishing);
		assertEquals("4", StubServer.lastParams("/api/common/addUserComment").get("commentStart"));
		assertNotNull(row("comments", "commentContent", "故宫很壮观，讲解也好"));
	}

	@Test
	public void reviewWithAmpersandIsSentWhole() throws Exception {
		ReviewSummaryBean bean = new ReviewSummaryBean();
		// Only the product id and name are set; that is all the form needs to show its product and
		// send the review.
		bean.setProductId("TK20260002");
		bean.setProductName("故宫博物院 成人票");
		final CommentActivity comment = start(CommentActivity.class, new Intent().putExtra("reviewSummaryBean", bean));
		type(comment, R.id.edit_comment, "故宫很壮观，讲解&服务都好");
		click(comment, R.id.tv_common_btn);
		waitFor("review sent", comment::isFinishing);
		// In a form-encoded body an unescaped & would start a new parameter, and the received
		// content would then end before it.
		assertEquals("故宫很壮观，讲解&服务都好", StubServer.lastParams("/api/common/addUserComment").get("commentContent"));
	}
}
