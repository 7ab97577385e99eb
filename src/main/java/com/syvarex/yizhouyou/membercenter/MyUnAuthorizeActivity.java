/*
 * Binds a phone number to the current account. The user enters a login password, a phone and a
 * verification code. The code button asks the sendCode endpoint for a code, then locks itself for
 * a countdown driven by delayed Handler messages. The authorize button checks the three fields and
 * posts them to the binding endpoint. Both requests share one response callback, which tells them
 * apart by URL.
 */
package com.syvarex.yizhouyou.membercenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.ToastUtils;

public class MyUnAuthorizeActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_mysetting_unauthorized);
        init();
    }

    private void init() {
        TextView header_name = (TextView) findViewById(R.id.header_name);
        header_name.setText(R.string.setting_authorize_title);
        View back = findViewById(R.id.back);
        back.setOnClickListener(this);
        // The home button is hidden but still takes its layout space.
        findViewById(R.id.home).setVisibility(View.INVISIBLE);
        findViewById(R.id.register_time_tip).setOnClickListener(this);
        findViewById(R.id.btn_authorize).setOnClickListener(this);
    }

    /**
     * Checks the fields in order (password, then phone format, then code) and stops at the first
     * failure with a prompt. Only then is the request built, with the user id from AppData.
     */
    private void httpBindingPhone() {
        EditText et_login_password = (EditText) findViewById(R.id.et_login_password);
        String login_password = et_login_password.getText().toString();
        EditText et_phone = (EditText) findViewById(R.id.et_phone);
        String phone = et_phone.getText().toString();
        EditText et_vcode = (EditText) findViewById(R.id.et_vcode);
        String vcode = et_vcode.getText().toString();

        if ("".equals(login_password)) {
            CommonToastDialog.makeAndShow(this, "请填写登录密码");
            return;
        }


        if ("".equals(phone) || !CommonUtil.isValidMobile(phone)) {
            CommonToastDialog.makeAndShow(this,
                    getString(R.string.login_phone_num_toast));
            return;
        }

        if ("".equals(vcode)) {
            CommonToastDialog.makeAndShow(this, "请填写验证码");
            return;
        }

        ToastUtils.showShort(this, "正在发送请求...");

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.url = "http://travel-app.example/app/account/bindingPhone.json";

        requestInfo.createBindingPhoneBody(AppData.getUser(this).userid,
                phone, login_password, vcode, this);
        requestInfo.method = "POST";
        RequestManager.newInstance().requestData(this, requestInfo, response);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.register_time_tip:
                EditText phone_text = (EditText) findViewById(R.id.et_phone);
                String register_phone = phone_text.getText().toString();
                if ("".equals(register_phone)
                        || !CommonUtil.isValidMobile(register_phone)) {
                    CommonToastDialog.makeAndShow(this,
                            getString(R.string.login_phone_num_toast));
                    return;
                } else {
                    RequestInfo requestInfo = new RequestInfo();
                    // The phone goes into the query string after a fixed type=3. showDialog is
                    // off, so no progress dialog covers the countdown.
                    requestInfo.url = "http://travel-app.example/app/account/sendCode.json"
                            + String.format("?type=%d&phone=%s",
                            3,
                            register_phone);
                    requestInfo.method = "GET";
                    requestInfo.showDialog = false;

                    RequestManager rm = RequestManager.newInstance();
                    rm.requestData(this, requestInfo, response);

                    View register_time_tip = findViewById(R.id.register_time_tip);
                    // Removing the listener stops repeat requests during the countdown; the
                    // handler restores it at zero.
                    register_time_tip.setOnClickListener(null);
                    register_time_tip
                            .setBackgroundResource(R.drawable.register_time_tip_enable);
                    TextView tv = (TextView) findViewById(R.id.tv_register_time_tip);
                    String tip = getString(R.string.register_time_tip);
                    tv.setText("60s" + tip);
                    // Starts the countdown one second from now with 60 as the seconds left,
                    // matching the 60s label just set.
                    handler.sendEmptyMessageDelayed(60, 1000);
                }
                break;
            case R.id.btn_authorize:
                httpBindingPhone();
                break;
        }
    }

    private IResponse response = new IResponse() {

        @Override
        public void handleException() {

        }

        @Override
        public void handleMessage(ResponseInfo responseInfo) {
            // Matched with contains because reply URLs include any query string, as the sendCode
            // one always has.
            if (responseInfo.getUrl().contains("http://travel-app.example/app/account/bindingPhone.json")) {
                if (responseInfo.getRetCode() == 0) {
                    CommonToastDialog.makeAndShow(MyUnAuthorizeActivity.this,
                            "手机认证成功");
                }
            } else if (responseInfo.getUrl().contains("http://travel-app.example/app/account/sendCode.json")) {
                if (responseInfo.getRetCode() == 0) {

                }
            }
        }

        @Override
        public void actionCancel() {

        }

    };


    // 验证码倒计时：msg.what 为剩余秒数
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message decrements the count and reschedules itself with the new value, so the
            // label steps 59s, 58s ... 1s. The message holding 1 reaches zero and restores the
            // listener, the background and the original label, about 60 seconds after the tap.
            int count = msg.what;

            if (--count > 0) {
                handler.sendEmptyMessageDelayed(count, 1000);
                TextView tv = (TextView) findViewById(R.id.tv_register_time_tip);

                String tip = getString(R.string.register_time_tip);
                tv.setText(count + "s" + tip);
            } else {
                View v = findViewById(R.id.register_time_tip);
                v.setOnClickListener(MyUnAuthorizeActivity.this);
                v.setBackgroundResource(R.drawable.register_time_tip);
                TextView tv = (TextView) findViewById(R.id.tv_register_time_tip);
                tv.setText(R.string.register_get_invitation_code_tip);
            }

        }
    };

}
