/*
 * Shows a paged, pull-to-refresh list of scenic spots for one city and lets the user narrow it by
 * type, distance and price order through three pop-up menus. Coordinates and city come from the
 * fragment arguments or from AppData, then every list request is built from the shared fields
 * cityId, typeid, distance, order, lat and lng. First-page results and the type list both arrive
 * at responseHeader, which tells them apart by URL and replaces the whole list; later pages arrive
 * at responseMore, which appends. The pageno field holds the next page to fetch, so it is reset
 * whenever a filter changes or the list is refreshed.
 */
package com.syvarex.yizhouyou.quick;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.LocationHelper;
import com.syvarex.yizhouyou.entity.Scenic;
import com.syvarex.yizhouyou.entity.Type;
import com.syvarex.yizhouyou.hotel.BombBox;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.scenic.ScenicInfoActivity;
import com.syvarex.yizhouyou.scenic.adapter.ScenicAdapter;
import com.syvarex.yizhouyou.tickets.TicketsSearchActivity;
import com.syvarex.yizhouyou.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuickScenicFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, BombBox.OnBottomItemClickListener {
	private static final String TAG = QuickScenicFragment.class.getSimpleName();
    private PullToRefreshListView mPullRefreshListView;
    private ListView list;
    private List<Type> scenicTypes;
    private ScenicAdapter adapter = null;
    private List<Scenic> scenics = new ArrayList<Scenic>();
    private BombBox bombBoxLeft = null, bombBoxCenter = null, bombBoxRight = null;
    /**
     * Last chosen row of each pop-up, passed to BombBox when it is built; 0 is the "all" or
     * default row.
     */
    private int posLeft = 0, posCenter = 0, posRight = 0;
    /**
     * An empty string means no type filter; distance 0 and order 0 likewise mean no filter and are
     * sent as empty parameters.
     */
    private String typeid = "";
    private int distance = 0;
    private int order = 0;
    /**
     * Next page the load-more request asks for; responseHeader sets it to 2 after page one lands
     * and responseMore raises it by one per page received.
     */
    private int pageno = 1;
    private String cityId;
    private double lat = 0.0;
    private double lng = 0.0;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.scenic, container, false);
       
        // Argument values win, falling back to AppData's coordinates, and a null or empty city id
        // falls back to AppData's city as well.
        Bundle data = getArguments();
        if (data != null) {
            lat = data.getDouble("from_lat", AppData.lat);
            lng = data.getDouble("from_lng", AppData.lng);
            cityId = data.getString("city_id");
            if (cityId == null || "".equals(cityId)) {
            	cityId = AppData.getCityId();
            }
        } else {
            lat = AppData.lat;
            lng = AppData.lng;
        	cityId = AppData.getCityId();
        }

        // The filter bar and search box are wired before the list so their click handlers exist
        // when the view is shown.
        init(v);
        // A failure to start location lookup is only printed, so the screen still loads with
        // whatever coordinates were set above.
        try{
        LocationHelper.getLocation(getActivity());
        }catch (Exception e) {
        	e.printStackTrace();
		}
        
        mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
        // BOTH enables pull-down to reload page one and pull-up to load the next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A zero delay posts the reload to run after the current touch handling finishes
                // rather than inside the refresh callback.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageno = 1;
                        // Reloads page one with the current filters, skipping cache and the
                        // progress dialog since the pull header already shows progress.
                        httpGetScenicListCondition(responseHeader, cityId, typeid, distance, order, 1, false, false);
                    }
                }, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	// Asks for the page held in pageno; responseMore advances pageno only
                    	// after that page arrives.
                    	httpGetScenicListCondition(responseMore, cityId, typeid, distance, order, pageno, false, false);
                    }
                }, 0);
            }
        });
        list = mPullRefreshListView.getRefreshableView();
        // Only the first view creation installs an adapter here; responseHeader installs a fresh
        // one whenever page one arrives.
        if (adapter == null) {
            adapter = new ScenicAdapter(getActivity(), scenics);
            list.setAdapter(adapter);
            list.setOnItemClickListener(this);
        }
  
        
		// Initial load uses cache and shows a dialog, then the type list is requested for the type
		// pop-up.
		httpGetScenicList(responseHeader, true, true);
		getScenicTypes();
        return v;
    }

    private IResponse responseMore = new IResponse() {
        @Override
        public void handleMessage(ResponseInfo responseInfo) {
            // Only list responses are handled; anything else leaves the refresh indicator
            // untouched.
            if (responseInfo.getUrl().contains("http://api.example/app/scenic/list.json")) {
                List<Scenic> scenicList = responseInfo.getScenicList();
                // A null page leaves pageno unchanged, so the next pull-up retries the same page.
                if (scenicList != null) {
                    pageno++;
                    scenics.addAll(scenicList);
                    adapter.addData(scenicList);
                    adapter.notifyDataSetChanged();
                }
                mPullRefreshListView.onRefreshComplete();
            }
        }

        public void handleException() {
        }

        @Override
        public void actionCancel() {
        	
        }
    };
    private IResponse responseHeader = new IResponse() {
        @Override
        public void handleMessage(ResponseInfo responseInfo) {
            // The same callback serves both list and type requests, so the URL decides which
            // branch runs.
            if (responseInfo.getUrl().contains("http://api.example/app/scenic/list.json")) {
                List<Scenic> scenicList = responseInfo.getScenicList();
                // A null list keeps the current rows and just stops the refresh indicator.
                if (scenicList == null) {
                    mPullRefreshListView.onRefreshComplete();
                    return;
                } else {
                    Date date = new Date();
                    SimpleDateFormat temp = new SimpleDateFormat(getString(R.string.near_refresh));
                    String lastUpdata = temp.format(date);
                    // Page one is now shown, so the next pull-up must request page 2.
                    pageno = 2;
                    scenics.clear();
                    scenics.addAll(scenicList);
                    // A new adapter is built over the refilled list and the click listener is set
                    // again, which also covers a recreated view whose list had no adapter.
                    adapter = new ScenicAdapter(getActivity(), scenics);
                    list.setAdapter(adapter);
                    list.setOnItemClickListener(QuickScenicFragment.this);
                    // Only a network result updates the header's last-refresh text; a cached
                    // result just closes the indicator.
                    if (!responseInfo.isFromCache()) {
                        mPullRefreshListView.onHeaderRefreshComplete(lastUpdata);
                    } else {
                        mPullRefreshListView.onRefreshComplete();
                    }
                }
            } else if (responseInfo.getUrl().contains("http://api.example/app/scenic/types.json")) {
                List<Type> typesList = responseInfo.getTypesList();
                // A null result keeps any earlier type list, so the type pop-up may show only the
                // "all" row.
                if (typesList != null) {
                    scenicTypes = typesList;
                }
            }
        }

        public void handleException() {

        }

        @Override
        public void actionCancel() {

        }
    };
    
    /**
     * The type list is requested with cache enabled and answered by responseHeader's types branch.
     */
    private void getScenicTypes() {
		RequestInfo requestInfo_sceniclist = new RequestInfo();
		requestInfo_sceniclist.url = "http://api.example/app/scenic/types.json";
		requestInfo_sceniclist.useCache = true;
		RequestManager.newInstance().requestData(getActivity(),requestInfo_sceniclist, responseHeader);
	}
    
	/**
	 * 获得景点列表
	 */
	private void httpGetScenicList(IResponse response ,boolean useCache,boolean showDialog) {
		RequestInfo requestInfo_sceniclist = new RequestInfo();
		// Resets paging because this always requests page one; filters other than typeid are not
		// sent.
		pageno = 1;
		String params = "?cityid="+cityId+"&pageno=1&typeid="+typeid+"&lat="+lat+"&lng="+lng+"&memberInfoid="+AppData.getUserid(getActivity());
		requestInfo_sceniclist.url = "http://api.example/app/scenic/list.json" + params;
		Logger.d("test", "美食列表 : " + requestInfo_sceniclist.url);
		requestInfo_sceniclist.useCache = useCache;
		requestInfo_sceniclist.showDialog = showDialog;
		RequestManager.newInstance().requestData(getActivity(),requestInfo_sceniclist, response);
	}

	/**
	 * 获得基于条件的查询景点列表
	 */
	private void httpGetScenicListCondition(IResponse response ,String cityid,String typeid,
			int distance,int order,int pageno,boolean useCache,boolean showDialog) {
		RequestInfo requestInfo_sceniclist = new RequestInfo();
		String params = "?cityid="+cityid+"&typeid="+typeid+"&pageno="+pageno+"&distance="+(distance==0?"":distance)+
				"&order="+(order==0?"":""+order);
		params = params + "&lat=" + lat + "&lng=" + lng;
		params = params + "&memberInfoid=" + AppData.getUserid(getActivity());
		requestInfo_sceniclist.url = "http://api.example/app/scenic/list.json" + params;
		Logger.d("test", "根据条件查询景区列表 : " + requestInfo_sceniclist.url);
		requestInfo_sceniclist.useCache = useCache;
		requestInfo_sceniclist.showDialog = showDialog;
		RequestManager.newInstance().requestData(getActivity(),requestInfo_sceniclist, response);
	}

    private void init(View v) {
        initBottomButton(v);
        FrameLayout fv_search = (FrameLayout) v.findViewById(R.id.fv_scenic_search);
        fv_search.setOnClickListener(this);
    }

    private void initBottomButton(View v) {
        View rv_type_1 = v.findViewById(R.id.rv_type_1);
        TextView type1 = (TextView) v.findViewById(R.id.type1);
        // The three bar labels read type, distance and price, matching the three pop-ups opened in
        // onClick.
        type1.setText(getActivity().getString(R.string.scenic_type));
        View rv_type_2 = v.findViewById(R.id.rv_type_2);
        TextView type2 = (TextView) v.findViewById(R.id.type2);
        type2.setText(getActivity().getString(R.string.loc_removing));
        View rv_type_3 = v.findViewById(R.id.rv_type_3);
        TextView type3 = (TextView) v.findViewById(R.id.type3);
        type3.setText(getActivity().getString(R.string.price));
        rv_type_1.setOnClickListener(this);
        rv_type_2.setOnClickListener(this);
        rv_type_3.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), ScenicInfoActivity.class);
        if (scenics != null) {
            intent.putExtra("scenicId", scenics.get(position-1).id);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 triggers a cached reload of page one with a dialog.
        if (requestCode == 0) {
            httpGetScenicList(responseHeader, true, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_type_1:
                MobclickAgent.onEvent(getActivity(), "list-ticket-TypeSelection");
                // Row 0 is "all" and row i+1 holds scenicTypes.get(i), which onBottomClick
                // reverses by subtracting one.
                List<String> list = new ArrayList<String>();
                list.add(getString(R.string.all));
                if (scenicTypes != null) {
                    for (int i = 0 ; i < scenicTypes.size(); i++) {
                        list.add(scenicTypes.get(i).name);
                    }
                }
                // Any open pop-up is dismissed before the chosen one is shown.
                refreshBottom();
                initBombBox(list, v, 1, bombBoxLeft, posLeft);
                break;

            case R.id.rv_type_2:
                MobclickAgent.onEvent(getActivity(), "list-ticket-DistanceRank");
                // Rows 0 to 3 map to distances 0, 5, 15 and 35 in onBottomClick.
                list = new ArrayList<String>();
                list.add(getString(R.string.all));
                list.add("5km"+getString(R.string.nei));
                list.add("15km"+getString(R.string.nei));
                list.add("35km"+getString(R.string.nei));
                refreshBottom();
                initBombBox(list, v, 2, bombBoxCenter, posCenter);
                break;

            case R.id.rv_type_3:
                MobclickAgent.onEvent(getActivity(), "list-ticket-PriceRank");
                // Rows 0 to 2 map to order 0, 1 and 2 in onBottomClick: default, price descending,
                // price ascending.
                list = new ArrayList<String>();
                list.add(getString(R.string.default_order));
                list.add(getString(R.string.price) + getString(R.string.desc));
                list.add(getString(R.string.price) + getString(R.string.asc));
                refreshBottom();
                initBombBox(list, v, 3, bombBoxRight, posRight);
                break;

            case R.id.fv_scenic_search:
                MobclickAgent.onEvent(getActivity(), "list-ticket-search");
                Intent listIntent = new Intent(getActivity(), TicketsSearchActivity.class);
            	// Search type 1 is passed to the search screen.
            	listIntent.putExtra(TicketsSearchActivity.SEARCHTYPE, 1);
            	startActivity(listIntent);
                break;

            default:
                break;
        }
    }

    /**
     * Type selects which pop-up this is and where it appears: 1 bottom-left, 2 bottom-centre, 3
     * bottom-right, each offset by the anchor's height.
     */
    private void initBombBox(List<String> list, View v, int type, BombBox bombBox, int pos) {
        if (bombBox == null) {
            // The pop-up is built with the current options and last selected row, and reports
            // choices back through onBottomClick.
            bombBox = new BombBox(getActivity(), v, list, type, pos);
            bombBox.setTouchable(true);
            bombBox.setOutsideTouchable(true);
            bombBox.setFocusable(true);
            // A background drawable is set so that touches outside the pop-up can close it,
            // together with the touchable and focusable flags.
            ColorDrawable cd = new ColorDrawable(-16777216);
            bombBox.setBackgroundDrawable(cd);
            bombBox.setOnBottomItemClickListener(this);
        } else {
            // A pop-up that is already showing is closed instead of shown again, so a second tap
            // toggles it.
            if (bombBox.isShowing()) {
                bombBox.dismiss();
                return;
            }
        }

        switch (type) {
            case 1:
                bombBox.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, v.getHeight());
                break;

            case 2:
                bombBox.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, v.getHeight());
                break;

            case 3:
                bombBox.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, v.getHeight());
                break;

            default:
                break;
        }
    }

    @Override
    public void onBottomClick(int position, int type) {
        switch (type) {

            case 1:
                posLeft = position;
                Logger.i(TAG, "-----type---left---->" + position);
                // Row 0 clears the type filter; otherwise row 3, for example, selects
                // scenicTypes.get(2), and if no types have loaded the previous typeid stays.
                if (position == 0) {
                	typeid = "";
				}else{
					if (scenicTypes != null) {
						typeid = scenicTypes.get(position - 1).id;
					}
		         
				}
                pageno = 1;
        		httpGetScenicListCondition(responseHeader, cityId, typeid, distance, order, pageno, true, true);
        		break;

            case 2:
                posCenter = position;
                Logger.i(TAG, "-----type---center---->" + position);
                pageno = 1;
                // Distance is cleared first, so any row beyond 3 falls back to no distance filter.
                distance = 0 ;
                switch (position) {
                	case 0:
                		distance = 0;
                		break;
                	case 1:
                		distance = 5;
                		break;
                	case 2:
                		distance = 15;
                		break;
                	case 3:
                		distance = 35;
                		break;

                	default:
                		break;
                }
                
                httpGetScenicListCondition(responseHeader, cityId, typeid, distance, order, pageno, true, true);
                break;

            case 3:
                posRight = position;
                Logger.i(TAG, "-----type---right---->" + position);
                pageno = 1;
                // A row beyond 2 leaves order at its previous value.
                switch (position) {
				case 0:
					order = 0;
					break;
				case 1:
					order = 1;
					break;
				case 2:
					order = 2;
					break;

				default:
					break;
				}
                httpGetScenicListCondition(responseHeader, cityId, typeid, distance, order, pageno, true, true);
                break;

            default:
                break;
        }
    }

    /**
     * Each pop-up field is dismissed only if it exists, so null fields are skipped.
     */
    private void refreshBottom() {
        if (bombBoxLeft != null) {
            bombBoxLeft.dismiss();
        }

        if (bombBoxCenter != null) {
            bombBoxCenter.dismiss();
        }

        if (bombBoxRight != null) {
            bombBoxRight.dismiss();
        }
    }

}
