/*
 * Shows the boarding-pass printing screen, with its layout taken from the @ContentView annotation,
 * a back button and the check-in title.
 */
package com.syvarex.yizhouyou.flight.view;

import android.os.Bundle;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/**    
 * 打印登机牌
 */
@ContentView(R.layout.schedule_check_in_layout)
public class CheckInActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so that ViewUtils applies the annotated layout first.
		ViewUtils.inject(this);
		super.onCreate(savedInstanceState);
		
		initView();
	}
	
	/**
	 * 初始化view
	 */
	private void initView() {
		initGoBack();
		setTitle(R.string.schedule_check_in);
	}

}
