/*
 * Binds HolidayDetail entries to recycled product rows showing an image, a tour-type tag, the
 * title, a struck-through market price and the current price. Each row's child views are found by
 * id through BaseViewModel.injectSparseHolder, and images load asynchronously through xUtils
 * BitmapUtils with a placeholder on failure or when no image is given. Styles are built once in
 * the constructor by initCharacterStyle and applied by formatSpanText, which catches span errors
 * and falls back to plain text. getDiscount formats a discount label from two prices.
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
import com.syvarex.yizhouyou.vacation.bean.HolidayDetail;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ShipListViewAdapter extends BaseAdapter {

	private List<HolidayDetail> dataList = new ArrayList<HolidayDetail>();
	private Context mContext;
	private BitmapUtils bitmapUtils;
	private LayoutInflater mInflater;
	private CharacterStyle strikethrough,buyStyle,priceStyle;

	public ShipListViewAdapter(Context cxt, List<HolidayDetail> list){
		initCharacterStyle();
		this.mContext = cxt;
		this.dataList = list;
		bitmapUtils = new BitmapUtils(mContext);
		mInflater = LayoutInflater.from(cxt);
	}

	public List<HolidayDetail> getDataList() {
		return this.dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return dataList==null?0:dataList.size();
	}

	@Override
	public HolidayDetail getItem(int position) {
		// Positions past the end give null, and getView then returns the row without binding
		// anything.
		return dataList.size() > position ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field below is set again for each item.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.common_holiday_proguct_item, null);
		}
		// Views are looked up by id on each call, which also works for a recycled row.
		ImageView ivIamge = (ImageView) BaseViewModel.injectSparseHolder(R.id.iv_image, convertView);
		TextView tag = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_image_tag, convertView);
		TextView content = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_product_name, convertView);
		TextView orderNumber = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_order, convertView);
		TextView marketPrice = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_market_price, convertView);
		TextView disCount = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_discount, convertView);
		TextView price = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_price, convertView);
		
		HolidayDetail hd = getItem(position);
		if (hd != null) {
			// With no image path the placeholder is set directly, which also replaces any bitmap
			// left from a recycled row.
			if (hd.getImg() != null) {
				bitmapUtils.display(ivIamge, hd.getImg(), new BitmapLoadCallBack<ImageView>() {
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
			} else {
				ivIamge.setImageResource(R.drawable.img_bg_s);
			}
			
			//旅游类型：1自由行 3跟团游
			tag.setVisibility(View.VISIBLE);
			// The tag is made visible first, so a recycled row hidden by the default case shows
			// again when it gets type 1 or 3; any other type hides it.
			switch (hd.getTourType()) {
			case 1:
				tag.setText("自由行");
				break;
			case 3:
				tag.setText("跟团游");
				break;
			default:
				tag.setVisibility(View.GONE);
				break;
			}
			
			content.setText(hd.getTitle());
			// Made INVISIBLE, not GONE, so the sales count keeps its space but shows nothing for
			// these items.
			orderNumber.setVisibility(View.INVISIBLE);
			// src and sub are the same string, so the strike covers the whole text: "￥ 1299" is
			// styled from index 0 to 6.
			marketPrice.setText(formatSpanText("￥ " + hd.getMarketPrice(),
					"￥ " + hd.getMarketPrice(), strikethrough));
			disCount.setVisibility(View.INVISIBLE);
			// The current price is coloured with priceStyle across its full length, for example
			// "￥899" from 0 to 4.
			price.setText(formatSpanText("￥" + hd.getPrice(),
					"￥" + hd.getPrice(), priceStyle));
		}
		return convertView;
	}
	public void getDiscount(TextView tv, float oPrice, float nPrice) {
		// The result is the new price as a percentage of the old one; values outside 0 to 100
		// (exclusive), including Infinity and NaN from a zero old price, hide tv.
		float zk = nPrice / oPrice * 100;
		if (zk < 100 && zk > 0) {
			// The cast truncates to whole percents before dividing: 180 of 200 gives 90, so s is
			// "9.0"; the regexes below reduce it to "9", shown as "9折".
			String s = (int) zk * 1.0 / 10.0 + "";
			if (s.indexOf(".") > 0)
				s = s.replaceAll("0+?$", "").replaceAll("[.]$", "");
			tv.setText(s + "折");
		}else{
			tv.setVisibility(View.GONE);
		}

	}
	private void initCharacterStyle() {
		
		// Marks text as struck through and anti-aliased, used for the market price.
		strikethrough = new CharacterStyle(){

			@Override
			public void updateDrawState(TextPaint tp) {
				tp.setStrikeThruText(true);
				tp.setAntiAlias(true);   
			}
			
		};
		// These subclasses only delegate to ForegroundColorSpan, so each applies a single opaque
		// text colour.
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
		// An empty or null src gives an empty Spannable; an empty sub, or one not found in src,
		// returns src unstyled.
		if(TextUtils.isEmpty(src)){
			sp = new SpannableString("");
		}else if(TextUtils.isEmpty(sub)){
			sp = new SpannableString(src);
		}else{
			if(src.toString().indexOf(sub.toString()) == -1){
				sp = new SpannableString(src);
			}else{
				sp = new SpannableString(src);
				try {
					// The span runs from the first occurrence of sub to that index plus sub's
					// length, so "￥ 1299" inside itself covers 0 to 6.
					sp.setSpan(cstyle, src.toString().indexOf(sub.toString()), src.toString().indexOf(sub.toString())+sub.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (Exception e) {
					// If setSpan throws, the trace is printed and the text is returned without the
					// span.
					e.printStackTrace();
				}
			}
		}
		return sp;
	}

}
