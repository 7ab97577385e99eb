/*
 * Shows the logged-in member's travel wishes, capped at five, and lets the member add or edit
 * them. initLayout wires the back button and calls queryData. queryData posts a signed request
 * and, on success, rebuilds the WishAdapter, the add button, the remaining-count tip and the edit
 * toggle. The adapter reports each deletion and an emptied list back through ListEmptyListener,
 * which updates canAdd and the views. Returning with RESULT_OK from either the add screen or login
 * runs queryData again.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.member.view.LoginActivity;
import com.syvarex.yizhouyou.vacation.adapter.WishAdapter;
import com.syvarex.yizhouyou.vacation.bean.WishDetail;
import com.syvarex.yizhouyou.vacation.bean.WishResponse;
import com.syvarex.yizhouyou.vacation.listener.ListEmptyListener;
import com.syvarex.yizhouyou.vacation.util.JsonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.vacation_wishes_list_layout)
public class VacationWishesListActivity extends BaseActivity {
	@ViewInject(R.id.lv_vacation_wishes_list)
	private ListView wishLv;
	@ViewInject(R.id.tv_vacation_wishes_add_wish)
	private TextView addWishTv;
	@ViewInject(R.id.iv_no_wish)
	private ImageView iv_no_wish;
	@ViewInject(R.id.tv_wishes_tip)
	private TextView  tv_wishes_tip;

	/**
	 * Stays null until a response with at least one wish arrives; the edit toggle and the empty
	 * callback both check for that.
	 */
	private WishAdapter adapter;
	private static final int REQUEST_LOGIN = 10020;
	private List<WishDetail> wishs = new ArrayList<WishDetail>();
	private boolean isFromWelcome = false;
	/**
	 * Cap on wishes; canAdd is derived as MAX_ITEM minus the number of wishes returned.
	 */
	private static int MAX_ITEM = 5;
	private int item_size;
	/**
	 * Set on each successful query and raised by one in removeOne, so it tracks free slots between
	 * reloads.
	 */
	private int canAdd;

	private Intent intent;
	/**
	 * Lets the anonymous callbacks below pass the activity where a plain this would refer to the
	 * callback itself.
	 */
	private VacationWishesListActivity self = this;
	private TextView rightTv;
	
	

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		initLayout();
	}

	private void initLayout() {
		// Set when the screen was opened from the welcome flow, which has no MainActivity beneath
		// it to return to.
		isFromWelcome = this.getIntent().getBooleanExtra("isFromWelcome", false);
		initGoBack(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// From the welcome flow, back opens MainActivity before finishing so the user does
				// not leave the app.
				if (isFromWelcome) {
					intent = new Intent(activity, MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
			}
		});

		setTitle(R.string.vacation_my_wishes);
		queryData();

	}

	/**
	 * Added only once the list has content. The button toggles the adapter's edit mode and swaps
	 * its label between the edit and cancel texts, then redraws the rows.
	 */
	private void initRightButton() {
		rightTv = enableRightButton("编辑",
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(adapter==null){
							toast("无数据，不能编辑");
						}else{							
							if(!adapter.isEditFlag()){
								adapter.setEditFlag(true);
								rightTv.setText("取消");
								                                       				
							}else{
								adapter.setEditFlag(false);
								rightTv.setText("编辑");
							}
							adapter.notifyDataSetChanged();
							
						}
					}

				});
		// Removes any icon the base button carries so only the text label shows.
		if(rightTv != null) {
			rightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}
	
	

	@OnClick(R.id.tv_vacation_wishes_add_wish)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_vacation_wishes_add_wish:
			if (memberState != null
					&& memberState.isLogin(VacationWishesListActivity.this)) {

				intent = new Intent(self, VacationAddWishesActivity.class);
				// Request code 1 for adding and REQUEST_LOGIN for logging in both end in
				// onActivityResult, which reloads on RESULT_OK.
				startActivityForResult(intent, 1);
			} else {
				startActivityForResult(new Intent(this, LoginActivity.class),
						REQUEST_LOGIN);
			}
			break;
		default:
			break;
		}
	}

	private void queryData() {
		// When not logged in, nothing is sent and the views keep their layout defaults.
		if (memberState != null && memberState.isLogin(self)) {
			// Cancels a request still in flight, so a slow earlier response cannot overwrite a
			// newer one.
			stopNetWorkTask(httpHandler);
			String url = "http://api.example/api/travelwish/query";
			PCRequestParams params = new PCRequestParams(self);
			params.addBodyParameter("memberId", AppData.memberId);
			// The signature is computed over the parameters already added, so any new body
			// parameter must be added before this line.
			params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
			
			httpHandler = (HttpHandler<String>) sendHttpPost(url, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
							// Until a response arrives the list is hidden, the empty image shows
							// and adding is blocked.
							showLoadingLayout();
							wishLv.setVisibility(View.GONE);
							iv_no_wish.setVisibility(View.VISIBLE);
							addWishTv.setEnabled(false);
							addWishTv.setVisibility(View.GONE);
						}

						// On failure the add button stays hidden and the empty image from onStart
						// remains.
						public void onFailure(HttpException arg0, String arg1) {
							toast("心愿列表请求失败");
							dismissLoadingLayout();
							addWishTv.setEnabled(false);
							addWishTv.setVisibility(View.GONE);
						}

						@Override
						public void onSuccess(ResponseInfo<String> rsp) {
							dismissLoadingLayout();
							WishResponse obj = JsonUtils.parseWishResponse(self,
									rsp.result);
							// A null parse result or a missing code leaves the screen in its
							// onStart state.
							if (obj != null && obj.code != null) {
								wishs = obj.wishGroups;
								item_size = wishs.size();
								canAdd = MAX_ITEM - item_size;
								// Example: three wishes give canAdd 2, so the button shows and the
								// tip reads that two more can be added; five wishes give 0 and
								// hide both.
								if (canAdd > 0 && canAdd < 6) {
									addWishTv.setEnabled(true);
									addWishTv.setVisibility(View.VISIBLE);
									tv_wishes_tip.setVisibility(View.VISIBLE);
									tv_wishes_tip.setText("还可以继续添加" + canAdd + "条心愿");
								} else {
									addWishTv.setEnabled(false);
									addWishTv.setVisibility(View.GONE);
									tv_wishes_tip.setVisibility(View.GONE);
									tv_wishes_tip.setText("最多添加5条心愿，不能更多了");
								}

								// With zero wishes no adapter or edit button is created, so the
								// empty image from onStart stays.
								if (item_size >= 1) {
									initRightButton();
									wishLv.setVisibility(View.VISIBLE);
									iv_no_wish.setVisibility(View.GONE);
									adapter = new WishAdapter(self, wishs,
											new ListEmptyListener() {

												@Override
												public void empty() {
													iv_no_wish.setVisibility(View.VISIBLE);
													wishLv.setVisibility(View.GONE);
													// Leaves edit mode and hides the edit button, since
													// there is nothing left to edit.
													if (rightTv != null) {
														if (adapter != null) {
															adapter.setEditFlag(false);	
														}
														rightTv.setText("编辑");
														rightTv.setVisibility(View.GONE);
													}
												}

												@Override
												public void removeOne() {
													// Each deletion frees one slot. Example: from 0
													// after five wishes, one removal gives 1 and shows
													// the add button again.
													canAdd = canAdd+1;
													if (canAdd > 0 && canAdd < 6) {
														addWishTv.setEnabled(true);
														addWishTv.setVisibility(View.VISIBLE);
														tv_wishes_tip.setVisibility(View.VISIBLE);
														tv_wishes_tip.setText("还可以继续添加" + canAdd + "条心愿");
													} else {
														LogUtils.e("canAdd error");
													}
												}

											});
									wishLv.setAdapter(adapter);
								}
							}
						}
					});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts, so both a finished login and a saved wish reload the list.
		if (Activity.RESULT_OK == resultCode) {
			queryData();
		}
	}
}
