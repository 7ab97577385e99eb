/*
 * Shows the invoice delivery-method detail screen: ViewUtils.inject applies the layout named by
 * the ContentView annotation, then onCreate sets the title, the back button and a right-hand
 * button.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.os.Bundle;
import android.view.View;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.hotel_send_type_detail_layout)
public class HotelInvoiceSendTypeDetailActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		setTitle("使用方式");
		initGoBack();
		enableRightButton("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		} );
	}
}
