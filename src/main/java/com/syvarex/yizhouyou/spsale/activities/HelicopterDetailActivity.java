/*
 * Helicopter detail screen with three tabs. A radio group switches which content blocks are
 * visible, and the buy button opens the holiday order fill screen. The tab listener is the only
 * place visibility changes, so the first state comes from the layout. Each tab case sets all six
 * views explicitly, so the result never depends on which tab was shown before.
 */
package com.syvarex.yizhouyou.spsale.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.vacation.view.HolidayOrderFillActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 直升机详情页
 *
 *	@className：HelicopterDetailActivity
 */
@ContentView(R.layout.special_helicopter_detail_layout)
public class HelicopterDetailActivity extends BaseActivity{
	
	@ViewInject(R.id.rg_common)
	private RadioGroup titileRg;
	@ViewInject(R.id.rl_helicopter_title_1)
	private RelativeLayout titile1Rl;
	@ViewInject(R.id.rl_helicopter_title_2)
	private RelativeLayout titile2Rl;
	@ViewInject(R.id.ll_cost_intro_detail)
	private LinearLayout costIntroLl;
	@ViewInject(R.id.ll_reserve_note_detail)
	private LinearLayout reserverLl;
	@ViewInject(R.id.lv_helicopter_list_1)
	private ListView lv1;
	@ViewInject(R.id.lv_helicopter_list_2)
	private ListView lv2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// There is no setContentView call here: the @ContentView annotation lets ViewUtils.inject
		// set the layout before it fills the @ViewInject fields. This must run before titileRg is
		// used below.
		ViewUtils.inject(this);
		setTitle("直升机详情");
		initGoBack();
		titileRg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The first tab shows both title rows and both lists. The second tab shows only
				// the cost introduction, and the third only the reservation notes.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.rb_title_1:
					titile1Rl.setVisibility(View.VISIBLE);
					titile2Rl.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.VISIBLE);
					lv2.setVisibility(View.VISIBLE);
					costIntroLl.setVisibility(View.GONE);
					reserverLl.setVisibility(View.GONE);
					break;
				case R.id.rb_title_2:
					titile1Rl.setVisibility(View.GONE);
					titile2Rl.setVisibility(View.GONE);
					lv1.setVisibility(View.GONE);
					lv2.setVisibility(View.GONE);
					costIntroLl.setVisibility(View.VISIBLE);
					reserverLl.setVisibility(View.GONE);
					break;
				case R.id.rb_title_3:
					titile1Rl.setVisibility(View.GONE);
					titile2Rl.setVisibility(View.GONE);
					lv1.setVisibility(View.GONE);
					lv2.setVisibility(View.GONE);
					costIntroLl.setVisibility(View.GONE);
					reserverLl.setVisibility(View.VISIBLE);
					break;
				// Any other id, such as the -1 the group reports when no button is checked, leaves
				// visibility as it is.
				default:
					break;
				}
			}
		});
		
	}
	
	/**
	 * xUtils binds this handler to tv_to_buy during ViewUtils.inject. The intent carries no
	 * extras, so the order screen gets no data from this page.
	 */
	@OnClick(R.id.tv_to_buy)
	private void toBuy(View view){
		Intent intent = new Intent(HelicopterDetailActivity.this,HolidayOrderFillActivity.class);
		startActivity(intent);
	}
}
