/*
 * Searches scenic spots or food venues by keyword and shows the results in a pull-to-refresh list,
 * with the search type taken from the launching intent. onCreate reads the type and keyword, and
 * init fixes the request URL, coordinates and backing list for that type. A non-empty keyword or a
 * tap on search_logo starts httpGetList, whose reply goes through responseHeader to
 * activity_update and replaces the rows. Pulling up calls getMore, whose reply goes through
 * responseMore and appends a page. Both paths share one RequestInfo and the pageno counter, which
 * a non-empty first page sets to 2 and each appended page raises by one; tapping a row opens the
 * matching detail screen.
 */
package com.syvarex.yizhouyou.tickets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.Food;
import com.syvarex.yizhouyou.entity.Scenic;
import com.syvarex.yizhouyou.food.FoodDetailActivity;
import com.syvarex.yizhouyou.food.FoodsAdapter;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.scenic.ScenicInfoActivity;
import com.syvarex.yizhouyou.scenic.adapter.ScenicAdapter;
import com.syvarex.yizhouyou.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能: 门票搜索（景区和餐饮）
 */
public class TicketsSearchActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * 搜索类型键值(自己定义)
     */
    public static String SEARCHTYPE  = "SearchType";
    /**
     * 景区搜索
     */
    public static final int TYPE_SECNIC_SEARCH = 1;
    /**
     * 餐饮搜索
     */
    public static final int TYPE_FOOD_SEARCH = 2;
    // 请求地址
    private String url;
    private PullToRefreshListView mPullRefreshListView;
    // 页面请求类型
    private int type = TYPE_SECNIC_SEARCH;
    private ListView list;
    // 纬度
    private double lat;
    // 经度
    private double lng;
    // 请求对象
    private RequestInfo requestInfo = new RequestInfo();
    // 关键字
    private String keyword = "";
    // 门票列表页码
    private int pageno = 1;
    // list数据
    private List<Scenic> scenics;
    // 请求返回回调
    private IResponse responseMore = new IResponse() {

	// Appends one extra page for the current type; a null list is taken as the end of the data and
	// only stops the refresh indicator, leaving pageno unchanged. Example: after the first search
	// pageno is 2, getMore asks for page 2, and a non-null reply moves it to 3 for the next
	// pull-up.
	@Override
	public void handleMessage(ResponseInfo responseInfo) {

	    switch (type) {
	    case TYPE_SECNIC_SEARCH:
		List<Scenic> scenicsList = responseInfo.getScenicList();
		if (scenicsList != null) {
		    // 每次加载成功后数据加1页
		    scenics.addAll(scenicsList);
		    pageno++;
		    if (scenicAdapter == null) {
			scenicAdapter = new ScenicAdapter(
				TicketsSearchActivity.this, scenics);
		    } else {
			scenicAdapter.addData(scenicsList);
		    }
		    scenicAdapter.notifyDataSetChanged();
		} else {// 没有更多的数据
		    mPullRefreshListView.onRefreshComplete();
		    return;
		}
		break;
	    case TYPE_FOOD_SEARCH:
		List<Food> foodsList = responseInfo.getFoodsList();
		// Only null counts as the end here, so an empty but non-null list still raises pageno.
		if (foodsList != null) {
		    // 每次加载成功后数据加1页
		    pageno++;
		    foods.addAll(foodsList);
		    // The first appended food page creates the adapter over foods and attaches it to the
		    // list; later pages go through addData.
		    if (foodsAdapter == null) {
			foodsAdapter = new FoodsAdapter(
				TicketsSearchActivity.this, foods);
			list.setAdapter(foodsAdapter);
		    } else {
			foodsAdapter.addData(foodsList);
		    }
		    foodsAdapter.notifyDataSetChanged();
		} else {// 没有更多的数据
		    mPullRefreshListView.onRefreshComplete();
		    return;
		}
		break;
	    }

	    // 加载完成后隐藏下拉的进度条
	    mPullRefreshListView.onRefreshComplete();
	}

	// A failed or cancelled load-more leaves the rows and pageno as they were and only stops the
	// refresh indicator.
	@Override
	public void handleException() {
	    mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void actionCancel() {
	    mPullRefreshListView.onRefreshComplete();
	}
    };
    // 请求返回回调
    private IResponse responseHeader = new IResponse() {
	// Replies to httpGetList go to activity_update, which stops the refresh indicator on every
	// path it takes.
	@Override
	public void handleMessage(ResponseInfo responseInfo) {
	    activity_update(responseInfo);
	}

	@Override
	public void handleException() {
	    mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void actionCancel() {
	    mPullRefreshListView.onRefreshComplete();
	}
    };
    // 餐饮list数据
    private List<Food> foods;
    // 景区适配器
    private ScenicAdapter scenicAdapter;
    // 餐饮适配器
    private FoodsAdapter foodsAdapter;
    // 输入框
    private EditText et_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.tickets_search);
	// type must be read before init, which picks the URL, hint and backing list from it; a missing
	// extra means scenic search.
	type = getIntent().getIntExtra(SEARCHTYPE, TYPE_SECNIC_SEARCH);
	keyword = getIntent().getStringExtra("keyword");
	et_key = (EditText) findViewById(R.id.keyword);
	View v = findViewById(R.id.back);
	v.setOnClickListener(this);
	findViewById(R.id.search_logo).setOnClickListener(this);
	// common_white_box is wired to onClick but has no case there, so its clicks reach the default
	// branch and do nothing.
	findViewById(R.id.common_white_box).setOnClickListener(this);

	// init has to run before httpGetList because it sets url, the backing list and the refresh
	// view that the reply uses.
	init();
	// keyword is null when the intent has no such extra; only a non-empty one fills the box, keeps
	// the keyboard hidden and starts a search with the progress dialog.
	if (keyword != null && !keyword.equals("")) {
	    et_key.setText(keyword);
	    getWindow().setSoftInputMode(
		    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    httpGetList(true);

	}

    }

    private void init() {
	TextView search_type = (TextView) findViewById(R.id.search_type);
	Intent intent = getIntent();
	String tag = intent.getStringExtra("tag");
	if ("scenic".equals(tag)) {
	    search_type.setText("搜索身边的景区");

	}
	// A missing coordinate extra reads as 0 and is replaced by the AppData value, so an explicit 0
	// is replaced too; for example, no lat extra gives 0, which then becomes AppData.lat.
	lat = intent.getDoubleExtra("lat", 0);
	lng = intent.getDoubleExtra("lng", 0);
	if (lat == 0) {
	    lat = AppData.lat;
	}
	if (lng == 0) {
	    lng = AppData.lng;
	}

	EditText v = (EditText) findViewById(R.id.keyword);
	// Only types 1 and 2 set url and allocate a list; any other value leaves url, scenics and
	// foods null.
	switch (type) {
	case TYPE_SECNIC_SEARCH:
	    v.setHint(R.string.search_scenic);
	    url = "http://travel.example/"
		    + "yizhouyou/scenic/list.json";
	    scenics = new ArrayList<Scenic>();
	    break;
	case TYPE_FOOD_SEARCH:
	    v.setHint(R.string.search_food);
	    url = "http://travel.example/"
		    + "yizhouyou/food/list.json";
	    foods = new ArrayList<Food>();
	    break;

	}
	mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
	// BOTH enables both callbacks below: pull-down reloads the first page and pull-up loads the
	// next one.
	mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	// Set a listener to be invoked when the list should be refreshed.

	mPullRefreshListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

		    @Override
		    public void onPullDownToRefresh(
			    PullToRefreshBase<ListView> refreshView) {
			// postDelayed with 0 puts the reload on the view's message queue instead of running it
			// inside the listener call.
			refreshView.postDelayed(new Runnable() {

			    @Override
			    public void run() {
				// Reset here and again inside httpGetList; the reload runs without the progress
				// dialog.
				pageno = 1;
				httpGetList(false);

			    }
			}, 0);

		    }

		    @Override
		    public void onPullUpToRefresh(
			    PullToRefreshBase<ListView> refreshView) {
			refreshView.postDelayed(new Runnable() {

			    @Override
			    public void run() {
				getMore();
			    }
			}, 0);
		    }

		});

	list = mPullRefreshListView.getRefreshableView();
    }

    
    /**
     * 发送请求
     * @param showDialog
     */
    private void httpGetList(boolean showDialog) {
	String key = keyword;
	// Every new search starts again from page 1. For non-empty results, activity_update then moves
	// pageno to 2, so the first pull-up asks for the second page.
	pageno = 1;
	// The query carries the coordinates from init, page 1, the current keyword and the user id
	// from AppData.
	String str = "?lat=" + lat + "&lng=" + lng + "&pageno=" + pageno
		+ "&keyword=" + key;
	str += "&memberInfoid=" + AppData.getUserid(this);
	// requestInfo is one shared object, so its url and showDialog are overwritten by every request
	// from this screen.
	requestInfo.url = url + str;
	Logger.d("test", "门票搜索:requestInfo.url: " + requestInfo.url);
	requestInfo.showDialog = showDialog;
	RequestManager rm = RequestManager.newInstance();
	rm.requestData(this, requestInfo, responseHeader);
    }

    /**
     * Requests page pageno for the current keyword without a dialog and without memberInfoid, and
     * sends the reply to responseMore, which appends rather than replaces.
     */
    private void getMore() {
	String key = keyword;
	String str = "?lat=" + lat + "&lng=" + lng + "&pageno=" + pageno
		+ "&keyword=" + key;
	requestInfo.url = url + str;
	requestInfo.showDialog = false;
	RequestManager rm = RequestManager.newInstance();
	rm.requestData(this, requestInfo, responseMore);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.search_logo:// 搜索
	    // The trimmed text becomes keyword only when non-empty, so later pull-down and pull-up
	    // requests reuse it; an empty box leaves the previous search in place.
	    String key = et_key.getText().toString().trim();
	    if (key == null || key.isEmpty()) {// 关键字输入检测
		return;
	    }
	    keyword = key;
	    httpGetList(true);
	    break;
	case R.id.back:
	    finish();
	    break;
	default:
	    break;
	}
    }

    /**
     * 根据搜索结果填充界面
     * @param responseInfo
     */
    final void activity_update(ResponseInfo responseInfo) {
	View ll_empty = findViewById(R.id.ll_empty);
	// Each call replaces the whole list with a new adapter rather than appending, so a new keyword
	// drops the old rows.
	switch (type) {
	case TYPE_SECNIC_SEARCH:
	    List<Scenic> scenicsList = responseInfo.getScenicList();

	    // An empty or null result shows the empty view, clears the rows of the previous search and
	    // ends the refresh before returning.
	    if (scenicsList == null || scenicsList.size() == 0) {
		// 显示空
		ll_empty.setVisibility(View.VISIBLE);
		scenics.clear();
		scenicAdapter = new ScenicAdapter(this, scenics);
		list.setAdapter(scenicAdapter);
		mPullRefreshListView.onRefreshComplete();
		return;
	    } else {
		ll_empty.setVisibility(View.GONE);// 隐藏空页面

	    }
	    // This runs only after a non-empty first page, so pageno becomes 2 here. The food branch
	    // below does the same.
	    pageno++;

	    scenics.clear();
	    scenics.addAll(scenicsList);
	    scenicAdapter = new ScenicAdapter(this, scenics);
	    list.setAdapter(scenicAdapter);
	    // The row click listener is attached only once a non-empty result is shown.
	    list.setOnItemClickListener(this);
	    break;

	case TYPE_FOOD_SEARCH:
	    List<Food> foodsList = responseInfo.getFoodsList();

	    if (foodsList == null || foodsList.size() == 0) {
		// 显示空
		ll_empty.setVisibility(View.VISIBLE);
		foods.clear();
		foodsAdapter = new FoodsAdapter(this, foods);
		list.setAdapter(foodsAdapter);
		mPullRefreshListView.onRefreshComplete();
		return;
	    } else {
		ll_empty.setVisibility(View.GONE);// 隐藏空页面

	    }

	    pageno++;

	    foods.clear();
	    foods.addAll(foodsList);
	    foodsAdapter = new FoodsAdapter(this, foods);
	    list.setAdapter(foodsAdapter);
	    list.setOnItemClickListener(this);
	    break;

	}
	// The leading text of the pattern is literal, so the label reads that prefix followed by the
	// date and 24-hour time; only fresh network replies show it in the header, while cached ones
	// just end the refresh.
	Date date = new Date();
	SimpleDateFormat temp = new SimpleDateFormat("最近更新:yyyy-MM-dd HH:mm:ss");
	String lastUpdata = temp.format(date);
	if (!responseInfo.isFromCache()) {
	    // 加载完成后隐藏下拉的进度条
	    mPullRefreshListView.onHeaderRefreshComplete(lastUpdata);
	} else {
	    // 加载完成后隐藏下拉的进度条
	    mPullRefreshListView.onRefreshComplete();
	}

    }

    /**
     * 列表选中项的点击事件
     * @param parent
     * @param view
     * @param position
     * @param rowId
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
	Intent intent = null;
	
	// Picks the detail screen and its id extra by type; for example, a tap on the first result row
	// arrives as position 1 and reads index 0.
	switch (type) {
	case TYPE_SECNIC_SEARCH:
	    intent = new Intent(this,ScenicInfoActivity.class);
	    if (scenics == null) {
		return;
	    }
	    // 列表首项为下拉刷新头部，故减1
	    intent.putExtra("scenicId", scenics.get(position - 1).id);
	    break;
	case TYPE_FOOD_SEARCH:
	    intent = new Intent(this,FoodDetailActivity.class);
	    if (foods == null) {
		return;
	    }
	    intent.putExtra("foodId", foods.get(position - 1).id);
	    break;
	}
	startActivity(intent);
    }

}
