/*
 * Shows a form for creating or editing a frequent passenger, validates it, posts it to a traveler
 * save-or-update endpoint, and can delete an existing one through a separate endpoint. onCreate
 * runs initdata, which reads the launching Intent extras ("type", "SourceN", "position" and the
 * passenger objects) into the shared addPassengerBean and the views, and sets the title that
 * onCreate then applies. Dialogs opened from onClick write each choice into both a view and
 * addPassengerBean. The right-hand save button runs savedata, which copies the text fields back
 * into the bean and checks the name, document, gender, birthday and age rules before calling
 * sendPassenger. On a valid response the activity finishes with a result; for new or flight-detail
 * entries that result carries a PassengerInfo (domestic) or AirTraveler (international) extra plus
 * the caller's position.
 */
package com.syvarex.yizhouyou.member.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.PCDateUtils;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.flight.bean.AirTraveler;
import com.syvarex.yizhouyou.flight.bean.NewAddPassengerBean;
import com.syvarex.yizhouyou.flight.bean.PassengerInfo;
import com.syvarex.yizhouyou.flight.util.FlightDB;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.add_commonpassenger)
public class AddCommonPassengerActivity extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.et_add_passenger_name)
	private EditText addPassengerNameEt;
	@ViewInject(R.id.et_add_card_number)
	private EditText addCardNumberEt;
	@ViewInject(R.id.rl_card_type_view)
	private RelativeLayout cardTypeView;
	@ViewInject(R.id.ll_nationality_view)
	private LinearLayout nationalityLl;
	@ViewInject(R.id.rl_gender_view)
	private RelativeLayout genderViewRl;
	@ViewInject(R.id.rl_birthday_view)
	private RelativeLayout birthdayViewRl;
	@ViewInject(R.id.rl_passenger_type_view)
	private RelativeLayout passengerTypeView;
	@ViewInject(R.id.et_lastname)
	private EditText lastnameEt;
	@ViewInject(R.id.et_fistname)
	private EditText fistnameEt;
	@ViewInject(R.id.bt_passenger_detele)
	private Button passengerDeteleBt;
	@ViewInject(R.id.tv_card_type)
	private TextView cardTypeTv;
	@ViewInject(R.id.tv_gender)
	private TextView genderTv;
	@ViewInject(R.id.tv_passenger_type)
	private TextView passengerTypeTv;
	@ViewInject(R.id.tv_birthday)
	private TextView birthdayTv;
	@ViewInject(R.id.tv_nationality)
	private TextView nationalityTv;
	@ViewInject(R.id.lv_passport_view)
	private LinearLayout passportViewLv;
	@ViewInject(R.id.iv_name_clear)
	private ImageView nameClearIv;
	@ViewInject(R.id.iv_fistname_clear)
	private ImageView fistnameClearIv;
	@ViewInject(R.id.iv_lastname_clear)
	private ImageView lastnameClearIv;
	@ViewInject(R.id.iv_card_clear)
	private ImageView cardClear;
	@ViewInject(R.id.tv_note)
	private TextView noteTv;

	public static final int AAPASSENG_SELECT_AREA = 1010;
	/**
	 * Shared by initdata and the birthday picker. initdata formats today's date from it. The
	 * picker opens at its current date, moves it to the chosen date, and puts it back only when
	 * the chosen date is in the future.
	 */
	private Calendar calendar;
	/**
	 * Today's date as yyyy-MM-dd, captured once in initdata. Every age check measures against it,
	 * and the picker compares dates against it as strings, which works because this fixed-width
	 * format sorts the same way dates do.
	 */
	private String today_date_value = "";
	/**
	 * Holds the last picked birthday. It is reset to "" when the picker's age check rejects the
	 * date, so that the birthday view is then set to empty.
	 */
	private String date_value = "";
	/**
	 * certTypes and certTypeCodes are parallel: the display name at index i belongs to the code at
	 * index i. For example, index 5 gives code "7". In the reduced international list index 0
	 * gives "2", because the ID-card entry is removed.
	 */
	private String[] certTypes;
	private String[] certTypeCodes;
	/**
	 * The item index becomes the sex code: index 0 ("男") gives "0" and index 1 ("女") gives "1",
	 * matching how savedata and initdata translate it.
	 */
	private String[] genders;
	private String[] passengerTypes;

	/**
	 * The single record that every handler reads and writes. savedata overwrites its text fields
	 * from the views just before validation, so the views are the source of truth for those
	 * fields.
	 */
	private NewAddPassengerBean addPassengerBean = new NewAddPassengerBean();
	/**
	 * Replaced in initdata by the "type" extra, so it can be null. A null or empty value means a
	 * new passenger. "detail" and "flightDetail" mean an existing one, and they decide whether an
	 * id is sent and what result is returned.
	 */
	private String type = "save";
	/**
	 * Compared with "Domestic" and "International". It decides the bean's source code ("1" for
	 * domestic, "2" otherwise), the default document type and which object type is returned.
	 */
	private String SourceN;// 保存国内国际标示
	private PassengerInfo passengerInfo;// 国内常用旅客
	private AirTraveler airTraveler;// 国际常用旅客
	/**
	 * Position passed in by the caller, or -1 when it is absent. It is returned unchanged as
	 * "index" (domestic) or "position" (international) so that the caller can place the result.
	 */
	private int curPosition;
	private String title = "";
	/**
	 * Built as the extra + "", so a missing extra becomes the text "null" rather than null. The
	 * equals("vacation") checks therefore never see null.
	 */
	private String from = "";
	private FlightDB flightDB;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initdata, because initdata reads and writes the injected views.
		ViewUtils.inject(this);

		initdata();

		setTitle(title);
		initGoBack(null);
		// The save button is the only path into savedata and, through it, into sendPassenger.
		enableRightButton("保存", new OnClickListener() {

			@Override
			public void onClick(View v) {

				savedata();
			}
		});

	}

	/**
	 * Fills addPassengerBean and the views in one of three ways. A "detail" edit takes the bean
	 * whole from the Intent. A "flightDetail" edit rebuilds the bean from the flight's
	 * PassengerInfo or AirTraveler. A new entry gets defaults chosen by SourceN. It then wires the
	 * listeners and builds the choice lists and the note text.
	 */
	private void initdata() {
		flightDB = new FlightDB(this);
		title = "添加常用旅客";
		Intent intent = getIntent();
		// getStringExtra returns null when the caller sent no type. That null is the new-passenger
		// case checked below.
		type = intent.getStringExtra("type");
		from = intent.getStringExtra("from") + "";
		passengerInfo = (PassengerInfo) intent.getSerializableExtra("PassengerInfo");
		curPosition = intent.getIntExtra("position", -1);
		SourceN = intent.getStringExtra("SourceN");
		if (type != null && !type.equals("")) {// 判断是否新增
			LogUtils.e("type not null");
			if (type.equals("detail")) {// 编辑旅客
				// Only the "detail" edit shows the delete button. The passenger arrives whole as
				// the serialized "passengerData" extra.
				passengerDeteleBt.setVisibility(View.VISIBLE);
				addPassengerBean = (NewAddPassengerBean) intent.getSerializableExtra("passengerData");
				LogUtils.e(addPassengerBean.type + "addPassengerBean--4444----4444--" + addPassengerBean.certType);
			} else if(type.equals("flightDetail")){
				passengerDeteleBt.setVisibility(View.GONE);
				// The domestic path copies from the PassengerInfo extra, and only when a position
				// was passed. With curPosition -1 the bean keeps the fields of a freshly
				// constructed NewAddPassengerBean.
				if (SourceN.equals("Domestic")) {
					if (curPosition != -1) {
						addPassengerBean.birthday = passengerInfo.dateOfBirth;
						addPassengerBean.userName = passengerInfo.passengerName;
						// Flight passengers use passagerType "0" for an adult. The form uses type
						// "1" for an adult and "2" for a child. sendPassenger applies the reverse
						// mapping when it returns the result.
						if (passengerInfo.passagerType.equals("0")) {
							addPassengerBean.type = "1";
						} else {
							addPassengerBean.type = "2";
						}
						// Inside this branch SourceN is "Domestic", so source is set to "1".
						if (SourceN.equals("Domestic")) {
							addPassengerBean.source = "1";
						} else {
							addPassengerBean.source = "2";
						}
						LogUtils.e("国家的名称-----"+passengerInfo.nationality);
						addPassengerBean.sex = passengerInfo.gender;
						addPassengerBean.memberId = passengerInfo.MEmberID;
						addPassengerBean.lastName = passengerInfo.lastName;
						addPassengerBean.isSelect = passengerInfo.isSelected;
						addPassengerBean.id = passengerInfo.id;
						addPassengerBean.fristName = passengerInfo.firstName;
						addPassengerBean.createDate = passengerInfo.createDate;
						addPassengerBean.country = passengerInfo.nationality;
						// passengerInfo.certType 证件类型 1 身份证 2护照
						addPassengerBean.certType =  passengerInfo.certType;
						addPassengerBean.certNo = passengerInfo.certNo;
						addPassengerBean.certName = passengerInfo.certName;
						addPassengerBean.birthPlaceName = "";
						addPassengerBean.birthPlace = "";
						addPassengerBean.updateDate = "";
						addPassengerBean.phone = "";
						addPassengerBean.integrity = "";
						// The nationality is stored as a code, and the display name is looked up
						// in the local FlightDB for the nationality view.
						addPassengerBean.countryName = flightDB.getCountryNmaeByCode(passengerInfo.nationality);
						addPassengerBean.certEndDate = "";
					}
				} else {
					 // The international path reads the AirTraveler extra. Fields the traveler
					 // does not carry are blanked to "" so that they are sent as empty values.
					 airTraveler = (AirTraveler) intent.getSerializableExtra("AirTraveler");
					 addPassengerBean.birthday = airTraveler.birthDate;
					 // passengerTypeCode "0" or "ADT" maps to adult "1"; every other code maps to
					 // child "2".
					 if (airTraveler.passengerTypeCode.equals("0") || airTraveler.passengerTypeCode.equals("ADT")) {
							addPassengerBean.type = "1";
						} else {
							addPassengerBean.type = "2";
						}
						// Inside this branch SourceN is not "Domestic", so source is set to "2".
						if (SourceN.equals("Domestic")) {
							addPassengerBean.source = "1";
						} else {
							addPassengerBean.source = "2";
						}
					 addPassengerBean.sex = airTraveler.gender;
					 addPassengerBean.userName = airTraveler.passengerName;
					 addPassengerBean.lastName = airTraveler.surname;
					 addPassengerBean.isSelect = airTraveler.isSelected;
					 addPassengerBean.id = airTraveler.id;
					 addPassengerBean.fristName = airTraveler.givenName;
						//国家码
							 addPassengerBean.country = airTraveler.nationality;
							 LogUtils.e(airTraveler.nationality+"airTraveler.docType---"+airTraveler.docType+"-----"+airTraveler.passengerTypeCode);
					addPassengerBean.certType = airTraveler.docType;
					 addPassengerBean.certNo = airTraveler.docID;
					 addPassengerBean.certName = airTraveler.docHolderName;
					 addPassengerBean.birthPlaceName = airTraveler.nationality;
					 addPassengerBean.phone = airTraveler.phoneNumber;
					 addPassengerBean.countryName=flightDB.getCountryNmaeByCode(airTraveler.nationality);
					 addPassengerBean.certEndDate = "";
					 addPassengerBean.integrity = "";
					 addPassengerBean.updateDate = "";
					 addPassengerBean.createDate = "";
					 addPassengerBean.birthPlace = "";
					 addPassengerBean.memberId = "";
				}
			}
			
			
			
			// Replaces the default title with the caller's title. If the caller sent none, the
			// title becomes null.
			title = intent.getStringExtra("title");
			// Shows or hides the name and nationality rows for the loaded document type before the
			// fields are filled. certType must be non-null here.
			cardTypeShow(addPassengerBean.certType);

			addPassengerNameEt.setText(addPassengerBean.userName);
			// 乘客类型 1成人 2儿童
			if (addPassengerBean.type.equals("1")) {
				passengerTypeTv.setText(getString(R.string.schedule_adult));
			} else {
				passengerTypeTv.setText(getString(R.string.schedule_child));
			}
			cardTypeTv.setText(codeCardType(addPassengerBean.certType));
			addCardNumberEt.setText(addPassengerBean.certNo);
			lastnameEt.setText(addPassengerBean.lastName);
			fistnameEt.setText(addPassengerBean.fristName);
			// Sex "0" displays as "男" and any other non-empty value as "女". An empty or null sex
			// leaves the gender view as the layout defines it.
			if (addPassengerBean.sex != null && addPassengerBean.sex != "") {
				if (addPassengerBean.sex.equals("0")) {
					genderTv.setText("男");
				} else {
					genderTv.setText("女");
				}
			}
			birthdayTv.setText(addPassengerBean.birthday);
			nationalityTv.setText(addPassengerBean.countryName);
		} else {
			LogUtils.e("type null");
			LogUtils.e(type+"===========");
			LogUtils.e("===="+SourceN);
			// New passenger with a known source. International entries default to a passport
			// ("2"), and all others to an ID card ("1"), with the remaining defaults CN / adult /
			// sex "1". Only the non-international branch sets source.
			if (SourceN != null && SourceN != "") {
				LogUtils.e("guoji------"+SourceN);
				if (SourceN.equals("International")) {
					addPassengerBean.certType = "2";
					addPassengerBean.certName = "护照";
					addPassengerBean.country = "CN";
					addPassengerBean.countryName = "中国";
					addPassengerBean.type = "1";
					addPassengerBean.sex = "1";
				} else {
					addPassengerBean.certType = "1";
					addPassengerBean.certName = "身份证";
					addPassengerBean.country = "CN";
					addPassengerBean.countryName = "中国";
					addPassengerBean.type = "1";
					addPassengerBean.sex = "1";
					addPassengerBean.source="1";
				}
				cardTypeShow(addPassengerBean.certType);
				cardTypeTv.setText(addPassengerBean.certName);
			} else {
				addPassengerBean.certType = "1";
				addPassengerBean.certName = "身份证";
				addPassengerBean.country = "CN";
				addPassengerBean.countryName = "中国";
				addPassengerBean.type = "1";
				addPassengerBean.sex = "1";
			}

		}

		// All listeners go to onClick, which tells the views apart by id.
		nameClearIv.setOnClickListener(this);
		cardClear.setOnClickListener(this);
		lastnameClearIv.setOnClickListener(this);
		fistnameClearIv.setOnClickListener(this);
		nationalityLl.setOnClickListener(this);
		genderViewRl.setOnClickListener(this);
		cardTypeView.setOnClickListener(this);
		passengerTypeView.setOnClickListener(this);
		birthdayViewRl.setOnClickListener(this);
		passengerDeteleBt.setOnClickListener(this);

		calendar = Calendar.getInstance();
		// Taken once per activity creation, so a form left open across midnight keeps measuring
		// ages against the earlier day.
		today_date_value = PCDateUtils
				.formatCalendar(calendar, "yyyy-MM-dd");
		genders = new String[] { "男", "女" };
		certTypes = new String[] { getString(R.string.schedule_doc_type1),
				getString(R.string.schedule_doc_type2),
				getString(R.string.schedule_doc_type3),
				getString(R.string.schedule_doc_type4),
				getString(R.string.schedule_doc_type5),
				getString(R.string.schedule_inter_doc_type4),
				getString(R.string.schedule_inter_doc_type3),
				getString(R.string.schedule_inter_doc_type2),
				getString(R.string.schedule_doc_type6) };
		// Code "6" comes last while its name is the last entry of certTypes, which keeps the two
		// arrays aligned by index rather than by numeric order.
		certTypeCodes = new String[] { "1", "2", "3", "4", "5", "7", "8", "9",
				"6" };
		// Only a new international passenger loses the ID-card option. Edits and domestic entries
		// keep all nine types.
		if ((type == null || type.equals("")) && SourceN != null && SourceN != ""){
			// 如果是国际机票
			if (SourceN.equals("International")) {

				certTypes = new String[] {
						getString(R.string.schedule_doc_type2),
						getString(R.string.schedule_doc_type3),
						getString(R.string.schedule_doc_type4),
						getString(R.string.schedule_doc_type5),
						getString(R.string.schedule_inter_doc_type4),
						getString(R.string.schedule_inter_doc_type3),
						getString(R.string.schedule_inter_doc_type2),
						getString(R.string.schedule_doc_type6) };
				certTypeCodes = new String[] { "2", "3", "4", "5", "7", "8",
						"9", "6" };
			}
		}
		passengerTypes = new String[] { getString(R.string.schedule_adult),
				getString(R.string.schedule_child) };
		
		
		// The note depends on the loaded document type. ID card "1" gets a real-name warning,
		// worded for trip travellers when from is "vacation". Every other type gets the
		// passport-validity warning. An empty certType leaves the note empty. Html.fromHtml
		// renders the font colour tags.
		String notes = "";
		if (!TextUtils.isEmpty(addPassengerBean.certType)) {
			if (addPassengerBean.certType.equals("1")) {
				if(from.equals("vacation")){
					notes = "注意：出行人姓名必须是<font color='red'>身份证真实姓名</font>";
				}else{
					notes = "注意：购买机票姓名必须是<font color='red'>身份证真实姓名</font>";
				}
			} else {
				notes = "注意：护照有效期必须<font color=\"red\">大于6个月</font>。";
			}
		}
		noteTv.setText(Html.fromHtml(notes));

	}

	/**
	 * Copies the form into the bean and checks it in a fixed order. The first failing check shows
	 * a toast and returns, so nothing is sent. The order is: name, document number, names for
	 * non-ID documents, sex, birthday, age by type, and for ID cards the age taken from the
	 * number. Only when every check passes does it call sendPassenger.
	 */
	private void savedata() {
		// Snapshot of the bean before the form values overwrite it. It is only written to the log
		// below, next to the edited bean.
		NewAddPassengerBean addPassengerBean2 = addPassengerBean.copy();
		addPassengerBean.userName = addPassengerNameEt.getText().toString();
		addPassengerBean.certNo = addCardNumberEt.getText().toString();
		addPassengerBean.lastName = lastnameEt.getText().toString();
		addPassengerBean.fristName = fistnameEt.getText().toString();
		addPassengerBean.birthday = birthdayTv.getText().toString();
		// typeToCode matches only text of the form "证件：" + name. The card-type dialog writes the
		// bare name, so a non-matching text returns "" and the certType already chosen in the
		// dialog stays.
		String code = typeToCode(cardTypeTv.getText().toString().trim());
		if (code != null && code != "") {
			addPassengerBean.certType = code;

		}
		// Turns the displayed gender back into the sex code. Any other text leaves the bean's sex
		// unchanged.
		String gender = genderTv.getText().toString().trim();
		if (StringUtil.valid(gender)) {
			if (gender.equals("男")) {
				addPassengerBean.sex = "0";
			} else if (gender.equals("女")) {
				addPassengerBean.sex = "1";
			}

		}

		// Name rules: the name must not be empty and must contain no digit. With a "/", it must
		// split into exactly two parts, and the joined parts must contain no punctuation. Without
		// one, the whole name must contain no punctuation. For example, "ZHANG/SAN" becomes
		// "ZHANGSAN" and passes, while "ZHANG/" splits into one part, because split drops trailing
		// empty strings, and fails.
		if (addPassengerBean.userName == null
				|| addPassengerBean.userName.equals("")) {
			toast(R.string.schedule_contact_name_hint);
			return;
		} else {
			Pattern pat3 = Pattern.compile("[0-9]+");
			Matcher matcher3 = pat3.matcher(addPassengerBean.userName);
			if (matcher3.find()) {
				toast(R.string.schedule_alert_msg_order_err2);
				return;
			} else {
				if (addPassengerBean.userName.contains("/")) {// 包含 再看长度
					String[] temps = addPassengerBean.userName.split("/");
					if (temps.length != 2) {
						toast(R.string.schedule_alert_msg_order_err2);
						return;
					} else {
						String temp = temps[0] + "" + temps[1];
						// \p{Punct} covers ASCII punctuation only (for example '.', '-' or '_').
						// Chinese characters and full-width punctuation do not match.
						Pattern pat4 = Pattern.compile("\\p{Punct}+");
						Matcher matcher4 = pat4.matcher(temp);
						if (matcher4.find()) {
							toast(R.string.schedule_alert_msg_order_err2);
							return;
						}

					}
				} else {
					Pattern pat4 = Pattern.compile("\\p{Punct}+");
					Matcher matcher4 = pat4.matcher(addPassengerBean.userName);
					if (matcher4.find()) {
						toast(R.string.schedule_alert_msg_order_err2);
						return;
					}
				}
			}

		}

		// 过滤证件号码
		if (addPassengerBean.certNo == null || addPassengerBean.certNo.equals("")) {
			toast(R.string.schedule_doc_id_hint);
			return;
		} else {

			if (addPassengerBean.certType.equals("1")
					&& addPassengerBean.certNo.length() != 18) {
				toast(R.string.schedule_doc_id_error);
				return;
			}
		}

		// Surname and given name are required for every non-ID document.
		if (!addPassengerBean.certType.equals("1")) {

			if (addPassengerBean.lastName == null
					|| addPassengerBean.lastName.equals("")) {
				toast(R.string.schedule_alert_msg_order_err1);
				return;
			}

			if (addPassengerBean.fristName == null
					|| addPassengerBean.fristName.equals("")) {
				toast(R.string.schedule_alert_msg_order_err1);
				return;
			}
		}

		// An empty sex is rejected only for non-ID documents.
		if (addPassengerBean.sex == null || addPassengerBean.sex.equals("")) {
			// 身份证不要求性别
			if (!addPassengerBean.certType.equals("1")) {
				toast(R.string.schedule_gender_warn);
				return;
			}

		}

		// An empty birthday is rejected only for non-ID documents. An ID card takes its birth date
		// from the number instead.
		if (addPassengerBean.birthday == null
				|| addPassengerBean.birthday.equals("")) {
			// 身份证不要求生日
			if (!addPassengerBean.certType.equals("1")) {
				toast(R.string.schedule_alert_msg_order_err1);
				return;
			}
		}

		
			// Age in years between the birthday and today, as computed by PCDateUtils. For an ID
			// card this value is only logged, because the checks below use the date inside the
			// number.
			int age = PCDateUtils.getDatesApartYear(addPassengerBean.birthday,
					today_date_value, "yyyy-MM-dd");
			LogUtils.e("年龄是------" + age + "-----" + addPassengerBean.type);
			// Non-ID age bands: an adult ("1") must be at least 12. A child must be between 2 and
			// 12 inclusive. For example, age 12 passes as either type, age 11 fails as an adult
			// and age 1 fails as a child. The adult check uses contains("1") rather than equals.
			if (!addPassengerBean.certType.equals("1")) {
				// 然后再根据年龄来判断出类型
				// 成人超过12岁
				if (addPassengerBean.type.contains("1")) {

					if (age < 12) {
						toast(R.string.schedule_passenger_war1);
						return;
					}
				} else {// 儿童
					if (age > 12) {
						toast(R.string.schedule_passenger_war2);

						return;
					} else if (age < 2) {
						toast(R.string.schedule_passenger_war2);
						return;
					}
				}
			}

			// For ID cards the birth date is taken from characters 6–9 (year), 10–11 (month) and
			// 12–13 (day) of the 18-character number and formatted as yyyy-MM-dd. The same age
			// bands are then applied, each failure reported as a document number error.
			if (addPassengerBean.certType.equals("1")) {
				if(TextUtils.isEmpty(addPassengerBean.certNo)){
					
				}else{
					String yearBirth = addPassengerBean.certNo.substring(6, 10);// 年出生年月
					String monthBirth = addPassengerBean.certNo.substring(10,12);
					String dayBirth = addPassengerBean.certNo.substring(12, 14);
					String date=yearBirth+"-"+monthBirth+"-"+dayBirth;
					int age1 = PCDateUtils.getDatesApartYear(date,
							today_date_value, "yyyy-MM-dd");
					LogUtils.e(date+age1+"yearBirth----" + yearBirth);
					if (addPassengerBean.type.equals("1")) {
						if (age1 < 12) {
							
							toast(R.string.schedule_doc_id_error);
							return;
						}
					} else {
						if (age1 < 2) {
							toast(R.string.schedule_doc_id_error);
							
							return;
						}else if (age1 > 12) {
							toast(R.string.schedule_doc_id_error);
							
							return;
						}
					}
				}
			}

		LogUtils.v("ad" + addPassengerBean);
		LogUtils.v("ad" + addPassengerBean2);
		// Reached only after every check above has passed.
		sendPassenger();

	}

	/**
	 * One handler for every registered view. The choice dialogs dismiss themselves after writing
	 * the selected value to both the view and addPassengerBean.
	 */
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = null;
		Dialog dialog = null;

		AlertDialog.Builder certBuilder = null;
		Dialog certDialog = null;

		Dialog genderDialog = null;

		switch (v.getId()) {
		case R.id.iv_name_clear:
			addPassengerNameEt.setText("");
			break;
		// 点击乘客类型
		case R.id.rl_passenger_type_view:
			builder = new AlertDialog.Builder(this);
			builder.setItems(passengerTypes,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							passengerTypeTv.setText(passengerTypes[which]);
							if (which == 0) {
								addPassengerBean.type = "1";
								if (!TextUtils.isEmpty(addPassengerBean.birthday)) {
									int age = PCDateUtils.getDatesApartYear(
											addPassengerBean.birthday,
											today_date_value, "yyyy-MM-dd");// 是否小于12岁
									if (age < 12) {// 小于12清空生日
										birthdayTv.setText("");
									}
								}
							} else if (which == 1) {
								addPassengerBean.type = "2";
								if (!TextUtils.isEmpty(addPassengerBean.birthday)) {
									int age = PCDateUtils.getDatesApartYear(
											addPassengerBean.birthday,
											today_date_value, "yyyy-MM-dd");
									if (age > 12) {
										birthdayTv.setText("");
									} else if (age < 2) {
										birthdayTv.setText("");
									}
								}
							}
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			dialog.show();
			break;
		// 点击证件类型
		case R.id.rl_card_type_view:
			certBuilder = new AlertDialog.Builder(this);
			certBuilder.setItems(certTypes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cardTypeTv.setText(certTypes[which]);
							addPassengerBean.certName = certTypes[which];
							addPassengerBean.certType = certTypeCodes[which];
							dialog.dismiss();
							
							cardTypeShow(addPassengerBean.certType);
						}
					});
			certDialog = certBuilder.create();
			certDialog.show();
			break;
		case R.id.iv_card_clear:
			addCardNumberEt.setText("");
			break;
		case R.id.iv_lastname_clear:
			lastnameEt.setText("");
			break;
		// Asks for confirmation first. The wording depends on from, the positive button deletes by
		// the bean's id, and the negative button has no listener, so it only closes the dialog.
		case R.id.bt_passenger_detele:
			AlertDialog.Builder builderDetele = new AlertDialog.Builder(this);
			builderDetele.setTitle(getString(R.string.warn));
			if(from.equals("vacation")){
				builderDetele
				.setMessage("确定要删除此出行人吗？");
			}else{
				builderDetele
				.setMessage(getString(R.string.schedule_delete_passenger_warn));
			}
			
			builderDetele.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							detelePassenger(addPassengerBean.id);
						
						}
					});
			builderDetele
					.setNegativeButton(getString(R.string.cancel), null);
			builderDetele.create().show();
			break;
		case R.id.iv_fistname_clear:
			fistnameEt.setText("");
			break;
		// sex first gets the display text, then is replaced by "0" or "1". With two items, which
		// is only ever 0 or 1, so the stored value is always the code.
		case R.id.rl_gender_view:
			AlertDialog.Builder genderBuilder = new AlertDialog.Builder(this);
			genderBuilder.setItems(genders,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							genderTv.setText(genders[which]);
							addPassengerBean.sex = genders[which] + "";

							if (which == 0) {
								addPassengerBean.sex = "0";

							} else if (which == 1) {
								addPassengerBean.sex = "1";
							}
							dialog.dismiss();
						}
					});
			genderDialog = genderBuilder.create();
			genderDialog.show();
			break;
			
		case R.id.rl_birthday_view:
			selectBirthDay();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only defers to BaseActivity. No request code is handled here.
		super.onActivityResult(requestCode, resultCode, data);
		

	}

	/**
	 * 根据类型显示
	 * 
	 * @param type
	 */
	private void cardTypeShow(String type) {

		// ID card "1" hides both the passport-name row and the nationality row. Codes "2", "7",
		// "8" and "9" show both. Any other code, such as "3" through "6", shows only the name row.
		// Expects a non-null code.
		if (type.equals("1")) {// 身份证
			passportViewLv.setVisibility(View.GONE);
			nationalityLl.setVisibility(View.GONE);
		} else if (type.equals("2") || type.equals("7") || type.equals("8")
				|| type.equals("9")) {// 护照
			passportViewLv.setVisibility(View.VISIBLE);
			nationalityLl.setVisibility(View.VISIBLE);
		} else {
			passportViewLv.setVisibility(View.VISIBLE);
			nationalityLl.setVisibility(View.GONE);
		}
	}
	// 出生年月日
	private void selectBirthDay() {
		// The dialog opens at calendar's current date, which after one pick is the last date
		// chosen rather than today.
		new DatePickerDialog(this, new OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				// The previous date is kept so that a future date can be undone and the next
				// dialog opens where it was before.
				int old_year = calendar.get(Calendar.YEAR);
				int old_month = calendar.get(Calendar.MONTH);
				int old_dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

				calendar.set(year, monthOfYear, dayOfMonth);
				date_value = PCDateUtils.formatCalendar(calendar, "yyyy-MM-dd");
				// String comparison is valid because both values use the zero-padded yyyy-MM-dd
				// form. A date equal to today is accepted.
				if (date_value.compareTo(today_date_value) <= 0) {
					
					
					// The bean takes the date before the age checks, so a rejected date stays in
					// the bean. savedata reads birthdayTv again, so what is displayed is what gets
					// validated.
					addPassengerBean.birthday = date_value;
					int age = PCDateUtils.getDatesApartYear(
							addPassengerBean.birthday, today_date_value,
							"yyyy-MM-dd");
					LogUtils.e("年龄是------" + age + "-----"
							+ addPassengerBean.type);
					// 然后再根据年龄来判断出类型
					// 成人超过12岁
					if (age < 12) {
						if (addPassengerBean.type.equals("1")) {
							toast(R.string.schedule_passenger_war1);
							date_value = "";
							return;
						} else {// 儿童
							if (age < 2) {
								toast(R.string.schedule_passenger_war2);
								date_value = "";
								return;
							}
						}
					} else {
						if (addPassengerBean.type.equals("2")){
							toast(R.string.schedule_passenger_war2);
							date_value = "";
						}
					}

					birthdayTv
					.setText(StringUtil.valid(date_value) ? date_value
							: "");

					
				} else {
					// A future date is refused and the calendar is reset, so the next dialog opens
					// at the earlier date.
					calendar.set(old_year, old_month, old_dayOfMonth);
					toast(R.string.schedule_passenger_war3);

				}

			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();

	}

	/**
	 * 提交添加常用旅客
	 */
	private void sendPassenger() {
		// The loading layout is dismissed in both callbacks. Each field goes through
		// StringUtil.trimAllNull before it is added.
		showLoadingLayout();
		PCRequestParams requestParams = new PCRequestParams(
				getApplicationContext());
		// Only edits (non-empty type) send an id. A new passenger is posted without one.
		if (type != null && !type.equals("")) {
			requestParams.addBodyParameter("id",
					StringUtil.trimAllNull((addPassengerBean.id)));
		}
		// The member id comes from the global AppData, not from the bean.
		requestParams.addBodyParameter("memberId", AppData.memberId); // 会员id
		requestParams.addBodyParameter("fristName",
				StringUtil.trimAllNull((addPassengerBean.fristName))); // 名
		requestParams.addBodyParameter("lastName",
				StringUtil.trimAllNull((addPassengerBean.lastName))); // 姓
		requestParams.addBodyParameter("certType",
				StringUtil.trimAllNull((addPassengerBean.certType))); // 证件类型
																		// 1.身份证
																		// 2.护照
		requestParams.addBodyParameter("certNo",
				StringUtil.trimAllNull((addPassengerBean.certNo))); // 证件号码
		requestParams.addBodyParameter("birthday",
				StringUtil.trimAllNull(addPassengerBean.birthday)); // 生日
		requestParams.addBodyParameter("birthPlace",
				StringUtil.trimAllNull(addPassengerBean.birthPlace)); // 籍贯Id
		requestParams.addBodyParameter("sex",StringUtil.trimAllNull(addPassengerBean.sex)); // 性别 0.男 1.女
		requestParams.addBodyParameter("country",
				StringUtil.trimAllNull((addPassengerBean.country))); // 国籍
		requestParams.addBodyParameter("countryName",
				StringUtil.trimAllNull((addPassengerBean.countryName))); // 国籍名称
		requestParams.addBodyParameter("certEndDate",
				StringUtil.trimAllNull((addPassengerBean.certEndDate))); // 证件有效时间
		requestParams.addBodyParameter("phone",
				StringUtil.trimAllNull((addPassengerBean.phone))); // 手机
		requestParams.addBodyParameter("type",
				StringUtil.trimAllNull((addPassengerBean.type))); // 国内type:
																		// 1.成人
																		// 2.儿童
		requestParams.addBodyParameter("updateDate", StringUtil.trimAllNull(addPassengerBean.updateDate)); // 更新时间
		requestParams.addBodyParameter("userName",
				StringUtil.trimAllNull((addPassengerBean.userName))); // 乘机人姓名
		requestParams
				.addBodyParameter("birthPlaceName", StringUtil.trimAllNull(addPassengerBean.birthPlaceName)); // 籍贯名称
		requestParams.addBodyParameter("source",StringUtil.trimAllNull(addPassengerBean.source)); // 1 国内 2国际

		requestParams.addBodyParameter("createDate",
				StringUtil.trimAllNull(addPassengerBean.createDate)); // 创建时间

		// The signature is computed over the parameters added above, so any new parameter has to
		// be added before this line to be part of what is signed.
		requestParams.addBodyParameter("sign", globalUtils
				.requestParams2EncryptString(requestParams));
		globalUtils.logHttpRequest("https://open.travelapp.example/api/traveler/saveOrUpdate",
				requestParams);

		sendHttpPost("https://open.travelapp.example/api/traveler/saveOrUpdate", requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {

						dismissLoadingLayout();
						toast("保存失败");
						LogUtils.e(msg, error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Intent intent;
						dismissLoadingLayout();
						// The response is parsed into a MemberResponse, and operationValid decides
						// between returning a result and showing the server's message.
						MemberResponse responseBase = JsonUtil.json2RB(
								responseInfo.result, "NULL");
						if (responseBase.operationValid()) {

							if (type != null && !type.equals("")) {// 判断是否新增
								// For a flight-detail edit the saved bean is converted back into
								// the caller's passenger type. Domestic becomes a PassengerInfo
								// with passagerType "0" for an adult and "1" for a child, sent
								// with "index". International becomes an AirTraveler with ADT/CHD,
								// sent with "position". If SourceN is null, the Intent carries no
								// extras.
								if (type.equals("flightDetail")) {
									intent = new Intent();
									if (SourceN != null) {
										if (SourceN.equals("Domestic")) {
											PassengerInfo passengerInfo = new PassengerInfo();
											passengerInfo.passengerName =  addPassengerBean.userName;
											if (addPassengerBean.type.equals("1")) {
												passengerInfo.passagerType = "0";
											} else {
												passengerInfo.passagerType = "1";
											}
											
											passengerInfo.nationality =  addPassengerBean.country;
											
											
											passengerInfo.MEmberID =  addPassengerBean.memberId;
											passengerInfo.lastName = addPassengerBean.lastName;
											passengerInfo.firstName = addPassengerBean.fristName;
											passengerInfo.isSelected = addPassengerBean.isSelect;
											passengerInfo.id = addPassengerBean.id;
											passengerInfo.gender = addPassengerBean.sex;
											passengerInfo.certType = addPassengerBean.certType;
											passengerInfo.certNo = addPassengerBean.certNo;
											passengerInfo.createDate = addPassengerBean.createDate;
											// The certificate name is rebuilt from the code, so it
											// matches the localized names the form uses.
											passengerInfo.certName =  codeCardType(passengerInfo.certType);
											passengerInfo.dateOfBirth = addPassengerBean.birthday;
											passengerInfo.passengerCode = ""; 
											passengerInfo.orderNum = "";  
											passengerInfo.isInsure = ""; 
											intent.putExtra("PassengerInfo", passengerInfo);
											intent.putExtra("index", curPosition);
										}else {
											// 国际就都用常用旅客
												AirTraveler airTraveler = new AirTraveler();
												airTraveler.id = addPassengerBean.id;
												airTraveler.accompaniedByInfant = "";
												if (addPassengerBean.type.equals("1")) {
													// 成人ADT 儿童CHD
													airTraveler.passengerTypeCode = "ADT";
												} else {
													airTraveler.passengerTypeCode = "CHD";
												}
												airTraveler.passengerIndex =  "";
												airTraveler.passengerName = addPassengerBean.userName;
												airTraveler.addressLine = "";
												airTraveler.emailType = "";
												airTraveler.email = "";
												airTraveler.areaCityCode = "";
												airTraveler.countryAccessCode = "";
												airTraveler.phoneNumber = "";
												airTraveler.docIssueLocation = "";
												airTraveler.docID = addPassengerBean.certNo;
												airTraveler.docType = addPassengerBean.certType;
												airTraveler.gender = addPassengerBean.sex;
												airTraveler.birthDate =addPassengerBean.birthday;
												airTraveler.effectiveDate = "";
												airTraveler.expireDate = addPassengerBean.certEndDate;
												airTraveler.nationality = addPassengerBean.country;
												airTraveler.tktNo = "";
												airTraveler.annualOrderNum = "";
												airTraveler.docGivenName = "";
												airTraveler.docNamePrefix = "";
												airTraveler.docSurname = "";
												airTraveler.docHolderName = "";
												airTraveler.surname = addPassengerBean.lastName;
												// Chained assignment: namePrefix and givenName both
												// receive the first name.
												airTraveler.namePrefix =airTraveler.givenName = addPassengerBean.fristName;
												airTraveler.passengerName = addPassengerBean.userName;
												airTraveler.isSelected = addPassengerBean.isSelect;
												intent.putExtra("AirTraveler", airTraveler);
												intent.putExtra("position", curPosition);
											
										}
									}
									setResult(Activity.RESULT_OK, intent);
									finish();

								}
						
							}
							
							// A new passenger is returned the same way as a flight-detail edit,
							// with curPosition, which is -1 when the caller passed no position.
							if(TextUtils.isEmpty(type)){
								intent = new Intent();
								if (SourceN != null) {
									if (SourceN.equals("Domestic")) {
										PassengerInfo passengerInfo = new PassengerInfo();
										passengerInfo.passengerName =  addPassengerBean.userName;
										if (addPassengerBean.type.equals("1")) {
											passengerInfo.passagerType = "0";
										} else {
											passengerInfo.passagerType = "1";
										}
										
										passengerInfo.nationality =  addPassengerBean.country;
										
										
										passengerInfo.MEmberID =  addPassengerBean.memberId;
										passengerInfo.lastName = addPassengerBean.lastName;
										passengerInfo.firstName = addPassengerBean.fristName;
										passengerInfo.isSelected = addPassengerBean.isSelect;
										passengerInfo.id = addPassengerBean.id;
										passengerInfo.gender = addPassengerBean.sex;
										passengerInfo.certType = addPassengerBean.certType;
										passengerInfo.certNo = addPassengerBean.certNo;
										passengerInfo.createDate = addPassengerBean.createDate;
										passengerInfo.certName =  codeCardType(passengerInfo.certType);
										passengerInfo.dateOfBirth = addPassengerBean.birthday;
										passengerInfo.passengerCode = ""; 
										passengerInfo.orderNum = "";  
										passengerInfo.isInsure = ""; 
										intent.putExtra("PassengerInfo", passengerInfo);
										intent.putExtra("index", curPosition);
									}else {
										// 国际就都用常用旅客
											AirTraveler airTraveler = new AirTraveler();
											airTraveler.id = addPassengerBean.id;
											airTraveler.accompaniedByInfant = "";
											if (addPassengerBean.type.equals("1")) {
												// 成人ADT 儿童CHD
												airTraveler.passengerTypeCode = "ADT";
											} else {
												airTraveler.passengerTypeCode = "CHD";
											}
											airTraveler.passengerIndex =  "";
											airTraveler.passengerName = addPassengerBean.userName;
											airTraveler.addressLine = "";
											airTraveler.emailType = "";
											airTraveler.email = "";
											airTraveler.areaCityCode = "";
											airTraveler.countryAccessCode = "";
											airTraveler.phoneNumber = "";
											airTraveler.docIssueLocation = "";
											airTraveler.docID = addPassengerBean.certNo;
											airTraveler.docType = addPassengerBean.certType;
											airTraveler.gender = addPassengerBean.sex;
											airTraveler.birthDate =addPassengerBean.birthday;
											airTraveler.effectiveDate = "";
											airTraveler.expireDate = addPassengerBean.certEndDate;
											airTraveler.nationality = addPassengerBean.country;
											airTraveler.tktNo = "";
											airTraveler.annualOrderNum = "";
											airTraveler.docGivenName = "";
											airTraveler.docNamePrefix = "";
											airTraveler.docSurname = "";
											airTraveler.docHolderName = "";
											airTraveler.surname = addPassengerBean.lastName;
											airTraveler.namePrefix =airTraveler.givenName = addPassengerBean.fristName;
											airTraveler.passengerName = addPassengerBean.userName;
											airTraveler.isSelected = addPassengerBean.isSelect;
											intent.putExtra("AirTraveler", airTraveler);
											intent.putExtra("position", curPosition);
										
									}
								}
								setResult(Activity.RESULT_OK, intent);
								finish();

							
							} else{
								// Reached for every non-empty type, including after the
								// flight-detail block above. setResult with only a code carries no
								// data Intent.
								setResult(RESULT_OK);
								finish();

							}
							
					

						} else {

							// On a rejected save the activity stays open, and the server's message
							// is shown only when it is non-empty.
							if (StringUtil.valid(responseBase.message)) {
								toast(responseBase.message);
							}
						}

					}

				});

	}

	/**
	 * Reverse of the certTypes/certTypeCodes pairing: it turns a code into its localized name.
	 * Unknown codes give "", and a null code throws.
	 */
	private String codeCardType(String typeCode) {

		String typeTemp = "";

		if (typeCode.equals("1")) {
			typeTemp = getString(R.string.schedule_doc_type1);
		} else if (typeCode.equals("2")) {
			typeTemp = getString(R.string.schedule_doc_type2);
		} else if (typeCode.equals("3")) {
			typeTemp = getString(R.string.schedule_doc_type3);
		} else if (typeCode.equals("4")) {
			typeTemp = getString(R.string.schedule_doc_type4);
		} else if (typeCode.equals("5")) {
			typeTemp = getString(R.string.schedule_doc_type5);
		} else if (typeCode.equals("7")) {
			typeTemp = getString(R.string.schedule_inter_doc_type4);
		} else if (typeCode.equals("8")) {
			typeTemp = getString(R.string.schedule_inter_doc_type3);
		} else if (typeCode.equals("9")) {
			typeTemp = getString(R.string.schedule_inter_doc_type2);
		}else if (typeCode.equals("6")) {
			typeTemp = getString(R.string.schedule_doc_type6);
		}
		return typeTemp;
	}

	/**
	 * Recognizes only names prefixed with "证件：" and returns "" for anything else. savedata treats
	 * "" as "no change" and keeps the bean's certType.
	 */
	private String typeToCode(String typeTemp) {
		String typeCode = "";
		if (typeTemp.equals("证件：" + getString(R.string.schedule_doc_type1))) {
			typeCode = "1";
		} else if (typeTemp.equals("证件："
				+ getString(R.string.schedule_doc_type2))) {
			typeCode = "2";
		} else if (typeTemp.equals("证件："
				+ getString(R.string.schedule_doc_type3))) {
			typeCode = "3";
		} else if (typeTemp.equals("证件："
				+ getString(R.string.schedule_doc_type4))) {
			typeCode = "4";
		} else if (typeTemp.equals("证件："
				+ getString(R.string.schedule_doc_type5))) {
			typeCode = "5";
		} else if (typeTemp.equals("证件："
				+ getString(R.string.schedule_doc_type6))) {
			typeCode = "6";
		}
		else if (typeTemp.equals("证件："
				+ getString(R.string.schedule_inter_doc_type4))) {
			typeCode = "7";
		} else if (typeTemp.equals("证件："
				+ getString(R.string.schedule_inter_doc_type3))) {
			typeCode = "8";
		} else if (typeTemp.equals("证件："
				+ getString(R.string.schedule_inter_doc_type2))) {
			typeCode = "9";
		}
		return typeCode;
	}
	
	/**
	 * 删除旅客
	 * @param id
	 */
	private void detelePassenger(String id){
		// No loading layout is shown. A network failure is only logged, so the user sees nothing,
		// and the activity stays open.
		PCRequestParams requestParams = new PCRequestParams(getApplicationContext());
		//参数	  说明
		//id	旅客id
		//sign	加密
		requestParams.addBodyParameter("id", id);
		// Signed after the id is added, so that the id is covered by the signature.
		requestParams.addBodyParameter("sign", globalUtils
				.requestParams2EncryptString(requestParams));
		http.send(HttpMethod.POST, "https://open.travelapp.example/api/traveler/deleteTraveler",
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e(msg, error);
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						LogUtils.e("请求数据的结果是--------"
								+ responseInfo.result);
						JSONObject result;
						try {
							result = new JSONObject(
									responseInfo.result);
							// The status sits in a nested "result" object. A resultCode of "1000"
							// finishes the activity with RESULT_OK. Any other code, including the
							// "" that optString returns when the key is missing, shows the failure
							// toast.
							result = result.getJSONObject("result");
							String resultcode = result
									.optString("resultCode");
							if (resultcode.equals("1000")) {
								setResult(RESULT_OK);
								toast("删除成功");
								finish();
							} else{
								toast("删除失败");
							}

						} catch (JSONException e) {
							// A malformed body is only printed to the log. No toast is shown, and
							// the activity stays open.
							e.printStackTrace();
						}
					}
				});

	}

}
