/*
 * A Robolectric test resets a member's password through the three-step ReSetPasswordActivity, then
 * logs in with the new password. That screen uses the same register_* ids and step panels as
 * registration. The code is read from StubServer's smsCodes table, and the stored pwd is checked
 * in its members table.
 */
package com.syvarex.yizhouyou.member;

import static com.syvarex.yizhouyou.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.member.view.LoginActivity;
import com.syvarex.yizhouyou.member.view.ReSetPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J33: resetting the password from the login screen; the new password then logs in. */
@RunWith(AppTestRunner.class)
public class ResetPasswordTest {

	@Before
	public void setUp() throws Exception {
		fresh();
	}

	@Test
	public void resetThenLogInWithNewPassword() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.member_login_resetpwd);
		final ReSetPasswordActivity reset = follow(login, ReSetPasswordActivity.class);
		type(reset, R.id.register_name, "13800000002");
		click(reset, R.id.register_btn);
		waitFor("code sent", () -> reset.findViewById(R.id.rl_sendcode).getVisibility() == android.view.View.VISIBLE);
		type(reset, R.id.register_sendcode, row("smsCodes", "mobile", "13800000002").get("code").getAsString());
		click(reset, R.id.register_btn);
		waitFor("code checked", () -> reset.findViewById(R.id.rl_resetpsw).getVisibility() == android.view.View.VISIBLE);
		type(reset, R.id.register_password, "newpass1");
		type(reset, R.id.register_password2, "newpass2");
		click(reset, R.id.register_btn);
		// Checked without waiting: the two fields are compared before any request is made.
		assertEquals("两次输入不同", lastToast());
		type(reset, R.id.register_password2, "newpass1");
		click(reset, R.id.register_btn);
		waitFor("reset", reset::isFinishing);
		assertEquals("newpass1", row("members", "mobile", "13800000002").get("pwd").getAsString());
		// The password update went over a secure connection.
		assertTrue(stubserver.StubServer.lastSecure("/member/member_password_update"));

		final LoginActivity again = start(LoginActivity.class, new Intent());
		// Selects the password form before logging in.
		click(again, R.id.tv_login);
		type(again, R.id.member_login_Phone, "13800000002");
		type(again, R.id.act_member_login_password, "newpass1");
		click(again, R.id.member_login_btn);
		waitFor("login", again::isFinishing);
	}
}
