/*
 * Robolectric tests drive the member-centre login screen end to end against StubServer. Each test
 * starts fresh, reaches LoginActivity through the member index and fills the form. It then checks
 * the member id in AppData, the login state MemberState reports and the parameters StubServer
 * recorded. The password tests click tv_login before typing; the SMS test skips that click and
 * reads the sent code back from StubServer's smsCodes table. One test covers the older login
 * screen, which keeps its user in a different AppData class.
 */
package com.syvarex.yizhouyou.member;

import static com.syvarex.yizhouyou.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.member.util.MemberState;
import com.syvarex.yizhouyou.member.view.LoginActivity;
import com.syvarex.yizhouyou.member.view.MemberIndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** J31: logging in from the member centre, with the password and with an SMS code. */
@RunWith(AppTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		fresh();
	}

	/**
	 * Reaches the login screen as a user does, through the login link on the member index, so the
	 * returned activity is the one that index started.
	 */
	private LoginActivity openLogin() {
		MemberIndexActivity index = start(MemberIndexActivity.class, new Intent());
		click(index, R.id.tv_member_login);
		return follow(index, LoginActivity.class);
	}

	@Test
	public void registeredMemberLogsInWithPassword() throws Exception {
		final LoginActivity login = openLogin();
		// Switches the screen to the password form; the SMS test below leaves this out.
		click(login, R.id.tv_login);
		type(login, R.id.member_login_Phone, "13800000001");
		type(login, R.id.act_member_login_password, "123456");
		click(login, R.id.member_login_btn);
		// The screen finishes only after the server has answered, so AppData is read after that.
		waitFor("login", login::isFinishing);
		assertEquals("M10001", AppData.memberId);
		assertTrue(MemberState.current(RuntimeEnvironment.getApplication()).isLogin(login));
		// The password route sends type "0" to the login endpoint.
		assertEquals("0", StubServer.lastParams("/api/base/web/phone/login").get("type"));
		// The typed password must not be stored as any value in the default shared preferences.
		assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(login).getAll().containsValue("123456"));
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServerMessage() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.tv_login);
		type(login, R.id.member_login_Phone, "13800000001");
		type(login, R.id.act_member_login_password, "999999");
		click(login, R.id.member_login_btn);
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertFalse(MemberState.current(RuntimeEnvironment.getApplication()).isLogin(login));
	}

	@Test
	public void badPhoneNumberIsCaughtBeforeAnyRequest() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.tv_login);
		type(login, R.id.member_login_Phone, "12345");
		type(login, R.id.act_member_login_password, "123456");
		click(login, R.id.member_login_btn);
		// Read without waiting: the phone check runs before any request, and the null below shows
		// nothing reached the login endpoint.
		assertEquals("手机格式不正确", lastToast());
		assertNull(StubServer.lastParams("/api/base/web/phone/login"));
	}

	@Test
	public void olderLoginScreenLogsInTheAppAccount() throws Exception {
		final com.syvarex.yizhouyou.login.LoginActivity old = start(com.syvarex.yizhouyou.login.LoginActivity.class, new Intent());
		type(old, R.id.login_phone, "13800000001");
		type(old, R.id.login_password, "123456");
		click(old, R.id.btn_login);
		waitFor("app login", old::isFinishing);
		// The older screen keeps its user id in com.syvarex.yizhouyou.common.AppData, not in the
		// memberId field checked above.
		assertEquals("501", com.syvarex.yizhouyou.common.AppData.getUserid(old));
		assertEquals("13800000001", StubServer.lastParams("/app/account/login.json").get("phone"));
		assertTrue(StubServer.lastSecure("/app/account/login.json"));
	}

	@Test
	public void smsCodeLogin() throws Exception {
		final LoginActivity login = openLogin();
		type(login, R.id.member_login_Phone, "13800000002");
		click(login, R.id.btn_sendcode);
		// The code exists only once StubServer has stored a smsCodes row for this number, and the
		// next line reads it from there.
		waitFor("code sent", () -> row("smsCodes", "mobile", "13800000002") != null);
		type(login, R.id.act_member_login_sendcode, row("smsCodes", "mobile", "13800000002").get("code").getAsString());
		click(login, R.id.member_login_btn);
		waitFor("login", login::isFinishing);
		assertEquals("M10002", AppData.memberId);
	}
}
