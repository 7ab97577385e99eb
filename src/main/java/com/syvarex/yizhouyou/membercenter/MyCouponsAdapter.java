/*
 * Fills each row of a coupon list from a Coupons entry, recycling row views through a ViewHolder
 * stored in the view tag. getView sets the purpose text (ticket or hotel), the main and second
 * titles, and a formatted expiry line. It then styles the row by the usetype passed at
 * construction: the NOUSE state shows the discount-kind label in normal colours, and any other
 * state greys the text and shows a used or invalid stamp. The list is held by reference, so
 * addData grows the same list the caller passed in.
 */
package com.syvarex.yizhouyou.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.Coupons;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyCouponsAdapter extends BaseAdapter{
	/** 现金消费券*/
	private String TYPE_TICKETS="1";
	/** 酒店消费券*/
	private String TYPE_HOTELS="2";
	/** 优惠券类型*/
	private enum COUPONS_USETYPE{
		/**
		 * Codes as they appear in Coupons.getUsetype(): MAN "1" selects the
		 * member_wallet_coupons_jian label, DI "2" the di label and ZHE "3" the zhe label. getView
		 * compares them by string equality.
		 */
		MAN("1"),DI("2"),ZHE("3");
		private String string;
		private COUPONS_USETYPE(String coupons_usetype) {
			string=coupons_usetype;
		}
		public String value(){
			return string;
		}
	}
	private LayoutInflater layoutInflater;
	private Context context;
	private List<Coupons> list;
	/**
	 * Compared against MyCouponActivity.USETYPE values in getView; one value styles every row of
	 * this adapter alike.
	 */
	private int usetype;
	private SimpleDateFormat sdf;
	public MyCouponsAdapter(List<Coupons> list, Context context,int usetype) {
		this.list = list;
		this.context = context;
		this.usetype=usetype;
		// Pattern yyyy.MM.dd renders the expiry as a four-digit year, two-digit month and
		// two-digit day joined by dots.
		sdf = new SimpleDateFormat("yyyy.MM.dd");
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Appends to the list in place and does not call notifyDataSetChanged, so the caller must do
	 * that for the new rows to appear.
	 */
	public void addData(List<Coupons> list) {
		this.list.addAll(list);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing here.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids stay stable only while the list is not reordered.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up child views only for a new row; a recycled row reuses the holder
		// saved in its tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.item_member_mycoupons, parent, false);
			holder.rl_member_coupon_main=(RelativeLayout)convertView.findViewById(R.id.rl_member_coupon_main);
			holder.tv_member_coupon_usetype = (TextView) convertView.findViewById(R.id.tv_member_coupon_usetype);
			holder.tv_member_coupon_maintitle = (TextView) convertView.findViewById(R.id.tv_member_coupon_maintitle);
			holder.tv_member_coupon_couponstype = (TextView) convertView.findViewById(R.id.tv_member_coupon_couponstype);
			holder.tv_member_coupon_usecity = (TextView) convertView.findViewById(R.id.tv_member_coupon_usecity);
			holder.tv_member_coupon_usetime = (TextView) convertView.findViewById(R.id.tv_member_coupon_usetime);
			holder.iv_member_coupon_type=(ImageView)convertView.findViewById(R.id.iv_member_coupon_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Type "1" shows the ticket text and "2" the hotel text; this step sets no text for other
		// types.
		if(TYPE_TICKETS.equals(list.get(position).getType())){
			holder.tv_member_coupon_usetype.setText(R.string.member_wallet_useticket);
		}else if(TYPE_HOTELS.equals(list.get(position).getType())){
			holder.tv_member_coupon_usetype.setText(R.string.member_wallet_usehotel);
		}
		holder.tv_member_coupon_maintitle.setText(list.get(position).getTicketmaintitle());
		holder.tv_member_coupon_usecity.setText(list.get(position).getTicketvicetitle());
		String endTime=sdf.format(list.get(position).getEndefffecttime());
		// member_wallet_endtime is a format string, and the formatted date is substituted into its
		// placeholder.
		holder.tv_member_coupon_usetime.setText(String.format(context.getString(R.string.member_wallet_endtime), endTime));
		// Rows in the NOUSE state show the discount-kind label and hide the stamp icon, and every
		// other state does the reverse, so each branch sets both visibilities.
		if(usetype==MyCouponActivity.USETYPE.NOUSE.value()){
			holder.tv_member_coupon_couponstype.setVisibility(View.VISIBLE);
			holder.iv_member_coupon_type.setVisibility(View.GONE);
			holder.rl_member_coupon_main.setBackgroundResource(R.drawable.coupons_nouse);
			holder.tv_member_coupon_usetype.setTextColor(context.getResources().getColor(R.color.coupons_secondtitle_color));
			holder.tv_member_coupon_maintitle.setTextColor(context.getResources().getColor(R.color.coupons_maintitle_color));
			holder.tv_member_coupon_usecity.setTextColor(context.getResources().getColor(R.color.coupons_secondtitle_color));
			holder.tv_member_coupon_usetime.setTextColor(context.getResources().getColor(R.color.coupons_usetime_color));
			// The discount kind comes from the entry's own usetype code, not from the adapter's
			// usetype field.
			if(COUPONS_USETYPE.DI.value().equals(list.get(position).getUsetype())){
				holder.tv_member_coupon_couponstype.setText(R.string.member_wallet_coupons_di);
			}else if(COUPONS_USETYPE.MAN.value().equals(list.get(position).getUsetype())){
				holder.tv_member_coupon_couponstype.setText(R.string.member_wallet_coupons_jian);
			}else if(COUPONS_USETYPE.ZHE.value().equals(list.get(position).getUsetype())){
				holder.tv_member_coupon_couponstype.setText(R.string.member_wallet_coupons_zhe);
			}
		}else{
			// Used and invalid rows share one grey colour for all texts and differ only in the
			// stamp image chosen below.
			holder.tv_member_coupon_couponstype.setVisibility(View.GONE);
			holder.iv_member_coupon_type.setVisibility(View.VISIBLE);
			holder.rl_member_coupon_main.setBackgroundResource(R.drawable.coupons_used);
			holder.tv_member_coupon_usetype.setTextColor(context.getResources().getColor(R.color.coupons_usedcoupons_color));
			holder.tv_member_coupon_maintitle.setTextColor(context.getResources().getColor(R.color.coupons_usedcoupons_color));
			holder.tv_member_coupon_usecity.setTextColor(context.getResources().getColor(R.color.coupons_usedcoupons_color));
			holder.tv_member_coupon_usetime.setTextColor(context.getResources().getColor(R.color.coupons_usedcoupons_color));
			if(usetype==MyCouponActivity.USETYPE.USED.value()){
				holder.iv_member_coupon_type.setImageResource(R.drawable.coupons_used_ico);
			}else if(usetype==MyCouponActivity.USETYPE.INVALID.value()){
				holder.iv_member_coupon_type.setImageResource(R.drawable.coupons_invalid_ico);
			}
		}
		
		
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row; it is kept in the row's tag so recycled rows skip
	 * the lookups.
	 */
	class ViewHolder{
		RelativeLayout rl_member_coupon_main;
		/** 消费券用途*/
		TextView tv_member_coupon_usetype;
		/** 消费券的主要内容*/
		TextView tv_member_coupon_maintitle;
		/** 消费券的优惠类型*/
		TextView tv_member_coupon_couponstype;
		/** 消费券的使用的城市*/
		TextView tv_member_coupon_usecity;
		/** 消费券的有效截止时间*/
		TextView tv_member_coupon_usetime;
		/** 消费券已使用或者已失效的标志*/
		ImageView iv_member_coupon_type;
	}
}
