/*
 * Shows a special-price screen made of an auto-advancing banner pager, six category tiles, a city
 * picker label and an expandable list with one group per product category. onCreate injects the
 * views, wires listeners and adapters in initLayoutView, then initdatas sends one signed POST. On
 * success the response fills the shared bean map and the bean_index order list, notifies the
 * adapter and expands every group after a delay. ExListViewAdapter reads those two collections for
 * every row, so bean_index has to list the keys of bean in display order. Once expansion has run,
 * group clicks are consumed so the groups stay open.
 */
package com.syvarex.yizhouyou.spsale.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.BaseViewModel;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.flight.bean.AirportBean;
import com.syvarex.yizhouyou.spsale.bean.SpecialLowBean;
import com.syvarex.yizhouyou.spsale.bean.SpecialLowBean.A;
import com.syvarex.yizhouyou.vacation.view.HolidayProductTravelActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//特价专区首页
public class SpecialLowPriceActivity extends BaseActivity implements OnClickListener{
	/**
	 * Filled by ViewUtils.inject in onCreate from these annotations, so none of the injected
	 * fields may be used before that call.
	 */
	@ViewInject(R.id.special_main_exlistView)
	private CustomExpandableListView dataListExLv;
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
	/**
	 * Created in initLayoutView; fixExpandAllGroup and the request callback both rely on it
	 * existing, so initLayoutView must run before initdatas.
	 */
	private ExListViewAdapter exListViewAdapter;
	
	private ViewPager viewpager;
	private CharacterStyle strikethrough;
	private CharacterStyle boldRedStyle;
	private Context context;//上下文
	
	//选择城市TV
	@ViewInject(R.id.tv_city_btn)
	private TextView selectCityTv;
	
	/**
	 * Passed to startActivityForResult in onClick and matched again in onActivityResult to tell
	 * the city result apart from others.
	 */
	private static final int REQUEST_CITY_CODE=1;//请求城市code
	
	/**
	 * Maps each category label to its product list; a HashMap keeps no order, so rows are looked
	 * up through bean_index instead of iterating this map.
	 */
	private HashMap<String, List<A>> bean=new HashMap<String, List<A>>();//总的数据集合
	/**
	 * Group position i is resolved as bean.get(bean_index.get(i)), so the order of these labels is
	 * the order of the groups on screen.
	 */
	private List<String> bean_index=new ArrayList<String>();//总的index
	
	private ArrayList<View> mAdvertiseViewList;
	
	/**
	 * Only the length of this array is used: it sets how many banner pages are built, and every
	 * page shows the same default banner drawable.
	 */
	private int[] imagesIDs={R.drawable.test_1,R.drawable.test_2,R.drawable.test_3,R.drawable.test_4,R.drawable.test_5};//模拟testimage
	/**
	 * Kept so a request still in flight can be cancelled before a new one starts and on any key
	 * press.
	 */
	private HttpHandler<String> httphandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_main_layout);
		ViewUtils.inject(this);
		initLayoutView();
		initdatas();
	}


	private void initLayoutView(){
		free_gate_re.setOnClickListener(this);
		
		special_hotem_re.setOnClickListener(this);
		around_carzy_re.setOnClickListener(this);
		low_free_re.setOnClickListener(this);
		locate_visit_re.setOnClickListener(this);
		forigen_visit_re.setOnClickListener(this);
		
		
		
		this.context=this;
		setTitle(R.string.specail_lowprice_title);
		initGoBack(null);
		
		initSelectCity();
		
		//删除线
		strikethrough = new CharacterStyle() {
	        @Override
	        public void updateDrawState(TextPaint tp) {
	            tp.setStrikeThruText(true);
				tp.setAntiAlias(true);
	        }
	    };
	    
	  //粗体红色
	    boldRedStyle  = new ForegroundColorSpan(0xFFDC101D) {
	        @Override
	        public void updateDrawState(TextPaint ds) {
	            super.updateDrawState(ds);
	            ds.setTextSize(getResources().getDimensionPixelOffset(R.dimen.textsize_17sp));
	        }
	    };
		// The adapter starts with empty collections, so the list shows no groups until the request
		// callback fills bean and bean_index.
		exListViewAdapter=new ExListViewAdapter(this);
		dataListExLv.setAdapter(exListViewAdapter);
		exListViewAdapter.notifyDataSetChanged();
		
		 viewpager=(ViewPager) findViewById(R.id.home_top_ad_vp);
		 int adSizeMaxWidth = getResources().getDimensionPixelSize(R.dimen.common_function_indctor_panel_width);
			int adSizeHalfAdMaxWidth = adSizeMaxWidth / 2;
			
			mAdvertiseViewList = new ArrayList<View>(4);
			int adSize = imagesIDs.length;
			// With five ids in imagesIDs this builds five ImageViews, each a separate page of the
			// pager.
			for (int i = 0; i < adSize; i++) {
				ImageView view = createImageView(this);
					view.setImageBitmap(BitmapFactory.decodeResource(getResources(),
							R.drawable.home_banner_deful));
				mAdvertiseViewList.add(view);
			}
			
			viewpager.setAdapter(new MyPagerAdapter(mAdvertiseViewList));
			viewpager.setCurrentItem(0, true);
			viewpager.setOnPageChangeListener(new OnPageChangeListener() {
				
				private boolean isAnimate = false;
				private int curpos = 0;
				
				@Override
				public void onPageSelected(int position) {
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			// Rotates the banner every 5000 ms and re-posts itself each time; the modulo wraps the
			// last page back to the first, e.g. with 5 pages current item 4 gives (4+1)%5 = 0. If
			// the adapter is missing or empty it stops re-posting.
			viewpager.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (viewpager.getAdapter() != null && viewpager.getAdapter().getCount() > 0) {
						int nextitem = (viewpager.getCurrentItem() + 1) % viewpager.getAdapter().getCount();
						viewpager.setCurrentItem(nextitem, true);
						viewpager.postDelayed(this, 5000);
					}
				}
			}, 5000);
	}


	/**
	 * Puts the pull-down arrow to the right of the city label; setBounds is required because
	 * setCompoundDrawables, unlike the intrinsic-bounds variant, draws with whatever bounds the
	 * drawable already has.
	 */
	private void initSelectCity() {
		Resources res=getResources();
		Drawable drawableright=res.getDrawable(R.drawable.home_common_pull);
		drawableright.setBounds(0,0,drawableright.getIntrinsicWidth(),drawableright.getIntrinsicHeight());
		selectCityTv.setCompoundDrawables(null, null, drawableright, null);
		selectCityTv.setText(R.string.specail_select_city);
		selectCityTv.setVisibility(View.VISIBLE);
		selectCityTv.setOnClickListener(this);
	}
	//延迟展开分组
	@Override
	protected void onResume() {
		super.onResume();
		fixExpandAllGroup();
	}
	/**
	 * Expands each group the adapter reports after a 500 ms delay, then installs the listener that
	 * consumes group clicks. It runs from onResume and again after data arrives, since on resume
	 * the list may still be empty.
	 */
	private void fixExpandAllGroup(){
		dataListExLv.postDelayed(new Runnable() {
			@Override
			public void run() {
				int groupCount = exListViewAdapter.getGroupCount();
                for(int i=0; i<groupCount; ++i) {
                	dataListExLv.expandGroup(i);
                }
                dataListExLv.setOnGroupClickListener(groupClickListener);
			}
		}, 500);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The city label opens the selector for a result; four of the tiles open
	 * HolidayProductTravelActivity with "title" and/or "tourType" extras, and any other id falls
	 * to default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_city_btn:
			Intent intent=new Intent(context,CityselectActivity.class);
			this.startActivityForResult(intent, REQUEST_CITY_CODE);
			break;
			
		case R.id.around_carzy_re:
			Intent  intent2 = new Intent(this,HolidayProductTravelActivity.class);
			intent2.putExtra("title", 3);
			startActivity(intent2);
			break;
		case R.id.low_free_re:
			Intent  intent3 = new Intent(this,HolidayProductTravelActivity.class);
			intent3.putExtra("tourType", 1);
			startActivity(intent3);
			break;
		case R.id.locate_visit_re:
			Intent  intent4 = new Intent(this,HolidayProductTravelActivity.class);
			intent4.putExtra("title", 1);
			intent4.putExtra("tourType", 3);
			startActivity(intent4);
			break;
		case R.id.forigen_visit_re:
			Intent  intent5 = new Intent(this,HolidayProductTravelActivity.class);
			intent5.putExtra("title", 2);
			intent5.putExtra("tourType", 3);
			startActivity(intent5);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The label changes only when the result is OK, the request code matches, an "airportBean"
	 * extra is present and the "cityname" extra is non-empty; the superclass is called in every
	 * case.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){
			if(requestCode==REQUEST_CITY_CODE){
				AirportBean airportBean=(AirportBean) data.getSerializableExtra("airportBean");
				if(airportBean!=null){
					String cityname=data.getStringExtra("cityname");
					if(!TextUtils.isEmpty(cityname))
					selectCityTv.setText(cityname);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Sends one POST with a fixed city and fixed type values; the "sign" parameter is added last
	 * because it is computed from the parameters already in params, so any parameter added later
	 * would not be covered by it.
	 */
	private void initdatas(){
		HttpUtils_2 httputils=new HttpUtils_2();
		// Cancelling any earlier handler keeps two responses from writing into bean and bean_index
		// at once.
		if(httphandler!=null){
			httphandler.cancel();
		}
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("city", "PEK");
		params.addBodyParameter("specialType", "1");
		params.addBodyParameter("productType", "1");
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		httphandler=httputils.send(HttpMethod.POST, "https://open.triphost.example/api/specialSell/searchShowSpecial", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				System.out.println("data failure");
			}


			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The body is parsed twice: the outer JSON object holds "result" as a string that
				// is parsed again to read "resultCode", while "data" is handed to Gson as a
				// SpecialLowBean.
				if(responseInfo!=null){
					if(!"".equals(responseInfo.result)){
						try {
							JSONObject json=new JSONObject(responseInfo.result);
							JSONObject reobt=new JSONObject(json.getString("result"));
							// Only a resultCode equal to this exact string fills the lists; any
							// other code leaves bean and the list unchanged without a message.
							if("1000".equals(reobt.getString("resultCode"))){
								//请求成功
								String data=json.getString("data");
								Gson gson=new Gson();
								SpecialLowBean tmp=gson.fromJson(data, SpecialLowBean.class);
								// Each of the six category lists from the bean is stored under its
								// label, and the same labels are appended below in the order the
								// groups should appear.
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
								exListViewAdapter.notifyDataSetChanged();
								fixExpandAllGroup();//延迟展开
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
	private void updateView(){
		
		
	}
	/**
	 * Any key press, not only back, cancels the pending request before the default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(httphandler!=null){
			httphandler.cancel();
		}
		return super.onKeyDown(keyCode, event);
	}





	/**
	 * Reads bean and bean_index from the enclosing activity, so data changes only need
	 * notifyDataSetChanged on this adapter.
	 */
	private class ExListViewAdapter extends BaseExpandableListAdapter{

		private LayoutInflater minflater;
		public ExListViewAdapter(Context ctx) {
			minflater=LayoutInflater.from(ctx);
		}

		/**
		 * Counts entries in the map, while group positions are resolved through bean_index; the
		 * two stay the same size when each label is put into bean once and added to bean_index
		 * once.
		 */
		@Override
		public int getGroupCount() {
			return bean.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A key in bean_index whose list is missing counts as a group with no children.
			List<A> children=bean.get(bean_index.get(groupPosition));
			return children==null ? 0 : children.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return bean_index.get(groupPosition);
		}

		/**
		 * Unlike getChildrenCount, this indexes the list directly, so it is only valid for
		 * positions below that count.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return bean.get(bean_index.get(groupPosition)).get(childPosition);
		}

		/**
		 * Ids are plain positions and hasStableIds returns false, so the list cannot track rows
		 * across data changes.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * When the group has items, the "more" label is tagged with the group title and the
		 * productType of its first item, and its click handler reads them back from the tag to
		 * start SpecailHotSaleActivity; an empty or missing list shows a toast each time this view
		 * is built.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View view=minflater.inflate(R.layout.special_main_group, null);
			TextView grouptv=(TextView) BaseViewModel.injectSparseHolder(R.id.special_group_title_tv, view);
			TextView moretv=(TextView) BaseViewModel.injectSparseHolder(R.id.special_more_tv, view);
			SpecialLowPriceInnerBean be=new SpecialLowPriceInnerBean();
			if(bean.get(bean_index.get(groupPosition))!=null && bean.get(bean_index.get(groupPosition)).size()!=0){
						be.title=bean_index.get(groupPosition);
						be.productType=bean.get(bean_index.get(groupPosition)).get(0).getProductType();
						moretv.setTag(be);
						moretv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent=new Intent(SpecialLowPriceActivity.this,SpecailHotSaleActivity.class);
								SpecialLowPriceInnerBean tmp=(SpecialLowPriceInnerBean) v.getTag();
								intent.putExtra("title", tmp.title);
								intent.putExtra("productType", tmp.productType);
								SpecialLowPriceActivity.this.startActivity(intent);
							}
						});
			}else{
				toast("没有数据");
			}
			grouptv.setText(bean_index.get(groupPosition));
			return view;
		}

		/**
		 * Fills one product row from bean.get(bean_index.get(group)).get(child): image URL through
		 * BitmapUtils, the two prices, the title and the sold count.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View view=minflater.inflate(R.layout.special_main_item, null);
			ImageView ivIamge=(ImageView) BaseViewModel.injectSparseHolder(R.id.special_image_iv, view);
			TextView disCoutPrice=(TextView) BaseViewModel.injectSparseHolder(R.id.special_discout_price_tv, view);
			TextView pack_vp1_list_footer_txt=(TextView)BaseViewModel.injectSparseHolder(R.id.pack_vp1_list_footer_txt, view);
			TextView special_order_tv=(TextView)BaseViewModel.injectSparseHolder(R.id.special_order_tv, view);
			BitmapUtils bitmaputils=new BitmapUtils(context);
			bitmaputils.display(ivIamge, bean.get(bean_index.get(groupPosition)).get(childPosition).getImageUrl());
			//价格
			disCoutPrice.setText("");
			disCoutPrice.append(formatSpanText("￥"+bean.get(bean_index.get(groupPosition)).get(childPosition).getPrice(), "￥"+bean.get(bean_index.get(groupPosition)).get(childPosition).getPrice(), strikethrough));
			disCoutPrice.append(" ");
			disCoutPrice.append(formatSpanText("￥"+bean.get(bean_index.get(groupPosition)).get(childPosition).getSpecialPrice(), "￥"+bean.get(bean_index.get(groupPosition)).get(childPosition).getSpecialPrice(),boldRedStyle));
			pack_vp1_list_footer_txt.setText(bean.get(bean_index.get(groupPosition)).get(childPosition).getTitle());
			special_order_tv.setText(bean.get(bean_index.get(groupPosition)).get(childPosition).getSelledNum());
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
	
	 //禁止手动伸缩
    private OnGroupClickListener groupClickListener = new OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return true;
        }
    };
	
    /**
     * Carries the group title and product type from getGroupView to the click handler through the
     * view tag.
     */
    private class SpecialLowPriceInnerBean implements Serializable{
    	public String title;
		public String productType;
		
	}
    /**
     * A new ImageView has no layout params yet, so the first branch runs and sets MATCH_PARENT in
     * both directions; CENTER_CROP fills the page and crops the overflow.
     */
    private ImageView createImageView(Context cxt) {
    	ImageView iv = new ImageView(cxt);
    	ViewGroup.LayoutParams lp = iv.getLayoutParams();
    	if (lp == null) {
    		lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	} else {
    		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    	}
    	iv.setLayoutParams(lp);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	return iv;
    }
    /**
     * Each page object is the view itself: instantiateItem adds the list's view to the pager and
     * returns it, isViewFromObject compares by identity, and destroyItem removes that same view.
     */
    public class MyPagerAdapter extends PagerAdapter  {
    	public List<View> mListViews;
    	public MyPagerAdapter(List<View> mListViews) {
    		this.mListViews = mListViews;
    	}
    	
		@Override
    	public void destroyItem(View arg0, int arg1, Object arg2) {
    		((ViewPager) arg0).removeView((View) arg2);
    	}

    	@Override
    	public int getCount()
    	{
    		return mListViews.size();
    	}

    	@Override
    	public Object instantiateItem(View arg0, int arg1)
    	{
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);
    		return mListViews.get(arg1);
    	}

    	@Override
    	public boolean isViewFromObject(View arg0, Object arg1) {
    		return arg0 == arg1;
    	}
	}
}
