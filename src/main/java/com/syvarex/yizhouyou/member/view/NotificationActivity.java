/*
 * Shows the notification screen with a title and a back control; the injected list view is not
 * populated in this code. checkupdate posts a signed version query with the channel, source and
 * service code. Its callback shows the server message as a toast only when the response is not
 * valid, and a valid response causes no further action. Request failures are only printed.
 */
package com.syvarex.yizhouyou.member.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 通知中心
 */
@ContentView(R.layout.member_notification_layout)
public class NotificationActivity extends BaseActivity {
	@ViewInject(R.id.list)
	private ListView listView;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitle("通知中心");
		initGoBack();
	}
	
	private void checkupdate() {
		String url = "http://open.travelapp.example/api/common/queryUserAppVersion";
		PCRequestParams requestParams = new PCRequestParams(this);
		// currentVersion carries Build.VERSION.RELEASE, which is the device's Android OS release
		// string.
		requestParams.addBodyParameter("currentVersion", Build.VERSION.RELEASE);
		requestParams.addBodyParameter("channel", "PCANDROID");
		requestParams.addBodyParameter("source", "android");
		requestParams.addBodyParameter("serviceCode", "03");
		// 为了验证
		requestParams.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(requestParams));
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				exception.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The "NULL" key is passed to json2RB as it stands; only operationValid and
				// message are read from the result.
				MemberResponse responseBase = JsonUtil.json2RB(
						responseInfo.result, "NULL");
				if (!responseBase.operationValid()) {
					toast(responseBase.message);
				}

			}
		};
		sendHttpPost(url, requestParams, callback);

	}

	/**
	 * The body is empty and does not call super, so activity results reaching this screen are not
	 * passed on to BaseActivity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
