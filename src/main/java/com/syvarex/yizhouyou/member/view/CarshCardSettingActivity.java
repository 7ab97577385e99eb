/*
 * Switches password-free payment on or off for either the cash balance or the travel-card balance.
 * The account is chosen by whether the TITLE extra equals the cash-management title. State lives
 * in the default SharedPreferences: a null CASHSTATE or TRAVELSTATE means password-free is on, any
 * stored value means off. CASHPAYPASSWORD or TRAVELPASSWORD decides whether a payment password
 * exists. setView reads these keys in onStart, so the screen re-reads them whenever it returns
 * from MangerPasswordActivity. clickbtn answers toggle taps with confirmation dialogs that either
 * write a state key or flip the toggle back.
 */
package com.syvarex.yizhouyou.member.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.carsh_card_setting_layout)
public class CarshCardSettingActivity extends BaseActivity {

	/**
	 * Assigned in init during onCreate, before onStart calls setView, which reads it.
	 */
	SharedPreferences sp;

	@ViewInject(R.id.tb_setting)
	ToggleButton tb_setting;

	@ViewInject(R.id.btnLoginout)
	TextView btnLoginout;

	@ViewInject(R.id.tv_cashsetting_hint)
	TextView tv_cashsetting_hint;

	@ViewInject(R.id.tv_freepay_label)
	TextView tv_freepay_label;

	/**
	 * Filled by setView from whichever account the title selects; cashPay holds the password key
	 * of that same account, cash or travel card.
	 */
	private String state;

	private String cashPay;

	private String TravelPay;

	private String title;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		initGoBack();

		init();
	}

	/**
	 * 初始化偏好设置和标题
	 */
	private void init() {
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		title = getIntent().getStringExtra("TITLE");
		setTitle(title);
	}

	/**
	 * 判断状态并显示界面
	 */
	private void setView() {
		// 判断设置的状态
		if ("现金余额支付密码管理".equals(title)) {
			state = sp.getString("CASHSTATE", null);
			cashPay = sp.getString("CASHPAYPASSWORD", null);
			tv_freepay_label.setText("现金账户免密支付");
		} else {
			// Any title other than the cash one, including a null title, selects the travel-card
			// keys.
			tv_freepay_label.setText("旅游卡账户免密支付");
			state = sp.getString("TRAVELSTATE", null);
			cashPay = sp.getString("TRAVELPASSWORD", null);
		}
		// A null state means password-free is on, so the toggle is checked and the password button
		// is hidden.
		if (state == null) {
			tv_cashsetting_hint
					.setText("现金余额支付密码管理".equals(title) ? "免密支付已开启，你在使用现金余额时，无需输入支付密码"
							: "免密支付已开启，你在使用旅游卡余额时，无需输入支付密码");
			tb_setting.setChecked(true);
			// 隐藏修改和取消
			btnLoginout.setVisibility(View.INVISIBLE);
		} else {
			tv_cashsetting_hint.setText("现金余额支付密码管理".equals(title) ? "免密支付已关闭，你在使用现金余额时，需输入支付密码"
					: "免密支付已关闭，你在使用旅游卡余额时，需输入支付密码");
			tb_setting.setChecked(false);
			// 显示修改和取消
			btnLoginout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Called here rather than in onCreate so the toggle and hint match the stored state each
		// time the screen comes back into view.
		setView();

	}

	/**
	 * Checked state of the toggle, captured at the start of every click.
	 */
	boolean flag = false;

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.tb_setting,
		R.id.btnLoginout 
	})
	public void clickbtn(View v) {
		// The ToggleButton has already flipped when this click handler runs, so flag is the new
		// state: false means the user just switched password-free payment off.
		flag = tb_setting.isChecked();
		switch (v.getId()) {
		
		case R.id.btnLoginout:
			Intent intent = new Intent(CarshCardSettingActivity.this,
					MangerPasswordActivity.class);
			// The two launches here differ only in this extra: 0 from the button, 1 when no
			// password is stored.
			intent.putExtra("state", 0);
			startActivity(intent);

			break;
		case R.id.tb_setting:
			/**
			 * 状态是关闭时
			 */
			if (!flag) {
				// With no stored password the password screen opens instead of a dialog. The
				// toggle stays unchecked until setView runs again on return and resets it from the
				// stored state.
				if (cashPay == null) {
					Intent intent2 = new Intent(CarshCardSettingActivity.this,
							MangerPasswordActivity.class);
					intent2.putExtra("state", 1);
					startActivity(intent2);
				} else {

					final EditText inputServer = new EditText(this);
					inputServer.setHint("输入支付密码");
					inputServer.setGravity(Gravity.CENTER);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("关闭免密支付需先输入支付密码")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setView(inputServer);
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String pass = inputServer.getText()
											.toString();
									// Writes both state keys, so confirming here turns
									// password-free off for the cash and travel-card accounts
									// alike, whatever the title.
									sp.edit().putString("CASHSTATE", "cashpsw")
											.commit();
									sp.edit()
											.putString("TRAVELSTATE",
													"cashpsw").commit();
									// Only the toggle changes here; the hint text and button
									// visibility are updated the next time onStart calls setView.
									tb_setting.setChecked(false);
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancelling undoes the flip that the tap already made.
									tb_setting.setChecked(true);
								}
							});
					builder.show();
				}

			} else {
				final EditText inputServer = new EditText(this);
				inputServer.setHint("输入支付密码");
				inputServer.setGravity(Gravity.CENTER);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("开启免密支付需先输入支付密码")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setView(inputServer);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String pass = inputServer.getText().toString();
								// Putting null removes the key, which makes state null again,
								// meaning password-free is on. Only the current account's key is
								// changed.
								sp.edit().putString("现金余额支付密码管理".equals(title) ? "CASHSTATE" : "TRAVELSTATE", null)
										.commit();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String pass = inputServer.getText().toString();
								// Cancelling undoes the tap, which had turned the toggle on.
								tb_setting.setChecked(false);
							}
						});
				builder.show();
			}

			break;

		default:
			break;
		}
	}

}
