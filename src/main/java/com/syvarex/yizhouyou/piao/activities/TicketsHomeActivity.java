/*
 * Shows a city's ticket list with four filter tabs, three sort choices, a keyword search and paged
 * loading. onCreate wires the views, then getTopData posts for the channel menus while
 * updateTicketList fetches page 1 of the list; both requests run at once and either may answer
 * first. The filter state lives as selected flags on the four menu lists, and current records
 * which tab's option grid is open. Each change of filter, sort, keyword or city sets pageNum back
 * to 1 and replaces the list. Pulling the scroll view up fetches the next page and appends it to
 * ticketList, which TicketAdapter reads directly.
 */
package com.syvarex.yizhouyou.piao.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshScrollView;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.widget.MyGridView;
import com.syvarex.yizhouyou.pack.adapter.TicketTypeAdapter;
import com.syvarex.yizhouyou.piao.adapter.TicketGridAdapter;
import com.syvarex.yizhouyou.piao.bean.CityArea;
import com.syvarex.yizhouyou.piao.bean.LabelMenu;
import com.syvarex.yizhouyou.piao.bean.Level;
import com.syvarex.yizhouyou.piao.bean.SaleMenu;
import com.syvarex.yizhouyou.piao.bean.TicketTopBean;
import com.syvarex.yizhouyou.piao.bean.Ticketbean;
import com.syvarex.yizhouyou.piao.bean.TypeMenu;
import com.syvarex.yizhouyou.piao.util.MJsonUtils;
import com.syvarex.yizhouyou.vacation.bean.City;
import com.syvarex.yizhouyou.vacation.util.MapUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TicketsHomeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	protected static final String TAG = TicketsHomeActivity.class
			.getSimpleName();
	private HttpUtils_2 http;
	/**
	 * A new client is created on each getTopData call.
	 */
	private HttpUtils_2 httptop;
	/**
	 * ViewUtils.inject fills this in onCreate; it has the same id as scrollView, so both refer to
	 * the pull-to-refresh container.
	 */
	@ViewInject(R.id.sv_ticket_main_scroll)
	private PullToRefreshScrollView sv;
	private ListView listView;
	private PullToRefreshScrollView scrollView;
	private TextView ship_tab_departure_tv, ship_tab_arrive_tv, ship_tab_groupvisit_tv, ship_tab_filter_tv;
	/**
	 * The four filter tabs, in the order that onItemClick's cases 0 to 3 expect: label, area,
	 * type, level. A tab's index in this list becomes current.
	 */
	private List<TextView> tvList;
	private GridView gv_ticket_main_gv;
	private RelativeLayout rl_default,rl_price_up2down,rl_price_down2up;
	/**
	 * The three sort layouts; setOrderItem keeps exactly one of them selected.
	 */
	private List<View> rlList;
	/**
	 * One option grid serves all four tabs; setSelectItem gives it a new adapter for whichever tab
	 * is opened.
	 */
	private MyGridView mgv_select_item;
	private CharacterStyle strikethrough;
	private CharacterStyle priceStyle;
	private CharacterStyle buyStyle;
	private TicketAdapter ticketAdapter;
	/**
	 * Backing list of TicketAdapter. It is cleared and refilled in place, so the adapter always
	 * sees the same instance.
	 */
	private List<Ticketbean> ticketList = new ArrayList<Ticketbean>();
	private PullToRefreshListView prlv_list;
	private TicketTopBean topBean;
	private int current = -1;										//当前选中的项
	/**
	 * Filled by getTopData with a no-limit item at index 0. The item whose selected flag is set is
	 * the value updateTicketList sends.
	 */
	private List<LabelMenu> labelMenuList;
	private List<CityArea> cityAreaList;
	private List<TypeMenu> typeMenuList;
	private List<Level> levelList;
	/**
	 * Sort parameter: empty for the default order, and "1" or "2" for the two price layouts, as
	 * set in setOrderItem.
	 */
	private String currentOrder = "";
	private final int REQUEST_CHOOSE_CITY = 10030;
	/**
	 * 1-based page number sent as pageno. It is raised before a pull-up request and lowered again
	 * if that request fails.
	 */
	private int pageNum = 1;
	/**
	 * The starting city uses code "1" until TicketCityChooseActivity returns another city.
	 */
	private City city = new City("1","北京",false);
	/**
	 * Search text, captured when the keyboard's search action fires. It is sent percent-encoded.
	 */
	private String keyword = "";
	private AutoCompleteTextView et_search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_main_layout);
		ViewUtils.inject(this);
		setTitle(getString(R.string.ticket_title));
		initGoBack(null);
		init();
		getTopData();
		updateTicketList(false);
		// The loading layout is shown after both requests have been sent; their callbacks hide it
		// when they finish.
		showLoadingLayout();
	}
	
	private void init() {
		listView = (ListView) findViewById(R.id.ticket_list);
		scrollView = (PullToRefreshScrollView)findViewById(R.id.sv_ticket_main_scroll);
		// Only pulling from the end is enabled, so the pull-down handler is left empty and pulling
		// up is the paging gesture.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Appends the next page. updateTicketList raises pageNum itself.
				updateTicketList(true);
			}
		});
		TextView tv_city_btn = (TextView) findViewById(R.id.tv_city_btn);
		tv_city_btn.setVisibility(View.VISIBLE);
		tv_city_btn.setText(city.cityName);
		tv_city_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),TicketCityChooseActivity.class);
				// The type and from extras are passed to the chooser. Its result comes back in
				// onActivityResult under REQUEST_CHOOSE_CITY.
				intent.putExtra("type", 5);
				intent.putExtra("from", "start");
				startActivityForResult(intent, REQUEST_CHOOSE_CITY);
			}
		});
		gv_ticket_main_gv  = (GridView) findViewById(R.id.gv_ticket_main_gv);
		ship_tab_departure_tv = (TextView) findViewById(R.id.ship_tab_departure_tv);
		ship_tab_arrive_tv    = (TextView) findViewById(R.id.ship_tab_arrive_tv);
		ship_tab_groupvisit_tv= (TextView) findViewById(R.id.ship_tab_groupvisit_tv);
		ship_tab_filter_tv    = (TextView) findViewById(R.id.ship_tab_filter_tv);
		et_search = (AutoCompleteTextView) findViewById(R.id.et_search);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Only the IME search action is consumed. Returning false for any other action
				// leaves its default handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					keyword = et_search.getText().toString();
					// A new search starts again at page 1 and replaces the list instead of
					// appending to it.
					pageNum = 1;
					updateTicketList(false);
					closeInput(et_search);
					flag = true;
				}
				return flag;
			}
		});
		ship_tab_departure_tv.setText(R.string.ticket_menu_leixing);
		ship_tab_arrive_tv   .setText(R.string.ticket_menu_quyu);
		ship_tab_groupvisit_tv.setText(R.string.ticket_menu_zhuti);
		ship_tab_filter_tv.setText(R.string.ticket_menu_xingji);
		mgv_select_item = (MyGridView) findViewById(R.id.mgv_ticket_select_item);
		rl_default = (RelativeLayout) findViewById(R.id.rl_default);
		rl_default.setVisibility(View.VISIBLE);
		rl_default.setSelected(true);
		rl_price_up2down = (RelativeLayout) findViewById(R.id.rl_price_up2down);
		rl_price_up2down .setVisibility(View.VISIBLE);
		rl_price_down2up = (RelativeLayout) findViewById(R.id.rl_price_down2up);
		rl_price_down2up .setVisibility(View.VISIBLE);
		rlList = new ArrayList<>();
		rlList.add(rl_default);
		rlList.add(rl_price_up2down);
		rlList.add(rl_price_down2up);
		for (View l : rlList) {
			l.setOnClickListener(this);
		}
		tvList = new ArrayList<>();
		tvList.add(ship_tab_departure_tv);
		tvList.add(ship_tab_arrive_tv);
		tvList.add(ship_tab_groupvisit_tv);
		tvList.add(ship_tab_filter_tv);
		for (TextView tv : tvList) {
			tv.setOnClickListener(this);
		}
		ticketAdapter = new TicketAdapter();
		listView.setAdapter(ticketAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TicketsHomeActivity.this,TicketsDetialActivity.class);
				// position indexes ticketList directly, which lines up because TicketAdapter is
				// backed by that same list.
				intent.putExtra("ticketid", ticketList.get(position).getId());
				intent.putExtra("from", "piao");
				startActivity(intent);
			}
			
		});
		// strikethrough and priceStyle must exist before getView binds any row.
		initCharacterStyle();
	}
	
	/**
	 * Posts the city code to fetch the sale grid and the four filter menus. Each call replaces the
	 * filter lists, which also discards any earlier selections.
	 */
	private void getTopData() {
		httptop = new HttpUtils_2(30 * 1000);
		PCRequestParams topParams = new PCRequestParams(this);
		topParams.addBodyParameter("cityid", city.cityCode);
		// The sign is computed from the params already added, so cityid must be added before it.
		topParams.addBodyParameter("sign", new GlobalUtils().requestParams2EncryptString(topParams));
		String url1 = "http://open.api.example/api/yzy/ticketchannel/main";
		globalUtils.logHttpRequest(url1, topParams);
		httptop.send(HttpRequest.HttpMethod.POST, url1 , topParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {}
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtils.e(response.result);
				// A null or empty body skips parsing, but the delayed step below still hides the
				// loading layout.
				if (response.result != null && !"".equals(response.result)) {
					topBean = MJsonUtils.getTicketTop(response.result);
					if (topBean != null) {
						fillTopData();
						// These lists come straight from the parsed bean and replace the previous
						// ones.
						labelMenuList = topBean.getLabelMenuList();
						typeMenuList= topBean.getTypeMenuList();
						cityAreaList= topBean.getCityAreaList();
						levelList 	= topBean.getLevelList1();
						LabelMenu noLimitMenuItem = new LabelMenu("不限",false);
						TypeMenu noLimitTypeItem = new TypeMenu("","不限","",false);
						CityArea noLimitAreaItem = new CityArea("", "不限", false);
						Level    noLimitLevelItem = new Level("不限","",false);
						// If a list is null, add throws and the catch skips the inserts that
						// follow. For example, a null typeMenuList leaves the area and level lists
						// without their no-limit item.
						try {
							labelMenuList.add(0, noLimitMenuItem);
							typeMenuList.add(0, noLimitTypeItem);
							cityAreaList.add(0, noLimitAreaItem);
							levelList.add(0, noLimitLevelItem);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// When the inserts succeeded, index 0 is the no-limit item, so it becomes
						// the starting choice for each list.
						if (labelMenuList != null && labelMenuList.size() > 0) {
							labelMenuList.get(0).setSelected(true);
						}
						if (typeMenuList != null && typeMenuList.size() > 0) {
							typeMenuList.get(0).setSelected(true);
						}
						if (cityAreaList != null && cityAreaList.size() > 0) {
							cityAreaList.get(0).setSelected(true);
						}
						if (levelList != null && levelList.size() > 0) {
							levelList.get(0).setSelected(true);
						}
					}
				}
				// After 200 ms the container scrolls back to the top and the loading layout is
				// hidden. Setting isFirst to false stops list responses from scheduling the same
				// step.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						sv.scrollTo(0, 0);
						dismissLoadingLayout();
						isFirst = false;
					}
				}, 200);
			}
		});
	}
	/**
	 * Fixes the ListView's height to the total height of its rows, so every row is laid out at
	 * once instead of scrolling inside the list. For example, three rows of 100 px with 2 px
	 * dividers give 300 + 2 * 2 = 304.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {  

	    if(listView == null) return;  
	  
	    TicketAdapter listAdapter = (TicketAdapter) listView.getAdapter();  
	      
	    if (listAdapter == null) {  
	        return;  
	    }  
	  
	    int totalHeight = 0;  
	      
	    for (int i = 0; i < listAdapter.getCount(); i++) {
	        // Passing a null convertView inflates a fresh row for every item; measure(0, 0) then
	        // measures it without constraints.
	        View listItem = listAdapter.getView(i, null, listView);  
	        listItem.measure(0, 0);  
	        totalHeight += listItem.getMeasuredHeight();  
	    }  
	          
	    ViewGroup.LayoutParams params = listView.getLayoutParams();  
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
	    listView.setLayoutParams(params);
	      
	}  
	/**
	 * When there are no sale menus, the grid keeps whatever adapter it already had.
	 */
	protected void fillTopData() {
		List<SaleMenu> saleMenuList = topBean.getSaleMenuList();
		if (saleMenuList != null && saleMenuList.size() > 0) {
			TicketGridAdapter adapter = new TicketGridAdapter(this,saleMenuList);
			gv_ticket_main_gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	private void initCharacterStyle() {
		// Strikes through the spanned text. getView applies it to the daily price when a lowest
		// price is also shown.
		strikethrough = new CharacterStyle() {
			@Override
			public void updateDrawState(TextPaint tp) {
				tp.setStrikeThruText(true);
				tp.setAntiAlias(true);
			} 
		}; 
		buyStyle = new ForegroundColorSpan(0xFF00B270){
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}
		};
		// An opaque foreground colour that getView applies to the lowest price.
		priceStyle = new ForegroundColorSpan(0xFFDB000F){
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}
		};
	}	
	@Override
	protected Spannable formatSpanText(CharSequence src,CharSequence sub,CharacterStyle cstyle) {
		Spannable sp = null;
		if (TextUtils.isEmpty(src)) {
			sp = new SpannableString("");
		} else if (TextUtils.isEmpty(sub)) {
			sp = new SpannableString(src);
		} else if (src.toString().indexOf(sub.toString()) == -1) {			// 如果包含不住对应的字符串(=-1)，sb里面的内容就不执行setspan方法
			sp = new SpannableString(src);
		} else {
			sp = new SpannableString(src);
			int start = src.toString().indexOf(sub.toString());
			sp.setSpan(cstyle, start, start + sub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} 
		return sp;
	}
	@Override
	public void onClick(View v) {
		// All tabs are cleared first, so setSelectItem alone decides whether the tapped tab ends
		// up highlighted.
		ship_tab_departure_tv.setSelected(false);
		ship_tab_arrive_tv.setSelected(false);
		ship_tab_groupvisit_tv.setSelected(false);
		ship_tab_filter_tv.setSelected(false);
		switch (v.getId()) {
		case R.id.ship_tab_departure_tv:
			// Each tab passes its own list: departure goes with labels, arrive with areas,
			// groupvisit with types and filter with levels, matching tvList indexes 0 to 3.
			setSelectItem(ship_tab_departure_tv,labelMenuList);
			break;
		case R.id.ship_tab_arrive_tv:
			setSelectItem(ship_tab_arrive_tv,cityAreaList);
			break;
		case R.id.ship_tab_groupvisit_tv:
			setSelectItem(ship_tab_groupvisit_tv,typeMenuList);
			break;
		case R.id.ship_tab_filter_tv:
			setSelectItem(ship_tab_filter_tv,levelList);
			break;
		case R.id.rl_default:
			// The sort codes sent as order are empty, "1" and "2".
			setOrderItem(rl_default,"");
			break;
		case R.id.rl_price_up2down:
			setOrderItem(rl_price_up2down,"1");
			break;
		case R.id.rl_price_down2up:
			setOrderItem(rl_price_down2up,"2");
			break;
		default:
			break;
		}
	}
	/**
	 * Hides any open option grid, marks only the tapped sort layout as selected, and reloads page
	 * 1 with the new order.
	 */
	private void setOrderItem(RelativeLayout v,String order) {
		if (mgv_select_item != null) {
			mgv_select_item.setVisibility(View.GONE);
		}
		pageNum=1;
		for (View rl : rlList) {
			rl.setSelected(false);
		}
		v.setSelected(true);
		currentOrder = order;
		updateTicketList(false);
	}
	/**
	 * 改变点击后选中的项目
	 * @param tv
	 * @param list
	 */
	private void setSelectItem(TextView tv,List list) {
		// Finds tv's index in tvList. Tapping the tab that is already open closes the grid and
		// sets current back to -1. Otherwise the grid is rebuilt for that list and current becomes
		// the index.
		for (int i = 0; i < tvList.size(); i++) {
			if (tvList.get(i).getId() == tv.getId()) {
				if (i == current) {					// 两次选择同一个item，则set为false，这样可以让view回到默认的状态
					tv.setSelected(false);
					current = -1;
					mgv_select_item.setVisibility(View.GONE);
				} else {
					tv.setSelected(true);
					current = i;
					// A new adapter is built every time a tab opens, so the grid shows the list
					// that belongs to the current tab.
					TicketTypeAdapter gridAdapter = new TicketTypeAdapter(this,list);
					mgv_select_item.setAdapter(gridAdapter);
					mgv_select_item.setOnItemClickListener(this);
					mgv_select_item.setVisibility(View.VISIBLE);
					gridAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		pageNum = 1;				//点击切换后就重新请求第一页数据
		// current decides which list the tapped position belongs to. For example, with the area
		// tab open (current 1), tapping position 2 selects only cityAreaList item 2 and reloads.
		// If no tab is open (current -1), only pageNum changes.
		switch (current) {
		case 0:
			TicketTypeAdapter gridAdapter1 = (TicketTypeAdapter) parent.getAdapter();
			for (LabelMenu la : labelMenuList) {
				la.setSelected(false);
			}
			labelMenuList.get(position).setSelected(true);
			gridAdapter1.notifyDataSetChanged();
			mgv_select_item.setVisibility(View.GONE);
			updateTicketList(false);
			break;
		case 1:
			TicketTypeAdapter gridAdapter2 = (TicketTypeAdapter) parent.getAdapter();
			for (CityArea la : cityAreaList) {
				la.setSelected(false);
			}
			cityAreaList.get(position).setSelected(true);
			gridAdapter2.notifyDataSetChanged();
			mgv_select_item.setVisibility(View.GONE);
			updateTicketList(false);
			break;
		case 2:
			TicketTypeAdapter gridAdapter3 = (TicketTypeAdapter) parent.getAdapter();
			for (TypeMenu la : typeMenuList) {
				la.setSelected(false);
			}
			typeMenuList.get(position).setSelected(true);
			gridAdapter3.notifyDataSetChanged();
			mgv_select_item.setVisibility(View.GONE);
			updateTicketList(false);
			break;
		case 3:
			TicketTypeAdapter gridAdapter4 = (TicketTypeAdapter) parent.getAdapter();
			for (Level le : levelList) {
				le.setSelected(false);
			}
			levelList.get(position).setSelected(true);
			gridAdapter4.notifyDataSetChanged();
			mgv_select_item.setVisibility(View.GONE);
			updateTicketList(false);
			break;
		default:
			break;
		}
	}
	/**
	 * Stays true until one of the delayed scroll-to-top steps has run. While it is true, each list
	 * response schedules that step.
	 */
	private boolean isFirst = true;
	/**
	 * Builds the list query from the selected item of each filter list plus the sort, page and
	 * keyword. It then either replaces ticketList (isPullUp false) or appends to it.
	 */
	private void updateTicketList(final boolean isPullUp) {
		// Tab highlights are cleared on every reload, even though current is not reset here.
		for (TextView tv : tvList) {
			tv.setSelected(false);
		}
		String lableStr = "";
		if (labelMenuList != null) {
			// These loops do not stop at the first match, so if two items were selected, the later
			// one would be sent.
			for (LabelMenu lable : labelMenuList) {
				if (lable.isSelected()) {
					lableStr = lable.getAliasId();
					// The label filter uses the alias, and an alias equal to "不限" is sent as an
					// empty value.
					if ("不限".equals(lableStr)) {
						lableStr = "";
					}
				}
			}
		}
		String cityArea = "";
		if (cityAreaList != null) {
			for (CityArea city : cityAreaList) {
				if (city.isSelected()) {
					cityArea = city.getAreaid();
				}
			}
		}
		String typeStr = "";
		if (typeMenuList != null) {
			for (TypeMenu type : typeMenuList) {
				if (type.isSelected()) {
					typeStr = type.getTypeCode();
				}
			}
		}
		String levelStr = "";
		if (levelList != null) {
			for (Level level : levelList) {
				if (level.isSelected()) {
					levelStr = level.getLevelid();
				}
			}
		}
		// The page is raised before the request is sent, so the URL asks for the next page.
		if (isPullUp) {
			pageNum++;
		}
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("cityid", "%1$s");
		params.addBodyParameter("labelname","%2$s");
		// The positions match the format arguments below: %4 is levelStr for scenicLevel and %5 is
		// typeStr for typecode, which is the reverse of the order the variables were built in
		// above.
		params.addBodyParameter("areaid", "%3$s");
		params.addBodyParameter("scenicLevel", "%4$s");
		params.addBodyParameter("typecode", "%5$s");
		params.addBodyParameter("order", "%6$s");
		params.addBodyParameter("pageno", "%7$d");
		params.addBodyParameter("istest", "1");
		params.addBodyParameter("keyword", "%8$s");
		String url = "http://open.api.example/api/yzy/scenic/list";
		url += "?" + MapUtil.post2Get(params);
		// pageno is %7$d, so pageNum must stay an int. The filter values are inserted after
		// post2Get has run, so they reach the URL as they stand, except the keyword, which is encoded.
		url = String.format(url, city.cityCode
				,lableStr,cityArea,levelStr,typeStr,currentOrder,pageNum,Uri.encode(keyword));
		HttpUtils_2 http1 = new HttpUtils_2(30 * 1000);
		http1.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error,
							String msg) {
						Log.e("error", msg);
						dismissLoadingLayout();
						// A failed pull-up puts pageNum back, so the same page is requested again
						// next time.
						if (isPullUp) {
							pageNum--;
						}
						// Ends the pull-up gesture on failure as well as on success.
						scrollView.onRefreshComplete();
					}
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						dismissLoadingLayout();
						if (response.result != null) {
							if (isPullUp) {
								LogUtils.e("下拉更新数据 " + pageNum);
								List<Ticketbean> tickets = MJsonUtils.getTicketListFromJson(response.result);
								if (tickets != null && tickets.size() > 0) {
									LogUtils.e("tickets "+tickets.toString());
									if(ticketList == null) {
										ticketList = new ArrayList<Ticketbean>();
									}
									ticketList.addAll(tickets);
									// ticketList is the adapter's own list, so adding to it and
									// then notifying is enough. The height is recomputed for the
									// new row count.
									setListViewHeightBasedOnChildren(listView);
									ticketAdapter.notifyDataSetChanged();
									LogUtils.e("pageNum " + pageNum);
								} else {
									// An empty page shows this toast, and pageNum keeps its raised
									// value.
									toast("没有更多数据");
								}
							} else {							//全新数据
								List<Ticketbean> tickets = MJsonUtils.getTicketListFromJson(response.result);
								// The list is cleared even when the response holds no tickets, so
								// an empty result empties the list on screen.
								ticketList.clear();
								if (tickets != null && tickets.size() > 0) {
									ticketList.addAll(tickets);
								}
								ticketAdapter.notifyDataSetChanged();
								setListViewHeightBasedOnChildren(listView);
							}
							scrollView.onRefreshComplete();
						}
						if (isFirst) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									sv.scrollTo(0, 0);
									dismissLoadingLayout();
									isFirst = false;
								}
							}, 200);
						}
					}
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CHOOSE_CITY:
				// The new city comes from the chooser's "city" extra. Only the area and type
				// filters go back to their first item here; the label and level choices carry over
				// into the request below.
				city = (City) data.getSerializableExtra("city");
				pageNum = 1;
				if (cityAreaList != null && cityAreaList.size() > 0) {
					for (CityArea a : cityAreaList) {
						a.setSelected(false);
					}
					cityAreaList.get(0).setSelected(true);
				}
				if (typeMenuList != null && typeMenuList.size() > 0) {
					for (TypeMenu t : typeMenuList) {
						t.setSelected(false);
					}
					typeMenuList.get(0).setSelected(true);
				}
				((TextView)findViewById(R.id.tv_city_btn)).setText(city.cityName);
				// getTopData later replaces all four lists when it answers, whereas
				// updateTicketList runs straight away with the lists as they are now.
				getTopData();
				updateTicketList(false);
				break;
			}
		}
	}
	
	/**
	 * An ArrayAdapter over ticketList. The resource ids of 0 go unused because getView inflates
	 * its own row layout.
	 */
	class TicketAdapter extends ArrayAdapter<Ticketbean> {

		public TicketAdapter() {
			super(getApplicationContext(), 0, 0, ticketList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TicketProductViewHolder holder = null;
			// A new row gets its child views looked up once and stored in its tag; a recycled row
			// reuses them.
			if (convertView == null) {
				holder = new TicketProductViewHolder();
				convertView = View.inflate(getContext(),
						R.layout.common_reserve_proguct_item, null);
				holder.rl_image_iv = (RelativeLayout)convertView.findViewById(R.id.rl_image_iv);
				holder.iv_image = (ImageView) convertView
						.findViewById(R.id.iv_image);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_product_name);
				holder.tv_market_price = (TextView) convertView
						.findViewById(R.id.tv_market_price);
				holder.tv_discount_price = (TextView) convertView
						.findViewById(R.id.tv_discount_price);
				holder.tv_ticket_item_hot = (TextView) convertView
						.findViewById(R.id.tv_order);
				holder.tv_distance = (TextView) convertView
						.findViewById(R.id.tv_distance);
				holder.tv_image_tag = (TextView)convertView.findViewById(R.id.tv_image_tag);
				convertView.setTag(holder);
			} else {
				holder = (TicketProductViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(ticketList.get(position).getName());
			holder.tv_name.setTextColor(getResources().getColor(R.color.black));
			// A lowest price of "0" shows only the daily price, with no strike. Otherwise the
			// daily price is struck out and the lowest price shown beside it, for example "￥ 120"
			// struck through next to "￥98".
			if ("0".equals(ticketList.get(position).getLowestprice())) {
				holder.tv_discount_price.setText("");
				// The strike flag is cleared explicitly because a recycled row keeps the paint
				// flags it was given for an earlier item.
				holder.tv_market_price.getPaint().setFlags(holder.tv_market_price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_market_price.setText("￥ " + ticketList.get(position).getDailyprice());
			} else {
				holder.tv_market_price.getPaint()
				.setFlags(holder.tv_market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_market_price
						.setText(formatSpanText("￥ "
								+ ticketList.get(position).getDailyprice(),
								"￥ " + ticketList.get(position).getDailyprice(),
								strikethrough));
				
				holder.tv_discount_price.setText(formatSpanText("￥"
						+ ticketList.get(position).getLowestprice(), "￥"
						+ ticketList.get(position).getLowestprice(), priceStyle));
			}
			// A daily price of "0" overrides both branches above: it shows "免费" with no strike and
			// no lowest price.
			if ("0".equals(ticketList.get(position).getDailyprice())) {
				holder.tv_market_price.getPaint().setFlags(holder.tv_market_price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_market_price.setText("免费");
				holder.tv_discount_price.setText("");
			}
			holder.tv_ticket_item_hot
			.setText(String.format(getString(R.string.ticket_item_hot), ticketList.get(position).getHot()));
	holder.tv_ticket_item_hot.setTextColor(getResources()
			.getColor(R.color.black));
	holder.tv_distance.setText(String.format(getString(R.string.ticket_item_distance),
			ticketList.get(position).getDistance()));
			// The tag view is hidden, although its text is still set below.
			holder.tv_image_tag.setVisibility(View.GONE);
			bitmapUtils.display(
					holder.iv_image,
					ticketList.get(position).getImageurl(),
					new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							container.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadFailed(ImageView container,
								String uri, Drawable drawable) {
							// If the image fails to load, a local placeholder is shown instead, so
							// a recycled row does not keep the previous item's picture.
							container.setImageResource(R.drawable.img_bg);
						}
					});
			holder.tv_image_tag.setText(ticketList.get(position).getCashsub());
			return convertView;
		}

	}

	/**
	 * Holds a row's child views in the row's tag so recycled rows skip the lookups. getView fills
	 * these fields with findViewById.
	 */
	private static class TicketProductViewHolder {
		@ViewInject(R.id.iv_ticket_list_item_image_iv)
		private ImageView iv_image;
		@ViewInject(R.id.tv_ticket_item_name)
		private TextView tv_name;
		@ViewInject(R.id.tv_ticket_item_dailyprice)
		private TextView tv_market_price;
		@ViewInject(R.id.tv_ticket_item_lowestprice)
		private TextView tv_discount_price;
		@ViewInject(R.id.tv_ticket_item_hot)
		private TextView tv_ticket_item_hot;
		@ViewInject(R.id.tv_ticket_item_distance)
		private TextView tv_distance;
		@ViewInject(R.id.tv_ticket_list_item_image_tag)
		private TextView tv_image_tag;
		@ViewInject(R.id.rl_image_iv)
		private RelativeLayout rl_image_iv;
	}
}
