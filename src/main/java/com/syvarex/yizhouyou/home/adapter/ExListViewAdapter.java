/*
 * Backs an ExpandableListView of special-offer products. Group headers come from the ordered key
 * list bean_index, and each group's children come from the map bean under that key. A child row
 * shows an image loaded asynchronously with rounded corners, the title, the sold count, a
 * struck-through market price, a computed discount label and the special price. Tapping a row
 * opens a detail screen chosen by its group position. The map and list are held by reference from
 * the constructor, so changes or clears made here and by the caller affect each other.
 */
package com.syvarex.yizhouyou.home.adapter;

import android.content.Context;
import android.content.Intent;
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseViewModel;
import com.syvarex.yizhouyou.common.util.ImageUtil;
import com.syvarex.yizhouyou.common.util.PCDateUtils;
import com.syvarex.yizhouyou.spsale.bean.SpecialLowBean;
import com.syvarex.yizhouyou.vacation.view.HolidayProductDetailActivity;
import com.syvarex.yizhouyou.you.view.YouLiJiangHotelDetailActivity;
import com.syvarex.yizhouyou.you.view.YouTicketDetialActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ExListViewAdapter extends BaseExpandableListAdapter{

	/**
	 * Fixes group order; every entry must be a key in bean, because each child lookup goes through
	 * bean.get(bean_index.get(group)).
	 */
	private List<String> bean_index = new ArrayList<String>();
	private HashMap<String, List<SpecialLowBean.A>> bean  = new HashMap<String, List<SpecialLowBean.A>>();
	private Context mContext;
	private LayoutInflater minflater;
	private CharacterStyle strikethrough;
	private CharacterStyle boldRedStyle;
	private CharacterStyle buyStyle;
	private CharacterStyle priceStyle;
	public ExListViewAdapter(Context ctx,HashMap<String, List<SpecialLowBean.A>> bean,List<String> bean_index){
		this.mContext = ctx;
		this.bean = bean;
		this.bean_index = bean_index;
		minflater = LayoutInflater.from(mContext);
		// Draws the market price with a strike-through line, applied to the whole "￥ price" text.
		strikethrough=new CharacterStyle() {// 删除线
			@Override
			public void updateDrawState(TextPaint tp) {
				tp.setStrikeThruText(true);
				tp.setAntiAlias(true);
				return;
			}
		};
		// Colours the text red and sets its size from the textsize_17sp dimension, read from
		// resources each time the span is drawn.
		boldRedStyle = new ForegroundColorSpan(0xffdc101d){
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setTextSize(mContext.getResources().getDimensionPixelOffset(R.dimen.textsize_17sp));
			}};
		// Green colour used for the sold-count number.
		buyStyle = new ForegroundColorSpan(0xff00b270){
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}};
		// Red colour applied to the whole special-price text.
		priceStyle = new ForegroundColorSpan(0xffdb000f){
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}};
	}
	/**
	 * Empties the caller's own collections, since both fields are the references passed to the
	 * constructor.
	 */
	public void clearAlldatas(){
		bean_index.clear();
		bean.clear();
	}
	@Override
	public int getGroupCount() {
		// Group positions 0..size-1 are then used to index bean_index, so the map and the key list
		// need the same number of entries.
		return bean==null?0:bean.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// HashMap.get returns null for a key not in the map, and size() on that throws a
		// NullPointerException.
		return bean.get(bean_index.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return bean_index.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return bean.get(bean_index.get(groupPosition)).get(childPosition);
	}

	/**
	 * Ids are plain positions, consistent with hasStableIds returning false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new header view is inflated on every call and convertView is not reused; only the
		// title text is set.
		View view = minflater.inflate(R.layout.special_main_group, null);
		TextView groupTv = (TextView)BaseViewModel.injectSparseHolder(R.id.special_group_title_tv,view);
		TextView moreTv = (TextView)BaseViewModel.injectSparseHolder(R.id.special_more_tv,view);
		groupTv.setText(bean_index.get(groupPosition));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Rows are recycled, so each view's visibility and text is set again below on every bind,
		// to keep a reused row from showing stale state.
		if (convertView == null){
			convertView = minflater.inflate(R.layout.common_reserve_proguct_item,null);
		}
		ImageView ivIamge = (ImageView)convertView.findViewById(R.id.iv_image);
		TextView tag = (TextView)convertView.findViewById(R.id.tv_image_tag);
		TextView content = (TextView)convertView.findViewById(R.id.tv_product_name);
		TextView orderNumber = (TextView)convertView.findViewById(R.id.tv_order);
		TextView marketPrice = (TextView)convertView.findViewById(R.id.tv_market_price);
		TextView disCount = (TextView)convertView.findViewById(R.id.tv_discount);
		TextView disCountPrice = (TextView)convertView.findViewById(R.id.tv_discount_price);
		// Successful loads are shown with a 15-pixel corner radius; failures show the img_bg_s
		// placeholder.
		BitmapUtils bitmaputils = new BitmapUtils(mContext);
		bitmaputils.display(ivIamge, bean.get(bean_index.get(groupPosition)).get(childPosition).getImageUrl(), new BitmapLoadCallBack<ImageView>() {

			@Override
			public void onLoadCompleted(ImageView imageView, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				imageView.setImageBitmap(ImageUtil
						.getRoundedCornerBitmap(bitmap, 15.0F));
			}

			@Override
			public void onLoadFailed(ImageView imageView, String uri,
					Drawable drawable) {
				imageView.setImageResource(R.drawable.img_bg_s);
			}
		});
		tag.setVisibility(View.GONE);
		content.setText(bean.get(bean_index.get(groupPosition)).get(childPosition).getTitle());
		orderNumber.setVisibility(View.VISIBLE);
		// The sold count is hidden when it is empty or "0". INVISIBLE keeps the row layout
		// from shifting.
		if (TextUtils.isEmpty(bean.get(bean_index.get(groupPosition)).get(childPosition).getSelledNum()) == false && !"0".equals(bean.get(bean_index.get(groupPosition)).get(childPosition).getSelledNum())){
			orderNumber.setVisibility(View.VISIBLE);
			orderNumber.setText("已售  "+formatSpanText_BetterVersion(bean.get(bean_index.get(groupPosition)).get(childPosition).getSelledNum(), bean.get(bean_index.get(groupPosition)).get(childPosition).getSelledNum() + "", buyStyle));
		} else {
			orderNumber.setVisibility(View.INVISIBLE);
		}

		if (TextUtils.isEmpty(bean.get(bean_index.get(groupPosition)).get(childPosition).getMarketPrice()) == false && !"0".equals(bean.get(bean_index.get(groupPosition)).get(childPosition).getMarketPrice())){
			marketPrice.setVisibility(View.VISIBLE);
			marketPrice.setText(formatSpanText("￥ "+bean.get(bean_index.get(groupPosition)).get(childPosition).getMarketPrice(), "￥ "+bean.get(bean_index.get(groupPosition)).get(childPosition).getMarketPrice(), strikethrough));
		} else {
			marketPrice.setVisibility(View.INVISIBLE);
		}
		// Reset to visible first, because getDiscount or the else branch may have hidden this view
		// on a recycled row.
		disCount.setVisibility(View.VISIBLE);
		// Only the market price is checked for emptiness, yet both prices are parsed. For example,
		// a market price of 200 and a special price of 150 give a label of "7.5折".
		if (TextUtils.isEmpty(bean.get(bean_index.get(groupPosition)).get(childPosition).getMarketPrice()) == false) {
			getDiscount(disCount, Float.parseFloat(bean.get(bean_index.get(groupPosition)).get(childPosition).getMarketPrice()), Float.parseFloat(bean.get(bean_index.get(groupPosition)).get(childPosition).getSpecialPrice()));
		} else {
			disCount.setVisibility(View.GONE);
		}
		// The special price is always shown, with the "起" suffix and priceStyle over the whole
		// string, since src and sub are identical.
		disCountPrice.setText(formatSpanText("￥" +bean.get(bean_index.get(groupPosition)).get(childPosition).getSpecialPrice()+ "起", "￥" +bean.get(bean_index.get(groupPosition)).get(childPosition).getSpecialPrice()+ "起", priceStyle));
		// The click listener reads the row's data from the view tag rather than from captured
		// variables. The tag is replaced on each bind, so a recycled row opens its current
		// product.
		InnerBean tmp_bean = new InnerBean();
		tmp_bean.product_id = bean.get(bean_index.get(groupPosition)).get(childPosition).getProductId();
		tmp_bean.childPosition = childPosition;
		tmp_bean.groupPosition = groupPosition;
		tmp_bean.title = bean.get(bean_index.get(groupPosition)).get(childPosition).getTitle();
		convertView.setTag(tmp_bean);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InnerBean bean = (InnerBean) arg0.getTag();
				// The destination depends on group order. Group 0 opens a ticket detail, group 1 a
				// hotel detail with today and the following date plus the title, and groups 2 to 5
				// a holiday product. Any other group does nothing.
				switch (bean.groupPosition) {
				case 0:
					Intent intent = new Intent(mContext,YouTicketDetialActivity.class);
					intent.putExtra("ticketid", bean.product_id);
					mContext.startActivity(intent);
					break;
				case 1:
					intent = new Intent(mContext,YouLiJiangHotelDetailActivity.class);
					intent.putExtra("hotelId", bean.product_id);
					String[] times = getDatas();
					intent.putExtra("godate",times[0]);
					intent.putExtra("outdate", times[1]);
					intent.putExtra("name", bean.title);
					mContext.startActivity(intent);
					break;
				case 2:
				case 3:
				case 4:
				case 5:
					intent = new Intent(mContext,HolidayProductDetailActivity.class);
					intent.putExtra("product_id", bean.product_id);
					mContext.startActivity(intent);
					break;
				}

			}
		});

		return convertView;
	}
	/**
	 * Returns {today, date from PCDateUtils.queryDateAfter with offset 1}, both in yyyy-MM-dd,
	 * used as check-in and check-out for the hotel screen.
	 */
	private String[] getDatas(){
		String[] times = new String[2];
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String formattedDate = formatter.format(curDate);
		String godate = formattedDate;
		String outdate = PCDateUtils.queryDateAfter(godate, "yyyy-MM-dd", 1,true);
		times[0] = godate;
		times[1] = outdate;
		return times;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	public void getDiscount(TextView tv,float oPrice,float nPrice){
		// Percentage of the market price that the special price represents; 150 over 200 gives
		// 75.0.
		float zk = nPrice*1.0f/oPrice*100;

		// A special price at or above the market price, or a zero or negative ratio, hides the
		// label.
		if(zk<100 &&zk>0){
			// The cast binds before the multiplication, so the tenths are truncated. 75.9 becomes
			// 75, then 7.5, and 80 becomes "8.0".
			String s = ""+(int)zk*1.0/10;
			if (s.indexOf(".")>0){
				//正则表达
				s = s.replaceAll("0+?$", "");//去掉多余的0
				s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
			}
			tv.setText(s+"折");
		}else{
			//无折扣时不显示角标
			tv.setVisibility(View.GONE);
		}
	}
	/**
	 * An empty src gives an empty span, and an empty or absent sub returns src unstyled. Otherwise
	 * the span starts at sub's first index and ends at sub.length(). The two match only when sub
	 * starts at index 0, as in every call in this adapter, e.g. "￥ 280" gets a span over 0..5.
	 */
	private Spannable formatSpanText(CharSequence src, CharSequence sub,
			CharacterStyle cstyle) {
		SpannableString sp = null;
		if (TextUtils.isEmpty(src)) {
			sp = new SpannableString("");
		} else {
			if (TextUtils.isEmpty(sub)) {
				// 当传入的需要高亮的子字符串为空串时，直接返回原串
				sp = new SpannableString(src);
			} else {
				if (src.toString().indexOf(sub.toString()) == -1) {
					// 如果源字符串中没有需要高亮的子串，返回源字符串
					sp = new SpannableString(src);
				} else {
					// 构造需要返回的sp的SpannableString类型的字符串
					sp = new SpannableString(src);
					sp.setSpan(cstyle, src.toString().indexOf(sub.toString()),
							sub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return sp;
	}
	/**
	 * 与 formatSpanText 相同，但高亮结束位置按子串起始位置加子串长度计算
	 */
	protected Spannable formatSpanText_BetterVersion(CharSequence src,
			CharSequence sub, CharacterStyle cstyle) {
		SpannableString sp = null;
		if (TextUtils.isEmpty(src)) {
			sp = new SpannableString("");
		} else {
			if (TextUtils.isEmpty(sub)) {
				// 当传入的需要高亮的子字符串为空串时，直接返回原串
				sp = new SpannableString(src);
			} else {
				if (src.toString().indexOf(sub.toString()) == -1) {
					// 如果源字符串中没有需要高亮的子串，返回源字符串
					sp = new SpannableString(src);
				} else {
					// 构造需要返回的sp的SpannableString类型的字符串
					sp = new SpannableString(src);
					// The end is start plus length. For src "已售 120" and sub "120" the span covers
					// 3..6.
					sp.setSpan(cstyle, src.toString().indexOf(sub.toString()),
							src.toString().indexOf(sub.toString())
									+ sub.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return sp;
	}
	class SpecialLowPriceInnerBean implements Serializable{
		public String title;
		public String productType;
		private static final long serialVersionUID = -7487711620808923445L;
	}
	/**
	 * Row tag carrying what the click listener needs to pick and fill the destination Intent.
	 */
	private class InnerBean implements Serializable {
		private static final long serialVersionUID = 5901684929427644245L;
		public String title;
		public int childPosition;
		public int groupPosition;
		public String product_id;
	}
}
