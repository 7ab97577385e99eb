package com.syvarex.yizhouyou.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 底部“电话”标签页：显示客服电话，点击后打开拨号界面
 */
public class ContactFragment extends BaseFragment {

	/** 客服电话 */
	private static final String SERVICE_TEL = "95000000";

	@ViewInject(R.id.contact_tel)
	private TextView contactTelTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.contact, null);
		ViewUtils.inject(this, view);
		contactTelTv.setText(SERVICE_TEL);
		return view;
	}

	@OnClick(R.id.contact_tel)
	private void doEventDial(View v) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_TEL));
		startActivity(intent);
	}
}
