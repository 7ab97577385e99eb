/*
 * Lets a member pick passengers from their saved passenger list and return the picks to the
 * caller. Requestdata loads the list from the server into passengerInfosTemp, which holds the full
 * set. addPassengerList is what the adapter shows: either that full set or the rows whose name
 * starts with the search text. Selections passed in as domestic PassengerInfo or international
 * AirTraveler extras are turned into NewAddPassengerBean, used to pre-check rows by id after each
 * load, and turned back into the type chosen by SourceN on Done. Search names are kept as one
 * comma-joined string in shared preferences.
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
 * 常用乘客
 */
@ContentView(R.layout.common_passenger_list)
public class CommonPassengerListActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Wraps the ListView that shows addPassengerList; initdata turns pulling off, so it acts only
     * as a container and never starts a load.
     */
    @ViewInject(R.id.list_common_passager)
    private PullToRefreshListView pullListView;
    /**
     * Editor for the "sp_search_record" preferences; writeSearchRecord commits through it after
     * each change to records.
     */
    private SharedPreferences.Editor editor; // 搜索记录编辑器
    /**
     * Request code for opening AddCommonPassengerActivity to add a passenger; a RESULT_OK return
     * under it triggers Requestdata.
     */
    public static final int AAPASSENG_CODE = 1011;
    /**
     * Request code for the detail page opened by tapping a row; a RESULT_OK return under it also
     * reloads the list.
     */
    public static final int DETELEPASSENG_CODE = 1012;
    /**
     * Taken from pullListView in initdata, so it is null until initdata has run; onCreate attaches
     * its item listener only after that call.
     */
    private ListView listView;
    /**
     * A passengerAdapter that reads addPassengerList; every change to that list is followed by
     * notifyDataSetChanged so the rows match it.
     */
    private BaseAdapter adapter;
    @ViewInject(R.id.tv_addpassenger_tab)
    private TextView addpassengerTabTv;
    @ViewInject(R.id.tv_search_tab)
    private TextView searchTab;/* 搜索标签 */
    @ViewInject(R.id.rl_addpassenger_view)
    private RelativeLayout addpassengerView;/* 添加联系人界面 */
    @ViewInject(R.id.ll_add_passenger)
    private LinearLayout ll_add_passenger;
    @ViewInject(R.id.btn_done)
    private Button doneBtn;
    @ViewInject(R.id.ll_done_view)
    private LinearLayout doneViewli;
    @ViewInject(R.id.btn_clear_all_record_add)
    private Button clearAllRecord; // 清除历史记录
    @ViewInject(R.id.ed_search_text)
    private AutoCompleteTextView searchTextEd; // 搜索名字
    @ViewInject(R.id.lv_search_record_add)
    private ListView lvSearchRecord; // 搜索历史记录
    private RecordAdapter recordAdapter;
    /**
     * Search history names, loaded by readSearchRecord and saved back as one comma-joined string
     * by writeSearchRecord.
     */
    private List<String> records;
    @ViewInject(R.id.rl_search_view)
    private RelativeLayout searchViewRl;
    @ViewInject(R.id.ll_search_record_add)
    private LinearLayout searchRecordLi;// 搜索布局
    @ViewInject(R.id.ll_member_add_passenger)
    private LinearLayout memberAddPassengerLi; // 添加联系人
    /**
     * Rows shown now: either all of passengerInfosTemp or the name-filter result. onSuccess may
     * point the field at a new list, and the adapter reads the field on each call, so it picks up
     * the new list.
     */
    private List<NewAddPassengerBean> addPassengerList = new ArrayList<NewAddPassengerBean>();// 常用联系人
    /**
     * Set from the "Source" extra with "" in front, so a missing extra becomes the text "null"
     * rather than null, and the equals calls on it cannot throw.
     */
    private String source = "";
    /**
     * "Domestic" shows the title bar and makes Done return PassengerInfo objects; any other value
     * makes Done return AirTraveler objects.
     */
    private String SourceN="";
    /**
     * Text last seen by the search box watcher; empty means no filter is applied.
     */
    private String searchTxt = ""; // 搜索的内容
    private SharedPreferences sharedPreferences;
    /**
     * Equal to "reserveTravel" when opened from the booking flow; that shows the Done bar and
     * keeps the row checkboxes visible even when source is "member2".
     */
    private String reserveTravel = "";
    @ViewInject(R.id.ll_title)
    private LinearLayout titleLl;
    @ViewInject(R.id.tv_search)
    private TextView searchTv;
    /**
     * Passengers to pre-check after a load. initdata first builds it from the caller's extras;
     * after that, onSuccess rebuilds it from checked rows when passengerInfosTemp already holds
     * rows, and Done rebuilds it as well.
     */
    private ArrayList<NewAddPassengerBean> passengerListisSelected = new ArrayList<NewAddPassengerBean>();/*
     * 选中的乘客
     */
    private List<NewAddPassengerBean> passengerInfosTemp = new ArrayList<NewAddPassengerBean>();/*
     * 全部常用乘客
     */
    private List<NewAddPassengerBean> passengerInfosTempSearch = new ArrayList<NewAddPassengerBean>();/*
     * 搜索乘客
     */

    private ArrayList<PassengerInfo> passengerInfos = new ArrayList<PassengerInfo>();// 列表页传来的乘机人
    /**
     * The incoming international selection; like passengerInfos it is read from the extras in
     * initdata and is null when the caller passed none.
     */
    private ArrayList<AirTraveler> airTravelersSelected = new ArrayList<AirTraveler>();// 国际机票列表页传来的乘机人
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; initdata uses those views, so this must run before it.
        ViewUtils.inject(this);
        // initdata creates listView and adapter. Requestdata's callback and the item listener
        // below need both, so this order must be kept.
        initdata();
        Requestdata();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // The list's positions run one ahead of addPassengerList, so a tap on position 1
                // opens entry 0 of the list.
                LogUtils.e((arg2 - 1) + "现在的内容是---"
                        + addPassengerList.get(arg2 - 1).certType);
                // Passes the bean as a Serializable extra with type "detail"; a RESULT_OK return
                // under DETELEPASSENG_CODE reloads the list in onActivityResult.
                Intent intent = new Intent(CommonPassengerListActivity.this,
                        AddCommonPassengerActivity.class);
                intent.putExtra("passengerData",
                        (Serializable) addPassengerList.get(arg2 - 1));
                intent.putExtra("type", "detail");
                intent.putExtra("title", "详情");
                startActivityForResult(intent, DETELEPASSENG_CODE);
            }

        });
    }

    /**
     * Reads the extras, turns the incoming selection into beans, loads the search history and
     * wires the listeners. It also builds both adapters, sets the panels for the entry path and
     * adds the search filter. It runs once from onCreate, before the first Requestdata.
     */
    private void initdata() {
        Intent intent = getIntent();
        reserveTravel = intent.getStringExtra("reserveTravel");/*
		 * 此属性用于判断通过预定进入
		 */
        source = "" + intent.getStringExtra("Source");
        SourceN=StringUtil.trimAllNull(""+intent.getStringExtra("SourceN"));
        // Only the domestic path shows the title bar with its own title and back action.
        if(SourceN.equals("Domestic")){
            titleLl.setVisibility(View.VISIBLE);
            setTitle("联系人");
           initGoBack();
        }
        // A missing extra gives null here, and the null checks below then skip the conversion.
        passengerInfos = (ArrayList<PassengerInfo>) intent
                .getSerializableExtra("passengerInfosSelected");/*
															 * 获取选则的乘机人
															 */
        airTravelersSelected = (ArrayList<AirTraveler>) intent
                .getSerializableExtra("airTravelersSelected");/*
															 * 获取国际选则的乘机人
															 */
        if (passengerInfos != null) {
            // Each domestic PassengerInfo becomes a bean. passagerType "0" maps to type "1" and
            // any other value maps to "2". Done applies the reverse, so a passenger with
            // passagerType "0" comes back with "0".
            for (int j = 0; j < passengerInfos.size(); j++) {
                PassengerInfo passengerInfo = passengerInfos.get(j);// 获取选中乘客
                NewAddPassengerBean addPassengerBean = new NewAddPassengerBean();
                addPassengerBean.birthday = passengerInfo.dateOfBirth;
                addPassengerBean.userName = passengerInfo.passengerName;
                if (passengerInfo.passagerType.equals("0")) {
                    addPassengerBean.type = "1";
                } else {
                    addPassengerBean.type = "2";
                }
                // source is "1" only for Domestic and "2" for any other SourceN, the same rule the
                // international loop uses.
                if(SourceN.equals("Domestic")){
                    addPassengerBean.source = "1";
                }else{
                    addPassengerBean.source = "2";
                }
                addPassengerBean.sex = passengerInfo.gender;
                addPassengerBean.memberId = passengerInfo.MEmberID;
                addPassengerBean.lastName = passengerInfo.lastName;
                addPassengerBean.isSelect = passengerInfo.isSelected;
                addPassengerBean.id = passengerInfo.id;
                addPassengerBean.fristName = passengerInfo.firstName;
                addPassengerBean.createDate = passengerInfo.createDate;
                addPassengerBean.country = passengerInfo.nationality;
                addPassengerBean.certType = passengerInfo.certType;
                addPassengerBean.certNo = passengerInfo.certNo;
                addPassengerBean.certName = passengerInfo.certName;
                // Fields that PassengerInfo lacks are set to "" rather than left null.
                addPassengerBean.birthPlaceName = ""; // 出生地
                addPassengerBean.birthPlace = ""; // 出生地ID
                addPassengerBean.updateDate = ""; // 更改时间
                addPassengerBean.phone = ""; // 联系电话
                addPassengerBean.integrity = ""; // 信息完整度
                addPassengerBean.countryName = "";
                addPassengerBean.certEndDate = ""; // 证件有效期
                // Of these beans, onSuccess reads only id, which it matches against the server
                // rows to pre-check them.
                passengerListisSelected.add(addPassengerBean);
            }
        }
        if (airTravelersSelected != null) {
            // Same conversion for international AirTraveler extras, reading surname, givenName,
            // docType and docID into the bean's name and document fields.
            for (int j = 0; j < airTravelersSelected.size(); j++) {
                AirTraveler airTraveler = airTravelersSelected.get(j);// 获取选中乘客
                NewAddPassengerBean addPassengerBean = new NewAddPassengerBean();
                addPassengerBean.birthday = airTraveler.birthDate;
                // Only the adult code "ADT" becomes type "1", and other codes become "2".
                if (airTraveler.passengerTypeCode.equals("ADT")) {
                    addPassengerBean.type = "1";
                } else {
                    addPassengerBean.type = "2";
                }
                if(SourceN.equals("Domestic")){
                    addPassengerBean.source = "1";
                }else{
                    addPassengerBean.source = "2";
                }
                addPassengerBean.sex = airTraveler.gender;
                addPassengerBean.userName = airTraveler.passengerName;
                addPassengerBean.lastName = airTraveler.surname;
                addPassengerBean.isSelect = airTraveler.isSelected;
                addPassengerBean.id = airTraveler.id;
                addPassengerBean.fristName = airTraveler.givenName;
                addPassengerBean.country = airTraveler.countryAccessCode;
                addPassengerBean.certType = airTraveler.docType;
                addPassengerBean.certNo = airTraveler.docID;
                addPassengerBean.certName = airTraveler.docHolderName;
                addPassengerBean.birthPlaceName = airTraveler.nationality; // 出生地
                addPassengerBean.phone = airTraveler.phoneNumber; // 联系电话
                addPassengerBean.countryName = "";
                addPassengerBean.certEndDate = ""; // 证件有效期
                addPassengerBean.integrity = "";
                addPassengerBean.updateDate = "";
                addPassengerBean.createDate = "";
                addPassengerBean.birthPlace = "";
                // Fields that AirTraveler lacks are set to "" so every bean field holds a string.
                addPassengerBean.memberId = "";

                passengerListisSelected.add(addPassengerBean);
            }
        }

        // History lives under one key in a private preferences file; sharedPreferences must be set
        // before readSearchRecord runs.
        sharedPreferences = getSharedPreferences("sp_search_record",
                Context.MODE_PRIVATE);// 把数据保存在sp_search_record.xml文件中
        editor = sharedPreferences.edit();// 得到编辑器
        readSearchRecord();

        addpassengerTabTv.setOnClickListener(this);
        searchTab.setOnClickListener(this);
        ll_add_passenger.setOnClickListener(this); // 从常用乘客入口，添加新的乘客
        doneBtn.setOnClickListener(this);
        clearAllRecord.setOnClickListener(this);
        searchTextEd.setOnClickListener(this);

        memberAddPassengerLi.setOnClickListener(this);
        searchTv.setOnClickListener(this);

        // listView and adapter are created here, before any Requestdata callback can notify the
        // adapter.
        listView = pullListView.getRefreshableView();
        adapter = new passengerAdapter(this);
        listView.setAdapter(adapter);
        // Mode BOTH is set but pulling is then switched off, so no gesture starts a load; data
        // arrives only through Requestdata.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setPullToRefreshEnabled(false);

        recordAdapter = new RecordAdapter();
        lvSearchRecord.setAdapter(recordAdapter);
        lvSearchRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 搜索历史记录
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        // Putting a history entry into the search box fires the watcher below,
                        // which filters the list; the keyboard is then hidden.
                        searchTextEd.setText(records.get(arg2));// 搜索内容
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
        // The booking entry is checked first, so with reserveTravel set the Done bar shows even
        // when source is "member2". member2 alone hides Done, and any other entry keeps the
        // layout's default visibility.
        if (!TextUtils.isEmpty(reserveTravel) && reserveTravel.equals("reserveTravel")) {// 通过预定入口进入
            memberAddPassengerLi.setVisibility(View.VISIBLE);
            searchViewRl.setVisibility(View.GONE);// 搜索界面
            addpassengerView.setVisibility(View.GONE);// 添加联系人界面
            searchRecordLi.setVisibility(View.GONE);
            doneViewli.setVisibility(View.VISIBLE);
        } else if (source.equals("member2")) { // 通过会员入口进入
            memberAddPassengerLi.setVisibility(View.VISIBLE);
            searchViewRl.setVisibility(View.GONE);// 搜索界面
            addpassengerView.setVisibility(View.GONE);// 添加联系人界面
            searchRecordLi.setVisibility(View.GONE);
            doneViewli.setVisibility(View.GONE);
        }
        // 搜索联系人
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
                // Filtering always starts from passengerInfosTemp, not from the rows shown, so
                // deleting characters widens the result again.
                searchTxt = s.toString();
                if (!searchTxt.equals("")) {
                    addPassengerList.clear();
                    for (NewAddPassengerBean passengerInfo : passengerInfosTemp) {
                        String name = passengerInfo.userName; // 获取姓名
                        // Case-sensitive prefix match on userName: with 张三, 张伟 and 李四, typing 张
                        // keeps the first two and typing 李 keeps only 李四.
                        if (name.startsWith(searchTxt)) { // 搜所结果
                            addPassengerList.add(passengerInfo);
                        }
                    }
                    LogUtils.e("size" + addPassengerList.size());

                    // When nothing matches, the list is hidden and the history panel shown, so a
                    // previous search can be picked instead.
                    if (addPassengerList.size() == 0) {
                        pullListView.setVisibility(View.GONE);
                        searchRecordLi.setVisibility(View.VISIBLE);
                    } else {
                        pullListView.setVisibility(View.VISIBLE);
                        searchRecordLi.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    // Empty text hides the history panel and restores the full list.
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
     * 获取常用乘客列表
     */
    public void Requestdata() {
        // Posts memberId, an optional source and a sign to the traveler list endpoint, and shows
        // the loading layout until either callback dismisses it. It is called from onCreate,
        // onResume and onActivityResult, so each call replaces the rows while keeping checks by
        // id.
        final PCRequestParams requestParams = new PCRequestParams(
                getApplicationContext());
        requestParams.addBodyParameter("memberId", AppData.memberId);
        LogUtils.v("-------------source------------" + source+ "--------"+SourceN);
        // SourceN "International" sends source "2"; "Domestic" or any other non-empty value sends
        // "1". With an empty SourceN, only source "member" sends "1", and otherwise no source is
        // sent.
        if(SourceN!=null&&SourceN!=""){
            if(SourceN.equals("Domestic")){
                requestParams.addBodyParameter("source", "1");
            }else if(SourceN.equals("International")){
                requestParams.addBodyParameter("source", "2");
            }else{
                requestParams.addBodyParameter("source", "1");
            }
        }else{
            if (source.equals("member")) {
                LogUtils.v("source------------" + source);
                requestParams.addBodyParameter("source","1");
            }
        }
        // The sign is computed from the parameters already added, so it comes after memberId and
        // source.
        requestParams.addBodyParameter("sign",
                globalUtils.requestParams2EncryptString(requestParams));
        globalUtils.logHttpRequest("http://open.travel.example/api/traveler/allTraveler",
                requestParams);
        showLoadingLayout();
        sendHttpPost("http://open.travel.example/api/traveler/allTraveler", requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        LogUtils.e(arg1, arg0);
                        dismissLoadingLayout();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        // The rows are emptied before parsing, so a response that fails
                        // operationValid leaves an empty list on screen rather than the old rows.
                        addPassengerList.clear();
                        adapter.notifyDataSetChanged();
                        dismissLoadingLayout();
                        // Parsed under the key "MEMBERPASSENGERSEARCH"; on success the bean list
                        // is read from its "PassengerList" entry.
                        MemberResponse responseBase = JsonUtil.json2RB(
                                response.result, "MEMBERPASSENGERSEARCH");
                        if (responseBase.operationValid()) {
                            // The server list replaces addPassengerList. Entries whose id matches
                            // one in passengerListisSelected are marked selected. After the first
                            // load, passengerListisSelected is rebuilt from the current checks, so
                            // they survive every reload.
                            if (!passengerInfosTemp.isEmpty()) {
                                passengerListisSelected = new ArrayList<NewAddPassengerBean>();
                                for (NewAddPassengerBean bean : passengerInfosTemp) {
                                    if (bean.isSelect) {
                                        passengerListisSelected.add(bean);
                                    }
                                }
                            }
                            addPassengerList = (List<NewAddPassengerBean>) responseBase
                                    .get("PassengerList");
                            LogUtils.v("addPassengerList"
                                    + addPassengerList);
                            // Every selected bean is compared by id with every server row: 2
                            // selected and 30 rows give 60 comparisons. isSelect is only ever set
                            // to true here, never cleared.
                            if(addPassengerList!=null&&addPassengerList.size()>0){
                                for(int i=0;i<passengerListisSelected.size();i++){
                                    for(int j=0;j<addPassengerList.size();j++){
                                        if(passengerListisSelected.get(i).id.equals(addPassengerList.get(j).id)){
                                            addPassengerList.get(j).isSelect=true;
                                            LogUtils.e("j"+addPassengerList.get(j).isSelect);
                                        }
                                    }
                                }
                                // passengerInfosTemp gets a copy of the new rows; the search
                                // filter, the tabs and Done all read from it.
                                passengerInfosTemp.clear();
                                passengerInfosTemp.addAll(addPassengerList);
                            }else {
                               // A null or empty result becomes a fresh empty list, so the
                               // adapter's getCount has a list to read.
                               addPassengerList=new ArrayList<NewAddPassengerBean>();
                            }
                            adapter.notifyDataSetChanged();

                        } else if (StringUtil.valid(responseBase.message)) {
                            toast(responseBase.message);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Handles both tabs, the search box, history clearing, Done and the two add entries, all
        // by view id.
        switch (v.getId()) {
            // Switching to search shows all rows again; clearing the box also fires the watcher,
            // which restores the full list too.
            case R.id.tv_search_tab:// 搜索联系人，切换到搜索标签界面
                LogUtils.e("sousuo-----------");
                searchViewRl.setVisibility(View.VISIBLE);// 搜索界面
                addpassengerView.setVisibility(View.GONE);// 添加联系人界面
                addPassengerList.clear();
                addPassengerList.addAll(passengerInfosTemp);
                adapter.notifyDataSetChanged();
                searchTextEd.setText("");
                break;
            // Tapping the search box swaps the list for the history panel.
            case R.id.ed_search_text:// 搜索联系人，输入框
                pullListView.setVisibility(View.GONE);
                searchRecordLi.setVisibility(View.VISIBLE);
                break;
            // Clears history in memory and saves an empty string, so the next readSearchRecord
            // finds none.
            case R.id.btn_clear_all_record_add:// 清除搜索历史
                records.clear();
                recordAdapter.notifyDataSetChanged();
                writeSearchRecord();/* 保存联系人名字 */
                break;
            // Done builds the selection from checked rows, checks the count, updates the history
            // and returns the picks in the type SourceN asks for.
            case R.id.btn_done: // 完成,常用乘机人
                passengerListisSelected = new ArrayList<NewAddPassengerBean>();
                for (int i = 0; i < addPassengerList.size(); i++) {
                    LogUtils.e("addPassengerList----" + i + "------"
                            + addPassengerList.get(i).isSelect);
                }
                // The full list is read, so selected passengers hidden by a search filter are
                // returned too.
                for (NewAddPassengerBean passengerInfo : passengerInfosTemp) {
                    if (passengerInfo.isSelect) {
                        passengerListisSelected.add(passengerInfo);/*
																 * 过滤出选择的乘机人
																 */
                    }
                }
                // At least one and at most four passengers are needed; on failure a toast shows
                // and break leaves the screen open.
                if (passengerListisSelected.isEmpty()) {
                    toast(R.string.schedule_plz_select_passenger);
                    break;
                }
                if (passengerListisSelected.size() > 4) {
                    toast("每张订单最多只能添加4名乘客，如有更多乘客请您在另一张订单中添加");
                    break;
                }
                // Selected names that contain the trimmed search text are added to the history
                // once. With filter 张 and selections 张三 and 李四, only 张三 is added, and only if it
                // is not already there.
                String filterEditTxt = searchTextEd.getText().toString().trim();
                boolean isAdd = true;
                for (NewAddPassengerBean passengerInfo : passengerListisSelected) {
                    if (filterEditTxt != null && !filterEditTxt.equals("")) {
                        if (passengerInfo.userName.contains(filterEditTxt)) {
                            isAdd = true;
                            for (String record : records) {
                                if (record.equals(passengerInfo.userName)) {
                                    isAdd = false;
                                }
                            }
                            if (isAdd) {
                                records.add(passengerInfo.userName);
                            }
                        }
                    }
                }
                // History is saved even when nothing was added.
                writeSearchRecord();/* 保存联系人名字 */
                Intent intentp = new Intent();
                ArrayList<PassengerInfo> passengerInfos = new ArrayList<PassengerInfo>();
                ArrayList<AirTraveler> airTravelersSelected = new ArrayList<AirTraveler>();
                // Domestic callers receive PassengerInfo objects under the same key initdata
                // reads, so they can pass them back next time to pre-check the same passengers.
                if(SourceN.equals("Domestic")){
                if (passengerListisSelected != null) {
                    for (int i = 0; i < passengerListisSelected.size(); i++) {
                        NewAddPassengerBean addPassengerBean = passengerListisSelected
                                .get(i);// 获取选中乘客
                        PassengerInfo passengerInfo = new PassengerInfo();
                        passengerInfo.passengerName = addPassengerBean.userName;
                        // type "1" becomes passagerType "0" and any other type "1", the reverse of
                        // the mapping in initdata.
                        if (addPassengerBean.type.equals("1")) {
                            passengerInfo.passagerType = "0";
                        } else {
                            passengerInfo.passagerType = "1";
                        }
                        LogUtils.e("国家哼11111的"+ addPassengerBean.country);
                        passengerInfo.nationality = addPassengerBean.country;
                        passengerInfo.MEmberID = addPassengerBean.memberId;
                        passengerInfo.lastName = addPassengerBean.lastName;
                        passengerInfo.firstName = addPassengerBean.fristName;
                        passengerInfo.isSelected = addPassengerBean.isSelect;
                        passengerInfo.id = addPassengerBean.id;
                        passengerInfo.gender = addPassengerBean.sex;
                        passengerInfo.certType = addPassengerBean.certType;
                        passengerInfo.certNo = addPassengerBean.certNo;
                        passengerInfo.createDate = addPassengerBean.createDate;
                        // certName is derived from the code through codeCardType rather than
                        // copied, so an unknown code gives "".
                        passengerInfo.certName = codeCardType(passengerInfo.certType);

                        passengerInfo.dateOfBirth = addPassengerBean.birthday;
                        passengerInfo.passengerCode = "";
                        passengerInfo.orderNum = "";
                        passengerInfo.isInsure = "";
                        passengerInfos.add(passengerInfo);
                    }
                }
                intentp.putExtra("passengerInfosSelected", passengerInfos);
            }else{
                    // Other callers receive AirTraveler objects. type "1" becomes "ADT" and
                    // anything else "CHD", matching the "ADT" check in initdata; fields the bean
                    // lacks are set to "".
                    if (passengerListisSelected != null) {
                        for (int i = 0; i < passengerListisSelected.size(); i++) {
                            NewAddPassengerBean addPassengerBean = passengerListisSelected
                                    .get(i);// 获取选中乘客
                            AirTraveler airTraveler = new AirTraveler();
                            airTraveler.id = addPassengerBean.id;
                            airTraveler.accompaniedByInfant = "";
                            if (addPassengerBean.type.equals("1")) {
                                airTraveler.passengerTypeCode = "ADT";//乘客类型代码
                            } else {
                                airTraveler.passengerTypeCode = "CHD";
                            }
                            airTraveler.passengerIndex = ""; //乘客的序列号
                            airTraveler.passengerName = addPassengerBean.userName; //乘客姓名
                            airTraveler.addressLine = "";
                            airTraveler.emailType = "";
                            airTraveler.email = "";       //邮箱
                            airTraveler.areaCityCode = "";
                            airTraveler.countryAccessCode = ""; //国家代码
                            airTraveler.phoneNumber = "";
                            airTraveler.docIssueLocation = "";
                            airTraveler.docID = addPassengerBean.certNo;
                            airTraveler.docType = addPassengerBean.certType; //证件类型
                            airTraveler.gender = addPassengerBean.sex;
                            airTraveler.birthDate = addPassengerBean.birthday; //出生日期
                            airTraveler.effectiveDate = "";
                            airTraveler.expireDate = addPassengerBean.certEndDate;
                            airTraveler.nationality = addPassengerBean.country;   //国籍
                            airTraveler.tktNo = "";
                            airTraveler.annualOrderNum = "";
                            airTraveler.docGivenName = "";
                            airTraveler.docNamePrefix = "";
                            airTraveler.docSurname = "";
                            airTraveler.docHolderName = "";
                            airTraveler.surname = addPassengerBean.lastName;//姓
                            // namePrefix and givenName both receive the bean's fristName.
                            airTraveler.namePrefix = airTraveler.givenName = addPassengerBean.fristName;//名字
                            airTraveler.passengerName = addPassengerBean.userName;//全名
                            airTraveler.isSelected = addPassengerBean.isSelect;
                            airTravelersSelected.add(airTraveler);
                        }

                    }
                    intentp.putExtra("airTravelersSelected", airTravelersSelected);
                }

                // The caller gets RESULT_OK with exactly one of the two lists, chosen by SourceN.
                setResult(RESULT_OK, intentp);
                finish();
                break;
            case R.id.ll_member_add_passenger:// 常用乘客进入
                // The member add entry always passes an empty type and SourceN, and reloads on a
                // RESULT_OK return.
                Intent intentA = new Intent(this,
                        AddCommonPassengerActivity.class);
                intentA.putExtra("type", "");
                intentA.putExtra("SourceN",SourceN);
                startActivityForResult(intentA, AAPASSENG_CODE);
                break;
            case R.id.ll_add_passenger:// 常用乘客入口，添加新的乘客
                // Here type and SourceN are passed only when SourceN is non-empty; otherwise the
                // add screen gets no extras.
                Intent intent = new Intent(this,
                        AddCommonPassengerActivity.class);
                if(!SourceN.equals("")){
                    LogUtils.e("我是国际机票啊------");
                    intent.putExtra("type", "");
                    intent.putExtra("SourceN",SourceN);
                }

                startActivityForResult(intent, AAPASSENG_CODE);
                break;
            case R.id.tv_addpassenger_tab:// 添加界面
                LogUtils.e("添加----");
                // The add tab shows the add panel and the full list, leaving the search text as it
                // is.
                searchViewRl.setVisibility(View.GONE);// 搜索界面
                addpassengerView.setVisibility(View.VISIBLE);// 添加联系人界面
                addPassengerList.clear();
                addPassengerList.addAll(passengerInfosTemp);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes edits made on other screens show up when the user comes
        // back.
        Requestdata();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns reload; a cancel keeps the current rows and checks.
        if (resultCode == RESULT_OK) {
            if (requestCode == AAPASSENG_CODE) { // 添加联系人返回
                Requestdata();
            }
            if (requestCode == DETELEPASSENG_CODE) { // 详情页返回
                Requestdata();
            }
        }
    }

    /**
     * 读取
     */
    private void readSearchRecord() {
        // records is made new on each call, so earlier entries in memory are dropped.
        records = new ArrayList<String>();
        String longhistory = sharedPreferences.getString(
                "newHistorySearchRecord", "");// 读取数据
        String[] tmpHistory = longhistory.split(","); // 分割出历史记录联系人
        // Splitting an empty string gives one empty element, so an empty first element means
        // nothing is stored. "李四,张三" gives two records.
        if (!tmpHistory[0].equals("")) { // 判断有没有历史记录
            for (String searchRecord : tmpHistory) {
                records.add(searchRecord);/* 保存历史记录信息 */
            }
            LogUtils.e("----没保存过数据哦------" + records);
        }
        LogUtils.e("-------有保存过数据哦------");
    }

    /**
     * 写入
     */
    private void writeSearchRecord() {
        // Joins the records with commas: ["张三","李四"] gives "张三,李四", and an empty list gives "".
        String recordCode = "";
        for (String record : records) {
            if (recordCode.equals("")) {
                recordCode += record;
            } else {
                recordCode += "," + record; // 以逗号分隔
            }
        }
        LogUtils.e("保存过的数据是什么呢？");
        editor.putString("newHistorySearchRecord", recordCode);
        // commit writes the value before it returns.
        editor.commit();/* 提交 */
    }

    /**
     * One row per history entry, read straight from records by position.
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
            // A recycled row already holds its holder in its tag, so only new rows are inflated
            // and looked up.
            if (arg1 == null) {
                viewHolder = new ViewHolder();
                arg1 = mInflater
                        .inflate(
                                R.layout.schedule_passenger_search_record_item_layout,
                                null);
                viewHolder.tvRecord = (TextView) arg1
                        .findViewById(R.id.record_item);
                arg1.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) arg1.getTag();
            }
            viewHolder.tvRecord.setText(record);
            return arg1;
        }

    }

    /**
     * Shared by both adapters: history rows use only tvRecord, and passenger rows use the other
     * fields.
     */
    private class ViewHolder {
        TextView errorPassengerTv; // 无效乘机人标识
        TextView nameTv;
        TextView cardTypeTv;
        TextView cardNumber;
        CheckBox passegerCheckCb;// 选择
        LinearLayout passengerItemViewLi;
        TextView tvRecord; // 搜索内容
    }

    /**
     * One holder field reused by both adapters' getView, which sets it on every call before using
     * it.
     */
    ViewHolder viewHolder = null;

    /**
     * Binds addPassengerList rows: name, document type label, document number, a grey mark for
     * incomplete entries and a checkbox tied to the bean's isSelect.
     */
    public class passengerAdapter extends BaseAdapter {

        private Context context;// 声明一个上下文对象

        public passengerAdapter(Context ctx) // 定义一个构造方法
        {
            context = ctx; // 初始化数据
        }

        @Override
        public int getCount() {
            return addPassengerList.size();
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
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.passenger_list_item, null);
                viewHolder.nameTv = (TextView) convertView
                        .findViewById(R.id.tv_name); // 乘客姓名
                viewHolder.cardTypeTv = (TextView) convertView
                        .findViewById(R.id.tv_card_type); // 证件类型
                viewHolder.cardNumber = (TextView) convertView
                        .findViewById(R.id.tv_card_number); // 证件号码
                viewHolder.errorPassengerTv = (TextView) convertView
                        .findViewById(R.id.tv_error_passenger); // 失效
                viewHolder.passegerCheckCb = (CheckBox) convertView
                        .findViewById(R.id.cb_passeger_check); // 是否选中
                viewHolder.passengerItemViewLi = (LinearLayout) convertView
                        .findViewById(R.id.li_passenger_item_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 从会员入口（非预定）进入时去掉选择框
            if (!source.equals("member2") || (!TextUtils.isEmpty(reserveTravel) && reserveTravel.equals("reserveTravel"))) {
                // The checkbox is hidden only for the member2 entry without booking, where the
                // list is used to view passengers and not to pick them.
                viewHolder.passegerCheckCb.setVisibility(View.VISIBLE);
            } else {
                viewHolder.passegerCheckCb.setVisibility(View.GONE);
            }
            // 姓名
            viewHolder.nameTv
                    .setText("姓名："
                            + addPassengerList.get(arg0).userName);
            // 证件
            String typetempcode = addPassengerList.get(arg0).certType; // 证件类型代码
            String typeTemp = ""; // 证件类型
            // Codes "1" to "6" use the domestic document strings, "7", "8" and "9" use the
            // international ones, and any other code leaves the label empty.
            if (typetempcode.equals("1")) {
                typeTemp = "证件：" + getString(R.string.schedule_doc_type1);
            } else if (typetempcode.equals("2")) {
                typeTemp = "证件：" + getString(R.string.schedule_doc_type2);
            } else if (typetempcode.equals("3")) {
                typeTemp = "证件：" + getString(R.string.schedule_doc_type3);
            } else if (typetempcode.equals("4")) {
                typeTemp = "证件：" + getString(R.string.schedule_doc_type4);
            } else if (typetempcode.equals("5")) {
                typeTemp = "证件：" + getString(R.string.schedule_doc_type5);
            } else if (typetempcode.equals("7")) {
                typeTemp = "证件：" + getString(R.string.schedule_inter_doc_type4);
            } else if (typetempcode.equals("8")) {
                typeTemp = "证件：" + getString(R.string.schedule_inter_doc_type3);
            } else if (typetempcode.equals("9")) {
                typeTemp = "证件：" + getString(R.string.schedule_inter_doc_type2);
            } else if (typetempcode.equals("6")) {
                typeTemp = "证件：" + getString(R.string.schedule_doc_type6);
            }
            viewHolder.cardTypeTv.setText(typeTemp);
            // 证件号码
            viewHolder.cardNumber.setText(addPassengerList
                    .get(arg0).certNo);

            // Outside the member2 entry, integrity "0" marks the row as incomplete with a grey
            // background and the error label.
            if (!source.equals("member2")) {
                if (("" + addPassengerList.get(arg0).integrity).equals("0")) {
                    viewHolder.errorPassengerTv.setVisibility(View.VISIBLE);
                    viewHolder.passengerItemViewLi.setBackgroundColor(Color
                            .parseColor("#E9E9E9"));
                } else {
                    viewHolder.errorPassengerTv.setVisibility(View.GONE);
                    viewHolder.passengerItemViewLi.setBackgroundColor(Color.WHITE);
                }
            }
            // 判断当前是否被选择
            NewAddPassengerBean addPassengerBean = addPassengerList
                    .get(arg0);/* 获取当前被选择的乘客 */
            // 复用的视图上仍挂着上一行的监听，先解除再设置选中状态
            viewHolder.passegerCheckCb.setOnCheckedChangeListener(null);
            viewHolder.passegerCheckCb.setChecked(addPassengerBean.isSelect);

            // The listener holds the bean bound at this moment; each bind replaces the listener,
            // so a recycled row never writes into an earlier row's bean.
            viewHolder.passegerCheckCb
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // 信息不完整的乘客不能被选中
                            if (!TextUtils.isEmpty(addPassengerList.get(arg0).integrity) && addPassengerList.get(arg0).integrity.equals("0")) {
                                // Setting false here fires the listener once more with false;
                                // since the box is then unchecked, no further call follows and
                                // isSelect stays unchanged.
                                buttonView.setChecked(false);
                            } else {
                                addPassengerBean.isSelect = isChecked;

                            }
                        }
                    });

            LogUtils.e("addPassengerList.get(arg0).isSelect----" + arg0
                    + "-----" + addPassengerList.get(arg0).isSelect);

            return convertView;
        }
    }

    /**
     * 证件类型转换
     */
    private String codeCardType(String typeCode) {
        // Same code-to-label mapping as the list rows but without the prefix; used by Done to fill
        // certName, and it returns "" for codes outside "1" to "9".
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
}
