/*
 * Shows the special-offer home tab: a looping ad banner at the top, a city picker, six category
 * tiles and an expandable list of offers for the chosen city. The city comes from the stored
 * located city, falling back to a default when none is stored or when it is not a hot city.
 * CityUtil turns the city name into a code, and that callback drives initdatas, which loads the
 * offer lists. Those lists fill the map bean and the ordered title list bean_index, which the list
 * adapter and the tile clicks both read. A separate request fills the banner, which a Handler
 * runnable advances every five seconds.
 */
package com.syvarex.yizhouyou.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseFragment;
import com.syvarex.yizhouyou.base.utils.LocalShareUtils;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.CityUtil;
import com.syvarex.yizhouyou.common.util.HomeCityDBHelper;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.home.adapter.ExListViewAdapter;
import com.syvarex.yizhouyou.home.adapter.MyPagerAdapter;
import com.syvarex.yizhouyou.hotel.bean.AdvertiseMentBean;
import com.syvarex.yizhouyou.spsale.activities.CustomExpandableListView;
import com.syvarex.yizhouyou.spsale.activities.SpecailHotSaleActivity;
import com.syvarex.yizhouyou.spsale.bean.SpecialLowBean;
import com.syvarex.yizhouyou.you.bean.DestCity;
import com.syvarex.yizhouyou.you.view.YouCitySelectActivity;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特价特卖主界面
 * 
 */
public class SpecialSaleFragment extends BaseFragment {

    /**
     * Offer list whose groups are the six category titles, each holding the offers of that
     * category.
     */
    @ViewInject(R.id.special_main_exlistView)
    private CustomExpandableListView dataListExLv;
    private ExListViewAdapter exListViewAdapter;
    private Context context;
    private Intent intent;
    /**
     * Offer lists keyed by category title; filled only by a successful initdatas response.
     */
    private HashMap<String, List<SpecialLowBean.A>> bean = new HashMap<String, List<SpecialLowBean.A>>();
    /**
     * Category titles in the order the tiles use, so position 0 is the first tile and position 5
     * the last tile in onClick.
     */
    private List<String> bean_index = new ArrayList<String>();
    @ViewInject(R.id.tv_city_btn) 
    private TextView selectCityTv;
    private static final int REQUEST_CITY_CODE = 1;
    @ViewInject(R.id.free_gate_re) private RelativeLayout free_gate_re;
    @ViewInject(R.id.special_hotem_re) private RelativeLayout special_hotem_re;
    @ViewInject(R.id.around_carzy_re) private RelativeLayout around_carzy_re;
    @ViewInject(R.id.low_free_re) private RelativeLayout low_free_re;
    @ViewInject(R.id.locate_visit_re) private RelativeLayout locate_visit_re;
    @ViewInject(R.id.forigen_visit_re) private RelativeLayout forigen_visit_re;
    private HttpHandler<String> httphandler;
    /**
     * Name of the city currently shown and queried; initSelectCity and onActivityResult both
     * overwrite it.
     */
    private String DEFAULT_CITY = "北京";
    /**
     * Code of the current city, sent as the city parameter; replaced by the CityUtil callback or
     * by a city picked in the selector.
     */
    private String DEFAULT_CODE = "110100";
    /**
     * Stays true until an offer response has been loaded once; onCreateView uses it to decide
     * whether to re-run city setup.
     */
    private boolean isfirstIn = true;
    
	private ViewPager viewpager;
	private List<View> mAdvertiseViewList;
	/**
	 * Handler and runnable that auto-advance the banner; run is kept so onDetach can remove the
	 * pending post.
	 */
	private Handler handler;
	private Runnable run;
	@ViewInject(R.id.container_dots)
	private LinearLayout container_dots;
	private HttpHandler<String> httphandler2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated, injected and loaded only once per fragment instance; later
        // calls reuse mRootView.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.special_main_layout, null);
            ViewUtils.inject(this, mRootView);
            initLayoutView(mRootView);
            initAdverdisment();
        }
        // A reused root view may still be attached to its old container and must be detached
        // before it is returned again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
        	String result_city = LocalShareUtils.getString("local.share.city","");
            // City setup is skipped only when offers were already loaded and the stored city still
            // matches the shown one; otherwise the city and the offers are refreshed.
            if (isfirstIn == false && DEFAULT_CITY.equals(result_city)) {
                parent.removeView(mRootView);
            } else {
                initSelectCity();
                parent.removeView(mRootView);
            }

        }
        MobclickAgent.onEvent(getActivity(), "menu-discount");
        return mRootView;
    }

    /**
     * Sets up the title, starts city resolution and builds the banner pager with its five-second
     * auto-advance loop.
     */
    private void initLayoutView(View view) {
        context = getActivity();
        setTitle(R.string.specail_lowprice_title);
        initSelectCity();
        
		viewpager = (ViewPager) view.findViewById(R.id.home_top_ad_vp);
		
		mAdvertiseViewList = new ArrayList<View>(4);
		for (int i = 0; i < 5; i++) {
			ImageView imageview = createImageView(context);
			imageview.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.home_banner_deful));
			mAdvertiseViewList.add(imageview);
		}
		// The adapter starts without banner views; initAdverdisment gives it its images once the
		// ad response arrives.
		viewpager.setAdapter(new MyPagerAdapter(getActivity()));
		viewpager.setCurrentItem(0, true);
		handler=new Handler();
		// The runnable re-posts itself after each step, so it keeps running until onDetach removes
		// it or the adapter has no pages. With 5 pages at item 3 it moves to 4, and the page
		// listener then jumps back to item 1.
		handler.postDelayed((run=new Runnable() {
			@Override
			public void run() {
				if (viewpager.getAdapter()!=null&&viewpager.getAdapter().getCount()>0) {
					int currentItem = viewpager.getCurrentItem(); 
					
					int nextItem = (currentItem + 1) % viewpager.getAdapter().getCount();
					viewpager.setCurrentItem(nextItem, true);
					handler.postDelayed(this, 5000); 
				}
			}
		}), 5000);
    }
    
    @Override
	public void onDetach() {
    	// Removing the pending runnable stops the banner loop from touching the pager after the
    	// fragment leaves its activity.
    	if(run!=null){
    		handler.removeCallbacks(run);
    	}
		super.onDetach();
	}

    /**
     * 选择城市
     */
    private void initSelectCity() {
        // The drawable gets explicit bounds because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, draws nothing without them.
        Drawable startDrawable = getResources().getDrawable(R.drawable.home_common_pull);
        startDrawable.setBounds(0, 0, startDrawable.getIntrinsicWidth(), startDrawable.getIntrinsicHeight());
        selectCityTv.setCompoundDrawables(null, null, startDrawable, null);
        
        String result_city = LocalShareUtils.getString("local.share.city","");
        if(TextUtils.isEmpty(result_city)){//没有定位
        	DEFAULT_CITY = "北京";
        }else{
        	DEFAULT_CITY = result_city;
        }
        // 判断是不是热门城市
        String ishot = new HomeCityDBHelper(getActivity()).isHotCity(DEFAULT_CITY);
        if ("1".equals(ishot)) {//是热门城市
        	
        }
        else{
        	//否则默认北京
        	DEFAULT_CITY = "北京";
        }
        selectCityTv.setText(DEFAULT_CITY);
        selectCityTv.setVisibility(View.VISIBLE);
        // The listener is registered before the query so the code lookup result reaches it; each
        // code clears the old list and reloads offers for that city.
        CityUtil.getInstance().setOnGetCityCode(new CityUtil.OnGetCityCode() {
            @Override
            public void onCode(String code) {
                DEFAULT_CODE = code;
                if (exListViewAdapter != null) {
                    exListViewAdapter.clearAlldatas();
                    exListViewAdapter.notifyDataSetChanged();
                }
                initdatas();
            }
        });
        CityUtil.getInstance().queryCodeByCityName(activity, DEFAULT_CITY);
    }

    /**
     * Expands every group after a 500 ms delay, giving the list time to take the new adapter's
     * groups, then installs a listener that blocks collapsing.
     */
    private void fixExpandAllGroup() {
        dataListExLv.postDelayed(new Runnable() {
            @Override
            public void run() {
                int len = exListViewAdapter.getGroupCount();
                for (int i = 0; i < len; i++) {
                    dataListExLv.expandGroup(i);
                }
                dataListExLv.setOnGroupClickListener(groupClickListener);
            }
        }, 500);
    }

    /**
     * Returning true marks the group click as handled, so the list skips its default expand or
     * collapse and groups stay open.
     */
    private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return true;
        }
    };

    /**
     * 点击城市选择及各特价分类
     */
    @OnClick({R.id.tv_city_btn, R.id.free_gate_re, R.id.special_hotem_re, R.id.around_carzy_re, R.id.low_free_re,
            R.id.locate_visit_re, R.id.forigen_visit_re })
    public void onClick(View v) {
        // The tile cases differ only in the bean_index position they read, 0 to 5 in tile order. A
        // tile opens the offer screen only when data has loaded and its category list is
        // non-empty, passing the title, the first offer's productType and the current city;
        // otherwise it shows a toast.
        int id = v.getId();
        // The toast calls assume the host activity is MainActivity, since the cast fails for any
        // other host.
        MainActivity context = (MainActivity) this.context;
        switch (id) {
            case R.id.tv_city_btn:
                Intent intent =new Intent(getActivity(), YouCitySelectActivity.class); 
                intent.putExtra("from", "start");
                // The picked city comes back through onActivityResult under REQUEST_CITY_CODE.
                startActivityForResult(intent, REQUEST_CITY_CODE);
                break;
            case R.id.free_gate_re:
                // Both checks are needed: an empty map means nothing has loaded, and an empty
                // category list has no first offer to take productType from.
                if (bean.size()!=0 &&bean_index.size()!=0){
                if(bean.get(bean_index.get(0)).size() != 0){
                Intent fgIntent = new Intent(getActivity(), SpecailHotSaleActivity.class);
                fgIntent.putExtra("title", bean_index.get(0));
                fgIntent.putExtra("productType", bean.get(bean_index.get(0)).get(0).getProductType());
                fgIntent.putExtra("cityname", DEFAULT_CITY);
                fgIntent.putExtra("citycode", DEFAULT_CODE);
                getActivity().startActivity(fgIntent);
                }else{
                  context.toast("暂无数据");
                  }
                }else{
                context.toast("暂无数据");
                }
                break;
            // 特价酒店
            case R.id.special_hotem_re:
                if (bean.size()!=0 &&bean_index.size()!=0){
                if(bean.get(bean_index.get(1)).size() != 0){
                Intent shIntent = new Intent(getActivity(), SpecailHotSaleActivity.class);
                shIntent.putExtra("title", bean_index.get(1));
                shIntent.putExtra("productType", bean.get(bean_index.get(1)).get(0).getProductType());
                shIntent.putExtra("cityname", DEFAULT_CITY);
                shIntent.putExtra("citycode", DEFAULT_CODE);
                getActivity().startActivity(shIntent);
                }else{
                 context.toast("暂无数据");
                }}else{
                 context.toast("暂无数据");
                }
                break;
            case R.id.around_carzy_re:
                if (bean.size()!=0 &&bean_index.size()!=0){
                if(bean.get(bean_index.get(2)).size() != 0){
                Intent acIntent = new Intent(getActivity(), SpecailHotSaleActivity.class);
                acIntent.putExtra("title", bean_index.get(2));
                acIntent.putExtra("productType", bean.get(bean_index.get(2)).get(0).getProductType());
                acIntent.putExtra("cityname", DEFAULT_CITY);
                acIntent.putExtra("citycode", DEFAULT_CODE);
                getActivity().startActivity(acIntent);
                }else{
                 context.toast("暂无数据");
                }
                }else{
                 context.toast("暂无数据");
                }
                break;
            case R.id.low_free_re:
                LogUtils.e("bean.size()"+bean.size()+"-"+bean_index.size());
                if (bean.size()!=0 &&bean_index.size()!=0){
                	if(bean.get(bean_index.get(3)).size() != 0){
	                	Intent lfIntent = new Intent(getActivity(), SpecailHotSaleActivity.class);
	                 lfIntent.putExtra("title", bean_index.get(3));
	                 lfIntent.putExtra("productType", bean.get(bean_index.get(3)).get(0).getProductType());
	                 lfIntent.putExtra("cityname", DEFAULT_CITY);
	                 lfIntent.putExtra("citycode", DEFAULT_CODE);
	                 getActivity().startActivity(lfIntent);
                	}else{
                		 context.toast("暂无数据");
                	}
                }else{
                 context.toast("暂无数据");
                }
                break;
            case R.id.locate_visit_re:
                if (bean.size()!=0 &&bean_index.size()!=0){
                if(bean.get(bean_index.get(4)).size() != 0){
                Intent lvIntent = new Intent(getActivity(), SpecailHotSaleActivity.class);
                lvIntent.putExtra("title", bean_index.get(4));
                lvIntent.putExtra("productType", bean.get(bean_index.get(4)).get(0).getProductType());
                lvIntent.putExtra("cityname", DEFAULT_CITY);
                lvIntent.putExtra("citycode", DEFAULT_CODE);
                getActivity().startActivity(lvIntent);
                }else{
                	 context.toast("暂无数据");
                }
                }else{
                	 context.toast("暂无数据");
                }
                break;
            case R.id.forigen_visit_re:
                if (bean.size()!=0 &&bean_index.size()!=0){
                if(bean.get(bean_index.get(5)).size() != 0){
                Intent fvIntnet = new Intent(getActivity(), SpecailHotSaleActivity.class);
                fvIntnet.putExtra("title", bean_index.get(5));
                fvIntnet.putExtra("productType", bean.get(bean_index.get(5)).get(0).getProductType());
                fvIntnet.putExtra("cityname", DEFAULT_CITY);
                fvIntnet.putExtra("citycode", DEFAULT_CODE);
                getActivity().startActivity(fvIntnet);
                }else{
                	context.toast("暂无数据");
                }
                }else{
                	context.toast("暂无数据");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A city picked in the selector replaces both name and code directly, so no CityUtil
        // lookup is needed before reloading.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CITY_CODE) {
            DestCity bean = (DestCity) data.getSerializableExtra("city");
            DEFAULT_CITY = bean.cityName;
            DEFAULT_CODE = bean.cityCode;
            selectCityTv.setText(DEFAULT_CITY);
            // Old groups are cleared at once so offers from the previous city do not stay on
            // screen while the new request runs.
            if (exListViewAdapter != null) {
                exListViewAdapter.clearAlldatas();
                exListViewAdapter.notifyDataSetChanged();
            }
            initdatas();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the current city code to the special-sale endpoint and, on success, rebuilds the map,
     * the title order and a fresh list adapter.
     */
    private void initdatas() {
        HttpUtils_2 httputils = new HttpUtils_2();
        // Cancelling the earlier request means only the response for the most recent city reaches
        // the list.
        if (httphandler != null) {
            httphandler.cancel();
        }
        PCRequestParams params = new PCRequestParams(context);
        params.addBodyParameter("city", DEFAULT_CODE);
        params.addBodyParameter("specialType", "1");
        params.addBodyParameter("productType", "1");
        // The sign is computed after the city and the two fixed type parameters are in place, and
        // is sent alongside them.
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));

        try {
			// Only logs the URL with the encoded body; a failure to read the entity is printed and
			// does not stop the request.
			LogUtils.e("URL" + "http://open.travelhub.example/api/specialSell/searchShowSpecial" + EntityUtils.toString(params.getEntity()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        httphandler = httputils.send(HttpRequest.HttpMethod.POST, "http://open.travelhub.example/api/specialSell/searchShowSpecial", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (null != responseInfo && !"".equals(responseInfo.result)) {

                            try {
                                JSONObject jsonObj = new JSONObject(responseInfo.result);
                                JSONObject resultObj = new JSONObject(jsonObj.getString("result"));
                                // The offer data is used only when the nested result object's
                                // resultCode equals the string 1000; other codes are silently
                                // ignored.
                                if ("1000".equals(resultObj.getString("resultCode"))) {
                                    String data = jsonObj.optString("data");
                                    if (TextUtils.isEmpty(data)) {
                                        ((MainActivity) context).toast("数据为空");
                                    }
                                    else {
                                        // Marks the first load as done, so onCreateView can skip
                                        // city setup when the view comes back with the same city.
                                        isfirstIn = false;
                                        Gson gson = new Gson();
                                        SpecialLowBean  tmp= gson.fromJson(data, SpecialLowBean.class);
                                       
                                        // Each category list is stored under the title the list
                                        // and tiles show, so the titles below must be appended in
                                        // the same order as the tiles.
                                        bean.put("全裸门票", tmp.getTickets());
                                        bean.put("特价酒店", tmp.getHotels());
                                        bean.put("疯狂周边游", tmp.getNearbys());
                                        bean.put("低价自由行", tmp.getFreetravels());
                                        bean.put("国内跟团游", tmp.getLocate());
                                        bean.put("境外跟团游", tmp.getAbroads());
                                        

                                        bean_index.add("全裸门票");
                                        bean_index.add("特价酒店");
                                        bean_index.add("疯狂周边游");
                                        bean_index.add("低价自由行");
                                        bean_index.add("国内跟团游");
                                        bean_index.add("境外跟团游");
                                        
                                          // A new adapter is built on each load, so the expand and
                                          // group-click setup in fixExpandAllGroup runs again too.
                                          exListViewAdapter = new ExListViewAdapter(context, bean, bean_index);
                                          dataListExLv.setAdapter(exListViewAdapter);
                                          fixExpandAllGroup();
                                    }
                                }
                            } catch (Exception e) {
                            	e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Cancelling the list and banner requests keeps their callbacks from touching views after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (httphandler != null)
            httphandler.cancel();
        if (httphandler2 != null)
            httphandler2.cancel();
        super.onDestroy();
    }
    
	/**
	 * Builds a full-size, center-cropped ImageView for banner pages; a fresh view has no layout
	 * params, so the MATCH_PARENT params are usually created new.
	 */
	private ImageView createImageView(Context cxt) {
		ImageView imageView = new ImageView(cxt);
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	/**
	 * 获取广告轮播图
	 */
	private void initAdverdisment() {
		// Loads banner ads and turns them into a looping pager with one dot per banner.
		if (httphandler2 != null) {
			httphandler2.cancel();
		}
		HttpUtils_2 httputils = new HttpUtils_2();
		PCRequestParams params = new PCRequestParams(getActivity());
		params.addBodyParameter("scope", "3");
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://open.travelhub.example/api/common/ad", params);
		httphandler2 = httputils.send(HttpRequest.HttpMethod.POST, "http://open.travelhub.example/api/common/ad", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.d(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d(responseInfo.result);
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							String result = obj.getString("result");
							// Here a result string that merely contains 1000 is enough to proceed,
							// a looser test than the one on the offer list.
							if (TextUtils.isEmpty(result) || !result.contains("1000")) {
								return;
							}
							String data = obj.getString("data");

							if (TextUtils.isEmpty(data)) {
								return;
							}
							Gson gson = new Gson();
							AdvertiseMentBean bean = gson.fromJson(data,
									AdvertiseMentBean.class);
							LogUtils.d(bean.toString());
							// Dots are cleared before the empty-list check, so an empty banner
							// list leaves no stale dots behind.
							container_dots.removeAllViews();
							if (bean.bannerList.size() == 0) {
								return;
							}
							List<ImageView> images = new ArrayList<ImageView>();

							// Pages are built as [last, b0 … bn-1, first]: a copy of the last
							// banner before the real ones and a copy of the first after them. With
							// 3 banners the pager holds 5 pages, and real banners sit at positions
							// 1 to 3.
							for (int i = 0; i < bean.bannerList.size(); i++) {
								if (i == 0) {
									ImageView first = createImageView(getActivity());
									first.setTag(bean.bannerList.get(bean.bannerList.size() - 1));
									images.add(first);
								}
								ImageView img = createImageView(getActivity());
								img.setTag(bean.bannerList.get(i));
								images.add(img);
								if (i == bean.bannerList.size() - 1) {
									ImageView last = createImageView(getActivity());
									last.setTag(bean.bannerList.get(0));
									images.add(last);
								}

								// Exactly one dot per real banner, so dot index equals page
								// position minus one.
								ImageView imgdots = new ImageView(getActivity());
								imgdots.setImageDrawable(getResources().getDrawable(
										R.drawable.common_default_item_page));
								imgdots.setPadding(7, 30, 7, 30);
								container_dots.addView(imgdots);
							}
							selectDotsItem(0);
							viewpager.removeAllViews();
							MyPagerAdapter ada = (MyPagerAdapter) viewpager.getAdapter();
							ada.setdatas(images);
							ada.notifyDataSetChanged();
							// Position 1 is the first real banner; position 0 is only the
							// wrap-around copy.
							viewpager.setCurrentItem(1);

							// Reaching a copy page jumps without animation to the real page it
							// mirrors. With 5 pages, position 0 jumps to 3 and lights dot 2, and
							// position 4 jumps to 1 and lights dot 0.
							viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
								@Override
								public void onPageSelected(int position) {
									int count = viewpager.getAdapter().getCount();
									if (position == 0) {
										viewpager.setCurrentItem(count - 2, false);
										selectDotsItem(count - 3);
									} else if (position == count - 1) {
										viewpager.setCurrentItem(1, false);
										selectDotsItem(0);
									} else {
										selectDotsItem(position - 1);
									}
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Lights the dot at Index and resets all others; an Index outside the dot range leaves every
	 * dot unlit.
	 */
	private void selectDotsItem(int Index) {
		for (int i = 0; i < container_dots.getChildCount(); i++) {
			ImageView img = (ImageView) container_dots.getChildAt(i);
			if (Index == i) {
				img.setImageDrawable(getResources().getDrawable(
						R.drawable.common_checked_item_page));
			} else {
				img.setImageDrawable(getResources().getDrawable(
						R.drawable.common_default_item_page));
			}
		}

	}
}
