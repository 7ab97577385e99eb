/*
 * Binds YouTicketBean entries to reserve-product rows showing the scenic name, prices, sales
 * count, distance and an image loaded by xUtils BitmapUtils. getView builds a fresh row on each
 * call and picks the price text from the price and market-price strings. formatSpanText applies
 * the styles that initCharacterStyle creates once in the constructor.
 */
package com.syvarex.yizhouyou.you.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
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
import com.syvarex.yizhouyou.you.bean.YouTicketBean;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

public class YouTicketAdapter extends BaseAdapter {
	private List<YouTicketBean> list;
	private Context context;
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	private CharacterStyle strikethrough;
	private CharacterStyle buyStyle;
	private CharacterStyle priceStyle;

	public YouTicketAdapter(Context context, List<YouTicketBean> list) {
		initCharacterStyle();
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null; unlike the drive list there is no null guard here.
		return list.size();
	}

	@Override
	public YouTicketBean getItem(int position) {
		// Positions outside the list throw instead of returning null.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final YouTicketBean ytb = getItem(position);

		if (ytb == null)
			return null;
		view = mInflater.inflate(R.layout.common_reserve_proguct_item, null);
		ImageView iv_image = (ImageView) BaseViewModel.injectSparseHolder(R.id.iv_image, view);
		TextView tv_product_name = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_product_name, view);
		TextView tv_discount_price = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_discount_price, view);
		TextView tv_market_price = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_market_price, view);
		TextView tv_hot = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_order, view);
		TextView tv_distance = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_distance, view);
		TextView tv_image_tag = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_image_tag, view);
		RelativeLayout layout = (RelativeLayout) BaseViewModel.injectSparseHolder(R.id.rl_image_iv, view);
		// The image tag is always hidden in these rows.
		tv_image_tag.setVisibility(View.GONE);
		tv_product_name.setText(ytb.getScenicName());
		// A price of "0" means no discount: the discount field is blanked and the market price is
		// shown plain with a trailing "from" suffix.
		if ("0".equals(ytb.getPrice())) {
			tv_discount_price.setText("");
			tv_market_price.setText("￥ " + ytb.getMarketPrice() + "起");
		} else {
			// Strikethrough is set both as a paint flag and as a span. The paint flag is not
			// cleared in the other branch, but each row is freshly inflated.
			tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tv_market_price.setText(formatSpanText("￥ " + ytb.getMarketPrice(),
					"￥ " + ytb.getMarketPrice(), strikethrough));
			tv_discount_price.setText(formatSpanText("￥" + ytb.getPrice(), "￥"
					+ ytb.getPrice(), priceStyle));
		}
		// Checked after the price branch so a zero market price always wins. Example: price "5"
		// and market price "0" show the free text and a blank discount.
		if("0".equals(ytb.getMarketPrice())){
			 tv_market_price.setText("免费");
			 tv_discount_price.setText("");
		}
		
		// The sale count string is parsed with Integer.valueOf, so a non-numeric value throws
		// NumberFormatException.
		tv_hot.setText(String.format(context.getString(R.string.ticket_item_hot), Integer.valueOf(ytb.getSaleNum())));
		tv_hot.setTextColor(context.getResources().getColor(R.color.black));
		// A null distance is shown as "0".
		tv_distance.setText(String.format(context.getString(R.string.ticket_item_distance), ytb.getDistance() == null ? "0" : ytb.getDistance()));

		// Opens the ticket detail screen with the scenic id as extra "ticketid"; the listener is
		// attached to the tag hidden above.
		tv_image_tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, TicketsDetialActivity.class);
				intent.putExtra("ticketid", ytb.getScenicId());
				context.startActivity(intent);

			}
		});
		// On load failure the placeholder img_bg is shown in place of the image.
		bitmapUtils.display(iv_image, ytb.getImgPath(),
				new BitmapLoadCallBack<ImageView>() {
					@Override
					public void onLoadCompleted(ImageView imageView, String arg1,
							Bitmap bitmap, BitmapDisplayConfig arg3,
							BitmapLoadFrom arg4) {
						imageView.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadFailed(ImageView imageView, String arg1,
							Drawable drawable) {
						imageView.setImageResource(R.drawable.img_bg);
					}
				});

		return view;
	}

	private void initCharacterStyle() {
		this.strikethrough = new CharacterStyle() {
			@Override
			public void updateDrawState(TextPaint tp) {
				tp.setStrikeThruText(true);
				tp.setAntiAlias(true);
			}
		};

		// buyStyle and priceStyle are ForegroundColorSpan subclasses whose draw override only
		// delegates to the parent. priceStyle colors the discount price.
		this.buyStyle = new ForegroundColorSpan(-16731536) {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}
		};
		this.priceStyle = new ForegroundColorSpan(-2424817) {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}
		};
	}

	/**
	 * Returns an empty spannable for empty src, and an unstyled copy when sub is empty or not
	 * found. Otherwise it styles from the index of sub up to sub.length(). The callers pass equal
	 * strings, so the style covers the whole text, for example 0 to 4 for "￥ 80".
	 */
	protected Spannable formatSpanText(CharSequence src, CharSequence sub,
			CharacterStyle cstyle) {
		Spannable sp;

		if (TextUtils.isEmpty(src)) {
			sp = new SpannableString("");
		} else if (TextUtils.isEmpty(sub)) {
			sp = new SpannableString(src);
		} else {
			if (src.toString().indexOf(sub.toString()) == -1) {
				sp = new SpannableString(src);
			} else {
				sp = new SpannableString(src);
				sp.setSpan(cstyle,
						(src.toString().indexOf(sub.toString())),
						sub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return sp;
	}
}
