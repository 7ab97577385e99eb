package com.syvarex.yizhouyou.hotel;

import android.app.Activity;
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

/**
 * 住宿列表适配器 (HotelActivity)
 */
public class HotelAdapter extends BaseAdapter {

	private Activity mContext;
	private ArrayList<Hotel> list;
	private LayoutInflater inflater;

	public HotelAdapter(Activity context, List<Hotel> list) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		setData(list);
	}

	public ArrayList<Hotel> getData() {
		return list;
	}

	public void setData(List<Hotel> list) {
		this.list = new ArrayList<Hotel>();
		if (list != null) {
			this.list.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.home_hotel_list_item_layout, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.discount = (TextView) convertView.findViewById(R.id.discount);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Hotel hotel = list.get(position);
		holder.name.setText(hotel.name);
		holder.price.setText("" + hotel.getLowestprice());
		holder.type.setText(hotel.type);
		holder.discount.setText(hotel.discount + "折");
		holder.address.setText(hotel.address);
		holder.distance.setText(hotel.getDistance() + "km");
		holder.image.setTag(hotel.imageurl);
		ImageUtil.setThumbnailView(hotel.imageurl, holder.image, mContext,
				new ImageUtil.ImageCallback() {
					@Override
					public void loadImage(Bitmap bitmap, String imagePath) {
						if (holder.image.getTag().toString().equals(imagePath)) {
							holder.image.setImageBitmap(bitmap);
						}
					}
				}, false, R.drawable.list_item_placeholder);
		return convertView;
	}

	private class Holder {
		ImageView image;
		TextView name, price, type, discount, address, distance;
	}
}
