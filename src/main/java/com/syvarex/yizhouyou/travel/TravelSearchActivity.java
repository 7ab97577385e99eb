/*
 * Lets the user search travel notes by keyword, pick a hot city, or rerun a saved search. On
 * creation it requests the hot-city list, allowing a cached reply, and loads the search history
 * from preferences. A search from the button, the Enter key or a history row goes through getData,
 * which checks and saves the keyword, then through httpGetSearchTravelogues, which builds the
 * paged request. Replies reach responseSearchTravelogues, which shares pageno, pagecount, keyword
 * and profileAdapter with the pull-up listener: the first page replaces the list, later pages are
 * appended, and pulling stops once the last page arrives. Tapping a hot city returns its id and
 * name to the caller and closes the screen.
 */
package com.syvarex.yizhouyou.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.TravelHotCity;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.HttpUrls;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.travel.adapter.AllTravelogListAdapter;
import com.syvarex.yizhouyou.travel.adapter.SearchHistoryAdapter;
import com.syvarex.yizhouyou.travel.adapter.TravelHotCityAdapter;
import com.syvarex.yizhouyou.travel.bean.AllNoteList;
import com.syvarex.yizhouyou.travel.bean.Note;
import com.syvarex.yizhouyou.travel.port.OnClickItemViewListener;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.SpUtils;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_travel_search)
public class TravelSearchActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	@ViewInject(R.id.ibtn_travel_search_icon_search)
	private ImageButton searchIbtn;
	@ViewInject(R.id.ibtn_travel_search_icon_delete)
	private ImageButton deleteIbtn;
	@ViewInject(R.id.actv_travel_search_content)
	AutoCompleteTextView acetSearchContent;

	/**
	 * Obtained in onCreate and used only by the focus listener to show or hide the soft keyboard.
	 */
	InputMethodManager imm; 
	@ViewInject(R.id.gv_travel_search_hot_city)
	private GridView hotCityGv;
	@ViewInject(R.id.lv_travel_search_history_search_result)
	private ListView historySearchLv;
	@ViewInject(R.id.linear_travel_search_suggestion)
	private LinearLayout suggestionLl;
	@ViewInject(R.id.linear_travel_search_hot_city)
	private LinearLayout hotCityLinear;
	private SearchHistoryAdapter searchHistoryAdapter;
	private TravelHotCityAdapter hotCityAdapter;
	@ViewInject(R.id.btn_travel_search_clear_history)
	private Button clearHistoryBtn;
	private List<Note> notes;
	@ViewInject(R.id.plv_travel_search_result)
	private PullToRefreshListView mPullToRefreshListView;
	private ListView searchResultLv;
	private AllTravelogListAdapter profileAdapter;
	private Intent intent;
	@ViewInject(R.id.linear_travel_search_no_data)
	private LinearLayout emptyLinear;
	/**
	 * Page number of the next request. It is reset to 1 for each new search and advanced by the
	 * reply handler after each page, so a pull-up asks for the following page.
	 */
	private int pageno = 1;
	/**
	 * Total page count, taken from the first page's reply only; later replies do not change it.
	 */
	private int pagecount = 1;
	private final TravelSearchActivity self = this;
	/**
	 * Keyword of the current search, reused by pull-up requests so that later pages match the
	 * first.
	 */
	private String keyword;
	/**
	 * Handles the hot-city reply. The panel is shown only when at least one city comes back; an
	 * empty list, an error or a cancel leaves the panel as the layout set it.
	 */
	private IResponse response = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			List<TravelHotCity> citys = responseInfo.getTravelHotCityList();
			if(citys != null && citys.size() > 0){
				hotCityLinear.setVisibility(View.VISIBLE);
				hotCityAdapter.setData(citys);
				hotCityGv.setAdapter(hotCityAdapter);
			}
		}

		@Override
		public void handleException() {
		}

		@Override
		public void actionCancel() {
		}
	};
	
	
	private IResponse responseSearchTravelogues = new IResponse(){

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Only successful replies from the notes list endpoint are handled. Any other URL or a
			// non-zero retCode only ends the refresh.
			if(responseInfo.getUrl().contains("http://api.example/app/notes/list.json") && responseInfo.getRetCode() == 0){
				AllNoteList noteList = responseInfo.getAllNoteList();
				List<Note> newNotes = noteList.notes;
				if(newNotes == null){
					mPullToRefreshListView.onRefreshComplete();
				}else{
					// pageno is 1 only for the reply to a new search, since it is reset before
					// getData and moved on after each handled page.
					if(pageno == 1){     //第一页数据请求回来
						if(newNotes.size() <= 0){
							emptyLinear.setVisibility(View.VISIBLE);
						}else{
							emptyLinear.setVisibility(View.GONE);
						}
						suggestionLl.setVisibility(View.GONE);
						
						pagecount = noteList.pagecount;
						// Pulling is re-enabled here because an earlier search may have disabled
						// it after reaching its last page.
						mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						notes = newNotes;
						profileAdapter = new AllTravelogListAdapter(self, notes,
								itemViewListener);
						searchResultLv.setAdapter(profileAdapter);
						// A cached first page lowers pageno to 0, and the increment below raises
						// it back to 1, so the next pull-up requests page 1 again. With pagecount
						// 0, pageno 0 equals pagecount and pulling is disabled instead.
						if (responseInfo.isFromCache()) {
							pageno--;
						}
					}else{           //后续数据请求回来
						Logger.d("test", "已经不在第一页了");
						profileAdapter.getProfiles().addAll(newNotes);
						profileAdapter.notifyDataSetChanged();
					}
					mPullToRefreshListView.onRefreshComplete();
					// Example: pagecount 3. After page 1 pageno becomes 2, after page 2 it becomes
					// 3, and the reply for page 3 matches pagecount and disables pulling.
					if(pageno == pagecount){
						mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					}else{
						pageno++;
					}
				}
			}else{
				mPullToRefreshListView.onRefreshComplete();
			}
		}

		@Override
		public void handleException() {
			mPullToRefreshListView.onRefreshComplete();
		}

		@Override
		public void actionCancel() {
			
		}
		
	};
	/**
	 * Opens a tapped note in NotesDetailActivity, in MINE mode when the note's mId equals the
	 * signed-in user's id and in OTHER mode otherwise, including when mId is null.
	 */
	private OnClickItemViewListener itemViewListener = new OnClickItemViewListener() {

		@Override
		public void onClickItemView(Note note) {
			intent = new Intent(self, NotesDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("note_key", note);
			boolean isMine = false;
			if(note.getmId() != null){
				isMine = note.getmId().equals(AppData.getUserid(self));
			}
			bundle.putSerializable("mode_key", isMine?NotesDetailActivity.DetailMode.MINE:NotesDetailActivity.DetailMode.OTHER);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		@Override
		public void onLongClickItemView(Note data) {
		}
	};

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Created with no data so the hot-city reply can fill it through setData.
		hotCityAdapter = new TravelHotCityAdapter(this,null);
		//拉取热门城市 
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = HttpUrls.URL_TRAVEL_HOT_CITY;
		requestInfo.useCache = true;
		RequestManager.newInstance().requestData(TravelSearchActivity.this, requestInfo, response);

		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		//设置历史
		setHistory();

		acetSearchContent.addTextChangedListener(mTextChangeListener);
		acetSearchContent.setOnKeyListener(onKeyListener);
		acetSearchContent.setOnFocusChangeListener(mFocusChangeListenr);
		// The inner ListView of the pull-to-refresh wrapper; adapters are set on it, not on the
		// wrapper.
		searchResultLv = mPullToRefreshListView.getRefreshableView();
		// With no network at creation, pull-up is disabled until a first-page reply sets the mode
		// again.
		if (!CommonUtil.getNetworkStatus(this)) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}

		mPullToRefreshListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				// A zero delay posts the request to run after the current pull callback returns,
				// not inside it.
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
					  //请求数据
						httpGetSearchTravelogues(pageno,keyword);
					}
				}, 0);
			}
		});

		// An empty adapter so the list has one before any search; the first reply replaces it.
		notes = new ArrayList<Note>();
		profileAdapter = new AllTravelogListAdapter(this, notes,
				itemViewListener);
		searchResultLv.setAdapter(profileAdapter);
	}
	/**
	 * 设置热门城市历史搜索历史
	 */
	private void setHistory() {
		List<String> strs = SpUtils.getHistory(self,
				"hotcity",
				"travel_history");
		// The stored list can hold just the no-search-record placeholder as its first entry; in
		// that case, or when it is empty, the clear button is hidden.
		if (strs != null && strs.size()> 0 && !getString(R.string.no_search_record).equals(strs.get(0))) {
			clearHistoryBtn.setVisibility(View.VISIBLE);
		}else{
			clearHistoryBtn.setVisibility(View.GONE);
		}
		searchHistoryAdapter = new SearchHistoryAdapter(self, strs);
		historySearchLv.setAdapter(searchHistoryAdapter);
	}
	@Override
	@OnClick({ R.id.ibtn_travel_search_icon_search,R.id.ibtn_travel_search_icon_delete, 
		R.id.ibtn_travel_search_icon_back,R.id.btn_travel_search_clear_history  })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_travel_search_icon_back:
			finish();
			break;
		case R.id.ibtn_travel_search_icon_search:
			// Resetting pageno makes the reply handler treat the coming reply as a first page.
			pageno = 1;
			//网络请求
			getData(acetSearchContent.getText().toString().trim());
			break;
		case R.id.ibtn_travel_search_icon_delete:
			// Clearing the text also hides the delete button through afterTextChanged.
			acetSearchContent.setText("");
			// Replaces the results with an empty adapter and shows the suggestion panel again in
			// place of the no-data view.
			profileAdapter = new AllTravelogListAdapter(self, null,
					itemViewListener);
			searchResultLv.setAdapter(profileAdapter);
			emptyLinear.setVisibility(View.GONE);
			suggestionLl.setVisibility(View.VISIBLE);

			break;
		case R.id.btn_travel_search_clear_history: // 清除历史记录
			boolean flag = SpUtils.removeHistory(self,
					"hotcity",
					"travel_history");
			// The history view is rebuilt only when removal reports success.
			if(flag){
				setHistory();
			}else{
				Logger.d("test","清除历史记录失败");
			}
			break;
		}
	}
	@Override
	@OnItemClick({R.id.gv_travel_search_hot_city,R.id.lv_travel_search_history_search_result})
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.gv_travel_search_hot_city: // 热门城市
			TextView cityIdTv = (TextView) view.findViewById(R.id.tv_hot_city_id);
			TextView cityIdBtn = (TextView)view.findViewById(R.id.btn_hot_city_name);
			String cityId_str = cityIdTv.getText().toString().trim();
			String cityName_str = cityIdBtn.getText().toString().trim();
			intent = new Intent();
			intent.putExtra("city_id", cityId_str);
			intent.putExtra("city_name", cityName_str);
			// Result code 100 hands the tapped city's id and name back to the activity that
			// started this one.
			setResult(100, intent);
			finish();
			break;
		case R.id.lv_travel_search_history_search_result: 
			pageno = 1;
			TextView t = (TextView)view.findViewById(R.id.tv_search_history_name);
			String nameTvs_str = t.getText().toString().trim();
			// Tapping the placeholder row does nothing.
			if(!getString(R.string.no_search_record).equals(nameTvs_str)){
				acetSearchContent.setText(nameTvs_str);
				getData(nameTvs_str);
			}
			break;
		}
	}
	/**
	 * 拉取游记数据
	 * @param pageno
	 * @param keyword
	 */
	private void httpGetSearchTravelogues(int pageno,String keyword) {
		// Guards pull-up calls too, which pass the stored keyword; when it is null or empty no
		// request is made.
		if(keyword == null || "".equals(keyword)){
			ToastUtils.showShort(self, "请输入有效的关键字查询");
			return;
		}
		this.keyword = keyword;

		RequestInfo requestInfo = new RequestInfo();
		// The keyword is URL-encoded; getData still refuses ',' and '&'. For example, page
		// 2 with keyword "beach" gives "...list.json?pageno=2&pagesize=20&appkeyword=beach".
		String params =  "&pagesize=" + 20+"&appkeyword=" + Uri.encode(keyword) ;
		params = "?pageno=" + pageno + params ;
		requestInfo.url = "http://api.example/app/notes/list.json" + params;
		Logger.d("test", "游记搜索url:"+requestInfo.url);
		// Only the first page may be served from cache; later pages are fetched each time.
		if (pageno == 1) {
			requestInfo.useCache = true;
		} else {
			requestInfo.useCache = false;
		}
		requestInfo.showDialog = true;
		Logger.d("test", "游记搜索requestInfo.url = "+requestInfo.url);
		
		RequestManager.newInstance().requestData(TravelSearchActivity.this,
				requestInfo, responseSearchTravelogues);
	}
	/**
	 * 网络请求
	 * @param str
	 */
	private void getData(String str) {
		// Blank input only shows a toast; no history is saved and no request is sent.
		if(str != null && str.trim().length() > 0){
			if(str.contains(",") || str.contains("&")){
				ToastUtils.showShort(self, "不要输入特殊字符','和'&'");
			}else{
				// The placeholder text is never saved or searched.
				if (!getString(R.string.no_search_record).equals(str)) {
					boolean f = SpUtils.saveHistory(self, str,
							"hotcity",
							"travel_history",
							acetSearchContent);
					// The history list is refreshed only when saveHistory returns true, yet the
					// search runs in both cases.
					if (f) {
						setHistory();
					}
					this.keyword = str;
					httpGetSearchTravelogues(1,keyword);//网络请求
						
				}
			}
			Logger.d("test", "搜索内容:" + str);
		}else{
			ToastUtils.showShort(self,"请输入有效的关键字查询");
		}
	}
	private TextWatcher mTextChangeListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				deleteIbtn.setVisibility(View.GONE);
			} else {
				deleteIbtn.setVisibility(View.VISIBLE);
			}
		}
	};
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean ret = false;
			// Enter is consumed on both key down and key up, and the search runs only on key down,
			// so one press gives one search.
			if(keyCode==KeyEvent.KEYCODE_ENTER){
				if(event.getAction()==KeyEvent.ACTION_DOWN){
					searchIbtn.performClick();//模拟点击
				}
				ret = true;
			}
			return ret;
		}
	};
	/**
	 * Shows the soft keyboard when the search box gains focus and hides it when focus leaves.
	 */
	private View.OnFocusChangeListener mFocusChangeListenr = new View.OnFocusChangeListener(){
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				imm.showSoftInputFromInputMethod(acetSearchContent.getWindowToken(), 0);
			}else{
				imm.hideSoftInputFromWindow(acetSearchContent.getWindowToken(), 0);
			}
		}
	};
}
