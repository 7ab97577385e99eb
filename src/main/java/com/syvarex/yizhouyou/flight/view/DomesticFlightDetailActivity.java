/*
 * Builds the domestic flight order form. It reads the chosen outbound flight and cabin (plus a
 * return leg for a round trip) from the launching Intent, and collects passengers, a contact,
 * insurance, delivery, coupons, cash and travel-card amounts and an optional scenic ticket
 * package. Every change funnels into calculatePriceAndDisplay, which rebuilds the shared total
 * fields from the current lists and flags. Background requests fill insurance products, the
 * first-order reduction, coupon pages and balances as they return. Booking goes from btnBook
 * validation through judgePolicyEffect and addOrder to sumitOrder, which posts signed form fields
 * and opens the confirmation screen.
 */
package com.syvarex.yizhouyou.flight.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.SystemUtils;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.JSONUtil;
import com.syvarex.yizhouyou.flight.bean.AddOrderRequest;
import com.syvarex.yizhouyou.flight.bean.AddOrderResponse;
import com.syvarex.yizhouyou.flight.bean.AirportBean;
import com.syvarex.yizhouyou.flight.bean.CabinInfo;
import com.syvarex.yizhouyou.flight.bean.CommonContactInfo;
import com.syvarex.yizhouyou.flight.bean.DeliveryInfo;
import com.syvarex.yizhouyou.flight.bean.FlightInfo;
import com.syvarex.yizhouyou.flight.bean.FlightSegmentInfo;
import com.syvarex.yizhouyou.flight.bean.FlightSenic;
import com.syvarex.yizhouyou.flight.bean.InsureBean;
import com.syvarex.yizhouyou.flight.bean.OrderInfo;
import com.syvarex.yizhouyou.flight.bean.PassengerInfo;
import com.syvarex.yizhouyou.flight.bean.PolicyQueryRequest;
import com.syvarex.yizhouyou.flight.bean.RedPacketOrderListBean;
import com.syvarex.yizhouyou.flight.util.JsonUtils;
import com.syvarex.yizhouyou.flight.util.SoapUtils;
import com.syvarex.yizhouyou.flight.util.XmlUtils;
import com.syvarex.yizhouyou.member.util.MemberState;
import com.syvarex.yizhouyou.member.view.AddCommonContactActivity;
import com.syvarex.yizhouyou.member.view.CommonContactorListActivity;
import com.syvarex.yizhouyou.member.view.FlightAddPassengerActivity;
import com.syvarex.yizhouyou.member.view.FlightPassengerListActivity;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderAccountBean;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderCouponBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the fixed buttons and its own checked-change listener
 * for the delivery checkbox. Widgets created at runtime get anonymous listeners instead. The
 * layout comes from the annotation, and the fields below are only filled by ViewUtils.inject in
 * onCreate, so none may be touched before that call.
 */
@ContentView(R.layout.schedule_domestic_flight_detail_layout)
public class DomesticFlightDetailActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Request codes passed to startActivityForResult. onActivityResult tells the results apart by
	 * these values, so each must stay distinct. EDIT_PASSENGER comes from a passenger row click,
	 * and REQ_ADD_DELIVERY from both delivery entry points.
	 */
	private static final int ADD_PASSENGER = 1000, ADD_CONTACT = 1001,
			EDIT_PASSENGER = 1002, REQ_USE_COUPON = 1003,
			REQ_ADD_DELIVERY = 1004,REQ_VIEW_FIRST_ORDER_PREFERENTIAL = 1005;

	@ViewInject(R.id.ivPassengerLine) private ImageView ivPassengerLine;
	@ViewInject(R.id.llFlight) private LinearLayout llFlight;
	@ViewInject(R.id.llPassengerDetail) private LinearLayout llPassengerDetail;
	@ViewInject(R.id.llContactDetail) private LinearLayout llContactDetail;
	@ViewInject(R.id.llInsureDetail) private LinearLayout llInsuranceDetail;
	@ViewInject(R.id.btnAddPassenger) private ImageButton btnAddPassenger;
	@ViewInject(R.id.btnAddContact) private ImageButton btnAddContact;
	@ViewInject(R.id.btnDeleteContact) private ImageButton btnDeleteContact;
	@ViewInject(R.id.tvContactName) private TextView tvContactName;
	@ViewInject(R.id.tvContactPhone) private TextView tvContactPhone;
	@ViewInject(R.id.tvContactEmail) private TextView tvContactEmail;
	@ViewInject(R.id.tvContactEmailTitle) private TextView tvContactEmailTitle;
	@ViewInject(R.id.tvBackPriceStr) private TextView tvBackPriceStr;	 
	@ViewInject(R.id.tvInsurancePrice) private TextView tvInsurancePrice;
	@ViewInject(R.id.tvCardPrice) private TextView tvCardPrice;
	@ViewInject(R.id.tvCashPrice) private TextView tvCashPrice;
	@ViewInject(R.id.tvTax) private TextView tvTax;
	@ViewInject(R.id.tvPrice) private TextView tvPrice;
	@ViewInject(R.id.tvTotalPrice) private TextView tvTotalPrice;
	@ViewInject(R.id.tvSubAmountPrice) private TextView tvSubAmountPrice;
	@ViewInject(R.id.tvDeliveryPrice) private TextView tvDeliveryPrice;
	@ViewInject(R.id.tvRedPocketPrice) private TextView tvRedPocketPrice;
	@ViewInject(R.id.tvCouponPrice) private TextView tvCouponPrice;
	@ViewInject(R.id.tvDeliveryAddress) private TextView tvDeliveryAddress;
	@ViewInject(R.id.tvDeliveryPeopleName)private TextView tvDeliveryPeopleName;
	@ViewInject(R.id.tvDeliveryPhone)private TextView tvDeliveryPhone;
	@ViewInject(R.id.tvDeliveryZipCode) private TextView tvDeliveryZipCode;
	@ViewInject(R.id.btnBook) private Button btnBook;
	/**
	 * Views for the first-order reduction banner and price line. checkOrderSubtracting shows them,
	 * and a successful booking that used the reduction hides them again.
	 */
	@ViewInject(R.id.ivFirstOrderPreferentialLine) private ImageView  ivFirstOrderPreferentialLine;
	@ViewInject(R.id.rlFirstOrderPreferential) private RelativeLayout rlFirstOrderPreferential;
	@ViewInject(R.id.rlFirstOrderPreferential2) private RelativeLayout rlFirstOrderPreferential2;
    @ViewInject(R.id.tvDismissFirstOrderPreferential) private TextView tvDismissFirstOrderPreferential;
	@ViewInject(R.id.tvFirstOrderPreferential) private TextView tvFirstOrderPreferential;
	@ViewInject(R.id.llInsurance) private LinearLayout llInsurance;
	@ViewInject(R.id.ivInsuranceLine) private ImageView ivInsuranceLine;
	@ViewInject(R.id.llPriceDetail) private LinearLayout llPriceDetail;
	@ViewInject(R.id.llCashPrice) private LinearLayout llCashPrice;
	@ViewInject(R.id.ivCashLine) private ImageView ivCashLine;
	@ViewInject(R.id.llInsurancePrice) private LinearLayout llInsurancePrice;
	@ViewInject(R.id.llCardPrice) private LinearLayout llCardPrice;
	@ViewInject(R.id.llCouponPrice) private LinearLayout llCouponPrice;
	@ViewInject(R.id.ivCouponLine) private ImageView ivCouponLine;
	@ViewInject(R.id.llRedPocketPrice) private LinearLayout llRedPocketPrice;	
	@ViewInject(R.id.ivRedPocketLine) private ImageView ivRedPocketLine;
	@ViewInject(R.id.llDeliveryPrice) private LinearLayout llDeliveryPrice;
	@ViewInject(R.id.llSubAmountPrice) private LinearLayout llSubAmountPrice;
	
	@ViewInject(R.id.btnSelectDelivery) private ImageButton btnSelectDelivery;
	@ViewInject(R.id.btnUpPriceDetail) private ImageButton btnUpPriceDetail;
	@ViewInject(R.id.btnDownPriceDetail) private ImageButton btnDownPriceDetail;
	@ViewInject(R.id.llReimbursementDetail) private LinearLayout llReimbursementDetail;
	@ViewInject(R.id.ivDeliveryLine) private ImageView ivDeliveryLine;
	@ViewInject(R.id.ivSubAmountLine) private ImageView ivSubAmountLine;
	@ViewInject(R.id.rlAviationAccidentInsurance)private RelativeLayout rlAviationAccidentInsurance;
	@ViewInject(R.id.tvAviationAccidentInsuranceDetail) private TextView tvAviationAccidentInsuranceDetail;
	@ViewInject(R.id.cbAviationAccidentInsurance) private CheckBox cbAviationAccidentInsurance;
	@ViewInject(R.id.cbReimbursement) private CheckBox cbReimbursement;
	@ViewInject(R.id.cb_terms) private CheckBox termsCb;
	@ViewInject(R.id.tv_terms) private TextView termsTv;
	@ViewInject(R.id.tvSubAmountStr) private TextView tvSubAmountStr;
	
	/** 套餐相关 */
	@ViewInject(R.id.tvSenicPriveMain) private TextView SenicPriveMaintx;
	/**
	 * Views of the optional scenic ticket package. The whole block is hidden when no FlightSenic
	 * was passed in.
	 */
	@ViewInject(R.id.llSenic) private LinearLayout senicLL;
	@ViewInject(R.id.llSenicPriceMain) private LinearLayout senicPriceMainll;
	@ViewInject(R.id.cbSenic) private ImageView senicImg;
	@ViewInject(R.id.rlSenic) private RelativeLayout senicRl;
	@ViewInject(R.id.llMainSenic) private LinearLayout senicMainll;
	@ViewInject(R.id.txNameSenic) private TextView senicNameTx;
	@ViewInject(R.id.txPriceSenic) private TextView senicPriceTx;

	/** 旅游卡 优惠券 现金 */
	@ViewInject(R.id.iv_order_travel_card)
	private ImageView orderCardIv;
	@ViewInject(R.id.ll_holi_order_card_fill)
	private LinearLayout orderCardFillLl;
	@ViewInject(R.id.Ll_holi_order_card_fill_show)
	private LinearLayout orderCardShowLl;
	@ViewInject(R.id.tv_holi_order_travel_card_available)
	private TextView orderCardAvailableTv;
	@ViewInject(R.id.tv_holi_order_fill_card_use)
	private TextView orderCardUsedTv;
	@ViewInject(R.id.et_holi_order_fill_card_use)
	private EditText orderCardUsedEt;
	@ViewInject(R.id.btn_holi_order_fill_card_edit)
	private Button orderCardEditBtn;
	@ViewInject(R.id.btn_holi_order_fill_card_use)
	private Button orderCardUsedBtn;

	@ViewInject(R.id.ll_order_coupon_list)
	private LinearLayout couponListLl;
	@ViewInject(R.id.tv_holi_order_coupon_count)
	private TextView couponCountTv;
	@ViewInject(R.id.ll_order_coupon_list_more)
	private TextView couponListMoreTv;
	
	@ViewInject(R.id.iv_order_cash)
	private ImageView orderCashIv;
	@ViewInject(R.id.rl_holi_order_cash_fill_show)
	private LinearLayout orderCashShowLl;
	@ViewInject(R.id.ll_holi_order_cash_fill)
	private LinearLayout orderCashFillLl;
	@ViewInject(R.id.tv_holi_order_cash_available)
	private TextView orderCashAvailableTv;
	@ViewInject(R.id.tv_holi_order_fill_cash_use)
	private TextView orderCashUsedTv;
	@ViewInject(R.id.et_holi_order_fill_cash_use)
	private EditText orderCashUsedEt;
	@ViewInject(R.id.btn_holi_order_fill_cash_edit)
	private Button orderCashEditBtn;
	@ViewInject(R.id.btn_holi_order_fill_cash_use)
	private Button orderCashUsedBtn;
	/**
	 * "Y" when the server reported a first-order reduction for a logged-in member, otherwise "N".
	 * subAmount holds the reduction as text. The price calculation subtracts it only while this is
	 * "Y" and no type "1" coupon is selected. A successful booking resets both to "N" and "0".
	 */
	public String isSubtracting = "N";
	public String subAmount; 
	
	@ViewInject(R.id.iv_order_voucher)
	private ImageView orderVoucherIv;
	@ViewInject(R.id.rl_order_voucher_view)
	private RelativeLayout couponRl;
	@ViewInject(R.id.iv_order_additional)
	private ImageView orderAdditionalIv;
	@ViewInject(R.id.iv_order_integral)
	private ImageView orderIntegralIv;
	@ViewInject(R.id.rl_holi_order_fill_price_display)
	private RelativeLayout priceDisplayRl;
	/**
	 * Switch states for the coupon, cash and travel-card sections. Each click handler flips its
	 * flag, and the matching init...View method reads it to show or clear that payment source.
	 */
	private boolean isVoucher = false, isCash = false, isTravelCard = false;
	/**
	 * Formats cash and travel-card amounts with two decimals, so 30.5 is shown as 30.50.
	 */
	DecimalFormat decimalformat = new DecimalFormat("0.00");
	HolidayOrderAccountBean accountBean;
	/**
	 * Every coupon fetched so far across pages. getCouponList appends to it and onResume clears
	 * it. Each bean's isSelected flag is the lasting record of the user's choice. The trailing
	 * braces make the list an anonymous subclass of ArrayList.
	 */
	List<HolidayOrderCouponBean> couponList = new ArrayList<HolidayOrderCouponBean>() {
	};
	/**
	 * Derived from couponList by calculateSelectedCouponList, which rebuilds it from the
	 * isSelected flags. The price calculation and the order submission both read it.
	 */
	List<HolidayOrderCouponBean> selectedCouponList = new ArrayList<HolidayOrderCouponBean>() {
	};
	
	/**
	 * Fixed per-person figures used only by showPriceDialog, together with adtsize and chdsize.
	 * Flight fares come from the cabin instead.
	 */
	private int adultPrice = 200, childPrice = 100;
	private Float totalDisplay = 0.0f;
	/**
	 * cashUsed and cardUsed are the amounts the user confirmed against the account balances.
	 * calculatePriceAndDisplay subtracts both, and addOrder sends each one only when it is
	 * positive.
	 */
	private float totalPrice = 0.0f, cashUsed = 0.0f, cardUsed = 0.0f;
	/**
	 * pageno and pagecount track coupon paging. getCouponList sends pageno and overwrites both
	 * from the response. The "more" row is shown while pageno is below pagecount.
	 */
	private int chdsize = 0, adtsize = 0, pageno = 1, pagecount = 0;
	
	private int type; /** type传1，是优惠券；如果传2，是产品 */
	private String couponType,couponCode;
	private String pid;
	private String selectType;

	/**
	 * Holds "OW" or "RT" and is overwritten in init from the Intent. Every branch that handles a
	 * return leg tests it with equals.
	 */
	private String tripType = "OW";
	private String classType = "ECONOMY";
	private boolean isSelectDelivery = false;// 是否需要配送
	private boolean isSelectInsurance = false;// 是否需要保险
	/**
	 * Flipped by domesticGetPolicy so that, for a round trip, successive successful policy checks
	 * alternate between the return-leg path and direct submission.
	 */
	private boolean isFirst = true;
	/**
	 * Built by judgePolicyEffect for the leg being checked; domesticGetPolicy reads its fields.
	 */
	private PolicyQueryRequest pqReq;
	private FlightInfo flightInfo,returnFlightInfo;
	private FlightSenic flightSenic;
	/**
	 * Indexes into the outbound and return flights' listCabins, taken from the Intent with a
	 * default of 0.
	 */
	private int cabinPosition,returnCabinPosition;
	private CabinInfo cabinInfo,returnCabinInfo;
	private String departDate;
	private String returnDate;
	private AirportBean departAirportBean, arrivalAirportBean;

	private CommonContactInfo contactInfo;
	private DeliveryInfo deliveryInfo;
	private int deliveryPrice = 0;// 邮寄费用
	private int insurancePrice1 = 0;// 保险总费用
	private int totalPrice1 = 0;// 总费用（含税）
	private int totalTicketPrice1 = 0;// 总票价费用（不含税）
	private int totalTax1 = 0;// 总税费
	private int totalBackPrice1 = 0;// 总返点
	/**
	 * Set once a booking has consumed the first-order reduction. Both back paths then finish with
	 * RESULT_OK.
	 */
	private boolean isDismissSubtracting = false;

	/**
	 * Per-person integer amounts for each leg and passenger type. init fills the taxes and back
	 * prices once. Base fares are recomputed on every price calculation, because the scenic
	 * package changes them. Each total is always fare plus tax, for example 500 + 100 = 600.
	 */
	private int goAdtPrice, goChdPrice, returnAdtPrice, returnChdPrice,
			goAdtTax, goChdTax, returnAdtTax, returnChdTax, goAdtTotalPrice,
			goChdTotalPrice, returnAdtTotalPrice, returnChdTotalPrice,
			goAdtBackPrice, returnAdtBackPrice;
	private int coucont = 0;//去掉重复的 代金券   每个订单优惠券只能使用一个 
	private int redcoucont = 0;//去掉重复的 红包券   每个订单只能使用3个

	/**
	 * Passengers on the order, at most four. A member's selection replaces the whole list, a guest
	 * add appends one entry, and a row delete removes by index.
	 */
	private ArrayList<PassengerInfo> passengerInfos = new ArrayList<PassengerInfo>();

	private AddOrderRequest aoReq;
	private AddOrderResponse aoResp;
	private ArrayList<View> airTravelerViews = new ArrayList<View>();
	/**
	 * Attached to the order request only when at least one coupon or red packet counts as
	 * selected.
	 */
	private ArrayList<RedPacketOrderListBean> redPacketOrderListBeansSelected = new ArrayList<RedPacketOrderListBean>();	

	/**
	 * Recounted from passengerInfos on every price calculation. btnBook relies on adultCount being
	 * current when it demands at least one adult.
	 */
	private int adultCount = 0, childCount = 0;

	/**
	 * insureBeanList holds every product returned by getInsureList. selectedInsureBeanList holds
	 * those whose checkbox is ticked.
	 */
	List<InsureBean> insureBeanList = new ArrayList<InsureBean>();
	List<InsureBean> selectedInsureBeanList = new ArrayList<InsureBean>();
	
	
	private int redPocketSelectCount = 0;
	int selectedInsureTotal = 0; // 已选保险总和
	private int senicPrice = 0;   //旅游套餐的价格
	private boolean senicIsOpen = false;//是否购买默认 没有购买

	/**
	 * The order of calls matters. inject binds the views, then init reads the Intent and parses
	 * the base fares, then two requests start in the background. The first price pass runs with no
	 * passengers, so it shows 0.0 until data arrives.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The title-bar back button reports RESULT_OK only after a booking used the first-order
		// reduction, matching onKeyDown.
		initGoBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isDismissSubtracting){
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		this.setTitle(R.string.schedule_fill_order);
		init();
		checkOrderSubtracting();
		getInsureList();
		calculatePriceAndDisplay(selectedInsureBeanList, passengerInfos,
				selectedCouponList);
	}

	/**
	 * Runs on first start and again whenever the user returns from a child screen. The coupon
	 * selection and list are dropped and refetched for the current pageno, and account balances
	 * are reloaded, so the cash and card sections are redrawn against fresh balances.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		selectedCouponList.clear();
		if (selectedCouponList.size() == 0) {
			llCouponPrice.setVisibility(View.GONE);
		}
		couponList.clear();
		getCouponList();
		getAccountRemain();
	}
	
	/**
	 * Reads the booking context from the Intent and converts fare strings with Integer.parseInt,
	 * so they must be whole numbers or init throws. Outbound totals are computed before
	 * initFlightView because that view prints goAdtTotalPrice and goChdTotalPrice. The return leg
	 * follows the same order.
	 */
	private void init() {
		Intent gIntent = getIntent();
		flightInfo = (FlightInfo) gIntent.getSerializableExtra("flightInfo");
		flightSenic = (FlightSenic) gIntent.getSerializableExtra("flightSenic");
		returnFlightInfo = (FlightInfo) gIntent.getSerializableExtra("returnFlightInfo");
		tripType = gIntent.getStringExtra("tripType");
		classType = gIntent.getStringExtra("classType");
		cabinPosition = gIntent.getIntExtra("cabinPosition", 0);
		returnCabinPosition = gIntent.getIntExtra("returnCabinPosition", 0);
		cabinInfo = flightInfo.listCabins.get(cabinPosition);

		departDate = gIntent.getStringExtra("departDate");
		returnDate = gIntent.getStringExtra("returnDate");
		departAirportBean = (AirportBean) gIntent.getSerializableExtra("departAirportBean");
		arrivalAirportBean = (AirportBean) gIntent.getSerializableExtra("arrivalAirportBean");

		goAdtPrice = Integer.parseInt(cabinInfo.getFinalPrice()); 
		// An adult's tax is fuel tax plus airport tax. The child tax further down is fuel tax
		// only, so 50 + 50 gives 100 for an adult against 50 for a child.
		goAdtTax = Integer.parseInt(flightInfo.getFueltax()) + Integer.parseInt(flightInfo.getAirporttax());		
		goAdtTotalPrice = goAdtPrice + goAdtTax;
		// A missing back price leaves goAdtBackPrice at its default 0, so the rebate total counts
		// only cabins that carry one.
		if(!TextUtils.isEmpty(cabinInfo.getBackPrice())){
			goAdtBackPrice = Integer.parseInt(cabinInfo.getBackPrice());
		}
		goChdPrice = Integer.parseInt(cabinInfo.getChildprice());
		goChdTax = Integer.parseInt(flightInfo.getChildFueltax());
		goChdTotalPrice = goChdPrice + goChdTax;
		tvContactEmailTitle.setVisibility(View.GONE);
		tvContactEmail.setVisibility(View.GONE);
		couponRl.setVisibility(View.VISIBLE);
		termsCb = (CheckBox) findViewById(R.id.cb_terms);
		termsTv = (TextView) findViewById(R.id.tv_terms);
		String terms1 = getString(R.string.pass_terms1);
		String terms2 = getString(R.string.pass_terms2);
		String terms3 = "及";
		String terms4 = getString(R.string.pass_terms3);
		// The terms text is four pieces joined, and the spans cover only the second and fourth.
		// With piece lengths 5, 4, 1 and 6, the clickable blue ranges are [5, 9) and [10, 16).
		final SpannableString ss = new SpannableString(terms1 + terms2+ terms3 + terms4);
		ss.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View arg0) {

			}
		}, terms1.length(), terms1.length() + terms2.length(),
		Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View arg0) { 
			}
		}, terms1.length() + terms2.length() + terms3.length(),
		terms1.length() + terms2.length() + terms3.length()
		+ terms4.length(),
		Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
				terms1.length(), terms1.length() + terms2.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
				terms1.length() + terms2.length() + terms3.length(),
				terms1.length() + terms2.length() + terms3.length()
						+ terms4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		termsTv.setText(ss);
		// LinkMovementMethod is what routes taps to the ClickableSpan objects. Without it the
		// spans are drawn but never receive clicks.
		termsTv.setMovementMethod(LinkMovementMethod.getInstance());
		initFlightView(flightInfo, cabinInfo, false);
		// Only a round trip reads returnFlightInfo and returnCabinInfo. For one-way trips the
		// return fields stay 0 and add nothing to the totals.
		if (tripType.equals("RT")) {
			returnCabinInfo = returnFlightInfo.listCabins.get(returnCabinPosition);

			returnAdtPrice = Integer.parseInt(returnCabinInfo.getFinalPrice());
			returnAdtTax = Integer.parseInt(returnFlightInfo.getFueltax()) + Integer.parseInt(returnFlightInfo.getAirporttax());
			returnAdtTotalPrice = returnAdtPrice + returnAdtTax;
			if(!TextUtils.isEmpty(returnCabinInfo.getBackPrice())){
				returnAdtBackPrice = Integer.parseInt(returnCabinInfo.getBackPrice());
			}
			returnChdPrice = Integer.parseInt(returnCabinInfo.getChildprice());
			returnChdTax = Integer.parseInt(returnFlightInfo.getChildFueltax());
			returnChdTotalPrice = returnChdPrice + returnChdTax;			
			initFlightView(returnFlightInfo, returnCabinInfo, true);
		}

		rlFirstOrderPreferential.setOnClickListener(this);
		tvDismissFirstOrderPreferential.setOnClickListener(this);
		btnBook.setOnClickListener(this);
		btnAddPassenger.setOnClickListener(this);
		btnAddContact.setOnClickListener(this);
		btnDeleteContact.setOnClickListener(this);
		rlAviationAccidentInsurance.setOnClickListener(this);
		btnSelectDelivery.setOnClickListener(this);
		llReimbursementDetail.setOnClickListener(this);
		btnUpPriceDetail.setOnClickListener(this);
		btnDownPriceDetail.setOnClickListener(this);
		cbAviationAccidentInsurance.setOnCheckedChangeListener(this);
		cbReimbursement.setOnCheckedChangeListener(this);
		// The package section appears only when the caller passed a FlightSenic. Its header
		// toggles the detail block. Its switch needs at least one passenger, because the package
		// price is per person.
		if(flightSenic != null){
			senicMainll.setVisibility(View.VISIBLE);
			senicRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(senicLL.getVisibility() == View.VISIBLE){
						senicLL.setVisibility(View.GONE);
					}else{
						senicLL.setVisibility(View.VISIBLE);
					}
				}
			});
			senicNameTx.setText("购买" + flightSenic.scenicName + "门票");
			senicPriceTx.setText("￥" + flightSenic.ticketPrice +"/人");

			senicImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(passengerInfos.size() == 0){
						toast("请先选择乘机人");
					}else{
						// Flipping senicIsOpen alone changes nothing visible.
						// calculatePriceAndDisplay calls initSenicPrice, which sets the switch
						// image and senicPrice from the flag.
						senicIsOpen = !senicIsOpen;
						// 重新计算价格明细
						calculatePriceAndDisplay(selectedInsureBeanList, passengerInfos,
								selectedCouponList);
					}
				}
			});			
		}else{
			senicMainll.setVisibility(View.GONE);
		}

	}	

	/**
	 * Click handlers bound by the xUtils OnClick annotation. Each flips one payment-source flag
	 * and lets the matching view method apply it.
	 */
	@OnClick(R.id.iv_order_voucher)
	private void setOrderVoucher(View view) {
		isVoucher = !isVoucher;
		initCouponListView();
	}

	@OnClick(R.id.iv_order_cash)
	private void setOrderCash(View view) {
		isCash = !isCash;
		initCashView();
	}

	@OnClick(R.id.iv_order_travel_card)
	private void setOrderTravelCard(View view) {
		isTravelCard = !isTravelCard;
		initTravelCardView();
	}

	/**
	 * Only the delivery checkbox is handled here. The fixed 15 delivery fee is added or removed
	 * only when a delivery address already exists. Without one, ticking just reveals the address
	 * row, and the fee is added later in onActivityResult.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cbReimbursement:
			isSelectDelivery = isChecked;
			if (isChecked) {
				llReimbursementDetail.setVisibility(View.VISIBLE);
				if (deliveryInfo != null) {
					deliveryPrice = 15;
					// If the price panel is closed, the expand button is shown so the new delivery
					// line can be reached.
					if(!llPriceDetail.isShown()){
						btnUpPriceDetail.setVisibility(View.VISIBLE);
					}
					llDeliveryPrice.setVisibility(View.VISIBLE);
				}
			} else {
				llReimbursementDetail.setVisibility(View.GONE);
				if (deliveryInfo != null) {
					deliveryPrice = 0;
					llDeliveryPrice.setVisibility(View.GONE);
				}
			}
			calculatePriceAndDisplay(selectedInsureBeanList, passengerInfos,
					selectedCouponList);
			break;
		}
	}

	/**
	 * Dispatches the fixed buttons. Passenger, contact and delivery entries open different screens
	 * depending on login state. Every result comes back through onActivityResult with the request
	 * code given here.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rlFirstOrderPreferential:
			Intent intent1 = new Intent(this,FirstOrderPreferentialActivity.class);
			startActivityForResult(intent1, REQ_VIEW_FIRST_ORDER_PREFERENTIAL);
			break;
        case R.id.tvDismissFirstOrderPreferential:
        	rlFirstOrderPreferential.setVisibility(View.GONE);
			break;		
		case R.id.btnAddPassenger:
			// The cap is checked before any screen opens, so a fifth passenger is refused with a
			// message.
			if (passengerInfos.size() == 4) {
				toast("每张订单最多只能添加4名乘客，如有更多乘客请您在另一张订单中添加");
				return;
			}

			// A member picks from saved passengers and the current list is passed along, so the
			// result replaces passengerInfos. A guest fills in one new passenger, which is
			// appended.
			if (memberState.isLogin(this)) {
				intent = new Intent(this, FlightPassengerListActivity.class);
				intent.putExtra("SourceN", "Domestic"); 
				intent.putExtra("passengerInfosSelected", passengerInfos);
			} else {
				intent = new Intent(this, FlightAddPassengerActivity.class);
				intent.putExtra("SourceN", "Domestic");
				intent.putExtra("type","");
			}
			startActivityForResult(intent, ADD_PASSENGER);
			break;
		case R.id.btnAddContact:
			if (memberState.isLogin(this)) {
				intent = new Intent(this, CommonContactorListActivity.class);
				intent.putExtra("commonContactInfo", contactInfo);
				intent.putExtra("isMember_Source", false);
				intent.putExtra("source", "flightTicket");
			} else {
				intent = new Intent(this, AddCommonContactActivity.class);
			}
			intent.putExtra("isInter", false);
			intent.putExtra("from", "book");
			startActivityForResult(intent, ADD_CONTACT);
			break;
		// After confirmation this only clears contactInfo and hides its row. btnBook will then ask
		// for a contact again.
		case R.id.btnDeleteContact:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(this.getString(R.string.warn));
			builder.setMessage(this
					.getString(R.string.schedule_delete_contact_warn));
			builder.setPositiveButton(this.getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							llContactDetail.setVisibility(View.GONE);
							contactInfo = null;
						}
					});
			builder.setNegativeButton(this.getString(R.string.cancel), null);
			builder.create().show();
			break;
		// With no delivery address yet, only a member gets the selector. A guest without an
		// address opens nothing, because intent stays null. An existing address opens the edit
		// screen with that address.
		case R.id.llReimbursementDetail:
			if (deliveryInfo == null) {
				if (memberState.isLogin(this)) {
					intent = new Intent(this, DeliverySelectorActivity.class);
				}
			} else {
				intent = new Intent(this, AddDeliveryActivity.class);
				intent.putExtra("deliveryInfo", deliveryInfo);
			}
			if (intent != null) {
				startActivityForResult(intent, REQ_ADD_DELIVERY);
			}
			break;
		case R.id.btnSelectDelivery:
			if (memberState.isLogin(this)) {
				intent = new Intent(this, DeliverySelectorActivity.class);
				intent.putExtra("deliveryInfo", deliveryInfo);
			}
			if (intent != null) {
				startActivityForResult(intent, REQ_ADD_DELIVERY);
			}
			break;
			
		case R.id.btnUpPriceDetail:
			llPriceDetail.setVisibility(View.VISIBLE);
			btnUpPriceDetail.setVisibility(View.GONE);
			
			// The scenic line in the expanded panel is shown only while a package price is in
			// effect.
			if(senicPrice == 0){
				senicPriceMainll.setVisibility(View.GONE);
			}else{
				senicPriceMainll.setVisibility(View.VISIBLE);
				SenicPriveMaintx.setText("￥" + senicPrice);
			}
			break;
		case R.id.btnBook:
			// Checks run in a fixed order and stop at the first failure: passengers, at least one
			// adult, a contact, an address when delivery is ticked, and a non-negative total. Only
			// then does booking start with the outbound leg.
			if (passengerInfos.isEmpty()) {
				toast(R.string.schedule_plz_select_passenger);
			} else if (adultCount == 0) {
				toast(R.string.schedule_alert_msg_order_airtraveler_adt);
			} else if (contactInfo == null) {
				toast(R.string.schedule_plz_select_contact);
			} else if (isSelectDelivery && (deliveryInfo == null)) {
				toast("请选择配送信息");
			} else if (totalPrice1 < 0) {
				toast("总价不能小于0");
			} else {
				judgePolicyEffect(true);
			}
			break;
		case R.id.btnDownPriceDetail:
			llPriceDetail.setVisibility(View.GONE);
			btnUpPriceDetail.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Fills pqReq with one leg's flight number, seat code, cities and date. For the return leg the
	 * cities are swapped, so departure A and arrival B become departure B and arrival A. The route
	 * type is always "1". The order is then submitted at once, and pqReq stays for
	 * domesticGetPolicy to read.
	 */
	private void judgePolicyEffect(boolean isDepart) {
		pqReq = new PolicyQueryRequest();
		if (isDepart) {
			pqReq.setFlightNo(flightInfo.getFlightNo());
			pqReq.setSeatClass(flightInfo.getListCabins().get(cabinPosition).getSeatcode());
			pqReq.setDepartureCity(departAirportBean.airportCode);
			pqReq.setArriveCity(arrivalAirportBean.airportCode);
			pqReq.setDepartureDate(departDate);
		} else {
			pqReq.setFlightNo(returnFlightInfo.getFlightNo());
			pqReq.setSeatClass(returnFlightInfo.getListCabins().get(returnCabinPosition).getSeatcode());
			pqReq.setDepartureCity(arrivalAirportBean.airportCode);
			pqReq.setArriveCity(departAirportBean.airportCode);
			pqReq.setDepartureDate(returnDate);
		}
		pqReq.setRouteType("1");
		addOrder();
	}

	/**
	 * Only RESULT_OK results are applied; a cancelled child screen leaves all state unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == ADD_PASSENGER) {
				// The member list screen returns the full selection, which replaces the list. A
				// guest result is a single PassengerInfo that is appended. initPassengerView then
				// rebuilds the rows and recalculates prices.
				if (memberState.isLogin(this)) {
					passengerInfos = (ArrayList<PassengerInfo>) data.getSerializableExtra("passengerInfosSelected");
				} else{
					PassengerInfo passengerInfo = (PassengerInfo) data.getSerializableExtra("PassengerInfo");
					passengerInfos.add(passengerInfo);
				}
				initPassengerView();
			} else if (requestCode == EDIT_PASSENGER) {
				PassengerInfo passengerInfo = (PassengerInfo) data.getSerializableExtra("PassengerInfo");
				int index = data.getIntExtra("index", -1);
				// The entry is replaced only when both a passenger and an index came back. An
				// index of -1 means none was sent, and the list is left unchanged.
				if (passengerInfo != null && index != -1) {
					passengerInfos.set(index, passengerInfo);
				}
				initPassengerView();

			} else if (requestCode == ADD_CONTACT) {
				LogUtils.e("联系人信息返回了");
				contactInfo = (CommonContactInfo) data.getSerializableExtra("commonContactInfo");
				LogUtils.e(String.valueOf(contactInfo));
				if (contactInfo != null) {
					llContactDetail.setVisibility(View.VISIBLE);
					tvContactName.setText(TextUtils.isEmpty(contactInfo.name) ? "": contactInfo.name);
					// When the area code translates to a non-empty prefix, the phone shows as
					// prefix-number; otherwise the bare number is shown.
					if (!TextUtils.isEmpty(globalUtils.transferAreaCode(contactInfo.areaCode))) {
						tvContactPhone.setText(globalUtils.transferAreaCode(contactInfo.areaCode) + "-" + contactInfo.phone);
					} else {
						tvContactPhone.setText(contactInfo.phone);
					}
					tvContactEmail.setText(TextUtils.isEmpty(contactInfo.email) ? "": contactInfo.email);
				} else {
					LogUtils.e("添加联系人bu成功");
				}
			} else if (requestCode == REQ_ADD_DELIVERY) {
				deliveryInfo = (DeliveryInfo) data.getSerializableExtra("deliveryInfo");
				if (deliveryInfo != null) 
				{
					tvDeliveryPeopleName.setText(deliveryInfo.contractUser);
					tvDeliveryAddress.setText(deliveryInfo.detailedAddress);
					tvDeliveryPhone.setText(deliveryInfo.contractMobile);
					tvDeliveryZipCode.setText(deliveryInfo.postcode);
					// The fee is set only when it was 0, so picking another address while delivery
					// is already charged keeps a single 15 fee. A null address clears the fields
					// and drops the fee to 0.
					if(deliveryPrice == 0){
						deliveryPrice = 15;
						llDeliveryPrice.setVisibility(View.VISIBLE);
					}
				} else {
					tvDeliveryPeopleName.setText("");
					tvDeliveryAddress.setText("");
					tvDeliveryPhone.setText("");
					tvDeliveryZipCode.setText("");
					deliveryPrice = 0;
				}
				calculatePriceAndDisplay(selectedInsureBeanList, passengerInfos,
						selectedCouponList);
			}
			//查看首单优惠返回过来
			else if(requestCode == REQ_VIEW_FIRST_ORDER_PREFERENTIAL){
				// Returning from the first-order screen reloads member state and id, since the
				// user may have logged in there, and asks the server again whether the reduction
				// applies.
				memberState = MemberState.current(getApplicationContext());
				AppData.memberId = memberState.getMemberID(this);
				checkOrderSubtracting();
			}
			
		}
	}

	/**
	 * 计算总价
	 */
	public void calculatePriceAndDisplay(List<InsureBean> selectedInsureList,
			List<PassengerInfo> psgList,
			List<HolidayOrderCouponBean> selectedCouponList) {
		
			// The scenic price is refreshed first, because the fare formula below is chosen from
			// senicPrice.
			if(flightSenic != null){
				initSenicPrice();
		     }
			
			// Every total is rebuilt from zero on each call, so repeated calls never double-count.
			adultCount = 0;
			childCount = 0;
			selectedInsureTotal = 0;
			insurancePrice1 = 0;
			totalPrice1 = 0;
			totalTicketPrice1 = 0;
			insurancePrice1 = 0;
			totalTax1 = 0;
			totalBackPrice1 = 0;

			// The per-person insurance cost is the sum of the ticked products' prices. Products at
			// 20 and 10 give 30 per person per leg.
			for (InsureBean insureBean : selectedInsureList) {
				selectedInsureTotal += Integer.parseInt(insureBean.insurePrice);
			}
			// passagerType "0" counts as adult and "1" as child. Any other value is left out of
			// every total.
			for (PassengerInfo psgInfo : psgList) {
				if (psgInfo.passagerType.equals("0")) {
					adultCount++;
				} else if (psgInfo.passagerType.equals("1")) {
					childCount++;
				}
			}
			
			// 带套餐的价格
			if (senicPrice != 0) {
				// With the package, the fare is derived from the raw price as ceil((fprice −
				// fprice × policymargin) × discount / 100). For fprice 1000, margin 0.05 and
				// discount 90 this is ceil(950 × 0.9) = 855. Child fares use the same formula on
				// the child price.
				goAdtPrice = (int) Math.ceil((Float.parseFloat(cabinInfo.getFprice()) - Float
						.parseFloat(cabinInfo.getFprice()) * Float.parseFloat(cabinInfo
						.getPolicymargin())) * Float.parseFloat(flightSenic.discount) / 100);
				goChdPrice = (int) Math.ceil((Float.parseFloat(cabinInfo.getChildprice()) - Float
						.parseFloat(cabinInfo.getChildprice()) * Float.parseFloat(cabinInfo
						.getPolicymargin())) * Float.parseFloat(flightSenic.discount) / 100);
				if (tripType.equals("RT")) {
					returnAdtPrice = (int) Math.ceil((Float.parseFloat(returnCabinInfo.getFprice()) - Float
							.parseFloat(returnCabinInfo.getFprice()) * Float.parseFloat(returnCabinInfo
							.getPolicymargin())) * Float.parseFloat(flightSenic.discount) / 100);
					returnChdPrice = (int) Math.ceil((Float.parseFloat(
							returnCabinInfo.getChildprice()) - Float
							.parseFloat(returnCabinInfo.getChildprice()) * Float.parseFloat(returnCabinInfo
							.getPolicymargin())) * Float.parseFloat(flightSenic.discount) / 100);
				}
			} else {
				// 默认的价格
				goAdtPrice = Integer.parseInt(cabinInfo.getFinalPrice());
				goChdPrice = Integer.parseInt(cabinInfo.getChildprice());
				if (tripType.equals("RT")) {
					returnAdtPrice = Integer.parseInt(returnCabinInfo.getFinalPrice());
					returnChdPrice = Integer.parseInt(returnCabinInfo.getChildprice());
				}
			}
			goAdtTotalPrice = goAdtPrice + goAdtTax;
			goChdTotalPrice = goChdPrice + goChdTax;
			returnAdtTotalPrice = returnAdtPrice + returnAdtTax;
			returnChdTotalPrice = returnChdPrice + returnChdTax;
			// Worked one-way case: two adults at 500 + 100 and one child at 250 + 25 give
			// totalPrice1 = 600 × 2 + 275 = 1475, a ticket total of 1250 and tax of 225. One
			// insurance product at 20 adds 20 × 3 = 60. A round trip sums both legs and doubles
			// the insurance. Back price counts adults only.
			if (tripType.equals("OW")) {
				insurancePrice1 += selectedInsureTotal * (adultCount + childCount);
				totalPrice1 += goAdtTotalPrice * adultCount + goChdTotalPrice
						* childCount;
				totalTicketPrice1 += goAdtPrice * adultCount + goChdPrice
						* childCount;
				totalTax1 += (goAdtTax * adultCount + goChdTax * childCount);
				totalBackPrice1 += goAdtBackPrice*adultCount;
			} else {
				insurancePrice1 += selectedInsureTotal * (adultCount + childCount) * 2;
				totalPrice1 += ((goAdtTotalPrice + returnAdtTotalPrice)
						* adultCount + (goChdTotalPrice 
						+ returnChdTotalPrice) * childCount);
				totalTicketPrice1 += (goAdtPrice + returnAdtPrice) * adultCount
						+ (goChdPrice + returnChdPrice) * childCount;
				totalTax1 += ((goAdtTax + returnAdtTax) * adultCount + (goChdTax + returnChdTax)
						* childCount);
				totalBackPrice1 += (goAdtBackPrice + returnAdtBackPrice)*adultCount;
			}
			// The compound subtraction converts the float result back to int by truncation.
			// Continuing the example, a 30 coupon gives 1445, and then 10.5 of cash gives 1434.5,
			// stored as 1434.
			totalPrice1 -= getSelectedCouponPrice();
			totalPrice1 -= cashUsed + cardUsed;
			
			/*是否抵扣*/
			if(isSubtracting.equals("Y")){
				// The first-order reduction is skipped whenever a coupon of type "1" is selected.
				// That count does not include types "0" or "3".
				if(getSelectedCouponCount()==0){
					totalPrice1 -= Integer.parseInt(globalUtils.getDecimalPreStr(subAmount));
				}
			}
			
			// Insurance and delivery are added after all deductions, so the example becomes 1434 +
			// 60 + 15 = 1509. The scenic package total is then added on top.
			totalPrice1 += insurancePrice1 + deliveryPrice;
			if (senicPrice != 0) {
				totalPrice1 = senicPrice + totalPrice1;
			}
			// A zero or negative total is shown as 0.0, while btnBook still refuses a negative
			// totalPrice1.
			String s = totalPrice1 > 0 ? new DecimalFormat("0.0").format(totalPrice1) : "0.0";
			tvTotalPrice.setText("￥" + s);
			tvPrice.setText("￥" + totalTicketPrice1);
			tvTax.setText("￥" + totalTax1);
			
			updatePriceAndDisplay(selectedInsureList);
	}

	/**
	 * Shows or hides the breakdown rows from the totals just computed. It relies on
	 * calculatePriceAndDisplay having already set insurancePrice1 and totalPrice1, and is called
	 * only from there.
	 */
	private void updatePriceAndDisplay(List<InsureBean> selectedInsureList) {
		if(totalBackPrice1 == 0){
			tvBackPriceStr.setText("");
		}
			
		if (selectedInsureList.size() != 0) {
			tvInsurancePrice.setText("￥" + insurancePrice1);
			ivInsuranceLine.setVisibility(View.VISIBLE);
			llInsurancePrice.setVisibility(View.VISIBLE);
		} else {
			ivInsuranceLine.setVisibility(View.GONE);
			llInsurancePrice.setVisibility(View.GONE);
		}

		llRedPocketPrice.setVisibility(View.GONE);
		// Each selected coupon fills the row for its type. With several of one kind, the last one
		// in the list decides the amount shown.
		for (int i = 0; i < selectedCouponList.size(); i++) {	
			if (selectedCouponList.get(i).getType().contains("3")) {
				tvCouponPrice.setText("-￥"
						+ selectedCouponList.get(i).getDiscount());
				llCouponPrice.setVisibility(View.VISIBLE);
			} else if (selectedCouponList.get(i).getType().contains("0")) {
				tvRedPocketPrice.setText("-￥"
						+ selectedCouponList.get(i).getDiscount());
				llRedPocketPrice.setVisibility(View.VISIBLE);
			} else {
				llRedPocketPrice.setVisibility(View.GONE);
				llCouponPrice.setVisibility(View.GONE);
			}
		}
		if (cashUsed > 0) {
			tvCashPrice.setText("-￥" + cashUsed);
			llCashPrice.setVisibility(View.VISIBLE);
			ivCashLine.setVisibility(View.VISIBLE);
		} else {
			llCashPrice.setVisibility(View.GONE);
		}
		if (cardUsed > 0) {
			tvCardPrice.setText("-￥" + cardUsed);
			llCardPrice.setVisibility(View.VISIBLE);
		} else {
			llCardPrice.setVisibility(View.GONE);
		}
		// With nothing left to pay, the breakdown is hidden and its expand button removed.
		if (totalPrice1 <= 0) {
			btnUpPriceDetail.setVisibility(View.GONE);
			llPriceDetail.setVisibility(View.GONE);
		} else {
			btnUpPriceDetail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds every passenger row from scratch, so row positions always equal list indexes, and
	 * each row and its delete button carry that index as a tag. The final recalculation is needed
	 * because the adult and child counts change with the list.
	 */
	private void initPassengerView() {
		ivPassengerLine.setVisibility(View.VISIBLE);
		llPassengerDetail.removeAllViews();
		for (int i = 0; i < passengerInfos.size(); i++) {
			PassengerInfo passengerInfo = passengerInfos.get(i);
			View view = mInflater.inflate(R.layout.schedule_passenger_list_item_layout, null);
			CheckBox cbSelectPassenger = (CheckBox) view.findViewById(R.id.cbSelectPassenger);
			ImageButton btnDelete = (ImageButton) view.findViewById(R.id.btnDelete);
			TextView tvPassengerName = (TextView) view.findViewById(R.id.tvPassengerName);
			TextView tvCertType = (TextView) view.findViewById(R.id.tvCertType);
			TextView tvCertNum = (TextView) view.findViewById(R.id.tvCertNum);
			ImageButton btnEdit = (ImageButton) view.findViewById(R.id.btnEdit);
			ImageView ivArrowRight = (ImageView) view.findViewById(R.id.ivArrowRight);
			ImageView ivLine = (ImageView) view.findViewById(R.id.ivLine);
			cbSelectPassenger.setVisibility(View.GONE);
			btnDelete.setVisibility(View.VISIBLE);
			btnEdit.setVisibility(View.GONE);
			ivArrowRight.setVisibility(View.VISIBLE);
			// The divider is drawn between rows but not below the last one.
			if (i < passengerInfos.size() - 1) {
				ivLine.setVisibility(View.VISIBLE);
			}
			tvPassengerName.setText(passengerInfo.passengerName);
			tvCertType.setText(passengerInfo.certName + "：");
			tvCertNum.setText(passengerInfo.certNo);
			view.setTag(i);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					Intent intent = new Intent( // 国内
							DomesticFlightDetailActivity.this,
							FlightAddPassengerActivity.class);
					intent.putExtra("position", index);
					intent.putExtra("SourceN", "Domestic");
					intent.putExtra("title", "详情");
					intent.putExtra("type", "flightDetail");
					intent.putExtra("PassengerInfo", (Serializable) passengerInfos.get(index));
					startActivityForResult(intent, EDIT_PASSENGER);
				}
			});
			btnDelete.setTag(i);
			btnDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final int index = (Integer) v.getTag();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							DomesticFlightDetailActivity.this);
					builder.setTitle(DomesticFlightDetailActivity.this
							.getString(R.string.warn));
					builder.setMessage(DomesticFlightDetailActivity.this
							.getString(R.string.schedule_delete_passenger_warn));
					builder.setPositiveButton(
							DomesticFlightDetailActivity.this
									.getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The index captured when the rows were built is still valid
									// here, because every removal rebuilds all rows and renumbers
									// the tags.
									passengerInfos.remove(index);
									initPassengerView();
								}
							});
					builder.setNegativeButton(DomesticFlightDetailActivity.this
							.getString(R.string.cancel), null);
					builder.create().show();
				}
			});
			llPassengerDetail.addView(view);
		}
		calculatePriceAndDisplay(selectedInsureBeanList, passengerInfos,
				selectedCouponList);
	}
	
	/* 得到套餐的价格明细 */
	public void initSenicPrice() {
		// Called at the start of each price calculation. With the package on and passengers
		// present, senicPrice is passengers times the per-person ticket price, for example 3 × 80
		// = 240. Otherwise it is 0 and the package rows are hidden.
		if (!senicIsOpen) {
			senicImg.setImageResource(R.drawable.close);
			senicPrice = 0;
			senicPriceMainll.setVisibility(View.GONE);
			senicLL.setVisibility(View.GONE);
		} else {
			if (passengerInfos.size() == 0) {
				senicPrice = 0;
				senicPriceMainll.setVisibility(View.GONE);
				senicLL.setVisibility(View.GONE);
			} else {
				senicImg.setImageResource(R.drawable.open);
				senicPrice = passengerInfos.size() * Integer.parseInt(flightSenic.ticketPrice);

				senicPriceMainll.setVisibility(View.VISIBLE);
				SenicPriveMaintx.setText("￥" + senicPrice);

				senicLL.setVisibility(View.VISIBLE);
			}
		}
	}
	

	/**
	 * Appends one row per insurance product to llInsuranceDetail. Each checkbox adds or removes
	 * its product from selectedInsureBeanList, keeps isSelectInsurance equal to "the list is
	 * non-empty", and recalculates the total. The row title toggles the product description.
	 */
	public void initInsureView() {
		for (int i = 0; i < insureBeanList.size(); i++) {
			final InsureBean insureBean = insureBeanList.get(i);
			View view = mInflater.inflate(
					R.layout.schedule_insure_list_item_layout, null);
			final TextView insureDetailTv = (TextView) view
					.findViewById(R.id.tvAviationAccidentInsuranceDetail);
			insureDetailTv.setText(getString(
					R.string.schedule_aviation_accident_insurance_detail,
					insureBean.insurePrice));
			CheckBox cbSelectInsure = (CheckBox) view
					.findViewById(R.id.cbAviationAccidentInsurance);
			RelativeLayout insureTitleRl = (RelativeLayout) view
					.findViewById(R.id.rlAviationAccidentInsurance);
			/** 点击Insure标题 弹出Insure文本信息 */
			insureTitleRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!insureDetailTv.isShown()) {
						insureDetailTv.setVisibility(View.VISIBLE);
					} else {
						insureDetailTv.setVisibility(View.GONE);
					}
				}
			});
			cbSelectInsure
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								selectedInsureBeanList.add(insureBean);
							} else {
								selectedInsureBeanList.remove(insureBean);
							}
							if (selectedInsureBeanList.size() > 0) {
								isSelectInsurance = true;
							} else {
								isSelectInsurance = false;
							}
							calculatePriceAndDisplay(selectedInsureBeanList,
									passengerInfos, selectedCouponList);
						}
					});
			llInsuranceDetail.addView(view);
		}
	}

	/**
	 * Copies the current screen state into a new AddOrderRequest and hands it to sumitOrder.
	 * totalPrice1 is taken as already computed, so the last price calculation must match what the
	 * user sees. The contact must be non-null here, which btnBook has checked.
	 */
	private void addOrder() {
		showLoadingLayout();
		aoReq = new AddOrderRequest();
		aoReq.orderInfo = new OrderInfo();
		aoReq.orderInfo.fprice = cabinInfo.getFprice();
		aoReq.orderInfo.totalPrice = totalPrice1 + "";
		aoReq.orderInfo.memberId = AppData.memberId;
		aoReq.orderInfo.promotion = "";
		aoReq.orderInfo.couponType = couponType;
		// Only a type "3" coupon fills couponCode and couponAmount. If several were selected the
		// last would win, but the use button allows at most one.
		for(int i=0;i<selectedCouponList.size();i++){
			
			LogUtils.e("selectedCouponList.get(i).getType()--"+selectedCouponList.get(i).getType());
			
			if (selectedCouponList.get(i).getType().contains("3")) {
				aoReq.orderInfo.couponCode = selectedCouponList.get(i).getCardid();
				aoReq.orderInfo.couponAmount = selectedCouponList.get(i).getDiscount();
			}
		}
		if (cashUsed > 0) {
			aoReq.orderInfo.cashPrice = cashUsed+"";
		}
		if (cardUsed > 0) {
			aoReq.orderInfo.cardPrice = cardUsed+"";
		}
		
		/**是否抵扣**/
		aoReq.orderInfo.isSubtracting = isSubtracting;
		aoReq.orderInfo.ticketChannel = "1006";
		aoReq.orderInfo.language = SystemUtils.getLanguageEnvironment(this);
		aoReq.flightSegmentInfos = new ArrayList<FlightSegmentInfo>();
		FlightSegmentInfo flightSegmentInfo = new FlightSegmentInfo();
		flightSegmentInfo.aircraftType = flightInfo.getPlantype();
		flightSegmentInfo.arrival = flightInfo.getDestcity();
		// Paired arrays keep departure at index 0 and arrival at index 1. Both dates are taken
		// from the flight's origin date.
		String[] time = new String[] { flightInfo.getOrgtime(),
				flightInfo.getDesttime() };
		String[] date = new String[] { flightInfo.getOrgdate(),
				flightInfo.getOrgdate()};
		flightSegmentInfo.arrivalDate = date[1];
		flightSegmentInfo.arrivalTime = time[1];
		flightSegmentInfo.fuelTax = flightInfo.getFueltax();
		flightSegmentInfo.airportTax = flightInfo.getAirporttax();
		flightSegmentInfo.classCode = cabinInfo.getSeatcode();
		flightSegmentInfo.departureDate = date[0];
		flightSegmentInfo.departureTime = time[0];
		flightSegmentInfo.disparture = flightInfo.getOrgcity();
		flightSegmentInfo.flightNo = flightInfo.getFlightNo();
		flightSegmentInfo.adultfprice = cabinInfo.getFprice();
		flightSegmentInfo.childprice = cabinInfo.getChildprice();
		flightSegmentInfo.cabinText = cabinInfo.getCabinText();
		flightSegmentInfo.discount = cabinInfo.getDiscount();
		flightSegmentInfo.promotionPrice = cabinInfo.getPromotionPrice();
		flightSegmentInfo.pid = cabinInfo.getPid();
		flightSegmentInfo.plantype = flightInfo.getPlantype();
		flightSegmentInfo.productCode = cabinInfo.getProductCode();
		flightSegmentInfo.backPrice = cabinInfo.getBackPrice();  
		flightSegmentInfo.depTerm = flightInfo.getDepTerm();
		flightSegmentInfo.arrTerm = flightInfo.getArrTerm();
		aoReq.flightSegmentInfos.add(flightSegmentInfo);
		if (tripType.equals("OW")) {
			aoReq.orderInfo.flightType = "OW";
		} else if (tripType.equals("RT")) {
			aoReq.orderInfo.flightType = "RT";
			FlightSegmentInfo flightSegmentInfo1 = new FlightSegmentInfo();
			flightSegmentInfo1.aircraftType = returnFlightInfo.getPlantype();
			flightSegmentInfo1.arrival = returnFlightInfo.getDestcity();
			String[] time1 = new String[] { returnFlightInfo.getOrgtime(),
					returnFlightInfo.getDesttime() };
			String[] date1 = new String[] { returnFlightInfo.getOrgdate(),
					returnFlightInfo.getOrgdate() };
			flightSegmentInfo1.arrivalDate = date1[1];
			flightSegmentInfo1.arrivalTime = time1[1];
			flightSegmentInfo1.fuelTax = returnFlightInfo.getFueltax();
			flightSegmentInfo1.airportTax = returnFlightInfo.getAirporttax();
			flightSegmentInfo1.classCode = returnCabinInfo.getSeatcode();
			flightSegmentInfo1.departureDate = date1[0];
			flightSegmentInfo1.departureTime = time1[0];
			flightSegmentInfo1.disparture = returnFlightInfo.getOrgcity();
			flightSegmentInfo1.flightNo = returnFlightInfo.getFlightNo();
			flightSegmentInfo1.adultfprice = returnCabinInfo.getFprice();
			flightSegmentInfo1.childprice = returnCabinInfo.getChildprice();
			flightSegmentInfo1.cabinText = returnCabinInfo.getCabinText();
			flightSegmentInfo1.discount = returnCabinInfo.getDiscount();
			flightSegmentInfo1.promotionPrice = returnCabinInfo.getPromotionPrice();
			flightSegmentInfo1.pid = returnCabinInfo.getPid();
			flightSegmentInfo1.productCode = returnCabinInfo.getProductCode();
			flightSegmentInfo1.backPrice = returnCabinInfo.getBackPrice();  
			flightSegmentInfo1.plantype = returnFlightInfo.getPlantype();
			flightSegmentInfo1.depTerm = returnFlightInfo.getDepTerm();
			flightSegmentInfo1.arrTerm = returnFlightInfo.getArrTerm();
			aoReq.flightSegmentInfos.add(flightSegmentInfo1);
		}

		aoReq.passengerInfos = new ArrayList<PassengerInfo>();
		aoReq.insureBeans = new ArrayList<InsureBean>();
		// Each passenger is copied into the request. When any insurance is ticked, one insurance
		// entry is made per passenger per segment, so three passengers on a round trip produce six
		// entries.
		for (PassengerInfo passengerInfo : passengerInfos) {
			aoReq.passengerInfos.add(passengerInfo);
			if (isSelectInsurance) {
				for (FlightSegmentInfo segmentInfo : aoReq.flightSegmentInfos) {
					InsureBean insureBean = new InsureBean();
					insureBean.flightNo = segmentInfo.flightNo;
					insureBean.passengerName = passengerInfo.passengerName;
					insureBean.isInsure = "1";
					insureBean.insureType = "1";
					aoReq.insureBeans.add(insureBean);
				}
			}
		}
		aoReq.flightContactInfos = new ArrayList<CommonContactInfo>();
		// This local shadows the field of the same name, which is why the source values are read
		// through this.contactInfo. Only name, area code, phone and email are carried over.
		CommonContactInfo contactInfo = new CommonContactInfo();
		contactInfo.name = this.contactInfo.name;
		contactInfo.areaCode = this.contactInfo.areaCode;
		contactInfo.phone = this.contactInfo.phone;
		contactInfo.email = this.contactInfo.email;
		aoReq.flightContactInfos.add(contactInfo);

		if (isSelectDelivery) {
			aoReq.deliveryInfo = deliveryInfo;
		}

		if((getSelectedCouponCount() + getSelectedRedCount()) > 0){
			aoReq.redPacketOrderListBeans = redPacketOrderListBeansSelected;
		}
		
		sumitOrder();
	}

	/**
	 * Flattens aoReq into form fields and posts them. The guard sends only when no handler exists
	 * or the previous one was cancelled, so taps while a booking is in flight send nothing.
	 */
	public void sumitOrder() {
		if (httpHandler == null || httpHandler.isCancelled()) {
			PCRequestParams params = new PCRequestParams(this);
			params.addBodyParameter("orderInfo.flightType",
					aoReq.orderInfo.flightType);

			/**是否抵扣**/
			params.addBodyParameter("orderInfo.isSubtracting",aoReq.orderInfo.isSubtracting);
			params.addBodyParameter("orderInfo.cashPrice",aoReq.orderInfo.cashPrice == null ? "":aoReq.orderInfo.cashPrice);
			params.addBodyParameter("orderInfo.travelCardAmount",aoReq.orderInfo.cardPrice == null ? "":aoReq.orderInfo.cardPrice);
			// The coupon type field is always sent as "3", independent of orderInfo.couponType.
			params.addBodyParameter("orderInfo.couponType","3");
			params.addBodyParameter("orderInfo.couponCode", aoReq.orderInfo.couponCode);
			params.addBodyParameter("orderInfo.couponAmount", aoReq.orderInfo.couponAmount);
			
			/*门票信息*/
			if(senicPrice != 0){
				// Ticket fields are sent only when the package is actually priced, meaning it is
				// switched on with at least one passenger.
				params.addBodyParameter("orderInfo.scenicName",flightSenic.scenicName); 
				params.addBodyParameter("orderInfo.discount",flightSenic.discount);
				params.addBodyParameter("orderInfo.hasTicket","1");
				params.addBodyParameter("orderInfo.ticketPrice",flightSenic.ticketPrice);				
			}
			
			addPsgParams(params);
			addSegmentParams(params);
			addContactParams(params);
			addInsuranceParams(params);
			// Delivery fields come from the address chosen in onActivityResult. btnBook has
			// already ensured an address exists whenever delivery is ticked.
			if (isSelectDelivery) {
				params.addBodyParameter("deliveryInfo.deliveryType",aoReq.deliveryInfo.deliveryType);
				params.addBodyParameter("deliveryInfo.deliveryAddress",aoReq.deliveryInfo.detailedAddress);
				params.addBodyParameter("deliveryInfo.receiver",aoReq.deliveryInfo.contractUser);
				params.addBodyParameter("deliveryInfo.mobilePhone",aoReq.deliveryInfo.contractMobile);
				params.addBodyParameter("deliveryInfo.zipCode",aoReq.deliveryInfo.postcode);
				params.addBodyParameter("deliveryInfo.deliveryObjects",aoReq.deliveryInfo.deliveryObjects);
			}
			// The signature is computed from the fields added so far, so it must stay the last one
			// added. Anything appended after it would not be covered.
			params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
			globalUtils.logHttpRequest("http://open.flightbooking.example/api/dflight/addOrder",params);

			httpHandler = http.send(HttpRequest.HttpMethod.POST,
					"http://open.flightbooking.example/api/dflight/addOrder", params,
					new RequestCallBack<String>() {
						public void onStart() {
							showLoadingLayout();
							super.onStart();
						};

						@Override
						public void onFailure(HttpException error, String msg) {
							toast(R.string.interface_request_error);
							stopNetWorkTask(httpHandler);
							dismissLoadingLayout();
						}
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtils.e(responseInfo.result);
							try {
								String result = responseInfo.result;
								JSONObject jsObject = new JSONObject(result);
								// Success needs a result object whose resultCode is "1000" and
								// non-empty data that parses into an AddOrderResponse. Any other
								// resultCode logs a failure analytics event and shows a server
								// error.
								if (jsObject.opt("result") != null
										&& ((JSONObject) jsObject.opt("result"))
												.optString("resultCode", "")
												.equals("1000")) {
									if (!TextUtils.isEmpty(jsObject.optString("data"))) {
										AddOrderResponse aoResp = JSONUtil
												.jsonStr2Object(
														jsObject.optString("data"),
														AddOrderResponse.class);
										if (aoResp != null) {
											MobclickAgent.onEvent(DomesticFlightDetailActivity.this, "flight-editorder-booknow-success");
											ArrayList<FlightInfo> flightInfos = new ArrayList<FlightInfo>();
											flightInfos.add(flightInfo);
											// oldTotalPrice is fares plus taxes before coupons,
											// cash, card, reduction, insurance, delivery or
											// package. For the one-way example it is 2 × 600 + 275
											// = 1475, and it is passed alongside the payable
											// totalPrice1.
											int oldTotalPrice = adultCount
													* goAdtTotalPrice + childCount * goChdTotalPrice;
											if (tripType.equals("RT")) {
												flightInfos.add(returnFlightInfo);
												oldTotalPrice += adultCount * returnAdtTotalPrice + childCount * returnChdTotalPrice;
											}
											LogUtils.d("totalPrice1:" + totalPrice1);
											LogUtils.d("oldTotalPrice:"+ oldTotalPrice);			
											Intent intent = new Intent(DomesticFlightDetailActivity.this, DomesticOrderConfirmActivity.class);
											intent.putExtra("order_num",aoResp.orderNum);
											intent.putExtra("pay_url",aoResp.payUrl);
											intent.putExtra("currencyCode", "￥");																				
											intent.putExtra("totalPrice1",totalPrice1 + "");
											intent.putExtra("oldTotalPrice",oldTotalPrice + "");
											intent.putExtra("flight_type",tripType);
											intent.putExtra("contactInfo",contactInfo);
											intent.putExtra("passengerInfos",passengerInfos);
											intent.putExtra("flightInfos",flightInfos);
											intent.putExtra("isSelectInsurance",isSelectInsurance);
											
											// The Intent already carries the discounted total.
											// Afterwards the reduction is marked as used: it is
											// added back to the on-screen total, the flags reset
											// so later calculations stop subtracting it, and its
											// rows are hidden. isDismissSubtracting then makes
											// leaving the screen return RESULT_OK.
											if(isSubtracting.equals("Y")){
												//抵扣了
												totalPrice1 += Integer.parseInt(globalUtils.getDecimalPreStr(subAmount));
												isDismissSubtracting = true;
	      										isSubtracting = "N";
												subAmount = "0";
												
												ivSubAmountLine.setVisibility(View.GONE);
												llSubAmountPrice.setVisibility(View.GONE);
												tvSubAmountPrice.setText("-￥" + 0);
												rlFirstOrderPreferential.setVisibility(View.GONE);
												tvTotalPrice.setText("￥" + totalPrice1);
												ivFirstOrderPreferentialLine.setVisibility(View.GONE);
												rlFirstOrderPreferential2.setVisibility(View.GONE);
												tvFirstOrderPreferential.setVisibility(View.GONE);
											}
											
											startActivity(intent);
										} else {
											toast(R.string.book_flight_error);
										}
									}
								} else {
									MobclickAgent.onEvent(DomesticFlightDetailActivity.this, "flight-editorder-booknow-failed");
									toast(R.string.server_error);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								stopNetWorkTask(httpHandler);
								dismissLoadingLayout();
							}

						}
					});
		}
	}

	/**
	 * Sends the coupon code when type is 1 or the product id when type is 2, plus the member id;
	 * any other type sends only the member id. Both outcomes are only logged.
	 */
	private void updateCouponStatus() {
		PCRequestParams params = new PCRequestParams(this);
		if (type == 1) {// 优惠券
			params.addBodyParameter("couponsCode", couponCode);
			LogUtils.d("couponsCode：" + couponCode);
		} else if (type == 2) {// 产品
			params.addBodyParameter("pid", pid);
			LogUtils.d("pid" + pid);
		}
		params.addBodyParameter("memberId", memberState.getMemberID(this));
		http.send(HttpRequest.HttpMethod.POST, "http://open.flightbooking.example/api/base/rest/gbsMemberProduct/upCouponStatus",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("更新优惠券状态结果：" + responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.d("更新优惠券状态结果：" + msg);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

				});
	}

	/**
	 * The back key behaves like the title-bar back button, returning RESULT_OK after a used
	 * first-order reduction. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(isDismissSubtracting){
				setResult(RESULT_OK);
			}
			finish();
			break;
		default:
			back = super.onKeyDown(keyCode, event);
			break;
		}
		return back;
	}
	
	/**
	 * 静默获取保险产品接口
	 */
	private void getInsureList() {

		// Loads insurance products in the background. A failure is ignored and leaves the
		// insurance section empty. On success the products are appended to insureBeanList and
		// drawn by initInsureView.
		PCRequestParams params = new PCRequestParams(DomesticFlightDetailActivity.this);
		params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest(
				"http://open.flightbooking.example/api/dflight/order/getInsureProduct", params);
		http.send(HttpRequest.HttpMethod.POST,
				"http://open.flightbooking.example/api/dflight/order/getInsureProduct", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e(responseInfo.result);

						try {
							JSONObject jsObject = new JSONObject(
									responseInfo.result);
							// The only success test is that the result field's text contains
							// "1000"; any other response is dropped.
							if (TextUtils.isEmpty(jsObject.optString("result",
									""))
									|| !jsObject.optString("result", "")
											.contains("1000"))
								return;
							List<InsureBean> insureList = (List<InsureBean>) JSONUtil
									.jsonStr2Object(
											jsObject.optString("data", "[]"),
											new TypeToken<List<InsureBean>>() {
											}.getType());
							insureBeanList.addAll(insureList);
							initInsureView();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**校验单子是否抵扣*/
	private void checkOrderSubtracting(){
		// Asks whether the member's first domestic order gets a reduction, sending the member id
		// and device id. The reduction is kept only for a logged-in member; guests and negative
		// answers get "N" and "0". This updates fields and rows only, and the total picks up the
		// change on the next calculatePriceAndDisplay.
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("memberId", memberState.getMemberID(this));
		params.addBodyParameter("uuid", SystemUtils.getDeviceUid(this));
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		http.send(HttpRequest.HttpMethod.POST,"http://open.flightbooking.example/api/dflight/order/checkOrderSubtracting",params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("查询是否有首单优惠:" +responseInfo.result);
				if(responseInfo.result != null){
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(responseInfo.result);
						if(JsonUtils.getJsonStringByKey(jsonObject,"result")
								.contains("1000")){
							isSubtracting = JsonUtils.getJsonStringByKey(((JSONObject)jsonObject.opt("data")),"isSubtracting");
							if(isSubtracting.equals("Y")){
								subAmount = JsonUtils.getJsonStringByKey(((JSONObject)jsonObject.opt("data")),"subAmount");
								rlFirstOrderPreferential.setVisibility(View.VISIBLE);
								// The summary text is set whenever a reduction is reported, even
								// for a guest, but only a member gets the price rows.
								tvSubAmountStr.setText("买机票立减" + subAmount + "元，限第一单国内机票哦。");
								if (memberState.isLogin(DomesticFlightDetailActivity.this)) {
									ivSubAmountLine.setVisibility(View.VISIBLE);
									llSubAmountPrice.setVisibility(View.VISIBLE);
									tvSubAmountPrice.setText("-" + "￥" + subAmount);
									
									ivFirstOrderPreferentialLine.setVisibility(View.VISIBLE);
									rlFirstOrderPreferential2.setVisibility(View.VISIBLE);
									tvFirstOrderPreferential.setVisibility(View.VISIBLE);
									tvFirstOrderPreferential.setText("首单国内机票享"+subAmount+"元优惠  "+"-￥" + subAmount);
								}else{
									isSubtracting = "N";
									subAmount = "0";
								}
							}else{
								isSubtracting = "N";
						        subAmount = "0";
								ivSubAmountLine.setVisibility(View.GONE);
								llSubAmountPrice.setVisibility(View.GONE);
								tvSubAmountPrice.setText("-￥" + 0);
								rlFirstOrderPreferential.setVisibility(View.GONE);
								tvSubAmountStr.setText("买机票立减" + subAmount + "元，限第一单国内机票哦。");
								ivFirstOrderPreferentialLine.setVisibility(View.GONE);
								rlFirstOrderPreferential2.setVisibility(View.GONE);
								tvFirstOrderPreferential.setVisibility(View.GONE);
								tvFirstOrderPreferential.setText("首单国内机票享"+subAmount+"元优惠  "+"-￥" + subAmount);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}	
	
	/**
	 * Draws the coupon switch and list, and disables the switch when there are no coupons. Turning
	 * the switch off clears selectedCouponList but not the beans' isSelected flags. Turning it on
	 * again therefore restores the earlier choice through calculateSelectedCouponList.
	 */
	private void initCouponListView() {
		if (couponList.size() > 0) {
			orderVoucherIv.setEnabled(true);
			if (isVoucher) {
				orderVoucherIv.setImageResource(R.drawable.open);
				couponListLl.setVisibility(View.VISIBLE);
				couponListLl.removeAllViews();
				for (final HolidayOrderCouponBean couponBean : couponList) {
					View couponItemView = getLayoutInflater().inflate(
							R.layout.holiday_order_coupon_list_item_layout,
							null);
					// Each row gets its own holder injected from the row view, so the listeners
					// below capture that row's views and bean.
					final CouponViewHolder viewHolder = new CouponViewHolder();
					ViewUtils.inject(viewHolder, couponItemView);
					viewHolder.couponNameTv.setText(couponBean.getTicketmaintitle());
					LogUtils.e("couponBean.getEndefffecttimeStr()--09------"+couponBean.getEndefffecttimeStr());
					viewHolder.couponEndTimeTv.setText(couponBean.getEndefffecttimeStr()+"");
					viewHolder.couponIdTv.setText(couponBean.getCardid());
					if (couponBean.isSelected()) {
						viewHolder.couponUnuseTv.setVisibility(View.VISIBLE);
					} else if (!couponBean.isSelected()) {
						viewHolder.couponUseTv.setVisibility(View.VISIBLE);
					}
					viewHolder.couponUnuseTv
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Unselecting clears the bean's flag, rederives the selection,
									// recalculates, and then redraws the coupon and red packet
									// rows. coucont is reset when nothing stays selected.
									couponBean.setSelected(false);
									v.setVisibility(View.GONE);
									selectedCouponList.remove(couponBean);
									calculateSelectedCouponList();
									calculatePriceAndDisplay(
											selectedInsureBeanList,
											passengerInfos, selectedCouponList);
									viewHolder.couponUseTv
											.setVisibility(View.VISIBLE);
									
										/*大优惠券   红包*/
										llRedPocketPrice.setVisibility(View.GONE);
										if (selectedCouponList.size() == 0) {
											llCouponPrice.setVisibility(View.GONE);
											coucont = 0;
										}
										for (int i = 0; i < selectedCouponList.size(); i++) {	
											if (selectedCouponList.get(i).getType().contains("3")) {
												tvCouponPrice.setText("-￥"
														+ selectedCouponList.get(i).getDiscount());
												llCouponPrice.setVisibility(View.VISIBLE);
											} else if (selectedCouponList.get(i).getType().contains("0")) {
												tvRedPocketPrice.setText("-￥"
														+ selectedCouponList.get(i).getDiscount());
												llRedPocketPrice.setVisibility(View.VISIBLE);
											} else {
												llRedPocketPrice.setVisibility(View.GONE);
												llCouponPrice.setVisibility(View.GONE);
											}
										}
										
								}
							});
					
					viewHolder.couponUseTv
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
									/**统计 优惠券 */
									coucont = 0;
									// Counts the kinds already selected before allowing another. A
									// type "3" coupon is limited to one per order and type "0" red
									// packets to three, so a second coupon or a fourth red packet
									// is refused.
									redcoucont = 0;
									for (int i = 0; i <  selectedCouponList.size(); i++) {
										if (selectedCouponList.get(i).getType().contains("3")) {
											coucont = coucont + 1;
										}else if(selectedCouponList.get(i).getType().contains("0")){
											redcoucont = redcoucont +1;
										}
									}
									

									if (couponBean.getType().contains("3")
											&& coucont >= 1) {
										// 每个订单 只能使用一个
										toast("代金券 只能使用一张");
									}else if(couponBean.getType().contains("0")
											&& redcoucont >= 3){
										//每个订单最多只能使用3个红包
										toast("代金券 只能使用一张");
									}else {
										couponBean.setSelected(true);
										v.setVisibility(View.GONE);
										calculateSelectedCouponList();
										calculatePriceAndDisplay(
												selectedInsureBeanList,
												passengerInfos,
												selectedCouponList);
										viewHolder.couponUnuseTv
												.setVisibility(View.VISIBLE);	
									}
									
								}
							});
					viewHolder.couponRuleTv
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							});
					couponListLl.addView(couponItemView);

				}
				// The "more" row shows while pages remain. Its click fetches the next page, which
				// is appended to couponList and redraws this list.
				if (pageno < pagecount) {
					couponListMoreTv.setVisibility(View.VISIBLE);
				} else {
					couponListMoreTv.setVisibility(View.GONE);
				}
				couponListMoreTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pageno++;
						getCouponList();
					}
				});
				calculateSelectedCouponList();
				calculatePriceAndDisplay(selectedInsureBeanList, passengerInfos,
						selectedCouponList);
			} else {
				orderVoucherIv.setImageResource(R.drawable.close);
				selectedCouponList.clear();
				calculatePriceAndDisplay(selectedInsureBeanList, passengerInfos,
						selectedCouponList);
				couponListMoreTv.setVisibility(View.GONE);
				couponListLl.setVisibility(View.GONE);

			}
		} else {
			orderVoucherIv.setEnabled(false);
		}
	}

	/**
	 * Rebuilds selectedCouponList in couponList order from every bean whose isSelected flag is
	 * set. Call it after changing a flag and before recalculating prices.
	 */
	private void calculateSelectedCouponList() {
		selectedCouponList.clear();
		for (HolidayOrderCouponBean couponBean : couponList) {
			if (couponBean.isSelected()) {
				selectedCouponList.add(couponBean);
			}
		}
	}

	/**
	 * Needs accountBean from getAccountRemain; until it arrives the user only gets a retry
	 * message. The switch is enabled only for a positive cash balance. Switching on shows the
	 * confirmed amount with an edit button. Switching off resets cashUsed to 0 and recalculates.
	 */
	private void initCashView() {
		if (accountBean != null) {
			if (Integer.parseInt(accountBean.getTotalCashAccountAmount()) > 0) {
				orderCashIv.setEnabled(true);
				if (isCash) {
					orderCashIv.setImageResource(R.drawable.open);
					orderCashFillLl.setVisibility(View.GONE);
					orderCashShowLl.setVisibility(View.VISIBLE);
					orderCashUsedTv
							.setText("￥" + decimalformat.format(cashUsed));
					orderCashEditBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							orderCashFillLl.setVisibility(View.VISIBLE);
							orderCashShowLl.setVisibility(View.GONE);
						}
					});
					orderCashUsedBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// An entry is accepted only if it is present and not above the integer
							// cash balance. With a balance of 50, 30.5 is taken and 60 is refused.
							if (!TextUtils.isEmpty(orderCashUsedEt.getText()
									.toString())
									&& Float.parseFloat(orderCashUsedEt
											.getText().toString()) <= Integer
											.parseInt(accountBean
													.getTotalCashAccountAmount())) {
								cashUsed = Float.parseFloat(orderCashUsedEt
										.getText().toString());
								orderCashFillLl.setVisibility(View.GONE);
								orderCashShowLl.setVisibility(View.VISIBLE);
								orderCashUsedTv.setText("￥"
										+ decimalformat.format(cashUsed));
								calculatePriceAndDisplay(
										selectedInsureBeanList, passengerInfos,
										selectedCouponList);

							} else {
								toast("请输入合适的金额");
							}
						}
					});
				} else {
					cashUsed = 0.0f;
					orderCashUsedEt.setText("");
					orderCashFillLl.setVisibility(View.GONE);
					orderCashShowLl.setVisibility(View.GONE);
					orderCashIv.setImageResource(R.drawable.close);
					calculatePriceAndDisplay(selectedInsureBeanList,
							passengerInfos, selectedCouponList);
				}
			} else {
				orderCashIv.setEnabled(false);
			}
		} else {
			toast("未正确请求到账户数据，请返回重试");
		}

	}

	/**
	 * Same flow as initCashView, applied to the travel-card balance and cardUsed.
	 */
	private void initTravelCardView() {
		if (accountBean != null) {
			if (Integer.parseInt(accountBean.getTotalTravelCardAmount()) > 0) {
				orderCardIv.setEnabled(true);
				if (isTravelCard) {
					orderCardIv.setImageResource(R.drawable.open);
					orderCardFillLl.setVisibility(View.GONE);
					orderCardShowLl.setVisibility(View.VISIBLE);
					orderCardUsedTv
							.setText("￥" + decimalformat.format(cardUsed));
					orderCardEditBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							orderCardFillLl.setVisibility(View.VISIBLE);
							orderCardShowLl.setVisibility(View.GONE);
						}
					});
					orderCardUsedBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!TextUtils.isEmpty(orderCardUsedEt.getText()
									.toString())
									&& Float.parseFloat(orderCardUsedEt
											.getText().toString()) <= Integer
											.parseInt(accountBean
													.getTotalTravelCardAmount())) {
								cardUsed = Float.parseFloat(orderCardUsedEt
										.getText().toString());
								orderCardFillLl.setVisibility(View.GONE);
								orderCardShowLl.setVisibility(View.VISIBLE);
								orderCardUsedTv.setText("￥"
										+ decimalformat.format(cardUsed));
								calculatePriceAndDisplay(
										selectedInsureBeanList, passengerInfos,
										selectedCouponList);

							} else {
								toast("请输入合适的金额");
							}
						}
					});
				} else {
					cardUsed = 0.0f;
					orderCardUsedEt.setText("");
					orderCardFillLl.setVisibility(View.GONE);
					orderCardShowLl.setVisibility(View.GONE);
					orderCardIv.setImageResource(R.drawable.close);
					calculatePriceAndDisplay(selectedInsureBeanList,
							passengerInfos, selectedCouponList);
				}
			} else {
				orderCardIv.setEnabled(false);
			}
		} else {
			toast("未正确请求到账户数据，请返回重试");
		}
	}

	/**
	 * Counts selected beans whose type is exactly "0", ignoring case. addOrder adds this to
	 * getSelectedCouponCount to decide whether red packets are attached.
	 */
	private int getSelectedRedCount() {
		int count = 0;
		for (HolidayOrderCouponBean bean : selectedCouponList) {
			if (bean.getType().equalsIgnoreCase("0")) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Counts selected beans whose type is exactly "1". A non-zero count suppresses the first-order
	 * reduction in the price calculation.
	 */
	private int getSelectedCouponCount() {
		int count = 0;
		for (HolidayOrderCouponBean bean : selectedCouponList) {
			if (bean.getType().equalsIgnoreCase("1")) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Sums the discount of every selected bean regardless of type, so 20 and 5.5 give 25.5. Each
	 * discount must parse as a float.
	 */
	private float getSelectedCouponPrice() {
		float price = 0.0f;
		for (HolidayOrderCouponBean bean : selectedCouponList) {
			price += Float.parseFloat(bean.getDiscount());
		}
		return price;
	}

	/**
	 * Requests one page of up to three coupons for the member at the current pageno. Only beans
	 * whose type contains "0" or "3" are kept and appended to couponList. The response's pageno
	 * and pagecount replace the local ones before the list is redrawn.
	 */
	private void getCouponList() {
		PCRequestParams params = new PCRequestParams(DomesticFlightDetailActivity.this);
		params.addBodyParameter("memberInfoid", AppData.memberId);
		params.addBodyParameter("type", "3");
		params.addBodyParameter("pageno", "" + pageno);
		params.addBodyParameter("pagesize", "3");
		params.addBodyParameter("usetype", "0");
		params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://open.flightbooking.example/api/app/coupon/list",params);

		http.send(HttpRequest.HttpMethod.POST, "http://open.flightbooking.example/api/app/coupon/list",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoadingLayout();
						LogUtils.e(error.getLocalizedMessage());
					}

					public void onStart() {
						showLoadingLayout();
						super.onStart();
					};

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e(responseInfo.result);
						try {
							JSONObject jsObject = new JSONObject(
									responseInfo.result);
							// Responses whose result text lacks "1000" are ignored. getJSONObject
							// throws when data is missing, which ends in the catch block.
							if (TextUtils.isEmpty(jsObject.optString("result"))
									|| !jsObject.optString("result").contains(
											"1000"))
								return;
							JSONObject dataObject = jsObject
									.getJSONObject("data");
							if (dataObject == null)
								return;
							List<HolidayOrderCouponBean> beanList = (List<HolidayOrderCouponBean>) JSONUtil
									.jsonStr2Object(
											dataObject.optString("coupons",
													"[]"),
											new TypeToken<List<HolidayOrderCouponBean>>() {
											}.getType());
							final String couponCount = dataObject.optString(
									"count", "0");
							
							List<HolidayOrderCouponBean> tempList = new ArrayList<HolidayOrderCouponBean>(){};
							 for (HolidayOrderCouponBean bean : beanList) {
								if( bean.getType() !=null && (bean.getType().contains("0") || bean.getType().contains("3"))){
									tempList.add(bean);
								 }
							}
							 
							// A missing pageno or pagecount in the response becomes 0.
							pageno = Integer.parseInt(dataObject.optString(
									"pageno", "0"));
							pagecount = Integer.parseInt(dataObject.optString(
									"pagecount", "0"));
							couponList.addAll(tempList);
							couponCountTv.setText(couponCount);
							initCouponListView();
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							dismissLoadingLayout();
						}
					}

				});

	}

	/** 获取账户余额 */
	private void getAccountRemain() {
		// Fetches the member's cash and travel-card balances into accountBean. Both payment
		// sections are then refreshed, so their switches and limits match the new balances.
		PCRequestParams params = new PCRequestParams(DomesticFlightDetailActivity.this);

		params.addBodyParameter("memberId", AppData.memberId);
		params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://open.flightbooking.example/api/cash/searchPersonalMoney", params);

		http.send(HttpRequest.HttpMethod.POST,
				"http://open.flightbooking.example/api/cash/searchPersonalMoney", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoadingLayout();
						LogUtils.e(error.getLocalizedMessage());
					}

					public void onStart() {
						showLoadingLayout();
						super.onStart();
					};

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e(responseInfo.result);
						try {
							JSONObject jsObject = new JSONObject(
									responseInfo.result);
							if (TextUtils.isEmpty(jsObject.optString("result"))
									|| !jsObject.optString("result").contains(
											"1000"))
								return;
							if (TextUtils.isEmpty(jsObject.optString("data")))
								return;

							HolidayOrderAccountBean bean = JSONUtil
									.jsonStr2Object(
											jsObject.optString("data", "{}"),
											HolidayOrderAccountBean.class);
							// A null bean leaves accountBean as it was; the finally block still
							// hides the loading layout.
							if (bean == null) {
								return;
							} else {
								accountBean = bean;
								orderCashAvailableTv.setText(accountBean
										.getTotalCashAccountAmount());
								orderCardAvailableTv.setText(accountBean
										.getTotalTravelCardAmount());
								initTravelCardView();
								initCashView();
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
	 * Builds a breakdown dialog from adtsize, chdsize, adultPrice and childPrice rather than from
	 * the flight fares. With adtsize 2 the adult line reads ￥200/人*2=￥400.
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
		TextView adultPriceTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_adult_total);
		TextView childPriceTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_child_total);
		TextView couponTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_coupon);
		TextView cashTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_cash);
		TextView cardRemainingTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_card_remaining);


		adultCountTv.setText(adtsize + "");
		childCountTv.setText(chdsize + "");
		adultPriceTv.setText(String.format("￥%d/人*%d=￥%d", adultPrice, adtsize,
				adultPrice * adtsize));
		childPriceTv.setText(String.format("￥%d/人*%d=￥%d", childPrice, chdsize,
				childPrice * chdsize));
		couponTv.setText("-￥" + decimalformat.format(getSelectedCouponPrice()));
		cashTv.setText("-￥" + decimalformat.format(cashUsed));
		cardRemainingTv.setText(String.format("-￥%s", "测试金额100"));

		dialog.findViewById(R.id.dialog_confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Inflates one flight card and adds it to llFlight, so two calls stack the outbound and return
	 * cards in that order. Per-leg totals are read from the fields, which init must set before
	 * each call.
	 */
	private void initFlightView(FlightInfo flightInfo, CabinInfo cabinInfo,
			boolean isReturn) {
		String departDate = flightInfo.getOrgdate();
		String departTime = flightInfo.getOrgtime().trim();
		String arrivalTime = flightInfo.getDesttime().trim();
		View flightItemView = mInflater.inflate(R.layout.schedule_flight_detail_item_layout, null);
		TextView tvTripType = (TextView) flightItemView.findViewById(R.id.tvTripType);
		TextView tvDepartDate = (TextView) flightItemView.findViewById(R.id.tvDepartDate);
		TextView tvAirline = (TextView) flightItemView.findViewById(R.id.tvAirline);
		TextView tvDepartTime = (TextView) flightItemView.findViewById(R.id.tvDepartTime);
		TextView tvArrivalTime = (TextView) flightItemView.findViewById(R.id.tvArrivalTime);
		TextView tvArrivalTimeRemark = (TextView) flightItemView.findViewById(R.id.tvArrivalTimeRemark);
		TextView tvDepartAirport = (TextView) flightItemView.findViewById(R.id.tvDepartAirport);
		TextView tvArrivalAirport = (TextView) flightItemView.findViewById(R.id.tvArrivalAirport);
		TextView tvFlightNum = (TextView) flightItemView.findViewById(R.id.tvFlightNum);
		TextView tvPlaneStyle = (TextView) flightItemView.findViewById(R.id.tvPlaneStyle);
		TextView tvCabinType = (TextView) flightItemView.findViewById(R.id.tvCabinType);
		LinearLayout llPrice = (LinearLayout) flightItemView.findViewById(R.id.llPrice);
		TextView tvAdtPrice = (TextView) flightItemView.findViewById(R.id.tvAdtPrice);
		TextView tvAdtTax = (TextView) flightItemView.findViewById(R.id.tvAdtTax);
		TextView tvAdtTotalPrice = (TextView) flightItemView.findViewById(R.id.tvAdtTotalPrice);
		TextView tvChdPrice = (TextView) flightItemView.findViewById(R.id.tvChdPrice);
		TextView tvChdTax = (TextView) flightItemView.findViewById(R.id.tvChdTax);
		TextView tvChdTotalPrice = (TextView) flightItemView.findViewById(R.id.tvChdTotalPrice);
		tvDepartDate.setText(departDate);
		// The airline name is looked up from the first two characters of the flight number, "CA"
		// from "CA1234". A flight number shorter than two characters throws.
		String airCode = flightInfo.getFlightNo().substring(0, 2);
		tvAirline.setText(globalUtils.queryAirlineNameByCode(this, airCode));
		tvDepartTime.setText(departTime);
		tvArrivalTime.setText(arrivalTime);
		tvDepartAirport.setText(globalUtils.getAirportName(flightInfo.getOrgcity())+flightInfo.getDepTerm());
		tvArrivalAirport.setText(globalUtils.getAirportName(flightInfo.getDestcity())+flightInfo.getArrTerm());
		tvFlightNum.setText(flightInfo.getFlightNo());
		tvPlaneStyle.setText(flightInfo.getPlantype());
		tvCabinType.setText(cabinInfo.getCabinText());
		// A return card is labelled as the return leg. Otherwise the label shows either a one-way
		// trip or the outbound leg of a round trip.
		if (isReturn) {
			tvTripType.setText(R.string.schedule_trip_return);
		} else if (tripType.equals("OW")) {
			tvTripType.setText(R.string.schedule_one_way);
		} else if (tripType.equals("RT")) {
			tvTripType.setText(R.string.schedule_trip_go);
		}
		tvAdtPrice.setText(cabinInfo.getFinalPrice() + "");
		tvAdtTax.setText(flightInfo.getFueltax() + "/"+ flightInfo.getAirporttax());
		tvAdtTotalPrice.setText("￥"+ (isReturn ? returnAdtTotalPrice : goAdtTotalPrice));
		tvChdPrice.setText(cabinInfo.getChildprice()+ "");
		// The child tax is shown as fuel tax over 0, matching the totals, which charge children no
		// airport tax.
		tvChdTax.setText(flightInfo.getChildFueltax()+ "" + "/" + "0");
		tvChdTotalPrice.setText("￥"+ (isReturn ? returnChdTotalPrice : goChdTotalPrice));
		llFlight.addView(flightItemView);
	}

	/**
	 * Holds one coupon row's views, filled by ViewUtils.inject for each inflated row.
	 */
	class CouponViewHolder {
		@ViewInject(R.id.tv_holi_order_list_item_coupon_name)
		TextView couponNameTv;
		@ViewInject(R.id.tv_holi_order_list_item_coupon_endtime)
		TextView couponEndTimeTv;
		@ViewInject(R.id.tv_holi_order_list_item_coupon_card_id)
		TextView couponIdTv;
		@ViewInject(R.id.tv_holi_order_list_item_coupon_card_unuse)
		TextView couponUnuseTv;
		@ViewInject(R.id.tv_holi_order_list_item_coupon_card_rule)
		TextView couponRuleTv;
		@ViewInject(R.id.tv_holi_order_list_item_coupon_card_use)
		TextView couponUseTv;
	}

	/**
	 * Adds one indexed group per passenger, such as passenger[0].passengerName and
	 * passenger[1].passengerName. Date of birth is sent empty and gender as "Male" for everyone.
	 */
	public PCRequestParams addPsgParams(PCRequestParams params) {
		for (int i = 0; i < aoReq.passengerInfos.size(); i++) {
			params.addBodyParameter("passenger[" + i + "].passengerName",aoReq.passengerInfos.get(i).passengerName);
			 params.addBodyParameter("passenger[" + i + "].certNo",aoReq.passengerInfos.get(i).certNo);

			params.addBodyParameter("passenger[" + i + "].passagerType",aoReq.passengerInfos.get(i).passagerType);
			params.addBodyParameter("passenger[" + i + "].dateOfBirth", "");
			params.addBodyParameter("passenger[" + i + "].certType",aoReq.passengerInfos.get(i).certType);
			params.addBodyParameter("passenger[" + i + "].gender", "Male");
		}
		return params;
	}

	/**
	 * Adds one indexed group per segment in request order, so segment[0] is the outbound flight
	 * and segment[1] the return flight of a round trip.
	 */
	public PCRequestParams addSegmentParams(PCRequestParams params) {
		for (int i = 0; i < aoReq.flightSegmentInfos.size(); i++) {
			params.addBodyParameter("segment[" + i + "].flightNo",aoReq.flightSegmentInfos.get(i).flightNo);
			params.addBodyParameter("segment[" + i + "].disparture",aoReq.flightSegmentInfos.get(i).disparture);
			params.addBodyParameter("segment[" + i + "].arrival",aoReq.flightSegmentInfos.get(i).arrival);
			params.addBodyParameter("segment[" + i + "].departureDate",aoReq.flightSegmentInfos.get(i).departureDate);
			params.addBodyParameter("segment[" + i + "].arrivalDate",aoReq.flightSegmentInfos.get(i).arrivalDate);
			params.addBodyParameter("segment[" + i + "].departureTime",aoReq.flightSegmentInfos.get(i).departureTime);
			params.addBodyParameter("segment[" + i + "].arrivalTime",aoReq.flightSegmentInfos.get(i).arrivalTime);
			params.addBodyParameter("segment[" + i + "].classCode",aoReq.flightSegmentInfos.get(i).classCode);
			params.addBodyParameter("segment[" + i + "].aircraftType",aoReq.flightSegmentInfos.get(i).aircraftType);
			params.addBodyParameter("segment[" + i + "].adultfprice",aoReq.flightSegmentInfos.get(i).adultfprice);
			params.addBodyParameter("segment[" + i + "].childprice",aoReq.flightSegmentInfos.get(i).childprice);
			params.addBodyParameter("segment[" + i + "].fuelTax",aoReq.flightSegmentInfos.get(i).fuelTax);
			params.addBodyParameter("segment[" + i + "].airportTax",aoReq.flightSegmentInfos.get(i).airportTax);
			params.addBodyParameter("segment[" + i + "].cabinText",aoReq.flightSegmentInfos.get(i).cabinText);
			params.addBodyParameter("segment[" + i + "].discount",aoReq.flightSegmentInfos.get(i).discount);
			params.addBodyParameter("segment[" + i + "].depTerm",aoReq.flightSegmentInfos.get(i).depTerm);
			params.addBodyParameter("segment[" + i + "].arrTerm",aoReq.flightSegmentInfos.get(i).arrTerm);
			params.addBodyParameter("segment[" + i + "].backPrice",aoReq.flightSegmentInfos.get(i).backPrice);
			params.addBodyParameter("segment[" + i + "].productCode",aoReq.flightSegmentInfos.get(i).productCode);
			params.addBodyParameter("segment[" + i + "].pid",aoReq.flightSegmentInfos.get(i).pid);
		}
		return params;
	}

	/**
	 * Contact fields carry no index, matching the single contact that addOrder places in
	 * flightContactInfos. Gender is sent as "Male".
	 */
	public PCRequestParams addContactParams(PCRequestParams params) {
		for (int i = 0; i < aoReq.flightContactInfos.size(); i++) {
			params.addBodyParameter("contact.contactUsername",aoReq.flightContactInfos.get(i).name);
			params.addBodyParameter("contact.gender", "Male");
			params.addBodyParameter("contact.countryCode",aoReq.flightContactInfos.get(i).areaCode);
			params.addBodyParameter("contact.mobilePhone",aoReq.flightContactInfos.get(i).phone);
			params.addBodyParameter("contact.email",aoReq.flightContactInfos.get(i).email);
		}
		return params;
	}

	/**
	 * Insurance entries are sent only while isSelectInsurance is set, each as insures[i] with
	 * flight number, type and passenger name.
	 */
	public PCRequestParams addInsuranceParams(PCRequestParams params) {
		if (isSelectInsurance) {
			for (int i = 0; i < aoReq.insureBeans.size(); i++) {
				params.addBodyParameter("insures[" + i + "].flightNo",aoReq.insureBeans.get(i).flightNo);
				params.addBodyParameter("insures[" + i + "].insureType",aoReq.insureBeans.get(i).insureType);
				params.addBodyParameter("insures[" + i + "].passengerName",aoReq.insureBeans.get(i).passengerName);
			}
			return params;
		} else {
			return params;
		}
	}

	/**
	 * Posts the leg held in pqReq to the policy service. Success needs resultCode "1000" and a
	 * data array holding exactly one flight with a non-empty cabin list. A one-way trip then
	 * submits the order. For a round trip, isFirst alternates between calling
	 * judgePolicyEffect(false), which rebuilds pqReq for the return leg and itself submits, and
	 * submitting directly.
	 */
	public void domesticGetPolicy() {

		PCRequestParams params = new PCRequestParams(DomesticFlightDetailActivity.this);
		params.addBodyParameter("departureCity", pqReq.getDepartureCity());
		params.addBodyParameter("arriveCity", pqReq.getArriveCity());
		params.addBodyParameter("departureDate", pqReq.getDepartureDate());
		params.addBodyParameter("routeType", pqReq.getRouteType());
		params.addBodyParameter("returnDate", pqReq.getReturnDate());
		params.addBodyParameter("flightNo", pqReq.getFlightNo());
		params.addBodyParameter("seatClass", pqReq.getSeatClass());
		params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://open.flightbooking.example/api/dflight/policy",params);
		http.send(HttpRequest.HttpMethod.POST,"http://open.flightbooking.example/api/dflight/policy", params,new RequestCallBack<String>() {
					public void onStart() {
						showLoadingLayout();
						super.onStart();
					};

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoadingLayout();
						LogUtils.e(error.getLocalizedMessage());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responInfo) {
						try {
							JSONObject jsObject = new JSONObject(responInfo.result);
							if (jsObject.opt("result") != null && ((JSONObject) jsObject.opt("result")).optString("resultCode").equalsIgnoreCase("1000")) {
									if (!TextUtils.isEmpty(jsObject.optString("data"))) {
										JSONArray jsArray = new JSONArray(jsObject.optString("data"));
										// Any number of flights other than one in the data array
										// counts as a request error.
										if (jsArray.length() == 1) {
											List<CabinInfo> cabinList = (List<CabinInfo>) JSONUtil.jsonStr2Object(((JSONObject) jsArray.get(0)).optString("listCabins", ""),new TypeToken<List<CabinInfo>>() {}.getType());
											LogUtils.d("cabinInfos3:"+ cabinList.size());
											if (cabinList != null && !cabinList.isEmpty()) {
												if (tripType.equals("OW")) {
													addOrder();
												} else {
													if (isFirst) {
														isFirst = false;
														judgePolicyEffect(false);
													} else {
														isFirst = true;
														addOrder();
													}
												}
											} else {
												// Reached when the cabin list is missing or empty;
												// an empty list gets the generic request error.
												if (cabinList.size() == 0) {
													toast(R.string.interface_request_error);
												} else {
													toast("该航班政策已下架");
												}
											}
										} else {
											toast(R.string.interface_request_error);
										}
									} else {
										toast(R.string.interface_request_error);
									}
							} else {
								dismissLoadingLayout();
								toast(R.string.query_flight_cabin_null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Looks up the member's saved contacts over SOAP on a background thread. onPostExecute runs on
	 * the UI thread and, if any contact came back, makes the first one the order contact and shows
	 * it.
	 */
	public class GetContactList extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Builds the two request bodies for the search and sends them; the raw response string
			// is passed on to onPostExecute.
			String xml1 = XmlUtils.OrHpAuthXml("SEARCH");
			String xml2 = XmlUtils.CommonContactRequestXml("SEARCH",
					memberState.getMemberID(DomesticFlightDetailActivity.this), null);
			String resp_str = SoapUtils.sentORRequest("handlCommonContact",
					xml1, xml2, null, null);
			return resp_str;
		}

		@Override
		protected void onPostExecute(String result) {
			ArrayList<CommonContactInfo> commonContactSelectedList = XmlUtils
					.parseCommonContactInfoResponse(result);
			if (commonContactSelectedList != null
					&& !commonContactSelectedList.isEmpty()) {
				contactInfo = commonContactSelectedList.get(0);
				llContactDetail.setVisibility(View.VISIBLE);
				tvContactName.setText(contactInfo.name);
				tvContactPhone.setText(globalUtils.transferAreaCode(contactInfo.areaCode)
						+ "-" + contactInfo.phone);
				tvContactEmail.setText(contactInfo.email);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
