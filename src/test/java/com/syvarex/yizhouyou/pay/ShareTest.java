/*
 * Tests of sharing a restaurant from its detail screen and of signing in with a platform account.
 * The share board is a popup opened from the detail screen. Its platform buttons post through
 * UmengLoginAndShare.mController, which here is a recording UMServiceFactory service whose sign-in
 * state is forced per test. A successful share, or an SMS that reaches the outbox, is reported to
 * the notify endpoint with the member id and a type. setUp stores user 501 and clears the forced
 * account; tearDown clears both again.
 */
package com.syvarex.yizhouyou.pay;

import static com.syvarex.yizhouyou.hotel.TripTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.UmengLoginAndShare;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.food.FoodDetailActivity;
import com.syvarex.yizhouyou.login.NoLoginActivity;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** J41: sharing a restaurant from its detail screen through the share board (Umeng social, SMS) with the server's notice, and signing in with a platform account. */
@RunWith(AppTestRunner.class)
public class ShareTest {
	/**
	 * Endpoint that records a share on the server; a missing entry in StubServer shows no share
	 * was reported.
	 */
	private static final String NOTIFY = "/common/notifyShare.json";

	/** The phone's sent messages: one message in the outbox. */
	public static class Outbox extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "body" });
			c.addRow(new Object[] { 1, "sent" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		fresh();
		// No platform account signed in, so a platform share is handed over but fails.
		UMServiceFactory.setSignedInForTest(null);
		User u = new User();
		u.userid = "501";
		AppData.setUser(RuntimeEnvironment.getApplication(), u);
	}

	@After
	public void tearDown() {
		UMServiceFactory.setSignedInForTest(null);
		AppData.setUser(RuntimeEnvironment.getApplication(), null);
	}

	/** The restaurant's detail screen with its share board open. */
	private static View shareBoard(FoodDetailActivity detail) throws Exception {
		// The share board can only open after the restaurant detail has loaded.
		waitForCall("/food/detail.json");
		click(detail, R.id.bottom_share);
		// The board is a PopupWindow, not part of the activity's views, so it is found through the
		// application's latest popup.
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(board.isShowing());
		return board.getContentView();
	}

	private static FoodDetailActivity food() {
		return start(FoodDetailActivity.class, new Intent().putExtra("foodId", "F1001"));
	}

	private static String lastShare() {
		// The controller is the recording service in this setup. Each posted share is kept as a
		// string: platform, text and link, then the image URL in brackets.
		List<String> posted = ((UMServiceFactory.RecordingService) UmengLoginAndShare.mController).getPosted();
		// Returns the most recent post; it fails with an index error if nothing was posted.
		return posted.get(posted.size() - 1);
	}

	@Test
	public void notSignedInTheShareIsHandedOverAndFailsWithoutANotice() throws Exception {
		click(shareBoard(food()), R.id.weixin);
		waitFor("the share's answer", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
		String share = lastShare();
		// A WeChat share posts with the "WEIXIN:" prefix, the restaurant name, the share link for
		// F1001 and its image.
		assertTrue(share, share.startsWith("WEIXIN:"));
		assertTrue(share, share.contains("全聚德烤鸭店"));
		assertTrue(share, share.contains("/common/share/f/F1001.json"));
		assertTrue(share, share.endsWith("[http://static.travel.example/img/f1001.jpg]"));
		// Because the share failed, nothing is reported to the server.
		assertNull(StubServer.lastParams(NOTIFY));
	}

	@Test
	public void aShareMadeIsReportedToTheServer() throws Exception {
		Bundle account = new Bundle();
		account.putString("uid", "qq-1");
		// A signed-in account lets the share succeed; a Qzone share is reported with type "qq".
		UMServiceFactory.setSignedInForTest(account);
		click(shareBoard(food()), R.id.qzone);
		waitForCall(NOTIFY);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals("501", StubServer.lastParams(NOTIFY).get("memberId"));
		assertEquals("qq", StubServer.lastParams(NOTIFY).get("type"));
		// The server keeps a row for each reported share.
		assertNotNull(row("shares", "type", "qq"));
	}

	@Test
	public void anSmsShareIsReportedOnceTheMessageIsSent() throws Exception {
		Robolectric.setupContentProvider(Outbox.class, "sms");
		ResolveInfo smsApp = new ResolveInfo();
		smsApp.activityInfo = new ActivityInfo();
		smsApp.activityInfo.packageName = "sms.app";
		smsApp.activityInfo.name = "sms.app.Compose";
		// Gives ACTION_SENDTO with "smsto:" a resolving activity so the screen can hand the
		// message to an SMS app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), smsApp);
		FoodDetailActivity detail = food();
		click(shareBoard(detail), R.id.share_sms);
		// The SMS app is started for a result, and the body carries the share text.
		Intent sms = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("出行神器"));
		// Opening the SMS app alone reports nothing.
		assertNull(StubServer.lastParams(NOTIFY));
		// A change on the outbox stands for the message being sent. The app's observer then
		// reports the share with type "sms".
		detail.getContentResolver().notifyChange(Uri.parse("content://sms/outbox"), null);
		waitForCall(NOTIFY);
		assertEquals("sms", StubServer.lastParams(NOTIFY).get("type"));
		assertEquals("501", StubServer.lastParams(NOTIFY).get("memberId"));
	}

	@Test
	public void signingInWithAPlatformAccountBindsItToAnAppAccount() throws Exception {
		Bundle account = new Bundle();
		account.putString("uid", "sina-7");
		account.putString("screen_name", "旅行家");
		account.putString("profile_image_url", "http://static.travel.example/head/s7.png");
		UMServiceFactory.setSignedInForTest(account);
		// Signs the app account out so the login screen runs the platform binding.
		AppData.setUser(RuntimeEnvironment.getApplication(), null);
		NoLoginActivity login = start(NoLoginActivity.class, new Intent());
		click(login, R.id.login_sina);
		waitForCall("/account/thirdBinding.json");
		// The login screen closes itself once binding succeeds and the account is stored.
		waitFor("the signed-in screen to close", login::isFinishing);
		User user = AppData.getUser(RuntimeEnvironment.getApplication());
		assertEquals("旅行家", user.nickname);
		// The binding row for "sina-7" points at the same userid that was stored in AppData.
		assertEquals(user.userid, row("users", "thirdId", "sina-7").get("userid").getAsString());
	}

	@Test
	public void withoutAPlatformAccountTheSignInFails() throws Exception {
		AppData.setUser(RuntimeEnvironment.getApplication(), null);
		NoLoginActivity login = start(NoLoginActivity.class, new Intent());
		// With no platform account, the binding request is never sent, the toast reports failure
		// and the login screen stays open.
		click(login, R.id.login_tencent);
		waitFor("the refusal", () -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(StubServer.lastParams("/account/thirdBinding.json"));
	}
}
