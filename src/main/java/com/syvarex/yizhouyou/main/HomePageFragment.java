/*
 * Builds the home screen: a list whose header holds a banner pager, shortcut tiles, a
 * local-activity picture and a no-network panel, and whose rows mix hot recommendations with
 * travel notes. setCityInfo starts the banner/title, hot-recommendation and notes requests. All of
 * their replies come back through response_homepage, which tells them apart by URL, updates the
 * paging fields and rebuilds allDataList via redvelopDataList. The location listener and the
 * city-list reply both call setCity, so the first-launch city check runs once both the located
 * city name and the city list exist. While the fragment is resumed, a Timer posts to mHandler
 * every six seconds to advance the banner.
 */
package com.syvarex.yizhouyou.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.around.AroundActivity;
import com.syvarex.yizhouyou.cityselect.CitySelectActivity;
import com.syvarex.yizhouyou.column.ThematicElementsActivity;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CommonTipDialog;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.common.SetCity;
import com.syvarex.yizhouyou.common.SharedPreferenceData;
import com.syvarex.yizhouyou.entity.ApkUpdateInfo;
import com.syvarex.yizhouyou.entity.Banner;
import com.syvarex.yizhouyou.entity.City;
import com.syvarex.yizhouyou.entity.ItemMore;
import com.syvarex.yizhouyou.entity.ItemTitle;
import com.syvarex.yizhouyou.entity.LocalParam;
import com.syvarex.yizhouyou.entity.LocalTravel;
import com.syvarex.yizhouyou.food.FoodDetailActivity;
import com.syvarex.yizhouyou.hotel.HotelDetailsActivity;
import com.syvarex.yizhouyou.login.LoginActivity;
import com.syvarex.yizhouyou.main.additional.ImageViewPagerAdapter;
import com.syvarex.yizhouyou.membercenter.MyActivityActivity;
import com.syvarex.yizhouyou.panorama.PanoramaActivity;
import com.syvarex.yizhouyou.quick.QuickActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.scenic.ScenicInfoActivity;
import com.syvarex.yizhouyou.scenic.mywidget.PageIndicatorView;
import com.syvarex.yizhouyou.tickets.HomeTicketActivity;
import com.syvarex.yizhouyou.topic.TopicOutUrlActivity;
import com.syvarex.yizhouyou.travel.NotesDetailActivity;
import com.syvarex.yizhouyou.travel.bean.AllNoteList;
import com.syvarex.yizhouyou.travel.bean.Note;
import com.syvarex.yizhouyou.travel.port.OnClickItemViewListener;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.syvarex.yizhouyou.util.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velsalin.tour.beans.HotRecommendBean;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles clicks on its own header tiles and dialog buttons, and follows banner page changes to
 * keep the indicator in step.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = HomePageFragment.class.getSimpleName();

    /**
     * Rows handed to HomePageListAdapter, always rebuilt from scratch by redvelopDataList in this
     * order: hot items, optional hot "more", notes title, notes, optional notes "more".
     */
    private List<Serializable> allDataList;
    /**
     * Hot items collected over all loaded pages; a page-1 reply replaces the contents and later
     * pages append.
     */
    private List<HotRecommendBean> hotrecommentList;
    private ItemTitle travelTitle;
    private ItemMore hotMore;
    private ItemMore travelMore;
    private HomePageListAdapter mHomePageListAdapter;
    private ListView mListView;
    private View homepagelistheader;// listView头部view
    /**
     * 设备地址
     */
    private TextView address;
    private TextView cityTextView;
    private List<City> citys;
    /**
     * City name from the last location fix; it stays empty until a fix arrives, and setCity does
     * nothing while it is empty.
     */
    private String cityStr = "";
    private LocationClient mLocClient;
    private SharedPreferences location_preferences;
    
    /**
     * True only when the last hot reply was from the network and was not the last page; it decides
     * whether a hot "more" row follows page-2+ data.
     */
    private boolean hasNextPage = false;
    private boolean hasNextPageYouji = false;
    /**
     * Next hot page to request; it only advances after a network reply that is not the last page,
     * so retry and "more" re-send the right page.
     */
    private int pageno = 1;
    /**
     * Next notes page to request, kept the same way as pageno but with its own cache rule in
     * response_homepage.
     */
    private int pageno_youji = 1;
    private int pagecount_youji = 1;
    /** 当前页面 */
    private int currentPage = 1;
    /** 总共页数 */
    private int pagecount = 1;
    /**
     * On page 1 only this many hot items are listed, followed by a "more" row, until the user
     * expands them.
     */
    private static final int DEFAULT_SHOW_HOT_COUNT = 3;
    

    private RelativeLayout mlayout;
    private SharedPreferences preferences;
    // 顶部Banner
    private List<Banner> banners;
    private ViewPager mViewPager;
    private PageIndicatorView mPageView;
    // 定时器
    private Timer timer;
    private LinearLayout local;
    private ImageView localImage;
    private List<Note> notes;
    
    // 城市不匹配dialog
    private CommonTipDialog tipDialog = null;
    /**
     * Set to 22 only by the location listener's city-switch dialog; onClick reads it to tell that
     * dialog's OK apart from the no-match dialog's OK.
     */
    private int tipDialogType = 0;
    /**
     * Read from preferences in onCreateView and persisted as false the first time setCity runs its
     * check, so the check happens once per install.
     */
    boolean isFirstIn = true;
    /**
     * City name the current data was loaded for; the initial empty value makes the first
     * setCityInfo always load.
     */
    private String cityPrev = "";
    /**
     * List city matched from the location fix, applied by the OK button when tipDialogType is 22.
     */
    private City current_city;
    private String cityId;
    // 本地活动游
    private String url;

    // 版本update
    private ApkUpdateInfo updateInfo;
    private CommonTipDialog updateDialog;
    /**
     * 27 means the update dialog from judegUpdateInfo is up; onClick checks it first so that OK is
     * not treated as a city dialog's OK.
     */
    private int dialogType;
    
    protected static final int CHANGE_VIEWPAGER = 10001;
    /**
     * Bound to the looper of the thread that constructs the fragment; the Timer thread only sends
     * messages here, so the ViewPager is touched on that thread.
     */
    private Handler mHandler=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
			case CHANGE_VIEWPAGER:
				// 切换viewPager的当前页
				if(mViewPager!=null){
					// 按页数循环，而不是按已创建的子View数量
					int count=mViewPager.getAdapter()!=null?mViewPager.getAdapter().getCount():0;
					// Wraps around: with 3 banners, current 0 goes to 1, 1 to 2 and 2 back to 0;
					// with no adapter, count is 0 and next stays 0.
					int current=mViewPager.getCurrentItem();
					int next=0;
					if(current<count-1){
						next=current+1;
					}else{
						next=0;
					}
					mViewPager.setCurrentItem(next);
				}
				break;
			default:
				break;
			}
    	}
    };
    /**
     * Item单击事件回调
     */
    protected OnClickItemViewListener itemViewListener = new OnClickItemViewListener() {
            @Override
            public void onClickItemView(Note note) {
                //把note对象传递过去
                Intent intent=new Intent(getActivity(),NotesDetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("note_key", note);
                bundle.putSerializable("mode_key", NotesDetailActivity.DetailMode.OTHER);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onLongClickItemView(Note note) {
                ToastUtils.showShort(getActivity(), "onLongClickItemView");
            }
        };
    
    /**
     * Shared callback for every home request; each branch matches a request URL, and failures and
     * cancels are ignored.
     */
    private IResponse response_homepage = new IResponse() {
        @Override
        public void handleMessage(ResponseInfo responseInfo) {
            //获取banner数据
            if (responseInfo.getUrl().contains("http://api.travelapp.example/app/common/banner.json")) {
                if (responseInfo.getRetCode() == 0) {
                    banners = responseInfo.getBannerList();
                    Logger.d(TAG, "banners = " + banners.size());
                    // The adapter is created on the first successful banner reply and reused
                    // after, so a city change only swaps its images.
                    ImageViewPagerAdapter adapter = (ImageViewPagerAdapter) mViewPager.getAdapter();
                    if (adapter == null) {
                        adapter = new ImageViewPagerAdapter(getFragmentManager());
                        mViewPager.setAdapter(adapter);
                        mViewPager.setOnPageChangeListener(HomePageFragment.this);
                    }
                    retryButtonshow();
                    adapter.setImageResource(banners);
                    adapter.notifyDataSetChanged();
                    mPageView.setTotalPage(banners.size());
                }
            } else
            //本地活动游
            if (responseInfo.getUrl().contains("http://api.travelapp.example/app/activity/title.json")) {
                // The title reply is stored app-wide first, because getLocalTravelData reads its
                // first local tour entry from there.
                AppData.title = responseInfo.getActivityTitle();
                getLocalTravelData();
            } else
            //获取热推数据
            if (responseInfo.getUrl().contains("http://api.travelapp.example/app/hotsubject/list.json")) {
                if (responseInfo.getRetCode() == 0) {
                    List<HotRecommendBean> newList = responseInfo.getHotRecommentList();
                    if (newList == null) {
                        Logger.i(TAG, "hotrecommentList = null");
                    } else {
                        // Only page 1 takes pagecount from the reply; later pages keep the value
                        // from page 1.
                        if (pageno == 1) {
                            hotrecommentList.clear();
                            hotrecommentList.addAll(newList);
                            pagecount = responseInfo.getPageCount();
                        } else {
                            hotrecommentList.addAll(newList);
                        }
                        Logger.v(TAG, "hotrecommentList size:" 
                                + hotrecommentList.size() + ", page:" + pageno);
                        currentPage = pageno;
                        // Example: pagecount 4 and a network reply for page 1 gives pageno 2 and
                        // hasNextPage true; the same reply from cache keeps pageno 1 and shows no
                        // "more".
                        if (pageno >= pagecount) {
                            hasNextPage = false;
                        } else if (responseInfo.isFromCache()) {
                            //从缓存中获取到的数据，不设置下一页
                            hasNextPage = false;
                        } else {
                            pageno += 1;
                            hasNextPage = true;
                        }
                        redvelopDataList(false);
                    }
                }
            } else 
            // 获取游记数据
            if (responseInfo.getUrl().contains("http://api.travelapp.example/app/notes/list.json")) {
                if (responseInfo.getRetCode() == 0) {
                    AllNoteList noteList = responseInfo.getAllNoteList();
                    List<Note> newNotes = noteList.notes;
                    if(newNotes != null) {
                        // pagecount_youji is only refreshed on page 1; later pages reuse it.
                        if (pageno_youji == 1) {
                            pagecount_youji = noteList.pagecount;
                            notes.clear();
                            notes.addAll(newNotes);
                            // A cached page 1 drops the page to 0, and the step below raises it
                            // back to 1, so the next load asks the network for page 1 again; e.g.
                            // pagecount 3: cached gives next page 1, network gives 2.
                            if (responseInfo.isFromCache()) {
                                // 从缓存取到的数据不设置下一页的页码
                                pageno_youji -= 1;
                            }
                        } else {
                            notes.addAll(newNotes);
                        }
                        if (pageno_youji >= pagecount_youji) {
                            hasNextPageYouji = false;
                        } else {
                            pageno_youji += 1;
                            hasNextPageYouji = true;
                        }
                        redvelopDataList(false);
                    }
                }
            } 
        }
        
        @Override
        public void handleException() {
        }

        @Override
        public void actionCancel() {}
    };
    
    /**
     * 定位SDK监听函数
     */
    private MyLocationListener myListener = new MyLocationListener();
    /**
     * City-list callback; it stores the list without checking the return code and reruns the
     * first-launch check, which may have been waiting for this list.
     */
    private IResponse response = new IResponse() {
        @Override
        public void handleMessage(ResponseInfo responseInfo) {
            List<City> cityList = responseInfo.getCityList();
            citys = cityList;
            setCity();
        }

        @Override
        public void handleException() {
        }

        @Override
        public void actionCancel() {
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view or request, because the adapter and all reply handlers write
        // into these lists.
        allDataList = new ArrayList<Serializable>();
        hotrecommentList = new ArrayList<HotRecommendBean>();
        banners = new ArrayList<Banner>();
        notes = new ArrayList<Note>();
        // The first constructor number is the row kind: the list click handler treats an ItemMore
        // of type 0 as hot "more" and any other as notes "more".
        travelTitle = new ItemTitle(3, getString(R.string.homelist_title_travel));
        hotMore = new ItemMore(0, getString(R.string.homelist_load_more));
        travelMore = new ItemMore(3, getString(R.string.homelist_load_more));
    }

    @SuppressWarnings("deprecation")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.homepage, container, false);
        // Inflated without a parent so it can be added as the ListView header.
        homepagelistheader = inflater.inflate(R.layout.homepage_listheader, null, false);
        location_preferences = getActivity().getSharedPreferences("location_pref", Context.MODE_PRIVATE);
        cityTextView = (TextView) v.findViewById(R.id.city);
        cityTextView.setOnClickListener(this);
        
        mListView = (ListView) v.findViewById(R.id.listview);
        // The header is added before setAdapter below, which older platform versions require;
        // header rows shift list positions, as onItemClick allows for.
        mListView.addHeaderView(homepagelistheader);
        mListView.setOnItemClickListener(this.listListener);
        
        address = (TextView) homepagelistheader.findViewById(R.id.tv_homepage_address);
        // 点击重试
        Button reButton = (Button) homepagelistheader.findViewById(R.id.btn_homepage_rebutto);
        reButton.setOnClickListener(this);
        // 景点门票
        RelativeLayout scenic = (RelativeLayout) homepagelistheader
                .findViewById(R.id.rl_homepage_scenic);
        scenic.setOnClickListener(this);
        // 周边酒店
        RelativeLayout hotel = (RelativeLayout) homepagelistheader
                .findViewById(R.id.rl_homepage_hotel);
        hotel.setOnClickListener(this);
        // 周边美食
        RelativeLayout food = (RelativeLayout) homepagelistheader.findViewById(R.id.rl_homepage_food);
        food.setOnClickListener(this);
        // 周边景点
        RelativeLayout side = (RelativeLayout) homepagelistheader.findViewById(R.id.rl_homepage_side);
        side.setOnClickListener(this);
        // 全景客
        RelativeLayout panorama = (RelativeLayout) homepagelistheader
                .findViewById(R.id.rl_homepage_panorama);
        panorama.setOnClickListener(this);
        // 活动广场
        RelativeLayout active =  (RelativeLayout) homepagelistheader.findViewById(R.id.rl_homepage_activity);
        active.setOnClickListener(this);
        
        // 本地活动游
        local = (LinearLayout) homepagelistheader.findViewById(R.id.local);
        localImage = (ImageView) homepagelistheader.findViewById(R.id.local_image);
        localImage.setOnClickListener(this);
        
       // 登录
        View login = v.findViewById(R.id.login);
        login.setOnClickListener(this);
        
        // Example for a 1080-pixel-wide screen: tile height 1080*2/15 = 144.
        int screenWidth = CommonUtil.getScreenWH(getActivity())[0];
        //布局按钮适配屏幕
        //按钮的高度：宽度的2/15
        int hight = screenWidth *2/15;
        
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.home_vertical);
        int bmpwidth = bmp.getWidth();
        //按钮的宽度:还要去掉左右两边的竖线的宽度,(screenWidth-bmpwidth*2-8-8)/3，
        int realwidth = (screenWidth - bmpwidth*2 - 16)/3;
        // With width 1080 and a 2-pixel divider image: (1080 - 4 - 16) / 3 = 353 pixels per tile,
        // three tiles to a row.
        scenic.setLayoutParams(new LinearLayout.LayoutParams(realwidth, hight));
        hotel.setLayoutParams(new LinearLayout.LayoutParams(realwidth, hight));
        food.setLayoutParams(new LinearLayout.LayoutParams(realwidth, hight));
        side.setLayoutParams(new LinearLayout.LayoutParams(realwidth, hight));
        panorama.setLayoutParams(new LinearLayout.LayoutParams(realwidth, hight));
        active.setLayoutParams(new LinearLayout.LayoutParams(realwidth, hight));
        // 本地活动游适配屏幕
        //高度为屏幕宽度的1/3
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
        		(screenWidth - 16),((screenWidth-16)/3));
        // The value 1 is Gravity.CENTER_HORIZONTAL; the picture is 16 pixels narrower than the
        // screen and a third as tall, e.g. 1064 by 354 at width 1080.
        param.gravity=1;
        
        localImage.setLayoutParams(param);
        
        preferences = getActivity().getSharedPreferences("first_pref",Context.MODE_PRIVATE);
        isFirstIn = preferences.getBoolean("isFirstIn", true);

        // Location setup errors are only logged; the page still loads the city list and its data
        // without a fix.
        try {
        	 /***
             * 初始化定位sdk
             */
            mLocClient = new LocationClient(getActivity());
            mLocClient.registerLocationListener(myListener); // 注册监听函数
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            // Asks for a fix every 6 seconds; the listener stops the client once a fix carries an
            // address.
            option.setScanSpan(6 * 1000);
            option.setIsNeedAddress(true);
            option.setLocationNotify(true);
            mLocClient.setLocOption(option);
            mLocClient.start();
            
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("test", "baidu :" + e.getLocalizedMessage());
        }
        // The city list is fetched here once; setCity and getLocalTravelData need it and do
        // nothing useful before it arrives.
        httpGetCitys();
        retryButtonshow();
        // The ViewPager and indicator must be bound before any banner reply, and the list adapter
        // must exist before any hot or notes reply calls redvelopDataList.
        init(homepagelistheader);

        mHomePageListAdapter = new HomePageListAdapter(getActivity(), allDataList, true);
        mListView.setAdapter(mHomePageListAdapter);

        return v;
    }

    /**
     * Called on every resume and after a city switch; it refreshes the city label and only reloads
     * banners, hot page 1 and notes page 1 when the app's city name differs from cityPrev.
     */
    public void setCityInfo() {
        SetCity.setCity(cityTextView, getActivity());
        if (cityPrev.equals("") || !cityPrev.equals(AppData.getCityName())) {
            cityPrev = AppData.getCityName();
            httpGetBanners();
            pageno = 1;
            httpGetHotRecomment(pageno);
            pageno_youji = 1;
            httpGetAllTravelogues(pageno_youji);
        }
    }
    
    /**
     * 初始化ViewPager
     */
    @SuppressWarnings("deprecation")
	private void init(View homepagelistheader) {
    	mViewPager =(ViewPager) homepagelistheader.findViewById(R.id.vp_home_skimpic);
    	int width=CommonUtil.getScreenWH(getActivity())[0];
    	// Keeps a 640:150 ratio, e.g. width 1080 gives height (int)253.125 = 253.
    	int height=(int)(width/640f*150);
    	LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, height);
    	View viewpagerLayout=homepagelistheader.findViewById(R.id.viewpager);
    	viewpagerLayout.setLayoutParams(params);
    	
    	 mPageView=(PageIndicatorView) homepagelistheader.findViewById(R.id.pv_home_pageview);
    	 // Shows one page until a banner reply sets the real count.
    	 mPageView.setTotalPage(1);
         mPageView.setCurrentPage(0);
         mViewPager.setBackgroundResource(R.drawable.sale_item_test);
         mViewPager.setOnPageChangeListener(this);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	setCityInfo();
    	// A new Timer is made on each resume because onPause cancels the old one, and a cancelled
    	// Timer cannot be rescheduled.
    	timer = new Timer();    // 启动定时器，自动切换viewPager的当前页
    	mTimerTask mtt = new mTimerTask(); 
        timer.schedule(mtt, 6*1000, 6*1000);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	if(timer != null) {
    		timer.cancel();
    	}
    }

    /**
     * Runs from two async callbacks; the check passes only when the city list and a non-empty
     * located name are both present, and only on first launch.
     */
    private void setCity() {
        // 第一次进入首页时，检查定位到的城市是否在城市列表中
        if (citys != null && cityStr != null && !cityStr.isEmpty() && isFirstIn) {
            isFirstIn = false;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isFirstIn", false);
            editor.commit();
            // 遍历城市是否在城市列表中
            boolean flag = false;
            City city = null;
            String city_item = null;
            for (int i = 0; i < citys.size(); i++) {
                city = citys.get(i);
                city_item = city.name;
                // Substring match: a located name such as "Foo City" matches a list entry "Foo",
                // and the first matching entry in list order wins.
                if (cityStr.contains(city_item)) {
                    SharedPreferenceData share = new SharedPreferenceData(getActivity());
                    share.saveCity("city", city.id, city.name);
                    flag = true;
                    SetCity.setCity(cityTextView, getActivity());
                    break;
                }
            }
            
            // With no match, the dialog's OK leads to onClick; unless tipDialogType was left at 22
            // by the location listener, that opens CitySelectActivity.
            if (flag == false) {
                // 提示改变城市对话框
                if (null == tipDialog) {
                    tipDialog = new CommonTipDialog(getActivity());
                }
                tipDialog.setDialogType(10);
                tipDialog.show();
                View btn_cancel = tipDialog.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(this);
                View btn_ok = tipDialog.findViewById(R.id.btn_ok);
                btn_ok.setOnClickListener(this);
            }
        }
    }
    
     
    /**
     * 统计当前列表中已显示的热推数据条数
     */
    private int getAllDataContainsHotCount() {
        // Counts how many hot items are currently in the rows; the list click handler uses it to
        // tell the collapsed first page from the expanded one.
        int num = 0;
        for (HotRecommendBean bean : hotrecommentList) {
            // Uses List.contains, so the result depends on how HotRecommendBean defines equals.
            if (allDataList.contains(bean)) {
                num++;
            }
        }
        return num;
    }
    
    /**
     * 版本更新提示
     * @param androidupdate 版本更新信息
     */
    private void judegUpdateInfo(ApkUpdateInfo androidupdate) {
        // Any open update dialog is closed first, so at most one exists; the dialog is shown only
        // when the update flag is "1" and the server version number is above the installed version
        // code.
        try{
          if(updateDialog!=null&&updateDialog.isShowing()){
              updateDialog.dismiss();
          }
          if (androidupdate != null) {
            if ("1".equals(androidupdate.getIsfocusupdate())) {
                // A version string that is not a number throws here and is swallowed by the catch,
                // so no dialog appears.
                if (Integer.valueOf(androidupdate.getLatestversion()) > Utility.getVersionCode(getActivity())) {
                    dialogType = 27;
                    updateDialog = new CommonTipDialog(getActivity());
                    updateDialog.setDialogType(dialogType);
                    // 重写布局
                    TextView title = (TextView) updateDialog.findViewById(R.id.title);
                    title.setText(R.string.pay_title_tip1);
                    updateDialog.findViewById(R.id.common_vertical).setVisibility(View.GONE);
                    Button cancel = (Button) updateDialog.findViewById(R.id.btn_cancel);
                    cancel.setVisibility(View.GONE);
                    TextView content_tip = (TextView) updateDialog.findViewById(R.id.content_tip);
                    content_tip.setGravity(Gravity.CENTER);
                    content_tip.setText(androidupdate.getIsfocusupdatemessage());
                    Button btn_ok = (Button) updateDialog.findViewById(R.id.btn_ok);
                    btn_ok.setText("确定更新");
                    btn_ok.setOnClickListener(this);

                    // Cannot be dismissed by back or outside taps; the only exit is OK, handled in
                    // onClick under dialogType 27.
                    updateDialog.setCancelable(false);
                    updateDialog.show();
                }
            }
          }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 热推数据和游记数据整合
     * @param fromHotMore 是否点击 ‘加载更多’ 按钮
     */
    private void redvelopDataList(boolean fromHotMore) {
        // Example, page 1 with 10 hot items: false gives 3 items plus "more"; true gives all 10,
        // plus "more" only while currentPage < pagecount.
        allDataList.clear();
        if (currentPage == 1) {
            if (!fromHotMore && hotrecommentList.size() > DEFAULT_SHOW_HOT_COUNT) {
                for (int i = 0; i < DEFAULT_SHOW_HOT_COUNT; i++) {
                    allDataList.add(hotrecommentList.get(i));
                }
                allDataList.add(hotMore);
            } else {
                allDataList.addAll(hotrecommentList);
                // Covers a short first page (3 or fewer) or the expanded view; "more" here means
                // more server pages.
                if (currentPage < pagecount) {
                    allDataList.add(hotMore);
                }
            }
        } else {
            // After page 2 has loaded, all collected hot items are shown and "more" follows only
            // when another network page is known.
            allDataList.addAll(hotrecommentList);
            if (hasNextPage) {
                allDataList.add(hotMore);
            }
        }
        // The notes section always gets its title row, even with no notes.
        allDataList.add(travelTitle);
        allDataList.addAll(notes);
        if (hasNextPageYouji) {
            allDataList.add(travelMore);
        }
        mHomePageListAdapter.notifyDataSetChanged();
    }

    /**
     * HTTP:请求城市列表
     */
    private void httpGetCitys() {
        // May be answered from cache; the reply goes to the city-list callback, not
        // response_homepage.
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.url = "http://api.travelapp.example/app/common/citylist.json";
        requestInfo.useCache = true;
        requestInfo.showDialog = false;
        RequestManager.newInstance().requestData(getActivity(), requestInfo, response);
    }
    
    /**
     * HTTP: 获取Banner,顶部Title
     */
    private void httpGetBanners() {
        RequestInfo requestInfo_imgs = new RequestInfo();
        // Banner and title requests share the current city id and response_homepage, and may
        // return in either order.
        requestInfo_imgs.url = "http://api.travelapp.example/app/common/banner.json" + "?cityId=" + AppData.getCityId();
        requestInfo_imgs.showErrInfo = false;
        requestInfo_imgs.useCache = true;
        RequestManager.newInstance().requestData(getActivity(), requestInfo_imgs, response_homepage);
        //本地活动游
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.url = "http://api.travelapp.example/app/activity/title.json" + "?cityid=" + AppData.getCityId();
        RequestManager.newInstance().requestData(getActivity(), requestInfo, response_homepage);
    }
    
    
    
    /**
     * @param pageno 分页查询
     */
    private void httpGetHotRecomment(int pageno) {
        // Refreshes the no-network panel before each hot request, so it reflects the state at the
        // time of the retry or "more" tap.
        retryButtonshow();
        String url = "http://api.travelapp.example/app/hotsubject/list.json" + "?cityid=" + AppData.getCityId() + "&pageno=" + pageno;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.url = url;
        // Only page 1 may come from cache; later pages always hit the network so paging stays in
        // step with the server.
        if (pageno == 1) {
            requestInfo.useCache = true;
        } else {
            requestInfo.useCache = false;
        }
        requestInfo.showDialog = true;
        RequestManager.newInstance().requestData(getActivity(), requestInfo, response_homepage);
    }
    
    @Override
    public void onStop() {
        // Stops location updates when the fragment is no longer visible, even if no fix has
        // arrived.
        super.onStop();
        // 退出时停止定位
        if (mLocClient != null)
            mLocClient.stop();
    }
    
    /**
     * HTTP: 游记请求
     * 
     * @param pageno
     *            页码，1 表示刷新列表，>1 表示在原有基础上加载更多
     */
    private void httpGetAllTravelogues(int pageno) {
        // The notes request carries no city id and always asks for 5 notes per page.
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.url = "http://api.travelapp.example/app/notes/list.json" + "?pageno=" + pageno
                + "&pagesize=5" + "&showtype=2&recommendMark=2";
        Logger.d(TAG, "URL_ALL_TRAVEL_LIST url " + requestInfo.url);
        // As with hot items, only page 1 may be served from cache, which the notes reply handler
        // allows for.
        if (pageno == 1) {
            requestInfo.useCache = true;
        } else {
            requestInfo.useCache = false;
        }
        requestInfo.showDialog = true;
        RequestManager.newInstance().requestData(getActivity(), requestInfo,
                response_homepage);
    }

    @Override
    public void onClick(View v) {
    	
        // One handler for header tiles and for the OK and cancel buttons of every dialog shown
        // here.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (tipDialog != null && tipDialog.isShowing()) {
                	tipDialog.dismiss();
                }
                break;
            case R.id.btn_ok:
                // The update dialog's OK is checked first and returns early, so it never reaches
                // the city-dialog logic below; the started screen's result comes back through
                // onActivityResult with code 1.
                if (dialogType == 27) {
                    // 打开邀请界面
                    Intent intent = new Intent(getActivity(), TopicOutUrlActivity.class);
                    intent.putExtra("url", Utility.wrapURL("http://www.travelapp.example/app/yaoqing/" + "android.html",  null 
                                                           , getActivity()));
                    getActivity().startActivityForResult(intent,1);
                    dialogType = 0;
                    return;
                }
                
                if (null != tipDialog && tipDialog.isShowing()) {
                	tipDialog.dismiss();
                }
                // The city-switch dialog from the location listener: the matched city is stored
                // app-wide and in preferences before setCityInfo, so its name check sees the
                // change and reloads.
                if (tipDialogType == 22) {
                	 AppData.setCityName(current_city.name);
                     AppData.setCityId(current_city.id);
                     SharedPreferenceData share = new SharedPreferenceData(getActivity());
                     share.saveCity("city", current_city.id, current_city.name);
                     
                     setCityInfo();
                     getLocalTravelData();
                     tipDialogType = 0;
                } else {
                	// Any other OK comes from the no-match dialog in setCity and lets the user
                	// choose a city.
                	Intent intent = new Intent(getActivity(), CitySelectActivity.class);
                    intent.putExtra("tag", "home");
                    getActivity().startActivityForResult(intent,0);
                }
                break;
            case R.id.btn_homepage_rebutto:
                //重新请求数据
            	httpGetHotRecomment(pageno);
        		httpGetAllTravelogues(pageno_youji);
                break;
            case R.id.local_image:
            	// url and cityId are only set by getLocalTravelData; the picture becomes visible
            	// only after its image loads.
            	Intent intent1=new Intent(getActivity(),LocalTravelActivity.class);
            	intent1.putExtra("url", url);
            	intent1.putExtra("city_id", cityId);
            	startActivity(intent1);
            	break;
            case R.id.city:
                // 进入城市切换界面
            	MobclickAgent.onEvent(getActivity(), "home-CitySwitch");
                Intent i = new Intent(getActivity(), CitySelectActivity.class);
                i.putExtra("tag", "home");
                getActivity().startActivityForResult(i,0);
                break;
            case R.id.rl_homepage_scenic:
                // 打开景区门票
            	MobclickAgent.onEvent(getActivity(), "home-ticket");
            	Intent intent_ticket = new Intent(getActivity(), HomeTicketActivity.class);
                intent_ticket.putExtra("FROM_WHERE", "scenic");
                getActivity().startActivity(intent_ticket);
                break;
            case R.id.rl_homepage_hotel:
                // 周边酒店
            	MobclickAgent.onEvent(getActivity(), "home-hotel");
                Intent intent_hotel = new Intent(getActivity(), QuickActivity.class);
                intent_hotel.putExtra("FROM_WHERE", "hotel");
                getActivity().startActivity(intent_hotel);
                break;
            case R.id.rl_homepage_food:
                // 周边美食
            	MobclickAgent.onEvent(getActivity(), "home-foods");
                Intent intent_food = new Intent(getActivity(), QuickActivity.class);
                intent_food.putExtra("FROM_WHERE", "food");
                getActivity().startActivity(intent_food);
                break;
            case R.id.rl_homepage_side:
                // 周边景点
            	MobclickAgent.onEvent(getActivity(), "home-around");
                Intent intent_scenic = new Intent(getActivity(), AroundActivity.class);
                intent_scenic.putExtra("FROM_WHERE", "around");
                getActivity().startActivity(intent_scenic);
                break;
            case R.id.rl_homepage_panorama:
                // 全景客
            	MobclickAgent.onEvent(getActivity(), "home-velsalin");
                Intent intent_panora = new Intent(getActivity(), PanoramaActivity.class);
                getActivity().startActivity(intent_panora);
                break;
            case R.id.rl_homepage_activity:
            	//活动广场
            	MobclickAgent.onEvent(getActivity(), "home-activitycenterbtn");
            	// The activity square is opened only with a network connection; offline, a toast
            	// is shown instead.
            	if(!CommonUtil.getNetworkStatus(getActivity()))
           		 {
           		   CommonToastDialog.makeAndShow(getActivity(), getString(R.string.net_error));
           		   return;
           		 }
            	Intent i2 = new Intent(getActivity(), MyActivityActivity.class);
            	getActivity().startActivity(i2);
            	break;
            case R.id.login:
                // 首页立即登录或查看订单
                if (AppData.getUser(getActivity()) == null) {
	                Intent intent_login = new Intent(getActivity(), LoginActivity.class);
	                getActivity().startActivity(intent_login);
                } else {
                	//查看订单
                	((MainActivity)getActivity()).setCurrentTab(3);
                }
            	 break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dot indicator in step with both swipes and timer-driven page changes.
        mPageView.setCurrentPage(position);
    }
    
    /**
     * Handles each location fix: it saves and shows the address, offers a switch when the located
     * city differs from the app city, then runs the first-launch check.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                if (location.getAddrStr() != null) {
                    SharedPreferences.Editor editor = location_preferences.edit();
                    editor.putString("locationStr", location.getAddrStr());
                    // Coordinates are saved only when the fix also names a city, so saved lat and
                    // lon may be older than the saved address.
                    if (location.getCity() != null) {
                        editor.putString("locationCity", location.getCity());
                        editor.putFloat("lon", (float) location.getLongitude());
                        editor.putFloat("lat", (float) location.getLatitude());
                    }
                    editor.commit();
                    address.setText(location.getAddrStr());
                    AppData.setLocationStr(location.getAddrStr());
                    Logger.d("test", "定位到的城市名"+location.getCity());
                    AppData.locCityName=location.getCity();
                    // 定位成功之后，关闭定位功能
                    try {
                        // Stopping after the first fix with an address means later moves don't
                        // update the page until the client is started again.
                        if (mLocClient != null) {
                            mLocClient.stop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without an address, the last saved address is shown, or the "location
                    // failed" string if none was ever saved.
                    location_preferences = getActivity().getSharedPreferences("location_pref",
                            Context.MODE_PRIVATE);
                    String locationStr = location_preferences.getString("locationStr",
                            getString(R.string.location_failed));
                    address.setText(locationStr);
                }
                // Set even when the fix has no address; setCity needs it to be non-empty before it
                // can match.
                cityStr = location.getCity();
                // Substring test: the dialog appears only when the located name does not contain
                // the app's city name and some list city's name is in the located name.
                if (cityStr != null && !cityStr.contains(AppData.getCityName())) {
                    if (citys != null) {
                        for (City city : citys) {
                            if (cityStr.contains(city.name)) {
                                current_city = new City();
                                current_city = city;
                                // A new dialog replaces the field, so the first-launch dialog from
                                // setCity below may reuse this one.
                                tipDialog = new CommonTipDialog(getActivity(), cityStr);
                                tipDialogType = 22;
                                tipDialog.setDialogType(tipDialogType);
                                tipDialog.show();
                                View btn_cancel = tipDialog.findViewById(R.id.btn_cancel);
                                btn_cancel.setOnClickListener(HomePageFragment.this);
                                View btn_ok = tipDialog.findViewById(R.id.btn_ok);
                                btn_ok.setOnClickListener(HomePageFragment.this);
                                break;
                            }
                        }
                    }
                }
                // Also runs after the city-switch dialog; setCity does nothing once isFirstIn is
                // false.
                setCity();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }

    }
    
    /**
     * Fills url and cityId from the first local tour entry when a list city's name is inside the
     * app's city name; it needs both citys and the title reply.
     */
    public void getLocalTravelData() {
        try{
            for(City city:citys){
                if(AppData.getCityName()!=null&&AppData.getCityName().contains(city.name)){
                    // The same first entry is used for every matching city, so several matches
                    // just repeat the same work.
                    LocalTravel localTravel=AppData.title.localtour.get(0);
                    LocalParam localParam=localTravel.getParam();
                    if(localTravel.getPictureurl()!=null){
                        cityId=localParam.getCityid();
                        url=Utility.wrapURL(localTravel.getRequesturl()+"?cityid="+cityId+"&lat="+localParam.getLat()+"&lng="+localParam.getLng(),null,getActivity());
                        // The section stays hidden until the image loader reports success, so a
                        // missing or broken picture never leaves an empty block.
                        local.setVisibility(View.GONE);
                        Logger.d(TAG,"webview path:"+url);
                        setLocalTravelImage(localTravel.getPictureurl());
                    }
                }	
            }    	
        }catch(Exception e){
            // Missing data, such as no city list yet, no title or an empty tour list, ends here
            // and keeps the section hidden.
            e.printStackTrace();
            local.setVisibility(View.GONE);
        } 
    	
    }
    /**
     * Loads the picture with memory and disk caching; only a completed load reveals the section,
     * and other outcomes are just logged.
     */
    private void setLocalTravelImage(String path){
    	  DisplayImageOptions options = new DisplayImageOptions.Builder()
          .cacheInMemory(true)
          .cacheOnDisk(true)
          .considerExifParams(true)
          .resetViewBeforeLoading(true)
          .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
          .bitmapConfig(Bitmap.Config.RGB_565).build();			
    	ImageLoader.getInstance().displayImage(path,localImage,options,new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			Logger.i("test", "onLoadingStarted");
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				Logger.i("test", "onLoadingFailed");
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				Logger.i("test", "onLoadingComplete");
			    // This is the only place the local-activity block is made visible.
			    local.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				Logger.i("test", "onLoadingCancelled");
			}
    		
    	});
    }
    /**
     * Rereads connectivity each time; the panel holds the retry button wired in onCreateView.
     */
    private void retryButtonshow() {
    	mlayout = (RelativeLayout) homepagelistheader.findViewById(R.id.rl_homepage_nonetwork);
    	if(!CommonUtil.getNetworkStatus(getActivity())){
    		mlayout.setVisibility(View.VISIBLE);
    	}else {
    		mlayout.setVisibility(View.GONE);
    	}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes back from the screen opened by the update dialog's OK; judegUpdateInfo is
        // called again so a forced update reappears.
        switch (requestCode) {
            case 1:
                judegUpdateInfo(updateInfo);
                break;            
        }
    }
    
    /**
     * Runs on the Timer's own thread, so it only posts a message and leaves the ViewPager to
     * mHandler.
     */
    class mTimerTask extends TimerTask {
        @Override
        public void run() {
        	mHandler.sendEmptyMessage(CHANGE_VIEWPAGER);
        }
    }
    
    /**
     * ListView的OnItemClickListener
     */
    private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// List positions count the header view first, so subtracting the header count maps
        	// them onto allDataList indices.
        	position -= mListView.getHeaderViewsCount();
            // Row kinds used here: 0 hot item, 2 "more" row, 3 note; other kinds, such as the
            // title row, do nothing.
            int iType = mHomePageListAdapter.getItemViewType(position);
            if (iType == 0) {
                HotRecommendBean hrb = (HotRecommendBean)allDataList.get(position);
                if (hrb == null) {
                    return;
                }
                
                switch (hrb.remType) {
                case 1:
                    // Only the first product of a recommendation picks the target screen: 1 scenic
                    // spot, 2 food, 3 hotel.
                    if (hrb.productContents.size() == 0) {
                        break;
                    }
                    int type = hrb.productContents.get(0).productType;
                    String pid = hrb.productContents.get(0).productId;
                    Intent nIntent = null;
                    switch (type) {
                    case 1://景点详情
                        nIntent = new Intent(getActivity(), ScenicInfoActivity.class);
                        nIntent.putExtra("scenicId", pid);
                        startActivity(nIntent);
                        break;
                    case 2://美食
                        nIntent = new Intent(getActivity(), FoodDetailActivity.class);
                        nIntent.putExtra("foodId", pid);
                        startActivity(nIntent);
                        break;
                    case 3://酒店详情
                        nIntent = new Intent(getActivity(), HotelDetailsActivity.class);
                        nIntent.putExtra("com.syvarex.yizhouyou.hotel.HOTELID", pid);
                        startActivity(nIntent);
                        break;
                    default:
                        break; 
                    }
                    break;
                case 2:
                case 3:
                    // The app's latitude and longitude are added to the link for kind 2 (external
                    // web view) and kind 3 (in-app thematic page).
                    String lat = "&lat=" + AppData.lat;
                    String lng = "&lng=" + AppData.lng;
                    Intent intent = null;
                    if (hrb.remType == 3) {
                        // in app, in to activity
                        intent = new Intent(getActivity(), ThematicElementsActivity.class);
                        intent.putExtra("url", Utility.wrapURL(hrb.url, lat + lng, getActivity()));
                        intent.putExtra("share_txt", hrb.bottomTile);
                        intent.putExtra("share_img", hrb.indexImage);
                    } else {
                        // out app, open url by web view.
                        intent = new Intent(getActivity(), TopicOutUrlActivity.class);
                        intent.putExtra("url", Utility.wrapURL(hrb.url, lat + lng, getActivity()));
                    }
                    startActivity(intent);
                    break;
                default:
                    break;
                }
                
            } else if (iType == 3) {					
            		Note note =(Note)allDataList.get(position);
            		itemViewListener.onClickItemView(note);
            } else if (iType == 2) { 
            	ItemMore item =(ItemMore) allDataList.get(position);
            	// On page 1, if exactly the default number of hot items is shown, the first tap
            	// only expands the collected items; later taps request the next hot page. A "more"
            	// row of any other type loads the next notes page.
            	if (item.getType()==0) {
            	 //单击'加载更多'后，直接显示所有数据，则下次单击不会再次请求热推数据
                if (currentPage == 1 && getAllDataContainsHotCount() == DEFAULT_SHOW_HOT_COUNT) {
                    redvelopDataList(true);
                } else {
                    //请求下一页热推数据
                   httpGetHotRecomment(pageno);
                }
            	}else{
            		
            		// pageno_youji already holds the next page to fetch, as set by the last notes
            		// reply.
            		httpGetAllTravelogues(pageno_youji);		
            	}
        	}
        }
    };
}
