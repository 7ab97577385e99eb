/*
 * Shows the member's saved contacts in a list and, when opened from a booking flow with
 * isMember_Source false, lets the user pick one contact and hand it back to the caller.
 * Requestdata loads the contacts from the server into addContactorList, which the list shows, and
 * into contactorInfosTemp, the full copy that the search box filters from. It also marks the
 * contact passed in as commonContactInfo as selected. Typing in the search box rebuilds
 * addContactorList by surname prefix. Tapping Done returns the selected contact as a
 * CommonContactInfo with RESULT_OK and saves its name in a comma-separated search history. Adding
 * or editing goes through AddCommonContactActivity, and a successful result or any onResume
 * reloads the list.
 */
package com.syvarex.yizhouyou.member.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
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

import com.alibaba.fastjson.JSON;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.flight.bean.CommonContactInfo;
import com.syvarex.yizhouyou.member.bean.MCommonContactBean;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * FileName: CommonContactorListActivity.java <br/>
 * Description: 常用联系人列表
 */
@ContentView(R.layout.common_contactor_list_layout)
public class CommonContactorListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes for startActivityForResult. AAPASSENG_CODE opens a blank add form (flag true)
	 * and DETELEPASSENG_CODE opens an existing contact (flag false). onActivityResult reloads the
	 * list for either code, but only on RESULT_OK.
	 */
	public static final int AAPASSENG_CODE = 1011;
	public static final int DETELEPASSENG_CODE = 1012;

	@ViewInject(R.id.rl_search_view)
	private RelativeLayout searchViewRl;

	@ViewInject(R.id.ll_add_contactor)
	private LinearLayout ll_add_contactor;

	@ViewInject(R.id.rl_addcontactor_view)
	private RelativeLayout addcontactorView;

	@ViewInject(R.id.ll_search_record_add)
	private LinearLayout searchRecordLi;
	@ViewInject(R.id.ll_member_add_contactor)
	private LinearLayout memberAddContactorLi;

	@ViewInject(R.id.ll_done_view)
	private LinearLayout doneViewli;

	@ViewInject(R.id.btn_done)
	private Button doneBtn;

	@ViewInject(R.id.tv_search_tab)
	private TextView searchTab;

	@ViewInject(R.id.tv_addcontactor_tab)
	private TextView addcontactorTabTv;

	@ViewInject(R.id.btn_clear_all_record_add)
	private Button clearAllRecord;

	@ViewInject(R.id.ed_search_text)
	private AutoCompleteTextView searchTextEd;

	@ViewInject(R.id.tv_search)
	private TextView searchTv;

	@ViewInject(R.id.lv_search_record_add)
	private ListView lvSearchRecord;

	@ViewInject(R.id.list_common_contactor)
	private PullToRefreshListView pullListView;

	@ViewInject(R.id.ll_title)
	private LinearLayout titleLl;

	private ListView listView;
	/**
	 * The list the adapter shows: the full list after a load, or the filtered subset while
	 * searching. Requestdata replaces the object itself, so no other code should keep a reference
	 * to an old instance.
	 */
	private java.util.List<MCommonContactBean> addContactorList = new ArrayList<MCommonContactBean>();
	private BaseAdapter adapter;

	/**
	 * True, which is also the default when the extra is missing, means the list is only managed:
	 * no checkboxes and no search, history or Done views. False means a contact is being picked
	 * for a booking.
	 */
	private boolean isMember_Source = true;
	private String source;

	/**
	 * Search history in insertion order. It is loaded from preferences in readSearchRecord and
	 * extended by Done.
	 */
	private List<String> records;
	private String searchTxt = "";
	private CommonContactInfo contactInfo;

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * The full list from the last successful load and the source for the search filter. Right
	 * after a load it holds the same beans in the same order as addContactorList, so index i
	 * refers to the same contact in both.
	 */
	private List<MCommonContactBean> contactorInfosTemp = new ArrayList<MCommonContactBean>();

	/**
	 * A single holder field shared by both adapters. Each getView assigns it before using it.
	 */
	ViewHolder viewHolder = null;
	private RecordAdapter recordAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		LogUtils.v("C_onCreate");

		// These extras are read before initdata because initdata hides views according to
		// isMember_Source, and the adapter reads the flag too.
		isMember_Source = getIntent().getBooleanExtra("isMember_Source", true);
		source = getIntent().getStringExtra("source");

		if ("hotel".equals(source) || "flightTicket".equals(source) || "ticket".equals(source)) {
			titleLl.setVisibility(View.VISIBLE);
			setTitle("联系人");
			initGoBack();
		}

		if (!isMember_Source) {
			contactInfo = (CommonContactInfo) this.getIntent().getSerializableExtra("commonContactInfo");
		}

		// initdata has to run before Requestdata and before the item listener is set, because it
		// assigns listView and adapter.
		initdata();
		Requestdata();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CommonContactorListActivity.this, AddCommonContactActivity.class);
				// the pull-to-refresh header takes the first list position
				intent.putExtra("bean", (Serializable) addContactorList.get(position - 1));
				intent.putExtra("flag", false);
				startActivityForResult(intent, DETELEPASSENG_CODE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == AAPASSENG_CODE) {
				Requestdata();
			}

			if (requestCode == DETELEPASSENG_CODE) {
				Requestdata();
			}
		}
	}

	/**
	 * String.split on an empty string returns one empty element, so an empty first element means
	 * there is no history and records stays empty. For example, a stored "Li,Wang" yields ["Li",
	 * "Wang"].
	 */
	private void readSearchRecord() {
		records = new ArrayList<String>();
		String mystring = sharedPreferences.getString("newcontactHistorySearchRecord", "");
		String[] split = mystring.split(",");

		if (!split[0].equals("")) {
			for (String s : split) {
				records.add(s);
			}

			LogUtils.e("----没保存过数据哦------" + records);

		}
		LogUtils.e("-------有保存过数据哦------");
	}

	/**
	 * Joins the entries with commas and no leading comma, so ["Li", "Wang"] becomes "Li,Wang". An
	 * empty list writes "", which readSearchRecord reads back as no history. commit writes
	 * synchronously.
	 */
	private void writeSearchRecord() {
		String code = "";

		for (String entry : records) {
			if (code.equals("")) {
				code += entry;
			} else {
				code += "," + entry;
			}

		}

		LogUtils.e("保存过的数据是什么呢？");
		editor.putString("newcontactHistorySearchRecord", code);
		editor.commit();

	}

	private void initdata() {
		sharedPreferences = getSharedPreferences("sc_search_record", Activity.MODE_PRIVATE);
		editor = sharedPreferences.edit();

		readSearchRecord();

		addcontactorTabTv.setOnClickListener(this);
		searchTab.setOnClickListener(this);
		ll_add_contactor.setOnClickListener(this);
		doneBtn.setOnClickListener(this);
		clearAllRecord.setOnClickListener(this);
		searchTextEd.setOnClickListener(this);
		memberAddContactorLi.setOnClickListener(this);
		// The inner ListView of the pull-to-refresh widget. Its positions include the header row.
		listView = pullListView.getRefreshableView();

		adapter = new ContactorAdapter(this);
		listView.setAdapter(adapter);

		// Mode is BOTH but pulling is disabled, so the list never refreshes by gesture. Reloads
		// come only from onResume and activity results.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setPullToRefreshEnabled(false);

		recordAdapter = new RecordAdapter();
		lvSearchRecord.setAdapter(recordAdapter);
		lvSearchRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Putting the entry into the search box fires afterTextChanged, which filters the
				// contact list by that text.
				searchTextEd.setText(records.get(i));

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			}
		});

		// In member mode the search, tab, history and Done views are hidden and only the
		// add-contact row is shown.
		if (isMember_Source) {
			searchViewRl.setVisibility(View.GONE);
			addcontactorView.setVisibility(View.GONE);
			searchRecordLi.setVisibility(View.GONE);
			doneViewli.setVisibility(View.GONE);
			memberAddContactorLi.setVisibility(View.VISIBLE);

		}

		searchTextEd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String string = searchTextEd.getText().toString();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				searchTxt = s.toString();

				if (!searchTxt.equals("")) {
					addContactorList.clear();

					for (MCommonContactBean bean : contactorInfosTemp) {
						String surname = bean.msurname;
						if (surname.startsWith(searchTxt)) {
							if (!addContactorList.contains(contactorInfosTemp))
								addContactorList.add(bean);
						}
					}
					LogUtils.e("size" + addContactorList.size());

					if (addContactorList.size() == 0) {
						pullListView.setVisibility(View.GONE);
						searchRecordLi.setVisibility(View.VISIBLE);
					} else {
						pullListView.setVisibility(View.VISIBLE);
						searchRecordLi.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();

				} else {
					searchRecordLi.setVisibility(View.GONE);
					pullListView.setVisibility(View.VISIBLE);

					addContactorList.clear();
					addContactorList.addAll(contactorInfosTemp);
					LogUtils.e("sizea" + addContactorList.size());
					adapter.notifyDataSetChanged();
				}

			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both add entries open the same blank form under AAPASSENG_CODE.
		case R.id.ll_member_add_contactor:
			Intent intentA = new Intent(CommonContactorListActivity.this, AddCommonContactActivity.class);
			intentA.putExtra("flag", true);
			startActivityForResult(intentA, AAPASSENG_CODE);
			break;

		case R.id.ll_add_contactor:
			Intent intent = new Intent(CommonContactorListActivity.this, AddCommonContactActivity.class);
			intent.putExtra("flag", true);
			startActivityForResult(intent, AAPASSENG_CODE);
			break;

		case R.id.tv_search_tab:
			LogUtils.e("sousuo-----------");
			searchViewRl.setVisibility(View.VISIBLE);
			addcontactorView.setVisibility(View.GONE);

			break;

		case R.id.tv_addcontactor_tab:
			LogUtils.e("添加----");
			searchViewRl.setVisibility(View.GONE);
			addcontactorView.setVisibility(View.VISIBLE);

			break;

		// Tapping the search box swaps the contact list for the history list until typing brings
		// the filtered list back.
		case R.id.ed_search_text:
			pullListView.setVisibility(View.GONE);
			searchRecordLi.setVisibility(View.VISIBLE);

			break;
		case R.id.btn_clear_all_record_add:
			records.clear();
			recordAdapter.notifyDataSetChanged();

			writeSearchRecord();

			break;
		case R.id.btn_done:
			// Takes the first bean whose isselect is set. The checkbox listener keeps at most one
			// selected. With none selected, the user gets a toast and stays on the screen.
			CommonContactInfo contactInfo = null;

			for (int i = 0; i < addContactorList.size(); i++) {
				if (addContactorList.get(i).isselect) {
					contactInfo = new CommonContactInfo();
					contactInfo.areaCode = addContactorList.get(i).countryCode;
					contactInfo.email = addContactorList.get(i).memail;
					contactInfo.id = addContactorList.get(i).id;
					contactInfo.name = addContactorList.get(i).msurname;
					contactInfo.phone = addContactorList.get(i).mmobile;
					contactInfo.isSelected = true;
					break;
				}
			}
			if (contactInfo == null) {
				toast("请选择联系人");
				return;
			}

			// The name is added to the history only when the search box is non-empty, the trimmed
			// text appears inside the name, and the name is not already stored. Example: searching
			// "Wa" and picking "Wang" adds "Wang" once.
			String filterEditTxt = searchTextEd.getText().toString().trim();

			boolean flag = true;

			if (filterEditTxt != null && !filterEditTxt.equals("")) {
				if (contactInfo.name.contains(filterEditTxt)) {
					for (String s : records) {

						if (s.equals(contactInfo.name)) {
							flag = false;
						}

					}
					if (flag) {
						records.add(contactInfo.name);
					}
				}
			}

			// The history is written even when nothing was added, which rewrites the same string.
			writeSearchRecord();

			Intent intentp = new Intent();
			intentp.putExtra("commonContactInfo", contactInfo);
			setResult(Activity.RESULT_OK, intentp);
			finish();
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.v("C_onResume");
		Requestdata();

	}

	/**
	 * Posts the member id plus a sign value computed from the request parameters, and shows the
	 * loading layout until either callback runs. On success the list is cleared at once. Contacts
	 * are parsed only when result.resultCode is "1000", and then from the top-level data field as
	 * a JSON array. An empty string or "[]" leaves the list empty. A JSONException is only
	 * printed.
	 */
	public void Requestdata() {
		PCRequestParams requestParams = new PCRequestParams(getApplicationContext());
		requestParams.addBodyParameter("contactBean.MEmberID", AppData.memberId);
		requestParams.addBodyParameter("sign", globalUtils.requestParams2EncryptString(requestParams));
		showLoadingLayout();
		sendHttpPost("https://open.travel-app.example/api/contact/search", requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLoadingLayout();
				LogUtils.e(arg1, arg0);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				addContactorList.clear();
				adapter.notifyDataSetChanged();
				dismissLoadingLayout();
				LogUtils.e("常用联系人-----" + responseInfo.result);

				try {
					JSONObject jsonResponse = new JSONObject(responseInfo.result);
					JSONObject jsonResult = jsonResponse.getJSONObject("result");

					if (jsonResult.getString("resultCode").equals("1000")) {
						String arrstr = jsonResponse.getString("data");

						if (arrstr != null && !arrstr.equals("") && !arrstr.equals("[]")) {
							// This replaces the list object. The adapter reads the field on every
							// call, so it sees the new list after notifyDataSetChanged.
							addContactorList = JSON.parseArray(arrstr, MCommonContactBean.class);
							contactorInfosTemp.clear();
							contactorInfosTemp.addAll(addContactorList);

							// In picker mode the bean whose id equals the passed-in contact's id
							// is selected and every other bean is cleared. The same index is safe
							// in contactorInfosTemp because it was just copied in the same order.
							// With no passed-in contact, the flags stay as parsed.
							if (!isMember_Source) {
								for (int i = 0; i < addContactorList.size(); i++) {
									if (contactInfo != null && !"".equals(contactInfo)) {
										if (addContactorList.get(i).id.equals(contactInfo.id)) {
											addContactorList.get(i).isselect = true;

											contactorInfosTemp.get(i).isselect = true;

										} else {
											addContactorList.get(i).isselect = false;
											contactorInfosTemp.get(i).isselect = false;
										}
									}
								}
							}
						}
						adapter.notifyDataSetChanged();

					} else {
						toast("");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

	}

	/**
	 * Binds rows by position from addContactorList, showing surname and mobile. The checkbox
	 * appears only in picker mode and mirrors each bean's isselect flag.
	 */
	public class ContactorAdapter extends BaseAdapter {
		private Context context;

		public ContactorAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			LogUtils.e("adaptersize" + addContactorList.size());
			return addContactorList.size();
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
				convertView = LayoutInflater.from(context).inflate(R.layout.contactor_list_item, null);
				viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.phoneTv = (TextView) convertView.findViewById(R.id.tv_phone);
				viewHolder.contactorCheckCb = (CheckBox) convertView.findViewById(R.id.cb_contactor_check);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (isMember_Source) {
				viewHolder.contactorCheckCb.setVisibility(View.GONE);

			} else {

				// The old listener is removed before setChecked, so a recycled row's listener for
				// another position does not fire when the state is set in code.
				viewHolder.contactorCheckCb.setOnCheckedChangeListener(null);
				if (addContactorList.get(position).isselect) {
					viewHolder.contactorCheckCb.setChecked(true);
					LogUtils.e("true");
				} else {
					viewHolder.contactorCheckCb.setChecked(false);
					LogUtils.e("false");
				}
				viewHolder.contactorCheckCb.setVisibility(View.VISIBLE);

			}
			viewHolder.nameTv.setText(addContactorList.get(position).msurname);
			viewHolder.phoneTv.setText(addContactorList.get(position).mmobile);

			// Attached in both modes, though in member mode the checkbox is hidden.
			viewHolder.contactorCheckCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checking a box makes that bean the only selected one in both lists.
					// Unchecking changes no flag, so the refresh rebinds the row with isselect
					// still true and the box turns checked again. A selection can be moved but not
					// cleared.
					if (isChecked) {
						MCommonContactBean selected = addContactorList.get(position);
						for (int i = 0; i < addContactorList.size(); i++) {
							if (i == position) {

								MCommonContactBean bean = addContactorList.get(i);
								bean.isselect = true;
								addContactorList.set(i, bean);
							} else {
								MCommonContactBean bean = addContactorList.get(i);
								bean.isselect = false;
								addContactorList.set(i, bean);

							}
						}
						// the filtered list may be shorter than the full one, so match by item
						for (MCommonContactBean bean : contactorInfosTemp) {
							bean.isselect = bean == selected;
						}
					}
					adapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}

	}

	/**
	 * Record rows fill only tvRecord. Contact rows fill the other three fields.
	 */
	private class ViewHolder {
		TextView tvRecord, nameTv, phoneTv;

		CheckBox contactorCheckCb;
	}

	/**
	 * Shows the records list in order. After records changes it needs notifyDataSetChanged, as the
	 * clear-all button does.
	 */
	class RecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			String record = records.get(i);
			if (view == null) {
				viewHolder = new ViewHolder();
				view = mInflater.inflate(R.layout.schedule_passenger_search_record_item_layout, null);
				viewHolder.tvRecord = (TextView) view.findViewById(R.id.record_item);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			viewHolder.tvRecord.setText(record);

			return view;
		}
	}
}
