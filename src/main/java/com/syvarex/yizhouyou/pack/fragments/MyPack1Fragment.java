/*
 * Package screen with three tabs: package detail, how to use, and order notes. Tapping a tab
 * recolors the three headers, hides the view tied to the chosen tab and slides an indicator a
 * third of the screen wide under it. It also swaps into the container a child fragment built with
 * the tab index 0, 1 or 2 and the package's upgrade data. init sets up the first tab on creation,
 * and onClick repeats the same steps for whichever tab was tapped.
 */
package com.syvarex.yizhouyou.pack.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bbdtek.android.common.anim.ObjectAnimator;
import com.bbdtek.android.common.view.ViewHelper;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.pack.bean.MyPackBean;
import com.lidroid.xutils.util.LogUtils;

@SuppressLint("NewApi")
public class MyPack1Fragment extends Fragment implements View.OnClickListener {

	private RelativeLayout rl_pack_select_packdetial, rl_pack_select_howtouse, rl_pack_select_needknow;
	private TextView tv_pack_select_packdetial_txt, tv_pack_select_howtouse_txt, tv_pack_select_needknow_txt;
	private View view_packdetial, view_packselect_howtouse, view_needknow;
	/**
	 * Fragment manager of this fragment's host, used to replace the content below the tabs.
	 */
	private FragmentManager fragManager;
	private ImageView indictorIv;
	/**
	 * Screen size, read once in init; its width divided by three sizes and places the indicator.
	 */
	DisplayMetrics screenMetrics;
	private View view;
	private TextView pack_mypack_ordermoney;
	private TextView pack_mypack_gonum;
	private String type;
	private MyPackBean myPackBean;

	public MyPack1Fragment() {
	}

	/**
	 * The package lives only in this field, so a system rebuild through the empty constructor
	 * leaves it null. onCreateView guards against that.
	 */
	public MyPack1Fragment(String type, MyPackBean myPackBean) {
		this.type = type;
		this.myPackBean = myPackBean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fragment recreated by the system has no package to show.
		if (myPackBean == null) {
			return null;
		}
		view = inflater.inflate(R.layout.pack_mypack_vp_type, null);
		// init reads from the inflated view, so it runs after inflate and before the view is
		// returned.
		init();
		return view;
	}

	private void init() {

		rl_pack_select_packdetial = (RelativeLayout) view.findViewById(R.id.rl_pack_select_packdetial);
		rl_pack_select_howtouse = (RelativeLayout) view.findViewById(R.id.rl_pack_select_howtouse);
		rl_pack_select_needknow = (RelativeLayout) view.findViewById(R.id.rl_pack_select_needknow);

		// 选中的文字更换颜色
		tv_pack_select_packdetial_txt = (TextView) view.findViewById(R.id.tv_pack_select_packdetial_txt);
		tv_pack_select_howtouse_txt = (TextView) view.findViewById(R.id.tv_pack_select_howtouse_txt);
		tv_pack_select_needknow_txt = (TextView) view.findViewById(R.id.tv_pack_select_needknow_txt);

		// 选中项对应的控件隐藏
		view_packdetial = view.findViewById(R.id.view_packdetial);
		view_packselect_howtouse = view.findViewById(R.id.view_howtouse);
		view_needknow = view.findViewById(R.id.view_needknow);

		indictorIv = (ImageView) view.findViewById(R.id.travelcard_tab_indictor_iv);

		rl_pack_select_packdetial.setOnClickListener(this);
		rl_pack_select_howtouse.setOnClickListener(this);
		rl_pack_select_needknow.setOnClickListener(this);

		fragManager = getFragmentManager();
		screenMetrics = new DisplayMetrics();
		// Fills screenMetrics with the display size in pixels. This needs the fragment attached to
		// an activity, which holds while onCreateView runs.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);

		// 先把第一个展开页加载进去
		fragManager.beginTransaction().replace(R.id.ll_pack_mypack_container, new PackageMyPack1FragmentFragment(0, myPackBean.getPcaUpgrade()))
				.commitAllowingStateLoss();

		tv_pack_select_packdetial_txt.setTextColor(getColorRes(R.color.blue));
		tv_pack_select_howtouse_txt.setTextColor(getColorRes(R.color.black));
		tv_pack_select_needknow_txt.setTextColor(getColorRes(R.color.black));
		// The indicator width becomes one third of the screen, so a 1080-pixel-wide screen gives
		// 360 pixels. A view with no layout params yet gets new ones with wrap-content height.
		ViewGroup.LayoutParams lp = indictorIv.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(screenMetrics.widthPixels / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			lp.width = screenMetrics.widthPixels / 3;
		}
		indictorIv.setLayoutParams(lp);

		// The last color call on a view wins, so the first tab starts with white text on green
		// while the other two stay black.
		rl_pack_select_packdetial.setBackgroundResource(R.color.color_text_green);
		tv_pack_select_packdetial_txt.setTextColor(getResources().getColor(R.color.color_white));

		// The view tied to the selected tab is hidden and the other two are shown. Each branch in
		// onClick follows the same pattern.
		view_packdetial.setVisibility(View.GONE);
		view_packselect_howtouse.setVisibility(View.VISIBLE);
		view_needknow.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Stays 0 unless a branch below matches, which leaves the indicator in the first slot.
		int position = 0;

		// Every tab is first reset to a white background and gray text. The matching branch then
		// sets the other two texts to black and the tapped one to white on green, since the last
		// setTextColor call on a view wins.
		tv_pack_select_packdetial_txt.setTextColor(getColorRes(R.color.black));
		tv_pack_select_howtouse_txt.setTextColor(getColorRes(R.color.black));
		tv_pack_select_needknow_txt.setTextColor(getColorRes(R.color.blue));

		rl_pack_select_packdetial.setBackgroundResource(R.color.color_white);
		rl_pack_select_howtouse.setBackgroundResource(R.color.color_white);
		rl_pack_select_needknow.setBackgroundResource(R.color.color_white);

		tv_pack_select_packdetial_txt.setTextColor(getResources().getColor(R.color.color_text_gray));
		tv_pack_select_howtouse_txt.setTextColor(getResources().getColor(R.color.color_text_gray));
		tv_pack_select_needknow_txt.setTextColor(getResources().getColor(R.color.color_text_gray));

		// 套餐细节
		if (v.getId() == R.id.rl_pack_select_packdetial) {
			tv_pack_select_packdetial_txt.setTextColor(getColorRes(R.color.blue));
			tv_pack_select_howtouse_txt.setTextColor(getColorRes(R.color.black));
			tv_pack_select_needknow_txt.setTextColor(getColorRes(R.color.black));

			rl_pack_select_packdetial.setBackgroundResource(R.color.color_text_green);
			tv_pack_select_packdetial_txt.setTextColor(getResources().getColor(R.color.color_white));

			view_packdetial.setVisibility(View.GONE);
			view_packselect_howtouse.setVisibility(View.VISIBLE);
			view_needknow.setVisibility(View.VISIBLE);

			// commitAllowingStateLoss still commits after the activity has saved its state,
			// leaving the change out of that state rather than throwing IllegalStateException.
			// Each tap builds a new child fragment, even when the same tab is tapped again.
			fragManager.beginTransaction()
					.replace(R.id.ll_pack_mypack_container, new PackageMyPack1FragmentFragment(0, myPackBean.getPcaUpgrade())).commitAllowingStateLoss();
			position = 0;
		}

		// 使用方法
		if (v.getId() == R.id.rl_pack_select_howtouse) {
			tv_pack_select_packdetial_txt.setTextColor(getColorRes(R.color.black));
			tv_pack_select_howtouse_txt.setTextColor(getColorRes(R.color.blue));
			tv_pack_select_needknow_txt.setTextColor(getColorRes(R.color.black));

			rl_pack_select_howtouse.setBackgroundResource(R.color.color_text_green);
			tv_pack_select_howtouse_txt.setTextColor(getResources().getColor(R.color.color_white));

			view_packdetial.setVisibility(View.VISIBLE);
			view_packselect_howtouse.setVisibility(View.GONE);
			view_needknow.setVisibility(View.VISIBLE);

			fragManager.beginTransaction()
					.replace(R.id.ll_pack_mypack_container, new PackageMyPack1FragmentFragment(1, myPackBean.getPcaUpgrade())).commitAllowingStateLoss();
			position = 1;
		}

		// 订单须知
		if (v.getId() == R.id.rl_pack_select_needknow) {
			tv_pack_select_packdetial_txt.setTextColor(getColorRes(R.color.black));
			tv_pack_select_howtouse_txt.setTextColor(getColorRes(R.color.black));
			tv_pack_select_needknow_txt.setTextColor(getColorRes(R.color.blue));

			rl_pack_select_needknow.setBackgroundResource(R.color.color_text_green);
			tv_pack_select_needknow_txt.setTextColor(getResources().getColor(R.color.color_white));

			view_packdetial.setVisibility(View.VISIBLE);
			view_packselect_howtouse.setVisibility(View.VISIBLE);
			view_needknow.setVisibility(View.GONE);

			fragManager.beginTransaction()
					.replace(R.id.ll_pack_mypack_container, new PackageMyPack1FragmentFragment(2, myPackBean.getPcaUpgrade())).commitAllowingStateLoss();
			position = 2;
		}
		// The target offset is one third of the width times the tab index, so on a 1080-pixel
		// screen tab 2 slides to 720 pixels.
		smoothScrollToX(indictorIv, (screenMetrics.widthPixels / 3) * position);
		LogUtils.e("距离是多少呢？" + ((screenMetrics.widthPixels / 3) * position));
	}

	/**
	 * Animates translationX from the view's current offset to x over 100 ms, easing in and out.
	 * clearAnimation first drops any view animation still set on it.
	 */
	private void smoothScrollToX(View view, int x) {

		view.clearAnimation();
		ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX", ViewHelper.getTranslationX(view), x);
		oa.setDuration(100);
		oa.setInterpolator(new AccelerateDecelerateInterpolator());
		oa.start();
	}

	/**
	 * Looks up a color resource through this fragment's resources, which needs the fragment
	 * attached.
	 */
	public int getColorRes(int color) {
		return getResources().getColor(color);
	}
}
