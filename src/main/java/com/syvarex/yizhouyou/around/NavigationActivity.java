/*
 * Shows a start point and an end point on a map under a title bar built in code, with the travel
 * mode and the straight-line distance between them. All inputs come from intent extras read once
 * in onCreate. distance computes the metres the title shows, and the lifecycle overrides pass each
 * callback on to the single MapView held in mMapView.
 */
package com.syvarex.yizhouyou.around;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.main.additional.MyApplication;

/**
 * 路线页：在地图上标出起点（from_lat/from_lng）和终点（target_lat/target_lng），
 * 标题写出出行方式（NAVIGATION_TYPE：foot 步行、bus 公交、car 驾车）和两点的直线距离。
 */
public class NavigationActivity extends Activity {

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the MapView below is created, so the map engine is set up first.
		MyApplication.getInstance().initEngineManager(this);
		// A missing coordinate extra defaults to 0, so an absent point is placed at latitude 0,
		// longitude 0.
		double fromLat = getIntent().getDoubleExtra("from_lat", 0);
		double fromLng = getIntent().getDoubleExtra("from_lng", 0);
		double targetLat = getIntent().getDoubleExtra("target_lat", 0);
		double targetLng = getIntent().getDoubleExtra("target_lng", 0);
		String type = getIntent().getStringExtra("NAVIGATION_TYPE");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setBackgroundColor(0xff2a9be8);
		TextView back = new TextView(this);
		back.setId(R.id.iv_common_back);
		back.setText("返回");
		back.setTextColor(0xffffffff);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = new TextView(this);
		title.setId(R.id.tv_common_head);
		title.setTextColor(0xffffffff);
		title.setTextSize(18);
		// Converts 12 density-independent pixels to pixels, e.g. 24 at density 2.0.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		title.setPadding(pad, pad, pad, pad);
		// Only "car" and "bus" are matched; null or any other type is shown as walking.
		String mode = "car".equals(type) ? "驾车" : "bus".equals(type) ? "公交" : "步行";
		// Metres are divided by 1000 and printed with one decimal using the default locale, so
		// 111319 m shows as 111.3.
		title.setText(mode + "路线 " + String.format("%.1f", distance(fromLat, fromLng, targetLat, targetLng) / 1000) + "公里");
		back.setPadding(pad, pad, pad, pad);
		bar.addView(back);
		bar.addView(title);
		root.addView(bar);
		mMapView = new MapView(this);
		// Height 0 with weight 1 lets the map take all the height left under the bar.
		root.addView(mMapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		BaiduMap map = mMapView.getMap();
		LatLng from = new LatLng(fromLat, fromLng);
		LatLng target = new LatLng(targetLat, targetLng);
		map.addOverlay(new MarkerOptions().position(from)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.common_map_myloc)));
		map.addOverlay(new MarkerOptions().position(target)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.common_map_myloc)));
		// Only the centre moves to the start point; the zoom level is left as it is.
		map.animateMapStatus(MapStatusUpdateFactory.newLatLng(from));
	}

	/** 两点间的球面距离（米） */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		// Haversine formula on a sphere with the WGS 84 equatorial radius in metres.
		double r = 6378137;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// a is the haversine of the central angle; for (0,0) to (0,1), a ≈ 7.615e-5 and the angle
		// ≈ 0.017453 rad, so the result is about 111319 m.
		return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map view is torn down before the activity's own teardown, the reverse of the order
		// in onCreate.
		mMapView.onDestroy();
		super.onDestroy();
	}
}
