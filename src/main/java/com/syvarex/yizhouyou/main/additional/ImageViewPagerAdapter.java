/*
 * Feeds banner pages to a ViewPager, creating one ImageFragment per position and packing that
 * banner's fields into the fragment's arguments. As a state pager adapter it builds fragments on
 * demand and lets off-screen ones be destroyed.
 */
package com.syvarex.yizhouyou.main.additional;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syvarex.yizhouyou.entity.Banner;

import java.util.List;

public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {
	private List<Banner> banners;

	public ImageViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	/**
	 * Only swaps the list reference; the pager picks up the new count once notifyDataSetChanged
	 * runs.
	 */
	public void setImageResource(List<Banner> banners){
		this.banners = banners;
	}

	// 得到当前位置的fragment
	@Override
	public Fragment getItem(int position) {
		ImageFragment imgFragment = new ImageFragment();
		Bundle bundle = new Bundle();
		if(banners!=null){
			bundle.putString("url", banners.get(position).imgUrl);
			bundle.putInt("type", banners.get(position).prodType);
			bundle.putString("id", banners.get(position).prodId);
			bundle.putString("outUrl", banners.get(position).outUrl);
			bundle.putString("prodName",
					banners.get(position).prodName);
			bundle.putString("newImgUrl", banners.get(position).newImgUrl);
			imgFragment.setArguments(bundle);
		}
		return imgFragment;
	}

	// 返回Pager的个数
	@Override
	public int getCount() {
		// A null list counts as zero pages, so getItem is not asked for any page before a list is
		// set.
		return banners == null ? 0 : banners.size();
	}

}
