/*
 * Keeps the signed-in member's account name, password flag, auto-login choice and user bean in one
 * shared instance backed by the default shared preferences. The constructor loads stored values
 * once. Callers change fields through the setters and persist them with saveLoginData, and login
 * status is read straight from the stored member id.
 */
package com.syvarex.yizhouyou.member.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syvarex.yizhouyou.base.utils.SystemUtils;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.member.bean.PCUserBean;
import com.lidroid.xutils.util.LogUtils;

/**
 * 会员信息类，保存会员信息，辅助访问会员信息（单例）
 *
 */
public class MemberState {

	private static MemberState instance;
	private SharedPreferences sp;
	// 登录成功后获取到的用户信息
	private PCUserBean pcUserBean;
	// 登录传入的登录账户
	private String loginName;
	// 登录传入的密码
	private String loginPsw;
	// 是否自动登录
	private boolean autoLogin = true;

	/**
	 * Loading here overrides the field default, so autoLogin is false until a stored LOGIN_AUTO
	 * says otherwise.
	 */
	private MemberState(Context context) {
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		loadLoginData(context);
	}

	/**
	 * Only the first caller's context builds the preferences; later contexts are ignored here.
	 */
	public synchronized static MemberState current(Context context) {
		if (instance == null) {
			instance = new MemberState(context);
		}
		return instance;
	}

	public boolean isLogin(Context context) {
		return StringUtil.valid(sp.getString("LOGIN_MEMBERID", null));
	}

	/**
	 * 获取本地登录账户登录数据
	 * @param context
	 */
	public void loadLoginData(Context context) {
		loginName = sp.getString("LOGIN_NAME", null);
		// After a save, this holds "1" or "", not the password itself.
		loginPsw = sp.getString("LOGIN_PSW", null);
		autoLogin = sp.getBoolean("LOGIN_AUTO", false);
		AppData.memberId = getMemberID(context);
		LogUtils.v("loginName=" + loginName
				+ "autoLogin" + autoLogin);
	}

	/**
	 * 保存登录账户登录数据
	 * @param context
	 */
	public void saveLoginData(Context context) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("LOGIN_NAME", loginName);
		// 只保存是否有登录密码，不保存密码明文
		edit.putString("LOGIN_PSW", StringUtil.valid(loginPsw) ? "1" : "");
		edit.putBoolean("LOGIN_AUTO", autoLogin);
		// Writes whatever AppData.memberId holds, which may be the device id set by loadLoginData;
		// isLogin then sees a valid stored id.
		edit.putString("LOGIN_MEMBERID", AppData.memberId);
		edit.commit();
		LogUtils.v("loginName=" + loginName
				+ "autoLogin" + autoLogin);
	}

	public PCUserBean getPCUserBean() {
		return pcUserBean;
	}

	public void setPCUserBean(PCUserBean pcUserBean) {
		this.pcUserBean = pcUserBean;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPsw() {
		return loginPsw;
	}

	public void setLoginPsw(String loginPsw) {
		this.loginPsw = loginPsw;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public String getMemberID(Context context) {
		String memberID = sp.getString("LOGIN_MEMBERID", null);
		// 未登录时使用设备标识
		if (memberID == null || memberID.equals("")) {
			memberID = SystemUtils.getDeviceUid(context);
		}
		return memberID;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
}
