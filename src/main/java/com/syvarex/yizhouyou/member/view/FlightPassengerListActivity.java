/*
 * Lets the user pick up to four saved travellers for a flight booking and hands the ticked ones
 * back to the calling screen. Preselected passengers arrive as PassengerInfo or AirTraveler extras
 * and are converted into NewAddPassengerBean objects. Requestdata then fetches the traveller list
 * from the server and ticks the rows that match them. The fetched list is kept whole in
 * passengerInfosTemp, while addPassengerList holds what the list view shows, which the name search
 * narrows. On done, the ticked beans are converted back to the caller's type, chosen by whether
 * SourceN is "Domestic", and names that match the search text are added to a comma-joined search
 * history in SharedPreferences.
 */
package com.syvarex.yizhouyou.member.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.flight.bean.AirTraveler;
import com.syvarex.yizhouyou.flight.bean.NewAddPassengerBean;
import com.syvarex.yizhouyou.flight.bean.PassengerInfo;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout is set by the ContentView annotation and bound, together with every ViewInject field,
 * by ViewUtils.inject in onCreate, so the injected views are null before that call.
 */
@ContentView(R.layout.common_passenger_list)
public class FlightPassengerListActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.btn_done)
	private Button doneBtn;// 完成按钮状态
	@ViewInject(R.id.btn_clear_all_record_add)
	private Button clearAllRecord;
	@ViewInject(R.id.list_common_passager)
	private PullToRefreshListView pullListView;
	@ViewInject(R.id.ll_title)
	private LinearLayout titleLl;
	@ViewInject(R.id.ll_done_view)
	private LinearLayout doneViewli;
	/**
	 * Rows currently shown by passengerAdapter. The reference is replaced on every successful load
	 * and refilled from passengerInfosTemp when the search text or tab changes.
	 */
	private List<NewAddPassengerBean> addPassengerList = new ArrayList<NewAddPassengerBean>();
	private ListView listView;
	private BaseAdapter adapter;
	/**
	 * One holder field shared by both adapters. Each getView sets it before use or reads it back
	 * from the row's tag, so it is only meaningful within a single getView call.
	 */
	ViewHolder viewHolder = null;
	@ViewInject(R.id.ll_add_passenger)
	private LinearLayout ll_add_passenger;
	@ViewInject(R.id.rl_search_view)
	private RelativeLayout searchViewRl;
	@ViewInject(R.id.rl_addpassenger_view)
	private RelativeLayout addpassengerView;

	/**
	 * "member" hides the checkboxes unless reserveTravel is set, and turns off the integrity
	 * warning on rows.
	 */
	private String source = "";
	/**
	 * "Domestic" selects PassengerInfo output and shows the title bar; any other value selects
	 * AirTraveler output.
	 */
	private String SourceN = "";
	private String searchTxt = "";// 搜索内容
	/**
	 * Only the exact value "reserveTravel" counts. It shows the add-member row and the done bar,
	 * and keeps checkboxes visible in member mode.
	 */
	private String reserveTravel = "";

	/**
	 * Preselected passengers from the caller, converted in initdata. They are used to tick rows on
	 * the first load and are rebuilt from the ticked beans when done is pressed.
	 */
	private ArrayList<NewAddPassengerBean> passengerListisSelected = new ArrayList<NewAddPassengerBean>();
	/**
	 * Full result of the last successful load. The search filter, both tabs and the done button
	 * read from it rather than from the shown list.
	 */
	private List<NewAddPassengerBean> passengerInfosTemp = new ArrayList<NewAddPassengerBean>();
	private List<NewAddPassengerBean> passengerInfosTempSearch = new ArrayList<NewAddPassengerBean>();

	@ViewInject(R.id.ll_member_add_passenger)
	private LinearLayout memberAddPassengerLi;

	private RecordAdapter recordAdapter;
	/**
	 * Search history names, loaded by readSearchRecord and saved as one comma-joined string by
	 * writeSearchRecord.
	 */
	private List<String> records;

	@ViewInject(R.id.ll_search_record_add)
	private LinearLayout searchRecordLi;

	@ViewInject(R.id.lv_search_record_add)
	private ListView lvSearchRecord;

	private ArrayList<PassengerInfo> passengerInfos = new ArrayList<PassengerInfo>();
	private ArrayList<AirTraveler> airTravelersSelected = new ArrayList<AirTraveler>();

	/**
	 * Request codes for the add screen and the detail screen. onActivityResult reloads the list
	 * for either one when the result is RESULT_OK.
	 */
	public static final int AAPASSENG_CODE = 1011;

	public static final int DETELEPASSENG_CODE = 1012;

	@ViewInject(R.id.tv_addpassenger_tab)
	private TextView addpassengerTabTv;

	@ViewInject(R.id.tv_search_tab)
	private TextView searchTab;

	// 编辑框里的内容
	@ViewInject(R.id.ed_search_text)
	private AutoCompleteTextView searchTextEd;

	@ViewInject(R.id.tv_search)
	private TextView searchTv;

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before initdata, which uses the injected views.
		ViewUtils.inject(this);

		initdata();
		// onResume also calls Requestdata, so the list is requested on creation and again as the
		// activity resumes.
		Requestdata();
		// Set after initdata because listView is only assigned there.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// arg2 is reduced by one to index addPassengerList, so position 1 opens the first
				// bean. The bean is passed whole as a Serializable extra.
				LogUtils.e(
						(arg2 - 1) + "现在的内容是---"
								+ addPassengerList.get(arg2 - 1).certType
								+ "");
				Intent mIntent = new Intent(FlightPassengerListActivity.this,
						FlightAddPassengerActivity.class);

				mIntent.putExtra("passengerData", (Serializable) addPassengerList.get(arg2 - 1));
				mIntent.putExtra("type", "detail");
				mIntent.putExtra("title", "详情");

				startActivityForResult(mIntent, DETELEPASSENG_CODE);

			}

		});
	}

	/**
	 * Reads the launch extras and converts the caller's preselected passengers into beans. It then
	 * loads the search history, wires click listeners and adapters, and picks which panels are
	 * visible for the launch mode.
	 */
	private void initdata() {

		Intent mIntent = getIntent();
		reserveTravel = mIntent.getStringExtra("reserveTravel");

		// Concatenating with an empty string turns a missing extra into the text "null", which
		// never equals "member".
		source = "" + mIntent.getStringExtra("Source");
		SourceN = StringUtil.trimAllNull("" + mIntent.getStringExtra("SourceN"));
		if (SourceN.equals("Domestic")) {
			titleLl.setVisibility(View.VISIBLE);
			setTitle("联系人");
			initGoBack();
		}
		// getSerializableExtra returns null when the extra is absent, so each list is checked
		// before it is walked.
		passengerInfos = (ArrayList<PassengerInfo>) mIntent
				.getSerializableExtra("passengerInfosSelected");
		airTravelersSelected = (ArrayList<AirTraveler>) mIntent
				.getSerializableExtra("airTravelersSelected");
		if (passengerInfos != null) {
			for (int i = 0; i < passengerInfos.size(); i++) {
				PassengerInfo passengerTemp = this.passengerInfos.get(i);
				NewAddPassengerBean newpassendtemp = new NewAddPassengerBean();
				newpassendtemp.birthday = passengerTemp.dateOfBirth;
				newpassendtemp.userName = passengerTemp.passengerName;
				// Passenger type "0" becomes bean type "1" and anything else "2". The done button
				// maps bean type "1" back to "0".
				if (passengerTemp.passagerType.equals("0")) {
					newpassendtemp.type = "1";
				} else {
					newpassendtemp.type = "2";
				}
				if (SourceN.equals("Domestic")) {
					newpassendtemp.source = "1";
				} else {
					newpassendtemp.source = "2";
				}
				newpassendtemp.sex = passengerTemp.gender;
				newpassendtemp.memberId = passengerTemp.MEmberID;
				newpassendtemp.lastName = passengerTemp.lastName;
				newpassendtemp.isSelect = passengerTemp.isSelected;
				newpassendtemp.id = passengerTemp.id;
				newpassendtemp.fristName = passengerTemp.firstName;
				newpassendtemp.createDate = passengerTemp.createDate;
				newpassendtemp.country = passengerTemp.nationality;
				newpassendtemp.certType = passengerTemp.certType;
				newpassendtemp.certNo = passengerTemp.certNo;
				newpassendtemp.certName = passengerTemp.certName;
				// Fields with no counterpart in PassengerInfo get empty strings instead of staying
				// null.
				newpassendtemp.birthPlaceName = "";
				newpassendtemp.birthPlace = "";
				newpassendtemp.updateDate = "";
				newpassendtemp.phone = "";
				newpassendtemp.integrity = "";
				newpassendtemp.countryName = "";
				newpassendtemp.certEndDate = "";
				passengerListisSelected.add(newpassendtemp);
			}
		}
		if (airTravelersSelected != null) {
			for (int i = 0; i < airTravelersSelected.size(); i++) {
				AirTraveler passengerTemp = this.airTravelersSelected.get(i);
				NewAddPassengerBean newpassendtemp = new NewAddPassengerBean();
				newpassendtemp.birthday = passengerTemp.birthDate;
				// The adult code "ADT" becomes type "1"; any other value becomes "2".
				if (passengerTemp.passengerTypeCode.equals("ADT")) {
					newpassendtemp.type = "1";
				} else {
					newpassendtemp.type = "2";
				}
				if (SourceN.equals("Domestic")) {
					newpassendtemp.source = "1";
				} else {
					newpassendtemp.source = "2";
				}
				newpassendtemp.sex = passengerTemp.gender;
				newpassendtemp.userName = passengerTemp.passengerName;
				newpassendtemp.lastName = passengerTemp.surname;
				newpassendtemp.isSelect = passengerTemp.isSelected;
				newpassendtemp.id = passengerTemp.id;
				newpassendtemp.fristName = passengerTemp.givenName;
				newpassendtemp.country = passengerTemp.countryAccessCode;
				newpassendtemp.certType = passengerTemp.docType;
				newpassendtemp.certNo = passengerTemp.docID;
				newpassendtemp.certName = passengerTemp.docHolderName;
				newpassendtemp.birthPlaceName = passengerTemp.nationality;
				newpassendtemp.phone = passengerTemp.phoneNumber;
				newpassendtemp.countryName = "";
				newpassendtemp.certEndDate = "";
				newpassendtemp.integrity = "";
				newpassendtemp.updateDate = "";
				newpassendtemp.createDate = "";
				newpassendtemp.birthPlace = "";
				newpassendtemp.memberId = "";
				passengerListisSelected.add(newpassendtemp);
			}
		}

		// Search history lives in a private preferences file; the editor is kept for
		// writeSearchRecord.
		sharedPreferences = getSharedPreferences("sp_search_record",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		readSearchRecord();

		addpassengerTabTv.setOnClickListener(this);
		searchTab.setOnClickListener(this);

		ll_add_passenger.setOnClickListener(this);
		doneBtn.setOnClickListener(this);
		clearAllRecord.setOnClickListener(this);
		searchTextEd.setOnClickListener(this);
		memberAddPassengerLi.setOnClickListener(this);
		searchTv.setOnClickListener(this);

		// listView is the ListView inside the pull-to-refresh wrapper. Pull refresh is switched
		// off, so rows only change through Requestdata and the search filter.
		listView = pullListView.getRefreshableView();
		adapter = new passengerAdapter(this);
		listView.setAdapter(adapter);

		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setPullToRefreshEnabled(false);

		recordAdapter = new RecordAdapter();
		lvSearchRecord.setAdapter(recordAdapter);

		lvSearchRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Picking a history entry puts it in the search box, which fires the text watcher
				// below and filters the list by that name.
				searchTextEd.setText(records.get(position));

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

		});

		// reserveTravel mode shows the add-member row and the done bar and hides the search and
		// add panels. Member mode without it hides the done bar too. Otherwise the layout's
		// default visibility stays.
		if (!TextUtils.isEmpty(reserveTravel)
				&& reserveTravel.equals("reserveTravel")) {
			memberAddPassengerLi.setVisibility(View.VISIBLE);
			searchViewRl.setVisibility(View.GONE);
			addpassengerView.setVisibility(View.GONE);
			searchRecordLi.setVisibility(View.GONE);
			doneViewli.setVisibility(View.VISIBLE);
		} else {
			if (source.equals("member")) {
				memberAddPassengerLi.setVisibility(View.VISIBLE);
				searchViewRl.setVisibility(View.GONE);
				addpassengerView.setVisibility(View.GONE);
				searchRecordLi.setVisibility(View.GONE);
				doneViewli.setVisibility(View.GONE);
			}
		}

		searchTextEd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				searchTextEd.getText().toString();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Filtering is a prefix match on userName against the full list, so the text "Li"
				// keeps "Li Lei" but not "Wang Li". When nothing matches, the list is hidden and
				// the history panel is shown instead.
				searchTxt = s.toString();
				if (!searchTxt.equals("")) {
					addPassengerList.clear();

					for (NewAddPassengerBean newAddPassenger : passengerInfosTemp) {
						String name = newAddPassenger.userName;
						if (name.startsWith(searchTxt)) {
							addPassengerList.add(newAddPassenger);
						}
					}
					LogUtils.e("size" + addPassengerList.size());

					if (addPassengerList.size() == 0) {
						pullListView.setVisibility(View.GONE);
						searchRecordLi.setVisibility(View.VISIBLE);
					} else {
						pullListView.setVisibility(View.VISIBLE);
						searchRecordLi.setVisibility(View.GONE);

					}
					adapter.notifyDataSetChanged();
				} else {
					// Empty text restores the whole list and hides the history panel.
					searchRecordLi.setVisibility(View.GONE);
					pullListView.setVisibility(View.VISIBLE);
					addPassengerList.clear();
					addPassengerList.addAll(passengerInfosTemp);
					LogUtils.e("sizea" + addPassengerList.size());
					adapter.notifyDataSetChanged();
				}

			}
		});
	}

	/**
	 * Posts the member id to the traveller endpoint. On success it replaces the shown list with
	 * the server's list, ticks already chosen passengers and copies the result into
	 * passengerInfosTemp.
	 */
	public void Requestdata() {

		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("memberId", AppData.memberId);

		LogUtils.v("-------------source------------" + source + "--------"
				+ SourceN);
		// The source flag is sent only in member mode with an empty SourceN.
		if (TextUtils.isEmpty(SourceN) && source.equals("member")) {
			LogUtils.v("source------------" + source + "");
			params.addBodyParameter("source", "1");
		}
		// The signature is computed from the parameters added so far, so it is added after
		// memberId and source.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://open.api-host.example/api/traveler/allTraveler", params);

		// The loading layout is dismissed in both callbacks.
		showLoadingLayout();
		sendHttpPost("http://open.api-host.example/api/traveler/allTraveler", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.e(arg1, arg0);
						dismissLoadingLayout();
						if (StringUtil.valid(arg1)) {
							toast(arg1);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The shown list is emptied before parsing. A failed operation therefore
						// leaves an empty list on screen, while passengerInfosTemp keeps the
						// previous result.
						addPassengerList.clear();
						adapter.notifyDataSetChanged();
						dismissLoadingLayout();
						MemberResponse responseBase = JsonUtil.json2RB(
								arg0.result, "MEMBERPASSENGERSEARCH");

						if (responseBase.operationValid()) {
							// The field now points at the list taken from the response, not the
							// cleared one. The adapter reads the field on every call, so it
							// follows the change.
							addPassengerList = (List<NewAddPassengerBean>) responseBase
									.get("PassengerList");

							LogUtils.v("addPassengerList"
									+ String.valueOf(addPassengerList));

							// Take preselected ids A and C and a result of A, B and C. On the
							// first load passengerInfosTemp is empty, so A and C get ticked. On a
							// later load, if only A was left ticked, only A is ticked again.
							if (addPassengerList != null
									&& addPassengerList.size() > 0) {

								// 标记已选过的乘客
								// After an earlier load, the ticks on the previous beans are
								// carried over; otherwise the preselected passengers are used.
								boolean fromTemp = !passengerInfosTemp.isEmpty();
								List<NewAddPassengerBean> marked = fromTemp ? passengerInfosTemp
										: passengerListisSelected;
								for (int i = 0; i < marked
										.size(); i++) {
									if (fromTemp && !marked.get(i).isSelect) {
										continue;
									}
									for (int j = 0; j < addPassengerList.size(); j++) {
										// Selected passengers are matched to server results by
										// id only. Matches get isSelect set so their boxes render
										// ticked.
										if (marked.get(i).id
												.equals(addPassengerList.get(j).id)) {
											addPassengerList.get(j).isSelect = true;
											LogUtils.e("j"
													+ addPassengerList
															.get(j).isSelect);
										}
									}
								}

								// Copies bean references, so passengerInfosTemp and
								// addPassengerList share the same objects and a tick made in a
								// filtered view is seen in the full list.
								passengerInfosTemp.clear();
								passengerInfosTemp.addAll(addPassengerList);

							} else {
								// A null or empty result leaves a fresh empty list, and
								// passengerInfosTemp keeps its previous content.
								addPassengerList = new ArrayList<NewAddPassengerBean>();
							}

							adapter.notifyDataSetChanged();

						} else {
							if (StringUtil.valid(responseBase.message)) {
								toast(responseBase.message);
							}
						}

					}

				});
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = null;
		switch (v.getId()) {
		// Both tabs reset the shown list to the full list. The search tab also clears the box,
		// which runs the text watcher's empty-text branch.
		case R.id.tv_addpassenger_tab:

			LogUtils.e("添加----");

			searchViewRl.setVisibility(View.GONE);
			addpassengerView.setVisibility(View.VISIBLE);
			addPassengerList.clear();
			addPassengerList.addAll(passengerInfosTemp);

			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_search_tab:

			LogUtils.e("sousuo-----------");
			searchViewRl.setVisibility(View.VISIBLE);
			addpassengerView.setVisibility(View.GONE);

			addPassengerList.clear();
			addPassengerList.addAll(passengerInfosTemp);

			adapter.notifyDataSetChanged();
			searchTextEd.setText("");
			break;
		case R.id.ed_search_text:
			// Tapping the search box swaps the list for the history panel until matching text is
			// typed.
			pullListView.setVisibility(View.GONE);
			searchRecordLi.setVisibility(View.VISIBLE);
			break;

		case R.id.btn_clear_all_record_add: // 清空所有搜索记录
			// Clearing also saves the empty history, which stores an empty string.
			records.clear();
			recordAdapter.notifyDataSetChanged();
			writeSearchRecord();

			break;

		case R.id.btn_done:
			// Rebuilt from scratch, so the caller's original selection is replaced by what is
			// ticked now.
			passengerListisSelected = new ArrayList<NewAddPassengerBean>();

			for (int i = 0; i < addPassengerList.size(); i++) {
				LogUtils.e("addPassengerList----" + i + "------"
						+ addPassengerList.get(i).isSelect);
			}
			// The entries are collected from the full, unfiltered list, so ticked rows hidden by a
			// search filter are included.
			for (NewAddPassengerBean newAddPassenger : passengerInfosTemp) {
				if (newAddPassenger.isSelect) {
					passengerListisSelected.add(newAddPassenger);
				}
			}
			// At least one passenger is needed. With five or more ticked, only a toast is shown
			// and the screen stays open.
			if (passengerListisSelected.isEmpty()) {
				toast(R.string.schedule_plz_select_passenger);
				return;
			}

			if (passengerListisSelected.size() > 4) {
				toast("每张订单最多只能添加4名乘客，如有更多乘客请您在另一张订单中添加");
			} else {
				boolean isAdd = true;
				// A ticked name goes into the history only when the search text is non-empty, the
				// name contains it and the name is not yet recorded. With text "Li" and "Li Lei"
				// ticked, "Li Lei" is added once. The history is written either way.
				String filterEditTxt = searchTextEd.getText().toString().trim();
				for (NewAddPassengerBean newAddPassenger : passengerListisSelected) {
					isAdd = true;
					if (filterEditTxt != null && !filterEditTxt.equals("")) {

						if (newAddPassenger.userName.contains(filterEditTxt)) {

							for (String record : records) {
								if (record.equals(newAddPassenger.userName)) {
									isAdd = false;
								}
							}

							if (isAdd) {
								records.add(newAddPassenger.userName);
							}
						}
					}
				}
				writeSearchRecord();

				// Only one of the two extras is set, under the same names that initdata reads back
				// on the next launch.
				Intent intentp = new Intent();
				PassengerInfo passengerInfo;

				ArrayList<PassengerInfo> passengerInfos = new ArrayList<PassengerInfo>();

				ArrayList<AirTraveler> airTravelersSelected = new ArrayList<AirTraveler>();
				if (SourceN.equals("Domestic")) {
					if (passengerListisSelected != null) {
						for (int i = 0; i < passengerListisSelected.size(); i++) {
							NewAddPassengerBean passengerTemp = this.passengerListisSelected
									.get(i);
							PassengerInfo passengerInfoT = new PassengerInfo();
							passengerInfo = passengerInfoT;
							passengerInfo.passengerName = passengerTemp.userName;
							// Bean type "1" maps to passenger type "0" and anything else to "1".
							if (passengerTemp.type.equals("1")) {
								passengerInfo.passagerType = "0";
							} else {
								passengerInfo.passagerType = "1";
							}
							LogUtils.e("国家哈11111的" + passengerTemp.country);
							passengerInfo.nationality = passengerTemp.country;
							passengerInfo.MEmberID = passengerTemp.memberId;
							passengerInfo.lastName = passengerTemp.lastName;
							passengerInfo.firstName = passengerTemp.fristName;
							passengerInfo.isSelected = passengerTemp.isSelect;
							passengerInfo.id = passengerTemp.id;
							passengerInfo.gender = passengerTemp.sex;
							passengerInfo.certType = passengerTemp.certType;
							passengerInfo.certNo = passengerTemp.certNo;
							passengerInfo.createDate = passengerTemp.createDate;
							// certName is rebuilt from the certificate code through codeCardType,
							// so an unknown code gives an empty name.
							passengerInfo.certName = codeCardType(passengerInfo.certType);
							passengerInfo.dateOfBirth = passengerTemp.birthday;
							passengerInfo.passengerCode = "";
							passengerInfo.orderNum = "";
							passengerInfo.isInsure = "";
							passengerInfos.add(passengerInfo);
						}
					}
					intentp.putExtra("passengerInfosSelected", passengerInfos);
				} else {

					if (passengerListisSelected != null) {
						for (int i = 0; i < passengerListisSelected.size(); i++) {
							NewAddPassengerBean passengerTemp = this.passengerListisSelected
									.get(i);
							AirTraveler airTraveler;
							AirTraveler airTraveler1 = new AirTraveler();
							airTraveler = airTraveler1;
							airTraveler.id = passengerTemp.id;
							airTraveler.accompaniedByInfant = "";
							// Bean type "1" becomes "ADT" and anything else "CHD", the reverse of
							// the mapping in initdata.
							if (passengerTemp.type.equals("1")) {
								airTraveler.passengerTypeCode = "ADT";
							} else {
								airTraveler.passengerTypeCode = "CHD";
							}
							airTraveler.passengerIndex = "";
							airTraveler.passengerName = passengerTemp.userName;
							airTraveler.addressLine = "";
							airTraveler.emailType = "";
							airTraveler.email = "";
							airTraveler.areaCityCode = "";
							airTraveler.countryAccessCode = "";
							airTraveler.phoneNumber = "";
							airTraveler.docIssueLocation = "";
							airTraveler.docID = passengerTemp.certNo;
							airTraveler.docType = passengerTemp.certType;
							airTraveler.gender = passengerTemp.sex;
							airTraveler.birthDate = passengerTemp.birthday;
							airTraveler.effectiveDate = "";
							airTraveler.expireDate = passengerTemp.certEndDate;
							airTraveler.nationality = passengerTemp.country;
							airTraveler.tktNo = "";
							airTraveler.annualOrderNum = "";
							airTraveler.docGivenName = "";
							airTraveler.docNamePrefix = "";
							airTraveler.docSurname = "";
							airTraveler.docHolderName = "";
							airTraveler.surname = passengerTemp.lastName;
							airTraveler.givenName = passengerTemp.fristName;
							airTraveler.namePrefix = airTraveler.givenName;
							airTraveler.passengerName = passengerTemp.userName;
							airTraveler.isSelected = passengerTemp.isSelect;
							airTravelersSelected.add(airTraveler);
						}
					}

					intentp.putExtra("airTravelersSelected", airTravelersSelected);
				}
				this.setResult(RESULT_OK, intentp);
				this.finish();
			}
			break;
		// The member add row always passes an empty type and SourceN. The other add row passes
		// them only when SourceN is non-empty.
		case R.id.ll_member_add_passenger:

			mIntent = new Intent(FlightPassengerListActivity.this, FlightAddPassengerActivity.class);
			mIntent.putExtra("type", "");
			mIntent.putExtra("SourceN", SourceN);
			startActivityForResult(mIntent, AAPASSENG_CODE);
			break;
		case R.id.ll_add_passenger:

			mIntent = new Intent(FlightPassengerListActivity.this, FlightAddPassengerActivity.class);
			if (!SourceN.equals("")) {
				LogUtils.e("我是国际机票啊------");
				mIntent.putExtra("type", "");
				mIntent.putExtra("SourceN", SourceN);
			}
			startActivityForResult(mIntent, AAPASSENG_CODE);
			break;
		}

	}

	@Override
	protected void onResume() {
		// Reloads the list each time the screen comes to the front, including right after
		// onCreate.
		super.onResume();
		Requestdata();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes reload after a successful return from the add or detail screen.
		// onResume runs after this and reloads again. A cancelled return causes only the onResume
		// reload.
		if (resultCode == RESULT_OK) {
			if (requestCode == AAPASSENG_CODE) {
				Requestdata();
			}
			if (requestCode == DETELEPASSENG_CODE) {
				Requestdata();
			}
		}
	}

	private void readSearchRecord() {
		records = new ArrayList<String>();

		String recordCode = new String();
		recordCode = sharedPreferences.getString("newHistorySearchRecord", "");
		// Splitting an empty string yields one empty element, so the first element is checked.
		// "Li,Wang" gives two records and "" gives none.
		String[] SearchRecord = recordCode.split(",");

		if (!SearchRecord[0].equals("")) {
			for (String string : SearchRecord) {
				records.add(string);
			}
			LogUtils.e("----没保存过数据哦------" + records);
		}

		LogUtils.e("-------有保存过数据哦------");
	}

	private void writeSearchRecord() {
		// Joins the records with commas and no leading separator, so [Li, Wang] becomes "Li,Wang".
		// commit writes synchronously.
		String recordCode = "";
		for (String record : records) {
			if (recordCode.equals("")) {
				recordCode = recordCode + record;
			} else {
				recordCode = recordCode + "," + record;
			}

		}
		LogUtils.e("保存过的数据是什么呢？");

		editor.putString("newHistorySearchRecord", recordCode);
		editor.commit();
	}

	// 证件类型代码转为证件名称
	private String codeCardType(String typeCode) {
		// Codes 1 to 9 map to string resources through a fixed table, and any other code, such as
		// "0", returns an empty string. passengerAdapter.getView repeats the same table.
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
	 * Shows one row per search history entry. Rows are recycled through the shared viewHolder
	 * field, which uses only its tvRecord view.
	 */
	class RecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {

			String record = records.get(arg0);

			if (arg1 == null) {
				viewHolder = new ViewHolder();

				arg1 = mInflater.inflate(
						R.layout.schedule_passenger_search_record_item_layout,
						null);
				viewHolder.tvRecord = (TextView) arg1.findViewById(R.id.record_item);

				arg1.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) arg1.getTag();
			}

			viewHolder.tvRecord.setText(record);

			return arg1;
		}

	}

	/**
	 * Holds the views of one row for either adapter. Record rows fill only tvRecord; passenger
	 * rows fill the rest.
	 */
	private class ViewHolder {

		TextView nameTv;
		TextView cardTypeTv;
		TextView cardNumber;
		TextView errorPassengerTv;
		TextView tvRecord;
		CheckBox passegerCheckCb;
		LinearLayout passengerItemViewLi;

	}

	/**
	 * Renders addPassengerList. Each row shows the name, certificate type and number, and a
	 * checkbox tied to the bean's isSelect.
	 */
	public class passengerAdapter extends BaseAdapter {

		private Context context;

		public passengerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return addPassengerList.size();// returns total of items in the list
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.passenger_list_item, null);
				viewHolder.nameTv = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.cardTypeTv = (TextView) convertView
						.findViewById(R.id.tv_card_type);
				viewHolder.cardNumber = (TextView) convertView
						.findViewById(R.id.tv_card_number);
				viewHolder.errorPassengerTv = (TextView) convertView
						.findViewById(R.id.tv_error_passenger);
				viewHolder.passegerCheckCb = (CheckBox) convertView
						.findViewById(R.id.cb_passeger_check);
				viewHolder.passengerItemViewLi = (LinearLayout) convertView
						.findViewById(R.id.li_passenger_item_view);

				convertView.setTag(viewHolder);
			} else {
				// Get viewholder we already created
				viewHolder = (ViewHolder) convertView.getTag();

			}

			// Checkboxes are hidden in member mode unless reserveTravel is set, and are shown for
			// any other source.
			if (source.equals("member")) {

				if (TextUtils.isEmpty(reserveTravel)
						|| !reserveTravel.equals("reserveTravel")) {
					viewHolder.passegerCheckCb.setVisibility(View.GONE);

				} else {
					viewHolder.passegerCheckCb.setVisibility(View.VISIBLE);
				}
			} else {

				viewHolder.passegerCheckCb.setVisibility(View.VISIBLE);
			}

			viewHolder.nameTv.setText("姓名："
					+ addPassengerList.get(position).userName);
			// Uses the same code table as codeCardType with a label prefix. An unknown code leaves
			// the type line blank.
			String typetempcode = addPassengerList.get(position).certType;
			String typeTemp = "";
			if (typetempcode.equals("1")) {
				typeTemp = "证件："
						+ getString(R.string.schedule_doc_type1);
			} else if (typetempcode.equals("2")) {
				typeTemp = "证件："
						+ getString(R.string.schedule_doc_type2);
			} else if (typetempcode.equals("3")) {
				typeTemp = "证件："
						+ getString(R.string.schedule_doc_type3);
			} else if (typetempcode.equals("4")) {
				typeTemp = "证件："
						+ getString(R.string.schedule_doc_type4);
			} else if (typetempcode.equals("5")) {
				typeTemp = "证件："
						+ getString(R.string.schedule_doc_type5);
			} else if (typetempcode.equals("7")) {
				typeTemp = "证件："
						+ getString(R.string.schedule_inter_doc_type4);
			} else if (typetempcode.equals("8")) {
				typeTemp = "证件："
						+ getString(R.string.schedule_inter_doc_type3);
			} else if (typetempcode.equals("9")) {
				typeTemp = "证件："
						+ getString(R.string.schedule_inter_doc_type2);
			} else if (typetempcode.equals("6")) {
				typeTemp = "证件："
						+ getString(R.string.schedule_doc_type6);
			}
			viewHolder.cardTypeTv.setText(typeTemp);

			// CERTNO
			viewHolder.cardNumber.setText(addPassengerList.get(position).certNo);
			// Outside member mode, a bean with integrity "0" is greyed and shows the error label.
			// The empty-string prefix makes a null integrity count as not "0".
			if (!source.equals("member")) {
				if (("" + addPassengerList.get(position).integrity)
						.equals("0")) {
					viewHolder.errorPassengerTv.setVisibility(View.VISIBLE);

					viewHolder.passengerItemViewLi.setBackgroundColor(Color.parseColor("#E9E9E9"));

				} else {
					viewHolder.errorPassengerTv.setVisibility(View.GONE);
					viewHolder.passengerItemViewLi.setBackgroundColor(Color.WHITE);
				}
			}
			// The bean is captured at bind time, so a click updates that bean even after the view
			// is reused. Because a click listener is used, setChecked here does not write back to
			// the bean.
			final NewAddPassengerBean addPassengerBean = addPassengerList.get(position);
			viewHolder.passegerCheckCb.setChecked(addPassengerBean.isSelect);
			viewHolder.passegerCheckCb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A bean with integrity "0" cannot be ticked: the box is unticked again and
					// isSelect keeps its old value.
					if (!TextUtils.isEmpty(addPassengerList.get(position).integrity)
							&& addPassengerList.get(position).integrity
									.equals("0")) {
						((CompoundButton) v).setChecked(false);
					} else {
						addPassengerBean.isSelect = ((CompoundButton) v).isChecked();
					}
				}
			});
			LogUtils.e("position"
					+ position
					+ "boolean"
					+ addPassengerList
							.get(position).isSelect);

			LogUtils.e("addPassengerList.get(arg0).isSelect----" + position
					+ "-----" + addPassengerList.get(position).isSelect);

			return convertView;
		}
	}
}
