/*
 * Drives the order-filling screen for a holiday or group product. The caller passes either a list
 * of GroupStage dates or a VacationDetail. onCreate picks a mode string (from) and a coupon type
 * depending on which one is present, then fills the HNACalendar with those entries. Choosing a
 * date copies its prices into the shared OrderFillDataTransferBean; the counter, coupon, cash and
 * travel-card handlers update that same bean and ask OrderFillCalculate to redraw the total.
 * Coupons and account balances arrive from signed POST requests whose callbacks write into the
 * same fields. A date must be picked before the next step opens the passenger list, with a login
 * detour when the member is not logged in.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.JSONUtil;
import com.syvarex.yizhouyou.common.weight.CustomDate;
import com.syvarex.yizhouyou.common.weight.HNACalendar;
import com.syvarex.yizhouyou.member.util.MemberState;
import com.syvarex.yizhouyou.member.view.LoginActivity;
import com.syvarex.yizhouyou.spsale.bean.GroupStage;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderAccountBean;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderCouponBean;
import com.syvarex.yizhouyou.vacation.bean.OrderFillDataTransferBean;
import com.syvarex.yizhouyou.vacation.bean.VacationDetail;
import com.syvarex.yizhouyou.vacation.bean.VacationTourPolicy;
import com.syvarex.yizhouyou.vacation.util.OrderFillCalculate;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.holiday_order_fill_layout)
public class HolidayOrderFillActivity extends BaseActivity {
	/**
	 * Request code that lets onActivityResult recognise the login screen's result, so the
	 * passenger list opens automatically after a successful login.
	 */
	private static final int REQUEST_LOGIN = 10020;
	/**
	 * Bound to the buy-now view but labelled as the next step. Its text is gray while no date is
	 * chosen and white once one is, mirroring canClick.
	 */
	@ViewInject(R.id.tv_buy_now)
	private TextView selectPassengerContactTv;
	@ViewInject(R.id.tv_passenger_num)
	private TextView passengerNumTv;
	@ViewInject(R.id.sv)
	private ScrollView sv;
	@ViewInject(R.id.iv_down)
	private ImageView iv_down;
	@ViewInject(R.id.tv_adt_size)
	private TextView adtSizeTv;
	/**
	 * 儿童人数
	 */
	@ViewInject(R.id.tv_chd_size)
	private TextView chdSizeTv;
	@ViewInject(R.id.iv_order_insurance)
	private ImageView orderInsuranceIv;
	@ViewInject(R.id.iv_order_additional)
	private ImageView orderAdditionalIv;
	@ViewInject(R.id.ll_order_insure_list)
	private LinearLayout insuranceListLl;
	@ViewInject(R.id.iv_order_integral)
	private ImageView orderIntegralIv;
	@ViewInject(R.id.iv_order_voucher)
	private ImageView orderVoucherIv;
	@ViewInject(R.id.tv_holi_order_coupon_count)
	private TextView couponCountTv;
	@ViewInject(R.id.ll_order_coupon_list)
	private LinearLayout couponListLl;
	@ViewInject(R.id.ll_order_coupon_list_more)
	private TextView couponListMoreTv;
	@ViewInject(R.id.iv_order_cash)
	private ImageView orderCashIv;
	@ViewInject(R.id.tv_holi_order_cash_available)
	private TextView orderCashAvailableTv;
	@ViewInject(R.id.ll_holi_order_cash_fill)
	private LinearLayout orderCashFillLl;
	@ViewInject(R.id.btn_holi_order_fill_cash_edit)
	private Button orderCashEditBtn;
	@ViewInject(R.id.btn_holi_order_fill_cash_use)
	private Button orderCashUsedBtn;
	@ViewInject(R.id.et_holi_order_fill_cash_use)
	private EditText orderCashUsedEt;
	@ViewInject(R.id.rl_holi_order_cash_fill_show)
	private LinearLayout orderCashShowLl;
	@ViewInject(R.id.tv_holi_order_fill_cash_use)
	private TextView orderCashUsedTv;
	@ViewInject(R.id.iv_order_travel_card)
	private ImageView orderCardIv;
	@ViewInject(R.id.tv_holi_order_travel_card_available)
	private TextView orderCardAvailableTv;
	@ViewInject(R.id.ll_holi_order_card_fill)
	private LinearLayout orderCardFillLl;
	@ViewInject(R.id.btn_holi_order_fill_card_edit)
	private Button orderCardEditBtn;
	@ViewInject(R.id.btn_holi_order_fill_card_use)
	private Button orderCardUsedBtn;
	@ViewInject(R.id.et_holi_order_fill_card_use)
	private EditText orderCardUsedEt;
	@ViewInject(R.id.Ll_holi_order_card_fill_show)
	private LinearLayout orderCardShowLl;
	@ViewInject(R.id.tv_holi_order_fill_card_use)
	private TextView orderCardUsedTv;
	@ViewInject(R.id.rl_holi_order_fill_price_display)
	private RelativeLayout priceDisplayRl;
	@ViewInject(R.id.tv_prouduct_sale_price)
	private TextView priceDisplayTv;
	@ViewInject(R.id.rl_order_voucher_view)
	private RelativeLayout couponRl;
	@ViewInject(R.id.iv_holi_order_fill_child_reminder)
	private ImageView childReminderIv;
	@ViewInject(R.id.ll_children_count)
	private LinearLayout childrenCountLl;
	/**
	 * isVoucher, isCash and isCard are passed to OrderFillCalculate on each toggle so it can
	 * expand or collapse the matching panel. Each click flips the value, so two clicks restore it.
	 */
	private boolean isInsurance = false, isAdditional = false,
			isIntegral = false, isVoucher = false, isCash = false,
			isCard = false;// 保险开关，附加险开关，积分开关,优惠券开关,现金，旅游卡的开关

	/**
	 * Two-decimal pattern for money in the price dialog, e.g. 12.5 becomes 12.50 and 1299 becomes
	 * 1299.00.
	 */
	DecimalFormat decimalformat = new DecimalFormat("0.00");// 格式化数字
	/**
	 * All coupons fetched so far, accumulated across pages by getCouponList; onNewIntent is what
	 * empties it.
	 */
	ArrayList<HolidayOrderCouponBean> couponList = new ArrayList<HolidayOrderCouponBean>() {
	};
	/**
	 * Coupons the user has picked. It is passed to every total calculation, and the price dialog
	 * sums it for the coupon line.
	 */
	ArrayList<HolidayOrderCouponBean> selectedCouponList = new ArrayList<HolidayOrderCouponBean>() {
	};
	/**
	 * Holds the counts, unit prices and amounts used. This object is handed to the passenger list,
	 * so every change made on this screen must go through it.
	 */
	OrderFillDataTransferBean orderFillBean = new OrderFillDataTransferBean(0);// 保存填写订单页用到的变量
	/**
	 * Page returned by the last coupon response. getCouponList sends it plus one, so the initial 0
	 * asks for page 1.
	 */
	private int couponPageno = 0;// 优惠券当前页码
	private int couponPagecount = 0;// 优惠券总分页数
	private int productType = 0;
	/**
	 * Set to 6 in the helicopter mode and 5 in the vacation mode. It is sent as the coupon query
	 * type and used to filter the returned coupons.
	 */
	private String couponType = "";
	VacationTourPolicy policyBean = new VacationTourPolicy();
	private String prodId = "";
	VacationDetail detail = new VacationDetail();
	HolidayOrderAccountBean accountBean;
	/**
	 * Stage picked in the calendar in the helicopter mode; it stays null until a date is clicked.
	 */
	GroupStage stage;
	/**
	 * Either helicopter or vacation, depending on which extras arrived. When neither is present,
	 * onCreate leaves it unset.
	 */
	private String from;
	private SimpleDateFormat format;

	/**
	 * Becomes true when a calendar date is clicked and false again whenever the calendar slides to
	 * another page. next does nothing while it is false.
	 */
	private boolean canClick;// 记录是否可点

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Injection must run before any bound view is touched, because every @ViewInject field is
		// null until then.
		ViewUtils.inject(this);
		initGoBack();
		setTitle("填写订单");
		selectPassengerContactTv.setText("下一步\n选择出行人");
		selectPassengerContactTv
				.setBackgroundColor(getResources().getColor(R.color.color_text_green));
		iv_down.setVisibility(View.VISIBLE);
		couponRl.setVisibility(View.VISIBLE);
		
		ArrayList<GroupStage> groupStageList = getIntent()
				.getParcelableArrayListExtra("groupStageList");
		productType = getIntent().getIntExtra("productType", 0);
		detail = (VacationDetail) getIntent().getSerializableExtra("detail");
		orderFillBean.flag=0;
		// Starts gray because no date is chosen yet. The listener set in initCalendar turns it
		// white on a date click.
		selectPassengerContactTv.setTextColor(getResources().getColor(R.color.gray));
		// A non-empty stage list takes precedence over a detail, so when both extras arrive the
		// screen works in helicopter mode.
		if (groupStageList != null && groupStageList.size() > 0) {
			from = "helicopter";
			couponType = "6";
			prodId = getIntent().getStringExtra("prodId");
			initCalendar(toArray(groupStageList));
		}else if (detail != null && detail.tourPolicy != null
				&& detail.tourPolicy.length > 0) {
			from = "vacation";
			couponType = "5";
			initCalendar(detail.tourPolicy);
			if (from.equals("vacation")) {

				// Pre-selects the first tour policy so a price shows before any date is clicked.
				// The child policy with the same bookTime supplies the child price and the child
				// policy id sent onward. For example, if the first policy's bookTime matches the
				// second child policy, that child's suggestPrice becomes the child price and the
				// loop stops.
				policyBean = detail.tourPolicy[0];
				for (VacationTourPolicy v : detail.childPolicy) {
					String bookTime = v.bookTime;
					if (bookTime != null && !bookTime.equals("")&&bookTime.equals(policyBean.bookTime)) {
						String childrenPrice=v.suggestPrice;
						childPolicyId=v.policyId;
						policyBean.setChildPrice(childrenPrice);
						break;
					}
				}
				LogUtils.e(policyBean.toString());
				float adultPrice,childPrice;
				// Prices are copied only when both the adult and the child price are non-empty. A
				// policy without a child price leaves the bean's prices as they were.
				if (policyBean != null
						&& !TextUtils.isEmpty(policyBean.getSuggestPrice())
						&&!TextUtils.isEmpty(policyBean.getChildPrice())) {
					adultPrice = Float.parseFloat(policyBean
							.getSuggestPrice());
					childPrice=Float.parseFloat(policyBean.getChildPrice());
					orderFillBean.setAdultPrice(adultPrice);
					orderFillBean.setChildPrice(childPrice);
					OrderFillCalculate.calculateTotalPrice(priceDisplayTv,
							orderFillBean, selectedCouponList, true);
				}
				// Hides the child counter when the chosen policy has no child price, so child
				// controls are offered only for policies that carry a child fare.
				if (policyBean.childPrice==null||policyBean.childPrice.trim().equals("")) {
					childrenCountLl.setVisibility(View.GONE);
				}else {
					childrenCountLl.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// Neither extra gives calendar data, so the calendar is given null entries.
			initCalendar(null);
		}
		// Runs after the prices above are set, so the child price label and the first total
		// reflect the pre-selected policy.
		initData();
	}

	/**
	 * Policy id of the child fare whose bookTime matches the chosen adult policy; it stays empty
	 * when none matches. Passed to the passenger list in vacation mode.
	 */
	private String childPolicyId = "";

	/**
	 * 初始化日历控件
	 *
	 * @param objects
	 */
	private void initCalendar(Object[] objects) {
		// HNACalendar is a shared instance. Each call re-initialises it with this activity and the
		// given entries and sets a new click listener, which lets onNewIntent rebuild it in place.
		HNACalendar.getInstance().initCalendar(this, objects, 0)
				.setmOnDateClickListener(new HNACalendar.OnDateClickListener() {
					@Override
					public void dateClick(CustomDate date) {
						if (date != null) {
							if (from.equals("vacation")) {
								// The clicked date's obj is the entry passed to initCalendar, so
								// its type follows the mode: a VacationTourPolicy here and a
								// GroupStage in the other branch.
								policyBean = (VacationTourPolicy) date.obj;
								// Cleared first so that a date with no matching child policy does
								// not keep the previous date's child policy id.
								childPolicyId = "";
								for (VacationTourPolicy v : detail.childPolicy) {
									String bookTime = v.bookTime;
									if (bookTime != null
											&& !bookTime.equals("")
											&& bookTime
													.equals(policyBean.bookTime)) {
										String childrenPrice = v.suggestPrice;
										childPolicyId = v.policyId;
										policyBean.setChildPrice(childrenPrice);
										break;
									}
								}
								LogUtils.e(policyBean.toString());
								float adultPrice, childPrice;
								if (policyBean != null
										&& !TextUtils.isEmpty(policyBean
												.getSuggestPrice())
										&& !TextUtils.isEmpty(policyBean
												.getChildPrice())) {
									adultPrice = Float.parseFloat(policyBean
											.getSuggestPrice());
									childPrice = Float.parseFloat(policyBean
											.getChildPrice());
									orderFillBean.setAdultPrice(adultPrice);
									orderFillBean.setChildPrice(childPrice);
									OrderFillCalculate.calculateTotalPrice(
											priceDisplayTv, orderFillBean,
											selectedCouponList, true);
								}
								if (policyBean.childPrice == null
										|| policyBean.childPrice.trim().equals(
												"")) {
									childrenCountLl.setVisibility(View.GONE);
								} else {
									childrenCountLl
											.setVisibility(View.VISIBLE);
								}
							} else if (from.equals("helicopter")) {
								// A stage supplies only the adult price; the child price already
								// in the bean is left untouched.
								stage = (GroupStage) date.obj;
								float adultPrice;
								if (stage != null
										&& !TextUtils.isEmpty(stage.aduPrice)) {
									adultPrice = Float.parseFloat(stage.aduPrice);
									orderFillBean.setAdultPrice(adultPrice);
									OrderFillCalculate.calculateTotalPrice(
											priceDisplayTv, orderFillBean,
											selectedCouponList, true);
								}
							}
							// Reached for any non-null date, even one whose prices were missing,
							// so the next step becomes available as soon as a date is clicked.
							canClick = true;
							selectPassengerContactTv.setTextColor(getResources().getColor(R.color.white));
						}

					}

					@Override
					public void slidePage(int currentIndex) {
						// Paging the calendar drops the selection state, so a date must be clicked
						// again before continuing.
						canClick = false;
						selectPassengerContactTv.setTextColor(getResources().getColor(R.color.gray));
					}
				});

	}

	/**
	 * Copies the stage list into an array, keeping its order, because initCalendar takes Object[].
	 */
	private GroupStage[] toArray(List<GroupStage> list) {
		GroupStage[] arr = new GroupStage[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arr[i] = list.get(i);
		}
		return arr;
	}

	/**
	 * 初始化页面数据
	 */
	private void initData() {
		adtSizeTv.setText(orderFillBean.getAdtsize() + "");
		// The label shows the child fare truncated to an integer by the cast, e.g. 899.5 shows as
		// 899. It is skipped when the child price is 0.
		if (orderFillBean != null && orderFillBean.getChildPrice() != 0) {
			passengerNumTv.setText("选择出行人数(儿童票价："
					+ (int) orderFillBean.getChildPrice() + ")");
		}
		// Both requests run asynchronously. The total computed just below uses whatever is
		// selected now, and each callback passes priceDisplayTv to OrderFillCalculate again when
		// its data arrives.
		getCouponList(this.couponPageno);// 获取优惠券列表
		getAccountRemain();// 获取我的现金、旅游卡余额
		OrderFillCalculate.calculateTotalPrice(priceDisplayTv, orderFillBean,
				selectedCouponList, true);// 计算总额
	}

	@OnClick(R.id.btn_right_text_1)
	private void next(View v) {
		// Clicks made before a date is chosen, or after the calendar has paged away, are ignored
		// without feedback.
		if (canClick) {
			// A guest is sent to login first. onActivityResult then builds the same intent, so the
			// flow continues without a second click.
			if (!MemberState.current(this).isLogin(this)) {
				Intent h = new Intent(this, LoginActivity.class);
				startActivityForResult(h, REQUEST_LOGIN);
			} else {
				Intent intent = new Intent(this,
						HolidayPassengerContactListActivtiy.class);
				// Vacation mode forwards the detail, the chosen policy, the bean and the child
				// policy id. Helicopter mode forwards the product id, the chosen stage and the
				// bean. Any other value of from adds no extras.
				if (from.equalsIgnoreCase("vacation")) {
					intent.putExtra("vacationDetail", detail);
					intent.putExtra("policyBean", policyBean);
					intent.putExtra("orderFillBean", orderFillBean);
					intent.putExtra("childPolicyId", childPolicyId);
				}else if (from.equalsIgnoreCase("helicopter")) {
					intent.putExtra("prodId", prodId);
					intent.putExtra("helicopterBean", stage);
					intent.putExtra("orderFillBean", orderFillBean);
				}
				
				startActivity(intent);
			}
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login continues; cancelling leaves the user on this screen.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_LOGIN) {
				Intent intent = new Intent(this,
						HolidayPassengerContactListActivtiy.class);
				if (from.equalsIgnoreCase("vacation")) {
					intent.putExtra("vacationDetail", detail);
					intent.putExtra("policyBean", policyBean);
					intent.putExtra("orderFillBean", orderFillBean);
					intent.putExtra("childPolicyId", childPolicyId);
				}else if (from.equalsIgnoreCase("helicopter")) {
					intent.putExtra("prodId", prodId);
					intent.putExtra("helicopterBean", stage);
					intent.putExtra("orderFillBean", orderFillBean);
				}
				startActivity(intent);
			}
		}
	}
	/**
	 * 儿童订购提示
	 * @param view
	 */
	@OnClick(R.id.iv_holi_order_fill_child_reminder)
	private void showChildReminder(View view) {
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.holiday_order_fill_confirm_dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setTitle("儿童预订须知");
		dialog.findViewById(R.id.dialog_confirm_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * 儿童数--
	 * @param v
	 */
	@OnClick(R.id.minuschd)
	private void minuschd(View v) {
		// Decrements only from a positive count, so the child count never goes below zero.
		if (orderFillBean.getChdsize() != 0) {
			orderFillBean.setChdsize(orderFillBean.getChdsize() - 1);
			chdSizeTv.setText(orderFillBean.getChdsize() + "");
			OrderFillCalculate.calculateTotalPrice(priceDisplayTv, orderFillBean,
					selectedCouponList, true);
		}

	}

	/**
	 * 儿童数++
	 * @param v
	 */
	@OnClick(R.id.pluschd)
	private void pluschd(View v) {
		// Adds one while adults plus children is at most 19, so the party tops out at 20. For
		// example, 16 adults and 3 children (19) can add a child, while 17 and 3 (20) cannot.
		// plusAdt shares the same limit.
		if ((orderFillBean.getAdtsize()+orderFillBean.getChdsize())<=19) {
			orderFillBean.setChdsize(orderFillBean.getChdsize() + 1);
			chdSizeTv.setText(orderFillBean.getChdsize() + "");
		}else {
			return;
		}
		OrderFillCalculate.calculateTotalPrice(priceDisplayTv, orderFillBean,
				selectedCouponList, true);
	}
	
	
	/**
	 * 成人数--
	 *
	 * @param v
	 */
	@OnClick(R.id.minusadt)
	private void minusAdt(View v) {
		// Stops at one adult: pressing minus at 1 changes nothing and skips the recalculation.
		if (orderFillBean.getAdtsize() != 1) {
			orderFillBean.setAdtsize(orderFillBean.getAdtsize() - 1);
			adtSizeTv.setText(orderFillBean.getAdtsize() + "");
			OrderFillCalculate.calculateTotalPrice(priceDisplayTv, orderFillBean,
					selectedCouponList, true);
		}
	}

	/**
	 * 成人数++
	 *
	 * @param v
	 */
	@OnClick(R.id.plusadt)
	private void plusAdt(View v) {
		// Same cap of 20 travellers as pluschd. The early return also skips the total refresh,
		// since nothing changed.
		if ((orderFillBean.getAdtsize()+orderFillBean.getChdsize())<=19) {
			orderFillBean.setAdtsize(orderFillBean.getAdtsize() + 1);
			adtSizeTv.setText(orderFillBean.getAdtsize() + "");
		}else {
			return;
		}
		OrderFillCalculate.calculateTotalPrice(priceDisplayTv, orderFillBean,
				selectedCouponList, true);
	}

	/**
	 * 点击 保险 开关
	 *
	 * @param v
	 */
	@OnClick(R.id.rl_order_insurance_view)
	private void setOrderInsurance(View v) {
		isInsurance = !isInsurance;
	}

	/**
	 * 点击 附加险 开关
	 *
	 * @param v
	 */
	@OnClick(R.id.rl_order_additional_view)
	private void setOrderAdditional(View v) {
	}

	/**
	 * 点击 优惠券 显示 开关
	 *
	 */
	@OnClick(R.id.rl_order_voucher_view)
	private void setOrderVoucher(View v) {
		// dealPay receives the current page data along with the toggled flag, so it can show or
		// hide the coupon list and the more-coupons link.
		isVoucher = !isVoucher;
		OrderFillCalculate.dealPay(activity, orderVoucherIv, isVoucher,
				couponListLl, couponList, selectedCouponList, couponListMoreTv,
				couponPagecount, couponPageno, priceDisplayTv, orderFillBean);
	}

	/**
	 * 点积分 开关
	 *
	 * @param v
	 */
	@OnClick(R.id.rl_order_integral_view)
	private void setOrderIntegral(View v) {
		isIntegral = !isIntegral;
	}

	/**
	 * 点击 现金 开关
	 *
	 * @param v
	 */
	@OnClick(R.id.ll_order_cash_view)
	private void setOrderCash(View v) {
		isCash = !isCash;
		// accountBean stays null until getAccountRemain succeeds; the calculator gets whatever
		// value is present at the time of the click.
		OrderFillCalculate.initCashView(activity, accountBean, orderFillBean,
				orderCashIv, isCash, orderCashFillLl, orderCashUsedEt,
				orderCashShowLl, orderCashUsedTv, orderCashEditBtn,
				orderCashUsedBtn, priceDisplayTv, selectedCouponList);
	}

	/**
	 * 点击 旅游卡 开关
	 *
	 * @param v
	 */
	@OnClick(R.id.rl_order_travel_card_view)
	private void setOrderTravelCard(View v) {
		isCard = !isCard;
		OrderFillCalculate.initTravelCardView1(activity, accountBean,
				orderFillBean, orderCardIv, isCard, orderCardFillLl,
				orderCardUsedEt, orderCardShowLl, orderCardUsedTv,
				orderCardEditBtn, orderCardUsedBtn, priceDisplayTv,
				selectedCouponList, sv);
	}

	/**
	 * 点击价格显示框，弹出价格明细显示框
	 * @param v
	 */
	@OnClick(R.id.rl_holi_order_fill_price_display)
	private void showPriceDetail(View v) {
		showPriceDialog();
	}

	/**
	 * 刷新优惠券显示列表
	 *
	 * @param pageno
	 */
	public void getCouponList(int pageno) {
		// Every parameter must be added before sign, because the signature is computed over the
		// parameters already present.
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("memberInfoid", AppData.memberId);
		// Requests three coupons per page.
		params.addBodyParameter("pagesize", "3");
		params.addBodyParameter("usetype", "0");
		// When the tour base reports issale 0, the next page of the mode's coupon type is
		// requested. Otherwise page 0 of type 100 is requested, whatever pageno was passed.
		if (detail!=null&&detail.getTourBase()!=null&&!TextUtils.isEmpty(detail.getTourBase().getIssale())&&detail.getTourBase().getIssale().equals("0")) {
			params.addBodyParameter("pageno", pageno + 1 + "");
			params.addBodyParameter("type", couponType);	
		}else {
			params.addBodyParameter("pageno", "0");
			params.addBodyParameter("type", "100");
		}
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("https://open.travelapi.example/api/yzy/coupon/list", params);
		http.send(HttpRequest.HttpMethod.POST, "https://open.travelapi.example/api/yzy/coupon/list", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						dismissLoadingLayout();
						LogUtils.e(e.getLocalizedMessage());
					}

					@Override
					public void onStart() {
						showLoadingLayout();
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> data) {
						LogUtils.e(data.result);
						try {
							JSONObject jsObject = new JSONObject(data.result);
							// A response whose result is empty or does not contain 1000 is
							// ignored. The finally block still hides the loading layout, because
							// it also runs on return.
							if (TextUtils.isEmpty(jsObject.optString("result"))
									|| !jsObject.optString("result").contains(
											"1000")) {
								return;
							}
							JSONObject dataObject = jsObject
									.getJSONObject("data");
							if (dataObject != null) {
								List<HolidayOrderCouponBean> beanList = (List<HolidayOrderCouponBean>) JSONUtil
										.jsonStr2Object(
												dataObject.optString("coupons",
														"[]"),
												new TypeToken<List<HolidayOrderCouponBean>>() {
												}.getType());
								String couponCount=dataObject.optString("count","0");
								// Keeps coupons whose type string contains 0 or the mode's coupon
								// type, matched as a substring. Coupons with a null type are
								// dropped.
								List<HolidayOrderCouponBean> tempList = new ArrayList<HolidayOrderCouponBean>() {
								};
								for (HolidayOrderCouponBean bean : beanList) {
									if (bean.getType()!=null&&(bean.getType().contains("0")||bean.getType().contains(couponType))) {
										tempList.add(bean);
									}
								}
								// Page numbers come from the response. A missing field falls back
								// to 0, which makes the next request ask for page 1.
								couponPageno = Integer.parseInt(dataObject
										.optString("pageno", "0"));
								couponPagecount = Integer.parseInt(dataObject
										.optString("pagecount", "0"));
								// Appended rather than replaced, so earlier pages stay in the
								// list.
								couponList.addAll(tempList);
								// Shows the server's count, which is read before the type filter
								// above is applied.
								couponCountTv.setText(couponCount);
								// Redraws the coupon list with the new page data, respecting
								// whether the panel is currently open.
								OrderFillCalculate.dealPay(activity,
										orderVoucherIv, isVoucher, couponListLl,
										couponList, selectedCouponList,
										couponListMoreTv, couponPagecount,
										couponPageno, priceDisplayTv,
										orderFillBean);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							dismissLoadingLayout();
						}

					}

				});
	}

	/**
	 * 获取我的现金、旅游卡余额
	 */
	private void getAccountRemain() {
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("memberId", AppData.memberId);
		// type 3 is sent only when the tour base's product type is 1 or 2. Otherwise the request
		// carries just the member id and the sign.
		if (detail!=null&&detail.getTourBase()!=null&&!TextUtils.isEmpty(detail.getTourBase().getProductType())&&(detail.getTourBase().getProductType().equals("1")||detail.getTourBase().getProductType().equals("2"))) {
			params.addBodyParameter("type","3");
		}
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("https://open.travelapi.example/api/cash/searchPersonalMoney", params);
		http.send(HttpRequest.HttpMethod.POST, "https://open.travelapi.example/api/cash/searchPersonalMoney", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						dismissLoadingLayout();
						LogUtils.e(e.getLocalizedMessage());
					}

					@Override
					public void onStart() {
						showLoadingLayout();
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> data) {
						LogUtils.e(data.result);
						try {
							JSONObject jsObject = new JSONObject(data.result);
							if (TextUtils.isEmpty(jsObject.optString("result"))
									|| !jsObject.optString("result").contains(
											"1000")) {
								return;
							}
							// A missing or empty data field ends handling without touching
							// accountBean.
							if (TextUtils
									.isEmpty(jsObject.optString("data", "")))
								return;
							HolidayOrderAccountBean bean = JSONUtil
									.jsonStr2Object(
											jsObject.optString("data", "{}"),
											HolidayOrderAccountBean.class);
							if (bean != null) {
								accountBean = bean;
								// The travel-card total is stored in the bean as a float, so later
								// card deductions and the price dialog can use it.
								float acountCard = Float
										.parseFloat(accountBean
												.getTotalTravelCardAmount()
												.toString());
								orderFillBean.setCardRemaining(acountCard);
								orderCashAvailableTv.setText(accountBean
										.getTotalCashAccountAmount());
								orderCardAvailableTv.setText(accountBean
										.getTotalTravelCardAmount());
								// Both panels are redrawn with the fresh balances and with their
								// current open or closed flags.
								OrderFillCalculate.initTravelCardView1(activity,
										accountBean, orderFillBean,
										orderCardIv, isCard, orderCardFillLl,
										orderCardUsedEt, orderCardShowLl,
										orderCardUsedTv, orderCardEditBtn,
										orderCardUsedBtn, priceDisplayTv,
										selectedCouponList, sv);// 旅游卡
								OrderFillCalculate.initCashView(activity, accountBean,
										orderFillBean, orderCashIv, isCash,
										orderCashFillLl, orderCashUsedEt,
										orderCashShowLl, orderCashUsedTv,
										orderCashEditBtn, orderCashUsedBtn,
										priceDisplayTv,
										selectedCouponList);//现金
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							dismissLoadingLayout();
						}

					}

				});
	}

	/**
	 * 显示价格明细弹框
	 */
	private void showPriceDialog() {
		final Dialog dialog = new Dialog(activity);
		View dialogView = getLayoutInflater().inflate(
				R.layout.holiday_contacts_dialog, null);
		dialog.setTitle("价格明细");
		dialog.setContentView(dialogView);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		TextView adultCountTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_adult_count);
		TextView childCountTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_child_count);
		LinearLayout childLl=(LinearLayout) dialogView.findViewById(R.id.tv_holi_order_fill_price_detail_child);
		TextView adultPriceTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_adult_total);
		TextView childPriceTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_child_total);
		TextView couponTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_coupon);
		TextView cashTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_cash);
		LinearLayout cardRemainingLl=(LinearLayout) dialogView.findViewById(R.id.ll_holi_order_fill_price_detail_card_remaining);
		TextView cardRemainingTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_card_remaining);
		LinearLayout couponUsedLl=(LinearLayout) dialogView.findViewById(R.id.ll_holi_order_fill_price_detail_coupon_used);
		TextView couponUsedTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_coupon_used);
		// Counts and unit prices come from the bean, and each line prints unit price times count.
		// For example, 1299 for 2 adults prints ￥1299.00/人*2=￥2598.00.
		int adtSize = orderFillBean.getAdtsize();
		int chdSize = orderFillBean.getChdsize();
		float adultPrice = orderFillBean.getAdultPrice();
		float childPrice = orderFillBean.getChildPrice();
		adultCountTv.setText(adtSize + "");
		childCountTv.setText(chdSize + "");
		
		// The child row appears only when at least one child is booked.
		if (chdSize>0) {
			childLl.setVisibility(View.VISIBLE);
		}else {
			childLl.setVisibility(View.GONE);
		}
		
		// The remaining-card row appears only after some travel-card amount has been used.
		if (orderFillBean.getCardUsed()>0) {
			cardRemainingLl.setVisibility(View.VISIBLE);
		}else {
			cardRemainingLl.setVisibility(View.GONE);
		}
		
		// The used-coupon row depends on the bean's own used-coupon list. That list is separate
		// from selectedCouponList, which feeds the coupon line below.
		if (OrderFillCalculate.getSelectedCouponPrice(orderFillBean.getCouponUsedList())>0) {
			couponUsedLl.setVisibility(View.VISIBLE);
		}else {
			couponUsedLl.setVisibility(View.GONE);
		}
		adultPriceTv.setText(String.format("￥%s/人*%d=￥%s",
				decimalformat.format(adultPrice), adtSize,
				decimalformat.format((adtSize * adultPrice))));
		childPriceTv.setText(String.format("￥%s/人*%d=￥%s",
				decimalformat.format(childPrice), chdSize,
				decimalformat.format((chdSize * childPrice))));
		couponTv.setText("-￥"
				+ decimalformat.format(OrderFillCalculate
						.getSelectedCouponPrice(selectedCouponList)));
		cashTv.setText("-￥"
				+ decimalformat.format(orderFillBean.getCashUsed()));
		couponUsedTv.setText("-￥"
				+ decimalformat.format(OrderFillCalculate
						.getSelectedCouponPrice(orderFillBean.getCouponUsedList())));
		cardRemainingTv.setText("￥"
				+ decimalformat.format(orderFillBean.getCardRemaining()));
		dialog.findViewById(R.id.dialog_confirm_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
	@Override
	protected void onResume() {
		// Balances are fetched again every time the screen resumes, for example after returning
		// from the passenger list. On first launch this runs in addition to the request made from
		// initData.
		getAccountRemain();
		super.onResume();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the getIntent calls below return the new extras instead of those that
		// started the activity.
		setIntent(intent);
		// A new intent starts from a fresh bean, so traveller counts, prices and amounts used go
		// back to their defaults; no date is chosen and the coupons are loaded again from the first
		// page. from and couponType are picked by the same tests as in onCreate.
		orderFillBean=new OrderFillDataTransferBean(0);
		chdSizeTv.setText(orderFillBean.getChdsize() + "");
		canClick = false;
		selectPassengerContactTv.setTextColor(getResources().getColor(R.color.gray));
		childPolicyId = "";
		couponList.clear();
		selectedCouponList.clear();
		couponPageno = 0;
		detail = (VacationDetail) getIntent().getSerializableExtra("detail");
        ArrayList<GroupStage> groupStageList = getIntent()
				.getParcelableArrayListExtra("groupStageList");
        // Unlike onCreate, no policy is pre-selected here. The prices and the child counter's
        // visibility wait for a date click.
        if (groupStageList != null && groupStageList.size() > 0) {
			from = "helicopter";
			couponType = "6";
			prodId = getIntent().getStringExtra("prodId");
			initCalendar(toArray(groupStageList));
		}else if (detail != null && detail.tourPolicy != null
				&& detail.tourPolicy.length > 0) {
			from = "vacation";
			couponType = "5";
			initCalendar(detail.tourPolicy);
		} else {
			initCalendar(null);
		}
        // Resets the adult count label from the new bean, then fetches coupons from page 1 and the
        // balances again.
        initData();
	}
}
