/*
 * Backs a home-page list of recommended items: each row shows an image loaded through ImageUtil,
 * an optional bottom caption, and an optional top overlay with the first product's name, its
 * ticket price and its sale price. getView inflates a row only when no recycled one is offered,
 * caches the row's child views in a ViewHolder stored as the view's tag, and on every call
 * rewrites all visibility and text from the bean at that position, because recycled rows still
 * carry the previous item's state. addData appends to the same list passed to the constructor, so
 * the adapter and its caller share that list; appended rows appear once notifyDataSetChanged is
 * called.
 */
package com.syvarex.yizhouyou.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.velsalin.tour.beans.HotRecommendBean;

import java.util.List;

public class RecommendListAdapter extends BaseAdapter {
	private static final String TAG = RecommendListAdapter.class
			.getSimpleName();
	private Context context;
	private List<HotRecommendBean> banners;
	private LayoutInflater inflater;

	public RecommendListAdapter(Context context,
			List<HotRecommendBean> banners) {
		this.context = context;
		this.banners = banners;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Appends in place to the list given to the constructor; with a null list the call does
	 * nothing.
	 */
	public void addData(List<HotRecommendBean> list) {
		if (banners != null) {
			banners.addAll(list);
		}
	}

	public int getCount() {
		return banners.size();
	}

	public Object getItem(int position) {
		return banners.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds the bean at position into a recycled or newly inflated row and returns that row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null parent drops the root's XML layout params, which is why
			// explicit AbsListView params are set further down.
			convertView = inflater.inflate(R.layout.homepage_list_item, null);

			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image);
			holder.toplayout = (RelativeLayout)convertView
					.findViewById(R.id.toplayout);
			holder.toptext_layout = (LinearLayout)convertView
					.findViewById(R.id.toptext_layout);
			holder.oldprice_layout = (LinearLayout)convertView
					.findViewById(R.id.oldprice_layout);
			holder.newprice_layout = (LinearLayout)convertView
					.findViewById(R.id.newprice_layout);
			holder.bottomtext_layout = (LinearLayout)convertView
					.findViewById(R.id.bottomtext_layout);
			
			holder.toptext_name= (TextView)convertView
					.findViewById(R.id.toptext_name);
			holder.oldprice= (TextView)convertView
					.findViewById(R.id.oldprice);
			holder.newprice= (TextView)convertView
					.findViewById(R.id.newprice);
			holder.bottomtext= (TextView)convertView
					.findViewById(R.id.bottomtext);
			convertView.setTag(holder);
			// 按 608:344 的比例根据屏幕宽度设置条目高度
			int screenWidth = CommonUtil.getScreenWH(context)[0];
			// For example a 1080 px wide screen gives 1080 / 608 * 344 = 611.05, truncated to a
			// 611 px row.
			int height = (int) (screenWidth / 608.0f * 344.0f);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					screenWidth, height);
			convertView.setLayoutParams(lp);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The anonymous callback needs an effectively final reference; it writes the loaded bitmap
		// into that holder's image view.
		final ViewHolder capturedHolder = holder;
		ImageUtil.setThumbnailView(banners.get(position).indexImage,
				holder.imageView, context, new ImageUtil.ImageCallback() {

					@Override
					public void loadImage(Bitmap bitmap, String imagePath) {
						capturedHolder.imageView.setImageBitmap(bitmap);
					}
				}, false, R.drawable.hot_list);
		String bottomtext = banners.get(position).bottomTile;
		// Only null hides the caption bar; an empty string still shows it with no text.
		if (bottomtext != null) {
			holder.bottomtext_layout.setVisibility(View.VISIBLE);
			holder.bottomtext.setText(bottomtext);
		} else {
			holder.bottomtext_layout.setVisibility(View.GONE);
		}
		
		List<HotRecommendBean.Product> productContent=banners.get(position).productContents;
		// Only the first product feeds the overlay; any further products in the list are not
		// shown.
		if(productContent!=null && !productContent.isEmpty()){
			Logger.d(TAG, "productContent != null");
			String productName = productContent.get(0).productName;
			String ticketPrice = productContent.get(0).ticketPrice;
			String salePrice = productContent.get(0).salePrice;
			if(!TextUtils.isEmpty(productName)){
				holder.toplayout.setVisibility(View.VISIBLE);
				holder.toptext_layout.setVisibility(View.VISIBLE);
				holder.toptext_name.setText(productName);
			
				// A price of exactly "0" is handled like a missing one and hides its row, while a
				// value such as "0.00" is still shown.
				if(!TextUtils.isEmpty(ticketPrice)&& !ticketPrice.equals("0")){
					holder.oldprice_layout.setVisibility(View.VISIBLE);
					holder.oldprice.setText(ticketPrice);
					// setFlags replaces the paint's whole flag set with strike-through, and
					// because the TextView is recycled it keeps that setting for later rows.
					holder.oldprice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
				}else{
					holder.oldprice_layout.setVisibility(View.GONE);
				}
				
				
				if(!TextUtils.isEmpty(salePrice) && !salePrice.equals("0")){
					holder.newprice_layout.setVisibility(View.VISIBLE);
					holder.newprice.setText(salePrice);
				}else{
					holder.newprice_layout.setVisibility(View.GONE);
				}
			}else{
				// Without a product name the whole top overlay is hidden, prices included.
				holder.toplayout.setVisibility(View.GONE);
			}
				
		}else{
			holder.toplayout.setVisibility(View.GONE);;
		}
		return convertView;
	}

	/**
	 * Holds one row's child views, looked up once at inflation so rebinding skips findViewById.
	 */
	public static class ViewHolder {
		public ImageView imageView;
		public RelativeLayout toplayout;
		public LinearLayout toptext_layout;
		public LinearLayout oldprice_layout;
		public LinearLayout newprice_layout;
		public LinearLayout bottomtext_layout;
		public TextView toptext_name;
		public TextView oldprice;
		public TextView newprice;
		public TextView bottomtext;
	}

}
