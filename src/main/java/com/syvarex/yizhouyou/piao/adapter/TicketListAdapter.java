/*
 * Shows Ticketbean items as ticket list rows with a name, prices, a hot count, a distance and an
 * image. Each getView call inflates a new row instead of reusing convertView, fetches its children
 * through BaseViewModel.injectSparseHolder and binds the item at that position. Tapping the image
 * tag label opens TicketsDetialActivity with the ticket id, while the rest of the row gets no
 * click listener here.
 */
package com.syvarex.yizhouyou.piao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseViewModel;
import com.syvarex.yizhouyou.piao.activities.TicketsDetialActivity;
import com.syvarex.yizhouyou.piao.bean.Ticketbean;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

public class TicketListAdapter extends BaseAdapter {
	private List<Ticketbean> list;
	private Context context;
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;

	public TicketListAdapter(Context context, List<Ticketbean> list) {
		// The list is kept by reference, and getCount and getItem read it directly.
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Ticketbean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Ticketbean tb = getItem(position);
		// A null entry produces no view for that position.
		if (tb == null)
			return null;
		// A fresh row is inflated on every call, so no view state carries over from a previous
		// item.
		convertView = mInflater.inflate(R.layout.ticket_list_item, null);
		ImageView iv_ticket_list_item_image_iv = (ImageView) BaseViewModel
				.injectSparseHolder(R.id.iv_ticket_list_item_image_iv,
						convertView);
		TextView tv_ticket_item_name = (TextView) BaseViewModel
				.injectSparseHolder(R.id.tv_ticket_item_name, convertView);
		TextView tv_ticket_item_lowestprice = (TextView) BaseViewModel
				.injectSparseHolder(R.id.tv_ticket_item_lowestprice,
						convertView);
		TextView tv_ticket_item_dailyprice = (TextView) BaseViewModel
				.injectSparseHolder(R.id.tv_ticket_item_dailyprice, convertView);
		TextView tv_ticket_item_hot = (TextView) BaseViewModel
				.injectSparseHolder(R.id.tv_ticket_item_hot, convertView);
		TextView tv_ticket_item_distance = (TextView) BaseViewModel
				.injectSparseHolder(R.id.tv_ticket_item_distance, convertView);
		TextView tv_ticket_item_qi = (TextView) BaseViewModel
				.injectSparseHolder(R.id.tv_ticket_item_qi, convertView);
		TextView tv_ticket_list_item_image_tag = (TextView) BaseViewModel
				.injectSparseHolder(R.id.tv_ticket_list_item_image_tag,
						convertView);
		RelativeLayout layout = (RelativeLayout) BaseViewModel
				.injectSparseHolder(R.id.rl_ticket_list_item_image, convertView);
		tv_ticket_item_name.setText(tb.getName());
		// Lowest "0" shows the free label and hides qi. Any other value is shown raw without a ￥
		// prefix, so lowest "80" shows "80".
		if ("0".equals(tb.getLowestprice())) {
			tv_ticket_item_lowestprice.setText("免费");
			tv_ticket_item_qi.setVisibility(View.INVISIBLE);
		} else {
			tv_ticket_item_lowestprice.setText(tb.getLowestprice());
			
		}
		// The daily price always gets the ￥ prefix and a strike-through; e.g. "120" shows ￥120
		// struck through.
		tv_ticket_item_dailyprice.setText("￥" + tb.getDailyprice());
		tv_ticket_item_dailyprice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG); // 中间加横线标记，添加删除线
		tv_ticket_item_hot.setText(String.format(
				context.getString(R.string.ticket_item_hot), tb.getHot()));
		tv_ticket_item_distance.setText(String.format(context
				.getString(R.string.ticket_item_distance), tb.getDistance()));
		// 标签点击进入详情
		tv_ticket_list_item_image_tag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent_ticket_detial = new Intent(context,
						TicketsDetialActivity.class);
				intent_ticket_detial.putExtra("ticketid",
						tb.getId());
				context.startActivity(intent_ticket_detial);

			}
		});

		// 图片加载
		bitmapUtils.display(iv_ticket_list_item_image_iv, tb.getImageurl(),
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
				});
		return convertView;
	}
}
