/*
 * Shows a city-specific page of discounted travel products: an auto-scrolling banner carousel at
 * the top, six category tiles, and a grouped list that is kept expanded. onCreate builds the
 * carousel and starts the city lookup. The lookup's callback sets DEFAULT_CODE and calls
 * initdatas, while initAdverdisment separately fills the carousel. initdatas fills the shared map
 * bean and the ordered key list bean_index, which both the list adapter and the tile clicks read,
 * so a category's position in bean_index decides which tile opens it. Picking a city in
 * YouCitySelectActivity replaces DEFAULT_CITY and DEFAULT_CODE and reloads, and onDestroy cancels
 * both requests and the scroll timer.
 */
package com.syvarex.yizhouyou.home.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.LocalShareUtils;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.CityUtil;
import com.syvarex.yizhouyou.common.util.HomeCityDBHelper;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialActivity extends BaseActivity{

	@ViewInject(R.id.free_gate_re)
	private RelativeLayout free_gate_re;
	@ViewInject(R.id.special_hotem_re)
	private RelativeLayout special_hotem_re;
	@ViewInject(R.id.around_carzy_re)
	private RelativeLayout around_carzy_re;
	
	@ViewInject(R.id.low_free_re)
	private RelativeLayout low_free_re;
	@ViewInject(R.id.locate_visit_re)
	private RelativeLayout locate_visit_re;
	@ViewInject(R.id.forigen_visit_re)
	private RelativeLayout forigen_visit_re;
	
	@ViewInject(R.id.special_main_exlistView)
	private CustomExpandableListView dataListExLv;
	
	@ViewInject(R.id.tv_city_btn)
	private TextView selectCityTv;
	
	private ExListViewAdapter exListViewAdapter;
	/**
	 * Maps each category name to its products and is filled by initdatas; tiles reach it only
	 * through keys taken from bean_index, so both must be written together.
	 */
	private HashMap<String,List<SpecialLowBean.A>> bean = new HashMap<String,List<SpecialLowBean.A>>();
	/**
	 * Category names in display order; the list groups and the six tiles (indices 0 to 5 in
	 * onClick) both follow this order.
	 */
	private List<String> bean_index = new ArrayList<String>();
	
	/**
	 * Holds the running product request so that a newer city choice or onDestroy can cancel it.
	 */
	private HttpHandler<String> httphandler;
	/**
	 * Current city name and region code; both are passed to SpecailHotSaleActivity, and the code
	 * is sent as the "city" request parameter. DEFAULT_CODE keeps its initial value until the city
	 * lookup or a city pick replaces it.
	 */
	private String DEFAULT_CITY = "北京";
	private String DEFAULT_CODE = "110100";
	
	
	/**
	 * Matched in onActivityResult to recognise the city picker's reply.
	 */
	private static final int REQUEST_CITY_CODE =1;
	
	@Override
	protected void onCreate(Bundle saveInstance) {
		// Order matters here: the layout must be set before ViewUtils.inject binds the @ViewInject
		// fields and the @OnClick handler. initLayoutView then uses those fields and installs the
		// pager adapter that initAdverdisment later casts and fills.
		super.onCreate(saveInstance);
		setContentView(R.layout.special_main_layout);
		ViewUtils.inject(this);
		initLayoutView();
		initAdverdisment();
	}
	
	private ViewPager viewpager;
	private List<View> mAdvertiseViewList;
	
	@ViewInject(R.id.container_dots)
	private LinearLayout container_dots;//图片前的小点
	
	private void initLayoutView(){
		setTitle(R.string.specail_lowprice_title);
		
		
		initSelectCity();
		initGoBack();
		
		viewpager = (ViewPager) findViewById(R.id.home_top_ad_vp);
		
		mAdvertiseViewList = new ArrayList<View>(4);
		for (int i = 0; i < 5; i++) {
			ImageView view = createImageView(this);
			view.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_banner_deful));
			mAdvertiseViewList.add(view);
		}
		viewpager.setAdapter(new MyPagerAdapter(this));
		viewpager.setCurrentItem(0, true);
		
		// Every 5000 ms the pager moves one page forward and wraps back to page 0 after the last
		// page. If the adapter is missing or empty, the runnable stops rescheduling itself. It is
		// kept in run so that onDestroy can remove it.
		handler = new Handler();
		handler.postDelayed(run = new Runnable() {
			
			@Override
			public void run() {
				if (viewpager.getAdapter() != null && viewpager.getAdapter().getCount() > 0) {
					// With 5 pages and page 4 current, (4 + 1) % 5 = 0, so the pager returns to
					// the first page.
					int c = (viewpager.getCurrentItem() + 1) % viewpager.getAdapter().getCount();
					viewpager.setCurrentItem(c, true);
					handler.postDelayed(this, 5000);
				}
			}
		}, 5000);
		
	}
	
	
	/**
	 * Returning true consumes group clicks, so the list's default expand/collapse never runs and
	 * groups stay as fixExpandAllGroup left them.
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			return true;
		}
	};
	
	private void initSelectCity(){
		Drawable  drawable = getResources().getDrawable(
				R.drawable.home_common_pull);
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		// 设置图片在哪就设在啥位置
		selectCityTv.setCompoundDrawables(null, null, drawable, null);

		// Chooses the start-up city: the saved city if there is one, otherwise the default. A
		// saved city that HomeCityDBHelper does not report as hot ("1") is also replaced by the
		// default.
		String result_city = LocalShareUtils.getString("local.share.city", "");
		if(TextUtils.isEmpty(result_city)){
			DEFAULT_CITY = "北京";
		}else{
			DEFAULT_CITY = result_city;
		}
		
		String ishot = new HomeCityDBHelper(this).isHotCity(DEFAULT_CITY);
		if(!"1".equals(ishot)){
			DEFAULT_CITY = "北京";
		}
		selectCityTv.setText(DEFAULT_CITY);//City
		selectCityTv.setVisibility(View.VISIBLE);
		
		// The listener is registered before the query below because its onCode callback stores the
		// code, clears the list and triggers initdatas.
		CityUtil.getInstance().setOnGetCityCode(new CityUtil.OnGetCityCode() {
			@Override
			public void onCode(String code) {
				DEFAULT_CODE = code;
				if(exListViewAdapter!=null){
					exListViewAdapter.clearAlldatas();
					exListViewAdapter.notifyDataSetChanged();
				}
				
				initdatas();
			}
		});
		
		CityUtil.getInstance().queryCodeByCityName(activity, DEFAULT_CITY);
	}
	/**
	 * Posted to run after 500 ms rather than at once; expands every group of the current adapter
	 * and only then installs the listener that blocks collapsing.
	 */
	private void fixExpandAllGroup(){
		dataListExLv.postDelayed(new Runnable() {
			@Override
			public void run() {
				final int groupCount = exListViewAdapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    dataListExLv.expandGroup(i);
                }
                dataListExLv.setOnGroupClickListener(groupClickListener);
			}
		}, 500);
	}
	
	/**
	 * Each tile opens SpecailHotSaleActivity for one category: free_gate_re uses bean_index entry
	 * 0, special_hotem_re 1, around_carzy_re 2, low_free_re 3, locate_visit_re 4 and
	 * forigen_visit_re 5. The productType passed on comes from the category's first product, so an
	 * empty map, an empty index or an empty category shows a toast instead.
	 */
	@OnClick({R.id.free_gate_re,R.id.special_hotem_re,R.id.around_carzy_re,R.id.tv_city_btn,
		R.id.low_free_re,R.id.locate_visit_re,R.id.forigen_visit_re})
	public void onClick(View view){
		switch (view.getId()) {
		// Opens the picker with "from" set to "start"; its reply arrives in onActivityResult under
		// REQUEST_CITY_CODE.
		case R.id.tv_city_btn:
			Intent intent1 = new Intent(this,YouCitySelectActivity.class);
			intent1.putExtra("from", "start");
			startActivityForResult(intent1, REQUEST_CITY_CODE);
			break;
		case R.id.free_gate_re:
			if(bean.size()==0||bean_index.size()==0||bean.get(bean_index.get(0)).size()==0){
				toast("暂无数据");
				return;
			}
			Intent intent = new Intent(this,SpecailHotSaleActivity.class);
			intent.putExtra("title", bean_index.get(0));
			intent.putExtra("productType", bean.get(bean_index.get(0)).get(0).getProductType());
			intent.putExtra("cityname", DEFAULT_CITY);
			intent.putExtra("citycode", DEFAULT_CODE);
			startActivity(intent);
			break;
		case R.id.special_hotem_re:
			if(bean.size()==0||bean_index.size()==0||bean.get(bean_index.get(1)).size()==0){
				toast("暂无数据");
				return;
			}
			Intent intent2 = new Intent(this,SpecailHotSaleActivity.class);
			intent2.putExtra("title", bean_index.get(1));
			intent2.putExtra("productType", bean.get(bean_index.get(1)).get(0).getProductType());
			intent2.putExtra("cityname", DEFAULT_CITY);
			intent2.putExtra("citycode", DEFAULT_CODE);
			 startActivity(intent2);
			break;
		case R.id.around_carzy_re:
			if(bean.size()==0||bean_index.size()==0||bean.get(bean_index.get(2)).size()==0){
				toast("暂无数据");
				return;
			}
			Intent intent3 = new Intent(this,SpecailHotSaleActivity.class);
			intent3.putExtra("title", bean_index.get(2));
			intent3.putExtra("productType", bean.get(bean_index.get(2)).get(0).getProductType());
			intent3.putExtra("cityname", DEFAULT_CITY);
			intent3.putExtra("citycode", DEFAULT_CODE);
			startActivity(intent3);
			break;
		case R.id.low_free_re:
			if(bean.size()==0||bean_index.size()==0||bean.get(bean_index.get(3)).size()==0){
				toast("暂无数据");
				return;
			}
			Intent intent4 = new Intent(this,SpecailHotSaleActivity.class);
			intent4.putExtra("title", bean_index.get(3));
			intent4.putExtra("productType", bean.get(bean_index.get(3)).get(0).getProductType());
			intent4.putExtra("cityname", DEFAULT_CITY);
			intent4.putExtra("citycode", DEFAULT_CODE);
			startActivity(intent4);
			break;
		case R.id.locate_visit_re:
			if(bean.size()==0||bean_index.size()==0||bean.get(bean_index.get(4)).size()==0){
				toast("暂无数据");
				return;
			}
			Intent intent5 = new Intent(this,SpecailHotSaleActivity.class);
			intent5.putExtra("title", bean_index.get(4));
			intent5.putExtra("productType", bean.get(bean_index.get(4)).get(0).getProductType());
			intent5.putExtra("cityname", DEFAULT_CITY);
			intent5.putExtra("citycode", DEFAULT_CODE);
			startActivity(intent5);
			break;
		case R.id.forigen_visit_re:
			if(bean.size()==0||bean_index.size()==0||bean.get(bean_index.get(5)).size()==0){
				toast("暂无数据");
				return;
			}
			Intent intent6 = new Intent(this,SpecailHotSaleActivity.class);
			intent6.putExtra("title", bean_index.get(5));
			intent6.putExtra("productType", bean.get(bean_index.get(5)).get(0).getProductType());
			intent6.putExtra("cityname", DEFAULT_CITY);
			intent6.putExtra("citycode", DEFAULT_CODE);
			startActivity(intent6);
			break;

		default:
			break;
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick is applied. The DestCity extra "city" supplies both name and
		// code, the header text updates, the adapter is asked to clear, and initdatas reloads for
		// the new code.
		if (resultCode == RESULT_OK) {
			if(requestCode==REQUEST_CITY_CODE){
				DestCity bean = (DestCity) data.getSerializableExtra("city");
				DEFAULT_CITY = bean.cityName;
				DEFAULT_CODE = bean.cityCode;
				
				selectCityTv.setText(DEFAULT_CITY);//City
				
				if(exListViewAdapter!=null){
					exListViewAdapter.clearAlldatas();
					exListViewAdapter.notifyDataSetChanged();
				}
				
				initdatas();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	/**
	 * Posts the current DEFAULT_CODE with specialType and productType both "1". Any request still
	 * running is cancelled first, so a slower reply for an earlier city cannot overwrite the newer
	 * one.
	 */
	private void initdatas(){
		HttpUtils_2 httputils = new HttpUtils_2();
		if(httphandler!=null){
			httphandler.cancel();
		}
		
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("city", DEFAULT_CODE);
		params.addBodyParameter("specialType", "1");
		params.addBodyParameter("productType", "1");
		// The sign is added last because it is computed from the parameters already in params, so
		// it covers the three fields above.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		
		httphandler = httputils.send(HttpRequest.HttpMethod.POST, "http://open.travelapp.example/api/specialSell/searchShowSpecial", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The body is an object whose "result" string holds another object, and only a
				// "resultCode" equal to "1000" leads to parsing "data". Parse errors are caught
				// and printed.
				if(arg0!=null&&!"".equals(arg0.result)){
					try {
						JSONObject json = new JSONObject(arg0.result);
						JSONObject js_result = new JSONObject(json.getString("result"));
						String resultCode = js_result.getString("resultCode");
						if("1000".equals(resultCode)){
							String data = json.optString("data");
							/**
							 * 解析数据 
							 */
							
							if(TextUtils.isEmpty(data)){
								toast("暂无数据");
							}else{
								
								Gson gson = new Gson();
								SpecialLowBean tmp = gson.fromJson(data, SpecialLowBean.class);
								// Each category name keys one of the six lists; the order of the
								// bean_index entries below sets both the group order and which
								// tile opens which category.
								bean.put("全裸门票", tmp.getTickets());
								bean.put("特价酒店", tmp.getHotels());
								bean.put("疯狂周边游", tmp.getNearbys());
								bean.put("低价自由行",tmp.getFreetravels());
								bean.put("国内跟团游", tmp.getLocate());
								bean.put("境外跟团游", tmp.getAbroads());

								bean_index.add("全裸门票");
								bean_index.add("特价酒店");
								bean_index.add("疯狂周边游");
								bean_index.add("低价自由行");
								bean_index.add("国内跟团游");
								bean_index.add("境外跟团游");
								// A new adapter is built over the shared bean and bean_index and
								// set on the list before its groups are expanded.
								exListViewAdapter = new ExListViewAdapter(SpecialActivity.this, bean, bean_index);
								
								dataListExLv.setAdapter(exListViewAdapter);
								
								fixExpandAllGroup();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			// Failures are ignored, so the list keeps whatever it showed before.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}
	
	
	private Handler handler;
	private Runnable run;
	@Override
	public void onDestroy(){
		// Cancelling the request and removing the scroll runnable keeps callbacks from touching
		// views after the activity is destroyed.
		if(httphandler!=null){  
			httphandler.cancel();
		}
		
		if(run!=null){
			handler.removeCallbacks(run);
		}
		super.onDestroy();
	}
	
	
	
	/**
	 * A new ImageView has no layout params yet, so the first branch normally runs; either way the
	 * view fills its parent and is center-cropped.
	 */
	private ImageView createImageView(Context cxt) {
		ImageView image = new ImageView(cxt);
		ViewGroup.LayoutParams lp = image.getLayoutParams();
		if (null == lp) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		image.setLayoutParams(lp);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return image;
	}
	
	/**
	 * Banner request handle; it is cancelled if initAdverdisment runs again before the request
	 * finishes.
	 */
	private HttpHandler<String> httphandler2;
	/**
	 * Requests banners with scope "3" and signs them the same way as initdatas, adding the sign
	 * after all other parameters. The request is logged before it is sent.
	 */
	private void initAdverdisment(){
		if(httphandler2!=null){
			httphandler2.cancel();
		}
		HttpUtils_2 httputils = new HttpUtils_2();
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("scope", "3");
		params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://open.travelapp.example/api/common/ad",params);
		
		httphandler2 = httputils.send(HttpRequest.HttpMethod.POST, "http://open.travelapp.example/api/common/ad", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String msg) {
				LogUtils.d(msg);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtils.d(arg0.result);
				JSONObject obj;
				try {
					obj = new JSONObject(arg0.result);
					// Unlike initdatas, here "result" is read as a plain string and accepted when
					// it merely contains "1000".
					String code = obj.getString("result");
					if(TextUtils.isEmpty(code)){
						return;
					}
					if(code.contains("1000")){
						String data = obj.getString("data");
						if(TextUtils.isEmpty(data)){
							return;
						}
						Gson _gson = new Gson();
						AdvertiseMentBean bean = _gson.fromJson(data,
								AdvertiseMentBean.class);
						LogUtils.d(bean.toString());
						
						container_dots.removeAllViews();
						// Builds a wrap-around page list: a copy of the last banner, every banner
						// in order, then a copy of the first. For banners A, B and C the pages are
						// C, A, B, C, A (n + 2 = 5), while one dot is added per real banner (3
						// dots). Each page carries its banner as its tag.
						if(bean.bannerList.size()!=0){
							List<ImageView> list = new ArrayList<ImageView>();
							for (int j = 0; j < bean.bannerList.size(); j++) {
								if (j == 0) {
									ImageView headimge = createImageView(SpecialActivity.this);
									headimge.setTag(bean.bannerList.get(bean.bannerList.size() - 1));
									list.add(headimge);
								}
								ImageView img = createImageView(SpecialActivity.this);
								img.setTag(bean.bannerList.get(j));
								list.add(img);
								if (j == bean.bannerList.size() - 1) {
									ImageView lastimg = createImageView(SpecialActivity.this);
									lastimg.setTag(bean.bannerList.get(0));
									list.add(lastimg);
								}
								/**
								 * 创建点元素 从0开始
								 */
								ImageView imgdots = new ImageView(SpecialActivity.this);
								imgdots.setImageDrawable(getResources().getDrawable(
										R.drawable.common_default_item_page));
								imgdots.setPadding(7, 30, 7, 30);
								container_dots.addView(imgdots);
							}
							// Page 1 is the first real banner, so dot 0 is selected to match; the
							// cast relies on the MyPagerAdapter installed in initLayoutView.
							selectDotsItem(0);
							viewpager.removeAllViews();
							// 设置数据源
							
							MyPagerAdapter ada = (MyPagerAdapter) viewpager.getAdapter();
							ada.setdatas(list);
							ada.notifyDataSetChanged();
							viewpager.setCurrentItem(1);
							
							
							// 设置滑动监听
							viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

								/**
								 * 滑动的时候 更改小点的数据
								 */
								@Override
								public void onPageSelected(int position) {
									// Keeps the loop seamless. Landing on the leading copy jumps
									// without animation to the real last banner, and landing on
									// the trailing copy jumps to the real first; otherwise the dot
									// index is position - 1. With 3 banners (count 5), position 0
									// goes to page 3 and dot 2, position 4 goes to page 1 and dot
									// 0, and position 2 selects dot 1.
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
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 改变小点-悬浮框
	 * 
	 * @param index
	 */
	private void selectDotsItem(int index) {

		// Marks only the dot at index as checked and resets all the others; an index outside the
		// child range leaves every dot unchecked.
		for (int i = 0; i < container_dots.getChildCount(); i++) {
			ImageView img = (ImageView) container_dots.getChildAt(i);
			if (index == i) {
				img.setImageDrawable(getResources().getDrawable(
						R.drawable.common_checked_item_page));
			} else {
				img.setImageDrawable(getResources().getDrawable(
						R.drawable.common_default_item_page));
			}
		}
	}
}
