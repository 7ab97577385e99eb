/*
 * Builds one reusable notice dialog whose title, message, alignment and button labels are chosen
 * by an integer type code. Callers construct it, optionally passing a text that two types splice
 * into a formatted message, then call setDialogType before the dialog is first shown. onCreate
 * reads the type only once, when the layout is inflated. Every type shares one layout, and
 * single-button types hide the cancel button and the divider view between the buttons. No click
 * listeners are set in this class.
 */
package com.syvarex.yizhouyou.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;

public class CommonTipDialog extends Dialog {
	public static final int TYPE_EXIT = 0;
	public static final int TYPE_NOLOGIN = 1;
	public static final int TYPE_NOOPENYIZHOUYOU = 2;
	public static final int TYPE_SECNIC_EXIT = 3;
	public static final int TYPE_HOTEL_EXIT = 4;
	public static final int TYPE_DELETE_MESSAGE = 5;
	public static final int TYPE_LOGOUT = 6;
	public static final int TYPE_ROOM_NUM_TIP = 7;
	public static final int TYPE_CLEAR_CACHE = 8;// 清除缓存
	public static final int TYPE_USER_PAY_PASSWORD = 9;// 通知用户支付密码
	public static final int TYPE_GOTO_CITY = 10;// 跳转城市
	public static final int TYPE_DELETE_TRAVELOGUE = 20;// 删除游记
	public static final int TYPE_LOGIN_RELEASE_HINT = 21;// 游记发布没有登录提示
	public static final int TYPE_CURRENT_CITY = 22;// 当前城市为XX
	public static final int TYPE_TRAVEL_WIFI_ONLY = 23;
	public static final int TYPE_WEIXIN_PAY_SUCCESS = 24;// 微信支付成功提示dialog
	public static final int TYPE_WEIXIN_PAY_FAIL = 25;// 微信支付失败提示dialog
	public static final int TYPE_GET_WEIXIN_PAY_RESULT_ERROR = 26;// 获取微信支付结果异常
	public static final int TYPE_FORCE_UPDATE = 27;
	/**
	 * Defaults to 0, so a dialog whose type is never set renders as TYPE_EXIT.
	 */
	private int type;
	private Context context;

	/**
	 * Call before show(). A Dialog runs onCreate only once per instance, so changing the type
	 * after the first show does not relabel the views.
	 */
	public void setDialogType(int type) {
		this.type = type;
	}

	/**
	 * Substituted by String.format into the TYPE_CURRENT_CITY and TYPE_TRAVEL_WIFI_ONLY messages.
	 * It stays null with the one-argument constructor.
	 */
	private String format;

	public CommonTipDialog(Context context, String format) {
		super(context, R.style.customerDialog);
		this.context = context;
		this.format = format;
	}
	/**
	 * Leaves format null, so use it only for types that do not format their message.
	 */
	public CommonTipDialog(Context context) {
		super(context, R.style.customerDialog);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_tip_dialog);

		TextView title = (TextView) findViewById(R.id.title);
		TextView content_tip = (TextView) findViewById(R.id.content_tip);
		// Divider between the two buttons. Every type that hides btn_cancel hides this too,
		// leaving the OK button alone.
		View common_vertical = findViewById(R.id.common_vertical);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) findViewById(R.id.btn_ok);

		// Codes that match no case, such as TYPE_FORCE_UPDATE, keep whatever texts the layout
		// itself defines.
		switch (type) {
		case TYPE_EXIT:
			title.setText(R.string.pay_title_tip1);
			content_tip.setText(R.string.common_exit_tip);
			content_tip.setGravity(Gravity.CENTER);
			btn_cancel.setText(R.string.pay_btn_cancel_str);
			btn_ok.setText(R.string.pay_btn_ok_str);
			break;
		case TYPE_NOLOGIN:
			title.setText(R.string.pay_title_tip1);
			// The leading spaces indent the first line of a message that keeps the layout's
			// gravity, unlike the centred types.
			content_tip.setText("        "
					+ context.getString(R.string.pay_content_tip1));
			btn_cancel.setText(R.string.pay_btn_cancel);
			btn_ok.setText(R.string.pay_btn_login);
			break;
		case TYPE_NOOPENYIZHOUYOU:
			title.setText(R.string.pay_title_tip2);
			content_tip.setText("        "
					+ context.getString(R.string.pay_content_tip2));
			btn_cancel.setText(R.string.pay_btn_cancel);
			btn_ok.setText(R.string.pay_btn_open_account);
			break;
		// No title is set here or for TYPE_HOTEL_EXIT, so the layout's default title shows.
		case TYPE_SECNIC_EXIT:
			content_tip.setText("        "
					+ context.getString(R.string.pay_content_tip3));
			btn_cancel.setText(R.string.pay_btn_cancel_str);
			btn_ok.setText(R.string.pay_btn_ok_str);
			break;
		case TYPE_HOTEL_EXIT:
			content_tip.setText("        "
					+ context.getString(R.string.pay_content_tip4));
			btn_cancel.setText(R.string.pay_btn_cancel_str);
			btn_ok.setText(R.string.pay_btn_ok_str);
			break;
		case TYPE_DELETE_MESSAGE:
			title.setText(R.string.pay_title_tip1);
			content_tip.setText(R.string.common_deletemsg_tip);
			content_tip.setGravity(Gravity.CENTER);
			btn_cancel.setText(R.string.pay_btn_cancel_str);
			btn_ok.setText(R.string.pay_btn_ok_str);
			break;
		case TYPE_LOGOUT:
			title.setText(R.string.pay_title_tip1);
			content_tip.setText(R.string.common_logout_tip);
			content_tip.setGravity(Gravity.CENTER);
			btn_cancel.setText(R.string.pay_btn_cancel2_str);
			btn_ok.setText(R.string.pay_btn_logout_str);
			break;
		// Single-button notice: cancel and divider are hidden, leaving only OK. The three WeChat
		// pay cases below follow the same pattern.
		case TYPE_ROOM_NUM_TIP:
			title.setText(R.string.pay_title_tip1);
			common_vertical.setVisibility(View.GONE);
			content_tip.setText(R.string.common_room_num_tip);
			content_tip.setGravity(Gravity.CENTER);
			btn_cancel.setVisibility(View.GONE);
			btn_ok.setText(R.string.pay_btn_ok_str);
			break;
		case TYPE_WEIXIN_PAY_FAIL:
			title.setText(R.string.pay_title_tip1);
			common_vertical.setVisibility(View.GONE);
			content_tip.setText(R.string.weixin_pay_fail);
			content_tip.setGravity(Gravity.CENTER);
			btn_cancel.setVisibility(View.GONE);
			btn_ok.setText(R.string.pay_btn_ok_str);
			break;
		case TYPE_WEIXIN_PAY_SUCCESS:
			title.setText(R.string.pay_title_tip1);
			common_vertical.setVisibility(View.GONE);
			content_tip.setText(R.string.weixin_pay_success);
			content_tip.setGravity(Gravity.CENTER);
			btn_cancel.setVisibility(View.GONE);
			btn_ok.setText(R.string.pay_btn_ok_str);
			break;
		case TYPE_GET_WEIXIN_PAY_RESULT_ERROR:
			title.setText(R.string.pay_title_tip1);
			common_vertical.setVisibility(View.GONE);
			content_tip.setText(R.string.weixin_order_state_inquire_exception);
			content_tip.setGravity(Gravity.CENTER);
			btn_cancel.setVisibility(View.GONE);
			btn_ok.setText(R.string.pay_btn_ok_str);
			break;
		case TYPE_CLEAR_CACHE:
			title.setText(R.string.pay_title_tip1);
			content_tip.setText(R.string.common_clearcache_tip);
			content_tip.setGravity(Gravity.CENTER);
			btn_cancel.setText(R.string.pay_btn_cancel2_str);
			btn_ok.setText(R.string.pay_btn_ok_str);
			break;
		case TYPE_DELETE_TRAVELOGUE:
			title.setText(R.string.pay_title_tip1);
			content_tip.setText(R.string.delete_travelogue_tip);
			content_tip.setGravity(Gravity.CENTER);
			btn_cancel.setText(R.string.pay_btn_cancel_str);
			btn_ok.setText(R.string.pay_btn_ok_str);
			break;
		// This case alone uses literal strings instead of resources. It sets no message, so
		// content_tip keeps the layout text.
		case TYPE_LOGIN_RELEASE_HINT:
			title.setText("登录后才能发布您的游记");
			title.setGravity(Gravity.BOTTOM);
			btn_cancel.setText("保存在本机");
			btn_ok.setText("登录");
			break;
		case TYPE_USER_PAY_PASSWORD:
			title.setText(R.string.pay_title_tip1);
			content_tip.setText(R.string.common_pay_password_tip);
			content_tip.setGravity(Gravity.CENTER);
			// The cancel button carries the OK label here, and the OK button offers the
			// reset-password action. Listeners attached by button id therefore see the roles
			// swapped relative to the labels.
			btn_cancel.setText(R.string.pay_btn_ok_str);
			btn_ok.setText(R.string.pay_btn_reset_password_str);
			break;
		case TYPE_GOTO_CITY:
			title.setText(R.string.pay_title_tip1);
			content_tip.setText(R.string.goto_city_tip1);
			content_tip.setGravity(Gravity.CENTER);
			btn_cancel.setText(R.string.pay_btn_cancel_str);
			btn_ok.setText(R.string.pay_btn_ok_str);
			break;
		case TYPE_CURRENT_CITY:
			title.setText(R.string.pay_title_tip1);
			// The single argument fills the resource string's placeholder. For example, a city
			// name passed to the two-argument constructor appears in the message, while a null
			// format is printed as the word null.
			String change_city = String.format(context.getString(R.string.city_current), this.format);
			content_tip.setText(change_city);
			content_tip.setGravity(Gravity.CENTER);
			btn_cancel.setText(R.string.pay_btn_cancel_str);
			btn_ok.setText(R.string.pay_btn_ok_str);
			break;
		case TYPE_TRAVEL_WIFI_ONLY:
			title.setText(R.string.pay_title_tip1);
			String wifi_lony = String.format(context.getString(R.string.travel_wifi_lony), this.format);
			content_tip.setText(wifi_lony);
			content_tip.setGravity(Gravity.CENTER);
			btn_cancel.setText(R.string.pay_btn_cancel_str);
			btn_ok.setText(R.string.pay_btn_ok_str);
		// The case above has no break of its own and falls through to here. Default only breaks,
		// so the result is the same.
		default:
			break;
		}
	}
}
