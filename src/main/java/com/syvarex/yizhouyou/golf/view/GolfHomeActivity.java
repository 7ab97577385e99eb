/*
 * Shows golf courses in two pull-to-refresh lists, one ordered by distance and one by price,
 * switched by two tab labels with a sliding indicator under them. Both lists are filled by
 * queryData. It reads selectTabIndex to choose that list's page counters, busy flags and adapter,
 * posts a signed request whose orderType is the tab index plus one, and appends each returned page
 * to the adapter. Pull-down empties the chosen list and reloads page one. Pull-up asks for the
 * next page only while the server's current page is below its total. Tapping a row opens the club
 * detail screen, and the city button opens a city picker whose result sets the button label.
 */
package com.syvarex.yizhouyou.golf.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bbdtek.android.common.view.ViewHelper;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.JSONUtil;
import com.syvarex.yizhouyou.golf.bean.GolfCourtBean;
import com.syvarex.yizhouyou.home.activities.SearchActivity;
import com.syvarex.yizhouyou.vacation.bean.City;
import com.syvarex.yizhouyou.vacation.view.CityChooseActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.golf_home_layout)
public class GolfHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to startActivityForResult for the city picker and checked in onActivityResult to
     * recognise its reply.
     */
    private static final int REQUEST_CITY_CODE = 1;
    @ViewInject(R.id.actv_search)
    AutoCompleteTextView actv_search;
    @ViewInject(R.id.prlv_golf_main_list)
    PullToRefreshListView golfListlv;
    @ViewInject(R.id.prlv_golf_main_list_price)
    PullToRefreshListView golfListlv_price;
    @ViewInject(R.id.tv_golf_distance)
    TextView golfDistanceTv;
    @ViewInject(R.id.tv_golf_price)
    TextView golfPriceTv;
    @ViewInject(R.id.golf_main_scroll_indictor)
    View viewPageIndictor;
    @ViewInject(R.id.tv_city_btn)
    private TextView tv_city_btn;

    /**
     * Inner lists taken from the two pull-to-refresh wrappers; the adapters are attached to these,
     * not to the wrappers.
     */
    private ListView listView;
    private ListView listView_price;

    private GolfAdapter adapter;
    private GolfAdapter adapter_price;
    /**
     * Shared by every getView call and reassigned each time, so it only holds the holder of the
     * row currently being bound.
     */
    ViewHolder viewHolder;
    private Context context;


    /**
     * Half the screen width, set in initTabListViewPager; the indicator is shifted by
     * selectTabIndex times this value.
     */
    private int viewPagerIndictorWidth;
    private int selectTabIndex = 0;             //当前tab(0距离优先,1价格优先)
    /**
     * pageno is the last curPage the server reported for the distance list and pagecount its
     * totalPage; the next request asks for pageno + 1.
     */
    private int pageno = 0;
    private int pagecount = 0;

    /**
     * Same paging pair for the price list, kept apart so switching tabs doesn't disturb the other
     * list's position.
     */
    private int pageno_price = 0;
    private int pagecount_price = 0;

    /**
     * Busy flags per list and gesture: Isfreshing is set by pull-down, Ispulling by pull-up. Each
     * blocks a repeat of the same gesture until the response clears it, and queryData reads
     * Isfreshing to decide whether to reset the list.
     */
    private boolean distance_Isfreshing = false;
    private boolean distance_Ispulling = false;
    private boolean price_Isfreshing = false;
    private boolean price_Ispulling = false;

    /**
     * False until a response with a data object has been applied; while false, queryData requests
     * even though pageno and pagecount are both 0.
     */
    private boolean hasInitdatas = false;
    private boolean hasInitdatas_price = false;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        ViewUtils.inject(activity);
        initGoBack();
        initLayoutView();
    }

    /**
     * 初始化layoutview
     */
    private void initLayoutView() {

        // Kept so the adapter's image loader in getView has a context.
        context = this;
        setTitle("高尔夫");
        // Places the indicator and colours the labels for tab 0 before anything loads.
        initTabListViewPager();

        golfDistanceTv.setOnClickListener(this);
        golfPriceTv.setOnClickListener(this);

        listView = golfListlv.getRefreshableView();
        listView_price = golfListlv_price.getRefreshableView();

        golfListlv.setPullToRefreshEnabled(false);
        golfListlv_price.setPullToRefreshEnabled(false);

        golfListlv.setMode(PullToRefreshBase.Mode.BOTH);
        // A cache colour hint of 0 is transparent, so the list background doesn't go solid while
        // scrolling.
        golfListlv.getRefreshableView().setCacheColorHint(0);
        initPullToRefreshListViewHeader(golfListlv);
        initPullToRefreshListViewFooter(golfListlv);

        golfListlv_price.setMode(PullToRefreshBase.Mode.BOTH);
        golfListlv_price.getRefreshableView().setCacheColorHint(0);
        initPullToRefreshListViewHeader(golfListlv_price);
        initPullToRefreshListViewFooter(golfListlv_price);

        // Loads page one of the distance list. The adapter is still null here. The call works only
        // because the reset branch in queryData is skipped (distance_Isfreshing is false) and the
        // adapter is read in the response callback.
        queryData();

        golfListlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Ignores a second pull-down while one is in flight; the flag also tells queryData
                // to clear the list first.
                if (!distance_Isfreshing) {
                    distance_Isfreshing = true;
                    queryData();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!distance_Ispulling) {
                    distance_Ispulling = true;
                    queryData();
                }
            }

        });


        // queryData picks the list from selectTabIndex rather than from the view that was pulled;
        // the hidden list is INVISIBLE, so the pulled one is the selected tab.
        golfListlv_price.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                if (!price_Isfreshing) {
                    price_Isfreshing = true;
                    queryData();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!price_Ispulling) {
                    price_Ispulling = true;
                    queryData();
                }
            }
        });


        adapter = new GolfAdapter();
        listView.setAdapter(adapter);
        golfListlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GolfHomeActivity.this, GolfClubDetailActivity.class);
                // Positions count one leading row before the data, so the data index is position
                // minus one; tapping the first club gives position 1 and index 0.
                intent.putExtra("clubName", adapter.getdatas().get(position - 1).getGolfName());
                intent.putExtra("price", adapter.getdatas().get(position - 1).getSalePrice());
                intent.putExtra("golfId", adapter.getdatas().get(position - 1).getGolfId());
                GolfHomeActivity.this.startActivity(intent);
            }
        });
        adapter_price = new GolfAdapter();
        listView_price.setAdapter(adapter_price);
        golfListlv_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GolfHomeActivity.this, GolfClubDetailActivity.class);
                // Rows in the price list pass only the club name and id to the detail screen.
                intent.putExtra("clubName", adapter_price.getdatas().get(position - 1).getGolfName());
                intent.putExtra("golfId", adapter_price.getdatas().get(position - 1).getGolfId());
                GolfHomeActivity.this.startActivity(intent);
            }
        });

        tv_city_btn.setVisibility(View.VISIBLE);
        // cityNameLocation comes from the base class; when it is empty, the button shows a generic
        // "select" label instead.
        if ("".equals(cityNameLocation)) {
            tv_city_btn.setText("选择");
        } else {
            tv_city_btn.setText(cityNameLocation);
        }

        tv_city_btn.setOnClickListener(this);

    }

    /**
     * 请求数据
     */
    private void queryData() {


        if (selectTabIndex == 0) {

            // Pull-down reset: zero both counters, empty the adapter and clear hasInitdatas, so
            // the check below passes and page 1 is requested.
            if (distance_Isfreshing) {
                pageno = 0;
                pagecount = 0;
                adapter.getdatas().clear();
                adapter.notifyDataSetChanged();
                hasInitdatas = false;
            }


            // Requests only if more pages remain or nothing has loaded yet. After curPage 2 of
            // totalPage 3, pull-up asks for page 3; after curPage 3 of 3, it goes to the else
            // branch.
            if (pageno < pagecount || !hasInitdatas) {

                PCRequestParams params = new PCRequestParams(this);
                // These body values are fixed and don't depend on the city shown on the button.
                params.addBodyParameter("cityId", "1");
                params.addBodyParameter("lat", "40");
                params.addBodyParameter("lng", "116");
                params.addBodyParameter("keyword", "");
                // orderType is 1 for the distance tab and 2 for the price tab; pageno 0 is sent as
                // "1".
                params.addBodyParameter("orderType", selectTabIndex + 1 + "");
                params.addBodyParameter("pageno", pageno + 1 + "");

                // The sign is derived from the parameters filled in above, so it has to be added
                // after all of them.
                params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
                String url = "http://open.tripservice.example/api/golf/queryGolfs";

                globalUtils.logRequestAsJson(url, params);

                http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String msg) {

                        // Clears only one flag per response, checking pull-down first, so a later
                        // gesture of that kind can run again.
                        if (distance_Isfreshing) {
                            distance_Isfreshing = false;
                        } else if (distance_Ispulling) {
                            distance_Ispulling = false;
                        }

                        // The pull-to-refresh animation is ended 50 ms later on a fresh Handler
                        // instead of inside the callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                golfListlv.onRefreshComplete();
                            }
                        }, 50);

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e(responseInfo.result);

                        if (distance_Isfreshing) {
                            distance_Isfreshing = false;
                        } else if (distance_Ispulling) {
                            distance_Ispulling = false;
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                golfListlv.onRefreshComplete();
                            }
                        }, 50);

                        try {
                            JSONObject jsObject = new JSONObject(responseInfo.result);
                            // Only a result string containing "1000" is processed; any other
                            // result leaves the list and counters unchanged.
                            if (!TextUtils.isEmpty(jsObject.optString("result")) && jsObject.optString("result").contains("1000")) {
                                JSONObject dataObject = (JSONObject) jsObject.opt("data");
                                // pageInfo is read as a string and parsed again. If it is absent
                                // or empty, the previous counters stay and the next pull-up reuses
                                // them.
                                if (dataObject != null && !TextUtils.isEmpty(dataObject.optString("pageInfo", ""))) {
                                    JSONObject jsPageInfo = new JSONObject(dataObject.optString("pageInfo", ""));
                                    pagecount = jsPageInfo.optInt("totalPage", 0);
                                    pageno = jsPageInfo.optInt("curPage", 0);
                                }
                                if (dataObject != null) {
                                    String data = dataObject.optString("golfs");
                                    List<GolfCourtBean> golfClubList = (List<GolfCourtBean>) JSONUtil.jsonStr2Object(
                                            data, new TypeToken<List<GolfCourtBean>>() {
                                            }.getType());

                                    // setdatas appends, so pull-up adds the new page below the
                                    // existing rows; pull-down relies on the earlier clear to
                                    // avoid duplicates.
                                    adapter.setdatas(golfClubList);
                                    adapter.notifyDataSetChanged();
                                    // Set only when a data object was present, so a reply without
                                    // one leaves the list able to request page one again.
                                    hasInitdatas = true;
                                }

                            }
                        } catch (JSONException e) {
                            // A malformed body is only printed; the busy flags were already
                            // cleared above, so later pulls still work.
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                // No further page: clear the pull-up flag and close the footer animation without
                // sending a request.
                distance_Ispulling=false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        golfListlv.onRefreshComplete();
                    }
                }, 50);

            }


        } else {

            // Mirror of the distance branch, using the price counters, flags, adapter and list.
            if (price_Isfreshing) {
                pageno_price = 0;
                pagecount_price = 0;
                adapter_price.getdatas().clear();
                adapter_price.notifyDataSetChanged();
                hasInitdatas_price = false;
            }
            // Same paging rule as the distance list, applied to pageno_price and pagecount_price.
            if (pageno_price < pagecount_price || !hasInitdatas_price) {

                PCRequestParams params = new PCRequestParams(this);
                params.addBodyParameter("cityId", "1");
                params.addBodyParameter("lat", "40");
                params.addBodyParameter("lng", "116");
                params.addBodyParameter("keyword", "");
                params.addBodyParameter("orderType", selectTabIndex + 1 + "");
                params.addBodyParameter("pageno", pageno_price + 1 + "");

                params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
                String url = "http://open.tripservice.example/api/golf/queryGolfs";

                globalUtils.logRequestAsJson(url, params);

                http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String msg) {

                        // As with the distance list, only one flag is cleared per response,
                        // checking pull-down first.
                        if (price_Isfreshing) {
                            price_Isfreshing = false;
                        } else if (price_Ispulling) {
                            price_Ispulling = false;
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                golfListlv_price.onRefreshComplete();
                            }
                        }, 50);

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e(responseInfo.result);

                        if (price_Isfreshing) {
                            price_Isfreshing = false;
                        } else if (price_Ispulling) {
                            price_Ispulling = false;
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                golfListlv_price.onRefreshComplete();
                            }
                        }, 50);

                        try {
                            JSONObject jsObject = new JSONObject(responseInfo.result);
                            // Only a result string containing "1000" updates the price list;
                            // anything else leaves it untouched.
                            if (!TextUtils.isEmpty(jsObject.optString("result")) && jsObject.optString("result").contains("1000")) {
                                JSONObject dataObject = (JSONObject) jsObject.opt("data");
                                if (dataObject != null && !TextUtils.isEmpty(dataObject.optString("pageInfo", ""))) {
                                    JSONObject jsPageInfo = new JSONObject(dataObject.optString("pageInfo", ""));
                                    pagecount_price = jsPageInfo.optInt("totalPage", 0);
                                    pageno_price = jsPageInfo.optInt("curPage", 0);
                                }
                                if (dataObject != null) {
                                    String data = dataObject.optString("golfs");
                                    List<GolfCourtBean> golfClubList = (List<GolfCourtBean>) JSONUtil.jsonStr2Object(
                                            data, new TypeToken<List<GolfCourtBean>>() {
                                            }.getType());
                                    // Appends the page to the price adapter; a pull-down clear
                                    // must precede this to start fresh.
                                    adapter_price.setdatas(golfClubList);
                                    adapter_price.notifyDataSetChanged();
                                    hasInitdatas_price = true;
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {


                // Last page reached: clear the flag and end the animation without querying.
                price_Ispulling=false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        golfListlv_price.onRefreshComplete();
                    }
                }, 50);


            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_golf_distance:
                // No query is made here because the distance list starts loading in
                // initLayoutView.
                selectTabIndex = 0;
                initTabListViewPager();
                golfListlv.setVisibility(View.VISIBLE);
                // INVISIBLE hides the other list but keeps its layout space, so the two lists stay
                // stacked in one area.
                golfListlv_price.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_golf_price:
                selectTabIndex = 1;
                initTabListViewPager();
                // The price list loads lazily on the first visit. An empty adapter also triggers
                // another request on a later visit if the earlier one returned nothing.
                if (adapter_price.getdatas().size() == 0) {
                    queryData();
                }
                golfListlv.setVisibility(View.INVISIBLE);
                golfListlv_price.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_city_btn:
                Intent intent = new Intent(this, CityChooseActivity.class);
                // Tells the city picker which caller opened it.
                intent.putExtra("from", "start");
                startActivityForResult(intent, REQUEST_CITY_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Needs both a matching request code and RESULT_OK; the returned City's name then replaces
        // the button text.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CITY_CODE) {
            City city = (City) data.getSerializableExtra("city");
            tv_city_btn.setText(city.cityName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bound by annotation to the search field's click, not through onClick above.
     */
    @OnClick(R.id.et_search)
    private void toSearch(View v) {
        startActivity(new Intent(this, SearchActivity.class));
    }

    /**
     * 设定列表当前状态
     *
     * @param tabIndex
     */
    private void setTabListCurrent(int tabIndex) {
        // Both labels are reset to the default text colour first, then only the selected tab is
        // recoloured.
        golfDistanceTv.setTextColor(0xde000000);
        golfPriceTv.setTextColor(0xde000000);

        switch (tabIndex) {
            case 0:
                golfDistanceTv.setTextColor(0xFF00B270);
                break;
            case 1:
                golfPriceTv.setTextColor(0xFF00B270);
                break;
            // Any index other than 0 or 1 recolours the distance label with a different value.
            default:
                golfDistanceTv.setTextColor(0xFF2BAF2B);
                break;
        }

    }

    /**
     * Sizes the indicator to half the screen width for the two tabs and shifts it by
     * selectTabIndex halves. On a 1080 px screen it is 540 px wide at offset 0 for distance and
     * 540 for price. Runs at startup and on each tab click.
     */
    private void initTabListViewPager() {

        //通用tab页签，计算要移动的宽度
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int screenWith = metrics.widthPixels;
        ViewGroup.LayoutParams lp = viewPageIndictor.getLayoutParams();
        viewPagerIndictorWidth = lp.width = screenWith / 2;
        viewPageIndictor.setLayoutParams(lp);
        /////////////初始viewPagerIndictor图标位置
        ViewHelper.setTranslationX(viewPageIndictor, selectTabIndex * viewPagerIndictorWidth);

        setTabListCurrent(selectTabIndex);

    }

    /**
     * Backs both lists. Its list starts empty and is never replaced, only appended to or cleared
     * by callers through getdatas.
     */
    public class GolfAdapter extends BaseAdapter {

        private List<GolfCourtBean> ada_datas = new ArrayList<GolfCourtBean>();

        public GolfAdapter() {

        }

        public void setdatas(List<GolfCourtBean> ada_datas) {
            // Adds to the existing rows instead of replacing them, which is how paging accumulates
            // pages.
            this.ada_datas.addAll(ada_datas);
        }

        public List<GolfCourtBean> getdatas() {
            return ada_datas;
        }

        @Override
        public int getCount() {
            // The null check can't trigger because the list is created with the adapter.
            return ada_datas == null ? 0 : ada_datas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the bean; click handlers fetch beans through
            // getdatas instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated and bound to a holder only when no recycled view is offered;
            // recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.golf_listitem_layout, null);
                ViewUtils.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GolfCourtBean bean = ada_datas.get(position);
            viewHolder.clubNameTv.setText(bean.getGolfName());
            String golfMode = bean.getGolfMode();
            // Course type codes "0" to "3" map to forest, links, seaside and lake-view labels; any
            // other code shows the unknown-course label.
            switch (golfMode) {
                case "0":
                    viewHolder.courtNameTv.setText("森林球场");
                    break;
                case "1":
                    viewHolder.courtNameTv.setText("林克斯球场");
                    break;
                case "2":
                    viewHolder.courtNameTv.setText("海边球场");
                    break;
                case "3":
                    viewHolder.courtNameTv.setText("湖景球场");
                    break;
                default:
                    viewHolder.courtNameTv.setText("未知球场");
                    break;
            }
            // The hole count and price are shown with a unit and currency sign; the distance is
            // shown as the server sent it.
            viewHolder.holeNumTv.setText(bean.getGolfHoles() + "洞");
            viewHolder.courtPriceTv.setText("￥" + bean.getSalePrice());
            viewHolder.courtDistanceTv.setText(bean.getDistance());
            // A new image loader is created for every row bound, using the activity context saved
            // in initLayoutView.
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(viewHolder.special_image_iv, bean.getImg());
            return convertView;
        }

    }

    /**
     * Fields filled by annotation injection from an inflated row view in getView; each ID must
     * exist in the row layout.
     */
    class ViewHolder {
        @ViewInject(R.id.golf_list_item_club_name_tv)
        TextView clubNameTv;
        @ViewInject(R.id.golf_list_item_court_name_tv)
        TextView courtNameTv;
        @ViewInject(R.id.golf_list_item_court_hole_num_tv)
        TextView holeNumTv;
        @ViewInject(R.id.golf_list_item_club_position_tv)
        TextView courtPositionTv;
        @ViewInject(R.id.golf_list_item_court_price_tv)
        TextView courtPriceTv;
        @ViewInject(R.id.golf_list_item_club_distance_tv)
        TextView courtDistanceTv;

        @ViewInject(R.id.special_image_iv)
        ImageView special_image_iv;
    }

}
