/*
 * Binds a list of Food entries to rows of a nearby-food list, with one scenic_near_food_item row
 * per entry showing name, type, star rating, address, distance and a thumbnail. setData supplies
 * the backing list. getView fills recycled rows through a Holder kept in each row's tag.
 * Thumbnails load asynchronously, and a URL tag check makes sure a reused row shows only its
 * current entry's image.
 */
package com.syvarex.yizhouyou.scenic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.Food;
import com.syvarex.yizhouyou.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class NearFoodAdapter extends BaseAdapter {

	private Context mContext;
	private List<Food> list = new ArrayList<Food>();
	private LayoutInflater inflater;

	public NearFoodAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns a new ArrayList holding the same Food objects, so callers can add to or remove from
	 * it without changing the adapter's list.
	 */
	public ArrayList<Food> getData() {
		ArrayList<Food> foods = new ArrayList<Food>();
		for (int i = 0; i < list.size(); i++) {
			Food food = list.get(i);
			foods.add(food);
		}
		return foods;
	}

	public void setData(List<Food> list) {
		// Keeps a reference to the caller's list rather than copying it. Nothing here calls
		// notifyDataSetChanged, so the caller has to do that after replacing the data.
		this.list = list;
	}

	public int getCount() {
		// A null list, which setData(null) would produce, counts as empty.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Food food = list.get(position);
		View v;
		// A row is inflated and its children looked up only when no recycled view is offered. The
		// Holder stored in the tag lets reused rows skip those findViewById calls.
		if (convertView == null) {
			Holder holder = new Holder();
			v = inflater.inflate(R.layout.scenic_near_food_item, null);
			holder.image = (ImageView) v.findViewById(R.id.image);
			holder.level = (RatingBar) v.findViewById(R.id.app_ratingbar);
			holder.name = (TextView) v.findViewById(R.id.name);
			holder.type = (TextView) v.findViewById(R.id.type);
			holder.distancePrefix = (TextView) v.findViewById(R.id.tv_distance_prefix);
			holder.distance = (TextView) v.findViewById(R.id.distance);
			holder.address = (TextView) v.findViewById(R.id.address);
			v.setTag(holder);
		} else {
			v = convertView;
		}
		final Holder holder = (Holder) v.getTag();
		holder.name.setText(food.name);
		holder.type.setText(food.type);
		float level = food.getLevel();
		holder.level.setRating(level);
		holder.address.setText(food.address);
		// A distance of 0 means unknown: the text is cleared and the prefix made INVISIBLE, so the
		// row keeps its width. Both branches set visibility because a recycled row still carries
		// the previous entry's state.
		if (food.getDistance() == 0) {
			holder.distance.setText("");
			holder.distancePrefix.setVisibility(View.INVISIBLE);
		} else {
			holder.distance.setText(food.getDistance() + "km");
			holder.distancePrefix.setVisibility(View.VISIBLE);
		}
		// The image is tagged with its URL before the asynchronous load starts. If the row is
		// reused before the bitmap arrives, the callback sees a different tag and drops the stale
		// bitmap.
		holder.image.setTag(food.imageurl);
		ImageUtil.setThumbnailView(food.imageurl, holder.image, mContext, new ImageUtil.ImageCallback() {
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
		public RatingBar level;
		public TextView address;
		public TextView distancePrefix;
		public TextView distance;
		public TextView type;
		public TextView name;
		public ImageView image;
	}
}
