/*
 * Base class for the note list fragments: subclasses give the layout id and override the two empty
 * hooks.
 */
package com.syvarex.yizhouyou.travel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

/**
 * 游记列表 Fragment 的基类：加载 getLayoutResourceId() 的布局、注入视图后调用 configureView，
 * 视图建好后调用一次 refreshData 加载数据。
 */
public abstract class BaseFragment extends Fragment {

	protected Activity mContext;

	public abstract int getLayoutResourceId();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set again here so configureView sees the Activity the view is being built for.
		mContext = getActivity();
		View rootView = inflater.inflate(getLayoutResourceId(), container, false);
		// xUtils fills this fragment's annotated view fields from rootView, so they are ready
		// before configureView uses them.
		ViewUtils.inject(this, rootView);
		configureView(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated follows onCreateView, so refreshData runs after configureView has set
		// up the views.
		refreshData();
	}

	protected void configureView(View rootView) {
	}

	protected void refreshData() {
	}
}
