/*
 * Shows one store's detail page for the storeId passed in the launching Intent: a swipeable image
 * gallery, name, address, main business, up to three characteristics and a list of goods. onCreate
 * injects views, creates the pager adapter, reads the id and starts a signed POST query, whose
 * parsed result is kept in the response field. On success, addToLayout copies storeInfo into the
 * text views and fills imagesList, which ViewPagerAdapter pages through, and each returned goods
 * item is inflated as a row and appended to ll_you_goods. A non-success code or a missing
 * storeInfo shows an empty layout whose button repeats the query.
 */
package com.syvarex.yizhouyou.you.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.you.bean.Goods;
import com.syvarex.yizhouyou.you.bean.StoreInfo;
import com.syvarex.yizhouyou.you.bean.StoreInfoResponse;
import com.syvarex.yizhouyou.you.util.JsonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 购也
 */
@ContentView(R.layout.you_shopping_detail)
public class YouShoppingDetailActivity extends BaseActivity {

	@ViewInject(R.id.ViewPage)
	private ViewPager ViewPage;
	@ViewInject(R.id.tv_you_store_major)
	private TextView tv_you_store_major;
	@ViewInject(R.id.tv_you_characteristic1)
	private TextView tv_you_characteristic1;
	@ViewInject(R.id.tv_you_characteristic2)
	private TextView tv_you_characteristic2;
	@ViewInject(R.id.tv_you_characteristic3)
	private TextView tv_you_characteristic3;
	@ViewInject(R.id.tv_you_discount1)
	private TextView tv_you_discount1;
	@ViewInject(R.id.tv_you_discount2)
	private TextView tv_you_discount2;
	@ViewInject(R.id.tv_you_discount3)
	private TextView tv_you_discount3;
	@ViewInject(R.id.tv_you_location)
	private TextView youLocationTv;
	@ViewInject(R.id.tv_you_store_name)
	private TextView youStoreNameTv;
	@ViewInject(R.id.ll_you_goods)
	private LinearLayout ll_you_goods;
	/**
	 * Replaced by the response's goods list on each successful query.
	 */
	private ArrayList<Goods> goodsArrayList = new ArrayList<Goods>();
	/**
	 * Image URLs taken from storeInfo.image; only appended to, and read by the pager adapter.
	 */
	private ArrayList<String> imagesList = new ArrayList<String>();
	private StoreInfo storeInfo;
	private String storeId; // 商店code
	private String storeName; // 商店名称
	ViewPagerAdapter viewPagerAdapter;
	/**
	 * Set in onSuccess before addToLayout runs, since addToLayout reads storeInfo from it.
	 */
	StoreInfoResponse response;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		// Created before the query so addToLayout can notify it. The request returns at once and
		// its callbacks run later, so attaching the adapter afterwards still precedes any data.
		viewPagerAdapter = new ViewPagerAdapter();
		init();
		queryStoreDetail();
		ViewPage.setAdapter(viewPagerAdapter);
	}

	public void init() {
		initGoBack();
		try {
			// getStringExtra returns null when the extra is absent.
			storeId = getIntent().getStringExtra("storeId");
		} catch (Exception e) {

		}
	}

	public void queryStoreDetail() {
		String url = "http://open.travel-api.example/api/tour/queryDetail";
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("storeId", storeId);
		// The signature is derived from params once storeId has been added.
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest(url, params);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// Clears any earlier empty layout so a retry starts from the loader.
						hideNoDataLayout();
						showLoadingLayout();
						super.onStart();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> stringResponseInfo) {
						dismissLoadingLayout();
						JsonUtils jsonUtils=new JsonUtils();
						 response = jsonUtils.parseStoreInfoResponse(stringResponseInfo.result);
						if (response != null) {
							if (response.resultCode.equals("1000")) { 
								// A missing storeInfo shows the empty layout, but the goods below
								// are still processed.
								if (response.storeInfo != null) {
									addToLayout();
								} else {
									showNoDataLayout("暂无信息", null,
											"重新查询", new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													queryStoreDetail();
												}
											});
								}
								if(response.goodsArrayList!=null&&!"".equals(response.goodsArrayList)){
									goodsArrayList=response.goodsArrayList;
									// ll_you_goods is not cleared here, so each successful query
									// appends its rows after any already shown.
									for(int i=0;i<goodsArrayList.size();i++){
									View view=mInflater.inflate(R.layout.you_goods_item, null);
									ImageView iv_you_goods=(ImageView)view.findViewById(R.id.iv_you_goods);
									TextView tv_you_goods_name=(TextView)view.findViewById(R.id.tv_you_goods_name);
									TextView tv_you_goods_price=(TextView)view.findViewById(R.id.tv_you_goods_price);
									TextView tv_you_goods_introduction=(TextView)view.findViewById(R.id.tv_you_goods_introduction);
									TextView tv_you_goods_quantifier=(TextView)view.findViewById(R.id.tv_you_goods_quantifier);
									bitmapUtils.display(iv_you_goods, goodsArrayList.get(i).image);
									tv_you_goods_name.setText(goodsArrayList.get(i).goodsName);
									// Price and unit are shown as prefixed strings; for example,
									// 25 and kg give "¥25" and "/kg".
									tv_you_goods_price.setText("¥"+goodsArrayList.get(i).goodsPrice);
									tv_you_goods_quantifier.setText("/"+goodsArrayList.get(i).quantifier);
									tv_you_goods_introduction.setText(goodsArrayList.get(i).introduction);
									ll_you_goods.addView(view);
									}
								}
							} else {
								showNoDataLayout("暂无信息", null,
										"重新查询", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												queryStoreDetail();
											}
										});
							}

						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// A failure only hides the loader and offers no retry layout.
						dismissLoadingLayout();
					}
				});
	}

	/**
	 * Expects response.storeInfo to be non-null, which the caller checks before calling.
	 */
	public void addToLayout() {
		storeInfo = response.storeInfo;
		youLocationTv.setText(storeInfo.address);
		LogUtils.e("1-------------" + storeInfo.address);
		storeName = storeInfo.storeName;
		setTitle(storeName);
		youStoreNameTv.setText(storeInfo.storeName);
		tv_you_store_major.setText(storeInfo.majorBusiness);
		// Empty pieces are skipped; for example, "a.jpg,,b.jpg" splits into three strings, of
		// which two are kept, giving two pages.
		String[] images = storeInfo.image.split(",");
		for (int i = 0; i < images.length; i++) {
			if (images[i] != null && !"".equals(images[i])) {
				imagesList.add(images[i]);
			}

		}
		// Lets the pager pick up the new count returned by getCount.
		viewPagerAdapter.notifyDataSetChanged();
		// The escaped comma matches a plain comma. Only the first three pieces are used, and a
		// view is set only when all pieces before it are non-empty. For example, "wifi,parking"
		// fills the first two views and leaves the third as inflated.
		String[] characteristics = storeInfo.characteristics.split("\\,");
		// 最多显示三个特色，先判断条件最多的情况
		if (characteristics.length > 2
				&& characteristics[0] != null && !"".equals(characteristics[0])
				&& characteristics[1] != null && !"".equals(characteristics[1])
				&& characteristics[2] != null && !"".equals(characteristics[2])) {
			tv_you_characteristic1.setText(characteristics[0]);
			tv_you_characteristic2.setText(characteristics[1]);
			tv_you_characteristic3.setText(characteristics[2]);
		} else if (characteristics.length > 1
				&& characteristics[0] != null && !"".equals(characteristics[0])
				&& characteristics[1] != null && !"".equals(characteristics[1])) {
			tv_you_characteristic1.setText(characteristics[0]);
			tv_you_characteristic2.setText(characteristics[1]);
		} else if (characteristics[0] != null && !"".equals(characteristics[0])) {
			tv_you_characteristic1.setText(characteristics[0]);
		}

	}

	/**
	 * Pages one ImageView per entry in imagesList.
	 */
	public class ViewPagerAdapter extends PagerAdapter {   //viewpager 的adapter

		@Override
		public int getCount() {
			return imagesList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return view == o;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added for this position.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = LayoutInflater.from(YouShoppingDetailActivity.this)
					.inflate(R.layout.you_shopping_picture, null);
			ImageView iamgeView = (ImageView) v.findViewById(R.id.iv_you_shopping_pic);
			LogUtils.e("imagesList.get(position)" + imagesList.get(position));
			// onLoadCompleted puts the loaded bitmap on the page's ImageView. onLoadFailed does
			// nothing, so a failed load leaves the view as inflated.
			bitmapUtils.display(iamgeView, imagesList.get(position),new BitmapLoadCallBack<View>() {

								@Override
								public void onLoadCompleted(
										View container,
										String uri,
										Bitmap bitmap,
										BitmapDisplayConfig config,
										BitmapLoadFrom from) {
									((ImageView) container)
											.setImageBitmap(bitmap);

								}

								@Override
								public void onLoadFailed(View container,
										String arg1,
										Drawable arg2) {
								}

								@Override
								public void onLoading(View container,
										String uri,
										BitmapDisplayConfig config,
										long total, long current) {
									super.onLoading(container, uri,
											config, total, current);

								}

							});

			// The view is added to the pager's container and also returned as the key that
			// isViewFromObject compares against.
			container.addView(v);

			return v;
		}

	}
}
