/*
 * Feeds a list view from one mixed list of Serializable items and picks one of four row layouts by
 * each item's class: Sale banners, MayLike scenic-spot rows, ItemTitle headers and ItemMore
 * footers. getItemViewType maps an item to a type constant. getView switches on that constant and
 * hands off to one init-and-bind helper, which inflates a new row and fills it from the item it
 * gets through getItem. Title and more rows report as disabled, so only sale and may-like rows
 * respond to clicks. The screen width is read once in the constructor and sizes every sale banner.
 */
package com.syvarex.yizhouyou.tickets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.ItemMore;
import com.syvarex.yizhouyou.entity.ItemTitle;
import com.syvarex.yizhouyou.entity.MayLike;
import com.syvarex.yizhouyou.entity.Sale;
import com.syvarex.yizhouyou.travel.util.ConvertUtils;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class HomeTicketAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Held by reference as passed in. A null list makes getCount return zero.
	 */
	private List<Serializable> mList;
	private Context mContext ;
	/**
	 * Taken from the first element of CommonUtil.getScreenWH when the adapter is built and never
	 * refreshed. It is used as a pixel width for the banner layout params.
	 */
	private int screenWidth;
	/**
	 * The type constants run from 0 to 3 in steps of one. The list view requires every value
	 * returned by getItemViewType to be below getViewTypeCount, which is DEFAULT_TYPE_COUNT, 4.
	 */
	static final int TYPE_SALE = 0;
	static final int TYPE_TITLE = TYPE_SALE + 1;
	static final int TYPE_MORE = TYPE_TITLE + 1;
	static final int TYPE_MAYLIKE = TYPE_MORE + 1;
	private static final int DEFAULT_TYPE_COUNT = TYPE_MAYLIKE + 1;
	
	public HomeTicketAdapter(Context context,List<Serializable> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(context);
		screenWidth = CommonUtil.getScreenWH(mContext)[0];
	}
	
	
	/**
	 * Checks the item's class in the order Sale, MayLike, ItemMore, ItemTitle. An item of any
	 * other class gets the base adapter's default type.
	 */
	@Override public int getItemViewType(int position) {
        Serializable item = mList.get(position);
        if (item instanceof Sale) {
            return TYPE_SALE;
        } else if (item instanceof MayLike) {
            return TYPE_MAYLIKE;
        } else if (item instanceof ItemMore) {
            return TYPE_MORE;
        } else if (item instanceof ItemTitle){
        	return TYPE_TITLE;
        }
        return super.getItemViewType(position);
    }
	
	@Override
	public boolean isEnabled(int position) {
		// Title and more rows return false, so the list view skips them for clicks and selection.
		// All other rows defer to BaseAdapter, which returns true.
		int type = getItemViewType(position);
        if (type == TYPE_TITLE || type == TYPE_MORE) {
            return false;
        }
        return super.isEnabled(position);
	}
	
	@Override
	public int getViewTypeCount() {
		return DEFAULT_TYPE_COUNT;
	}
	

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each helper returns a newly inflated row. A type outside the four cases returns the
		// incoming convertView as it is.
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_SALE:
			convertView = initAndBindSaleView(position, convertView, parent);
			break;
		case TYPE_MAYLIKE:
			convertView = initAndBindMayLikeView(position, convertView, parent);
			break;
		case TYPE_TITLE:
			convertView = initAndBindTitleView(position, convertView, parent);
			break;
		case TYPE_MORE:
			convertView = initAndBindMoreView(position, convertView, parent);
			break;

		default:
			break;
		}
		return convertView;
	}


	/**
	 * Shows the sale's name, its price prefixed by the currency string and a space, and its photo,
	 * which the Universal Image Loader singleton loads asynchronously. A null item leaves the
	 * texts and image as inflated, but the row is still sized and padded.
	 */
	private View initAndBindSaleView(int position, View convertView,
			ViewGroup parent) {
		Sale sale = (Sale) getItem(position);
		convertView = inflater.inflate(R.layout.item_home_ticket_sale, null);
		TextView saleTv = (TextView) convertView.findViewById(R.id.tv_home_ticket_sale_name);
		TextView priceTv = (TextView) convertView.findViewById(R.id.tv_home_ticket_sale_price);
		ImageView saleIv = (ImageView) convertView.findViewById(R.id.iv_home_ticket_sale_image);
		if (sale != null) {
			saleTv.setText(sale.getContent());
			priceTv.setText(mContext.getText(R.string.cny) + " " + sale.getCurrentPrice());
			ImageLoader.getInstance().displayImage(sale.getPhotoPath(), saleIv);
		}
		// keep the 608:344 aspect ratio at full screen width
		int height = (int)(screenWidth/608f*344f);
		// For example, a 1080-pixel-wide screen gives 1080 / 608 * 344 = 611.05, truncated to 611.
		// AbsListView params are used because the row is attached to a list view.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(screenWidth,height);
		convertView.setLayoutParams(lp);
		int padding = ConvertUtils.dipTopx(mContext, 8);
		// The 8dp padding is converted to pixels first. The first row gets no top padding so it
		// sits flush with the top of the list, and later sale rows get 8dp above them to separate
		// consecutive banners.
		if (position == 0) {
			convertView.setPadding(padding, 0, padding, 0);
		} else {
			convertView.setPadding(padding, padding, padding, 0);
		}
		return convertView;
	}
	
	/**
	 * A plain holder for the may-like row's subviews. It is created fresh on each bind and used
	 * only inside that call and its image callback.
	 */
	private class MayLikeViewHolder {
		TextView name; // 景点名字
		/**
		 * Five rating marks. The level string decides how many are visible, counted from img_a1.
		 */
		View img_a1;
		View img_a2;
		View img_a3;
		View img_a4;
		View img_a5;
		ImageView scenic_cashsub; // 有优惠折扣标签
		ImageView scenic_coupons; // 折扣券
		ImageView cashback; // 返现金 标签
		TextView yishenghui;// 一省会
		TextView address; // 景点地址
		ImageView loc; //地址图标
		TextView distance; // 距离
		TextView lowprice;// 特价
		TextView price;// 度假价
		ImageView scenic; // 景点图片
		View layout_lowprice;
		View free_secnic;
		TextView secnic_type;
		TextView dicountdescript;
	}
	
	/**
	 * Inflates a scenic-spot row, looks up every subview, then binds the level, type tag, address,
	 * prices, distance, the four promotional labels, the discount text and the thumbnail. A null
	 * item returns the inflated row with nothing bound.
	 */
	private View initAndBindMayLikeView(int position, View convertView,
			ViewGroup parent) {
		MayLike mItem = (MayLike) getItem(position);
		// Declared final so the image callback below can still reach holder.scenic after this
		// method returns.
		final MayLikeViewHolder holder = new MayLikeViewHolder();
		convertView = inflater.inflate(R.layout.item_scenic_line, null);
		
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.img_a1 = convertView.findViewById(R.id.img_char_a1);
		holder.img_a2 = convertView.findViewById(R.id.img_char_a2);
		holder.img_a3 = convertView.findViewById(R.id.img_char_a3);
		holder.img_a4 = convertView.findViewById(R.id.img_char_a4);
		holder.img_a5 = convertView.findViewById(R.id.img_char_a5);
		holder.scenic_cashsub = (ImageView) convertView
				.findViewById(R.id.scenic_item_cashsub);
		holder.scenic_coupons = (ImageView) convertView
				.findViewById(R.id.iv_scenic_item_coupons);
		holder.yishenghui = (TextView) convertView
				.findViewById(R.id.yihsneghui);// 一省会
		
		holder.address = (TextView) convertView.findViewById(R.id.address);
		holder.loc = (ImageView)convertView.findViewById(R.id.loc);
		
		holder.distance = (TextView) convertView.findViewById(R.id.distance);
		holder.lowprice = (TextView) convertView.findViewById(R.id.lowprice);// 特价
		holder.price = (TextView) convertView.findViewById(R.id.price);// 度假价
		holder.scenic = (ImageView) convertView.findViewById(R.id.scenic_item_image);
		holder.cashback = (ImageView) convertView.findViewById(R.id.cashback);
		holder.layout_lowprice = convertView.findViewById(R.id.layout_lowprice);
		holder.free_secnic = convertView.findViewById(R.id.free_secnic);
		holder.secnic_type = (TextView) convertView.findViewById(R.id.secnic_type);
		holder.dicountdescript = (TextView) convertView.findViewById(R.id.tv_scenic_item_dicountdescript);
		if (mItem != null) {
			holder.name.setText(mItem.getName());
			// Level "3", for example, shows img_a1 to img_a3 and hides the other two. INVISIBLE
			// rather than GONE keeps the row width fixed. Any other value, null included, hides
			// all five, because equals on a literal never matches null.
			if ("1".equals(mItem.getLevel())) {
				holder.img_a1.setVisibility(View.VISIBLE);
				holder.img_a2.setVisibility(View.INVISIBLE);
				holder.img_a3.setVisibility(View.INVISIBLE);
				holder.img_a4.setVisibility(View.INVISIBLE);
				holder.img_a5.setVisibility(View.INVISIBLE);
			} else if ("2".equals(mItem.getLevel())) {
				holder.img_a1.setVisibility(View.VISIBLE);
				holder.img_a2.setVisibility(View.VISIBLE);
				holder.img_a3.setVisibility(View.INVISIBLE);
				holder.img_a4.setVisibility(View.INVISIBLE);
				holder.img_a5.setVisibility(View.INVISIBLE);
			} else if ("3".equals(mItem.getLevel())) {
				holder.img_a1.setVisibility(View.VISIBLE);
				holder.img_a2.setVisibility(View.VISIBLE);
				holder.img_a3.setVisibility(View.VISIBLE);
				holder.img_a4.setVisibility(View.INVISIBLE);
				holder.img_a5.setVisibility(View.INVISIBLE);
			} else if ("4".equals(mItem.getLevel())) {
				holder.img_a1.setVisibility(View.VISIBLE);
				holder.img_a2.setVisibility(View.VISIBLE);
				holder.img_a3.setVisibility(View.VISIBLE);
				holder.img_a4.setVisibility(View.VISIBLE);
				holder.img_a5.setVisibility(View.INVISIBLE);
			} else if ("5".equals(mItem.getLevel())) {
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
			// The type label becomes GONE when it is null or empty, so it takes no space.
			if(mItem.getType() != null && mItem.getType().length() != 0){
				holder.secnic_type.setText(mItem.getType());
				holder.secnic_type.setVisibility(View.VISIBLE);
			}else{
				holder.secnic_type.setVisibility(View.GONE);
			}
			holder.address.setText(mItem.getAddress());
			// There are three price cases. If both prices are 0, only the free marker shows. If
			// only the lowest price is 0, the daily price shows as plain text. Otherwise the daily
			// price is struck through beside the lowest price. setFlags replaces the whole paint
			// flag set, so ANTI_ALIAS_FLAG here also clears a strike-through left from the other
			// branch.
			if (mItem.getLowestprice() == 0 && mItem.getDailyprice() == 0) {
				holder.price.setVisibility(View.INVISIBLE);
				holder.layout_lowprice.setVisibility(View.GONE);
				holder.free_secnic.setVisibility(View.VISIBLE);
			} else if (mItem.getLowestprice() == 0) {
				holder.price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				holder.price.setVisibility(View.VISIBLE);
				holder.layout_lowprice.setVisibility(View.GONE);
				holder.free_secnic.setVisibility(View.GONE);
			} else {
				holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.price.setVisibility(View.VISIBLE);
				holder.layout_lowprice.setVisibility(View.VISIBLE);
				holder.free_secnic.setVisibility(View.GONE);
			}
			// Both price texts are set in every case, even when their views are hidden.
			holder.lowprice.setText(""
					+ mItem.getLowestprice());
			holder.price.setText("￥ " + mItem.getDailyprice());
			// A distance of 0 blanks the text and hides the location icon. Any other value is
			// shown with a "km" suffix.
			if (mItem.getDistance() == 0) {
				holder.distance.setText("");
				holder.loc.setVisibility(View.INVISIBLE);
			} else {
				holder.distance.setText(mItem.getDistance() + "km");
				holder.loc.setVisibility(View.VISIBLE);
			}

			if (mItem.isCashback()) {
				holder.cashback.setVisibility(View.VISIBLE);
			} else {
				holder.cashback.setVisibility(View.GONE);
			}
			
			if (mItem.isYishenghui()) {
				holder.yishenghui.setVisibility(View.VISIBLE);
			} else {
				holder.yishenghui.setVisibility(View.GONE);
			}
			
			// The coupon and cash-sub flags count as set only when they equal exactly 1.
			if (1 == mItem.getCouponmark()) {
				holder.scenic_coupons.setVisibility(View.VISIBLE);
			} else {
				holder.scenic_coupons.setVisibility(View.GONE);
			}
			
			if (1 == mItem.getCashsub()) {
				holder.scenic_cashsub.setVisibility(View.VISIBLE);
				// When the coupon tag is also showing, the cash-sub tag is pinned to the parent's
				// right edge. Otherwise it is aligned to the right edge of the thumbnail. The
				// right margin of 10 is in pixels, as all LayoutParams margins are.
				if (1 == mItem.getCouponmark()) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp.rightMargin = 10;
					holder.scenic_cashsub.setLayoutParams(lp);
				} else {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.scenic_item_image);
					lp.rightMargin = 10;
					holder.scenic_cashsub.setLayoutParams(lp);
				}
			} else {
				holder.scenic_cashsub.setVisibility(View.GONE);
			}
			// Hidden when the description is null or empty. Otherwise only its text is set.
			if (mItem.getDicountdescript() == null || "".equals(mItem.getDicountdescript())) {
				holder.dicountdescript.setVisibility(View.GONE);
			} else {
				holder.dicountdescript.setText(mItem.getDicountdescript());
			}
			
			// the tag guards against a late image landing on a reused view
			holder.scenic.setTag(mItem.getImageurl());
			// The callback draws the bitmap only if imagePath still equals the tag stored just
			// above. The placeholder drawable id and a false flag are passed to ImageUtil.
			ImageUtil.setThumbnailView(mItem.getImageurl(), holder.scenic,
					mContext, new ImageUtil.ImageCallback() {
						@Override
						public void loadImage(Bitmap bitmap, String imagePath) {
							if (holder.scenic.getTag().toString()
									.equals(imagePath)) {
								holder.scenic.setImageBitmap(bitmap);
							}
						}
					}, false, R.drawable.list_item_placeholder);
		}
		return convertView;
	}

	/**
	 * A section header with 8dp of left padding only and a fixed special-sale string. The
	 * ItemTitle item itself is never read.
	 */
	private View initAndBindTitleView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.common_home_title,null);
		int padding = ConvertUtils.dipTopx(mContext, 8);
		convertView.setPadding(padding, 0, 0, 0);
		TextView title = (TextView) convertView.findViewById(R.id.tv_home_ticket_sale_title);
		title.setText(R.string.yzy_special_sale);
		return convertView;
	}
	
	/**
	 * A footer row with nothing bound. The ItemMore item is never read.
	 */
	private View initAndBindMoreView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.common_more, null);
		return convertView;
	}

}
