/*
 * Shows a hotel's descriptive texts from the launching Intent, plus a call shortcut. onCreate
 * injects views, fills one text view from four extras, titles the screen with the hotel name, and
 * wires the title-bar phone icon to a confirmation dialog that hands a fixed number to the dialer.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 房间基本详情
 */
@ContentView(R.layout.hotel_room_basic_detail_layout)
public class HotelRoomBasicDetail extends BaseActivity {
	@ViewInject(R.id.tv_sellPoint)
	private TextView sellPointTv;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		initGoBack();
		initdata();
		setTitle(getIntent().getStringExtra("hotelName"));
		enableRightImage(R.drawable.common_title_phone, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialogTel();
			}
		});
	}

	// 接收传递过来的信息
	private void initdata() {
		Intent intent=getIntent();
		String sellPoint=intent.getStringExtra("sellPoint");
		String traffic=intent.getStringExtra("traffic");
		String serviceDescribe=intent.getStringExtra("serviceDescribe");
		String otherDescribe=intent.getStringExtra("otherDescribe");
		// Each extra that is null or empty becomes the same no-information placeholder, so every
		// section heading still has body text.
		if(TextUtils.isEmpty(sellPoint)){
			sellPoint="暂无信息";
		}if(TextUtils.isEmpty(traffic)){
			traffic="暂无信息";
		}if(TextUtils.isEmpty(serviceDescribe)){
			serviceDescribe="暂无信息";
		}if(TextUtils.isEmpty(otherDescribe)){
			otherDescribe="暂无信息";
		}
		// Sections run feature, service, traffic, other, which differs from the order the extras
		// are read; each body follows its heading after a blank line and is indented by two tabs.
		sellPointTv.setText("酒店特色"+"\n\n\t\t"+sellPoint+"\n\n"+"服务信息"+"\n\n\t\t"+serviceDescribe+"\n\n"+"交通信息"+"\n\n\t\t"+traffic+"\n\n"+"其他"+"\n\n\t\t"+otherDescribe);
	}
	/** 是否拨打电话 **/
	private void dialogTel() {
		new AlertDialog.Builder(this)
				.setTitle("是否呼叫95000000")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Uri uri = Uri.parse("tel:"+"95000000"); 
								// ACTION_DIAL only opens the dialer with the number filled in; the
								// user still has to press call.
								Intent intent = new Intent(Intent.ACTION_DIAL, uri); 
								startActivity(intent); 
							}
						}).setNegativeButton("取消", null).show();

	}
}
