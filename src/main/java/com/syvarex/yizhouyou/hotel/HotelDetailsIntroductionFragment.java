/*
 * Fragment whose view is the hotel introduction layout, inflated unattached so that the fragment
 * manager adds it to the container; the hotel field is never read.
 */
package com.syvarex.yizhouyou.hotel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.Hotel;

public class HotelDetailsIntroductionFragment extends Fragment{
	Hotel hotel;
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.hotel_detail_introduction, container, false);
	}
}
