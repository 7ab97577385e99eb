/*
 * Shows the hotel's traffic info as a fixed layout, inflated with no data or listeners attached.
 */
package com.syvarex.yizhouyou.hotel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvarex.yizhouyou.R;

public class HotelDetailsTrafficInfoFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hotel_detail_traffic_info, container, false);
	}
}
