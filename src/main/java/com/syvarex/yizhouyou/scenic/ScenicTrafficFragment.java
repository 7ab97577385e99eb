/*
 * Shows the transport page for one scenic spot described by the "detail" argument. onCreate reads
 * that object, onCreateView inflates the layout, and init fills the drive, bus, railway, address
 * and distance views from it. onResume loads a static map image centred on the spot into the map
 * view. Tapping that map records an analytics event and starts navigation from the stored current
 * position to the spot.
 */
package com.syvarex.yizhouyou.scenic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.around.MapHelper;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.ScenicDetail;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.umeng.analytics.MobclickAgent;

public class ScenicTrafficFragment extends Fragment implements View.OnClickListener {

	private ScenicDetail detail;
	private ImageView loc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with a "detail" entry in its arguments, because init,
		// httpGetImages and onClick all read fields of this object.
		detail = (ScenicDetail) getArguments().getSerializable("detail");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.scenic_traffic_frag, container, false);
		init(v);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// loc is assigned by init during onCreateView, which runs before onResume. Because this
		// call sits in onResume, the map is requested again each time the fragment comes back to
		// the foreground, not only on first display.
		httpGetImages(loc);
	}

	private void httpGetImages(final ImageView imageView) {
		int width = 720;
		int height = 280;
		// The centre is written as longitude then latitude. The 720x280 size and zoom level 15 are
		// fixed for every spot.
		String url = "http://api.map.baidu.com/staticimage?center=" + this.detail.lng + "," + this.detail.lat + "&width=" + width + "&height=" + height + "&zoom=15";
		Logger.d("========", url);
		ImageUtil.setThumbnailView(url, imageView, getActivity(), new ImageUtil.ImageCallback() {

			@Override
			public void loadImage(Bitmap bitmap, String imagePath) {
				// The bitmap is applied without a tag check because this image view is not
				// recycled, so no other request targets it.
				imageView.setImageBitmap(bitmap);
				Logger.i("yes", "--->yes");
			}
		}, false, 0);
	}

	private void init(View v) {
		loc = (ImageView) v.findViewById(R.id.loc);
		loc.setOnClickListener(this);

		TextView tv_drive = (TextView) v.findViewById(R.id.tv_drive);
		View rv_scenic_drive = v.findViewById(R.id.rv_scenic_drive);
		// A block with no data hides both its row and its text with GONE, so the layout closes up
		// instead of leaving an empty gap.
		if (this.detail.drive == null || this.detail.drive.isEmpty()) {
			rv_scenic_drive.setVisibility(View.GONE);
			tv_drive.setVisibility(View.GONE);
		} else {
			rv_scenic_drive.setVisibility(View.VISIBLE);
			tv_drive.setVisibility(View.VISIBLE);
			tv_drive.setText(this.detail.drive);
		}

		TextView tv_bus = (TextView) v.findViewById(R.id.tv_bus);
		View rv_scenic_bus = v.findViewById(R.id.rv_scenic_bus);
		if (this.detail.bus == null || this.detail.bus.size() == 0) {
			tv_bus.setVisibility(View.GONE);
			rv_scenic_bus.setVisibility(View.GONE);
		} else {
			// Entries are joined with newlines, so ["A", "B", "C"] is shown as three lines. The
			// loop starts at 1 because entry 0 seeds the string.
			String bus = this.detail.bus.get(0);// bus的内容可以是不同的公交信息
			for (int i = 1; i < this.detail.bus.size(); i++) {
				bus += "\n" + this.detail.bus.get(i);
			}
			rv_scenic_bus.setVisibility(View.VISIBLE);
			tv_bus.setVisibility(View.VISIBLE);
			tv_bus.setText(bus);
		}

		View rv_scenic_railway = v.findViewById(R.id.rv_scenic_railway);
		TextView tv_railway = (TextView) v.findViewById(R.id.tv_railway);
		if (this.detail.railway == null || this.detail.railway.size() == 0) {
			rv_scenic_railway.setVisibility(View.GONE);
			tv_railway.setVisibility(View.GONE);
		} else {
			String railway = this.detail.railway.get(0);
			for (int i = 1; i < this.detail.railway.size(); i++) {
				railway += "\n" + this.detail.railway.get(i);
			}
			tv_railway.setText(railway);
			rv_scenic_railway.setVisibility(View.VISIBLE);
			tv_railway.setVisibility(View.VISIBLE);
		}

		TextView tv_location = (TextView) v.findViewById(R.id.location);
		String address = detail.address;
		// A null address leaves whatever text the layout already defines.
		if (address != null)
			tv_location.setText(address);
		TextView tv_awayfromme = (TextView) v.findViewById(R.id.distacne);
		double distance = this.detail.getDistance();
		// A distance of exactly 0 is treated as unknown and shown blank. Any other value, for
		// example 3.5, is shown as "距我3.5km".
		if (distance == 0) {
			tv_awayfromme.setText("");
		} else {
			tv_awayfromme.setText("距我" + distance + "km");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loc:
			MobclickAgent.onEvent(getActivity(), "details-ticket-traffic-map");
			// AppData.lat and AppData.lng are the starting point. The spot's coordinates, name and
			// city form the destination.
			if (this.detail != null) {
				MapHelper.navigation(getActivity(), AppData.lat, AppData.lng, detail.lat, detail.lng, detail.name, detail.cityName);
			}
			break;
		default:
			break;
		}
	}
}
