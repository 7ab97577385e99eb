/*
 * Shows SaleMenu items as grid cells with a description, current and original prices and an image.
 * Tapping a cell opens TicketsDetialActivity for that item's attraction. Cell views are inflated
 * once and reused through a ViewHolder tag, and every bind resets the text, the click target and
 * the image for the new position. Images are loaded by a BitmapUtils created for each adapter.
 */
package com.syvarex.yizhouyou.piao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.piao.activities.TicketsDetialActivity;
import com.syvarex.yizhouyou.piao.bean.SaleMenu;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

public class TicketGridAdapter extends BaseAdapter {
	private List<SaleMenu> list;
	private LayoutInflater inflater;
	public BitmapUtils bitmapUtils;
	private Context context;

	public TicketGridAdapter(Context context, List<SaleMenu> list) {
		this.context = context;
		// The list is kept by reference, so the caller's later changes appear after
		// notifyDataSetChanged.
		this.list = list;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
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
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// The first use inflates ticket_main_gv_item and caches its children, and recycled cells
		// reuse the cached views.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.ticket_main_gv_item, null,
					false);
			vh.iv_ticket_main_gv_item_image = (ImageView) convertView
					.findViewById(R.id.iv_ticket_main_gv_item_image);
			vh.tv_ticket_main_gv_item_des = (TextView) convertView
					.findViewById(R.id.tv_ticket_main_gv_item_des);
			vh.tv_ticket_item_currentprice = (TextView) convertView
					.findViewById(R.id.tv_ticket_item_currentprice);
			vh.tv_ticket_item_originalprice = (TextView) convertView
					.findViewById(R.id.tv_ticket_item_originalprice);
			vh.rl_ticket_gv_item_main = (RelativeLayout) convertView
					.findViewById(R.id.rl_ticket_gv_item_main);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tv_ticket_main_gv_item_des.setText(list.get(position).getContent());
		// Both prices are shown as given with a ￥ prefix, e.g. "58" becomes ￥58.
		vh.tv_ticket_item_currentprice.setText("￥"
				+ list.get(position).getCurrentPrice());
		vh.tv_ticket_item_originalprice.setText("￥"
				+ list.get(position).getOriginalPrice());
		// The listener is replaced on each bind, so a recycled cell opens the attraction at its
		// current position, passed as the "ticketid" extra.
		vh.rl_ticket_gv_item_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent_ticket_detial = new Intent(context,
						TicketsDetialActivity.class);
				intent_ticket_detial.putExtra("ticketid",
						list.get(position).getAttractionsId());
				context.startActivity(intent_ticket_detial);
				
			}
		});
		
		// The image loads asynchronously into the cell's image view.
		bitmapUtils.display(vh.iv_ticket_main_gv_item_image, list.get(position).getPhotoPath(),
				new BitmapLoadCallBack<ImageView>() {

					@Override
					public void onLoadCompleted(ImageView imageView,
							String uri, Bitmap bitmap,
							BitmapDisplayConfig config,
							BitmapLoadFrom loadFrom) {
						imageView.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadFailed(ImageView imageView, String uri,
							Drawable drawable) {
						imageView.setImageResource(R.drawable.img_bg);
					}

					@Override
					public void onLoadStarted(ImageView container,
							String uri, BitmapDisplayConfig config) {
						// The placeholder is set when loading starts so a recycled cell does not
						// keep showing the previous item's image; it is set again if the load
						// fails.
						container.setImageResource(R.drawable.img_bg);
					}
				});
		return convertView;
	}
	/**
	 * Child views of one cell, stored as the cell's tag.
	 */
	class ViewHolder {
		ImageView iv_ticket_main_gv_item_image;
		TextView tv_ticket_main_gv_item_des;
		TextView tv_ticket_item_currentprice;
		TextView tv_ticket_item_originalprice;
		RelativeLayout rl_ticket_gv_item_main;
	}

}
