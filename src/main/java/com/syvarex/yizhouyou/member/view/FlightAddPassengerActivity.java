/*
 * Presents a form for creating, editing or deleting a saved traveler, and for editing a passenger
 * picked during a flight booking. initdata reads the launching intent's "type", "SourceN", "from"
 * and passenger extras. It fills the shared addPassengerBean and the views, and builds the
 * certificate and passenger-type choice lists; the picker dialogs in onClick and selectBirthDay
 * then update the bean and views. Saving runs savedata, which copies view text into the bean and
 * validates it, then sendPassenger, which posts the bean and returns a PassengerInfo or
 * AirTraveler to the caller depending on SourceN. detelePassenger posts only the id and finishes
 * when the result code is "1000".
 */
package com.syvarex.yizhouyou.member.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.add_commonpassenger)
public class FlightAddPassengerActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.et_add_passenger_name)
	private EditText addPassengerNameEt;
	@ViewInject(R.id.rl_passenger_type_view)
	private RelativeLayout passengerTypeView;
	@ViewInject(R.id.tv_passenger_type)
	private TextView passengerTypeTv;
	@ViewInject(R.id.rl_card_type_view)
	private RelativeLayout cardTypeView;
	@ViewInject(R.id.tv_card_type)
	private TextView cardTypeTv;
	@ViewInject(R.id.et_add_card_number)
	private EditText addCardNumberEt;
	@ViewInject(R.id.ll_nationality_view)
	private LinearLayout nationalityLl;
	@ViewInject(R.id.et_lastname)
	private EditText lastnameEt;
	@ViewInject(R.id.et_fistname)
	private EditText fistnameEt;
	@ViewInject(R.id.rl_gender_view)
	private RelativeLayout genderViewRl;
	@ViewInject(R.id.tv_gender)
	private TextView genderTv ;
	@ViewInject(R.id.rl_birthday_view)
	private RelativeLayout birthdayViewRl;
	@ViewInject(R.id.tv_birthday)
	private TextView birthdayTv;
	@ViewInject(R.id.tv_nationality)
	private  TextView nationalityTv;
	/**
	 * Made visible only when type is "detail" and hidden for "flightDetail"; in new-traveler mode
	 * it keeps the layout's visibility.
	 */
	@ViewInject(R.id.bt_passenger_detele)
	private Button passengerDeteleBt;

	/**
	 * Seeded with today in initdata. selectBirthDay moves it to each picked date so the picker
	 * reopens there, and restores the previous date only when a future day was picked.
	 */
	private Calendar calendar;
	/**
	 * Today as "yyyy-MM-dd". It is the end point of every age computation and, because the format
	 * is fixed-width and zero-padded, the string that future birthdays are compared against.
	 */
	private String today_date_value = "";
	/**
	 * Last picked birthday text; set to "" when the age check rejects it, which clears the
	 * birthday view.
	 */
	private String date_value = "";

	/**
	 * Index 0 is adult and index 1 is child; the type dialog maps the chosen index to bean type
	 * "1" or "2".
	 */
	private String[] passengerTypes;
	/**
	 * certTypes and certTypeCodes are parallel: the label at index i is saved with the code at
	 * index i, e.g. index 5 shows schedule_inter_doc_type4 and saves code "7". Both arrays must
	 * keep the same length and order when either is edited.
	 */
	private String[] certTypes;
	private String[] certTypeCodes;
	/**
	 * Index 0 shows 男 and saves sex "0"; index 1 shows 女 and saves sex "1".
	 */
	private String[] genders;
	
	@ViewInject(R.id.iv_name_clear)
	private ImageView nameClearIv;
	@ViewInject(R.id.iv_card_clear)
	private ImageView cardClear;
	@ViewInject(R.id.iv_lastname_clear)
	private ImageView lastnameClearIv;
	@ViewInject(R.id.iv_fistname_clear)
	private ImageView fistnameClearIv;
	private FlightDB flightDB;
	@ViewInject(R.id.lv_passport_view)
	private LinearLayout passportViewLv;
	/**
	 * List index of the passenger being edited, read from the "position" extra and -1 when absent.
	 * After saving it is passed back as "index" with a PassengerInfo or as "position" with an
	 * AirTraveler.
	 */
	private int curPosition;
	
	/**
	 * Working copy of the traveler: every dialog and savedata write into it, and sendPassenger
	 * posts its fields. In detail mode it is replaced by the intent's "passengerData" object.
	 */
	private  NewAddPassengerBean addPassengerBean=new NewAddPassengerBean();
	
	/**
	 * "Domestic" or "International"; it selects the default certificate, the certificate choice
	 * list and which result object sendPassenger returns. It may be null.
	 */
	private String SourceN;
	private AirTraveler airTraveler;
	private PassengerInfo passengerInfo;
	/**
	 * Overwritten from the "type" extra in initdata before anything reads it, so the "save"
	 * default is never checked. Null or empty means a new traveler, "detail" edits a saved one,
	 * and "flightDetail" edits a booking passenger.
	 */
	private String type="save";
	@ViewInject(R.id.tv_note)
	private TextView noteTv;
	private String title="";
	/**
	 * Launch source; "vacation" changes the note text and the delete confirmation wording.
	 */
	private String from="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initdata, which dereferences the injected views.
		ViewUtils.inject(this);
		// initdata sets title, so setTitle has to follow it.
		initdata();
		setTitle(title);
		initGoBack(null);
		// The right title button runs savedata, which validates the form before any request is
		// sent.
		enableRightButton("保存",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				savedata();
			}
		});;
	}

	/**
	 * Builds the starting state from the launching intent. Edit modes copy an existing passenger
	 * into the bean and fill the views; new-traveler mode sets certificate, country, type and sex
	 * defaults from SourceN. It then wires the click listeners, records today's date and builds
	 * the choice arrays and the note text.
	 */
	private void initdata() {
		flightDB=new FlightDB(FlightAddPassengerActivity.this);
		title="添加常用旅客";
		Intent  intent=getIntent();
		// May be null; every later check on type tests for null or empty first.
		type=intent.getStringExtra("type");
	    // Appending "" turns a missing extra into the text "null" rather than null, so the later
	    // from.equals calls cannot fail on null.
	    from=intent.getStringExtra("from")+"";
		passengerInfo=(PassengerInfo) intent.getSerializableExtra("PassengerInfo");
		curPosition=intent.getIntExtra("position", -1);
		SourceN=intent.getStringExtra("SourceN");
		if(type!=null&&!type.equals("")){
			LogUtils.e("type not null");
			if(type.equals("detail")){
				passengerDeteleBt.setVisibility(View.VISIBLE);
				 // The bean is taken as passed, including its id, which sendPassenger sends
				 // because type is non-empty.
				 addPassengerBean=(NewAddPassengerBean) intent.getSerializableExtra("passengerData");
				 LogUtils.e(addPassengerBean.type+"addPassengerBean--4444----4444--"+addPassengerBean.certType);
			}else if(type.equals("flightDetail")){
				passengerDeteleBt.setVisibility(View.GONE);
				// flightDetail mode reads SourceN without a null test. Domestic passengers come
				// from the PassengerInfo extra; all others come from the AirTraveler extra.
				if(SourceN.equals("Domestic")){
				    // Fields are copied only when a list position was supplied.
				    if(curPosition!=-1){
				    	addPassengerBean.birthday=passengerInfo.dateOfBirth;
					    addPassengerBean.userName=passengerInfo.passengerName;
					    // PassengerInfo uses "0" for adult; the bean uses "1" for adult and "2"
					    // for child.
					    if(passengerInfo.passagerType.equals("0")){
					    	addPassengerBean.type="1";
					    }else{
					    	addPassengerBean.type="2";
					    }
					    if(!SourceN.equals("Domestic")){
					    	addPassengerBean.source="2";
					    }
					    LogUtils.e("国家的名称-----"+ passengerInfo.nationality);
					    addPassengerBean.sex=passengerInfo.gender;
					    addPassengerBean.memberId=passengerInfo.MEmberID;
					    addPassengerBean.lastName=passengerInfo.lastName;
					    addPassengerBean.isSelect= passengerInfo.isSelected;
					    addPassengerBean.id= passengerInfo.id;
					    addPassengerBean.fristName= passengerInfo.firstName;
					    addPassengerBean.createDate=passengerInfo.createDate;
					    addPassengerBean.country=passengerInfo.nationality;
					    addPassengerBean.certType=passengerInfo.certType;
					    addPassengerBean.certNo=passengerInfo.certNo;
					    addPassengerBean.certName=passengerInfo.certName;
					    addPassengerBean.birthPlaceName="";
					    addPassengerBean.birthPlace="";
					    addPassengerBean.updateDate="";
					    addPassengerBean.phone="";
					    addPassengerBean.integrity="";
					    // The country display name is looked up in the local FlightDB from the
					    // nationality code.
					    addPassengerBean.countryName=flightDB.getCountryNmaeByCode(passengerInfo.nationality);
					    addPassengerBean.certEndDate="";
				    }
				}else{
					airTraveler=(AirTraveler) intent.getSerializableExtra("AirTraveler");
					addPassengerBean.birthday=airTraveler.birthDate;
				    // "ADT" maps to adult type "1"; any other passenger type code becomes child
				    // "2".
				    if(airTraveler.passengerTypeCode.equals("ADT")){
				    	addPassengerBean.type="1";
				    }else{
				    	addPassengerBean.type="2";
				    }
				    if(SourceN.equals("Domestic")){
				    	addPassengerBean.source="1";
				    }else{
				    	addPassengerBean.source="2";
				    }
				    addPassengerBean.sex=airTraveler.gender;
				    addPassengerBean.userName=airTraveler.passengerName;
				    addPassengerBean.lastName=airTraveler.surname;
				    addPassengerBean.isSelect= airTraveler.isSelected;
				    addPassengerBean.id= airTraveler.id;
				    addPassengerBean.fristName= airTraveler.givenName;
				    addPassengerBean.country=airTraveler.nationality;
				    LogUtils.e(airTraveler.nationality+"airTraveler.docType---"+airTraveler.docType+"-----"+airTraveler.passengerTypeCode);
				    addPassengerBean.certType=airTraveler.docType;
				    addPassengerBean.certNo=airTraveler.docID;
				    addPassengerBean.certName=airTraveler.docHolderName;
				    addPassengerBean.birthPlaceName=airTraveler.nationality;
				    addPassengerBean.phone=airTraveler.phoneNumber;
				    addPassengerBean.countryName=flightDB.getCountryNmaeByCode(airTraveler.nationality);
				    
				    addPassengerBean.certEndDate="";
				    addPassengerBean.integrity="";
				    addPassengerBean.updateDate="";
				    addPassengerBean.createDate="";
				    addPassengerBean.birthPlace="";
				    addPassengerBean.memberId="";
				}
			 
			}
			// The title extra replaces the default title in both edit modes.
			title=intent.getStringExtra("title");
			// Shows or hides the name and nationality sections for the loaded certificate code
			// before the fields are filled.
			cardTypeShow(addPassengerBean.certType);
			addPassengerNameEt.setText(addPassengerBean.userName);
		      // Any type other than "1" is displayed as child.
		      if(addPassengerBean.type.equals("1")){
		    	  passengerTypeTv.setText(getString(R.string.schedule_adult));
		    	}else{
		    	 passengerTypeTv.setText(getString(R.string.schedule_child));
		      };
			cardTypeTv.setText(codeCardType(addPassengerBean.certType));
			
			addCardNumberEt.setText(addPassengerBean.certNo);
			lastnameEt.setText(addPassengerBean.lastName);
			fistnameEt.setText(addPassengerBean.fristName);
			// Sex "0" displays 男 and any other non-empty value displays 女.
			if(addPassengerBean.sex!=null&&addPassengerBean.sex!=""){
				if(addPassengerBean.sex.equals("0")){
					genderTv.setText("男");
				}else{
				    genderTv.setText("女");
				}
			}
			birthdayTv.setText(addPassengerBean.birthday);
			nationalityTv.setText(addPassengerBean.countryName);
		 }else{
			 LogUtils.e("type null");
			 LogUtils.e(type+"===========");
			 LogUtils.e("===="+SourceN);
			 // For a new traveler, International defaults to certificate code "2" and everything
			 // else, including a missing SourceN, to code "1". All cases default to country CN,
			 // adult type and sex "1".
			 if(SourceN!=null&&SourceN!=""){
				LogUtils.e("guoji------"+SourceN);
				if(SourceN.equals("International")){
					addPassengerBean.certType="2";
					addPassengerBean.certName="护照";
					addPassengerBean.country="CN";
					addPassengerBean.countryName="中国";
					addPassengerBean.type="1";
					addPassengerBean.sex="1";
					
				}else{
					addPassengerBean.certType="1";
					addPassengerBean.certName="身份证";
					addPassengerBean.country="CN";
					addPassengerBean.countryName="中国";
					addPassengerBean.type="1";
					addPassengerBean.sex="1";
				}
				cardTypeShow(addPassengerBean.certType);
				cardTypeTv.setText(addPassengerBean.certName);
			 }else{
				addPassengerBean.certType="1";
				addPassengerBean.certName="身份证";
				addPassengerBean.country="CN";
				addPassengerBean.countryName="中国";
				addPassengerBean.type="1";
				addPassengerBean.sex="1";
			 }
		 }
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
		// Seeds the birthday picker with today's date.
		calendar = Calendar.getInstance();
		today_date_value = PCDateUtils.formatCalendar(calendar,"yyyy-MM-dd");
		genders=new String[]{"男","女"};
		
		// The full list of nine certificate labels; the codes below follow the same order, with
		// code "6" placed last.
		certTypes = new String[] { getString(R.string.schedule_doc_type1),getString(R.string.schedule_doc_type2),getString(R.string.schedule_doc_type3),
				getString(R.string.schedule_doc_type4),getString(R.string.schedule_doc_type5),getString(R.string.schedule_inter_doc_type4),getString(R.string.schedule_inter_doc_type3),getString(R.string.schedule_inter_doc_type2),getString(R.string.schedule_doc_type6)};
		
		certTypeCodes = new String[] { "1","2","3",
				"4","5","7","8","9","6"};
		
		 // Only a new traveler with SourceN set reaches the else branch. For International the
		 // first entry (code "1") is dropped, so index 0 then saves code "2".
		 if((type!=null&&!type.equals(""))||(SourceN==null||SourceN=="")){
			
		 }else{
			 if(SourceN.equals("International")){
					certTypes = new String[] { getString(R.string.schedule_doc_type2),getString(R.string.schedule_doc_type3),
				            getString(R.string.schedule_doc_type4),getString(R.string.schedule_doc_type5),getString(R.string.schedule_inter_doc_type4),getString(R.string.schedule_inter_doc_type3),getString(R.string.schedule_inter_doc_type2),
				            getString(R.string.schedule_doc_type6)};
					certTypeCodes = new String[] { "2","3","4","5",
						   "7","8","9","6"};
				}
		 }
		
		passengerTypes = new String[] { getString(R.string.schedule_adult),getString(R.string.schedule_child)};
		String notes = "";
		// Code "1" warns that the name must match the ID card, using the traveler wording when
		// from is "vacation". Any other code warns that the passport must be valid for more than
		// six months, and a missing code leaves the note empty. Html.fromHtml renders the red font
		// tags.
		if(!TextUtils.isEmpty(addPassengerBean.certType)){
			if (addPassengerBean.certType.equals("1")) {
				if(from.equals("vacation")){
					notes = "注意："+"出行人姓名必须是<font color='red'>身份证真实姓名</font>";
				}else{
					notes = "注意："+"购买机票姓名必须是<font color='red'>身份证真实姓名</font>";
				}
			} else {
				notes = "注意："+"护照有效期必须<font color=\"red\">大于6个月</font>。";
			}
		}
		noteTv.setText(Html.fromHtml(notes));
	}

	//保存数据的到服务器
	private void savedata() {
		// Copies view text into the bean, then validates in order: name, certificate number, names
		// for non-ID certificates, sex, birthday and age. The first failure shows a toast and
		// returns, and sendPassenger is called only when every check passes. The bean keeps the
		// copied text even when validation fails; the copy made here is only logged.
		NewAddPassengerBean  addPassengerBean2=addPassengerBean.copy();
		addPassengerBean.userName=addPassengerNameEt.getText().toString();
		addPassengerBean.certNo=addCardNumberEt.getText().toString();
		addPassengerBean.lastName=lastnameEt.getText().toString();
		addPassengerBean.fristName=fistnameEt.getText().toString();
		addPassengerBean.birthday=birthdayTv.getText().toString();
		// typeToCode only recognises text of the form "证件：" followed by a label. When it returns
		// "", the certType set by initdata or by the certificate dialog is kept.
		String code=typeToCode(cardTypeTv.getText().toString().trim());
		if(code!=null&&code!=""){
			addPassengerBean.certType=code;
		}

		// Maps the displayed gender back to sex "0" or "1"; any other text leaves sex unchanged.
		String gender = genderTv.getText().toString().trim();
		if (StringUtil.valid(gender)) {
			if(gender.equals("男")){
				addPassengerBean.sex="0";
			}else if(gender.equals("女")){
				addPassengerBean.sex="1";
			}
		}
		if(addPassengerBean.userName==null||addPassengerBean.userName.equals("")){
			toast(R.string.schedule_contact_name_hint);
			return;
		}else{
			// A digit anywhere in the name rejects it.
			Pattern pat3 = Pattern.compile("[0-9]+");
			Matcher matcher3=pat3.matcher(addPassengerBean.userName);
			if(matcher3.find()){
				 toast(R.string.schedule_alert_msg_order_err2);
				 return;
			}else{
				// A name containing a slash must split into exactly two parts. For example,
				// "ZHANG/SAN" gives ["ZHANG","SAN"] and passes, "A/B/C" gives three parts, and
				// "ZHANG/" gives one because split drops trailing empty strings. The joined parts
				// must then contain no ASCII punctuation, so "ZHANG/SAN-LI" fails on the hyphen.
				if(addPassengerBean.userName.contains("/")){
					String [] temps=addPassengerBean.userName.split("/");
					if(temps.length!=2){
						toast(R.string.schedule_alert_msg_order_err2);
						return;
					}else{
						String temp=temps[0]+temps[1];
						Pattern pat4 = Pattern.compile("\\p{Punct}+");
						Matcher matcher4=pat4.matcher(temp);
						if(matcher4.find()){
							toast(R.string.schedule_alert_msg_order_err2);
							return;
						}
				}
			}else{
				// Without a slash, any ASCII punctuation such as "." or "-" rejects the name;
				// non-ASCII characters are not matched by \p{Punct} and pass.
				Pattern pat4 = Pattern.compile("\\p{Punct}+");
				Matcher matcher4=pat4.matcher(addPassengerBean.userName);
				if(matcher4.find()){
					toast(R.string.schedule_alert_msg_order_err2);
					return;
				}
			}

		}
		if(addPassengerBean.certNo==null||addPassengerBean.certNo.equals("")){
			toast(R.string.schedule_doc_id_hint);
			return;
		}else if(addPassengerBean.certType.equals("1")&&addPassengerBean.certNo.length()!=18){
			toast(R.string.schedule_doc_id_error);
			return;
		}else {
			// Every certificate other than code "1" requires both a last name and a first name.
			if(!addPassengerBean.certType.equals("1")){
				if(addPassengerBean.lastName==null||addPassengerBean.lastName.equals("")){
					toast(R.string.schedule_alert_msg_order_err1);
					return;
				}
				if(addPassengerBean.fristName==null||addPassengerBean.fristName.equals("")){
					toast(R.string.schedule_alert_msg_order_err1);
					return;
				}
			}
			// && binds tighter than ||, so for code "1" the sex and birthday emptiness checks are
			// bypassed and the age comes from the ID number. For other codes, an empty sex or
			// birthday reaches the toasts in the else branches.
			if(addPassengerBean.sex!=null&&!addPassengerBean.sex.equals("")||addPassengerBean.certType.equals("1")){
				if(addPassengerBean.birthday!=null&&!addPassengerBean.birthday.equals("")||addPassengerBean.certType.equals("1")){
					int age=PCDateUtils.getDatesApartYear(addPassengerBean.birthday,today_date_value, "yyyy-MM-dd");
					LogUtils.e("年龄是------"+age+"-----"+addPassengerBean.type);
					// For non-ID certificates an adult type needs an age of at least 12, and a
					// child type needs an age from 2 to 12 inclusive; age 12 therefore passes as
					// either type.
					if(!addPassengerBean.certType.equals("1")){
					if(addPassengerBean.type.contains("1")){
						if(age<12){
							toast(R.string.schedule_passenger_war1);
							return;
						}
					}else {
						if(age>12){
							toast(R.string.schedule_passenger_war2);
							return;
						}else if(age<2){
							toast(R.string.schedule_passenger_war2);
							return;
						}
					}
					}
					if(addPassengerBean.certType.equals("1")&&!TextUtils.isEmpty(addPassengerBean.certNo)){
					// Characters 6 to 13 of the ID number hold the birth date: characters
					// "YYYYMMDD" there give "YYYY-MM-DD". That age is then checked against the
					// passenger type with the same limits, and a mismatch shows the ID error.
					String yearBirth = addPassengerBean.certNo.substring(6, 10);
					String monthBirth = addPassengerBean.certNo.substring(10, 12);
					String dayBirth = addPassengerBean.certNo.substring(12, 14);
					String date=yearBirth+"-"+monthBirth+"-"+dayBirth;
					int age1=PCDateUtils.getDatesApartYear(date,today_date_value, "yyyy-MM-dd");
					LogUtils.e(date+age1+"yearBirth----"+yearBirth);
					if(addPassengerBean.type.equals("1")){
						if(age1<12){
							toast(R.string.schedule_doc_id_error);
							return;
						}
					}else {
						if(age1<2){
							toast(R.string.schedule_doc_id_error);
							return;
						}else  if(age1>12){
							toast(R.string.schedule_doc_id_error);
							return;
						}
					}
					}
				}else{
					toast(R.string.schedule_alert_msg_order_err1);
					return;
				}
			}else{
				toast(R.string.schedule_gender_warn);
				return;
			}
			// Both the snapshot and the updated bean are logged; sendPassenger reads the updated
			// bean.
			LogUtils.v("ad"+addPassengerBean);
			LogUtils.v("ad"+addPassengerBean2);
			sendPassenger();
		}
		}
	}

	/**
	 * Only delegates to the superclass; no result from another screen is handled here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Dispatches taps on the clear icons, the type, certificate and gender pickers, the
		// birthday row and the delete button; other ids fall through to default.
		switch (v.getId()) {
		case R.id.iv_name_clear:
			addPassengerNameEt.setText("");
			break;
		case R.id.rl_passenger_type_view:
			// Changing the type clears the displayed birthday when it no longer fits: an adult
			// under 12, or a child over 12 or under 2. savedata re-reads birthdayTv, so the
			// cleared text empties the saved birthday even though addPassengerBean.birthday is not
			// touched here.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(passengerTypes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					passengerTypeTv.setText(passengerTypes[which]);
					if(which==0){
						addPassengerBean.type="1";
						if (!TextUtils.isEmpty(addPassengerBean.birthday)) {
							int age=PCDateUtils.getDatesApartYear(addPassengerBean.birthday, today_date_value, "yyyy-MM-dd");
							if(age<12){
								birthdayTv.setText("");
							}
						}
					}else if(which==1){
						addPassengerBean.type="2";
						if (!TextUtils.isEmpty(addPassengerBean.birthday)) {
							int age=PCDateUtils.getDatesApartYear(addPassengerBean.birthday, today_date_value, "yyyy-MM-dd");
							if(age>12||age<2){
								birthdayTv.setText("");
							}
						}
					}
					dialog.dismiss();
				}
			});
			builder.create().show();
			
			break;
		case R.id.rl_card_type_view:
			AlertDialog.Builder certBuilder = new AlertDialog.Builder(this);
			// The label, certName and code all come from the same index of the parallel arrays,
			// then the section visibility follows the new code.
			certBuilder.setItems(certTypes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					cardTypeTv.setText(certTypes[which]);
					addPassengerBean.certName=certTypes[which];
					addPassengerBean.certType=certTypeCodes[which];
					dialog.dismiss();
					cardTypeShow(addPassengerBean.certType);
					
				}
			});
			certBuilder.create().show();

			break;
		case R.id.bt_passenger_detele:
			// Asks for confirmation; only the positive button calls detelePassenger with the
			// bean's id. The message wording depends on from.
			AlertDialog.Builder builderDetele = new AlertDialog.Builder(this);
			builderDetele.setTitle(getString(R.string.warn));
			 if(from.equals("vacation")){
				 builderDetele.setMessage("确定要删除此出行人吗？"); 
			 }else{
				builderDetele.setMessage(getString(R.string.schedule_delete_passenger_warn)); 
			 }
			builderDetele.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						detelePassenger(addPassengerBean.id);
					}
				});
			builderDetele.setNegativeButton(getString(R.string.cancel), null);
			builderDetele.create().show();
			break;
		case R.id.iv_card_clear:
			addCardNumberEt.setText("");
			break;
		case R.id.iv_lastname_clear:
			lastnameEt.setText("");
			break;
		case R.id.iv_fistname_clear:
			fistnameEt.setText("");
			break;
		case R.id.rl_gender_view:
			AlertDialog.Builder genderBuilder = new AlertDialog.Builder(this);
			genderBuilder.setItems(genders, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {//0男 1女
					genderTv.setText(genders[which]);
					// The label is assigned first and then replaced by code "0" or "1"; for the
					// two-item list, which is always 0 or 1.
					addPassengerBean.sex=genders[which];
					if(which==0){
						addPassengerBean.sex= "0";
					}else if(which==1){
						addPassengerBean.sex= "1";
					}
					dialog.dismiss();
				}
				
			});
			genderBuilder.create().show();

			break;

		case R.id.rl_birthday_view:
			selectBirthDay();
			break;
		default:
			break;
		}

	}

	/**
	 * Code "1" hides both the passport block and the nationality row. Codes "2", "7", "8" and "9"
	 * show both, and any other code shows only the passport block. The code must be non-null.
	 */
	private void cardTypeShow(String type) {
		if(type.equals("1")){
			passportViewLv.setVisibility(View.GONE);
			nationalityLl.setVisibility(View.GONE);
		}else if(type.equals("2")||type.equals("7")||type.equals("8")||type.equals("9")){
			passportViewLv.setVisibility(View.VISIBLE);
			nationalityLl.setVisibility(View.VISIBLE);
		}else{
			passportViewLv.setVisibility(View.VISIBLE);
			nationalityLl.setVisibility(View.GONE);

		}
	}


	/**
	 * Opens a date picker at the calendar's date. A future day toasts and restores the previous
	 * calendar date. Otherwise the age is checked against the type: an adult under 12 or a child
	 * under 2 toasts and returns without touching the birthday view, and a child aged 12 or more
	 * toasts and clears the view. A child therefore needs an age of 2 to 11 here.
	 */
	private void selectBirthDay() {
		new DatePickerDialog(FlightAddPassengerActivity.this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				int old_year = calendar.get(Calendar.YEAR);
				int old_month = calendar.get(Calendar.MONTH);
				int old_dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
				calendar.set(year, monthOfYear, dayOfMonth);
				date_value = PCDateUtils.formatCalendar(calendar, "yyyy-MM-dd");
				// Zero-padded "yyyy-MM-dd" strings sort in date order, so a day after today
				// compares greater than today_date_value and goes to the else branch.
				if (date_value.compareTo(today_date_value) <= 0) {
					// The bean birthday is set before the age check, so a rejected date stays in
					// the bean; savedata replaces it with birthdayTv text, which the return paths
					// leave unchanged.
					addPassengerBean.birthday= date_value;
					int age=PCDateUtils.getDatesApartYear(addPassengerBean.birthday,today_date_value, "yyyy-MM-dd");
					LogUtils.e("年龄是------"+age+"-----"+addPassengerBean.type);
					if(age<12){
						if(addPassengerBean.type.equals("1")){//成人
							toast(R.string.schedule_passenger_war1);
							date_value="";
							return;
						}else if(age<2){
							toast(R.string.schedule_passenger_war2);
							date_value="";
							return;
						}
					}else{
						if(addPassengerBean.type.equals("2")){//儿童
							toast(R.string.schedule_passenger_war2);
							date_value="";
						}
					}
					birthdayTv.setText(StringUtil.valid(date_value) ? date_value : "");
				} else {
					// calendar.set already moved the calendar to the picked day, so it is put back
					// to the previous date before the toast.
					calendar.set(old_year, old_month, old_dayOfMonth);
					toast(R.string.schedule_passenger_war3);
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	
	/**
	 * Shows the loading layout and posts every bean field plus the member id and a sign. On a
	 * valid response it returns the edited passenger to the caller and finishes. Either callback
	 * hides the loading layout, and error texts are toasted when present.
	 */
	private void sendPassenger() {
		showLoadingLayout();
		PCRequestParams requestParams = new PCRequestParams(getApplicationContext());
		// The id is sent only in edit modes (type non-empty); a new traveler is posted without it.
		if(type!=null&&!type.equals("")){
			requestParams.addBodyParameter("id", StringUtil.trimAllNull(addPassengerBean.id));
		}
		// memberId is taken from AppData, not from the bean.
		requestParams.addBodyParameter("memberId",AppData.memberId);
		requestParams.addBodyParameter("fristName",StringUtil.trimAllNull(addPassengerBean.fristName));
		requestParams.addBodyParameter("lastName",StringUtil.trimAllNull(addPassengerBean.lastName));
		requestParams.addBodyParameter("certType",StringUtil.trimAllNull(addPassengerBean.certType));
		requestParams.addBodyParameter("certNo",StringUtil.trimAllNull(addPassengerBean.certNo));
		requestParams.addBodyParameter("birthday",StringUtil.trimAllNull(addPassengerBean.birthday));
		requestParams.addBodyParameter("birthPlace",StringUtil.trimAllNull(addPassengerBean.birthPlace));
		requestParams.addBodyParameter("sex", StringUtil.trimAllNull(addPassengerBean.sex));
		requestParams.addBodyParameter("country",StringUtil.trimAllNull(addPassengerBean.country));
		requestParams.addBodyParameter("countryName",StringUtil.trimAllNull(addPassengerBean.countryName));
		requestParams.addBodyParameter("certEndDate",StringUtil.trimAllNull(addPassengerBean.certEndDate));
		requestParams.addBodyParameter("phone",StringUtil.trimAllNull(addPassengerBean.phone));
		requestParams.addBodyParameter("type", StringUtil.trimAllNull(addPassengerBean.type));
		requestParams.addBodyParameter("updateDate",StringUtil.trimAllNull(addPassengerBean.updateDate));
		requestParams.addBodyParameter("userName", StringUtil.trimAllNull(addPassengerBean.userName));
		requestParams.addBodyParameter("birthPlaceName",StringUtil.trimAllNull(addPassengerBean.birthPlaceName));
		requestParams.addBodyParameter("source", StringUtil.trimAllNull(addPassengerBean.source));
		requestParams.addBodyParameter("createDate",StringUtil.trimAllNull(addPassengerBean.createDate));
		
		// The sign is added last and is computed at this call from the parameters added so far.
		requestParams.addBodyParameter("sign", globalUtils.requestParams2EncryptString(requestParams));
		globalUtils.logHttpRequest("https://open.travelapp.example/api/traveler/saveOrUpdate", requestParams);
		sendHttpPost("https://open.travelapp.example/api/traveler/saveOrUpdate", requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String str) {
				LogUtils.e(str,e);
				dismissLoadingLayout();
				if (StringUtil.valid(str)) {
					toast(str);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingLayout();
				MemberResponse responseBase = JsonUtil.json2RB(responseInfo.result,"NULL");
				// An invalid operation toasts the server message and leaves the form open for
				// correction.
				if (responseBase.operationValid()) {
					// flightDetail mode hands back the edited passenger. Domestic returns a
					// PassengerInfo under "index"; any other SourceN returns an AirTraveler under
					// "position". With SourceN null an empty intent is returned.
					if (type != null && !type.equals("") && type.equals("flightDetail")) {
						Intent intent=new Intent();
						if(SourceN!=null){
							if(SourceN.equals("Domestic")){
								 PassengerInfo passengerInfo=new PassengerInfo();
								 passengerInfo.passengerName=addPassengerBean.userName;
								 // Reverses the mapping in initdata: bean type "1" becomes "0" and
								 // anything else becomes "1".
								 if(addPassengerBean.type.equals("1")){
									 passengerInfo.passagerType= "0";
								 }else{
									 passengerInfo.passagerType= "1";
								 }
								 passengerInfo.nationality=addPassengerBean.country;
								 passengerInfo.MEmberID=addPassengerBean.memberId;
								 passengerInfo.lastName=addPassengerBean.lastName;
								 passengerInfo.firstName=addPassengerBean.fristName;
								 passengerInfo.isSelected=addPassengerBean.isSelect;
								 passengerInfo.id=addPassengerBean.id;
								 passengerInfo.gender=addPassengerBean. sex;
							     passengerInfo.certType=addPassengerBean. certType;
								 passengerInfo.certNo=addPassengerBean. certNo;
								 passengerInfo.createDate=addPassengerBean.createDate;
								 // certName is rebuilt from the code's label rather than taken
								 // from the bean.
								 passengerInfo.certName=codeCardType(passengerInfo.certType);
								 passengerInfo.dateOfBirth=addPassengerBean.birthday;
								 passengerInfo.passengerCode="";
								 passengerInfo.orderNum="";
								 passengerInfo.isInsure="";
								 intent.putExtra("PassengerInfo", passengerInfo);
								 intent.putExtra("index", curPosition);
							}else{
								 AirTraveler airTraveler=new AirTraveler();
								 airTraveler.id =addPassengerBean.id;
								 airTraveler.accompaniedByInfant = "";
								 // Bean type "1" becomes "ADT" and anything else becomes "CHD".
								 if(addPassengerBean.type.equals("1")){
								   airTraveler.passengerTypeCode ="ADT"; //ADT 成人类型	
								 }else{
								   airTraveler.passengerTypeCode ="CHD";	
								 }
								 airTraveler.passengerIndex = "";
								 airTraveler.passengerName = addPassengerBean.userName;
								 airTraveler.addressLine = "";
								 airTraveler.emailType = "";
								 airTraveler.email = "";
								 airTraveler.areaCityCode = "";
								 airTraveler.countryAccessCode = "";
								 airTraveler.phoneNumber = "";
								 airTraveler.docIssueLocation = "";
								 airTraveler.docID = addPassengerBean.certNo;
								 airTraveler.docType =  addPassengerBean.certType;
								 airTraveler.gender = addPassengerBean.sex;
								 airTraveler.birthDate = addPassengerBean.birthday;
								 airTraveler.effectiveDate = "";
								 airTraveler.expireDate = addPassengerBean.certEndDate;
								 airTraveler.nationality =addPassengerBean.country;
								 airTraveler.tktNo = "";
								 airTraveler.annualOrderNum = "";
								 airTraveler.docGivenName="";
								 airTraveler.docNamePrefix="";
								 airTraveler.docSurname = "";
								 airTraveler.docHolderName="";
								 airTraveler.surname=addPassengerBean.lastName;
								 // The chained assignment sets both namePrefix and givenName to
								 // the first name.
								 airTraveler.namePrefix= airTraveler.givenName=addPassengerBean.fristName;
								 airTraveler.passengerName=addPassengerBean.userName;
								 airTraveler.isSelected=addPassengerBean.isSelect;
							
								 intent.putExtra("AirTraveler", airTraveler);
								 intent.putExtra("position", curPosition);
							}
						}
						setResult(RESULT_OK,intent);
						finish();
					} else if (TextUtils.isEmpty(type)) {
						Intent intent=new Intent();
						if(SourceN!=null){
							if(SourceN.equals("Domestic")){
								 PassengerInfo passengerInfo=new PassengerInfo();
								 passengerInfo.passengerName=addPassengerBean.userName;
								 if(addPassengerBean.type.equals("1")){
									 passengerInfo.passagerType= "0";
								 }else{
									 passengerInfo.passagerType= "1";
								 }
								 passengerInfo.nationality=addPassengerBean.country;
								 passengerInfo.MEmberID=addPassengerBean.memberId;
								 passengerInfo.lastName=addPassengerBean.lastName;
								 passengerInfo.firstName=addPassengerBean.fristName;
								 passengerInfo.isSelected=addPassengerBean.isSelect;
								 passengerInfo.id=addPassengerBean.id;
								 passengerInfo.gender=addPassengerBean. sex;
							     passengerInfo.certType=addPassengerBean. certType;
								 passengerInfo.certNo=addPassengerBean. certNo;
								 passengerInfo.createDate=addPassengerBean.createDate;
								 passengerInfo.certName=codeCardType(passengerInfo.certType);
								 passengerInfo.dateOfBirth=addPassengerBean.birthday;
								 passengerInfo.passengerCode="";
								 passengerInfo.orderNum="";
								 passengerInfo.isInsure="";
								 intent.putExtra("PassengerInfo", passengerInfo);
								 intent.putExtra("index", curPosition);
							}else{
								 AirTraveler airTraveler=new AirTraveler();
								 airTraveler.id =addPassengerBean.id;
								 airTraveler.accompaniedByInfant = "";
								 if(addPassengerBean.type.equals("1")){
								   airTraveler.passengerTypeCode ="ADT"; //ADT 成人类型	
								 }else{
								   airTraveler.passengerTypeCode ="CHD";	
								 }
								 airTraveler.passengerIndex = "";
								 airTraveler.passengerName = addPassengerBean.userName;
								 airTraveler.addressLine = "";
								 airTraveler.emailType = "";
								 airTraveler.email = "";
								 airTraveler.areaCityCode = "";
								 airTraveler.countryAccessCode = "";
								 airTraveler.phoneNumber = "";
								 airTraveler.docIssueLocation = "";
								 airTraveler.docID = addPassengerBean.certNo;
								 airTraveler.docType =  addPassengerBean.certType;
								 airTraveler.gender = addPassengerBean.sex;
								 airTraveler.birthDate = addPassengerBean.birthday;
								 airTraveler.effectiveDate = "";
								 airTraveler.expireDate = addPassengerBean.certEndDate;
								 airTraveler.nationality =addPassengerBean.country;
								 airTraveler.tktNo = "";
								 airTraveler.annualOrderNum = "";
								 airTraveler.docGivenName="";
								 airTraveler.docNamePrefix="";
								 airTraveler.docSurname = "";
								 airTraveler.docHolderName="";
								 airTraveler.surname=addPassengerBean.lastName;
								 airTraveler.namePrefix= airTraveler.givenName=addPassengerBean.fristName;
								 airTraveler.passengerName=addPassengerBean.userName;
								 airTraveler.isSelected=addPassengerBean.isSelect;
								 intent.putExtra("AirTraveler", airTraveler);
								 intent.putExtra("position", curPosition);
							}
						}
						setResult(RESULT_OK,intent);
						finish();
					} else {
						// Detail mode returns only the result code, with no passenger data.
						setResult(RESULT_OK);
						finish();
					}
				} else {
					if (StringUtil.valid(responseBase.message)) {
						toast(responseBase.message);
					}
				}
			}
		});
	}

	/**
	 * Maps a certificate code to its label, the reverse of the certTypes/certTypeCodes pairing; a
	 * code other than "1" to "9" gives "". The code must be non-null.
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
		} else if (typeCode.equals("6")) {
			typeTemp = getString(R.string.schedule_doc_type6);
		}
		return typeTemp;
	}
	/**
	 * Reverse of codeCardType, but only for text prefixed with "证件："; any other text, including a
	 * bare label, returns "".
	 */
	private String typeToCode(String typeTemp){
		String typeCode="";
		if (typeTemp.equals("证件："+getString(R.string.schedule_doc_type1))) {
			typeCode= "1";
		} else if (typeTemp.equals("证件："+getString(R.string.schedule_doc_type2))) {
			typeCode= "2";
		} else if (typeTemp.equals("证件："+getString(R.string.schedule_doc_type3))) {
			typeCode= "3";
		} else if (typeTemp.equals("证件："+getString(R.string.schedule_doc_type4))) {
			typeCode= "4";
		} else if (typeTemp.equals("证件："+getString(R.string.schedule_doc_type5))) {
			typeCode= "5";
		} else if (typeTemp.equals("证件："+getString(R.string.schedule_doc_type6))) {
			typeCode= "6";
		} else if (typeTemp.equals("证件："+getString(R.string.schedule_inter_doc_type4))) {
			typeCode=	"7";
		} else if (typeTemp.equals("证件："+getString(R.string.schedule_inter_doc_type3))) {
			typeCode="8";
		} else if (typeTemp.equals("证件："+getString(R.string.schedule_inter_doc_type2))) {
			typeCode= "9";
		}
		return typeCode;
	}
	public final static int AAPASSENG_SELECT_AREA=1010;

	/**
	 * Posts only the id and a sign through http.send, without showing the loading layout. On
	 * success it sets RESULT_OK, toasts and finishes; any other result code toasts a failure.
	 * Network failures and JSON errors are only logged, so the user sees no message for them.
	 */
	private void detelePassenger(String id) {
		PCRequestParams requestParams=new PCRequestParams(getApplicationContext());
		requestParams.addBodyParameter("id",id);
		requestParams.addBodyParameter( "sign", globalUtils.requestParams2EncryptString(requestParams) );
		http.send(HttpRequest.HttpMethod.POST, "http://open.travelapp.example/api/traveler/deleteTraveler", requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String str) {
						LogUtils.e(str,e);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("请求数据的结果是--------"+responseInfo.result);
						try {
							JSONObject obj=new JSONObject(responseInfo.result);
							JSONObject result= obj.getJSONObject("result");
							// optString returns "" for a missing key, so a missing code counts as
							// failure; a missing "result" object throws JSONException instead.
							if(result.optString("resultCode").equals("1000")){
								setResult(RESULT_OK);
								toast("删除成功");
								finish();
							}else{
								toast("删除失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}


					}

				});
	}
}
