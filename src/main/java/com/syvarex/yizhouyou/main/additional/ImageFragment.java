/*
 * One banner page: it reads its banner fields from the arguments bundle, shows the banner image
 * with the shared homepage display options, and on tap logs an analytics event and opens a screen
 * chosen by the numeric type. Types 1, 2 and 3 open scenic, food and hotel details, each passing
 * the id under its own extra key. Type 11 opens MyActivityActivity, and every other type opens
 * outUrl in TopicOutUrlActivity with the current latitude and longitude appended.
 */
package com.syvarex.yizhouyou.main.additional;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.food.FoodDetailActivity;
import com.syvarex.yizhouyou.hotel.HotelDetailsActivity;
import com.syvarex.yizhouyou.membercenter.MyActivityActivity;
import com.syvarex.yizhouyou.scenic.ScenicInfoActivity;
import com.syvarex.yizhouyou.topic.TopicOutUrlActivity;
import com.syvarex.yizhouyou.util.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

// 获得每个ImageFragment实例的方法,并设置点击事件
public class ImageFragment extends Fragment implements View.OnClickListener {
	private int type;
	private String id;
	private String outUrl;
	private String prodName;
	private String newUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null here; ImageViewPagerAdapter sets arguments only when its
		// banner list is set.
		type = getArguments().getInt("type");
		id = getArguments().getString("id");
		outUrl = getArguments().getString("outUrl");
		prodName = getArguments().getString("prodName");
		newUrl = getArguments().getString("newImgUrl");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.home_viewpager, container, false);
		ImageView image = (ImageView) v.findViewById(R.id.image);
		image.setOnClickListener(this);
		image.setTag(newUrl);
		// homepageImgOption is a static field set in MyApplication.onCreate, so it exists before
		// any fragment is created.
		ImageLoader.getInstance().displayImage(newUrl,
				image, MyApplication.homepageImgOption);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image:
			// prodName is sent as the event label for every banner tap, before the type switch.
			MobclickAgent.onEvent(getActivity(), "home-banner-active", prodName);
			switch (type) {
			case 1:
				// 景点
				Intent intent1 = new Intent(getActivity(),
						ScenicInfoActivity.class);
				intent1.putExtra("scenicId", id);
				startActivity(intent1);
				break;
			case 2:
				// 美食
				Intent intent2 = new Intent(getActivity(),
						FoodDetailActivity.class);
				intent2.putExtra("foodId", id);
				startActivity(intent2);
				break;
			case 3:
				// 住宿
				Intent intent3 = new Intent(getActivity(),
						HotelDetailsActivity.class);
				intent3.putExtra("com.syvarex.yizhouyou.hotel.HOTELID", id);
				startActivity(intent3);
				break;

			case 11:
				Intent intent4 = new Intent(getActivity(),
						MyActivityActivity.class);
				getActivity().startActivity(intent4);

				break;
			// 其他类型打开外链
			default:
				try {
					// For example lat 26.5 and lng 106.7 give "&lat=26.5&lng=106.7", which
					// Utility.wrapURL combines with outUrl.
					String params = "&lat=" + AppData.lat + "&lng="
							+ AppData.lng;
					Intent intent = new Intent(getActivity(),
							TopicOutUrlActivity.class);
					intent.putExtra("url",
							Utility.wrapURL(outUrl, params, getActivity()));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
}
