package com.syvarex.yizhouyou.order.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * One page of an order list pager: a list showing the adapter it was made with.
 */
public class PlaneFragment extends Fragment {
	private BaseAdapter adapter;

	public static PlaneFragment newInstance(BaseAdapter adapter) {
		PlaneFragment fragment = new PlaneFragment();
		fragment.adapter = adapter;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Made again by the framework when the activity is recreated, without the page's adapter:
		// taken out, so that the pager asks the activity for this page anew.
		if (adapter == null) {
			getFragmentManager().beginTransaction().remove(this).commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		listView.setAdapter(adapter);
		return listView;
	}
}
