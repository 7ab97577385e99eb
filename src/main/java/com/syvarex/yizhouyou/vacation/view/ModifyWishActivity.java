/*
 * Lets a logged-in member edit an existing travel wish and post the changes to the server.
 * onCreate reads the wish from the intent extra "wish_obj", and setWishData copies it into fields
 * and views, closing the screen if the wish is missing. Buttons, action sheets, the city chooser
 * and a date picker then update those fields. The OK button reads the typed counts through
 * getFormData, then postWish sends every field as form parameters, along with a sign value
 * computed from them. A result code of "1000" returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.bbdtek.android.common.view.CommonActionSheet;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.flight.bean.AirportBean;
import com.syvarex.yizhouyou.vacation.bean.City;
import com.syvarex.yizhouyou.vacation.bean.PostResult;
import com.syvarex.yizhouyou.vacation.bean.WishDetail;
import com.syvarex.yizhouyou.vacation.util.JsonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;

/**
 * 修改心愿
 */
@ContentView(R.layout.wish_modify_layout)
public class ModifyWishActivity extends BaseActivity{
	@ViewInject(R.id.tv_vacation_wishes_add_dep)
	private TextView addDepCityTv;

	@ViewInject(R.id.tv_vacation_wishes_add_arr)
	private TextView addArrCityTv;

	@ViewInject(R.id.v_vacation_wishes_add_dep_city)
	private View addDepCityV;

	@ViewInject(R.id.v_vacation_wishes_add_arr_city)
	private View addArrCityV;

	@ViewInject(R.id.tv_start_date)
	private TextView tv_start_date;

	@ViewInject(R.id.tv_price_range)
	private TextView tv_price_range;

	@ViewInject(R.id.tv_air_type)
	private TextView tv_air_type;

	@ViewInject(R.id.tv_hotel_level)
	private TextView tv_hotel_level;

	@ViewInject(R.id.et_people)
	private EditText et_people;

	@ViewInject(R.id.et_special_content)
	private EditText et_special_content;
	
	@ViewInject(R.id.et_hotel)
	private EditText et_hotel;

	/**
	 * Reused by both city-chooser launches; only the latest intent is kept.
	 */
	private Intent intent;

	/**
	 * Request codes that onActivityResult uses to tell which city the chooser result fills.
	 */
	private static final int REQ_SELECT_DEP_CITY = 1000;
	private static final int REQ_SELECT_ARR_CITY = 1001;

	/**
	 * Kinds passed to onActionSheet, which uses them to pick the button titles and to decide how a
	 * tapped index is applied.
	 */
	private static final int TYPE_AIR = 1;
	private static final int TYPE_HOTEL_LEVEL = 2;
	private static final int TYPE_PRICE_RANGE = 3;

	private String airType;

	private String priceRange;

	/**
	 * Per-person price bounds sent to the server; for the open-ended last range, parsePriceRange
	 * sets the minimum to 4000 and the maximum to 0.
	 */
	private int perMinprice;
	private int perMaxprice;

	/**
	 * The action sheet handler maps "单程" to flightType "0" and any other choice to "1".
	 */
	private String[] ariTypes = { "单程", "往返" };

	/**
	 * parsePriceRange turns each entry back into numbers, so the "￥min --- ￥max" shape must be
	 * kept; the last entry is matched by its position and treated as open-ended.
	 */
	private String[] priceRanges = { "￥199 --- ￥299", "￥300 --- ￥599",
			"￥600 --- ￥999", "￥1000 --- ￥1499", "￥1500 --- ￥1999",
			"￥2000 --- ￥2999", "￥3000 --- ￥3999", "￥4000以上" };

	private WishDetail wd;

	private String departure;

	private String destination;

	private String departDate;

	private int tripNum;

	private String productName;

	private String flightType;

	private int hotelNight;

	private String otherRequest;

	/**
	 * -1 means no wish is loaded; postWish sends nothing while id holds this value.
	 */
	private int id = -1;
	
	private AirportBean departAirportBean;

	private AirportBean arrivalAirportBean;

	/**
	 * Outer-instance reference used inside the anonymous callbacks.
	 */
	private ModifyWishActivity self = this;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		wd = (WishDetail) getIntent().getSerializableExtra("wish_obj");
		initLayout();
	}

	private void initLayout() {
		initGoBack();
		setTitle("修改旅游心愿");
		// These defaults of 1 stay in place if the wish's counts cannot be parsed as integers.
		tripNum = 1;
		hotelNight = 1;
		setWishData();
	}

	/**
	 * Builds a cancelable action sheet whose buttons come from the array for the given type; the
	 * same final type then selects how a tapped index is applied. For example, TYPE_AIR with index
	 * 1 sets airType to "往返" and flightType to "1".
	 */
	public void onActionSheet(final int type) {
		CommonActionSheet.Builder builder = new CommonActionSheet.Builder(this);
		builder.setCancelableOnTouchOutside(true).setCancelButtonTitle("取消");
		switch (type) {
		case TYPE_AIR:
			builder.setOtherButtonTitles(ariTypes);
			break;
		case TYPE_PRICE_RANGE:
			builder.setOtherButtonTitles(priceRanges);
			break;
		default:
			break;
		}
		builder.setListener(
				new CommonActionSheet.CommonActionSheetListener() {

					@Override
					public void onOtherButtonClick(
							CommonActionSheet actionSheet, int index) {
						switch (type) {
						case TYPE_AIR:
							airType = ariTypes[index];
							tv_air_type.setText(airType);
							if ("单程".equals(airType)) {
								flightType = "0";
							} else {
								flightType = "1";
							}
							break;
						case TYPE_PRICE_RANGE:
							// For example, index 1 gives "￥300 --- ￥599", which parsePriceRange
							// stores as 300 and 599 before the label is shown.
							priceRange = priceRanges[index];
							parsePriceRange();
							tv_price_range.setText(priceRange);
							break;
						default:
							break;
						}
					}

					@Override
					public void onDismiss(CommonActionSheet actionSheet,
							boolean isCancel) {

					}
				}).show(ModifyWishActivity.this);
	}

	/**
	 * 填充页面
	 */
	private void setWishData() {
		// Without a wish the screen closes and id stays -1, so postWish would not send anything.
		if (wd == null) {
			toast("参数有误");
			this.finish();
		} else {
			id = wd.getId();
			departure = wd.getDeparture();
			destination = wd.getDestination();
			departDate = wd.getDepartDate();
			try {
				// A trip count that is not an integer keeps the default of 1 set in initLayout.
				tripNum = Integer.valueOf(wd.getTripNum());
			} catch (Exception e) {
				e.printStackTrace();
			}
			perMinprice = wd.getPerMinprice();
			perMaxprice = wd.getPerMaxprice();
			// Rebuilds the label from the stored bounds, so it need not match any entry in
			// priceRanges; bounds of 300 and 599 read "￥300 --- ￥599".
			priceRange = "￥" + perMinprice + " --- ￥" + perMaxprice;
			productName = wd.getProductName();
			try {
				hotelNight = Integer.valueOf(wd.getHotelNight());
			} catch (Exception e) {
				e.printStackTrace();
			}
			otherRequest = wd.getOtherRequest();
			addDepCityTv.setText(departure);
			addArrCityTv.setText(destination);
			flightType = wd.getFlightType();
			// Any other flightType value leaves the air type label as the layout set it.
			if ("0".equals(flightType)) {
				tv_air_type.setText("单程");
			} else if ("1".equals(flightType)) {
				tv_air_type.setText("往返");
			}
			tv_price_range.setText(priceRange);
			et_people.setText(tripNum+"");
			et_hotel.setText(hotelNight+"");
			et_special_content.setText(otherRequest);
			if (departDate != null) {
				tv_start_date.setText(departDate);
				try {
					// Expects a "year-month-day" string; if it is malformed, the picker fields
					// keep their earlier values, which are 0 on first load.
					String[] dates = departDate.split("-");
					mYear = Integer.valueOf(dates[0]);
					// the date picker counts months from 0
					mMonth = Integer.valueOf(dates[1]) - 1;
					mDay = Integer.valueOf(dates[2]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// With no saved date the picker opens at today, but departDate stays null until a
				// date is chosen.
				setDefaultDate();
			}
		}
	}

	@OnClick({ R.id.v_vacation_wishes_add_dep_city,
			R.id.v_vacation_wishes_add_arr_city, R.id.tv_air_type,
			R.id.iv_hotel_sub, R.id.iv_hotel_add, R.id.tv_start_date,
			R.id.tv_price_range, R.id.iv_people_sub, R.id.iv_people_add,
			R.id.btn_ok })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_vacation_wishes_add_dep_city:
			intent = new Intent(ModifyWishActivity.this,
					CityChooseActivity.class);
			intent.putExtra("from", "originCitys");
			startActivityForResult(intent, REQ_SELECT_DEP_CITY);
			break;
		case R.id.v_vacation_wishes_add_arr_city:
			intent = new Intent(ModifyWishActivity.this,
					CityChooseActivity.class);
			intent.putExtra("from", "destinationCitys");
			startActivityForResult(intent, REQ_SELECT_ARR_CITY);
			break;
		case R.id.tv_air_type:
			onActionSheet(TYPE_AIR);
			break;
		case R.id.iv_hotel_sub:
			// The minus buttons never take a count below 1; the plus buttons have no upper bound.
			if (hotelNight > 1) {
				hotelNight--;
				et_hotel.setText(hotelNight+"");
			}
			break;
		case R.id.iv_hotel_add:
			hotelNight++;
			et_hotel.setText(hotelNight+"");
			break;
		case R.id.tv_start_date:
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.tv_price_range:
			onActionSheet(TYPE_PRICE_RANGE);
			break;
		case R.id.iv_people_sub:
			if (tripNum > 1) {
				tripNum--;
				et_people.setText(tripNum+"");
			}
			break;
		case R.id.iv_people_add:
			tripNum++;
			et_people.setText(tripNum+"");
			break;
		case R.id.btn_ok:
			// Typed counts must be read before postWish builds its parameters from the fields.
			getFormData();
			postWish();
			break;
		default:
			break;
		}
	}

	/**
	 * 解析价格范围
	 */
	protected void parsePriceRange() {
		// The open-ended last range is recognized by equality with the final array entry, and its
		// maximum is sent as 0.
		if (priceRanges[priceRanges.length - 1].equals(priceRange)) {
			perMinprice = 4000;
			perMaxprice = 0;
		} else {
			// Splits on the dashes, trims each half and drops the leading currency sign, so "￥1000
			// --- ￥1499" yields 1000 and 1499; a part that fails to parse is stored as 0.
			String[] arrs = priceRange.split("---");
			try {
				perMinprice = Integer.valueOf((String) arrs[0].trim()
						.subSequence(1, arrs[0].trim().length()));
			} catch (Exception e) {
				e.printStackTrace();
				perMinprice = 0;
			}
			try {
				perMaxprice = Integer.valueOf((String) arrs[1].trim()
						.subSequence(1, arrs[0].trim().length()));
			} catch (Exception e) {
				e.printStackTrace();
				perMaxprice = 0;
			}
		}
	}

	/**
	 * 获取表单中的数据
	 */
	private void getFormData() {
		// A field that does not hold an integer keeps the count kept by the buttons.
		// Typed values replace the counts kept by the buttons.
		try {
			tripNum = Integer.valueOf(et_people.getText().toString().trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			hotelNight = Integer.valueOf(et_hotel.getText().toString().trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		otherRequest = et_special_content.getText().toString().trim();
	}

	/**
	 * 发送旅游心愿
	 */
	private void postWish() {
		// Cancels any request still running from an earlier tap before a new one can start.
		stopNetWorkTask(httpHandler);// 防止重复发送
		if (id == -1) {
			return;
		}
		// Sending needs a logged-in member, and departure and destination must both be set; the
		// other fields may go out empty or null.
		if (memberState != null && memberState.isLogin(self)) {
			if (departure == null) {
				toast("出发城市不能为空");
			} else if (destination == null) {
				toast("目的城市不能为空");
			} else {
				toast("正在修改...");
				PCRequestParams params = new PCRequestParams(ModifyWishActivity.this);
				params.addBodyParameter("travelwish.id", id+"");
				params.addBodyParameter("travelwish.memberId", AppData.memberId);
				params.addBodyParameter("travelwish.departure", departure);
				params.addBodyParameter("travelwish.destination", destination);
				params.addBodyParameter("travelwish.departDate", departDate);
				params.addBodyParameter("travelwish.tripNum", tripNum + "");
				params.addBodyParameter("travelwish.productName", productName);
				params.addBodyParameter("travelwish.flightType", flightType);
				params.addBodyParameter("travelwish.hotelNight", hotelNight + "");
				params.addBodyParameter("travelwish.otherRequest", otherRequest);
				params.addBodyParameter("travelwish.perMinprice", perMinprice
						+ "");
				params.addBodyParameter("travelwish.perMaxprice", perMaxprice
						+ "");
				// The sign is computed from the parameters added so far, so this call must stay
				// after every other addBodyParameter call.
				params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
				httpHandler = (HttpHandler<String>) sendHttpPost(
						"http://open.api-host.example/api/travelwish/update", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								toast("修改心愿内容失败");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								PostResult response = JsonUtils
										.parsePostWishResponse(
												self, responseInfo.result);
								// Only code "1000" counts as success; any other code, or a null
								// parse result, shows nothing and leaves the screen open.
								if (response != null && response.code != null
										&& "1000".equals(response.code)) {
									toast("修改成功");
									setResult(RESULT_OK, null);
									finish();
								}
							}
						});
			}
		} else {
			toast("用户登录状态异常");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or empty results are ignored, and the base class is still notified either way.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case REQ_SELECT_DEP_CITY:
				City departAirportBean = (City) data
						.getSerializableExtra("city");
				// A city equal to the other end is refused, which keeps departure and destination
				// distinct; a null city name is refused as well.
				if (departAirportBean.cityName != null
						&& !departAirportBean.cityName.equals(destination)) {
					departure = departAirportBean.cityName;
					addDepCityTv.setText(departure);
				} else {
					toast("出发地和目的地不能是同一个地方");
				}
				break;
			case REQ_SELECT_ARR_CITY:
				City arrivalAirportBean = (City) data
						.getSerializableExtra("city");
				if (arrivalAirportBean.cityName != null
						&& !arrivalAirportBean.cityName.equals(departure)) {
					destination = arrivalAirportBean.cityName;
					addArrCityTv.setText(destination);
				} else {
					toast("出发地和目的地不能是同一个地方");
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private static final int DATE_DIALOG_ID = 1;

	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Accepts a picked date only if it is today or later, then stores it and rebuilds departDate.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			if (!checkDate(year, monthOfYear, dayOfMonth)) {
				toast("时间不能早于当前时间");
			} else {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDateDisplay();
			}
		}

		// Compares the year, then the month, then the day against the current date; for example,
		// on the 15th, choosing the 14th of the same month returns false.
		private boolean checkDate(int year, int monthOfYear, int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			int mmYear = c.get(Calendar.YEAR);
			int mmMonth = c.get(Calendar.MONTH);
			int mmDay = c.get(Calendar.DAY_OF_MONTH);
			if (year < mmYear
					|| (year == mmYear && monthOfYear < mmMonth)
					|| (year == mmYear && monthOfYear == mmMonth && dayOfMonth < mmDay)) {
				return false;
			}
			return true;
		}
	};

	private void updateDateDisplay() {
		// Adds 1 back to the zero-based month and zero-pads month and day, so mMonth 2 and mDay 5
		// give "-03-05" after the year.
		departDate = new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1 < 10) ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay).toString();
		tv_start_date.setText(departDate);
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		// The Activity's managed-dialog mechanism calls this once per id; onPrepareDialog
		// refreshes the dialog on each later show.
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	@Deprecated
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Resets the reused dialog to the stored date each time it is shown, because
		// onCreateDialog runs only the first time.
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置起始时间默认时间
	 */
	public void setDefaultDate() {
		// 首次进入界面设置时间的默认值为当前系统时间
		Calendar c = Calendar.getInstance();
		// Used only when the wish has no departure date; departDate itself stays null.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}
}
