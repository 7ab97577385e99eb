/*
 * Feeds banner pages to a ViewPager and sends a tap on a page to a screen chosen by the banner's
 * product type. instantiateItem inflates one page per Banner, loads its image and writes its type,
 * id and out URL into three TextViews inside the page. The click handler reads those values back
 * from the tapped view, not from the list, so that text is what ties a tap to its banner.
 * setImageResource only swaps the list reference.
 */
package com.syvarex.yizhouyou.tickets;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.Banner;
import com.syvarex.yizhouyou.food.FoodDetailActivity;
import com.syvarex.yizhouyou.hotel.HotelDetailsActivity;
import com.syvarex.yizhouyou.main.additional.MyApplication;
import com.syvarex.yizhouyou.membercenter.MyActivityActivity;
import com.syvarex.yizhouyou.scenic.ScenicInfoActivity;
import com.syvarex.yizhouyou.topic.TopicOutUrlActivity;
import com.syvarex.yizhouyou.util.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerImageAdapter extends PagerAdapter implements View.OnClickListener {
	private Context mContext;
	private List<Banner> mList;
	private LayoutInflater inflater;
	private Intent intent;

	public BannerImageAdapter(Context context, List<Banner> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		// A null list yields zero pages.
		return mList == null ? 0 : mList.size();
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// 加载view
		View view = inflater.inflate(R.layout.item_home_ticket_banner, null);
		Banner banner = getItem(position);
		int type = banner.prodType;
		String id = banner.prodId;
		String outUrl = banner.outUrl;
		String url = banner.newImgUrl;
		ImageView image = (ImageView) view.findViewById(R.id.iv_banner);
		TextView typeTv = (TextView) view.findViewById(R.id.tv_type);
		TextView idTv = (TextView) view.findViewById(R.id.tv_id);
		TextView outUrlTv = (TextView) view.findViewById(R.id.tv_outurl);
		// The adapter itself is the click listener of every page; onClick finds out which banner
		// was tapped from the page's TextViews.
		view.setOnClickListener(this);
		// prodType is stored as decimal text so that onClick can parse it back; for example, 3
		// becomes "3" and is read back as 3.
		typeTv.setText(type + "");
		idTv.setText(id);
		outUrlTv.setText(outUrl);
		ImageLoader.getInstance().displayImage(url, image, MyApplication.homepageImgOption);
		// The page was inflated without a parent, so it must be attached here; destroyItem removes
		// it again.
		container.addView(view);
		return view;
	}

	private Banner getItem(int position) {
		return mList.get(position);
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the view itself, because instantiateItem returns the view as the page
		// object.
		return view == object;
	}

	public void setImageResource(List<Banner> banners) {
		mList = banners;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
	}

	@Override
	public void onClick(View v) {
		TextView idTv = (TextView) v.findViewById(R.id.tv_id);
		TextView typeTv = (TextView) v.findViewById(R.id.tv_type);
		TextView outUrlTv = (TextView) v.findViewById(R.id.tv_outurl);
		int type = 0;
		try {
			// If the text is not an integer, the exception is caught and type stays 0, which falls
			// to the default branch.
			type = Integer.valueOf(typeTv.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String id = "";
		try {
			id = idTv.getText().toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Types 1, 2 and 3 open the scenic, food and hotel detail screens with the id and do
		// nothing when the id is empty. Type 11 opens MyActivityActivity with no id. Every other
		// type, including 0, opens the out URL.
		switch (type) {
		case 1:
			if (id != null && !"".equals(id)) {
				intent = new Intent(mContext, ScenicInfoActivity.class);
				intent.putExtra("scenicId", id);
				mContext.startActivity(intent);
			}
			break;
		case 2:
			if (id != null && !"".equals(id)) {
				intent = new Intent(mContext, FoodDetailActivity.class);
				intent.putExtra("foodId", id);
				mContext.startActivity(intent);
			}
			break;
		case 3:
			if (id != null && !"".equals(id)) {
				intent = new Intent(mContext, HotelDetailsActivity.class);
				intent.putExtra("com.syvarex.yizhouyou.hotel.HOTELID", id);
				mContext.startActivity(intent);
			}
			break;
		case 11:
			intent = new Intent(mContext, MyActivityActivity.class);
			mContext.startActivity(intent);
			break;
		default:
			try {
				String outUrl = outUrlTv.getText().toString().trim();
				// Builds the string &lat=<AppData.lat>&lng=<AppData.lng>, which Utility.wrapURL
				// combines with the out URL before it is passed as the "url" extra.
				String params = "&lat=" + AppData.lat + "&lng=" + AppData.lng;
				intent = new Intent(mContext, TopicOutUrlActivity.class);
				intent.putExtra("url", Utility.wrapURL(outUrl, params, mContext));
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
