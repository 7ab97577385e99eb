/*
 * Hosts three collection tabs (scenic, hotel, food), each a header RelativeLayout paired with a
 * fragment. All three fragments are created once in onCreate and reused on every switch. init
 * wires the clicks, marks scenic as selected and adds its fragment. refresh then resets every
 * header's background, highlights the clicked one and replaces the fragment in the shared holder.
 */
package com.syvarex.yizhouyou.mycollect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.syvarex.yizhouyou.R;

public class MyCollectActivity extends FragmentActivity implements
		View.OnClickListener {

	private RelativeLayout scenic_rv, hotel_rv, food_rv;
	/**
	 * Fixed order: 0 scenic, 1 hotel, 2 food. init fills it, and refresh walks all three, so it
	 * must be filled before any tab click.
	 */
	private RelativeLayout[] layout = new RelativeLayout[3];

	private MyCollectScenicFragment scenicFragment;
	private MyCollectHotelFragment hotelFragment;
	private MyCollectFoodFragment foodFragment;

	private FragmentManager fragManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollect);
		// The fragments must exist before init, because init adds scenicFragment right away.
		scenicFragment = new MyCollectScenicFragment();
		hotelFragment = new MyCollectHotelFragment();
		foodFragment = new MyCollectFoodFragment();
		init();
	}

	private void init() {
		Button btn_back = (Button) findViewById(R.id.btn_common_back_collect);
		btn_back.setOnClickListener(this);
		scenic_rv = (RelativeLayout) findViewById(R.id.rv_mycollect_scenic);
		scenic_rv.setOnClickListener(this);
		layout[0] = scenic_rv;
		hotel_rv = (RelativeLayout) findViewById(R.id.rv_mycollect_hotel);
		hotel_rv.setOnClickListener(this);
		layout[1] = hotel_rv;
		food_rv = (RelativeLayout) findViewById(R.id.rv_mycollect_food);
		food_rv.setOnClickListener(this);
		layout[2] = food_rv;
		// The scenic header starts highlighted to match the fragment added below.
		scenic_rv.setBackgroundResource(R.drawable.scenic_infoheader_selected);
		fragManager = getSupportFragmentManager();
		// The first fragment is added, not replaced, because the holder is still empty.
		// commitAllowingStateLoss does not throw after state is saved, but such a commit can be
		// lost.
		fragManager.beginTransaction()
				.add(R.id.rv_mycollect_fragholder, scenicFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_common_back_collect:
			finish();
			break;
		case R.id.rv_mycollect_scenic:
			refresh(scenic_rv, scenicFragment);
			break;
		case R.id.rv_mycollect_hotel:
			refresh(hotel_rv, hotelFragment);
			break;
		case R.id.rv_mycollect_food:
			refresh(food_rv, foodFragment);
			break;
		}
	}

	private void refresh(RelativeLayout selectedLayout, Fragment to) {
		// All headers go back to normal first so exactly one ends up highlighted.
		for (int i = 0; i < 3; i++) {
			layout[i].setBackgroundResource(R.drawable.scenic_infoheader_normal);
		}
		selectedLayout.setBackgroundResource(R.drawable.scenic_infoheader_selected);
		// replace removes whatever fragment the holder shows and puts the chosen instance in its
		// place.
		fragManager.beginTransaction()
				.replace(R.id.rv_mycollect_fragholder, to)
				.commitAllowingStateLoss();
	}

}
