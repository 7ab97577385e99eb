/*
 * Hosts three quick-entry tabs (scenic, hotel, food), each backed by its own fragment, in one
 * fragment container. onCreate creates all three fragments and gives each one the same optional
 * "data" bundle, then init wires the tab layouts. The "FROM_WHERE" extra picks the first tab.
 * Clicking a tab or the initial selection goes through refresh, which highlights that tab and
 * swaps its fragment into the container. The city label is refreshed on every onStart.
 */
package com.syvarex.yizhouyou.quick;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.SetCity;

public class QuickActivity extends FragmentActivity implements View.OnClickListener{

	private TextView city;
	private RelativeLayout scenic_rv, hotel_rv, food_rv;
	private QuickScenicFragment scenicFragment;
	private QuickHotelFragment hotelFragment;
	private QuickFoodFragment foodFragment;
	/**
	 * Tab backgrounds in fixed order (0 scenic, 1 hotel, 2 food); refresh loops over all three, so
	 * every slot must be filled in init before it runs.
	 */
	private RelativeLayout[] layout = new RelativeLayout[3];
	private FragmentManager fragManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick);
		// The same bundle instance is set as arguments on all three fragments; when it is absent
		// they get no arguments.
		Bundle bundle = getIntent().getBundleExtra("data");
		scenicFragment = new QuickScenicFragment();
		if (bundle != null)
			scenicFragment.setArguments(bundle);
		hotelFragment = new QuickHotelFragment();
		if (bundle != null)
			hotelFragment.setArguments(bundle);
		foodFragment = new QuickFoodFragment();
		if (bundle != null)
			foodFragment.setArguments(bundle);
		init();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only the first, so the city text is refreshed each time the
		// screen becomes visible again.
		SetCity.setCity(city, this);
	}

	private void init(){
		ImageView btn_back = (ImageView) findViewById(R.id.iv_common_back);
		btn_back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_common_type);
		title.setText(R.string.quick);
		city = (TextView) findViewById(R.id.tv_common_city);
		ImageView img = (ImageView)findViewById(R.id.city_icon);
		img.setVisibility(View.INVISIBLE);
		TextView map = (TextView) findViewById(R.id.tv_common_map);
		map.setVisibility(View.GONE);
		scenic_rv = (RelativeLayout) findViewById(R.id.rv_quick_scenic);
		scenic_rv.setOnClickListener(this);
		layout[0] = scenic_rv;
		hotel_rv = (RelativeLayout) findViewById(R.id.rv_quick_hotel);
		hotel_rv.setOnClickListener(this);
		layout[1] = hotel_rv;
		food_rv = (RelativeLayout) findViewById(R.id.rv_quick_food);
		food_rv.setOnClickListener(this);
		layout[2] = food_rv;
		
		fragManager = getSupportFragmentManager();
		String flag = getIntent().getStringExtra("FROM_WHERE");
		// A missing extra selects scenic; an unrecognised value selects no tab and shows no
		// fragment until the user taps one.
		if(flag==null ||("scenic").equals(flag)){
			refresh(scenic_rv, scenicFragment);
		}else if(("hotel").equals(flag)){
			refresh(hotel_rv, hotelFragment);
		}else if(("food").equals(flag)){
			refresh(food_rv, foodFragment);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_common_back:
			finish();
			break;
		case R.id.rv_quick_scenic:
			refresh(scenic_rv, scenicFragment);
			break;
		case R.id.rv_quick_hotel:
			refresh(hotel_rv, hotelFragment);
			break;
		case R.id.rv_quick_food:
			refresh(food_rv, foodFragment);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets all three tab backgrounds, then highlights the chosen one, so exactly one tab looks
	 * selected.
	 */
	private void refresh(RelativeLayout linearLayout, Fragment fragment){
		for (int i = 0; i < 3; i++) {
			layout[i].setBackgroundResource(R.drawable.scenic_infoheader_normal);
		}
		linearLayout.setBackgroundResource(R.drawable.scenic_infoheader_selected);
		// replace keeps only one fragment in the holder, and the same instances are reused on each
		// switch; commitAllowingStateLoss avoids the exception a plain commit throws after the
		// state has been saved, at the cost of the change possibly being lost on restore.
		fragManager.beginTransaction().replace(R.id.rv_quick_fragholder, fragment).commitAllowingStateLoss();
	}
}
