/*
 * Shows a fixed set of cities as a searchable, selectable list and returns the tapped city to the
 * caller as a result. strategyData fills hotelCitylist once, sorts it and copies it into
 * hotelCitylistTemp, which then acts as the full set. Every search edit rebuilds hotelCitylist
 * from that full set. MyAdapter and the click listener both read hotelCitylist by position, so a
 * tapped row always maps to the bean drawn there. The letter side bar starts hidden and is shown
 * again only when the search text becomes empty.
 */
package com.syvarex.yizhouyou.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.util.ServerConfig;
import com.syvarex.yizhouyou.common.widget.SideBar;
import com.syvarex.yizhouyou.hotel.bean.HotelCityBean;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeStrategyActivity extends BaseActivity implements View.OnClickListener, ServerConfig
{
    
    public static final String HOTEL_CITY = "hotel_city";
    
    private TextView tvCancel;
    
    private ImageView ivClear;
    
    private AutoCompleteTextView etSearch;
    
    private ListView lvAirport;
    
    private MyAdapter adapter;
    
    private SideBar sideBar;
    
    private ViewHolder viewHolder;
    
    private String versionNo;
    
    /**
     * The adapter and the click listener both index this same list instance, so it must be changed
     * in place (clear/add) and never replaced, or they would fall out of step.
     */
    private List<HotelCityBean> hotelCitylist = new ArrayList<HotelCityBean>();// 当前显示的城市列表
    
    /**
     * Filled once, after sorting, at the end of strategyData and not changed afterwards here, so
     * each search filters the whole sorted set and keeps its order.
     */
    private List<HotelCityBean> hotelCitylistTemp = new ArrayList<HotelCityBean>();// 总的城市列表
    
    /**
     * Matched against each bean's code in getView to mark the current choice; when the caller sent
     * no "citySelected" extra it is null and no row is marked.
     */
    private String citySelected;
    
    private LinearLayout llCancel;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_city_select_layout);
        initGoBack();
        init();
        
    }
    
    private void init()
    {
        http = new HttpUtils_2("3000");
        
        citySelected = getIntent().getStringExtra("citySelected");
        setTitle(R.string.schedule_select_city);
        
        tvCancel = (TextView)findViewById(R.id.tv_cancel);
        llCancel = (LinearLayout)findViewById(R.id.ll_cancel);
        ivClear = (ImageView)findViewById(R.id.iv_clear);
        etSearch = (AutoCompleteTextView)findViewById(R.id.et_search);
        lvAirport = (ListView)findViewById(R.id.lv_city);
        
        // The adapter is attached before strategyData runs, so the notifyDataSetChanged call at
        // the end of that method redraws a list that is already bound.
        adapter = new MyAdapter();
        lvAirport.setAdapter(adapter);
        
        strategyData();
        lvAirport.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position,
                long id)
            {
                // position indexes hotelCitylist, which holds the filtered rows while a search is
                // active, so the chosen bean is the one shown, not the one at that index in the
                // full list.
                HotelCityBean hotelCityBean = hotelCitylist.get(position);
                Intent intent = new Intent();
                // A custom object can only be put into an Intent extra if it is Serializable or
                // Parcelable, so HotelCityBean must stay one of those for this call to compile.
                intent.putExtra("hotelCityBean", hotelCityBean);
                setResult(RESULT_OK, intent);
                finish();
                
            }
            
        });
        sideBar = (SideBar)findViewById(R.id.sideBar);
        // 隐藏字母索引栏
        sideBar.setVisibility(View.GONE);
        // The first entry is a localized label rather than a letter; getLetterPosition maps that
        // label to rows whose firstLetter is the matching section label.
        sideBar.setSideList(new String[] {getString(R.string.schedule_location),
                "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
                "M", "N", "O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"});
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
        {
            @Override
            public void onTouchingLetterChanged(String s)
            {
                // -1 means no row's firstLetter matches the touched entry, for example a letter
                // none of the cities starts with, and the list then stays where it is.
                int position = getLetterPosition(s);
                if (position != -1)
                {
                    lvAirport.setSelection(position);
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                int count)
            {
                // Reads the field instead of s; the field already holds the new text at this
                // point, so both give the same value.
                String etSearchTxt = etSearch.getText().toString();
                if (etSearchTxt == null || etSearchTxt.equals(""))
                {
                    ivClear.setVisibility(View.GONE);
                }
                else
                {
                    ivClear.setVisibility(View.VISIBLE);
                    // The cancel bar is only ever shown here and hidden in onClick, so clearing
                    // the text with the clear icon leaves it visible.
                    llCancel.setVisibility(View.VISIBLE);
                }
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                // The side bar is hidden for any edit and shown again only in the empty-keyword
                // branch below.
                sideBar.setVisibility(View.GONE);
                String keyWords = s.toString();
                // The visible list is rebuilt from scratch on every edit, so deleting characters
                // widens the result again instead of filtering the previous result further.
                hotelCitylist.clear();
                for (HotelCityBean hotelCityBeantemp : hotelCitylistTemp)
                {
                    String code = hotelCityBeantemp.code;
                    String name = hotelCityBeantemp.name;
                    String spell = hotelCityBeantemp.spell;
                    String ename = hotelCityBeantemp.ename;
                    String area = hotelCityBeantemp.area;
                    String ishot = hotelCityBeantemp.ishot;
                    String firstLetter = hotelCityBeantemp.firstLetter;
                    
                    // indexOf is case-sensitive, so typing "B" does not match a lowercase
                    // "beijing"; an empty keyword matches every bean, because indexOf("") returns
                    // 0.
                    if (name.indexOf(keyWords) != -1
                        || spell.indexOf(keyWords) != -1
                        || ename.indexOf(keyWords) != -1)
                    {
                        // Copies each match into a new bean that keeps firstLetter, so filtered
                        // rows still carry their section letter for getLetterPosition.
                        HotelCityBean hotelCityBean = new HotelCityBean(code,
                            name, spell, ename, area, ishot, firstLetter);
                        hotelCitylist.add(hotelCityBean);
                    }
                }
                // The empty case replaces the filtered copies with the original beans from the
                // full list, so the unfiltered view holds the same objects that strategyData
                // built.
                if ("".equals(keyWords))
                {
                    sideBar.setVisibility(View.VISIBLE);
                    hotelCitylist.clear();
                    hotelCitylist.addAll(hotelCitylistTemp);
                }
                if (hotelCitylist.size() > 0)
                {
                    // Scrolls back to the first row so a new result is not shown from an old
                    // scroll offset; it is skipped when nothing matched.
                    lvAirport.setSelection(0);
                }
                adapter.notifyDataSetChanged();
            }
        });
        ivClear.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_clear:
                // Setting empty text fires the TextWatcher, which hides the clear icon, restores
                // the full list and shows the side bar again.
                etSearch.setText("");
                break;
            
            case R.id.tv_cancel:
                etSearch.setText("");
                ivClear.setVisibility(View.GONE);
                llCancel.setVisibility(View.GONE);
                
                // After clearing the search, the soft keyboard is dismissed through the window
                // token of the focused view.
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
        
    }
    
    /**
     * 获得首字母A-Z的位置
     */
    private int getLetterPosition(String letter)
    {
        // Linear scan that returns the first matching index, which is the top of that letter's
        // group only because strategyData sorted the list; while a search is active it scans the
        // filtered rows.
        int position = -1;
        for (int i = 0; i < hotelCitylist.size(); i++)
        {
            HotelCityBean hotelCityBean = hotelCitylist.get(i);
            if (hotelCityBean.firstLetter.equals(letter)
                || (hotelCityBean.firstLetter.equals(getString(R.string.schedule_hot_city)) && letter.equals(getString(R.string.schedule_hot)))
                || (hotelCityBean.firstLetter.equals(getString(R.string.schedule_history_city)) && letter.equals(getString(R.string.schedule_history)))
                || (hotelCityBean.firstLetter.equals(getString(R.string.schedule_location_city)) && letter.equals(getString(R.string.schedule_location))))
            {
                position = i;
                break;
            }
        }
        return position;
    }
    
    /**
     * 填充固定的城市列表并按首字母排序
     */
    private void strategyData()
    {
        // Builds a fixed set of 27 cities locally; the order of adds does not matter, because the
        // list is sorted below.
        HotelCityBean cityBean0 = new HotelCityBean("4696010", "1", "北京", "beijing", "beijing", "");
        HotelCityBean cityBean1 = new HotelCityBean("4696033", "10", "西安", "xian", "xian", "");
        HotelCityBean cityBean2 = new HotelCityBean("4696029", "105", "太原", "taiyuan", "taiyuan", "");
        HotelCityBean cityBean3 = new HotelCityBean("4696035", "110", "延安", "yanan", "yanan", "");
        HotelCityBean cityBean4 = new HotelCityBean("4696023", "12", "南京", "nanjing", "nanjing", "");
        HotelCityBean cityBean5 = new HotelCityBean("4696031", "13", "无锡", "wuxi", "wuxi", "");
        HotelCityBean cityBean6 = new HotelCityBean("4696026", "14", "苏州", "suzhou", "suzhou", "");
        HotelCityBean cityBean7 = new HotelCityBean("4696021", "1453", "晋中", "jinzhong", "jinzhong", "");
        HotelCityBean cityBean8 = new HotelCityBean("4696034", "15", "扬州", "yangzhou", "yangzhou", "");
        HotelCityBean cityBean9 = new HotelCityBean("4696016", "17", "杭州", "hangzhou", "hangzhou", "");
        HotelCityBean cityBean10 = new HotelCityBean("4696036", "19", "舟山", "zhoushan", "zhoushan", "");
        HotelCityBean cityBean11 = new HotelCityBean("4696024", "2", "上海", "shanghai", "shanghai", "");
        HotelCityBean cityBean12 = new HotelCityBean("4696013", "206", "长沙", "changsha", "changsha", "");
        HotelCityBean cityBean13 = new HotelCityBean("4696018", "23", "黄山", "huangshan", "huangshan", "");
        HotelCityBean cityBean14 = new HotelCityBean("4696032", "25", "厦门", "xiamen", "xiamen", "");
        HotelCityBean cityBean15 = new HotelCityBean("4696014", "258", "福州", "fuzhou", "fuzhou", "");
        HotelCityBean cityBean16 = new HotelCityBean("4696037", "27", "张家界", "zhangjiajie", "zhangjiajie", "");
        HotelCityBean cityBean17 = new HotelCityBean("4696020", "278", "合肥", "hefei", "hefei", "");
        HotelCityBean cityBean18 = new HotelCityBean("4696012", "28", "成都", "chengdu", "chengdu", "");
        HotelCityBean cityBean19 = new HotelCityBean("4696028", "3", "天津", "tianjin", "tianjin", "");
        HotelCityBean cityBean20 = new HotelCityBean("4696025", "30", "深圳", "shenzhen", "shenzhen", "");
        HotelCityBean cityBean21 = new HotelCityBean("4696015", "32", "广州", "guangzhou", "guangzhou", "");
        HotelCityBean cityBean22 = new HotelCityBean("4696022", "37", "丽江", "lijiang", "lijiang", "");
        HotelCityBean cityBean23 = new HotelCityBean("4696011", "4", "重庆", "chongqing", "chongqing", "");
        HotelCityBean cityBean24 = new HotelCityBean("4696019", "42", "海口", "haikou", "haikou", "");
        HotelCityBean cityBean25 = new HotelCityBean("4696027", "43", "三亚", "sanya", "sanya", "");
        HotelCityBean cityBean26 = new HotelCityBean("4696030", "477", "武汉", "wuhan", "wuhan", "");
        hotelCitylist.add(cityBean0);
        hotelCitylist.add(cityBean1);
        hotelCitylist.add(cityBean2);
        hotelCitylist.add(cityBean3);
        hotelCitylist.add(cityBean4);
        hotelCitylist.add(cityBean5);
        hotelCitylist.add(cityBean6);
        hotelCitylist.add(cityBean7);
        hotelCitylist.add(cityBean8);
        hotelCitylist.add(cityBean9);
        hotelCitylist.add(cityBean10);
        hotelCitylist.add(cityBean11);
        hotelCitylist.add(cityBean12);
        hotelCitylist.add(cityBean13);
        hotelCitylist.add(cityBean14);
        hotelCitylist.add(cityBean15);
        hotelCitylist.add(cityBean16);
        hotelCitylist.add(cityBean17);
        hotelCitylist.add(cityBean18);
        hotelCitylist.add(cityBean19);
        hotelCitylist.add(cityBean20);
        hotelCitylist.add(cityBean21);
        hotelCitylist.add(cityBean22);
        hotelCitylist.add(cityBean23);
        hotelCitylist.add(cityBean24);
        hotelCitylist.add(cityBean25);
        hotelCitylist.add(cityBean26);
        
        // Logged at error level; with the adds above it reports 27.
        LogUtils.e("hotelCitylist---" + hotelCitylist.size());
        for (int i = 0; i < hotelCitylist.size(); i++)
        {
            // Derives each row's firstLetter from the upper-cased first character of ename, for example
            // "beijing" gives "B"; ename must be non-empty or substring throws.
            hotelCitylist.get(i).firstLetter = hotelCitylist.get(i).ename.substring(0,
                1).trim().toUpperCase(Locale.US);
        }
        // Must run before the copy into hotelCitylistTemp, because that copy takes whatever order
        // the list has after this call, and every later search result inherits that order.
        globalUtils.sortHotelCityList(hotelCitylist);
        adapter.notifyDataSetChanged();
        // addAll copies references, so both lists share the same bean objects until a search
        // replaces the visible ones with copies.
        hotelCitylistTemp.addAll(hotelCitylist);
    }
    
    /**
     * 城市的适配器
     */
    class MyAdapter extends BaseAdapter
    {
        
        @Override
        public int getCount()
        {
            return hotelCitylist.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            HotelCityBean hotelCitybean = hotelCitylist.get(position);
            
            if (convertView == null)
            {
                // viewHolder is an activity field reused for each row; it is stored as the view's
                // tag so a recycled view gets its own lookups back without calling findViewById
                // again.
                viewHolder = new ViewHolder();
                // mInflater is inherited. With a null parent, the row's root layout parameters are
                // not applied.
                convertView = mInflater.inflate(
                    R.layout.schedule_city_select_item, null);
                viewHolder.indexTv = (TextView)convertView.findViewById(R.id.tv_index);
                viewHolder.cityTv = (TextView)convertView.findViewById(R.id.tv_city);
                viewHolder.airportTv = (TextView)convertView.findViewById(R.id.tv_airport);
                viewHolder.selectedIv = (ImageView)convertView.findViewById(R.id.iv_selected);
                viewHolder.ivLine = (ImageView)convertView.findViewById(R.id.iv_line);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            String cur = hotelCitybean.firstLetter;
            String pre = null;
            if (position - 1 >= 0)
            {
                pre = hotelCitylist.get(position - 1).firstLetter;
            }
            
            // Index header, divider and airport text are hidden on every row, so only the city
            // name and the selection mark are ever visible.
            viewHolder.indexTv.setVisibility(View.GONE);
            viewHolder.ivLine.setVisibility(View.GONE);
            viewHolder.cityTv.setText(hotelCitybean.name);
            viewHolder.airportTv.setVisibility(View.GONE);
            
            // For example, when citySelected equals a bean's code, that row gets the selected
            // icon. The else branch must clear the background, because a recycled view may still
            // carry the icon from an earlier row.
            if (citySelected != null && citySelected.equals(hotelCitybean.code))
            {
                viewHolder.selectedIv.setBackgroundResource(R.drawable.icon_item_selected);
            }
            else
            {
                viewHolder.selectedIv.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            }
            return convertView;
        }
        
    }
    
    /**
     * Caches one row's child views so getView looks each one up only when a row is first inflated.
     */
    class ViewHolder
    {
        TextView cityTv;
        
        TextView indexTv;
        
        ImageView selectedIv;
        
        ImageView ivLine;
        
        TextView airportTv;
    }
    
}
