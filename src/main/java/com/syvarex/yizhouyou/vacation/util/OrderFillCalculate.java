/*
 * Works out and shows the amount still to pay on order-fill screens, and wires up the coupon,
 * cash-account and travel-card panels that lower it. Each coupon bean's selected flag is what
 * records a coupon as chosen: the dealPay overloads build one row per coupon and toggle those
 * flags, and initSelectedCouponList rebuilds selectedCouponList from the flags.
 * calculateTotalPrice then subtracts the chosen discounts, the cash used and the card used from
 * the order total. The cash and card methods store the entered amount in the same
 * OrderFillDataTransferBean and recalculate, so every caller must pass one shared bean and one
 * shared selected list.
 */
package com.syvarex.yizhouyou.vacation.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.golf.view.GolfWriteOrderActivity;
import com.syvarex.yizhouyou.hotel.view.HotelOrderFillActivity;
import com.syvarex.yizhouyou.piao.activities.TicketOrderActivity;
import com.syvarex.yizhouyou.ship.view.HomeShipFillOrderActivity;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderAccountBean;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderCouponBean;
import com.syvarex.yizhouyou.vacation.bean.OrderFillDataTransferBean;
import com.syvarex.yizhouyou.vacation.view.HolidayOrderFillActivity;
import com.syvarex.yizhouyou.you.view.YouLiJiangHotelFillOrderActivity;
import com.syvarex.yizhouyou.you.view.YouTicketOrderActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 填写订单金额计算
 */

public class OrderFillCalculate {

	/**
	 * Shared two-decimal formatter for the cash and card labels, so 12.5 is shown as 12.50 and 3
	 * as 3.00.
	 */
	static DecimalFormat decimalformat = new DecimalFormat("0.00");

	/**
	 * With an empty couponList only the toggle is disabled, and the panel and price are left
	 * alone. With isVoucher true, the coupon rows are rebuilt and the price is recalculated. With
	 * isVoucher false, every coupon is unselected and the panel is hidden. pageno and pagecount
	 * only decide whether the "more" button appears, and which page it requests.
	 */
	public static void dealPay(final Activity activity,ImageView orderVoucherIv,boolean isVoucher,final LinearLayout couponListLl,final List<HolidayOrderCouponBean> couponList,
			final List<HolidayOrderCouponBean> selectedCouponList,TextView couponListMoreTv,final int pagecount,final int pageno,final TextView priceDisplayTv,final OrderFillDataTransferBean orderFillBean){
		if(couponList.size() > 0){
			orderVoucherIv.setEnabled(true);
			if(isVoucher){
				orderVoucherIv.setImageResource(R.drawable.open);
				couponListLl.setVisibility(View.VISIBLE);
				// Clears the old rows so that calling this again, for example after another page
				// loads, does not add duplicate rows.
				couponListLl.removeAllViews();
				for(final HolidayOrderCouponBean couponBean:couponList){
					View couponItemView = activity.getLayoutInflater().inflate(R.layout.holiday_order_coupon_list_item_layout, null);
					final CouponViewHolder viewHolder = new CouponViewHolder();
					// Binds the holder's fields to views inside this row, so each row's listeners
					// act on that row's own buttons.
					ViewUtils.inject(viewHolder, couponItemView);
					viewHolder.couponNameTv.setText(couponBean.getTicketmaintitle());
					viewHolder.couponEndTimeTv.setText(couponBean.getEndefffecttimeStr());
					viewHolder.couponIdTv.setText(couponBean.getCardid());
					// Only one of the two buttons is made visible: "unuse" for a coupon that is
					// already selected, "use" for one that is not.
					if(couponBean.isSelected()){
						viewHolder.couponUnuseTv.setVisibility(View.VISIBLE);
					}else if(!couponBean.isSelected()){
						viewHolder.couponUseTv.setVisibility(View.VISIBLE);
					}
					//绑定数据
					viewHolder.couponUnuseTv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Clearing the flag is what takes the coupon out of the selection,
							// because initSelectedCouponList rebuilds selectedCouponList from the
							// flags before the price is recalculated.
							couponBean.setSelected(false);
							v.setVisibility(View.GONE);
							selectedCouponList.remove(couponBean);
							initSelectedCouponList(orderFillBean,selectedCouponList, couponList);
							calculateTotalPrice(priceDisplayTv, orderFillBean,selectedCouponList);
							viewHolder.couponUseTv.setVisibility(View.VISIBLE);
						}
					});
					viewHolder.couponUseTv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// && binds tighter than ||, so this blocks a coupon whose type is not
							// "0" while exactly one such coupon is already selected, and a type
							// "0" coupon while exactly three are selected. Example: with one type
							// "1" coupon chosen, tapping another type "1" shows the toast, but
							// type "0" coupons can still be added. getType() must not return null
							// here.
							if(!couponBean.getType().equals("0") && getSelectedCouponCount(selectedCouponList) == 1 || couponBean.getType().equals("0") && getSelectedRedCount(selectedCouponList) == 3){
								toast(activity,"代金券只能使用一张");
							}else{
								// The flag is set before the rebuild so that the rebuilt list, and
								// therefore the price, includes this coupon.
								couponBean.setSelected(true);
								v.setVisibility(View.GONE);
								initSelectedCouponList(orderFillBean,selectedCouponList, couponList);
								calculateTotalPrice(priceDisplayTv, orderFillBean,selectedCouponList);
								viewHolder.couponUnuseTv.setVisibility(View.VISIBLE);
							}
						}
					});

					viewHolder.couponRuleTv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});

					couponListLl.addView(couponItemView);
				}
				// The "more" button shows only while pages remain: page 1 of 3 shows it, page 3 of
				// 3 hides it.
				if(pageno < pagecount){
					couponListMoreTv.setVisibility(View.VISIBLE);
				}else{
					couponListMoreTv.setVisibility(View.GONE);
				}
				couponListMoreTv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends pageno, as captured when the rows were built, to the screen that
						// matches orderFillBean.flag. Flag 2 is not tested; any flag other than 0
						// or 1 goes to YouLiJiangHotelFillOrderActivity when the activity is that
						// type. Each cast throws ClassCastException if the activity does not match
						// its flag.
						if (orderFillBean. flag == 0) {
							((HolidayOrderFillActivity)activity).getCouponList(pageno);
						} else if (orderFillBean. flag == 1) {
							((HotelOrderFillActivity) activity).getCouponList(pageno);
						} else
							if(activity instanceof YouLiJiangHotelFillOrderActivity){
								((YouLiJiangHotelFillOrderActivity) activity).getCouponList(pageno);
							} else
								if (orderFillBean.flag == 3) {
									((TicketOrderActivity) activity).getCouponList(pageno);
								} else
									if (orderFillBean.flag == 4) {
										((GolfWriteOrderActivity) activity).getCouponList(pageno);
									} else
										if (orderFillBean.flag == 5) {
											((HomeShipFillOrderActivity) activity).getCouponList(pageno);
										}

					}
				});
				// Syncs the selection and price with flags already set, for example coupons chosen
				// before this call rebuilt the rows.
				initSelectedCouponList(orderFillBean,selectedCouponList, couponList);
				calculateTotalPrice(priceDisplayTv, orderFillBean,selectedCouponList);
			}else{
				// Turning the toggle off clears every flag as well as the list, so the rebuild
				// that follows finds nothing selected and the price goes back to having no coupon
				// discount.
				for(HolidayOrderCouponBean bean:couponList){
					bean.setSelected(false);
				}
				orderVoucherIv.setImageResource(R.drawable.close);
				selectedCouponList.clear();
				// Logs the list size, which is always 0 at this point.
				LogUtils.e("++++++++++"+selectedCouponList.size());
				initSelectedCouponList(orderFillBean,selectedCouponList, couponList);
				calculateTotalPrice(priceDisplayTv, orderFillBean,selectedCouponList);
				couponListMoreTv.setVisibility(View.GONE);
				couponListLl.setVisibility(View.GONE);
			}
		}else{
			// No coupons: the toggle cannot be tapped.
			orderVoucherIv.setEnabled(false);
		}
	}


	/**
	 * Same as the overload above, with one difference in the "more" button. For flag 3 it calls
	 * YouTicketOrderActivity, and only when isyou is true; with isyou false, tapping it for flag 3
	 * does nothing.
	 */
	public static void dealPay(final Activity activity,ImageView orderVoucherIv,boolean isVoucher,final LinearLayout couponListLl,final List<HolidayOrderCouponBean> couponList,
							   final List<HolidayOrderCouponBean> selectedCouponList,TextView couponListMoreTv,final int pagecount,final int pageno,final TextView priceDisplayTv,final OrderFillDataTransferBean orderFillBean,final boolean isyou){
		if(couponList.size() > 0){
			orderVoucherIv.setEnabled(true);
			if(isVoucher){
				orderVoucherIv.setImageResource(R.drawable.open);
				couponListLl.setVisibility(View.VISIBLE);
				couponListLl.removeAllViews();
				for(final HolidayOrderCouponBean couponBean:couponList){
					View couponItemView = activity.getLayoutInflater().inflate(R.layout.holiday_order_coupon_list_item_layout, null);
					final CouponViewHolder viewHolder = new CouponViewHolder();
					ViewUtils.inject(viewHolder, couponItemView);
					viewHolder.couponNameTv.setText(couponBean.getTicketmaintitle());
					viewHolder.couponEndTimeTv.setText(couponBean.getEndefffecttimeStr());
					viewHolder.couponIdTv.setText(couponBean.getCardid());
					if(couponBean.isSelected()){
						viewHolder.couponUnuseTv.setVisibility(View.VISIBLE);
					}else if(!couponBean.isSelected()){
						viewHolder.couponUseTv.setVisibility(View.VISIBLE);
					}
					//绑定数据
					viewHolder.couponUnuseTv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							couponBean.setSelected(false);
							v.setVisibility(View.GONE);
							selectedCouponList.remove(couponBean);
							initSelectedCouponList(orderFillBean,selectedCouponList, couponList);
							calculateTotalPrice(priceDisplayTv, orderFillBean,selectedCouponList);
							viewHolder.couponUseTv.setVisibility(View.VISIBLE);
						}
					});
					viewHolder.couponUseTv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!couponBean.getType().equals("0") && getSelectedCouponCount(selectedCouponList) == 1 || couponBean.getType().equals("0") && getSelectedRedCount(selectedCouponList) == 3){
								toast(activity,"代金券只能使用一张");
							}else{
								couponBean.setSelected(true);
								v.setVisibility(View.GONE);
								initSelectedCouponList(orderFillBean,selectedCouponList, couponList);
								calculateTotalPrice(priceDisplayTv, orderFillBean,selectedCouponList);
								viewHolder.couponUnuseTv.setVisibility(View.VISIBLE);
							}
						}
					});

					viewHolder.couponRuleTv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});

					couponListLl.addView(couponItemView);
				}
				if(pageno < pagecount){
					couponListMoreTv.setVisibility(View.VISIBLE);
				}else{
					couponListMoreTv.setVisibility(View.GONE);
				}
				couponListMoreTv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (orderFillBean. flag == 0) {
							((HolidayOrderFillActivity)activity).getCouponList(pageno);
						} else if (orderFillBean. flag == 1) {
							((HotelOrderFillActivity) activity).getCouponList(pageno);
						} else
							if(activity instanceof YouLiJiangHotelFillOrderActivity){
								((YouLiJiangHotelFillOrderActivity) activity).getCouponList(pageno);
							} else
								if (orderFillBean.flag == 3) {
									// isyou decides whether a flag 3 screen is treated as
									// YouTicketOrderActivity; without it the button does nothing
									// for flag 3.
									if (isyou) {
										((YouTicketOrderActivity) activity).getCouponList(pageno);
									}
								} else
									if (orderFillBean.flag == 4) {
										((GolfWriteOrderActivity) activity).getCouponList(pageno);
									} else
										if (orderFillBean.flag == 5) {
											((HomeShipFillOrderActivity) activity).getCouponList(pageno);
										}

					}
				});
				initSelectedCouponList(orderFillBean,selectedCouponList, couponList);
				calculateTotalPrice(priceDisplayTv, orderFillBean,selectedCouponList);
			}else{
				for(HolidayOrderCouponBean bean:couponList){
					bean.setSelected(false);
				}
				orderVoucherIv.setImageResource(R.drawable.close);
				selectedCouponList.clear();
				LogUtils.e("++++++++++"+selectedCouponList.size());
				initSelectedCouponList(orderFillBean,selectedCouponList, couponList);
				calculateTotalPrice(priceDisplayTv, orderFillBean,selectedCouponList);
				couponListMoreTv.setVisibility(View.GONE);
				couponListLl.setVisibility(View.GONE);
			}
		}else{
			orderVoucherIv.setEnabled(false);
		}
	}

	/**
	 * The total is recomputed only for flag 0 (adults and children) and flag 3 (tickets); other
	 * flags keep whatever totalPrice the caller set. Then the remainder is stored and shown.
	 * Example: 2 adults at 100 plus 1 child at 50 gives 250; a coupon of 30 and cash of 20 leave
	 * 200, shown as "200.00".
	 */
	public static void calculateTotalPrice(TextView priceDisplayTv,OrderFillDataTransferBean orderFillBean,List<HolidayOrderCouponBean> selectedCouponList){
		if(orderFillBean.flag == 0){
			orderFillBean.setTotalPrice(0);
			orderFillBean.setTotalPrice((orderFillBean.getAdultPrice()*orderFillBean.getAdtsize()+orderFillBean.getChildPrice()*orderFillBean.getChdsize()));
		}else
			if (orderFillBean.flag == 1) {
			}else
				if(orderFillBean.flag == 2){
				}else
					if(orderFillBean.flag == 3){
						orderFillBean.setTotalPrice(0);
						// Ticket total is count times unit price, e.g. 3 × 45.5 = 136.5.
						orderFillBean.setTotalPrice(orderFillBean.ticketCount*orderFillBean.ticketPrice);
					}else
						if(orderFillBean.flag == 4){
						}else
							if(orderFillBean.flag == 5){
			}
		// Coupons, cash and card are taken off in two steps, and totalDisplay keeps the result
		// even when it is negative.
		orderFillBean.setTotalDisplay(orderFillBean.getTotalPrice()-getSelectedCouponPrice(selectedCouponList));
		orderFillBean.setTotalDisplay(orderFillBean.getTotalDisplay()-orderFillBean.getCashUsed()-orderFillBean.getCardUsed());
		float displayPrice = orderFillBean.getTotalDisplay();
		// A zero or negative remainder is shown as "0.00". Example: a 250 total with 300 in
		// coupons stores -50 but shows 0.00.
		priceDisplayTv.setText(displayPrice >0? new DecimalFormat("0.00").format(displayPrice) : "0.00");
	}
	/**
	 * Does the same calculation and stores the same fields. With isInt false, the TextView is not
	 * touched at all.
	 */
	public static void calculateTotalPrice(TextView priceDisplayTv,OrderFillDataTransferBean orderFillBean,List<HolidayOrderCouponBean> selectedCouponList,boolean isInt){
		if(orderFillBean.flag == 0){
			orderFillBean.setTotalPrice(0);
			orderFillBean.setTotalPrice((orderFillBean.getAdultPrice()*orderFillBean.getAdtsize()+orderFillBean.getChildPrice()*orderFillBean.getChdsize()));
		}else
			if (orderFillBean.flag == 1) {
			}else
				if(orderFillBean.flag == 2){
				}else
					if(orderFillBean.flag == 3){
						orderFillBean.setTotalPrice(0);
						orderFillBean.setTotalPrice(orderFillBean.ticketCount*orderFillBean.ticketPrice);
					}else
						if(orderFillBean.flag == 4){
						}else
							if(orderFillBean.flag == 5){
			}
		orderFillBean.setTotalDisplay(orderFillBean.getTotalPrice()-getSelectedCouponPrice(selectedCouponList));
		orderFillBean.setTotalDisplay(orderFillBean.getTotalDisplay()-orderFillBean.getCashUsed()-orderFillBean.getCardUsed());
		float displayPrice = orderFillBean.getTotalDisplay();
		if(isInt){
			// The int cast cuts off the fraction toward zero, so 199.99 shows as "￥199", and a
			// remainder of -5.5 shows as "￥-5".
			priceDisplayTv.setText("￥"+(int)displayPrice);
		}
	}
	/**
	 * Counts selected coupons of type "0", the group limited to three per order by the use button.
	 * The case-insensitive compare has the same effect as equals for "0".
	 */
	private static int getSelectedRedCount(List<HolidayOrderCouponBean> selectedCouponList){
		int count = 0;
		for(HolidayOrderCouponBean bean:selectedCouponList){
			if(bean.getType().equalsIgnoreCase("0")){
				count+=1;
			}
		}
		return count;
	}

	/**
	 * Counts selected coupons of any other type, the group limited to one per order; a null type
	 * throws NullPointerException.
	 */
	private static int getSelectedCouponCount(List<HolidayOrderCouponBean> selectedCouponList){
		int count = 0;
		for(HolidayOrderCouponBean bean:selectedCouponList){
			if(!bean.getType().equalsIgnoreCase("0")){
				count+=1;
			}
		}
		return count;
	}

	/**
	 * Sums the discount strings as floats, e.g. "10" and "5.5" give 15.5, and an empty list gives
	 * 0. A null or non-numeric discount throws, and the error passes up through
	 * calculateTotalPrice.
	 */
	public static float getSelectedCouponPrice(List<HolidayOrderCouponBean> selectedCouponList){
		float price = 0;
		for(HolidayOrderCouponBean bean:selectedCouponList){
			price+=Float.parseFloat(bean.getDiscount());
		}
		return price;
	}

	/**
	 * Shows a short toast, centered, built from toast_layout with the app font. If that layout has
	 * no app_toast_tv, nothing is shown.
	 */
	protected static void toast(Activity activity,CharSequence str) {
		Toast t = new Toast(activity);
		View toastView =  activity.getLayoutInflater().inflate(R.layout.toast_layout, null);
		t.setView(toastView);
		TextView toastTv = (TextView) toastView.findViewById(R.id.app_toast_tv);
		t.setDuration(Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		if(toastTv != null){
			GlobalUtils.applyNewFont(toastTv);
			toastTv.setText(str);
			t.show();
		}
	}

	/**
	 * Rebuilds selectedCouponList from the flags, in couponList order; clearing it first stops
	 * entries from building up over repeated calls. The bean gets its own separate list, so
	 * clearing selectedCouponList later does not empty the list handed to the bean.
	 */
	private static void initSelectedCouponList(OrderFillDataTransferBean orderFillBean,List<HolidayOrderCouponBean> selectedCouponList,List<HolidayOrderCouponBean> couponList){
		selectedCouponList.clear();
		ArrayList<HolidayOrderCouponBean> temp = new ArrayList<HolidayOrderCouponBean>();
		for(HolidayOrderCouponBean couponBean:couponList){
			if(couponBean.isSelected()){
				selectedCouponList.add(couponBean);
				temp.add(couponBean);
			}
		}
		orderFillBean.setCouponUsedList(temp);
	}

	/**
	 * A null accountBean only shows an error toast. The cash balance string must parse as an int,
	 * otherwise NumberFormatException is thrown; a balance of 0 or less disables the toggle. With
	 * isCash true, the summary row shows the current cashUsed, and the edit and confirm buttons
	 * are wired. With isCash false, cash use is reset and the price recalculated.
	 */
	public static void initCashView(final Activity activity,
                                    final HolidayOrderAccountBean accountBean, final OrderFillDataTransferBean orderFillBean,
                                    ImageView orderCashIv,boolean isCash,final LinearLayout orderCashFillLl, final EditText orderCashUsedEt,final LinearLayout orderCashShowLl,final TextView orderCashUsedTv,Button orderCashEditBtn,final Button orderCashUsedBtn,final TextView priceDisplayTv,final List<HolidayOrderCouponBean> selectedCouponList){

		if(accountBean!=null){
			if(Integer.parseInt(accountBean.getTotalCashAccountAmount())>0){

				orderCashIv.setEnabled(true);
				if(isCash){
					orderCashIv.setImageResource(R.drawable.open);
					// With the toggle on, the summary row is shown first even if nothing has been
					// entered yet, in which case it reads ￥0.00.
					orderCashFillLl.setVisibility(View.GONE);
					orderCashShowLl.setVisibility(View.VISIBLE);
					orderCashUsedTv.setText("￥"+decimalformat.format(orderFillBean.getCashUsed()));
					orderCashEditBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							orderCashFillLl.setVisibility(View.VISIBLE);
							orderCashShowLl.setVisibility(View.GONE);
						}
					});
					orderCashUsedBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Rejects empty input and amounts above the balance. The input is
							// parsed as float, so an amount with decimals is compared with the
							// balance.
							if(TextUtils.isEmpty(orderCashUsedEt.getText().toString()) || Float.parseFloat(orderCashUsedEt.getText().toString()) > Integer.parseInt(accountBean.getTotalCashAccountAmount())){
								toast(activity,"请输入合适的金额");
							}else{
								// An amount that passed the check is stored and the price
								// recalculated. Example: with a balance of "200", input 150.5 is
								// accepted and 250 is rejected.
								orderFillBean.setCashUsed(Float.parseFloat(orderCashUsedEt.getText().toString()));
								orderCashFillLl.setVisibility(View.GONE);
								orderCashShowLl.setVisibility(View.VISIBLE);
								orderCashUsedTv.setText("￥"+decimalformat.format(orderFillBean.getCashUsed()));
								calculateTotalPrice(priceDisplayTv,orderFillBean,selectedCouponList);
							}
						}
					});
				}else{
					// Turning the toggle off resets cash used to 0 and clears the input, so the
					// recalculated price includes no cash.
					orderFillBean.setCashUsed(0);
					orderCashUsedEt.setText("");
					orderCashFillLl.setVisibility(View.GONE);
					orderCashShowLl.setVisibility(View.GONE);
					orderCashIv.setImageResource(R.drawable.close);
					calculateTotalPrice(priceDisplayTv,orderFillBean,selectedCouponList);
				}
			}else{
				orderCashIv.setEnabled(false);
			}
		}else{
			toast(activity,"未正确请求到账户数据，请返回重试");
		}
	}


	/**
	 * Works like initTravelCardView with three differences. It scrolls sv to the bottom when the
	 * card is turned on. It opens the input row when no card amount is in use yet. And it needs
	 * the extra ScrollView argument. Confirming or turning off the card also updates cardRemaining
	 * in the bean.
	 */
	public static void initTravelCardView1(final Activity activity,
										   final HolidayOrderAccountBean accountBean,final OrderFillDataTransferBean orderFillBean,
										   ImageView orderCardIv,boolean isCard,final LinearLayout orderCardFillLl,final EditText orderCardUsedEt,final LinearLayout orderCardShowLl,final TextView orderCardUsedTv,Button orderCardEditBtn,final Button orderCardUsedBtn,final TextView priceDisplayTv,final List<HolidayOrderCouponBean> selectedCouponList,final ScrollView sv){
		if(accountBean!=null){
			if(Integer.parseInt(accountBean.getTotalTravelCardAmount())>0){
				orderCardIv.setEnabled(true);
				if(isCard){
					// The scroll is posted 5 ms later, so it runs after this method has changed
					// the panels' visibility; sv.getBottom() is the target y.
					sv.postDelayed(new Runnable() {
						@Override
						public void run() {
							sv.smoothScrollTo(0,sv.getBottom());
						}
					},5);
					orderCardIv.setImageResource(R.drawable.open);
					// No card amount used yet: the input row opens. Otherwise the summary shows
					// the amount already used.
					if (orderFillBean.getCardUsed()>0){
						orderCardFillLl.setVisibility(View.GONE);
						orderCardShowLl.setVisibility(View.VISIBLE);
					}else {
						orderCardFillLl.setVisibility(View.VISIBLE);
						orderCardShowLl.setVisibility(View.GONE);
					}
					orderCardUsedTv.setText("￥"+decimalformat.format(orderFillBean.getCardUsed()));
					orderCardEditBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							orderCardFillLl.setVisibility(View.VISIBLE);
							orderCardShowLl.setVisibility(View.GONE);
						}
					});
					orderCardUsedBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Input is parsed as float, so an amount with decimals, or beyond int
							// range, is compared with the balance, not thrown. The balance itself
							// must fit an int.
							if(TextUtils.isEmpty(orderCardUsedEt.getText().toString()) || Float.parseFloat(orderCardUsedEt.getText().toString()) > Integer.parseInt(accountBean.getTotalTravelCardAmount())){
								toast(activity,"请输入合适的金额");
							}else{
								float cardUsed = Float.parseFloat(orderCardUsedEt.getText().toString());
								// The balance is parsed again here as a float. It is the same
								// string that was parsed as an int in the check above.
								float acountCard = Float.parseFloat(accountBean.getTotalTravelCardAmount().toString());
								orderFillBean.setCardUsed(cardUsed);
								// Remaining balance is balance minus amount used, e.g. 500 - 120.5
								// = 379.5.
								orderFillBean.setCardRemaining(acountCard - cardUsed);
								orderCardFillLl.setVisibility(View.GONE);
								orderCardShowLl.setVisibility(View.VISIBLE);
								orderCardUsedTv.setText("￥"+decimalformat.format(orderFillBean.getCardUsed()));
								calculateTotalPrice(priceDisplayTv,orderFillBean,selectedCouponList);
							}
						}
					});
				}else{
					// Turning the card off restores the whole balance as remaining, and drops the
					// card amount from the price.
					orderFillBean.setCardUsed(0);
					float acountCard = Float.parseFloat(accountBean.getTotalTravelCardAmount().toString());
					orderFillBean.setCardRemaining(acountCard);
					orderCardUsedEt.setText("");
					orderCardFillLl.setVisibility(View.GONE);
					orderCardShowLl.setVisibility(View.GONE);
					orderCardIv.setImageResource(R.drawable.close);
					calculateTotalPrice(priceDisplayTv,orderFillBean,selectedCouponList);
				}
			}else{
				orderCardIv.setEnabled(false);
			}
		}else{
			toast(activity,"未正确请求到账户数据，请返回重试");
		}
	}


	/**
	 * Travel-card panel without scrolling. When turned on it always opens on the summary row,
	 * showing the current cardUsed, and the edit button reopens the input. Null account data and a
	 * non-integer or non-positive balance are handled as in initCashView.
	 */
	public static void initTravelCardView(final Activity activity,
			final HolidayOrderAccountBean accountBean,final OrderFillDataTransferBean orderFillBean,
			ImageView orderCardIv,boolean isCard,final LinearLayout orderCardFillLl,final EditText orderCardUsedEt,final LinearLayout orderCardShowLl,final TextView orderCardUsedTv,Button orderCardEditBtn,final Button orderCardUsedBtn,final TextView priceDisplayTv,final List<HolidayOrderCouponBean> selectedCouponList){
		if(accountBean!=null){
			if(Integer.parseInt(accountBean.getTotalTravelCardAmount())>0){
				orderCardIv.setEnabled(true);
				if(isCard){
					orderCardIv.setImageResource(R.drawable.open);
					orderCardFillLl.setVisibility(View.GONE);
					orderCardShowLl.setVisibility(View.VISIBLE);
					orderCardUsedTv.setText("￥"+decimalformat.format(orderFillBean.getCardUsed()));
					orderCardEditBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							orderCardFillLl.setVisibility(View.VISIBLE);
							orderCardShowLl.setVisibility(View.GONE);
						}
					});
					orderCardUsedBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// As in initTravelCardView1, input is parsed as float, so an amount
							// with decimals is compared with the balance.
							if(TextUtils.isEmpty(orderCardUsedEt.getText().toString()) || Float.parseFloat(orderCardUsedEt.getText().toString()) > Integer.parseInt(accountBean.getTotalTravelCardAmount())){
								toast(activity,"请输入合适的金额");
							}else{
						float cardUsed = Float.parseFloat(orderCardUsedEt.getText().toString());
						// Parsed again as a float for the subtraction below. The int parse in the
						// check above has already required the string to be a whole number.
						float acountCard = Float.parseFloat(accountBean.getTotalTravelCardAmount().toString());
						orderFillBean.setCardUsed(cardUsed);
						orderFillBean.setCardRemaining(acountCard - cardUsed);
						orderCardFillLl.setVisibility(View.GONE);
						orderCardShowLl.setVisibility(View.VISIBLE);
						orderCardUsedTv.setText("￥"+decimalformat.format(orderFillBean.getCardUsed()));
						calculateTotalPrice(priceDisplayTv,orderFillBean,selectedCouponList);
							}
						}
					});
				}else{
					// Same reset as in initTravelCardView1: no card used, and the full balance
					// remaining.
					orderFillBean.setCardUsed(0);
					float acountCard = Float.parseFloat(accountBean.getTotalTravelCardAmount().toString());
					orderFillBean.setCardRemaining(acountCard);
					orderCardUsedEt.setText("");
					orderCardFillLl.setVisibility(View.GONE);
					orderCardShowLl.setVisibility(View.GONE);
					orderCardIv.setImageResource(R.drawable.close);
					calculateTotalPrice(priceDisplayTv,orderFillBean,selectedCouponList);
				}
			}else{
				orderCardIv.setEnabled(false);
			}
		}else{
			toast(activity,"未正确请求到账户数据，请返回重试");
		}
	}



}
