/*
 * Shows the user's travel wishes in a list and lets each one be modified or, in edit mode, deleted
 * through a POST request. getView fills a ViewHolder bound by xUtils ViewUtils from @ViewInject
 * annotations and derives the product and state texts from string fields parsed to integers.
 * deleteWish sends a signed request and, on success code "1000", removes the wish from the shared
 * mList by id, refreshes the list and reports through ListEmptyListener. The hosting Activity
 * receives the modify screen's result through startActivityForResult.
 */
package com.syvarex.yizhouyou.vacation.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.BaseConfig;
import com.syvarex.yizhouyou.vacation.bean.PostResult;
import com.syvarex.yizhouyou.vacation.bean.WishDetail;
import com.syvarex.yizhouyou.vacation.listener.ListEmptyListener;
import com.syvarex.yizhouyou.vacation.util.JsonUtils;
import com.syvarex.yizhouyou.vacation.view.ModifyWishActivity;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class WishAdapter extends BaseAdapter {

	private Activity mContext;
	private List<WishDetail> mList;
	private LayoutInflater mInflater;
	private ListEmptyListener listener;
	/**
	 * When true, rows show a delete button; the flag is read only while a row is bound.
	 */
	private boolean editFlag;
	private GlobalUtils globalUtils;
	private HttpUtils_2 http;
	
	public boolean isEditFlag() {
		return editFlag;
	}

	/**
	 * Does not refresh the list itself, so visible rows change only when they are bound again, for
	 * example after notifyDataSetChanged.
	 */
	public void setEditFlag(boolean editFlag) {
		this.editFlag = editFlag;
	}

	public WishAdapter(Activity context, List<WishDetail> list, ListEmptyListener listener) {
		this.mContext = context;
		this.mList = list;
		this.listener = listener;
		mInflater = LayoutInflater.from(this.mContext);
		globalUtils = GlobalUtils.shareInstance();
		http = new HttpUtils_2(60000, BaseConfig.HTTP_USER_AGENT);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem below has no bounds or null check, so it relies on
		// the list that getCount reports.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public WishDetail getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Filled once per inflated row by ViewUtils.inject and stored as the view's tag, so recycled
	 * rows skip the id lookups.
	 */
	private class ViewHolder {
		@ViewInject(R.id.tv_vacation_wishes_add_item_title)
		TextView wishesTitleTv;
		@ViewInject(R.id.tv_start_to_end)
		TextView tv_start_to_end;
		@ViewInject(R.id.tv_start_date)
		TextView tv_start_date;
		@ViewInject(R.id.tv_product_name)
		TextView tv_product_name;
		@ViewInject(R.id.tv_price_range)
		TextView tv_price_range;
		@ViewInject(R.id.tv_people_number)
		TextView tv_people_number;
		@ViewInject(R.id.tv_wishes_modify)
		TextView tv_wishes_modify;
		@ViewInject(R.id.tv_wishes_delete)
		TextView tv_wishes_delete;
		@ViewInject(R.id.tv_state)
		TextView tv_state;
		
		@ViewInject(R.id.rl_state)
		RelativeLayout rl_state;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (view == null) {
			view = mInflater.inflate(R.layout.vacation_wishes_list_item, null);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final WishDetail wd = getItem(position);
		if (wd != null) {
			// Rows are numbered from 1, for example "3.name" at position 2.
			viewHolder.wishesTitleTv.setText((position + 1) + "." + wd.getProductName());
			viewHolder.tv_start_to_end.setText(wd.getDeparture() + "--" + wd.getDestination());
			viewHolder.tv_start_date.setText(wd.getDepartDate());

			// Stays -1 when the flight type cannot be parsed as an integer, so the row falls
			// through to the hotel-only or "无" text.
			int flightType = -1;
			try {
				flightType = Integer.valueOf(wd.getFlightType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// An unparsable night count is treated as no hotel.
			int hotelNightNumber = 0;
			try {
				hotelNightNumber = Integer.valueOf(wd.getHotelNight());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Flight type 0 gives "单程" and 1 gives "往返". For example, type 1 with 2 nights shows
			// "往返+2晚酒店", type 0 with 0 nights shows "单程", type -1 with 3 nights shows "3晚酒店", and
			// -1 with 0 nights shows "无".
			if((flightType == 0 || flightType == 1) && hotelNightNumber != 0 ){
				viewHolder.tv_product_name.setText((flightType == 0 ? "单程" : "往返") + "+"+ hotelNightNumber+"晚酒店");
			}else if(flightType == 0 || flightType == 1) {
				viewHolder.tv_product_name.setText(flightType == 0 ? "单程" : "往返");
			}else {
				if(hotelNightNumber != 0){
					viewHolder.tv_product_name.setText(hotelNightNumber+"晚酒店");
				}else{
					viewHolder.tv_product_name.setText("无");
				}
				
			}
			
			// Produces text such as "￥500 --- ￥800" from the minimum and maximum per-person
			// prices.
			viewHolder.tv_price_range.setText("￥" + wd.getPerMinprice() + " --- ￥" + wd.getPerMaxprice());
			viewHolder.tv_people_number.setText(wd.getTripNum() + "人");

			viewHolder.tv_wishes_modify.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The WishDetail is passed as the "wish_obj" extra, so it must be Serializable
					// or Parcelable; request code 1 comes back to the hosting Activity's
					// onActivityResult.
					Intent intent = new Intent(mContext, ModifyWishActivity.class);
					intent.putExtra("wish_obj", wd);
					mContext.startActivityForResult(intent, 1);
				}
			});

			// The listener captures this row's id and bound position; the removal in deleteWish
			// matches on id.
			if (isEditFlag()) {
				viewHolder.tv_wishes_delete.setVisibility(View.VISIBLE);
				viewHolder.tv_wishes_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteWish(wd.getId(), position);
					}
				});
			} else {
				viewHolder.tv_wishes_delete.setVisibility(View.GONE);
			}
			
			//心愿当前状态code    1 已找到 0 未找到 2 已过期 (可编辑的)
			int stateCode = 0;
			try {
				stateCode = Integer.valueOf(wd.getCurrentStatus());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Resets the clickable state and black colour before the switch, so a recycled row
			// does not keep the green or red state of a previous wish.
			viewHolder.tv_state.setClickable(false);
			viewHolder.tv_state.setTextColor(0xFF000000);
				
			// An unparsable status stays 0 and shows the "not found yet" text; codes other than 0,
			// 1 and 2 keep the previous text.
			switch (stateCode) {
			case 0:
				viewHolder.tv_state.setText("暂未找到，我们正努力搜寻中");
				break;
			case 1:
				viewHolder.tv_state.setText("找到了，点击查看");
				viewHolder.tv_state.setClickable(true);
				viewHolder.tv_state.setTextColor(0xFF00FF00);
				viewHolder.tv_state.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(mContext, "进入匹配心愿的结果列表", Toast.LENGTH_LONG).show();
					}
				});
				break;
			case 2:
				// The expired state opens ModifyWishActivity with no wish extra and not for a
				// result.
				viewHolder.tv_state.setClickable(true);
				viewHolder.tv_state.setText("已经过期,点击修改");
				viewHolder.tv_state.setTextColor(0xFFFF0000);
				viewHolder.tv_state.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ModifyWishActivity.class);
						mContext.startActivity(intent); 
					}
				});
				
				break;
			}
			// The state container is hidden after being filled, so none of the state text shown
			// above is visible.
			viewHolder.rl_state.setVisibility(View.GONE);
		}
		return view;
	}

	private void deleteWish(final int id, final int position) {
		// The toast appears before the request is sent; the list is changed only in onSuccess.
		Toast.makeText(mContext, "正在删除心愿...", Toast.LENGTH_SHORT).show();
		PCRequestParams params = new PCRequestParams(mContext);
		params.addBodyParameter("id", "" + id);
		// The sign is computed from params after id has been added.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://open.travel.example/api/travelwish/delete", params);
		http.send(HttpRequest.HttpMethod.POST, "http://open.travel.example/api/travelwish/delete", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(mContext, "删除心愿失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only a parsed response whose code equals "1000" counts as success; a null
				// response or any other code leaves the list unchanged with no message.
				PostResult response = JsonUtils.parsePostWishResponse(mContext, responseInfo.result);
				if (response != null && response.code != null && "1000".equals(response.code)) {
					Toast.makeText(mContext, "删除心愿成功", Toast.LENGTH_SHORT).show();
					// Removes by id, since positions may have shifted since the row was bound.
					WishDetail wd = null;
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i) != null && mList.get(i).getId() == id) {
							wd = mList.remove(i);
							break;
						}
					}
					// If no entry had the id, for example because it was already removed, neither
					// the listener nor the adapter is notified.
					if (wd != null) {
						if (listener != null) {
							listener.removeOne();
						}
						notifyDataSetChanged();
						// empty() fires only after a removal that leaves the list with no entries,
						// and it follows removeOne and the refresh.
						if (mList.size() < 1) {
							if (listener != null) {
								listener.empty();
							}
						}
					}
				}

			}
		});

	}

}
