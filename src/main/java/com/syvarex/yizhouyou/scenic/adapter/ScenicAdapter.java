/*
 * Shows scenic spots in a list, one scenic_item row each, with name, level icons, type, address,
 * prices, distance, several promotion badges and a thumbnail. The constructor and addData feed the
 * adapter's own list. getView reuses rows through a Holder in the view tag and sets every
 * visibility, flag and layout rule on each call, so a recycled row keeps nothing from its previous
 * entry. Thumbnails load asynchronously, and a URL tag guards against out-of-order results.
 */
package com.syvarex.yizhouyou.scenic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.Scenic;
import com.syvarex.yizhouyou.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ScenicAdapter extends BaseAdapter {

	private Context mContext;
	private List<Scenic> list = new ArrayList<Scenic>();
	private LayoutInflater inflater;

	/**
	 * Entries are copied into the adapter's own list, so later changes to the caller's list do not
	 * reach the adapter. A null argument gives an empty adapter.
	 */
	public ScenicAdapter(Context context, List<Scenic> list) {
		mContext = context;
		if (list != null)
			this.list.addAll(list);
		inflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Appends entries after the existing ones, which suits loading more pages. Nothing here calls
	 * notifyDataSetChanged, so the caller must call it to refresh the list.
	 */
	public void addData(List<Scenic> list) {
		if(this.list != null && list != null){
			this.list.addAll(list);
		}
	}

	public ArrayList<Scenic> getData() {
		// Returns a new list holding the same Scenic objects, so the caller cannot change the
		// adapter's list through it.
		ArrayList<Scenic> scenics = new ArrayList<Scenic>();
		for (int i = 0; i < list.size(); i++) {
			scenics.add(list.get(i));
		}
		return scenics;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Declared with the Scenic type so getView can use the result without a cast.
	 */
	public Scenic getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Scenic scenicItem = getItem(position);
		View v;
		// Child views are looked up once per inflated row and cached in the Holder, and each later
		// bind reads them from the tag.
		if (convertView == null) {
			Holder holder = new Holder();
			v = inflater.inflate(R.layout.scenic_item, null);
			holder.name = (TextView) v.findViewById(R.id.name);
			holder.img_a1 = v.findViewById(R.id.img_char_a1);
			holder.img_a2 = v.findViewById(R.id.img_char_a2);
			holder.img_a3 = v.findViewById(R.id.img_char_a3);
			holder.img_a4 = v.findViewById(R.id.img_char_a4);
			holder.img_a5 = v.findViewById(R.id.img_char_a5);
			holder.scenic_cashsub = (ImageView) v.findViewById(R.id.scenic_item_cashsub);
			holder.scenic_coupons = (ImageView) v.findViewById(R.id.iv_scenic_item_coupons);
			holder.yishenghui = (TextView) v.findViewById(R.id.yihsneghui);
			holder.address = (TextView) v.findViewById(R.id.address);
			holder.loc = (ImageView) v.findViewById(R.id.loc);
			holder.distance = (TextView) v.findViewById(R.id.distance);
			holder.lowprice = (TextView) v.findViewById(R.id.lowprice);
			holder.price = (TextView) v.findViewById(R.id.price);
			holder.scenic = (ImageView) v.findViewById(R.id.scenic_item_image);
			holder.cashback = (ImageView) v.findViewById(R.id.cashback);
			// 根据景点的最低价，判断商品是否是免费项目
			holder.layout_lowprice = v.findViewById(R.id.layout_lowprice);
			holder.free_secnic = v.findViewById(R.id.free_secnic);
			holder.secnic_type = (TextView) v.findViewById(R.id.secnic_type);
			v.setTag(holder);
		} else {
			v = convertView;
		}
		final Holder holder = (Holder) v.getTag();
		holder.name.setText(scenicItem.name);
		// The level string shows that many of the five level icons, starting from img_a1. For
		// example, "3" shows a1 to a3 and hides a4 and a5. Any other value, including null, hides
		// all five. INVISIBLE keeps the icons' space in the row.
		if("1".equals(scenicItem.level)){
			holder.img_a1.setVisibility(View.VISIBLE);
			holder.img_a2.setVisibility(View.INVISIBLE);
			holder.img_a3.setVisibility(View.INVISIBLE);
			holder.img_a4.setVisibility(View.INVISIBLE);
			holder.img_a5.setVisibility(View.INVISIBLE);
		}else if("2".equals(scenicItem.level)){
			holder.img_a1.setVisibility(View.VISIBLE);
			holder.img_a2.setVisibility(View.VISIBLE);
			holder.img_a3.setVisibility(View.INVISIBLE);
			holder.img_a4.setVisibility(View.INVISIBLE);
			holder.img_a5.setVisibility(View.INVISIBLE);
		}else if("3".equals(scenicItem.level)){
			holder.img_a1.setVisibility(View.VISIBLE);
			holder.img_a2.setVisibility(View.VISIBLE);
			holder.img_a3.setVisibility(View.VISIBLE);
			holder.img_a4.setVisibility(View.INVISIBLE);
			holder.img_a5.setVisibility(View.INVISIBLE);
		}else if("4".equals(scenicItem.level)){
			holder.img_a1.setVisibility(View.VISIBLE);
			holder.img_a2.setVisibility(View.VISIBLE);
			holder.img_a3.setVisibility(View.VISIBLE);
			holder.img_a4.setVisibility(View.VISIBLE);
			holder.img_a5.setVisibility(View.INVISIBLE);
		}else if("5".equals(scenicItem.level)){
			holder.img_a1.setVisibility(View.VISIBLE);
			holder.img_a2.setVisibility(View.VISIBLE);
			holder.img_a3.setVisibility(View.VISIBLE);
			holder.img_a4.setVisibility(View.VISIBLE);
			holder.img_a5.setVisibility(View.VISIBLE);
		}else{
			holder.img_a1.setVisibility(View.INVISIBLE);
			holder.img_a2.setVisibility(View.INVISIBLE);
			holder.img_a3.setVisibility(View.INVISIBLE);
			holder.img_a4.setVisibility(View.INVISIBLE);
			holder.img_a5.setVisibility(View.INVISIBLE);
		}
		//景点类别
		if(scenicItem.type == null || scenicItem.type.length() == 0){
			holder.secnic_type.setVisibility(View.GONE);
		}else {
			holder.secnic_type.setText(scenicItem.type);
			holder.secnic_type.setVisibility(View.VISIBLE);
		}
		holder.address.setText(scenicItem.address);
		// There are three price cases. When both prices are 0, the free marker replaces all
		// prices. When only the lowest price is 0, the daily price is shown plain. Otherwise the
		// lowest price is shown and the daily price is struck through.
		if (scenicItem.getLowestprice() == 0 && scenicItem.getDailyprice() == 0) {
			holder.price.setVisibility(View.INVISIBLE);
			holder.layout_lowprice.setVisibility(View.GONE);
			holder.free_secnic.setVisibility(View.VISIBLE);
		} else if (scenicItem.getLowestprice() == 0) {
			// setFlags replaces the whole flag set, so each branch sets it explicitly. Without
			// that, a recycled row would keep the strike-through from its previous entry.
			holder.price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG); // 无删除线
			holder.price.setVisibility(View.VISIBLE);
			holder.layout_lowprice.setVisibility(View.GONE);
			holder.free_secnic.setVisibility(View.GONE);
		} else {
			holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
			holder.price.setVisibility(View.VISIBLE);
			holder.layout_lowprice.setVisibility(View.VISIBLE);
			holder.free_secnic.setVisibility(View.GONE);
		}
		// Both texts are set whatever their visibility. For example, a lowest price of 80 and a
		// daily price of 100 give "80" next to a struck-through "￥ 100".
		holder.lowprice.setText("" + scenicItem.getLowestprice());
		holder.price.setText("￥ " + scenicItem.getDailyprice());
		// A distance of 0 means unknown, so the text is cleared and the location icon is hidden.
		if (scenicItem.getDistance() == 0) {
			holder.distance.setText("");
			holder.loc.setVisibility(View.INVISIBLE);
		} else {
			holder.distance.setText(scenicItem.getDistance() + "km");
			holder.loc.setVisibility(View.VISIBLE);
		}

		// The cashback and yishenghui badges are GONE when their boolean is false, so they take up
		// no space.
		if (scenicItem.cashback) {
			holder.cashback.setVisibility(View.VISIBLE);
		} else {
			holder.cashback.setVisibility(View.GONE);
		}

		if (scenicItem.yishenghui) {
			holder.yishenghui.setVisibility(View.VISIBLE);
		} else {
			holder.yishenghui.setVisibility(View.GONE);
		}
		
		// couponmark and cashsub are ints, and only the value 1 turns on their badge.
		if (1 == scenicItem.couponmark) {
			holder.scenic_coupons.setVisibility(View.VISIBLE);
		} else {
			holder.scenic_coupons.setVisibility(View.GONE);
		}
		
		if (1 == scenicItem.cashsub) {
			holder.scenic_cashsub.setVisibility(View.VISIBLE);
			// When the coupon badge is also shown, the cash-sub badge is pinned to the parent's
			// right edge. Otherwise it lines up with the right edge of the scenic image.
			// rightMargin is set in pixels.
			if (1 == scenicItem.couponmark) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.rightMargin = 10;
				holder.scenic_cashsub.setLayoutParams(lp);
			} else {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.scenic_item_image);
				lp.rightMargin = 10;
				holder.scenic_cashsub.setLayoutParams(lp);
			}
		} else {
			holder.scenic_cashsub.setVisibility(View.GONE);
		}
		
		// The URL tag lets the callback ignore a bitmap for an entry this row no longer shows.
		holder.scenic.setTag(scenicItem.imageurl);
		ImageUtil.setThumbnailView(scenicItem.imageurl, holder.scenic, mContext, new ImageUtil.ImageCallback() {
			@Override
			public void loadImage(Bitmap bitmap, String imagePath) {
				if (holder.scenic.getTag().toString().equals(imagePath)) {
					holder.scenic.setImageBitmap(bitmap);
				}
			}
		}, false, R.drawable.list_item_placeholder);
		return v;
	}

	/**
	 * Caches one row's child views so rebinding avoids repeated findViewById lookups. The level
	 * icons and price containers are kept as plain Views because the code only changes their
	 * visibility.
	 */
	private class Holder {
		public ImageView loc;
		public ImageView cashback;
		public ImageView scenic;
		public ImageView scenic_cashsub;
		public TextView lowprice;
		public TextView secnic_type;
		public TextView price;
		public TextView distance;
		public TextView address;
		public TextView yishenghui;
		public ImageView scenic_coupons;
		public TextView name;
		public View img_a1;
		public View img_a2;
		public View img_a3;
		public View img_a4;
		public View img_a5;
		public View layout_lowprice;
		public View free_secnic;
	}
}
