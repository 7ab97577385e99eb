/*
 * Drives the order-filling screen for a holiday package: it reads a BookTravelOrder from the
 * launching intent, shows its summary and price, and collects passengers and a contact from picker
 * or form activities that report back through onActivityResult. Passenger rows are rebuilt from
 * passengerInfos, and each rebuild refreshes adultCount and childCount, which clickReserve checks
 * against the order before anything is sent. Voucher, cash and travel-card deductions are toggled
 * here, but their views and the displayed price are worked out by OrderFillCalculate over the
 * shared orderFillBean, accountBean and selectedCouponList. Submitting posts a signed order
 * request and, on success, opens OrderPayActivity with the returned order number.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.JSONUtil;
import com.syvarex.yizhouyou.flight.bean.CommonContactInfo;
import com.syvarex.yizhouyou.flight.bean.PassengerInfo;
import com.syvarex.yizhouyou.member.view.AddCommonContactActivity;
import com.syvarex.yizhouyou.member.view.AddCommonPassengerActivity;
import com.syvarex.yizhouyou.member.view.CommonContactorListActivity;
import com.syvarex.yizhouyou.member.view.CommonPassengerListActivity;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.syvarex.yizhouyou.vacation.bean.BookTravelOrder;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderAccountBean;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderCouponBean;
import com.syvarex.yizhouyou.vacation.bean.OrderFillDataTransferBean;
import com.syvarex.yizhouyou.vacation.bean.RightOrderBean;
import com.syvarex.yizhouyou.vacation.bean.RightOrderResponse;
import com.syvarex.yizhouyou.vacation.util.JsonUtils;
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

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预订单提交界面
 */
@ContentView(R.layout.subscribe_order_layout)
public class HolidayReserveOrderFillActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell apart a
     * passenger add, a contact pick and a passenger edit.
     */
    private final static int ADD_PASSENGER = 1000;
    private final static int ADD_CONTACT   = 1001;
    private final static int EDIT_PASSENGER= 1002;
    
    @ViewInject(R.id.rl_subscribe_add_person)
    private RelativeLayout         rl_subscribe_add_person;
    @ViewInject(R.id.rl_holi_order_fill_price_display)
    private RelativeLayout         priceDisplayRl;
    @ViewInject(R.id.tv_holi_order_fill_cash_use)
    private TextView               orderCashUsedTv;
    @ViewInject(R.id.iv_order_cash)
    private ImageView              orderCashIv;
    @ViewInject(R.id.ll_order_coupon_list_more)
    private TextView               couponListMoreTv;
    
    @ViewInject(R.id.btn_holi_order_fill_cash_edit)
    private Button                 orderCashEditBtn;
    @ViewInject(R.id.rl_holi_order_cash_fill_show)
    private LinearLayout           orderCashShowLl;
    @ViewInject(R.id.ll_holi_order_cash_fill)
    private LinearLayout           orderCashFillLl;
    @ViewInject(R.id.tv_holi_order_fill_card_use)
    private TextView               orderCardUsedTv;
    @ViewInject(R.id.btn_holi_order_fill_cash_use)
    private Button                 orderCashUsedBtn;
    @ViewInject(R.id.tv_holi_order_travel_card_available)
    private TextView               orderCardAvailableTv;
    @ViewInject(R.id.btn_holi_order_fill_card_use)
    private Button                 orderCardUsedBtn;
    @ViewInject(R.id.ll_order_fill_travel_card)
    private LinearLayout           orderCardLl;
    @ViewInject(R.id.et_holi_order_fill_cash_use)
    private EditText               orderCashUsedEt;
    @ViewInject(R.id.tv_holi_order_cash_available)
    private TextView               orderCashAvailableTv;
    @ViewInject(R.id.btn_holi_order_fill_card_edit)
    private Button                 orderCardEditBtn;
    @ViewInject(R.id.ll_holi_order_card_fill)
    private LinearLayout           orderCardFillLl;
    @ViewInject(R.id.iv_order_travel_card)
    private ImageView              orderCardIv;
    @ViewInject(R.id.et_holi_order_fill_card_use)
    private EditText               orderCardUsedEt;
    @ViewInject(R.id.Ll_holi_order_card_fill_show)
    private LinearLayout           orderCardShowLl;
    @ViewInject(R.id.ll_order_coupon_list)
    private LinearLayout           couponListLl;
    @ViewInject(R.id.iv_order_voucher)
    private ImageView              orderVoucherIv;
    @ViewInject(R.id.tv_subscribe_title)
    private TextView               tv_subscribe_title;
    @ViewInject(R.id.tv_subscribe_add_person)
    private TextView               tv_subscribe_add_person;
    @ViewInject(R.id.tv_subscribe_info)
    private TextView               tv_subscribe_info;
    @ViewInject(R.id.tv_buy_now)
    private TextView               tv_buy_now;
    @ViewInject(R.id.tv_prouduct_sale_price)
    private TextView               priceDisplayTv;
    /* 联系人信息start */
    @ViewInject(R.id.ivPassengerLine)
    private ImageView              ivPassengerLine;
    @ViewInject(R.id.llContactDetail)
    private LinearLayout           llContactDetail;
    @ViewInject(R.id.tvContactName)
    private TextView               tvContactName;
    @ViewInject(R.id.tvContactPhone)
    private TextView               tvContactPhone;
    @ViewInject(R.id.tvContactEmailTitle)
    private TextView               tvContactEmailTitle;
    @ViewInject(R.id.tvContactEmail)
    private TextView               tvContactEmail;
    @ViewInject(R.id.btnDeleteContact)
    private ImageButton            btnDeleteContact;
    @ViewInject(R.id.rl_subscribe_contact)
    private RelativeLayout         rl_subscribe_contact;
    
    /* 联系人信息end */
    /* 游客信息start */
    @ViewInject(R.id.llPassengerDetail)
    private LinearLayout           llPassengerDetail;

    /* 游客信息end */
    
    Intent       intent;
    /**
     * Voucher, cash and travel-card switches; each click handler flips its flag and passes the new
     * value to OrderFillCalculate, which shows or hides the matching input area.
     */
    private boolean      isVoucher       = false;

    private boolean      isCash          = false;
    private boolean      isCard          = false;

    private BookTravelOrder bto;
    private CommonContactInfo   contactInfo;
    private String type;// 单程机票或往返机票（默认往返）

    /**
     * Total passengers the order requires (adults plus children), set in init; clickReserve
     * rejects submission unless the passenger list has exactly this many entries.
     */
    private int num;

    /**
     * Screen size in pixels, read in onCreate; CostDetailDialog uses the width to size itself.
     */
    private int screenW, screenH;

    /**
     * Balance data from the account request; stays null until getAccountRemain gets a successful
     * response.
     */
    HolidayOrderAccountBean    accountBean;

    DecimalFormat decimalformat = new DecimalFormat("0.00");

    /**
     * couponList holds every fetched coupon, gathered page by page; selectedCouponList holds the
     * ones chosen, and every price recalculation takes it into account.
     */
    List<HolidayOrderCouponBean> couponList         = new ArrayList<HolidayOrderCouponBean>(){};
    List<HolidayOrderCouponBean> selectedCouponList = new ArrayList<HolidayOrderCouponBean>(){};

    /**
     * Shared price state (total, card remaining and deductions) that OrderFillCalculate reads and
     * updates whenever a deduction changes.
     */
    OrderFillDataTransferBean    orderFillBean      = new OrderFillDataTransferBean(6);

    /**
     * Paging state for coupons, overwritten from each coupon-list response and passed to dealPay.
     */
    private int                  couponPageno    = 0;
    private int                  couponPagecount = 0;
    /**
     * Chosen passengers in display order; row tags and the order request both index into this
     * list.
     */
    private ArrayList<PassengerInfo>  passengerInfos = new ArrayList<PassengerInfo>();
    /**
     * Counts derived from passengerInfos by calculateCount, checked against the order's adult and
     * child numbers before submitting.
     */
    private int adultCount = 0;
    private int childCount = 0;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Injection must run before init, because init writes to the injected views.
        ViewUtils.inject(this);
        init();
        // Screen metrics are read once here, so the cost dialog gets its width without asking the
        // display again.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
        
        // Tapping the price area opens a breakdown built from the same BookTravelOrder the screen
        // shows.
        priceDisplayRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CostDetailDialog dialog = new CostDetailDialog();
                Window win = dialog.getWindow();
                win.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = win.getAttributes();
                win.setAttributes(lp);
                dialog.setParam(bto);
                dialog.show();
            }
        });
        
        findViewById(R.id.iv_down).setVisibility(View.VISIBLE);
    }

    public void init() {
        initGoBack();
        setTitle("订单填写");
        orderCardLl.setVisibility(View.GONE);
        
        // The "order" extra is required; every later step reads bto, so the screen cannot work
        // without it.
        bto=(BookTravelOrder) getIntent().getSerializableExtra("order");
        tv_subscribe_title.setText(bto.name);
        // Example: 2 adults and 1 child give num = 3.
        num=bto.passengerAdu+bto.passengerChild;
        
        // isSingle "1" picks the one-way label; any other value gives round trip.
        if (bto.isSingle.equals("1")) {
            type="单程机票";
        }else {
            type="往返机票";
        }
        
        // Example: num 3, hotelNight 3 and isSingle "0" show "3名旅客·3晚酒店·往返机票·基建燃油税".
        tv_subscribe_info.setText(num+"名旅客·"+bto.hotelNight+"晚酒店·"+type+"·基建燃油税");
        tv_subscribe_add_person.setText("点击添加"+num+"旅客");
        
        // The raw total is shown first, then stored in orderFillBean so calculateTotalPrice can
        // redraw the price after deductions (the selected coupon list is still empty at this
        // point).
        priceDisplayTv.setText("¥" + bto.total);
        orderFillBean.setTotalPrice(Float.parseFloat(bto.total + ""));
        OrderFillCalculate.calculateTotalPrice(priceDisplayTv, orderFillBean, selectedCouponList);
        // Starts the balance request, whose response sets up the cash and travel-card views.
        getAccountRemain();
    }
	
	/* 添加旅客 */
	@OnClick(R.id.rl_subscribe_add_person)
	private void addPerson(View v){
		// Adding is blocked once the list holds four passengers; the toast explains the
		// four-per-order limit.
		if (passengerInfos.size() == 4) {
            toast("每张订单最多只能添加4名乘客，如有更多乘客请您在另一张订单中添加");
        } else {
            // Logged-in users choose from saved passengers, and the current selection goes along
            // so the result replaces the whole list; guests fill in one passenger, and the result
            // is appended.
            if (memberState.isLogin(this)) {
                intent = new Intent(this, CommonPassengerListActivity.class);
                intent.putExtra("Source", "member");
                intent.putExtra("reserveTravel", "reserveTravel");
                intent.putExtra("SourceN", "Domestic");
                intent.putExtra("passengerInfosSelected", passengerInfos);
            } else {
                intent = new Intent(this, AddCommonPassengerActivity.class);
                intent.putExtra("SourceN", "Domestic");
                intent.putExtra("type", "");
            }
            startActivityForResult(intent, ADD_PASSENGER);
        }
	}
		
	/* 添加联系人信息 */
	@OnClick(R.id.rl_subscribe_contact)
	private void addContact(View v){
		if (memberState.isLogin(this)) {
            intent = new Intent(this, CommonContactorListActivity.class);
            // The current contact goes to the picker so it can show the existing choice.
            intent.putExtra("commonContactInfo", contactInfo);
            intent.putExtra("isMember_Source", false);
            intent.putExtra("source","flightTicket");
        } else {
            intent = new Intent(this, AddCommonContactActivity.class);
        }
        intent.putExtra("isInter", false);
        intent.putExtra("from", "book");
        // The chosen contact comes back in onActivityResult under ADD_CONTACT.
        startActivityForResult(intent, ADD_CONTACT);
	}
	
	/* 删除联系人信息 */
	@OnClick(R.id.btnDeleteContact)
	private void delContact(View v){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.warn));
        builder.setMessage(getString(R.string.schedule_delete_contact_warn));
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hiding the details and nulling contactInfo makes clickReserve refuse to
                        // submit until a new contact is picked.
                        llContactDetail.setVisibility(View.GONE);
                        contactInfo = null;
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
	}
    
    @OnClick(R.id.iv_order_voucher)
    private void setOrderVoucher(View view) {
        isVoucher = !isVoucher;
        // dealPay redraws the coupon list and the price from the toggled flag, the coupons fetched
        // so far and the paging state.
        OrderFillCalculate.dealPay(this.activity, orderVoucherIv, isVoucher, couponListLl,
                couponList, selectedCouponList, couponListMoreTv, couponPagecount, couponPageno,
                priceDisplayTv, orderFillBean);
    }
    
    @OnClick(R.id.iv_order_cash)
    private void setOrderCash(View view) {
        isCash = !isCash;
        // Passes the current accountBean, which stays null until the balance request has answered.
        OrderFillCalculate.initCashView(this.activity, accountBean, orderFillBean, orderCashIv,
                isCash, orderCashFillLl, orderCashUsedEt, orderCashShowLl, orderCashUsedTv,
                orderCashEditBtn, orderCashUsedBtn, priceDisplayTv, selectedCouponList);
    }
    
    @OnClick(R.id.iv_order_travel_card)
    private void setOrderTravelCard(View view) {
        isCard = !isCard;
        OrderFillCalculate.initTravelCardView(this.activity, accountBean, orderFillBean, orderCardIv,
                isCard, orderCardFillLl, orderCardUsedEt, orderCardShowLl, orderCardUsedTv,
                orderCardEditBtn, orderCardUsedBtn, priceDisplayTv, selectedCouponList);
    }
    
    @OnClick(R.id.tv_buy_now)
    private void clickReserve(View v) {
    	// Checks run in order and the first failure shows its toast. Example: an order for 2
    	// adults and 1 child passes only with three passengers of types "0", "0" and "1", plus a
    	// contact with a non-empty email.
    	if (passengerInfos.isEmpty())
    		toast("请选择旅客");
    	else if (num!=passengerInfos.size())
    		toast("只能添加"+num+"名旅客");
    	else if (bto.passengerAdu!=adultCount) 
    		toast("只能添加"+bto.passengerAdu+"名成人");
    	else if (bto.passengerChild!=childCount) 
    		toast("只能添加"+bto.passengerChild+"名儿童");
    	else if (contactInfo==null)
    		toast(R.string.schedule_plz_select_contact);
    	else if (contactInfo.email==null||"".equals(contactInfo.email))
    		toast("联系人邮箱不能为空");
    	else {
		order();
	}
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling a picker keeps the current
        // selection.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == ADD_PASSENGER) {
                if (memberState.isLogin(this)) {
                    // The logged-in picker returns the full selection, which replaces
                    // passengerInfos outright.
                    passengerInfos = (ArrayList<PassengerInfo>) data
                            .getSerializableExtra("passengerInfosSelected");
                } else {
                    PassengerInfo passengerInfo = (PassengerInfo) data.getSerializableExtra("PassengerInfo");
                   
                    // Without login, the form returns one passenger, which is appended to the
                    // existing list.
                    passengerInfos.add(passengerInfo);
                }
                initPassengerView();
            }else if(requestCode == EDIT_PASSENGER){
            	PassengerInfo passengerInfo=(PassengerInfo)data.getSerializableExtra("PassengerInfo");
            	
            	// The entry is replaced only when both the passenger and an "index" extra come
            	// back; the list is redrawn either way.
            	int index=data.getIntExtra("index", -1);
            	if(passengerInfo!=null&&index!=-1){
            	 passengerInfos.set(index, passengerInfo);
            	}
            	initPassengerView();
            }else if(requestCode == ADD_CONTACT){
            	LogUtils.e("联系人信息返回了");
                contactInfo = (CommonContactInfo)data.getSerializableExtra("commonContactInfo");
                
                if(contactInfo != null){
                	llContactDetail.setVisibility(View.VISIBLE);
                	tvContactName.setText(contactInfo.name);
                	if(contactInfo.areaCode!=null){
                		// With an area code, the phone shows as the converted code, a dash, then
                		// the number; otherwise only the number shows.
                		tvContactPhone.setText(globalUtils.transferAreaCode(contactInfo.areaCode) + "-" + contactInfo.phone);
                	}else{
                		tvContactPhone.setText( contactInfo.phone);
                	}
                	tvContactEmail.setText(contactInfo.email);
                }else{
                	LogUtils.e("添加联系人bu成功");
                }
            }
        }
    }

    /**
     * 添加游客
     */
    // 输出游客
    private void initPassengerView() {
    	ivPassengerLine.setVisibility(View.VISIBLE);
    	// Clearing first keeps a rebuild from duplicating rows; each change redraws the list from
    	// passengerInfos.
    	llPassengerDetail.removeAllViews();
        PassengerInfo passengerInfo;
        for (int i = 0 ; i < passengerInfos.size() ; i ++) {
            passengerInfo = passengerInfos.get(i);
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
			
			// Every row except the last gets a divider line.
			if(i < passengerInfos.size() -1){
				ivLine.setVisibility(View.VISIBLE);
			}
			
			tvPassengerName.setText(passengerInfo.passengerName);
			tvCertType.setText(passengerInfo.certName + "：");
			tvCertNum.setText(passengerInfo.certNo);
			
			// The tag stores the row's position, so the listener reads the index at click time
			// instead of capturing the loop variable.
			view.setTag(i);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int index = (Integer) v.getTag();
					 // Opens the passenger form in detail mode with the tapped passenger; its
					 // answer comes back under EDIT_PASSENGER.
					 Intent intent = new Intent(HolidayReserveOrderFillActivity.this, AddCommonPassengerActivity.class);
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
					AlertDialog.Builder builder = new AlertDialog.Builder(HolidayReserveOrderFillActivity.this);
					builder.setTitle(getString(R.string.warn));
					builder.setMessage("确定删除此旅客吗？");
					builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Removing by index and rebuilding renumbers the later rows' tags, so
							// they stay aligned with the list.
							passengerInfos.remove(index);
							initPassengerView();
						}
					});
					builder.setNegativeButton(getString(R.string.cancel), null);
					builder.create().show();
				}
			});
			llPassengerDetail.addView(view);
        }
        // Recounting after each rebuild keeps adultCount and childCount in step with whatever add,
        // edit or delete changed the list.
        calculateCount(passengerInfos);
	}
    
    /**
     * passagerType "0" counts as adult and "1" as child; any other value is counted as neither,
     * which makes clickReserve's count checks fail.
     */
    public void calculateCount(List<PassengerInfo> psgList) {
        adultCount = 0;
        childCount = 0;
        for (PassengerInfo psgInfo : psgList) {
            if (psgInfo.passagerType.equals("0")) {
                adultCount++;
            } else if (psgInfo.passagerType.equals("1")){
                childCount++;
            }
        }
    }
    
    /*下单*/
    private void order(){
    	// Builds the order form from the BookTravelOrder, the contact and the passengers, then
    	// signs it and posts it.
    	String url="https://open.travel.example/api/base/order/orderRights";
    	PCRequestParams params = new PCRequestParams(this);

    	params.addBodyParameter("source", "pengcheng");
    	params.addBodyParameter("payFlightSts", "02");
    	params.addBodyParameter("preProducts.num", "1");
    	params.addBodyParameter("preProducts[0].id",bto.productId);
    	params.addBodyParameter("preProducts[0].title", bto.name);
    	params.addBodyParameter("preProducts[0].needpay", "00");
    	// The fuel charge sent is oil times the adult count. Example: oil 50 and 2 adults send
    	// "100.0" if oil is a float.
    	params.addBodyParameter("preProducts[0].baf", bto.oil*bto.passengerAdu+"");
    	// The int cast drops any fraction of the adult construction fee, while the child fee on
    	// the next line is sent unrounded.
    	params.addBodyParameter("preProducts[0].constructionFee", (int)bto.build+"");
    	params.addBodyParameter("preProducts[0].chdConstructionFee", bto.build+"");
    	params.addBodyParameter("preProducts[0].chdBaf", bto.oil+"");
    	params.addBodyParameter("preProducts[0].hotelLevCode", bto.hotelCode);
    	params.addBodyParameter("preProducts[0].roomDayNum", bto.hotelNight+"");
    	params.addBodyParameter("preProducts[0].roomUnitPrice",bto.unitPrice);
    	// The single-room price is sent only for an odd adult count. Example: 3 adults send it, 2
    	// adults do not.
    	if (bto.passengerAdu%2!=0)
    	params.addBodyParameter("preProducts[0].singlePrice",bto.unitDiffPrice+"");
    	params.addBodyParameter("contact.name", contactInfo.name);
    	params.addBodyParameter("contact.mobile", contactInfo.phone);
    	params.addBodyParameter("contact.email", contactInfo.email);
    	params.addBodyParameter("passengersList[0].num",passengerInfos.size()+"");
    	for (int i = 0; i < passengerInfos.size(); i++) {
    	    params.addBodyParameter("passengersList[0].passengers["+i+"].name", passengerInfos.get(i).passengerName);
            params.addBodyParameter("passengersList[0].passengers["+i+"].certType", passengerInfos.get(i).certType);
            params.addBodyParameter("passengersList[0].passengers["+i+"].certNo", passengerInfos.get(i).certNo);
            // passagerType "0" is sent as type "01"; every other value is sent as "02".
            if (passengerInfos.get(i).passagerType.equals("0")) {
                params.addBodyParameter("passengersList[0].passengers["+i+"].type", "01");
            } else {
                params.addBodyParameter("passengersList[0].passengers["+i+"].type", "02");
            }
            // For certType "1", the 17th character of certNo is parsed as a digit, and its parity
            // picks genderType: odd gives "1", even gives "0". Example: a 7 there sends "1". This
            // needs certNo to have at least 17 characters with a digit at that spot. For other
            // certificate types the stored gender is sent as is.
            if (passengerInfos.get(i).certType.equals("1")) {
                int sex = Integer.parseInt(passengerInfos.get(i).certNo.substring(16, 17));
                if (sex%2 != 0) {
                    params.addBodyParameter("passengersList[0].passengers["+i+"].genderType", "1");
                } else {
                    params.addBodyParameter("passengersList[0].passengers["+i+"].genderType", "0");
                }
            }else{
            	params.addBodyParameter("passengersList[0].passengers["+i+"].genderType", passengerInfos.get(i).gender);
            }
		}
    	
    	// The signature is computed over the parameters already added, so it must be the last body
    	// parameter.
    	params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
    	
		globalUtils.logHttpRequest(url,params);
		
		 http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

	            @Override
	            public void onStart() {
	                super.onStart();
	                showLoadingLayout();
	            }

	            @Override
	            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
	            	LogUtils.e(stringResponseInfo.result);
	            	dismissLoadingLayout();
	                if (stringResponseInfo.result != null) {
	                	RightOrderResponse rightOrderResponse = JsonUtils
                                .parseRightOrderBean(HolidayReserveOrderFillActivity.this,
                                        stringResponseInfo.result);

	                    if (rightOrderResponse != null) {
	                    	// An empty resultCode is treated as success; any other code, or a
	                    	// response that fails to parse, shows the failure toast.
	                    	if (rightOrderResponse.resultCode.equals("")) {
	                    		 toast("下单成功");
	                    		 RightOrderBean rightOrderBean=rightOrderResponse.rightOrderBean;
	                    		 // The returned order number and the fixed type "7" make up the
	                    		 // payment bean that OrderPayActivity receives.
	                    		 OrderPayBean orderPayBean = new OrderPayBean(rightOrderBean.orderNum,"7");

               	                 Intent intent = new Intent(HolidayReserveOrderFillActivity.this, OrderPayActivity.class);
               	                 intent.putExtra("orderPayBean", orderPayBean);
               	                 startActivity(intent);
							} else {
								toast("下单失败");
							}
						
	                    	} else {
	                        	toast("下单失败");
	                    	}
	                	}
	                }

	            @Override
	            public void onFailure(HttpException e, String s) {
	                // On network failure the error is only logged and the loading layout hidden;
	                // no toast is shown.
	                LogUtils.e(e.getLocalizedMessage());
	                dismissLoadingLayout();
	            }
	        });
	}
    
    /**
     * Fetches the member's cash and travel-card balances and, on success, redraws both deduction
     * sections with the current toggle states.
     */
    private void getAccountRemain() {
        PCRequestParams params = new PCRequestParams(this);
        params.addBodyParameter("memberId", AppData.memberId);
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        
        globalUtils.logHttpRequest("https://open.travel.example/api/cash/searchPersonalMoney", params);

        http.send(HttpRequest.HttpMethod.POST, "https://open.travel.example/api/cash/searchPersonalMoney", params, new RequestCallBack<String>() {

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
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e(responseInfo.result);
                try {
                    JSONObject jsObject = new JSONObject(responseInfo.result);
                    // The response counts only when "result" contains "1000" and "data" is
                    // non-empty; otherwise nothing changes.
                    if (!TextUtils.isEmpty(jsObject.optString("result"))
                            && jsObject.optString("result").contains("1000")
                            && !TextUtils.isEmpty(jsObject.optString("data"))) {
                        HolidayOrderAccountBean bean = JSONUtil.jsonStr2Object(
                                jsObject.optString("data", "{}"),
                                HolidayOrderAccountBean.class);
                        if (bean != null) {
                            accountBean = bean;
                            // The travel-card total is parsed as a float and stored as the card
                            // remaining in orderFillBean, so it caps card deductions in later
                            // calculations.
                            float acountCard=Float.parseFloat(accountBean.getTotalTravelCardAmount().toString());
                            orderFillBean.setCardRemaining(acountCard);
                            orderCashAvailableTv.setText(accountBean.getTotalCashAccountAmount());
                            orderCardAvailableTv.setText(accountBean.getTotalTravelCardAmount());
                            OrderFillCalculate.initTravelCardView(HolidayReserveOrderFillActivity.this.activity,accountBean, orderFillBean,
                            		orderCardIv, isCard, orderCardFillLl, orderCardUsedEt, orderCardShowLl, orderCardUsedTv,
                            		orderCardEditBtn, orderCardUsedBtn, priceDisplayTv, selectedCouponList);
                            OrderFillCalculate.initCashView(HolidayReserveOrderFillActivity.this.activity,accountBean, orderFillBean, orderCashIv,
                                    isCash, orderCashFillLl, orderCashUsedEt, orderCashShowLl, orderCashUsedTv,
                                    orderCashEditBtn, orderCashUsedBtn, priceDisplayTv, selectedCouponList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The loading layout is hidden in finally, so parse failures still clear it.
                    dismissLoadingLayout();
                }
            }
        });
    }

    /**
     * pageno is zero-based: the request sends pageno + 1 with a page size of 3, so pageno 0 asks
     * for page 1.
     */
    public void getCouponList(final int pageno) {
        PCRequestParams params = new PCRequestParams(this);
        params.addBodyParameter("memberInfoid", AppData.memberId);
        params.addBodyParameter("type", "5");
        params.addBodyParameter("pageno", (pageno + 1) + "");// 从1开始
        params.addBodyParameter("pagesize", "3");
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        globalUtils.logHttpRequest("https://open.travel.example/api/yzy/coupon/list", params);

        http.send(HttpRequest.HttpMethod.POST, "https://open.travel.example/api/yzy/coupon/list", params,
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
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e(responseInfo.result);
                        try {
                            JSONObject jsObject = new JSONObject(responseInfo.result);
                            if (!TextUtils.isEmpty(jsObject.optString("result"))
                                    && jsObject.optString("result").contains("1000")) {
                                JSONObject dataObject = jsObject.getJSONObject("data");
                                if (dataObject != null) {
                                    List<HolidayOrderCouponBean> beanList = (List<HolidayOrderCouponBean>) JSONUtil.jsonStr2Object(
                                            dataObject.optString("coupons", "[]"),
                                            new TypeToken<List<HolidayOrderCouponBean>>() {
                                            }.getType());
                                    
                                    List<HolidayOrderCouponBean> tempList = new ArrayList<HolidayOrderCouponBean>(){};

                                    // Only coupons whose type is "0" or "5" (case-insensitive) are
                                    // kept; coupons with a null type are skipped.
                                    for (HolidayOrderCouponBean bean : beanList) {
                                        if (bean.getType() != null && (bean.getType().equalsIgnoreCase("0")
                                                || bean.getType().equalsIgnoreCase("5"))) {
                                            tempList.add(bean);
                                        }
                                    }
                                    

                                    // Paging state is taken from the response; a missing field
                                    // defaults to "0", and a non-numeric value makes parseInt
                                    // throw.
                                    couponPageno = Integer.parseInt(dataObject.optString("pageno",
                                            "0"));
                                    couponPagecount = Integer.parseInt(dataObject.optString(
                                            "pagecount", "0"));
                                    // Pages are appended, not replaced, so couponList grows as
                                    // more pages are fetched.
                                    couponList.addAll(tempList);
                                    OrderFillCalculate.dealPay(HolidayReserveOrderFillActivity.this.activity, orderVoucherIv,
                                            isVoucher, couponListLl, couponList, selectedCouponList,
                                            couponListMoreTv, couponPagecount, couponPageno,
                                            priceDisplayTv, orderFillBean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            dismissLoadingLayout();
                        }
                    }
                });
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent clears passengers, counts and contact and redraws the empty list; bto
        // remains the order read in init.
        passengerInfos.clear();
        calculateCount(passengerInfos);
        contactInfo=null;
    	llContactDetail.setVisibility(View.GONE);
    	initPassengerView();
    	
    }
    
    @Override
    protected void onResume() {
        // The balances are fetched again on every resume, including after returning from the
        // passenger and contact pickers.
        getAccountRemain();
        super.onResume();
    }
    
    private class CostDetailDialog extends Dialog {
        public CostDetailDialog() {
            super(HolidayReserveOrderFillActivity.this, R.style.BaseCommonDialogStyle);
            setContentView(R.layout.layout_price_detail);
            Window window = getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog is nine tenths of the screen width. Example: screenW 1080 gives 972.
            lp.width = screenW * 9 / 10;
            window.setAttributes(lp);
            setCanceledOnTouchOutside(true);
        }

        /**
         * Fills the cost breakdown. The fuel line is (oil + build) × 2, for example (50 + 50) × 2
         * = 200.0, and is multiplied by the total passenger count shown beside it.
         */
        public void setParam(BookTravelOrder b) {
            ((TextView) findViewById(R.id.tv_adu_price)).setText("￥" + b.aduPrice
                    + "/人");
            ((TextView) findViewById(R.id.tv_adu_num)).setText("*" + b.passengerAdu);
            ((TextView) findViewById(R.id.tv_oil)).setText("￥"
                    + (b.oil + b.build) * 2.0f);
            ((TextView) findViewById(R.id.tv_count)).setText("*"
                    + (b.passengerChild + b.passengerAdu));
            ((TextView) findViewById(R.id.tv_total)).setText("￥" + b.total);

            LinearLayout childLl = (LinearLayout) findViewById(R.id.ll_child);
            TextView childPriceTv = (TextView) findViewById(R.id.tv_child_price);
            TextView childNumTv = (TextView) findViewById(R.id.tv_child_num);
            // The child row is hidden when the order has no children.
            if (b.passengerChild == 0) {
                childLl.setVisibility(View.GONE);
            } else {
                childLl.setVisibility(View.VISIBLE);
                childPriceTv.setText("￥" + b.childPrice + "/人");
                childNumTv.setText("*" + b.passengerChild);
            }

            LinearLayout hotelLl = (LinearLayout) findViewById(R.id.ll_hotel);
            LinearLayout hotelUnitPriceLl = (LinearLayout) findViewById(R.id.ll_hotel_unit_price);
            TextView hotelPriceTv = (TextView) findViewById(R.id.tv_hotel_price);
            TextView aduCountTv = (TextView) findViewById(R.id.tv_adu_count);
            TextView unitPriceTv = (TextView) findViewById(R.id.tv_unit_price);
            // The hotel row appears only when hotelPrice differs from hotelPricePackage, and it
            // shows half the difference. Example: 600 and 400 show 100.0, with "*adults*nights"
            // beside it.
            if (b.hotelPrice - b.hotelPricePackage == 0.0f) {
                hotelLl.setVisibility(View.GONE);
            } else {
                hotelLl.setVisibility(View.VISIBLE);
                hotelPriceTv.setText(String.valueOf((b.hotelPrice - b.hotelPricePackage)/2.0f));
                aduCountTv.setText("*" + b.passengerAdu + "*" + b.hotelNight);
            }
            // An odd adult count shows the single-room line as unitDiffPrice × hotelNight.
            // Example: 150 × 3 = 450.
            if (b.passengerAdu % 2 == 0) {
            	hotelUnitPriceLl.setVisibility(View.GONE);
            } else {
            	hotelUnitPriceLl.setVisibility(View.VISIBLE);
                unitPriceTv.setText(String.valueOf((b.unitDiffPrice * b.hotelNight)));
            }
        }
    }

}
