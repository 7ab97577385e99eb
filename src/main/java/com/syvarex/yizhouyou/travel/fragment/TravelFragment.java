/*
 * Hosts the travel-notes screen and swaps one of four list fragments (all, mine, around, city)
 * into R.id.rl_content under its tag. onCreate builds the fragments into maps, takes back any the
 * fragment manager restored, and adds a first list chosen by the "order" argument. After that, a
 * popup menu, an ACTION_GOTO_MINE broadcast, and results from the login and city-select screens
 * switch lists with replace. currentFragment tracks what is shown, so choosing the visible list
 * again does nothing, except that picking a city while the city list is shown reloads it in place.
 */
package com.syvarex.yizhouyou.travel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.cityselect.CitySelectActivity;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.login.LoginActivity;
import com.syvarex.yizhouyou.travel.CreateNoteActivity;
import com.syvarex.yizhouyou.travel.TravelSearchActivity;
import com.syvarex.yizhouyou.travel.view.TravelMenuPopupWindow;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class TravelFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    private Intent intent;
    
    private ImageButton editTravel;
    /**
     * The fragment now in rl_content; it is compared against the maps entries so a list is never
     * replaced with itself.
     */
    private Fragment currentFragment;
    private FragmentManager fm;
    /**
     * Holds one instance per tag, created in initFraments; the same instance is reused each time
     * its tag is shown again.
     */
    private Map<String, Fragment> maps = new HashMap<String, Fragment>();
    
    public static final String ALL = "all";
    public static final String MINE = "mine";
    public static final String AROUND = "around";
    public static final String CITY = "city";
    public static final String ORDER = "order";
    public static final String ACTION_GOTO_MINE = "com.syvarex.yizhouyou.travel.mine";
    
    private ImageButton travelMenu;
    private TravelMenuPopupWindow travelMenuPopupWindow;
    
    private TextView tv_all;
    private TextView tv_around;
    private TextView tv_mine;
    private TextView tv_switch_city;
    private RelativeLayout rl_search_travel;
    
    private TextView titleTv;
    
    private final int REQUEST_LOGIN = 1;
    private final int REQUEST_SWITCH_CITY = 2;
    private final int REQUEST_SEARCH_CITY = 2;
    
    /**
     * Which list to show first, read from the "order" argument; it stays empty without arguments,
     * and that selects the all list.
     */
    private String order = "";
    
    private MineReceiver mMineReceiver;
    
    private View l_title;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // New fragments go into maps first; any found below under the same tag after a restore
        // overwrite them.
        initFraments();
        fm = getFragmentManager();
        if (getArguments() != null) {
            order = getArguments().getString("order");
        }
        if (savedInstanceState != null) {
            // After a restore the fragment manager already holds the tagged fragments, so they are
            // put back into maps; currentFragment ends up as the last one found in the order all,
            // mine, around, city.
            for (String tag : new String[] {ALL, MINE, AROUND, CITY}) {
                Fragment restored = fm.findFragmentByTag(tag);
                if (restored != null) {
                    maps.put(tag, restored);
                    currentFragment = restored;
                }
            }
        }
        // An initial fragment is added only when nothing was restored, so a restore does not stack
        // a second list into the container.
        if (currentFragment != null) {
            // The restored list is already shown, so nothing is added.
        } else if (MINE.equals(order)) {
            currentFragment = maps.get("mine");
            fm.beginTransaction().add(R.id.rl_content, currentFragment, MINE).commitAllowingStateLoss();
        } 
        else if (AROUND.equals(order)) {
            Bundle bd = new Bundle();
            try {
                // The around list gets city_id copied from this fragment's own arguments; if that
                // fails it is logged and the list is still added.
                bd.putString("city_id", getArguments().getString("city_id"));
                maps.get(AROUND).setArguments(bd);
            } catch (Exception e) {
                Logger.d("test", "TravelFragment 打开 AroundFragment 设置cityid 错误");
                e.printStackTrace();
            }
            currentFragment = maps.get("around");
            fm.beginTransaction().add(R.id.rl_content, currentFragment, AROUND).commitAllowingStateLoss();
        }
        else {
            currentFragment = maps.get(ALL);
            fm.beginTransaction().add(R.id.rl_content, currentFragment, ALL).commitAllowingStateLoss();
        }
        
        // 订阅切换到  我的游记 广播
        mMineReceiver = new MineReceiver();
        // Registered on the host activity for as long as this fragment lives, and unregistered in
        // onDestroy.
        getActivity().registerReceiver(mMineReceiver, new IntentFilter(ACTION_GOTO_MINE));
    }
    
    /**
     * 切换游记的广播接收器
     */
    private class MineReceiver extends BroadcastReceiver{
        /**
         * On an ACTION_GOTO_MINE broadcast, sets the title and shows the mine list unless it is
         * already current; it uses titleTv, which is set only once onCreateView has run.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            titleTv.setText("我的游记");
            if (!maps.get(MINE).equals(currentFragment)) {
                currentFragment = maps.get(MINE);
                fm.beginTransaction().replace(R.id.rl_content, currentFragment, MINE)
                        .commitAllowingStateLoss();
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_travel, container, false);
        l_title = v.findViewById(R.id.l_title);
        titleTv = (TextView) v.findViewById(R.id.tv_title);
        editTravel = (ImageButton) v.findViewById(R.id.ibtn_edit_travel);
        editTravel.setOnClickListener(this);
        travelMenu = (ImageButton) v.findViewById(R.id.ibtn_travel_menu);
        travelMenu.setOnClickListener(this);
        
        // The title follows the same rule as onCreate: mine, then around, else all.
        if (MINE.equals(order)) {
            titleTv.setText("我的游记");
        } else if (AROUND.equals(order)) {
            titleTv.setText("周边游记");
        } else {
            titleTv.setText("全部游记");
        }
        
        return v;
    }
    
    /**
     * Creates one new list fragment for each of the four tags.
     */
    private void initFraments() {
        maps.put(ALL, new AllTravelsFragment());
        maps.put(MINE, new MyTravelFragment());
        maps.put(AROUND, new AroundTravelFragment());
        maps.put(CITY, new CityTravelFragment());
    }
    
    @Override
    public void onDestroy() {
        // Frees cached bitmaps from memory before the receiver is unregistered.
        ImageLoader.getInstance().clearMemoryCache();
        if(mMineReceiver != null){
            getActivity().unregisterReceiver(mMineReceiver);
        }
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
        
            case R.id.ibtn_travel_menu:
                // The menu button toggles the popup. The popup and its item views are built only
                // on first use, and reSetBackground and the menu-item cases rely on those fields,
                // which are null until then.
                if (travelMenuPopupWindow != null && travelMenuPopupWindow.isShowing()) {
                    travelMenuPopupWindow.dismiss();
                } else {
                    if (travelMenuPopupWindow == null) {
                        travelMenuPopupWindow = new TravelMenuPopupWindow(getActivity(), this);
                        
                        View v2 = travelMenuPopupWindow.getContentView();
                        rl_search_travel = (RelativeLayout) v2.findViewById(R.id.rl_search_travel);
                        tv_all = (TextView) v2.findViewById(R.id.tv_travel_menu_all);
                        tv_around = (TextView) v2.findViewById(R.id.tv_travel_menu_around);
                        tv_mine = (TextView) v2.findViewById(R.id.tv_travel_menu_mine);
                        tv_switch_city = (TextView) v2.findViewById(R.id.tv_travel_menu_switch_city);
                    }
                    
                    // The popup drops down below the title bar view l_title.
                    travelMenuPopupWindow.showAsDropDown(l_title, 0, 0);
                }
                // Returns early so the dismiss at the end of onClick does not close the popup that
                // was just opened.
                return;
            
            case R.id.ibtn_edit_travel:
                intent = new Intent(mContext, CreateNoteActivity.class);
                startActivity(intent);
                break;
                
            //搜索城市
            case R.id.rl_search_travel:
                intent = new Intent(mContext,TravelSearchActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH_CITY);
                break;
            case R.id.tv_travel_menu_all:
                reSetBackground();
                titleTv.setText("全部游记");
                tv_all.setBackgroundColor(Color.parseColor("#F0F0F0"));
                ImageLoader.getInstance().clearMemoryCache();
                // Choosing the list already shown only re-highlights the item and clears the image
                // cache; a transaction runs only for a different list, and commitAllowingStateLoss
                // keeps it from throwing after state has been saved.
                if (!maps.get(ALL).equals(currentFragment)) {
                    currentFragment = maps.get(ALL);
                    fm.beginTransaction().replace(R.id.rl_content, currentFragment, ALL)
                            .commitAllowingStateLoss();
                }
                break;
            
            case R.id.tv_travel_menu_around:
                reSetBackground();
                titleTv.setText("周边游记");
                tv_around.setBackgroundColor(Color.parseColor("#F0F0F0"));
                ImageLoader.getInstance().clearMemoryCache();
                if (!maps.get(AROUND).equals(currentFragment)) {
                    try {
                        Bundle bd = new Bundle();
                        // If this fragment has no arguments, the exception is caught and logged,
                        // and the around list is still shown.
                        bd.putString("city_id", getArguments().getString("city_id"));
                        Logger.d("test", "cityid获取正常");
                        maps.get(AROUND).setArguments(bd);
                    } catch (Exception e) {
                        Logger.d("test", "R.id.tv_travel_menu_around 更新ui出错");
                        e.printStackTrace();
                    }
                    currentFragment = maps.get(AROUND);
                    fm.beginTransaction().replace(R.id.rl_content, currentFragment, AROUND)
                            .commitAllowingStateLoss();
                }
                break;
            
            /**
             * 点击 我的游记 选项时，如果未登录，跳转到登录页面,已登录，更新该页面的ui
             */
            case R.id.tv_travel_menu_mine:
                reSetBackground();
                // Without a logged-in user the login screen opens instead; onActivityResult then
                // shows the mine list if a user is stored by the time it returns.
                if(AppData.getUser(mContext) == null){
                    intent = new Intent(mContext,LoginActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN);
                }else{                    
                    titleTv.setText("我的游记");
                    tv_mine.setBackgroundColor(Color.parseColor("#F0F0F0"));
                    ImageLoader.getInstance().clearMemoryCache();
                    if (!maps.get(MINE).equals(currentFragment)) {
                        currentFragment = maps.get(MINE);
                        fm.beginTransaction().replace(R.id.rl_content, currentFragment, MINE)
                                .commitAllowingStateLoss();
                    }
                }
                break;
            
            case R.id.tv_travel_menu_switch_city:
                reSetBackground();
                intent = new Intent(mContext, CitySelectActivity.class);
                // searchType 2 is passed to the city picker; a pick comes back with result code
                // 100 and the extras city_id and city_name, handled in onActivityResult.
                intent.putExtra("searchType", 2);
                startActivityForResult(intent, REQUEST_SWITCH_CITY);
                
                break;
        
            default:
                break;
        }
        
        // Every menu action except the toggle ends by closing the popup.
        if (travelMenuPopupWindow != null && travelMenuPopupWindow.isShowing()) {
            travelMenuPopupWindow.dismiss();
        }
    }
    
    /**
     * Clears the highlight from all five popup items, so only the item chosen next is shaded; it
     * needs the popup to have been built first.
     */
    private void reSetBackground() {
        rl_search_travel.setBackgroundColor(Color.WHITE);
        tv_all.setBackgroundColor(Color.WHITE);
        tv_around.setBackgroundColor(Color.WHITE);
        tv_mine.setBackgroundColor(Color.WHITE);
        tv_switch_city.setBackgroundColor(Color.WHITE);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Login success is judged by whether a user is now stored, not by resultCode.
        if (requestCode == REQUEST_LOGIN) {
            if(AppData.getUser(mContext) != null){
                ToastUtils.showShort(getActivity(), "登录成功");
                //更新ui
                try {
                    titleTv.setText("我的游记");
                    tv_mine.setBackgroundColor(Color.parseColor("#F0F0F0"));
                    ImageLoader.getInstance().clearMemoryCache();
                    if (!maps.get(MINE).equals(currentFragment)) {
                        currentFragment = maps.get(MINE);
                        fm.beginTransaction().replace(R.id.rl_content, currentFragment, MINE)
                                .commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        } else if (requestCode == REQUEST_SWITCH_CITY) {
            switch (resultCode) {
                // 100 is the city picker's pick result; any other code leaves the screen
                // unchanged.
                case 100:
                    String cityId = data.getStringExtra("city_id");
                    String cityName = data.getStringExtra("city_name");
                    updateUI(cityId,cityName);
                    
                    
                    break;
                
                default:
                    break;
            }
        }
    }
    
    /**
     * 切换城市后更新ui
     */
    public void updateUI(String cityId,String cityName){
        // Titles the screen with the chosen city's name and clears every menu highlight, since no
        // menu item stands for a single city.
        titleTv.setText(cityName+"游记");
        //重置菜单项背景色
        reSetBackground();
        ImageLoader.getInstance().clearMemoryCache();
        // The first time the city list becomes current, it gets city_id as its argument and
        // replaces the current list. If it is already shown, it is cast to CityTravelFragment,
        // which is what maps holds under CITY, and its updateUI reloads page 1 for the new city
        // without a fragment transaction.
        if (!maps.get(CITY).equals(currentFragment)) {
            //第一次打开  城市游记界面
            try {
                Bundle bd = new Bundle();
                bd.putString("city_id", cityId);
                maps.get(CITY).setArguments(bd);
            } catch (Exception e) {
                Logger.d("test", "updateUI 更新ui出错");
                e.printStackTrace();
            }
            currentFragment = maps.get(CITY);
            fm.beginTransaction().replace(R.id.rl_content, currentFragment, CITY)
                    .commitAllowingStateLoss();
        }else{
            //只需 update ui
            Logger.d("test", "只需 update ui");
            ((CityTravelFragment)currentFragment).updateUI(cityId);
        }
    }
}
