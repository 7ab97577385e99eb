/*
 * Builds a city travel home screen: tiles that open category screens, plus up to three rows of
 * recommended items. onCreate fills the title and click listeners from the launching intent, then
 * loads recommendations with a signed POST when a network is available, or from a disk cache when
 * not. A successful response is parsed into a bean whose list of lists drives addView, where list
 * position picks the row, the target screen and its extras. Picking another city clears the rows,
 * starts the picker for a result, and reloads for the returned city code.
 */
package com.syvarex.yizhouyou.you.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.bean.RecommandAndHostAndGuessBean;
import com.syvarex.yizhouyou.common.bean.RecommandAndHostAndGuessBean.Recommand;
import com.syvarex.yizhouyou.common.util.ACache;
import com.syvarex.yizhouyou.common.util.PCDateUtils;
import com.syvarex.yizhouyou.vacation.view.HolidayProductDetailActivity;
import com.syvarex.yizhouyou.you.bean.DestCity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 遨游首页
 */
@ContentView(R.layout.you_main_layout)
public class YouHomeActivity extends BaseActivity implements OnClickListener{
	/**
	 * Request code that ties the city picker's result back to the reload branch in
	 * onActivityResult.
	 */
	private static final int REQUEST_CITY_CODE = 1;
	
	/**
	 * Single cache key, not per city, so offline mode shows whatever recommendations were stored
	 * last, whichever city they came from.
	 */
	private static final String KEY_RECOMMENDS = "vacation.recommend";
	
	@ViewInject(R.id.iv_common_back)
	private ImageView commonBackIv;
	
	@ViewInject(R.id.home_title_city_tv)
	private TextView mHomeTitleCityTv;
	
	@ViewInject(R.id.ll_you_play_route)
	private LinearLayout youPlayRouteLl;
	
	@ViewInject(R.id.ll_you_stay)
	private LinearLayout youStayLl;
	
	@ViewInject(R.id.ll_you_ticket_performance)
	private LinearLayout youTicketPerformanceLl;
	
	@ViewInject(R.id.ll_you_catering_entertainment)
	private LinearLayout youCateringEntertainmentLl;
	
	@ViewInject(R.id.ll_you_self_driving_tour)
	private LinearLayout youSelfDrivingTourLl;
	
	@ViewInject(R.id.ll_you_private_custom)
	private LinearLayout youPrivateCustomLl;
	
	@ViewInject(R.id.ll_you_specialty_shopping)
	private LinearLayout youSpecialtyShoppingLl;
	
	@ViewInject(R.id.ll_you_real_photos)
	private LinearLayout youRealPhotoLl;
	
	@ViewInject(R.id.rl_you_raiders)
	private RelativeLayout youRaidersRl;
	
	@ViewInject(R.id.rl_you_pack)
	private RelativeLayout youPackRl;
	
	@ViewInject(R.id.rl_you_near)
	private RelativeLayout youNearRl;
	
	
	@ViewInject(R.id.ll_you_ticket)
	private LinearLayout youTicketLl;
	
	@ViewInject(R.id.ll_you_ticket1)
	private LinearLayout youTicketLl1;
	
	@ViewInject(R.id.ll_you_ticket2)
	private LinearLayout youTicketLl2;
	
	@ViewInject(R.id.ll_you_ticket3)
	private LinearLayout youTicketLl3;
	
	/**
	 * Latest recommendations, from the network or the cache; null until one of them yields data,
	 * and it is read by addView and cleared when switching city.
	 */
	private RecommandAndHostAndGuessBean bean;
	
	private String currentCity = "";
	/**
	 * init overwrites both defaults with the "city" and "code" intent extras before any request
	 * uses them.
	 */
	private String currentCityCode = "110100";
	
	/**
	 * Evaluated once when the activity is constructed, so the hotel check-in date (date) and the
	 * value from getTomoData (data) stay fixed for the activity's lifetime.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	String date = sdf.format(new Date());
	String data = PCDateUtils.getTomoData();
	
	/**
	 * Views must be injected before init touches them, and init must run first because the load
	 * paths read currentCityCode.
	 */
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		init();
		boolean isconnect = isNetworkConnected();
		if (isconnect) {
			initdatas();
		} else {
			initDataLocation();
		}
		
		
	}

	/**
	 * Registers this activity as listener for every tile; onClick's switch decides which ids
	 * actually navigate.
	 */
	private void init() {
		Intent gIntent = getIntent();
		currentCity = gIntent.getStringExtra("city");
		currentCityCode = gIntent.getStringExtra("code");
		mHomeTitleCityTv.setText(getString(R.string.you_city, currentCity));
		commonBackIv.setOnClickListener(this);
		mHomeTitleCityTv.setOnClickListener(this);
		youPlayRouteLl.setOnClickListener(this);
		youStayLl.setOnClickListener(this);
		youTicketPerformanceLl.setOnClickListener(this);
		youCateringEntertainmentLl.setOnClickListener(this);
		youSelfDrivingTourLl.setOnClickListener(this);
		youPrivateCustomLl.setOnClickListener(this);
		youSpecialtyShoppingLl.setOnClickListener(this);
		youRealPhotoLl.setOnClickListener(this);
		youPackRl.setOnClickListener(this);
		youNearRl.setOnClickListener(this);
		youRaidersRl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Back and city switch both empty and hide the recommendation rows before leaving.
		case R.id.iv_common_back:
			youTicketLl.removeAllViews();
			youTicketLl1.removeAllViews();
			youTicketLl2.removeAllViews();
			youTicketLl3.removeAllViews();
			youTicketLl.setVisibility(View.GONE);
			youTicketLl1.setVisibility(View.GONE);
			youTicketLl2.setVisibility(View.GONE);
			youTicketLl3.setVisibility(View.GONE);
			finish();
			break;
		case R.id.home_title_city_tv:
			// 城市切换
			youTicketLl.removeAllViews();
			youTicketLl1.removeAllViews();
			youTicketLl2.removeAllViews();
			youTicketLl3.removeAllViews();
			youTicketLl.setVisibility(View.GONE);
			youTicketLl1.setVisibility(View.GONE);
			youTicketLl2.setVisibility(View.GONE);
			youTicketLl3.setVisibility(View.GONE);
			// Emptying the recommendation list together with the views means a later reload starts
			// from blank rows; if the picker is cancelled, the rows stay empty until a new load.
			if(bean != null && bean.getRecommends() != null && bean.getRecommends().size() != 0)
			bean.getRecommends().clear();
			// The result comes back through onActivityResult with REQUEST_CITY_CODE.
			intent = new Intent(this, YouCitySelectActivity.class);
			intent.putExtra("from", "start");
			startActivityForResult(intent, REQUEST_CITY_CODE);
			break;
		// Category screens get the current city code where the target uses it; play route and
		// private custom share YouPlay, told apart by the "model", "productType" and "privilege"
		// extras.
		case R.id.ll_you_play_route://必玩路线
			intent = new Intent(this, YouPlay.class);
			intent.putExtra("model", "必玩线路");
			intent.putExtra("cityCode", currentCityCode);
			intent.putExtra("productType", 3);
			startActivity(intent);
			break;
		case R.id.ll_you_stay://住
			intent = new Intent(this, YouLiJiangHotelListActivity.class);
			intent.putExtra("cityCode", currentCityCode);
			startActivity(intent);
			break;
		case R.id.ll_you_ticket_performance://门票、演出
			intent = new Intent(this, YouTicketActivity.class);
			intent.putExtra("cityCode", currentCityCode);
			startActivity(intent);
			break;
		case R.id.ll_you_real_photos://真实照片
			intent = new Intent(this, YouRealPhotos.class);
			startActivity(intent);
			break;
		case R.id.ll_you_catering_entertainment://餐饮娱乐
			intent = new Intent(this, YouShoppingActivity.class);
			intent.putExtra("model", "餐饮娱乐");
			intent.putExtra("identify", "1");
			startActivity(intent);
			break;
		case R.id.ll_you_self_driving_tour://自驾游
			intent = new Intent(this, YouDriveActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_you_private_custom://定制游
			intent = new Intent(this, YouPlay.class);
			intent.putExtra("model", "私人定制");
			intent.putExtra("cityCode", currentCityCode);
			intent.putExtra("privilege", 1);
			startActivity(intent);
			break;
		case R.id.ll_you_specialty_shopping://购买
			intent = new Intent(this, YouShoppingActivity.class);
			intent.putExtra("model", "特产购物");
			intent.putExtra("identify", "2");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the city code with fortype "0"; the sign is computed from the params already added, so
	 * any new parameter must be added before the sign line to be covered by it.
	 */
	private void initdatas() {
		String	url = "http://open.tripservice.example/api/recommend/query";
		PCRequestParams params = new PCRequestParams(YouHomeActivity.this);
		params.addBodyParameter("city", currentCityCode);
		params.addBodyParameter("fortype", "0");
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest(url, params);
		// The callback fills views directly; on failure only a console message is printed and the
		// rows stay empty.
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				System.out.println("数据请求失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtils.e(response.result);
				if (response != null && !"".equals(response.result)) {
					try {
						JSONObject json = new JSONObject(response.result);
						// The status sits in a nested JSON string: "result" holds text that is
						// parsed again to read "resultCode", and only "1000" counts as success.
						String result = json.getString("result");
						JSONObject json2 = new JSONObject(result);
						String resultCode = json2.getString("resultCode");
						if ("1000".equals(resultCode)) {
							// 得到数据
							Gson gson = new Gson();
							// This local shadows the field data, so the hotel check-out value is
							// left untouched.
							String data = json.getString("data");
							bean = gson.fromJson(data,
									RecommandAndHostAndGuessBean.class);
							// Views are built before caching, and the bean is written to the cache
							// only after a successful parse.
							if (bean != null) {
								addView();
								ACache.get(getCacheDir()).put(KEY_RECOMMENDS,
										bean);
								} else {
								toast("暂无推荐数据");
							}
						} else {
							toast("服务器请求失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					toast("服务器请求失败");
				}
			}
		});

	}
	
	/**
	 * 读取没网时的推荐数据
	 */
	public void initDataLocation(){
		// Falls back to the bean that initdatas last cached; with nothing cached a toast is shown
		// and no rows appear.
		bean = (RecommandAndHostAndGuessBean)ACache.get(getCacheDir()).getAsObject(KEY_RECOMMENDS);
		if (bean != null) {
			addView();
		} else {
			toast("暂无推荐数据");
		}
	}
	
	/**
	 * Each inner list is one row, and its position in the outer list selects the row and the
	 * target screen in addToRecommend.
	 */
	public void addView(){
		for (int i = 0; i < bean.getRecommends()
				.size(); i++) {
			addToRecommend(bean.getRecommends().get(i),i);
		}
	}
	
	/**
	 * 添加推荐位数据
	 * @param recommands
	 */
	public void addToRecommend(final List<Recommand> recommands,int index) {
		// Index 0 rows open holiday product details, 1 hotel details, 2 ticket details; any
		// further lists are ignored. A row turns visible once its list has an entry, but an item
		// view is added only if its picture URL is non-empty.
		switch (index) {
		case 0:
			for (int i = 0; i < recommands.size(); i++) {
				youTicketLl.setVisibility(View.VISIBLE);
				View view = mInflater.inflate(R.layout.you_home_main_item, null);
				addToRecommendDetail(view,recommands.get(i));
				// The product id travels as the view tag and is read back with a String cast on
				// click.
				view.setTag(recommands.get(i).getProductId());
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(YouHomeActivity.this,HolidayProductDetailActivity.class);
						if (v.getTag() != null) {
							intent.putExtra("product_id", (String)v.getTag());
						}else{
							// Without a tag the id is sent as the int 1, unlike the String "1"
							// used as fallback in the hotel and ticket rows.
							intent.putExtra("product_id", 1);
						}
						startActivity(intent);
					}
				});
				ImageView iv_you_ticket = (ImageView) view.findViewById(R.id.iv_you_item);
				if (recommands.get(i).getPic() != null && !"".equals(recommands.get(i).getPic())) {
					bitmapUtils.display(iv_you_ticket, recommands.get(i).getPic());
					youTicketLl.addView(view);
				}
			}
			break;
		case 1://酒店
			for (int i = 0; i < recommands.size(); i++) {
				youTicketLl1.setVisibility(View.VISIBLE);
				View view = mInflater.inflate(R.layout.you_home_main_item, null);
				addToRecommendDetail(view,recommands.get(i));
				view.setTag(recommands.get(i).getProductId());
				// Copied into a final local so the click listener can look up this item's title
				// later.
				final int finalI = i;
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(YouHomeActivity.this,YouLiJiangHotelDetailActivity.class);
						if (v.getTag() != null) {
							intent.putExtra("hotelId", (String)v.getTag());
							intent.putExtra("name", recommands.get(finalI).getTitle());
						}else{
							intent.putExtra("hotelId","1");
						}
						// The stay dates come from the fields set when the activity was created,
						// not from the time of the click.
						intent.putExtra("godate",date);
						intent.putExtra("outdate",data);
						startActivity(intent);
					}
				});
				ImageView iv_you_ticket = (ImageView) view.findViewById(R.id.iv_you_item);
				if (recommands.get(i).getPic() != null && !"".equals(recommands.get(i).getPic())) {
					bitmapUtils.display(iv_you_ticket, recommands.get(i).getPic());
					youTicketLl1.addView(view);
				}
			}
			break;
		case 2://演出
			for (int i = 0; i < recommands.size(); i++) {
				youTicketLl2.setVisibility(View.VISIBLE);
				View view = mInflater.inflate(R.layout.you_home_main_item, null);
				addToRecommendDetail(view,recommands.get(i));
				view.setTag(recommands.get(i).getProductId());
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The ticket id again comes from the tag set from getProductId.
						Intent intent = new Intent(YouHomeActivity.this,YouTicketDetialActivity.class);
						if (v.getTag() != null) {
							intent.putExtra("ticketid", (String)v.getTag());
						}else{
							intent.putExtra("ticketid","1");
						}
						startActivity(intent);
					}
				});
				ImageView iv_you_ticket = (ImageView) view.findViewById(R.id.iv_you_item);
				if (recommands.get(i).getPic() != null && !"".equals(recommands.get(i).getPic())) {
					bitmapUtils.display(iv_you_ticket, recommands.get(i).getPic());
					youTicketLl2.addView(view);
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 添加子项数据
	 * @param view
	 * @param recommand
	 */
	public void addToRecommendDetail(View view, Recommand recommand) {
		// Fills one inflated item view; all four TextViews are expected in
		// R.layout.you_home_main_item.
		TextView tv_you_item_ticket = (TextView) view.findViewById(R.id.tv_you_item_ticket);
		TextView tv_you_item_num = (TextView) view.findViewById(R.id.tv_you_item_num);
		TextView tv_you_item_discount = (TextView) view.findViewById(R.id.tv_you_item_discount);
		TextView tv_you_item_ticket_price = (TextView) view.findViewById(R.id.tv_you_item_ticket_price);
		tv_you_item_ticket.setText(recommand.getTitle());
		// Only the "已售" prefix is colored; SPAN_EXCLUSIVE_EXCLUSIVE keeps the appended count out
		// of the span, so sold count "120" shows as "已售120" with just the first two characters
		// gray.
		SpannableStringBuilder builder2 = new SpannableStringBuilder("已售");
		ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.black_666_color));
		builder2.setSpan(foregroundColorSpan2,0, "已售".length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder2.append(recommand.getSoldOut());
		tv_you_item_num.setText(builder2);
		// A discount of "8" is shown as "8折".
		tv_you_item_discount.setText(recommand.getDiscount() + "折");
		SpannableStringBuilder word = new SpannableStringBuilder("¥ ");
		// AbsoluteSizeSpan(int) is in pixels and covers only the "¥ " prefix, so the price text
		// that follows keeps the TextView's own size.
		AbsoluteSizeSpan time = new AbsoluteSizeSpan(25);//设置字体大小
		word.setSpan(time,0,"¥ ".length(),0);
		word.append(recommand.getSellingPrice());
		tv_you_item_ticket_price.setText(word);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picker results are ignored, which leaves the rows cleared by the
		// city tile handler.
		if(Activity.RESULT_OK==resultCode){  
			switch (requestCode) {
			// The picker is expected to return a DestCity under the "city" extra.
			case REQUEST_CITY_CODE:
				DestCity city = (DestCity) data.getSerializableExtra("city");
				if (city != null) {
					currentCity = city.cityName;
					currentCityCode = city.cityCode;
					mHomeTitleCityTv.setText(getString(R.string.you_city, currentCity));
					// Reloads from the network for the new city code without checking connectivity
					// first, unlike onCreate.
					initdatas();
				}
				break;

			default:
				break;
			}
		}
	}
	
}
