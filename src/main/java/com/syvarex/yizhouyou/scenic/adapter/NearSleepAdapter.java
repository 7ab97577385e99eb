/*
 * Binds Hotel entries to rows of a nearby-lodging list, one scenic_near_sleep_item per entry,
 * showing name, type, price, discount, address, distance and a thumbnail. It follows the same flow
 * as the food list: setData supplies the list, getView reuses rows through a tagged Holder, and
 * image callbacks check the URL tag before setting a bitmap.
 */
package com.syvarex.yizhouyou.scenic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.Hotel;
import com.syvarex.yizhouyou.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class NearSleepAdapter extends BaseAdapter {

	private Context mContext;
	private List<Hotel> list = new ArrayList<Hotel>();
	private LayoutInflater inflater;

	public NearSleepAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(List<Hotel> list) {
		// Stores the caller's list itself, and the view is not refreshed here. The caller must
		// call notifyDataSetChanged afterwards.
		this.list = list;
	}

	public ArrayList<Hotel> getData() {
		// Copies references into a fresh ArrayList, so changes to the returned list leave the
		// adapter's data alone.
		ArrayList<Hotel> hotels = new ArrayList<Hotel>();
		for (int i = 0; i < list.size(); i++) {
			hotels.add(list.get(i));
		}
		return hotels;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Hotel hotel = list.get(position);
		View v;

		// A new row and its Holder are built only when the list offers no view to recycle.
		if (convertView == null) {
			Holder holder = new Holder();
			v = inflater.inflate(R.layout.scenic_near_sleep_item, null);
			holder.image = (ImageView) v.findViewById(R.id.image);
			holder.discount = (TextView) v.findViewById(R.id.discount);
			holder.name = (TextView) v.findViewById(R.id.name);
			holder.type = (TextView) v.findViewById(R.id.type);
			holder.distancePrefix = (TextView) v.findViewById(R.id.tv_distance_prefix);
			holder.distance = (TextView) v.findViewById(R.id.distance);
			holder.address = (TextView) v.findViewById(R.id.address);
			holder.price = (TextView) v.findViewById(R.id.price);

			v.setTag(holder);
		} else {
			v = convertView;
		}
		final Holder holder = (Holder) v.getTag();
		holder.name.setText(hotel.name);
		holder.type.setText(hotel.type);
		// The shown price is the cny string resource followed by getLowestprice(). The discount
		// value gets a "折" suffix, so a discount of 8 is shown as "8折".
		holder.price.setText(mContext.getString(R.string.cny) + hotel.getLowestprice());
		holder.discount.setText(hotel.discount + "折");
		holder.address.setText(hotel.address);
		// A distance of 0 is taken as unknown: the text is blank and the prefix INVISIBLE. Both
		// states are set explicitly because rows are reused.
		if (hotel.getDistance() == 0) {
			holder.distance.setText("");
			holder.distancePrefix.setVisibility(View.INVISIBLE);
		} else {
			holder.distance.setText(hotel.getDistance() + "km");
			holder.distancePrefix.setVisibility(View.VISIBLE);
		}

		// The URL tag lets the callback discard a bitmap that arrives after this row has been
		// rebound to another hotel.
		holder.image.setTag(hotel.imageurl);
		ImageUtil.setThumbnailView(hotel.imageurl, holder.image, mContext, new ImageUtil.ImageCallback() {
			@Override
			public void loadImage(Bitmap bitmap, String imagePath) {
				if (holder.image.getTag().toString().equals(imagePath)) {
					holder.image.setImageBitmap(bitmap);
				}
			}
		}, false, R.drawable.list_item_placeholder);
		return v;
	}

	private class Holder {
		public ImageView image;
		public TextView price;
		public TextView distance;
		public TextView distancePrefix;
		public TextView discount;
		public TextView address;
		public TextView type;
		public TextView name;
	}
}
