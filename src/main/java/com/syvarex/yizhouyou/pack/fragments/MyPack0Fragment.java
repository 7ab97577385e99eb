/*
 * Shows one package as a header with its title and stock count above a list of ticket names, one
 * row per Upgradeinfo in the package. onCreateView builds the whole tree at once from the
 * MyPackBean handed to the constructor. Tapping the arrow toggles the ticket list between shown
 * and hidden.
 */
package com.syvarex.yizhouyou.pack.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.pack.bean.MyPackBean;
import com.syvarex.yizhouyou.pack.bean.Upgradeinfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MyPack0Fragment extends Fragment {
	private String type;
	private MyPackBean myPackBean;

	public MyPack0Fragment() {
	}

	/**
	 * The package passed here lives only in fields. A fragment the system rebuilds through the
	 * empty constructor gets none, which onCreateView checks.
	 */
	public MyPack0Fragment(String type, MyPackBean myPackBean) {
		this.type = type;
		this.myPackBean = myPackBean;
	}

	/**
	 * These fields are filled by xUtils ViewUtils.inject, which finds each annotated id inside the
	 * root view it is given.
	 */
	class MyPackItemFViewHolder {

		@ViewInject(R.id.iv_pack_mypack_father_arrow)
		public ImageView iv_pack_mypack_father_arrow;

		@ViewInject(R.id.tv_pack_mypack_father_name)
		public TextView tv_name;

		@ViewInject(R.id.ll_pack_mypack_0_sonlist)
		public LinearLayout ll_pack_mypack_0_sonlist;

		@ViewInject(R.id.iv_pack_mypack_father_ico)
		public ImageView iv_pack_mypack_father_ico;

		@ViewInject(R.id.tv_pack_mypack_father_num)
		public TextView tv_num;

	}

	class MyPackItemFSonHolder {
		@ViewInject(R.id.tv_pack_mypack_son_name)
		public TextView tv_son_name;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fragment recreated by the system has no package to show.
		if (myPackBean == null) {
			return null;
		}
		LinearLayout ll_type0 = (LinearLayout) inflater.inflate(R.layout.pack_mypack_vp_type0, null);
		// Final so that the click listener below can reach the same views.
		final MyPackItemFViewHolder itemViewHolder = new MyPackItemFViewHolder();
		ViewUtils.inject(itemViewHolder, ll_type0);
		itemViewHolder.tv_name.setText(myPackBean.getPcaUpgrade().getTitle());
		// The stock count gets a 张 suffix, so a count of 3 shows as "3张".
		itemViewHolder.tv_num.setText(myPackBean.getPcaUpgrade().getStockNum() + "张");

		List<Upgradeinfo> upgradeinfos = myPackBean.getPcaUpgrade().getUpgradeinfoList();
		// An empty ticket list leaves the child container empty. Otherwise each ticket gets its
		// own inflated row, appended in list order.
		for (int j = 0; j < upgradeinfos.size(); j++) {
			LinearLayout ll_type0_son = (LinearLayout) inflater.inflate(R.layout.pack_mypack_0_son, null);

			MyPackItemFSonHolder itemSonHolder = new MyPackItemFSonHolder();
			ViewUtils.inject(itemSonHolder, ll_type0_son);
			itemSonHolder.tv_son_name.setText(upgradeinfos.get(j).getTicketName());
			itemViewHolder.ll_pack_mypack_0_sonlist.addView(ll_type0_son);
		}

		itemViewHolder.iv_pack_mypack_father_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A visible list collapses to GONE and the arrow switches to the up drawable. A
				// hidden list expands and the arrow switches to the down drawable.
				if (itemViewHolder.ll_pack_mypack_0_sonlist.getVisibility() == View.VISIBLE) {
					itemViewHolder.iv_pack_mypack_father_arrow.setBackgroundResource(R.drawable.pack_mypack_arrow_up_green);
					itemViewHolder.ll_pack_mypack_0_sonlist.setVisibility(View.GONE);
				} else {
					itemViewHolder.iv_pack_mypack_father_arrow.setBackgroundResource(R.drawable.pack_mypack_arrow_down_green);
					itemViewHolder.ll_pack_mypack_0_sonlist.setVisibility(View.VISIBLE);
				}
				LogUtils.e("!@#$%^&&" + "89123456");
			}
		});

		return ll_type0;
	}

}
