/*
 * Runs a scenic-spot search screen. On start it requests hot search items for a grid and loads
 * saved search history into a list. The search button, the Enter key or a history tap go through
 * getData, which saves the keyword to history and calls httpGetSearchScenic. Results come back
 * through responseX to activity_update, which replaces or appends rows in the pull-to-refresh
 * list. The shared pageno field ties these steps together: a new search or a pull-down sets it to
 * 1, each non-empty page increments it, and a pull-up reuses it.
 */
package com.syvarex.yizhouyou.tickets;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.around.XRequestManager;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.Scenic;
import com.syvarex.yizhouyou.entity.ScenicHotSearchItem;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.HttpUrls;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.scenic.ScenicInfoActivity;
import com.syvarex.yizhouyou.scenic.adapter.ScenicAdapter;
import com.syvarex.yizhouyou.travel.adapter.SearchHistoryAdapter;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.SpUtils;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

@ContentView(R.layout.activity_scenic_search)
public class ScenicSearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	@ViewInject(R.id.actv_scenic_search_content)
	AutoCompleteTextView acetSearchContent;
	@ViewInject(R.id.ibtn_scenic_search_icon_delete)
	private ImageButton deleteIbtn;
	@ViewInject(R.id.btn_scenic_search_clear_history)
	private Button clearHistoryBtn;
	@ViewInject(R.id.ibtn_scenic_search_icon_search)
	private ImageButton searchIbtn;

	// 热门关键字
	@ViewInject(R.id.ll_scenic_search_hot_city)
	private LinearLayout hotCityLinear;
	@ViewInject(R.id.gv_scenic_search_hot_item)
	private GridView hotItemGv;
	/**
	 * Created in the hot-search callback only when the response has at least one item, and stays
	 * null otherwise.
	 */
	private ScenicHotSearchItemAdapter hotItemAdapter;

	// 搜索结果为空的时候
	@ViewInject(R.id.ll_no_data)
	private LinearLayout emptyLinear;

	@ViewInject(R.id.ll_scenic_search_suggestion)
	private LinearLayout suggestionLl;
	@ViewInject(R.id.lv_scenic_search_history_search_result)
	private ListView historySearchLv;
	private SearchHistoryAdapter mAdapter;
	// 搜索结果
	@ViewInject(R.id.plv_scenic_search_result)
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	/**
	 * Next page to request. It is 1 for a fresh search and is incremented after each non-empty
	 * page, so once page 1 arrives it is 2 and a pull-up asks for page 2.
	 */
	private int pageno = 1;
	/**
	 * Refilled with the rows of each page-1 result and handed to a new ScenicAdapter.
	 */
	private List<Scenic> mList = new ArrayList<Scenic>();
	private final ScenicSearchActivity self = this;
	private ScenicAdapter scenicAdapter;

	@ViewInject(R.id.ll_no_data)
	private LinearLayout noDataLl;
	/**
	 * Each flag is set to true just before its request is sent and back to false in every callback
	 * of the matching response handler.
	 */
	private AtomicBoolean hot_scenic_isLoad = new AtomicBoolean(false);
	private AtomicBoolean search_result_isLoad = new AtomicBoolean(false);

	/**
	 * Handles the hot-search request from init. The grid section is made visible only when items
	 * arrive, so an empty or failed response leaves its visibility as the layout set it.
	 */
	private IResponse response = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			hot_scenic_isLoad.set(false);
			List<ScenicHotSearchItem> shsiList = responseInfo
					.getScenicHotSearchItemList();
			if (shsiList != null && shsiList.size() > 0) {
				hotItemAdapter = new ScenicHotSearchItemAdapter(self, shsiList);
				hotItemGv.setAdapter(hotItemAdapter);
				hotCityLinear.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void handleException() {
			hot_scenic_isLoad.set(false);
		}

		@Override
		public void actionCancel() {
			hot_scenic_isLoad.set(false);
		}
	};
	/**
	 * Handles keyword searches. On failure or cancel it stops the refresh indicator, and it shows
	 * the no-data view only for a first page, so a failed pull-up keeps the rows already shown.
	 */
	private IResponse responseX = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			search_result_isLoad.set(false);
			activity_update(responseInfo);
		}

		@Override
		public void handleException() {
			search_result_isLoad.set(false);
			mPullToRefreshListView.onRefreshComplete();
			if (pageno == 1) {
				noDataLl.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void actionCancel() {
			search_result_isLoad.set(false);
			mPullToRefreshListView.onRefreshComplete();
			if (pageno == 1) {
				noDataLl.setVisibility(View.VISIBLE);
			}
		}
	};
	// 文本变化监听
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
			// The delete button is shown only while the box has text, so clearing the text hides
			// it again.
			if (s.length() == 0) {
				deleteIbtn.setVisibility(View.GONE);
			} else {
				deleteIbtn.setVisibility(View.VISIBLE);
			}

		}
	};
	// 键盘回车搜索
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				// 按下和抬起都会回调，只在按下时搜索一次
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					searchIbtn.performClick();
				}
				return true;
			}
			return false;
		}
	};

	/**
	 * Last searched keyword, reused by pull-down and pull-up refresh. It is null until a search
	 * runs, and a refresh before then shows the invalid-keyword toast.
	 */
	private String keyword;
	InputMethodManager imm;
	// 焦点改变时处理的逻辑
	private View.OnFocusChangeListener mFocusChangeListenr = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				imm.showSoftInputFromInputMethod(
						acetSearchContent.getWindowToken(), 0);
			} else {
				imm.hideSoftInputFromWindow(acetSearchContent.getWindowToken(),
						0);
			}
		}
	};

	@Override
	protected void init() {
		// Injection must run first, because the fields marked with ViewInject stay null until it
		// binds them to the content view.
		ViewUtils.inject(this);
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = HttpUrls.URL_SCENIC_HOT_SCENIC;
		requestInfo.useCache = true;
		hot_scenic_isLoad.set(true);
		XRequestManager.newInstance().requestData(this, requestInfo, response,
				this.dialog);
		// Assigned before the focus listener is registered, since that listener calls into it.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 加载搜索历史记录
		setHistory();
		// 添加文本变化监听
		acetSearchContent.addTextChangedListener(mTextChangeListener);
		acetSearchContent.setOnKeyListener(onKeyListener);
		acetSearchContent.setOnFocusChangeListener(mFocusChangeListenr);
		// 添加上下拉刷新
		mListView = mPullToRefreshListView.getRefreshableView();
		// BOTH enables pull-down, which restarts at page 1, and pull-up, which loads the next
		// page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Posting defers the request to a later pass of the message loop instead
						// of running it inside the refresh callback.
						refreshView.postDelayed(navigatePullDownToRefresh, 0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshView.postDelayed(navigatePullUpToRefresh, 0);
					}
				});
	}

	private final Runnable navigatePullDownToRefresh = new Runnable() {
		public void run() {
			// Resetting to 1 makes activity_update replace the list rather than append to it.
			pageno = 1;
			httpGetSearchScenic(keyword, false);
		}
	};
	private final Runnable navigatePullUpToRefresh = new Runnable() {
		public void run() {
			// Uses the current pageno, which the last non-empty page already advanced.
			httpGetSearchScenic(keyword, false);
		}
	};

	/**
	 * 网络请求景区搜索
	 * 
	 * @param searchKeyword
	 *            请求的关键字
	 * @param showDialog
	 *            是否显示加载框
	 * */
	private void httpGetSearchScenic(String searchKeyword, boolean showDialog) {
		// A null or empty keyword sends nothing and only stops the refresh indicator, so a pull
		// before any search does not leave the indicator running.
		if (searchKeyword != null && !"".equals(searchKeyword)) {
			keyword = searchKeyword;
			RequestInfo requestInfo = new RequestInfo();
			// The keyword is joined into the query string as is, which is why getData rejects '&'.
			// For example, page 2 for keyword X builds ?pageno=2&keyword=X&memberInfoid= followed
			// by the user id.
			String params = "?pageno=" + pageno + "&keyword=" + keyword
					+ "&memberInfoid=" + AppData.getUserid(self);
			requestInfo.url = "http://travel-api.example/app/scenic/list.json" + params;
			requestInfo.showDialog = showDialog;
			search_result_isLoad.set(true);
			Logger.d("test", "景区搜索requestInfo.url = " + requestInfo.url);
			// The dialog returned by requestData is kept in the field and passed to the next
			// request.
			dialog = XRequestManager.newInstance().requestData(this,
					requestInfo, responseX, dialog);
		} else {
			ToastUtils.showShort(self, "请输入有效的关键字查询");
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	private void activity_update(ResponseInfo responseInfo) {
		List<Scenic> sList = responseInfo.getScenicList();
		// An empty page leaves pageno unchanged, so another pull-up asks for the same page again.
		if (sList != null && sList.size() != 0) {
			noDataLl.setVisibility(View.GONE);
			suggestionLl.setVisibility(View.GONE);
			// Only a later page with an existing adapter is appended. Page 1, or a later page with
			// no adapter yet, rebuilds the adapter from mList.
			if (pageno != 1 && scenicAdapter != null) {
				scenicAdapter.addData(sList);
				scenicAdapter.notifyDataSetChanged();
			} else {
				mList.clear();
				mList.addAll(sList);
				scenicAdapter = new ScenicAdapter(this, mList);
				mListView.setAdapter(scenicAdapter);
			}
			// Runs after both branches, so each non-empty page moves the page cursor forward by
			// exactly one.
			pageno++;
			// Taps on result rows reach the default branch of onItemClick, since this list's id is
			// not one of the annotated ids.
			mListView.setOnItemClickListener(this);
			// 更新时间
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"最近更新:yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String lastUpdata = dateFormat.format(date);
			// A fresh network response records the update time in the header, while a cached one
			// only ends the refresh.
			if (!responseInfo.isFromCache()) {
				mPullToRefreshListView.onHeaderRefreshComplete(lastUpdata);
			} else {
				mPullToRefreshListView.onRefreshComplete();
			}
		} else {
			if (pageno == 1) {
				noDataLl.setVisibility(View.VISIBLE);
			}
			try {
				mPullToRefreshListView.onRefreshComplete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置搜索历史
	 */
	private void setHistory() {
		List<String> historyList = SpUtils.getHistory(self, "hotcity",
				"ticket_history");
		// The clear button is hidden when the history is missing or empty, or when its first entry
		// is the no-record placeholder string.
		if (historyList == null || historyList.size() <= 0
				|| getString(R.string.no_search_record).equals(historyList.get(0))) {
			clearHistoryBtn.setVisibility(View.GONE);
		} else {
			clearHistoryBtn.setVisibility(View.VISIBLE);
		}
		mAdapter = new SearchHistoryAdapter(self, historyList);
		historySearchLv.setAdapter(mAdapter);
	}

	@OnClick({ R.id.ibtn_scenic_search_icon_back,
			R.id.ibtn_scenic_search_icon_search,
			R.id.ibtn_scenic_search_icon_delete,
			R.id.btn_scenic_search_clear_history })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_scenic_search_icon_back:
			finish();
			break;
		case R.id.ibtn_scenic_search_icon_search:
			// A search started from the box restarts at page 1.
			pageno = 1;
			getData(acetSearchContent.getText().toString().trim());
			break;
		case R.id.ibtn_scenic_search_icon_delete:
			acetSearchContent.setText("");
			// Clearing the box also drops the results by setting an adapter with no list, and it
			// brings back the suggestion panel.
			scenicAdapter = new ScenicAdapter(this, null);
			mListView.setAdapter(scenicAdapter);
			emptyLinear.setVisibility(View.GONE);
			suggestionLl.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_scenic_search_clear_history:
			// History is reloaded only if removal reports success; otherwise the old list stays on
			// screen.
			boolean flag = SpUtils.removeHistory(self, "hotcity",
					"ticket_history");
			if (flag) {
				setHistory();
			} else {
				Logger.d("test", "清除历史记录失败");
			}
			break;
		default:
			break;
		}

	}

	@OnItemClick({R.id.gv_scenic_search_hot_item, R.id.lv_scenic_search_history_search_result})
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.gv_scenic_search_hot_item:
			// The hot item's id is read from a text view inside the tapped cell rather than from
			// the adapter.
			TextView scenicIdTv = (TextView) view
					.findViewById(R.id.tv_hot_scenic_id);
			String scenicId = scenicIdTv.getText().toString().trim();
			if (scenicId != null && !"".equals(scenicId)) {
				intent = new Intent(self, ScenicInfoActivity.class);
				intent.putExtra("scenicId", scenicId);
				startActivity(intent);
			}
			break;
		case R.id.lv_scenic_search_history_search_result:
			TextView historyNameTv = (TextView) view
					.findViewById(R.id.tv_search_history_name);
			String historyName = historyNameTv.getText().toString().trim();
			// The placeholder row shown for an empty history cannot be searched.
			if (!getString(R.string.no_search_record).equals(historyName)) {
				acetSearchContent.setText(historyName);
				pageno = 1;
				getData(historyName);
			}
			break;

		default:
			String scenicId1 = null;
			try {
				// The cast expects the list's adapter to be wrapped for header views, and that
				// wrapper's getItem accounts for header rows in position. A failed cast or lookup
				// leaves the id null, so nothing opens.
				HeaderViewListAdapter hvla = (HeaderViewListAdapter) parent
						.getAdapter();
				Scenic s = (Scenic) hvla.getItem(position);
				scenicId1 = s.getId();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (scenicId1 != null && !"".equals(scenicId1)) {
				intent = new Intent(self, ScenicInfoActivity.class);
				intent.putExtra("scenicId", scenicId1);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 对搜索文字提交的内容做处理 ,保存进历史记录，更新历史记录显示以及隐藏
	 * */
	private void getData(String text) {
		if (text != null && text.trim().length() > 0) {
			// An '&' would split the keyword in the query string built by httpGetSearchScenic, so
			// both characters are rejected before anything is saved or sent.
			if (text.contains(",") || text.contains("&")) {
				ToastUtils.showShort(self, "不要输入特殊字符','和'&'");
			} else if (!getString(R.string.no_search_record).equals(text)) {
				// 保存搜索记录进sp
				boolean flag = SpUtils.saveHistory(self, text,
						"hotcity", "ticket_history",
						acetSearchContent);
				if (flag) {// 刷新历史记录
					setHistory();
				}
				keyword = text;
				httpGetSearchScenic(keyword, true);
			}
			Logger.d("test", "搜索内容:" + text);

		} else {
			ToastUtils.showShort(self, "请输入有效的关键字查询");
		}
	}

}
