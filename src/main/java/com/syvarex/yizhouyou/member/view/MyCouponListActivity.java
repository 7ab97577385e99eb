/*
 * Shows the member's coupons in three tabs, each mapped to a usetype code "0", "1" or "2" held in
 * index, and lets the member bind a new 12-character coupon code. Every fetch goes through
 * getCouponList, which posts a signed, paged request and on success either replaces or appends to
 * couponList, the same list object the CouponAdapter renders. onStart and each tab click reset
 * currentPage to 1 and show the empty-state view before the request; pulling up at the list end
 * increments currentPage first. A successful bind reloads page 1 of the current tab.
 */
package com.syvarex.yizhouyou.member.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.JSONUtil;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderCouponBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的代金券列表
 */
@ContentView(R.layout.member_coupon_list_layout)
public class MyCouponListActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.tv_coupon_bind)
	TextView bindCouponTv;
	@ViewInject(R.id.et_coupon_bind_num)
	EditText couponNumEt;
	@ViewInject(R.id.tv_member_coupon_list_indicator1)
	TextView indicatorTv1;
	@ViewInject(R.id.tv_member_coupon_list_indicator2)
	TextView indicatorTv2;
	@ViewInject(R.id.tv_member_coupon_list_indicator3)
	TextView indicatorTv3;
	@ViewInject(R.id.view_indicator)
	View indicatorView;
	@ViewInject(R.id.lv_member_coupon_list)
	PullToRefreshListView couponLv;
	
	@ViewInject(R.id.ll_member_coupon_main_nodata)
	LinearLayout noDataLl;
	@ViewInject(R.id.member_coupon_main_nodata)
	TextView noDataTv;
	/**
	 * Width of the indicator track: screen width minus 10 pixels, set in initLayoutView and split
	 * into thirds for the three tabs.
	 */
	private int width;
	/**
	 * The current tab's usetype code; it is sent as the request filter and is also read by
	 * CouponAdapter.getView at draw time to choose each row's icon and code row.
	 */
	private String index = "0";
	/**
	 * Shared with the adapter by reference, so clearing or appending here and then calling
	 * notifyDataSetChanged is how the list refreshes.
	 */
	List<HolidayOrderCouponBean> couponList = new ArrayList<HolidayOrderCouponBean>(); 
	CouponAdapter adapter = null;
	
	private static final String COUPON_PAGE_SIZE = "10";
	/**
	 * The page to request next; the success handler overwrites it with the pageno the server
	 * returns, defaulting to 1.
	 */
	private int currentPage = 1;
	/**
	 * The page count the server reports (pagecount, default 1); it is compared against currentPage
	 * to stop paging.
	 */
	private int totalPageCount = 1;
	/**
	 * 初始化view
	 */
	@Override
	protected void onCreate(Bundle saveInstance){
		super.onCreate(saveInstance);
		// 初始化注解
		ViewUtils.inject(this);
		// Must run after ViewUtils.inject, since it dereferences the injected views.
		initLayoutView();
		
	}
	/**
	 * 初始化view
	 */
	private void initLayoutView() {
		setTitle(R.string.member_myconpon1);
		initGoBack();
		// A single space is passed as the label, so the button shows only the info icon set on the
		// next statement; tapping it opens MemberCouponInfoActivity.
		TextView detailTv = enableRightButton(" ",new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// 进入详情
				startActivity(new Intent(getApplication(),MemberCouponInfoActivity.class));
				
			}
		});
		detailTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.infoicon), null);
		// 获得指示器动画相关参数
		width = screenMetrics.widthPixels-10;
		// Sizes the sliding indicator to one tab width. Example: a 1090 px screen gives width
		// 1080, so the indicator is 360 px and the tabs slide it to 0, 360 and 720.
		ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
		params.width = width/3;
		indicatorView.setLayoutParams(params);
		indicatorTv1.setOnClickListener(this);
		indicatorTv2.setOnClickListener(this);
		indicatorTv3.setOnClickListener(this);
		// 绑定
		bindCouponTv.setOnClickListener(this);
		
		adapter = new CouponAdapter(couponList);
		// Only pull-up is enabled, so the list can load further pages but has no pull-down
		// refresh; onPullDownToRefresh does nothing.
		couponLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		couponLv.getRefreshableView().setCacheColorHint(0);
		couponLv.setAdapter(adapter);
		couponLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 获取优惠券列表
				currentPage ++ ;
				// currentPage has already been incremented, so this asks for the next page of the
				// current tab; the success handler appends the results unless the server answers
				// with pageno 1.
				getCouponList(index); 
				
			}
		});
		
	}
	
	/**
	 * Runs on every return to the screen, not only the first, so the current tab is reloaded from
	 * page 1 each time; the indicator position and tab colors are left as they were.
	 */
	@Override
	protected void onStart(){
		super.onStart();
		// 显示数据源为空的view
		initNoDataView(index);
		currentPage = 1;
		// 初始化优惠券列表
		getCouponList(index);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v){
		// Each tab case follows the same order. It sets index and resets currentPage before
		// getCouponList reads them, moves the indicator, recolors the three labels, shows the
		// empty view and fetches. It then sets pull-up again, because a previous fetch may have
		// disabled it.
		switch (v.getId()){
		case R.id.tv_member_coupon_list_indicator1:
			index = "0";
			currentPage = 1;
			// 执行动画
			smoothScrollToX(indicatorView, 0);
			// 修改字体颜色
			indicatorTv3.setTextColor(getResources().getColor(R.color.color_text_dark_gray));
			indicatorTv2.setTextColor(getResources().getColor(R.color.color_text_dark_gray));
			indicatorTv1.setTextColor(getResources().getColor(R.color.common_text_green));
			// 显示数据源为空的view
			initNoDataView(index);
			// 获取数据，刷新列表一
			getCouponList(index);
			couponLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			break;
			
		case R.id.tv_member_coupon_list_indicator2:
			index = "1";
			currentPage = 1;
			// 执行动画
			smoothScrollToX(indicatorView, width/3);
			// 修改字体颜色
			indicatorTv3.setTextColor(getResources().getColor(R.color.color_text_dark_gray));
			indicatorTv1.setTextColor(getResources().getColor(R.color.color_text_dark_gray));
			indicatorTv2.setTextColor(getResources().getColor(R.color.common_text_green));
			// 显示数据源为空的view
			initNoDataView(index);
			getCouponList(index);
			couponLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			break;
		case R.id.tv_member_coupon_list_indicator3:
			index = "2";
			currentPage = 1;
			// 执行动画
			smoothScrollToX(indicatorView, width*2/3);
			// 修改字体颜色
			indicatorTv1.setTextColor(getResources().getColor(R.color.color_text_dark_gray));
			indicatorTv2.setTextColor(getResources().getColor(R.color.color_text_dark_gray));
			indicatorTv3.setTextColor(getResources().getColor(R.color.common_text_green));
			// 显示数据源为空的view
			initNoDataView(index);
			// 获取数据，刷新列表三
			getCouponList(index);
			couponLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			break;
			// 绑定优惠券
		case R.id.tv_coupon_bind:
			String couponNum = couponNumEt.getText().toString();
			// Accepts exactly 12 characters with no other format check; a 12-digit code passes,
			// while an 11-digit one shows the toast and sends nothing.
			if(TextUtils.isEmpty(couponNum) || couponNum.length() !=12){
				toast("优惠券格式不正确!");
				return;
			}
			// 绑定优惠券
			bindCoupon(couponNum);
			break;
		default:
				break;
		}
	}
	/** 
	* <p>Desc:绑定优惠券</p>
	*/
	private void bindCoupon(final String couponNum) {
		// Posts the member id and the code, signed, to the bind endpoint; no loading layout is
		// shown here, yet both callbacks dismiss it.
		PCRequestParams params = new PCRequestParams(this);
		// 增加请求参数
		params.addBodyParameter("memberInfoid",AppData.memberId);
		// The sign parameter below is derived from params as built up to that point, so it is
		// added after the member id and code.
		params.addBodyParameter("stringcode",couponNum);
		// 签名
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://api.example/api/yzy/coupon/bind", params);
		http.send(HttpRequest.HttpMethod.POST, "http://api.example/api/yzy/coupon/bind", params,new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException e, String s) {
				LogUtils.e(e.getLocalizedMessage());
				dismissLoadingLayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result);
				try {
					JSONObject jsObject = new JSONObject(responseInfo.result);
					// Success means retcode equals "1000" exactly; the code field is then cleared
					// and page 1 of the current tab is reloaded so the newly bound coupon appears.
					if(jsObject.optString("retcode").equals("1000")){
						toast("绑定成功!");
						couponNumEt.setText("");
						currentPage = 1;
						// 获取优惠券列表
						getCouponList(index); 
					}else{
						// On failure, shows result.message when result is present and its message
						// is non-empty; otherwise it shows a generic failure toast.
						if(jsObject.opt("result")!=null){
							if(!TextUtils.isEmpty(((JSONObject)jsObject.opt("result")).optString("message"))){
								toast(((JSONObject)jsObject.opt("result")).optString("message"));
							}else{
								toast("绑定失败");
							}
						}else{
							toast("绑定失败");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					dismissLoadingLayout();
				}
			}
			
		});
		
	}
	/**初始化数据源为空的视图
	 * <p>Desc:初始化数据源为空的视图</p>
	 * @param flag 使用状态
	 */
	private void initNoDataView(String flag) {
		// Makes the empty-state panel visible before each fetch; only a successful response with
		// at least one coupon hides it again, so a failed or empty fetch leaves it showing. Flags
		// other than "0", "1" and "2" keep the previous text.
		noDataLl.setVisibility(View.VISIBLE);
		// 赋值
		switch (flag) {
		case "0":
			noDataTv.setText("目前您还没有未使用的代金券");
			break;
		case "1":
			noDataTv.setText("目前您还没有已使用的代金券");
			break;
		case "2":
			noDataTv.setText("目前您还没有已过期的代金券");
			break;
		}
		
	}
	
	/** 
	* <p>Desc:根据使用状态获取优惠券列表</p>
	*/
	private void getCouponList(String flag) {
		PCRequestParams params = new PCRequestParams(this);
		// 增加请求参数
		params.addBodyParameter("usetype",flag);
		params.addBodyParameter("memberInfoid",AppData.memberId);
		// pageno is whatever currentPage holds at call time, so callers set or increment it first;
		// pagesize is fixed at 10.
		params.addBodyParameter("pageno",currentPage+"");
		params.addBodyParameter("pagesize",COUPON_PAGE_SIZE);
		// 签名
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://api.example/api/yzy/coupon/list", params);
		http.send(HttpRequest.HttpMethod.POST, "http://api.example/api/yzy/coupon/list", params,new RequestCallBack<String>(){

			@Override
			public void onStart() {
				super.onStart();
				// The loading layout is shown for each list request and dismissed in onFailure or
				// in the finally block of onSuccess.
				showLoadingLayout();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissLoadingLayout();
				couponLv.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(responseInfo.result);
				try {
					JSONObject jsObject = new JSONObject(responseInfo.result);
					// Here success is checked as the result string containing "1000", unlike the
					// exact retcode match used by bindCoupon.
					if(jsObject.optString("result").contains("1000")){
						JSONObject dataObject = jsObject.getJSONObject("data");
						if(dataObject != null){
							// 解析优惠券列表
							List<HolidayOrderCouponBean> beanList = (List<HolidayOrderCouponBean>) JSONUtil.jsonStr2Object(dataObject.optString("coupons","[]"), new TypeToken<List<HolidayOrderCouponBean>>(){}.getType());
							// 赋值总页数和当前页数
							totalPageCount = dataObject.optInt("pagecount",1);
							// The server's pageno replaces the local counter, so the page just
							// received decides whether the list is cleared below. Example: pulling
							// up on page 1 sends pageno 2; a reply with pageno 2 appends, while a
							// reply with pageno 1 clears the list and starts over.
							currentPage = dataObject.optInt("pageno",1);
							// 清空旧数据
							if(currentPage == 1){
								//是第一页，清空list
								couponList.clear();
							}
							couponList.addAll(beanList);
							// This only hides the empty view; it is never shown again here,
							// because initNoDataView already did that before the request.
							if(couponList.size()>0){
								// 隐藏暂无数据View
								noDataLl.setVisibility(View.GONE);
							}
							adapter.notifyDataSetChanged();
							
							// Paging stops only when the returned pageno exceeds pagecount and
							// pagecount is non-zero, for example pagecount 3 with pageno 4.
							// Pull-up is then disabled until a tab click sets PULL_FROM_END again,
							// and the early return still runs the finally block.
							if(totalPageCount < currentPage && totalPageCount != 0){
								toast("没有更多数据了");
								couponLv.onRefreshComplete();
								// 隐藏加载更多
								couponLv.setMode(PullToRefreshBase.Mode.DISABLED);
								return;
							}
						}
						
					}else{
						toast("查询出错");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					couponLv.onRefreshComplete();
					dismissLoadingLayout();
				}
			}
		    
		});
		
	}
	
	/**
	 * Holds one row's views, filled by ViewUtils.inject against the inflated row and stored as
	 * that row's tag for reuse.
	 */
	class ViewHolder{
		@ViewInject(R.id.iv_member_coupon_list_icon)
		ImageView iconIv;
		@ViewInject(R.id.tv_member_coupon_list_name)
		TextView nameTv;
		@ViewInject(R.id.tv_member_coupon_list_description)
		TextView descTv;
		@ViewInject(R.id.tv_member_coupon_list_value)
		TextView valueTv;
		@ViewInject(R.id.tv_member_coupon_list_expire)
		TextView expireTv;
		@ViewInject(R.id.ll_member_coupon_list_coupon_code)
		LinearLayout couponCodeLl;
		@ViewInject(R.id.tv_member_coupon_list_coupon_code)
		TextView couponCodeTv;
	}
	/**
	 * 优惠券列表Adapter
	 */
	class CouponAdapter extends BaseAdapter{
		List<HolidayOrderCouponBean> beanList = new ArrayList<HolidayOrderCouponBean>();
		/**
		 * Keeps the caller's list rather than a copy, replacing the empty list created by the
		 * field initializer.
		 */
		public CouponAdapter(List<HolidayOrderCouponBean> beanList){
			this.beanList = beanList;
		}

		@Override
		public int getCount(){
			return beanList!=null?beanList.size():0;
		}

		@Override
		public Object getItem(int position){
			return beanList.get(position);
		}

		@Override
		public long getItemId(int position){
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			ViewHolder holder;
			// Inflates and injects only when there is no recycled row; a recycled row reuses its
			// tagged holder, so every view is set again below to avoid stale content.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.member_coupon_list_item, null);
				ViewUtils.inject(holder,convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// Each row's appearance follows the activity's current index: unused rows hide the
			// icon and code row, while used and expired rows show their stamp image and the card
			// id.
			HolidayOrderCouponBean bean = beanList.get(position);
			// 未被使用时
			if(index.equals("0")){	// icon为未被使用时，隐藏优惠券码栏
				holder.iconIv.setVisibility(View.GONE);
				holder.couponCodeLl.setVisibility(View.GONE);
			}else if(index.equals("1")){// 已被使用
				holder.iconIv.setVisibility(View.VISIBLE);
				holder.iconIv.setImageResource(R.drawable.coupon_list_used);
				holder.couponCodeLl.setVisibility(View.VISIBLE);
				holder.couponCodeTv.setText(bean.getCardid());// 设置优惠券编号
			}else if(index.equals("2")){// 已过期
				holder.iconIv.setVisibility(View.VISIBLE);
				holder.iconIv.setImageResource(R.drawable.coupon_list_expired);
				holder.couponCodeLl.setVisibility(View.VISIBLE);
				holder.couponCodeTv.setText(bean.getCardid());// 设置优惠券编号
			}
			holder.nameTv.setText(bean.getTicketmaintitle());
			holder.descTv.setText(bean.getTicketvicetitle());
			// The discount is shown with the yuan suffix appended; for example, a discount of 50
			// shows as 50元.
			holder.valueTv.setText(bean.getDiscount()+"元");
			holder.expireTv.setText(bean.getEndefffecttimeStr());
			return convertView;
		}
		
	}
	
}
