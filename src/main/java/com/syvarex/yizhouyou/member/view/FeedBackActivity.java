/*
 * Collects feedback text, a phone number and an email, then posts them as a signed request. The
 * screen closes only when the server answers with resultCode 1000. The title bar's right icon
 * places a call to a fixed number. submit() validates the fields first and sends nothing while any
 * of them is blank.
 */
package com.syvarex.yizhouyou.member.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

@ContentView(R.layout.feedback_layout)
public class FeedBackActivity extends BaseActivity {

	@ViewInject(R.id.ed_feedback)
	private EditText ed_feedback;

	@ViewInject(R.id.ed_feedback_mail)
	private EditText ed_feedback_mail;

	@ViewInject(R.id.ed_feedback_phone)
	private EditText ed_feedback_phone;

	@ViewInject(R.id.btn_feedback)
	private Button btn_feedback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitle("意见反馈");
		initGoBack();
		// ACTION_CALL dials at once instead of opening the dialer.
		enableRightImage(R.drawable.common_title_phone, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String num = "95000000";
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + num));
				startActivity(intent);
			}
		});
		btn_feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});

	}

	private void submit() {
		// Fields are checked in the order feedback, phone, email. The first one that is blank
		// after trim stops here with a prompt, so whitespace alone counts as empty.
		if (ed_feedback.getText().toString().trim().equals(""))
			toast("请填写意见和建议");
		else if (ed_feedback_phone.getText().toString().trim().equals(""))
			toast("请填写联系电话");
		else if (ed_feedback_mail.getText().toString().trim().equals(""))
			toast("请填写联系邮箱");
		else {
			// Shown only once validation passes; both callbacks dismiss it.
			showLoadingLayout();
			String url = "http://open.travelhub.example/api/common/feedback";
			PCRequestParams requestParams = new PCRequestParams(this);
			requestParams.addBodyParameter("mobile", ed_feedback_phone.getText().toString().trim());
			requestParams.addBodyParameter("email", ed_feedback_mail.getText().toString().trim());
			requestParams.addBodyParameter("desc", ed_feedback.getText().toString().trim());
			// Added last because it is computed from the fields already in requestParams.
			requestParams.addBodyParameter("sign", globalUtils
					.requestParams2EncryptString(requestParams));
			RequestCallBack<String> callback = new RequestCallBack<String>() {
				
				/* (non-Javadoc)
				 * @see com.lidroid.xutils.http.callback.RequestCallBack#onStart()
				 */
				@Override
				public void onStart() {
					super.onStart();
				}
				
				/* (non-Javadoc)
				 * @see com.lidroid.xutils.http.callback.RequestCallBack#onFailure(com.lidroid.xutils.exception.HttpException, java.lang.String)
				 */
				@Override
				public void onFailure(HttpException error, String msg) {
					// A transport failure only hides the loading layout and shows no message.
					error.printStackTrace();
					dismissLoadingLayout();
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					dismissLoadingLayout();
					LogUtils.e(responseInfo.result);
					
					if (responseInfo.result!=null) {
						try {
							
							// The reply is expected as {"result":{"resultCode":...}}. For example,
							// resultCode "1000" shows success and finishes, while "1001" or a
							// missing code (optString gives "") shows the retry message.
							JSONObject jo = new JSONObject(responseInfo.result);
							jo = jo.getJSONObject("result");
							if (jo!=null) {
								String code = jo.optString("resultCode", "");
								if (code!=null&&code.equals("1000")) {
									toast("提交成功");
									FeedBackActivity.this.finish();
								}
								else {
									toast("提交失败请重试");
								}
								
							}
							else {
								toast("提交失败请重试");
							}
							
							
						} catch (Exception e) {
							toast("提交失败请重试");
						}
						
					}
					else {
						toast("提交失败请重试");
					}
				}
			};
			this.sendHttpPost(url, requestParams, callback);
		}
	}
}
