/*
 * Edits a single text value for its caller and returns it as the activity result. The TITLE extra
 * supplies the label and screen title, and the VALUE extra supplies the starting text. Save
 * returns the field's current text under VALUE with RESULT_OK and closes. A clear icon tracks
 * whether the field holds text that StringUtil.valid accepts.
 */
package com.syvarex.yizhouyou.member.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.member_edit_layout)
public class MemberEditerPage extends BaseActivity{
	@ViewInject(R.id.tv_setting_babyname)
	private EditText tv_setting_babyname;
	@ViewInject(R.id.iv_setting_babyname_clear)
	private ImageView iv_setting_babyname_clear;
	@ViewInject(R.id.tv_edit_label)
	private TextView tv_edit_label;
	private String label;
	private String stringExtra;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call fills the ViewInject fields, so it must run before any of them is used below.
		ViewUtils.inject(this);
		initGoBack();
		label = getIntent().getStringExtra("TITLE");
		// If TITLE is missing, label is null and string concatenation yields the text null before
		// the suffix.
		setTitle(label+"编辑");
		tv_edit_label.setText(label);
		stringExtra = StringUtil.trimAllNull(getIntent().getStringExtra("VALUE"));
		// The field starts empty unless StringUtil.valid accepts the trimmed value.
		tv_setting_babyname.setText(StringUtil.valid(stringExtra)?stringExtra:"");
		if ("邮箱".equals(label)) {
			//设置输入类型为邮箱地址
			tv_setting_babyname.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
		
		enableRightButton("保存", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The raw field text is returned, without the trimming applied on entry.
				stringExtra = tv_setting_babyname.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("VALUE", ""+stringExtra);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		//清除按钮显示状态
		if (StringUtil.valid(tv_setting_babyname.getText().toString())) {
			iv_setting_babyname_clear.setVisibility(View.VISIBLE);
		}else {
			iv_setting_babyname_clear.setVisibility(View.GONE);
		}
		tv_setting_babyname.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String sn = s.toString();
				if (StringUtil.valid(sn)) {
					iv_setting_babyname_clear.setVisibility(View.VISIBLE);
				}else {
					iv_setting_babyname_clear.setVisibility(View.GONE);
				}
			}
		});
		iv_setting_babyname_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hidden directly rather than waiting for the watcher's response to the emptied
				// text.
				iv_setting_babyname_clear.setVisibility(View.GONE);
				tv_setting_babyname.setText("");
			}
		});
	}

}
