/*
 * Shows a paged, pull-to-refresh list of special-sale products for one product type and one city,
 * fetched by POST from a remote endpoint. onCreate reads the title, product type and an optional
 * city from the launching intent, builds the list and its adapter, then calls initdatas for the
 * first page. initdatas and the pull listeners share currentpage, totaltpage and three flags. A
 * pull is ignored while another load runs, a pull-down resets paging and clears the list, and a
 * pull-up asks for the next page until the server's total page count is reached. Choosing a city
 * through a result activity resets paging the same way, and tapping a row opens a hotel, ticket or
 * holiday detail screen by the row's product type.
 */
package com.syvarex.yizhouyou.spsale.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.ImageUtil;
import com.syvarex.yizhouyou.common.util.PCDateUtils;
import com.syvarex.yizhouyou.spsale.bean.sellListBean;
import com.syvarex.yizhouyou.vacation.view.HolidayProductDetailActivity;
import com.syvarex.yizhouyou.you.bean.DestCity;
import com.syvarex.yizhouyou.you.view.YouCitySelectActivity;
import com.syvarex.yizhouyou.you.view.YouLiJiangHotelDetailActivity;
import com.syvarex.yizhouyou.you.view.YouTicketDetialActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示特色爆款界面
 */
public class SpecailHotSaleActivity extends BaseActivity {

	@ViewInject(R.id.special_hotsale_list)
	private PullToRefreshListView mHotSaleList;
	private HotSaleAdapter hotSaleAdapter;
	private ListView list;
	private Context context;
	private HttpHandler<String> httphandler;
	private String productType; // 产品类型
	/**
	 * currentpage is the last page the server reported as loaded and totaltpage its page count;
	 * both stay 0 until the first page with data arrives, and the next request always asks for
	 * currentpage + 1.
	 */
	private int currentpage = 0, totaltpage = 0;
	private boolean ispullingdown = false;// 正在下拉刷新
	private boolean ispullup = false;// 正在上拉加载
	/**
	 * Lets initdatas send a request even though currentpage >= totaltpage (0 >= 0) before any
	 * response; it is set false once a page with data is parsed.
	 */
	private boolean isfirstload = true;// 首次加载数据

	// 选择城市的控件
	@ViewInject(R.id.tv_city_btn)
	private TextView mSelectCityTv;

	/**
	 * Replaced by intent extras in getintent and by the city picked in onActivityResult;
	 * DEFAULT_CODE is what the request sends as "city".
	 */
	private String DEFAULT_CITY = "北京";
	private String DEFAULT_CODE = "110100";
	private static final int REQUEST_CITY_CODE = 1;

	@Override
	protected void onCreate(Bundle saveInstance) {
		
		super.onCreate(saveInstance);
		setContentView(R.layout.specail_hotsale_layout);
		ViewUtils.inject(this);
		// getintent must run before initLayoutView, so the city button shows the intent's city,
		// and before initdatas, so the request uses its code and productType.
		getintent();
		initLayoutView();
		// 加载网络请求
		initdatas();
	}

	private void getintent() {
		String title=getIntent().getStringExtra("title");
		
		setTitle(title);
		productType=getIntent().getStringExtra("productType");
		
		String cityname=getIntent().getStringExtra("cityname");

		String citycode=getIntent().getStringExtra("citycode");

		// Both extras must be non-empty; a lone name or code is ignored, so the button text and
		// the request code stay matched.
		if(!TextUtils.isEmpty(cityname)&&!TextUtils.isEmpty(citycode)){
			DEFAULT_CITY = cityname;
			DEFAULT_CODE = citycode;
		}
	}
	
	/**
	 * 
	 * 点击事件 ，进入城市选择界面
	 */
	@OnClick(R.id.tv_city_btn)
	public void CityButtonClick(View v) {

		Intent it = new Intent(SpecailHotSaleActivity.this,
				YouCitySelectActivity.class);
		it.putExtra("from", "start");
		startActivityForResult(it, REQUEST_CITY_CODE);

	}

	/**
	 * 
	 * 布局初始化
	 */
	private void initLayoutView() {
		context = this;
		initGoBack(null);
		initSelectCity();
		// When present, this extra replaces the title already set from the "title" extra in
		// getintent.
		String title = getIntent().getStringExtra("special.category.key");
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);

		}
		// The spans must exist before the adapter's getView applies strikethrough and priceStyle.
		initCharacterStyle();

		list = mHotSaleList.getRefreshableView();
		// BOTH turns on pull-down (reload from page 1) and pull-up (append the next page).
		mHotSaleList.setMode(PullToRefreshBase.Mode.BOTH);
		mHotSaleList.getRefreshableView().setCacheColorHint(0);

		initPullToRefreshListViewHeader(mHotSaleList);

		mHotSaleList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				// Drops a pull while another load is in flight; the flags are cleared only by
				// initdatas' early return or by the request callbacks.
				if (!ispullingdown && !ispullup) {
					ispullingdown = true;
					currentpage = 0;
					totaltpage = 0;
					isfirstload = true;
					// The adapter is created further down, but this listener runs only on a user
					// gesture, after initLayoutView has finished.
					hotSaleAdapter.getdatas().clear();
					hotSaleAdapter.notifyDataSetChanged();
					initdatas();

				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

				// Paging is kept, so initdatas requests currentpage + 1 and the adapter appends
				// that page.
				if (!ispullingdown && !ispullup) {
					ispullup = true;
					initdatas();
				}
			}
		});

		hotSaleAdapter = new HotSaleAdapter(this);
		list.setAdapter(hotSaleAdapter);

		hotSaleAdapter.notifyDataSetChanged();

	}

	private CharacterStyle strikethrough;
	private CharacterStyle boldRedStyle;
	private CharacterStyle priceStyle;
	private CharacterStyle buyStyle;

	private void initCharacterStyle() {

		strikethrough = new CharacterStyle() {

			@Override
			public void updateDrawState(TextPaint tp) {

				// 设置删除线
				tp.setStrikeThruText(true);

				// 设置文件抗锯齿
				tp.setAntiAlias(true);

			}

		};

		// Colors the text red and sets its size from the 17sp dimension resource.
		boldRedStyle = new ForegroundColorSpan(0xFFDC101D) {

			@Override
			public void updateDrawState(TextPaint ds) {

				super.updateDrawState(ds);
				// 设置文件大小
				ds.setTextSize(getResources().getDimensionPixelOffset(
						R.dimen.textsize_17sp));

			}

		};

		priceStyle = new ForegroundColorSpan(0xFFDB000F) {

			@Override
			public void updateDrawState(TextPaint ds) {

				super.updateDrawState(ds);

			}

		};

		buyStyle = new ForegroundColorSpan(0xFF00B270) {

			@Override
			public void updateDrawState(TextPaint ds) {

				super.updateDrawState(ds);

			}

		};
	}

	/**
	 * 
	 * 设置选择城市控件
	 */
	private void initSelectCity() {

		// Bounds are set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
		// variant, uses the drawable's existing bounds.
		Drawable drawbale = getResources().getDrawable(
				R.drawable.home_common_pull);
		drawbale.setBounds(0, 0, drawbale.getIntrinsicWidth(),
				drawbale.getIntrinsicHeight());
		mSelectCityTv.setCompoundDrawables(null, null, drawbale, null);
		mSelectCityTv.setVisibility(View.VISIBLE);

		mSelectCityTv.setText(DEFAULT_CITY);
	}

	/**
	 * 
	 * 获取当前日期和第二天的日期
	 */
	private String[] getDatas() {

		// Returns today and the following day as yyyy-MM-dd, used as the check-in and check-out
		// dates for hotel rows.
		String[] times = new String[2];
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String formatted = formatter.format(curDate);
		String godate = formatted;
		String outdate = PCDateUtils.queryDateAfter(godate, "yyyy-MM-dd", 1,
				true);

		times[0] = godate;
		times[1] = outdate;

		return times;
	}

	private void initdatas() {

		// Once paging is exhausted, for example currentpage 3 of totaltpage 3, a pull-up only
		// closes the header and clears the flags without sending a request.
		if (currentpage >= totaltpage && !isfirstload) {
			ScrollHead();
			ispullup = false;
			ispullingdown = false;
			return;
		}

		HttpUtils_2 httputils = new HttpUtils_2();
		// Cancels a still-running earlier request so its callback cannot append a stale page after
		// a reset.
		if (null != httphandler) {
			httphandler.cancel();
		}

		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("city", DEFAULT_CODE);
		params.addBodyParameter("specialType", "1");

		// Without a product type the method returns before any request is sent.
		if (null != productType && !"".equals(productType)) {
			params.addBodyParameter("productType", productType);
		} else {
			return;
		}
		// Pages are 1-based on the server: after page 2 has loaded, currentpage is 2 and this asks
		// for 3.
		params.addBodyParameter("pageInfo.toPage", (currentpage + 1) + "");
		// The sign is computed over the parameters added so far, so it has to be added after all
		// of them.
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		String url = "http://open.travelapp.example/api/specialSell/searchTypeSpecial";

		try {
			// Logs the full URL with the encoded body; a parse or IO failure here only prints a
			// stack trace.
			LogUtils.e("url" + "http://open.travelapp.example/api/specialSell/searchTypeSpecial" + "?" + EntityUtils.toString(params.getEntity()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		httphandler = httputils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

						showLoadingLayout();

						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Success and failure both hide the loader, close the header and clear
						// both flags, so the next pull is accepted.
						dismissLoadingLayout();
						ScrollHead();
						ispullup = false;
						ispullingdown = false;

						String result = responseInfo.result;
						if (responseInfo != null
								&& !"".equals(responseInfo.result)) {

							try {

								JSONObject resultObj = new JSONObject(
										responseInfo.result);

								String resultStr = resultObj
										.getString("result");

								// The "result" field holds a JSON string that is parsed a second
								// time for resultCode; only "1000" leads to the list being
								// updated.
								String code = new JSONObject(resultStr)
										.getString("resultCode");
								if ("1000".equals(code)) {

									String datastr = resultObj.optString(
											"data", "");
									// An empty or missing data field shows a toast and leaves
									// paging unchanged.
									if (TextUtils.isEmpty(datastr)) {

										toast("暂无数据");

									} else {

										Gson g = new Gson();
										sellListBean b = g.fromJson(datastr,
												sellListBean.class);

										// The page counters are replaced by the server's numbers,
										// parsed from strings.
										isfirstload = false;
										currentpage = Integer.parseInt(b
												.getPageInfo().getCurPage());
										totaltpage = Integer.parseInt(b
												.getPageInfo().getTotalPage());
										// setdatas appends, so the list grows page by page; each
										// reset path clears it before requesting page 1.
										hotSaleAdapter.setdatas(b
												.getSellListBeans());
										hotSaleAdapter.notifyDataSetChanged();
									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

						dismissLoadingLayout();

						ScrollHead();
						ispullup = false;
						ispullingdown = false;

						LogUtils.d(msg);

					}
				});

	}

	/**
	 * 
	 * 
	 * 城市返回码
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {

			if (requestCode == REQUEST_CITY_CODE) {

				// The picked city comes back as a serialized DestCity under the "city" key.
				DestCity bean = (DestCity) data.getSerializableExtra("city");
				DEFAULT_CITY = bean.cityName;
				DEFAULT_CODE = bean.cityCode;

				mSelectCityTv.setText(DEFAULT_CITY);

				// Clearing the rows and resetting paging with isfirstload true makes initdatas
				// fetch page 1 for the new city.
				hotSaleAdapter.clearAlldatas();
				hotSaleAdapter.notifyDataSetChanged();

				currentpage = 0;
				totaltpage = 0;
				isfirstload = true;

				// 重新加载请求
				initdatas();

			}

		}
	}

	private void updateview(String code, String citynamae) {

		if ("110100".equals(code)) {

			mSelectCityTv.setText("北京");

		} else {
			mSelectCityTv.setText(citynamae);

		}

	}

	/**
	 * Holds the rows of every page loaded since the last reset; getdatas returns the live list so
	 * the pull-down can clear it in place.
	 */
	private class HotSaleAdapter extends BaseAdapter {

		private List<sellListBean.A> dataList = new ArrayList<sellListBean.A>();
		private LayoutInflater mInflater;

		public HotSaleAdapter(Context cxt) {
			mInflater = LayoutInflater.from(cxt);
		}

		public List<sellListBean.A> getdatas() {

			return dataList;

		}

		public void clearAlldatas() {
			dataList.clear();
		}

		public void setdatas(List<sellListBean.A> dataList) {
			this.dataList.addAll(dataList);
		}

		@Override
		public int getCount() {

			return dataList.size();
		}

		@Override
		public Object getItem(int position) {

			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Rows are recycled: a layout is inflated only when there is no convertView, and the
			// child views are looked up on every call.
			if (convertView == null) {

				convertView = mInflater.inflate(
						R.layout.common_reserve_proguct_item, null);

			}

			ImageView ivIamge = (ImageView) convertView
					.findViewById(R.id.iv_image);
			TextView tag = (TextView) convertView
					.findViewById(R.id.tv_image_tag);
			TextView content = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			TextView marketPrice = (TextView) convertView
					.findViewById(R.id.tv_market_price);
			TextView disCount = (TextView) convertView
					.findViewById(R.id.tv_discount);
			TextView disCountPrice = (TextView) convertView
					.findViewById(R.id.tv_discount_price);

			// The image is shown with corners rounded to radius 15, with a placeholder resource if
			// loading fails.
			BitmapUtils bitmaputils = new BitmapUtils(context);
			bitmaputils.display(ivIamge, dataList.get(position).getImageUrl(),
					new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadFailed(ImageView container, String uri,
								Drawable drawable) {

							container.setImageResource(R.drawable.img_bg_s);

						}

						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config,
								BitmapLoadFrom from) {

							container.setImageBitmap(ImageUtil
									.getRoundedCornerBitmap(bitmap, 15));
						}
					});

			tag.setVisibility(View.GONE);
			content.setText(dataList.get(position).getTitle());
			// 门市价隐藏问题
			if (TextUtils.isEmpty(dataList.get(position).getMarketPrice())
					|| "0".equals(dataList.get(position).getMarketPrice())) {
				marketPrice.setVisibility(View.INVISIBLE);
			} else {
				marketPrice.setVisibility(View.VISIBLE);
				marketPrice.setText(formatSpanText(
						"￥ " + dataList.get(position).getMarketPrice(), "￥ "
								+ dataList.get(position).getMarketPrice(),
						strikethrough));

			}

			// Both prices are parsed as floats and getDiscount decides whether the discount label
			// shows.
			if (TextUtils.isEmpty(dataList.get(position).getMarketPrice())) {
				disCount.setVisibility(View.GONE);
			} else {
				getDiscount(disCount,
						Float.parseFloat(dataList.get(position).getMarketPrice()),
						Float.parseFloat(dataList.get(position).getPrice()));
			}
			// The sale price gets a "起" suffix and the priceStyle color over the whole text.
			disCountPrice.setText(formatSpanText("￥"
					+ dataList.get(position).getPrice() + "起",
					"￥" + dataList.get(position).getPrice() + "起", priceStyle));

			// The row's id, type and title go into the view tag, so the click handler reads the
			// item currently bound to this recycled view.
			InnerBean b = new InnerBean();
			b.productId = dataList.get(position).getProductId();
			b.productType = dataList.get(position).getProductType();
			b.title = dataList.get(position).getTitle();
			convertView.setTag(b);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InnerBean b = (InnerBean) v.getTag();
					if (b.productType == null) {

						toast("productType字段有误");

					} else {

						// Type "1" opens hotel detail, "2" ticket detail, "3" to "6" holiday
						// detail; any other value does nothing.
						switch (b.productType) {
						case "1": // 酒店
							Intent yunImp = new Intent(context,
									YouLiJiangHotelDetailActivity.class);
							yunImp.putExtra("hotelId", b.productId);

							// Hotel detail gets today as the arrival date and tomorrow as the
							// departure date.
							String[] times = getDatas();
							yunImp.putExtra("godate", times[0]);
							yunImp.putExtra("outdate", times[1]);

							yunImp.putExtra("name", b.title);

							context.startActivity(yunImp);

							break;

						case "2":// 门票
							Intent detail = new Intent(context,
									YouTicketDetialActivity.class);
							detail.putExtra("ticketid", b.productId);
							context.startActivity(detail);
							break;
						case "3":
						case "4":
						case "5":
						case "6":
							Intent intent = new Intent(context,
									HolidayProductDetailActivity.class);
							intent.putExtra("product_id", b.productId);
							context.startActivity(intent);
							break;

						default:
							break;

						}

					}

				}
			});

			return convertView;
		}

	}

	/**
	 * 
	 * 数据刷新时复位下拉刷新头
	 */
	private void ScrollHead() {

		// Completion is posted 50 ms later through a Handler on the main thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				mHotSaleList.onRefreshComplete();

			}
		}, 50);

	}

	/**
	 * 
	 * 计算折扣
	 */
	public void getDiscount(TextView tv, float oPrice, float nPrice) {
		// Sale price as a percentage of market price. For 68 over 80, zk is 85.0, truncated to 85,
		// giving 8.5 and "8.5折". For 45 over 50 it is 90, giving "9.0" and then "9折".
		float zk = 1.0f * nPrice / oPrice * 100;
		// Equal prices (100), a higher sale price, or a zero market price (infinity or NaN) fall
		// outside this range and hide the label.
		if (zk < 100 && zk > 0) {

			String s = (((int) zk) * 1.0 / 10) + "";
			// An int divided by 10.0 always prints with a dot, such as "9.0"; the first regex
			// strips the trailing zero and the second strips the leftover dot.
			if (s.indexOf(".") > 0) {
				// 正则表达
				s = s.replaceAll("0+?$", "");// 去掉后面无用的零
				s = s.replaceAll("[.]$", "");// 如小数点后面全是零则去掉小数点
			}
			tv.setVisibility(View.VISIBLE);
			tv.setText(s + "折");
		} else {
			tv.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	// 记录项数据bean
	private class InnerBean implements Serializable {

		/**
		 * The fields copy only what the click handler needs to choose and start a detail screen.
		 */
		private static final long serialVersionUID = -8128252171635443755L;
		public String productId;
		public String productType;
		public String title;
	}
}
