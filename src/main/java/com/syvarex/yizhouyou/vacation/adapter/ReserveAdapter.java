/*
 * Binds ReserveDetail entries to recycled product rows: name, sales count, struck-through market
 * price and adult sale price. getView looks up each child view by id through
 * BaseViewModel.injectSparseHolder and starts an asynchronous image load through xUtils
 * BitmapUtils, whose callback shows the bitmap or a placeholder. The constructor prepares three
 * shared character styles once, and formatSpanText applies them to the price and sales texts.
 * getDiscount turns an old and new price into a discount label.
 */
package com.syvarex.yizhouyou.vacation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseViewModel;
import com.syvarex.yizhouyou.vacation.bean.ReserveDetail;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ReserveAdapter extends BaseAdapter {

	private List<ReserveDetail> dataList = new ArrayList<ReserveDetail>();
	private Context mContext;
	private BitmapUtils bitmapUtils;
	private LayoutInflater mInflater;
	/**
	 * Created once in initCharacterStyle and shared by every row's styled text.
	 */
	private CharacterStyle strikethrough,buyStyle,priceStyle;

	public ReserveAdapter(Context cxt, List<ReserveDetail> list){
		initCharacterStyle();
		this.mContext = cxt;
		this.dataList = list;
		bitmapUtils = new BitmapUtils(mContext);
		mInflater = LayoutInflater.from(cxt);
	}

	public List<ReserveDetail> getDataList() {
		return this.dataList;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows.
		return dataList==null?0:dataList.size();
	}

	@Override
	public ReserveDetail getItem(int position) {
		// Returns null for positions past the end of the list; getView then returns the row
		// without rebinding it.
		return dataList.size() > position ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is supplied; every bound field below is set again for the
		// new item.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.common_reserve_proguct_item, null);
		}
		ImageView ivIamge = (ImageView) BaseViewModel.injectSparseHolder(R.id.iv_image, convertView);
		TextView tag = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_image_tag, convertView);
		TextView content = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_product_name, convertView);
		TextView orderNumber = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_order, convertView);
		TextView marketPrice = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_market_price, convertView);
		TextView disCount = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_discount, convertView);
		TextView disCountPrice = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_discount_price,convertView);
		
		ReserveDetail hd = getItem(position);
		if (hd != null) {
			// The image loads asynchronously; a successful load shows the decoded bitmap, and a
			// failed load shows the img_bg_s placeholder.
			bitmapUtils.display(ivIamge, hd.getTourImg().getPicPath(), new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(ImageView imageView, String requestUrl, Bitmap originalBitmap, 
						BitmapDisplayConfig displayConfig, BitmapLoadFrom bitmapLoadFrom) {
					imageView.setImageBitmap(originalBitmap);
				}
				@Override
				public void onLoadFailed(ImageView imageView, String requestUrl, Drawable drawable) {
					imageView.setImageResource(R.drawable.img_bg_s);
				}
			});
			// The image tag is hidden and the discount view made INVISIBLE, so the discount keeps
			// its space in the layout but shows nothing.
			tag.setVisibility(View.GONE);
			content.setText(hd.getName());
			// Only the number is coloured: for 25 sales, src is "25 人购买" and sub is "25", the span
			// starts at index 0 and ends at 2.
			orderNumber.setText(formatSpanText(hd.getSaleNum() + " 人购买",
					hd.getSaleNum()+"", buyStyle));
			// Passing the same string as src and sub styles the whole text: for a market price of
			// 1299, "￥ 1299" is struck through from index 0 to 6.
			marketPrice.setText(formatSpanText("￥ " + hd.getTourPackInfo().getMarketPrice(),
					"￥ " + hd.getTourPackInfo().getMarketPrice(), strikethrough));
			disCount.setVisibility(View.INVISIBLE);
			disCountPrice.setText(formatSpanText("￥" + hd.getAdultSalePrice(),
					"￥" + hd.getAdultSalePrice(), priceStyle));
		}
		return convertView;
	}
	/**
	 * Writes the discount as tenths with the unit 折, or hides tv when the ratio is not strictly
	 * between 0 and 100 percent. A zero old price gives Infinity or NaN, and both fail the range
	 * test.
	 */
	public void getDiscount(TextView tv, float oPrice, float nPrice) {
		float zk = nPrice / oPrice * 100;
		if (zk < 100 && zk > 0) {
			// The cast truncates before dividing, so only whole percents count: 150 of 200 gives
			// 75, then "7.5"; 160 of 200 gives 80, then "8.0".
			String s = (int) zk * 1.0 / 10.0 + "";
			// Strips trailing zeros and then a dangling dot, so "8.0" becomes "8." and then "8",
			// while "7.5" stays as it is.
			if (s.indexOf(".") > 0)
				s = s.replaceAll("0+?$", "").replaceAll("[.]$", "");
			tv.setText(s + "折");
		}else{
			tv.setVisibility(View.GONE);
		}

	}
	private void initCharacterStyle() {
		
		// Draws the text with a line through it, used for the market price.
		strikethrough = new CharacterStyle(){

			@Override
			public void updateDrawState(TextPaint tp) {
				tp.setStrikeThruText(true);
				tp.setAntiAlias(true);   
			}
			
		};
		// Colour-only spans: the override just calls the superclass, so buyStyle and priceStyle
		// only set an opaque foreground colour.
		buyStyle = new ForegroundColorSpan(0xFF00B270) {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}
		};
		priceStyle = new ForegroundColorSpan(0xFFDB000F) {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}
		};
	}
	
	protected Spannable formatSpanText(CharSequence src, CharSequence sub,CharacterStyle cstyle) {
		Spannable sp ;
		// An empty or null src gives an empty Spannable; an empty sub, or one absent from src,
		// leaves src unstyled.
		if(TextUtils.isEmpty(src)){
			sp = new SpannableString("");
		}else if(TextUtils.isEmpty(sub)){
			sp = new SpannableString(src);
		}else{
			if(src.toString().indexOf(sub.toString()) == -1){
				sp = new SpannableString(src);
			}else{
				sp = new SpannableString(src);
				// The span begins at the first occurrence of sub; every caller here passes a sub
				// found at index 0.
				sp.setSpan(cstyle, src.toString().indexOf(sub.toString()), sub.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return sp;
	}

}
