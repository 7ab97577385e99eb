/*
 * Robolectric tests register a phone number through the three-step RegisterActivity reached from
 * the login screen, and through the older register screen. On the new screen one button,
 * register_btn, moves through every step. It sends the code and shows rl_sendcode, then checks the
 * typed code and shows rl_resetpsw, then sets the password. Sent codes are read from StubServer's
 * smsCodes table, and the new account is checked in its members or users table.
 */
package com.syvarex.yizhouyou.member;

import static com.syvarex.yizhouyou.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.member.view.LoginActivity;
import com.syvarex.yizhouyou.member.view.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.google.gson.JsonObject;

/** J32: registering from the login screen: code sent, code checked, account made; the older screen. */
@RunWith(AppTestRunner.class)
public class RegisterTest {
	private static final String PHONE = "13911112222";

	@Before
	public void setUp() throws Exception {
		fresh();
	}

	private RegisterActivity openRegister() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.tv_common_btn);
		return follow(login, RegisterActivity.class);
	}

	private String code() {
		// Null until StubServer holds a code for PHONE, so it also serves as a wait condition.
		JsonObject c = row("smsCodes", "mobile", PHONE);
		return c == null ? null : c.get("code").getAsString();
	}

	@Test
	public void newPhoneRegistersAndIsLoggedIn() throws Exception {
		final RegisterActivity reg = openRegister();
		type(reg, R.id.register_name, PHONE);
		click(reg, R.id.register_btn);
		// Waits for both the stored code and the visible code field before typing.
		waitFor("code sent", () -> code() != null && reg.findViewById(R.id.rl_sendcode).getVisibility() == android.view.View.VISIBLE);
		type(reg, R.id.register_sendcode, code());
		click(reg, R.id.register_btn);
		waitFor("code checked", () -> reg.findViewById(R.id.rl_resetpsw).getVisibility() == android.view.View.VISIBLE);
		type(reg, R.id.register_password, "abc12345");
		type(reg, R.id.register_password2, "abc12345");
		click(reg, R.id.register_btn);
		waitFor("registered", reg::isFinishing);
		JsonObject m = row("members", "mobile", PHONE);
		assertNotNull(m);
		// The member id in AppData must match the one the server gave the new row, so the new
		// member is logged in.
		assertEquals(m.get("memberId").getAsString(), AppData.memberId);
		assertEquals("abc12345", m.get("pwd").getAsString());
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		final RegisterActivity reg = openRegister();
		type(reg, R.id.register_name, PHONE);
		click(reg, R.id.register_btn);
		waitFor("code sent", () -> code() != null && reg.findViewById(R.id.rl_sendcode).getVisibility() == android.view.View.VISIBLE);
		// Picks a code sure to differ from the sent one: "111111" if the sent code is "000000",
		// otherwise "000000".
		type(reg, R.id.register_sendcode, code().equals("000000") ? "111111" : "000000");
		click(reg, R.id.register_btn);
		waitForToast("验证码错误");
		// A refused code creates no member row.
		assertNull(row("members", "mobile", PHONE));
	}

	@Test
	public void olderRegisterScreenMakesAnAppAccount() throws Exception {
		final com.syvarex.yizhouyou.login.RegisterActivity reg = start(com.syvarex.yizhouyou.login.RegisterActivity.class,
				new Intent());
		type(reg, R.id.register_phone, PHONE);
		// On the older screen, register_time_tip is what sends the code.
		click(reg, R.id.register_time_tip);
		waitFor("code sent", () -> row("smsCodes", "mobile", PHONE) != null);
		type(reg, R.id.register_verification_code, row("smsCodes", "mobile", PHONE).get("code").getAsString());
		type(reg, R.id.register_password, "pass1234");
		type(reg, R.id.register_password_confirm, "pass1234");
		click(reg, R.id.btn_register);
		waitFor("registered", reg::isFinishing);
		// The older screen hands the phone back in its result intent.
		assertEquals(PHONE, org.robolectric.Shadows.shadowOf(reg).getResultIntent().getStringExtra("phone"));
		assertEquals("pass1234", row("users", "phone", PHONE).get("password").getAsString());
		assertTrue(stubserver.StubServer.lastSecure("/app/account/register.json"));
	}
}
