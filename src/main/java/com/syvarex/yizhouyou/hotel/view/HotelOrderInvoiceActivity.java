/*
 * Lets the user choose whether a hotel order needs an invoice and returns that choice to the
 * calling screen. The incoming "need" extra only turns the switch on when it is exactly "true";
 * each tap flips isneed and swaps the open/close image. The 完成 button returns RESULT_OK with
 * "need" set to 需要 or 不需要, so the caller gets that text back instead of the "true" form it sent.
 * The other rows only start their screens and take no result back.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.vacation.view.HotelInvoiceSendTypeActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.hotel_order_invoice_layout)
public class HotelOrderInvoiceActivity extends BaseActivity {

	@ViewInject(R.id.rl_invoice_send)
	private RelativeLayout invoiceSendRl;
	@ViewInject(R.id.iv_order_need)
	private ImageView orderNeedIv;
	
	@ViewInject(R.id.rl_addressee_info)
	private RelativeLayout addresseeInfoRl;

	private boolean isneed = true;
	private String need;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitle("发票");
		initGoBack();
		initdata();
		enableRightButton("完成", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (isneed) {
					intent.putExtra("need", "需要");
				}
				else {
					intent.putExtra("need", "不需要");	
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initdata() {
		Intent intent = getIntent();
		need = intent.getStringExtra("need");
		// A null or any other value turns the switch off, so the initial true of isneed never
		// survives initdata.
		if ("true".equals(need)) {
			isneed = true;
			orderNeedIv.setImageResource(R.drawable.open);
		}
		else {
			isneed = false;
			orderNeedIv.setImageResource(R.drawable.close);
		}
	}

	@OnClick({ R.id.rl_need_open })
	private void isneedoncli(View v) {
		isneed = !isneed;
		if (isneed) {
			orderNeedIv.setImageResource(R.drawable.open);
		}
		else {
			orderNeedIv.setImageResource(R.drawable.close);
		}
	}
	/**
	 * These rows are started without startActivityForResult, so nothing chosen on them comes back
	 * to this activity.
	 */
	@OnClick({ R.id.rl_invoice_send })
	private void isinvoiceoncli(View v) {
		Intent intent = new Intent(this,HotelInvoiceSendTypeActivity.class);
		startActivity(intent);
	}
	@OnClick({ R.id.rl_headline})
	private void headlineoncli(View v) {
		Intent intent = new Intent(this,HotelInvoiceHeadLineListActivity.class);
		startActivity(intent);
	}
	@OnClick({ R.id.rl_addressee_info})
	private void addresseeoncli(View v) {
		Intent intent = new Intent(this,HotelAddresseeInfoActivity.class);
		startActivity(intent);
	}
}
