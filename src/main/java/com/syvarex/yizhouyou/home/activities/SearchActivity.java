/*
 * Searches travel products by keyword and category. It switches between four overlapping panels so
 * that exactly one shows: results, a hot-city grid, a category picker or a no-results panel.
 * Typing or picking a category clears the result list and calls initDatas, which posts a signed
 * request and appends the returned page to TypeSearchAdapter. Pulling up the list fetches further
 * pages while currentPage is below totalPage. onCreate also fetches hot cities once into
 * MyCityGridView. A tapped result opens a detail screen chosen by its product type, and a tapped
 * city first resolves its code through CityUtil.
 */
package com.syvarex.yizhouyou.home.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.CityUtil;
import com.syvarex.yizhouyou.common.util.PCDateUtils;
import com.syvarex.yizhouyou.home.bean.HotCityBean;
import com.syvarex.yizhouyou.home.bean.SearchResultBean;
import com.syvarex.yizhouyou.vacation.view.HolidayProductDetailActivity;
import com.syvarex.yizhouyou.vacation.view.VacationWishesListActivity;
import com.syvarex.yizhouyou.you.view.YouHomeActivity;
import com.syvarex.yizhouyou.you.view.YouLiJiangHotelDetailActivity;
import com.syvarex.yizhouyou.you.view.YouTicketDetialActivity;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity {
    /**
     * Hot-city panel, one of four overlapping panels along with typelist, nodatas and
     * special_hotsale_list; every handler below sets all four so that only one is visible.
     */
    @ViewInject(R.id.hotcisty)
    private LinearLayout hotcisty;
    @ViewInject(R.id.iv_clear)
    private ImageView clearImg;
    @ViewInject(R.id.city_grid)
    private GridView city_grid;
    @ViewInject(R.id.special_hotsale_list)
    private PullToRefreshListView special_hotsale_list;
    /**
     * Result adapter. It is assigned later in onCreate than the type-list listener that uses it,
     * which works because that listener only runs on a later tap.
     */
    private TypeSearchAdapter ada;
    @ViewInject(R.id.type)
    private TextView typeText;
    @ViewInject(R.id.typelist)
    private ListView typelist;
    private TypeListAdapter adp;
    /**
     * Category code sent as the "type" body parameter. It is "0" until a category row is picked,
     * and keeps its previous value when a picked label matches none of the switch cases.
     */
    private String defaultType = "0";
    private short REQUEST_LOGIN = 9999;
    @ViewInject(R.id.nodatas)
    private LinearLayout nodatas;
    @ViewInject(R.id.edit_search)
    private AutoCompleteTextView searchEdit;
    private PopupWindow pop = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any field use below, since it fills the @ViewInject fields.
        ViewUtils.inject(this);
        initGoBack();
        setTitle("搜索");
        // 初始化菜单
        String[] items = getResources().getStringArray(R.array.type_list);
        adp = new TypeListAdapter();
        adp.setdatas(items);
        typelist.setAdapter(adp);
        typelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label is read from the row's tag, which TypeListAdapter.getView sets to the
                // item string.
                String type_name = (String) view.getTag();
                switch (type_name) {
                    case "全部类型":
                        defaultType = "0";
                        break;
                    case "出境游":
                        defaultType = "1";
                        break;
                    case "国内游":
                        defaultType = "2";
                        break;
                    case "周边游":
                        defaultType = "3";
                        break;
                    case "酒店":
                        defaultType = "4";
                        break;
                    case "景点门票":
                        defaultType = "5";
                        break;
                }
                typeText.setText(type_name);
                // 未输入关键字时显示热门城市
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    nodatas.setVisibility(View.INVISIBLE);
                    typelist.setVisibility(View.INVISIBLE);
                    hotcisty.setVisibility(View.VISIBLE);
                    special_hotsale_list.setVisibility(View.INVISIBLE);
                } else {
                    // 展示搜索结果列表
                    hotcisty.setVisibility(View.INVISIBLE);
                    typelist.setVisibility(View.INVISIBLE);
                    nodatas.setVisibility(View.INVISIBLE);
                    special_hotsale_list.setVisibility(View.VISIBLE);
                    // Clearing the adapter and both page counters first matters because setdatas
                    // appends; without it the new category's first page would land under the old
                    // results.
                    ada.removeAlldatas();
                    ada.notifyDataSetChanged();
                    currentPage = 0;
                    totalPage = 0;
                    initDatas(searchEdit.getText().toString());
                }
            }
        });
        ListView listview = special_hotsale_list.getRefreshableView();
        ada = new TypeSearchAdapter(SearchActivity.this);
        listview.setAdapter(ada);
        // Only pull-up is enabled, so the list pages forward and never reloads from the top.
        special_hotsale_list.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        special_hotsale_list.getRefreshableView().setCacheColorHint(0);
        initPullToRefreshListViewHeader(special_hotsale_list);
        special_hotsale_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 禁止下拉
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // There is nothing to page when the list is empty or the last fetched page reached
                // totalPage. With totalPage 3, the first load leaves currentPage at 1, two
                // pull-ups load pages 2 and 3, and a third pull-up only ends the refresh
                // animation.
                if (ada.getdatas().size() == 0 || currentPage >= totalPage) {
                    ScrollHead();
                } else {
                    initDatas(searchEdit.getText().toString());
                }
            }
        });
        searchEdit.requestFocus();
        // 监听输入
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, including the setText("") from clearText. Each non-empty
                // change restarts the search from page one, and initDatas cancels the previous
                // request if it is still loading.
                hotcisty.setVisibility(View.INVISIBLE);
                typelist.setVisibility(View.INVISIBLE);
                nodatas.setVisibility(View.INVISIBLE);
                special_hotsale_list.setVisibility(View.VISIBLE);
                // An emptied box returns to the hot-city panel without sending a request.
                if (TextUtils.isEmpty(s.toString())) {
                    special_hotsale_list.setVisibility(View.INVISIBLE);
                    typelist.setVisibility(View.INVISIBLE);
                    nodatas.setVisibility(View.INVISIBLE);
                    hotcisty.setVisibility(View.VISIBLE);
                } else {
                    ada.removeAlldatas();
                    ada.notifyDataSetChanged();
                    String keyword = s.toString();
                    currentPage = 0;
                    totalPage = 0;
                    initDatas(keyword);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // adap is assigned on the next line; the success callback that fills it runs only once the
        // response comes back.
        initHotCityDatas();
        adap = new MyCityGridView();
        city_grid.setAdapter(adap);
    }

    /**
     * Button in the no-results panel: opens the wish list screen and closes this one.
     */
    @OnClick(R.id.ibtn_nodata_btn)
    public void Nodatas(View v) {
        startActivity(new Intent(SearchActivity.this, VacationWishesListActivity.class));
        finish();
    }

    /**
     * Pages loaded so far for the current keyword and category, and the page count the server
     * reported; both are reset to 0 before each new search.
     */
    private int currentPage = 0;
    private int totalPage = 0;
    private boolean ispullingup = false;

    /**
     * Fetches the next page for keyword by asking for currentPage + 1. It appends the returned
     * products to ada and, when the reply has pageInfo, stores totalPage and advances currentPage.
     * A search request that is still loading is cancelled first, so a new keystroke replaces the
     * older query.
     */
    private void initDatas(String keyword) {
        MobclickAgent.onEvent(SearchActivity.this, "home-search-keywords");
        if (httphandler != null && httphandler.getState() == HttpHandler.State.LOADING) {
            httphandler.cancel();
        }
        PCRequestParams params = new PCRequestParams(SearchActivity.this);
        params.addBodyParameter("searchName", keyword);
        params.addBodyParameter("type", defaultType);
        params.addBodyParameter("pageInfo.toPage", String.valueOf(currentPage + 1));
        // The sign is computed from the parameters added so far and is added last; a parameter
        // added after this line would not be part of what the signing call received.
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        String url = "http://open.trip.example/api/base/index/queryIndex";
        HttpUtils_2 xt = new HttpUtils_2();
        // Uses its own HttpUtils_2 instance, unlike initHotCityDatas, which uses the inherited
        // http.
        httphandler = xt.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Both outcomes end the pull-up animation, so a failed page load does not leave
                // the list stuck refreshing.
                ScrollHead();
                LogUtils.d(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ScrollHead();
                String result = responseInfo.result;
                boolean empty = TextUtils.isEmpty(result);
                try {
                    if (!empty) {
                        JSONObject json = new JSONObject(result);
                        // getJSONObject throws when "result" is missing or is not an object, and
                        // the catch below swallows that. The reply is accepted only when the
                        // result object's text contains "1000".
                        JSONObject result_obj = json.getJSONObject("result");
                        if (result_obj != null && result_obj.toString().contains("1000")) {
                            String data = json.optString("data", "");
                            if (!TextUtils.isEmpty(data)) {
                                Gson gson = new Gson();
                                SearchResultBean bean = gson.fromJson(data, SearchResultBean.class);
                                // A non-empty page is appended. An empty page shows the no-results
                                // panel only when it is the first page (currentPage still 0), so
                                // running off the end on later pages keeps the earlier results on
                                // screen.
                                if (bean.products.size() != 0) {
                                    special_hotsale_list.setVisibility(View.VISIBLE);
                                    ada.setdatas(bean.products);
                                    ada.notifyDataSetChanged();
                                } else {
                                    if (currentPage == 0) {
                                        nodatas.setVisibility(View.VISIBLE);
                                        special_hotsale_list.setVisibility(View.INVISIBLE);
                                        hotcisty.setVisibility(View.INVISIBLE);
                                        typelist.setVisibility(View.INVISIBLE);
                                    }
                                }
                                // 设置总页数
                                if (bean.pageInfo != null) {
                                    totalPage = bean.pageInfo.totalPage;
                                    currentPage++;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handle of the running search request, cancelled on a new search and in onDestroy;
     * httphandler1 plays the same role for the hot-city request.
     */
    private HttpHandler<String> httphandler;
    private HttpHandler<String> httphandler1;

    @OnClick(R.id.back)
    public void back(View v) {
        finish();
    }

    /**
     * Returns today's date as yyyy-MM-dd and the string queryDateAfter gives for it with an offset
     * of 1. The hotel detail screen receives them as its godate and outdate extras.
     */
    private String[] getDatas() {
        String[] times = new String[2];
        // The formatter is created per call and uses the device's default time zone, so "today" is
        // the local date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String godate = formatter.format(curDate);

        String outdate = PCDateUtils.queryDateAfter(godate, "yyyy-MM-dd", 1, true);
        times[0] = godate;
        times[1] = outdate;
        return times;
    }

    /**
     * Loads the hot-city list once from onCreate, sending only the sign. Success needs a "result"
     * string containing "1000" and a non-empty "data" value, which Gson turns into HotCityBean
     * items appended to the grid. A reply lacking these keys throws JSONException, which is
     * swallowed and leaves the grid empty.
     */
    private void initHotCityDatas() {
        if (httphandler1 != null && httphandler1.getState() == HttpHandler.State.LOADING) {
            httphandler1.cancel();
        }
        PCRequestParams params = new PCRequestParams(SearchActivity.this);
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        String url = "http://open.trip.example/api/b2b/city/dest";
        httphandler1 = http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.d(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d(responseInfo.result);
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String result = json.getString("result");
                    if (!TextUtils.isEmpty(result) && result.contains("1000")) {
                        // 可以解析
                        String data = json.getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the list's element type, so Gson builds
                            // HotCityBean objects rather than generic maps.
                            List<HotCityBean> bean = gson.fromJson(data, new TypeToken<List<HotCityBean>>() {
                            }.getType());
                            LogUtils.d(bean.toString());
                            adap.setdatas(bean);
                            adap.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the category overlay on top of the other three panels; choosing a row in it hides the
     * overlay again.
     */
    @OnClick(R.id.rl_type)
    private void TypeClick(View v) {
        typelist.setVisibility(View.VISIBLE);
        nodatas.setVisibility(View.INVISIBLE);
        special_hotsale_list.setVisibility(View.INVISIBLE);
        hotcisty.setVisibility(View.INVISIBLE);
        adp.notifyDataSetChanged();
    }

    /**
     * Adapter for the category list. setdatas must be called before the adapter is attached,
     * because getCount reads items.length.
     */
    private class TypeListAdapter extends BaseAdapter {
        private String[] items;

        public void setdatas(String[] items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.type_search, null);
            }
            TextView productname = (TextView) convertView.findViewById(R.id.product_name);
            productname.setText(items[position]);
            // The tag carries the label to the type list's click handler.
            convertView.setTag(items[position]);
            return convertView;
        }
    }

    /**
     * Ends the pull-up refresh animation after a 50 ms delay rather than at once, posting to a
     * Handler on the calling thread's looper.
     */
    private void ScrollHead() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                special_hotsale_list.onRefreshComplete();
            }
        }, 50);
    }

    /**
     * Adapter for the search results. It accumulates pages because setdatas appends, and only
     * removeAlldatas empties it.
     */
    private class TypeSearchAdapter extends BaseAdapter {
        private Context context;
        private List<SearchResultBean.ProductInfo> bean = new ArrayList<SearchResultBean.ProductInfo>();

        public TypeSearchAdapter(Context context) {
            this.context = context;
        }

        public void setdatas(List<SearchResultBean.ProductInfo> tmp) {
            bean.addAll(tmp);
        }

        public void removeAlldatas() {
            bean.clear();
        }

        public List<SearchResultBean.ProductInfo> getdatas() {
            return bean;
        }

        @Override
        public int getCount() {
            return bean.size();
        }

        @Override
        public Object getItem(int position) {
            return bean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.type_search, null);
            }
            TextView productname = (TextView) convertView.findViewById(R.id.product_name);
            productname.setText(bean.get(position).productName);
            // The tag gives the click listener the row's own product. The listener is set again on
            // every bind, so a recycled row opens the product it now shows.
            convertView.setTag(bean.get(position));
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SearchResultBean.ProductInfo info = (SearchResultBean.ProductInfo) v.getTag();
                    String type = info.productType;
                    // Types 1 to 3 share the holiday detail screen; any other type does nothing on
                    // tap.
                    switch (type) {
                /* 1：出境；2：国内游；3：周边游；4：酒店；5：景点门票 */
                        case "1":
                        case "2":
                        case "3":
                            Intent intent3 = new Intent(SearchActivity.this, HolidayProductDetailActivity.class);
                            intent3.putExtra("product_id", info.productId);
                            startActivity(intent3);
                            break;
                        case "4":
                            Intent intent2 = new Intent(SearchActivity.this, YouLiJiangHotelDetailActivity.class);
                            intent2.putExtra("hotelId", info.productId);
                            // The hotel screen also needs a date pair, taken from getDatas at the
                            // time of the tap.
                            String[] times = getDatas();
                            intent2.putExtra("godate", times[0]);
                            intent2.putExtra("outdate", times[1]);
                            intent2.putExtra("name", info.productName);
                            startActivity(intent2);
                            break;
                        case "5":
                            Intent intent1 = new Intent(SearchActivity.this, YouTicketDetialActivity.class);
                            intent1.putExtra("ticketid", info.productId);
                            startActivity(intent1);
                            break;
                        default:
                            break;
                    }
                }
            });
            return convertView;
        }
    }

    private MyCityGridView adap;

    /**
     * Adapter for the three-column hot-city grid. It pads the count up to a multiple of three with
     * blank cells so that the last row is full, and shows the left_line and right_line views only
     * in the middle column.
     */
    private class MyCityGridView extends BaseAdapter {
        private List<HotCityBean> bean = new ArrayList<HotCityBean>();

        public void setdatas(List<HotCityBean> bean) {
            this.bean.addAll(bean);
        }

        /**
         * Rounds bean.size() up to the next multiple of three. For example, 7 cities give 3 - 7 %
         * 3 = 2 blanks and a count of 9, 6 cities give 6, and 0 cities give 0.
         */
        @Override
        public int getCount() {
            int i = 0;
            if (bean.size() == 0) {
                i = 0;
            } else {
                if (bean.size() % 3 == 0) {
                    i = bean.size();
                } else {
                    int tmp = 3 - bean.size() % 3;
                    i = bean.size() + tmp;
                }
            }
            return i;
        }

        @Override
        public Object getItem(int position) {
            return bean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.type_searchs, null);
            }
            TextView productname = (TextView) convertView.findViewById(R.id.product_name);
            View left = convertView.findViewById(R.id.left_line);
            View right = convertView.findViewById(R.id.right_line);
            // Positions past the data are padding. Padding never falls in column 0, because it
            // starts right after the last city and stops at a multiple of three, so only
            // remainders 1 and 2 need handling. For example, 7 cities pad positions 7 and 8, whose
            // remainders are 1 and 2.
            if (position > bean.size() - 1) {
                // 为空
                if (position % 3 == 1) {
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    productname.setText("");
                } else if (position % 3 == 2) {
                    left.setVisibility(View.INVISIBLE);
                    right.setVisibility(View.INVISIBLE);
                    productname.setText("");
                }
            } else {
                productname.setText(bean.get(position).cityName);
                convertView.setTag(bean.get(position));
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {

                        // The listener is registered on the CityUtil singleton before the query
                        // starts, so the code the query delivers reaches this tap's callback. That
                        // callback then opens the city home screen with the city name and code.
                        final HotCityBean tmp = (HotCityBean) v.getTag();
                        CityUtil.getInstance().setOnGetCityCode(new CityUtil.OnGetCityCode() {
                            @Override
                            public void onCode(String code) {
                                Intent intent = new Intent(SearchActivity.this, YouHomeActivity.class);
                                intent.putExtra("city", tmp.cityName);
                                intent.putExtra("code", code);
                                startActivity(intent);
                            }
                        });
                        CityUtil.getInstance().queryCodeByCityName(SearchActivity.this, tmp.cityName);
                    }
                });
                // The middle column (remainder 1) shows both lines and the outer columns hide
                // them. Each branch sets both views because a recycled cell keeps its previous
                // visibility.
                if (position % 3 == 0) {
                    left.setVisibility(View.INVISIBLE);
                    right.setVisibility(View.INVISIBLE);
                } else if ((position - 1) % 3 == 0) {
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                } else if ((position - 2) % 3 == 0) {
                    left.setVisibility(View.INVISIBLE);
                    right.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * Cancels both requests before the base teardown, so neither keeps running for a destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        if (httphandler != null) {
            httphandler.cancel();
        }
        if (httphandler1 != null) {
            httphandler1.cancel();
        }
        super.onDestroy();
    }

    /**
     * Emptying the box goes through the TextWatcher, which shows the hot-city panel again without
     * sending a request.
     */
    @OnClick(R.id.iv_clear)
    private void clearText(View v) {
        searchEdit.setText("");
    }
}
