/*
 * Lets the user pick a vacation city from a list grouped by letter, with a search box and an
 * alphabet side bar. init reads the launch intent, shows cities cached from an earlier run, then
 * requests fresh ones. The reply replaces citys (what the adapter shows), fills searchCitys (the
 * master copy used for filtering) and rewrites the cache. A tap either returns the City to the
 * caller or opens the destination screen, depending on the "from" extra. Each edit of the search
 * box rebuilds citys from searchCitys.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.PingYinUtil;
import com.syvarex.yizhouyou.common.util.ACache;
import com.syvarex.yizhouyou.common.util.ServerConfig;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.common.widget.SideBar;
import com.syvarex.yizhouyou.vacation.api.ErrorCode;
import com.syvarex.yizhouyou.vacation.api.VacationApi;
import com.syvarex.yizhouyou.vacation.bean.City;
import com.syvarex.yizhouyou.vacation.bean.VacationCity;
import com.syvarex.yizhouyou.vacation.listener.OnDataListener;
import com.lidroid.xutils.HttpUtils_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择列表
 *
 */
public class CityChooseActivity extends BaseActivity implements View.OnClickListener,ServerConfig {

    /**
     * Holder of the row being bound; each getView call reassigns it, so it is valid only during
     * that call.
     */
    private ViewHolder viewHolder;
    private MyAdapter adapter;
    private SideBar sideBar;
    private LinearLayout llCancel;
    private TextView tvCancel;
    private ImageView ivClear;
    private AutoCompleteTextView etSearch;
    private SharedPreferences sharedPreferences;
    private RelativeLayout rlDomesticCity;
    private ImageView ivDomesticCity;
    private TextView tvDomesticCity;
    private RelativeLayout rlInternationalCity;
    private ImageView ivInternationalCity;
    private TextView tvInternationalCity;

    private ListView lvAirport;
    /**
     * Launch mode from the "type" extra, defaulting to 2; only 5 changes behaviour here, by hiding
     * the domestic/international tab bar.
     */
    private int type = 2;
    /**
     * List the adapter displays. The adapter holds this same list object, so code changes it in
     * place and then calls notifyDataSetChanged instead of replacing it.
     */
    private List<City> citys = new ArrayList<City>();
    /**
     * Full city list from the latest successful reply; search filters it into citys without
     * changing it.
     */
    private List<City> searchCitys = new ArrayList<City>();
    /**
     * Recent domestic and international codes, appended by readHistoryCity from the
     * sp_history_city preferences.
     */
    private ArrayList<String> domHistoryAirportCodes = new ArrayList<String>();
    private ArrayList<String> interHistoryAirportCodes = new ArrayList<String>();
    private String citySelected;
    private String flag;
    private String title;
    /**
     * Active tab; it starts at DOM, so a tap on the domestic tab changes nothing until the
     * international tab has been chosen.
     */
    private CityMode mode = CityMode.DOM;

    enum CityMode {
        DOM, INTER;
    }

    /**
     * Cache key under which the whole VacationCity reply is stored and read back on the next
     * launch.
     */
    private static final String KEY_CITYlIST = "hna.vacation.citys";
    private String versionNo;
    /**
     * Picks which list is shown. "originCitys" or "destinationCitys" selects that field of the
     * data and makes a tap return the city to the caller. With any other value, citys stays empty
     * after loading.
     */
    private String from;
    private LinearLayout ll_top_tab;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_city_select_layout);

        initGoBack();
        init();
    }

    private void init() {
        http = new HttpUtils_2("3000");
        Intent gIntent = getIntent();
        citySelected = gIntent.getStringExtra("citySelected");
        title = gIntent.getStringExtra("title");
        flag = gIntent.getStringExtra("flag");
        from = gIntent.getStringExtra("from");//判断从哪个界面过来的
        type = getIntent().getIntExtra("type", type);
        sharedPreferences = getSharedPreferences("sp_history_city",
                Activity.MODE_PRIVATE);
        if (StringUtil.valid(title)) {
            setTitle(title);
        } else {
            setTitle(R.string.schedule_select_city);
        }
        // The cached copy is shown at once, so the list is usable before the network reply; the
        // loading layout appears only when there is no cache. Cached cities get no pinyin here,
        // and getView fills it in when a row is drawn.
        VacationCity vacationCity = (VacationCity) ACache.get(getCacheDir()).getAsObject(KEY_CITYlIST);
        if (vacationCity != null) {
            if ("originCitys".equals(from)){
                if (vacationCity.originCitys!=null)
                	citys.addAll(vacationCity.originCitys);
            }else if ("destinationCitys".equals(from)){
                if (vacationCity.destinationCitys!=null)
                    citys.addAll(vacationCity.destinationCitys);
            }
        }else {
            showLoadingLayout();
        }

        // Fresh data is requested even on a cache hit; the reply overwrites citys and the cache.
        queryAirportBeans();
        llCancel = (LinearLayout)findViewById(R.id.ll_cancel);
        tvCancel = (TextView)findViewById(R.id.tv_cancel);
        ivClear = (ImageView)findViewById(R.id.iv_clear);
        etSearch = (AutoCompleteTextView)findViewById(R.id.et_search);
        rlDomesticCity = (RelativeLayout)findViewById(R.id.rl_domestic_city);
        ivDomesticCity = (ImageView)findViewById(R.id.iv_domestic_city);
        tvDomesticCity = (TextView)findViewById(R.id.tv_domestic_city);
        rlInternationalCity = (RelativeLayout)findViewById(R.id.rl_international_city);
        ivInternationalCity = (ImageView)findViewById(R.id.iv_international_city);
        tvInternationalCity = (TextView)findViewById(R.id.tv_international_city);
        lvAirport = (ListView) findViewById(R.id.lv_city);
        ll_top_tab = (LinearLayout) findViewById(R.id.ll_top_tab);
        adapter = new MyAdapter();
        rlDomesticCity.performClick();
        lvAirport.setAdapter(adapter);
        if (type==5)//隐藏顶部国内/国际切换栏
            ll_top_tab.setVisibility(View.GONE);
        lvAirport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int pos, final long id) {
                // pos indexes citys, which holds the filtered rows on screen, so the city is taken
                // from there and not from searchCitys. For the two list modes, the chosen City
                // goes back as a Serializable "city" extra with RESULT_OK. Otherwise its name and
                // code go to HolidayDestinationActivity. Either way this screen closes.
                if (from!=null &&(from.equals("originCitys")||from.equals("destinationCitys"))){
                    setResult(Activity.RESULT_OK, new Intent().putExtra("city", (Serializable) citys.get(pos)));
                    finish();
                }else {
                    Intent intent = new Intent(CityChooseActivity.this, HolidayDestinationActivity.class);
                    intent.putExtra("destination",citys.get(pos).cityName);
                    intent.putExtra("destination_id",citys.get(pos).cityCode);
                    startActivity(intent);
                    finish();
                }
            }
        });

        sideBar = (SideBar) findViewById(R.id.sideBar);

        sideBar.setVisibility(View.VISIBLE);
        // Letters offered by the side bar; U and V are not among them, so the bar cannot jump to
        // those initials.
        sideBar.setSideList(new String[] { "A", "B", "C", "D", "E", "F", "G",
                "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
                "W", "X", "Y", "Z" });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s) {

                // -1 means no city starts with that letter, and the list stays where it is.
                final int position = getLetterPosition(s);

                if (position != -1) {
                    lvAirport.setSelection(position);
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {
                // Non-empty text shows both the clear icon and the cancel bar. Emptying the box
                // hides only the clear icon, so the cancel bar stays until tv_cancel is tapped.
                final String etSearchTxt = etSearch.getText().toString();
                if(etSearchTxt!=null && !etSearchTxt.equals("")){
                    ivClear.setVisibility(View.VISIBLE);
                    llCancel.setVisibility(View.VISIBLE);
                }else{
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s,
                                          final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Rebuilt from scratch on every edit: citys is emptied, then refilled from
                // searchCitys, so deleting characters widens the result again.
                citys.clear();
                String keyWords = s.toString().trim();

                //判断有无输入信息
                if (!keyWords.trim().equals("")) {
                    for (final City city : searchCitys) {
                        final String cityName = city.cityName;
                        final String cityCode = city.cityCode;
                        final String pinYin = PingYinUtil
                                .getPingYin(cityName).toUpperCase();
                        final String pyHeader = PingYinUtil
                                .converterToFirstSpell(cityName).toUpperCase();
                        boolean isAdd = false;
                        // The keyword is trimmed and upper-cased, then matched four ways:
                        // contained in the name, a prefix of the code, contained in the full
                        // pinyin, or a prefix of the pinyin initials. Typing " sh" becomes "SH",
                        // which matches a code starting with SH or any name whose initials start
                        // with SH.
                        if (cityName.contains(keyWords.toUpperCase())
                                ||cityCode.startsWith(keyWords.toUpperCase())
                                || pinYin.contains(keyWords.toUpperCase())
                                || pyHeader.startsWith(keyWords.toUpperCase())) {
                            isAdd = true;
                        }
                        //将城市列表内容增加到新的列表中
                        if (isAdd) {
                            citys.add(city);
                        }
                    }

                } else {
                    // An empty box restores every city from searchCitys. searchCitys is filled
                    // only by a successful network reply, so until then this leaves the list
                    // empty.
                    citys.addAll(searchCitys);
                }

                adapter.notifyDataSetChanged();
            }
        });

        rlDomesticCity.setOnClickListener(this);
        rlInternationalCity.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    private void queryAirportBeans() {
        queryHKAirports();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Setting empty text runs the text watcher, which restores the full list.
            case R.id.iv_clear://清空搜索信息
                etSearch.setText("");
                break;
            case R.id.tv_cancel:
                etSearch.setText("");
                ivClear.setVisibility(View.GONE);
                llCancel.setVisibility(View.GONE);
                // The keyboard is hidden using the window token of whichever view has focus at
                // that moment.
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // The switch applies only when the mode actually changes. The tab colours swap and the
            // list is emptied and scrolled to the top. setText("") then runs the text watcher,
            // which refills citys from searchCitys.
            case R.id.rl_domestic_city://点击国内城市
                if(mode!=CityMode.DOM){
                    ivDomesticCity.setBackgroundColor(getResources().getColor(R.color.common_text_green));
                    tvDomesticCity.setTextColor(getResources().getColor(R.color.grey_1000_black));
                    ivInternationalCity.setBackgroundColor(getResources().getColor(R.color.light_green));
                    tvInternationalCity.setTextColor(getResources().getColor(R.color.common_text_color));
                    citys.clear();
                    lvAirport.requestFocus();
                    lvAirport.smoothScrollToPosition(0);
                    adapter.notifyDataSetChanged();
                    mode = CityMode.DOM;
                    etSearch.setText("");
                }
                break;
            case R.id.rl_international_city://点击国际城市
                // Mirror of the domestic branch, with the colours reversed.
                if(mode!=CityMode.INTER) {
                    ivDomesticCity.setBackgroundColor(getResources().getColor(R.color.light_green));
                    tvDomesticCity.setTextColor(getResources().getColor(R.color.common_text_color));
                    ivInternationalCity.setBackgroundColor(getResources().getColor(R.color.common_text_green));
                    tvInternationalCity.setTextColor(getResources().getColor(R.color.grey_1000_black));
                    citys.clear();
                    lvAirport.requestFocus();
                    lvAirport.smoothScrollToPosition(0);
                    adapter.notifyDataSetChanged();
                    mode = CityMode.INTER;
                    etSearch.setText("");
                }
                break;
        }
    }

    /**
     * Adapter over citys that draws the letter section headers inside the rows, not as separate
     * rows.
     */
    class MyAdapter extends ArrayAdapter<City> {

        public MyAdapter() {
            super(getApplicationContext(), 0, 0, citys);
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            final City city = getItem(position);
            final View view = convertView;
            // Rows are recycled: a new view and holder are built only when no view is passed in;
            // otherwise the holder stored in the view's tag is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.schedule_city_select_item,
                        null);
                viewHolder.indexTv = (TextView) convertView
                        .findViewById(R.id.tv_index);
                viewHolder.cityTv = (TextView) convertView
                        .findViewById(R.id.tv_city);
                viewHolder.airportTv = (TextView) convertView
                        .findViewById(R.id.tv_airport);
                viewHolder.selectedIv = (ImageView) convertView
                        .findViewById(R.id.iv_selected);
                viewHolder.ivLine = (ImageView) convertView
                        .findViewById(R.id.iv_line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Missing pinyin is computed once and stored on the City, so later rows and
            // getLetterPosition can read it.
            if(city.cityNamePinyin==null || city.cityNamePinyin.trim().equals("")){
                city.cityNamePinyin = PingYinUtil.getPingYin(city.cityName);
            }
            //获取当前name的首字母
            String currentFirstLetter = city.cityNamePinyin.trim().substring(0, 1).toUpperCase();
            //获取上一条name的首字母并加以判断
            String previewFirstLetter;
            // A header (index letter plus line) shows when this row's initial differs from the
            // previous row's. Position 0 compares against " ", so it always gets one. For BEIJING,
            // BAOTOU, CHENGDU the headers are B, none, C. Grouping holds only when cities with the
            // same initial are next to each other, and the previous row's pinyin is read as is, so
            // it must already be set.
            if (position - 1 >= 0) {
                previewFirstLetter = getItem(position - 1).cityNamePinyin.trim().substring(0, 1).toUpperCase();
            } else {
                previewFirstLetter = " ";
            }

            if (!previewFirstLetter.equals(currentFirstLetter)) {
                viewHolder.ivLine.setVisibility(View.VISIBLE);
                viewHolder.indexTv.setVisibility(View.VISIBLE);
                viewHolder.indexTv.setText(currentFirstLetter);
            } else {
                viewHolder.indexTv.setVisibility(View.GONE);
                viewHolder.ivLine.setVisibility(View.GONE);
            }
            viewHolder.cityTv.setText(city.cityName);
            // The airport line and the selected mark are always hidden in this list.
            viewHolder.airportTv.setVisibility(View.GONE);
            viewHolder.selectedIv.setVisibility(View.INVISIBLE);
            return convertView;
        }
    }

    class ViewHolder {
        TextView indexTv;
        TextView cityTv;
        ImageView ivLine;
        TextView airportTv;
        ImageView selectedIv;
    }

    /**
     * Scans citys in order for the first row whose pinyin initial equals the touched letter. It
     * also matches the hot, history or location label pairs. It returns -1 when nothing matches,
     * and every scanned city needs its pinyin set. With initials B, B, C, touching C gives 2.
     */
    private int getLetterPosition(final String letter) {
        int position = -1;
        for (int i = 0; i < citys.size(); i++) {
            final City city = citys.get(i);
            final String firstLetter = city.cityNamePinyin.substring(0, 1)
                    .toUpperCase();
            if (firstLetter.equals(letter)
                    || (firstLetter.equals(getString(R.string.schedule_hot_city)) && letter
                    .equals(getString(R.string.schedule_hot)))
                    || (firstLetter.equals(getString(R.string.schedule_history_city)) && letter
                    .equals(getString(R.string.schedule_history)))
                    || (firstLetter
                    .equals(getString(R.string.schedule_location_city)) && letter
                    .equals(getString(R.string.schedule_location)))) {
                position = i;
                break;
            }
        }
        return position;
    }



    /**
     * 读取历史城市.
     *
     * @param key the key
     */
    private void readHistoryCity(final String key, final boolean isInter) {
        // Codes are stored as one comma-separated string, and a missing or empty value adds
        // nothing. "AAA,BBB" appends two codes to the list that isInter selects.
        final String airportCodes = sharedPreferences.getString(key, "");
        if (airportCodes == null || airportCodes.equals("")) {
            return;
        }

        final String[] codes = airportCodes.split(",");
        for (final String airportCode : codes) {
            if (isInter) {
                interHistoryAirportCodes.add(airportCode);
            } else {
                domHistoryAirportCodes.add(airportCode);
            }
        }

    }

    /**
     * 保存历史城市.
     *
     * @param city the city
     */
    private void saveHistoryCity(final City city) {
        // 判断是国内还是国际城市
        final ArrayList<String> historyAirportCodes = new ArrayList<String>();
        // Copies the international or domestic history, chosen by the city's isInter; flag must be
        // non-null because equals is called on it.
        if (city.isInter) {
            if (flag.equals("depart")) {
            } else if (flag.equals("arrival")) {
            }
            historyAirportCodes.addAll(interHistoryAirportCodes);
        } else {
            if (flag.equals("depart")) {
            } else if (flag.equals("arrival")) {
            }
            historyAirportCodes.addAll(domHistoryAirportCodes);
        }
        boolean isAdd = true;
        for (final String s : historyAirportCodes) {
        }
        if (isAdd) {
            // At three entries the last one is dropped before joining, so [A, B, C] becomes "A,B".
            if (historyAirportCodes.size() == 3) {
                //将最后一个去除
                historyAirportCodes.remove(2);
            }
            String airportCodes = "";
            // 拼接成逗号分隔的代码串
            for (final String airportCode : historyAirportCodes) {
                if (airportCodes.equals("")) {
                    airportCodes += airportCode;
                } else {
                    airportCodes += "," + airportCode;
                }
            }
        }

    }



    /**
     * 查询度假城市列表
     */
    private void queryHKAirports() {
        // Fetches the city lists and reports through OnDataListener; every outcome first dismisses
        // the loading layout.
        VacationApi api = new VacationApi();
        api.getVacationCitys(CityChooseActivity.this);
        api.setOnVacationCityListener(new OnDataListener<VacationCity>() {
            @Override
            public void onData(boolean isSuccess, VacationCity data, int error_code, String reason) {
                dismissLoadingLayout();
                if (isSuccess) {
                    citys.clear();
                    // A null body shows the no-data layout, with a retry button that repeats this
                    // query.
                    if (data==null || "".equals(data)){
                        adapter.notifyDataSetChanged();
                        if(citys.isEmpty()) {
                            showNoDataLayout("\u6682\u65e0\u6570\u636e", null, "\u91cd\u65b0\u67e5\u8be2", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    queryHKAirports();
                                }
                            });
                        }
                    }else {
                        // Only originCitys get pinyin filled here; destination cities get it later
                        // in getView.
                        if (data.originCitys != null)
                        for (City city : data.originCitys){
                            if(city.cityNamePinyin==null || city.cityNamePinyin.trim().equals("")){
                                city.cityNamePinyin = PingYinUtil.getPingYin(city.cityName);
                            }
                        }
                        // The list shown follows the from extra, in the same way the cache is read
                        // in init.
                        if ("originCitys".equals(from)){
                            if (data.originCitys != null)
                                citys.addAll(data.originCitys);
                        } else if ("destinationCitys".equals(from)){
                            if (data.destinationCitys != null)
                                citys.addAll(data.destinationCitys);
                        }
                        if (!citys.isEmpty())
                            Log.e("ciciciciicicici",citys.get(citys.size()-1).cityName);
                        //排序
                        globalUtils.sortVacationCityList(citys);
                        // searchCitys receives the sorted list, so search results keep the same
                        // order; it is appended to here.
                        searchCitys.addAll(citys);
                        //缓存度假城市信息
                        adapter.notifyDataSetChanged();
                        // The whole reply, both lists included, is cached so either mode can start
                        // from it next time.
                        ACache.get(CityChooseActivity.this.getCacheDir()).put(KEY_CITYlIST, data);
                    }
                } else {
                    // The failure screen appears only when nothing is shown; cached cities on
                    // screen stay visible.
                    if(citys.isEmpty()) {
                        showNoDataLayout("\u67e5\u8be2\u5931\u8d25", null, "\u91cd\u65b0\u67e5\u8be2", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                queryHKAirports();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(ErrorCode error) {
                dismissLoadingLayout();
                if(citys.isEmpty()) {
                    dismissLoadingLayout();
                    showNoDataLayout("\u67e5\u8be2\u5931\u8d25", null, "\u91cd\u65b0\u67e5\u8be2", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            queryHKAirports();
                        }
                    });
                }
            }
        });
    }
}
