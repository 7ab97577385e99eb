/*
 * Fetches the member's reviewable products and splits them by type into a pending list ("0") and a
 * reviewed list ("1"). Each list gets its own ListView, and its heading is made visible only when
 * that list has entries. The click handler indexes into the same lists the adapters were built
 * from. A pending item opens CommentActivity with its bean, and a reviewed item opens
 * VacationCommentActivity with its product id.
 */
package com.syvarex.yizhouyou.member.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.member.adapter.ReviewSummaryAdapter;
import com.syvarex.yizhouyou.member.bean.ReviewResponse;
import com.syvarex.yizhouyou.member.bean.ReviewSummaryBean;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.vacation.view.VacationCommentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面会员中心的 点评
 */
@ContentView(R.layout.activity_myreview)
public class MyReviewActivity extends BaseActivity {
	@ViewInject(R.id.tv_no_review)
	private TextView noReviewTv; // 未点评提示
	@ViewInject(R.id.lv_no_review)
	private ListView noReviewLv; // 未点评listview
	@ViewInject(R.id.tv_reviewed)
	private TextView reviewedTv;
	@ViewInject(R.id.lv_reviewed)
	private ListView reviewLv;
	// 未点评适配器和列表
	private ReviewSummaryAdapter noReviewAdapter;
	private List<ReviewSummaryBean> noReviewList;

	// 点评适配器和列表
	private ReviewSummaryAdapter reviewAdapter;
	private List<ReviewSummaryBean> reviewList;

	private Intent intent;
	/**
	 * Passed as the Context from inside the anonymous callback, where this would refer to the
	 * callback.
	 */
	private MyReviewActivity self = this;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		setTitle("选择要点评的产品");
		initGoBack();
		queryData();
	}

	/**
	 * 联网查询数据
	 */
	private void queryData() {
		// The handler of the previous query goes to stopNetWorkTask before the new request's
		// handler replaces it in httpHandler.
		stopNetWorkTask(httpHandler);
		final String url = "http://open.travelapp.example/api/common/findCommentType";
		final PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		httpHandler = (HttpHandler<String>) sendHttpPost(url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingLayout();
						// Hides any empty-state layout left by an earlier result before new data
						// arrives.
						hideNoDataLayout();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						dismissLoadingLayout();
						ReviewResponse response = JsonUtil.parseReviewResponse(
								self, info.result);

						// Only code "1000" is handled; a null response, a null code or any other
						// code just leaves the loading layout dismissed and nothing else shown.
						if (response != null && response.code != null) {
							if ("1000".equals(response.code)) {
								List<ReviewSummaryBean> tmp = response.reviewGroups;
								if (tmp != null && tmp.size() > 0) {

									noReviewList = new ArrayList<ReviewSummaryBean>();
									reviewList = new ArrayList<ReviewSummaryBean>();

									// Items whose type is neither "0" nor "1" are dropped; types
									// 0, 1 and 2 give one pending item, one reviewed item and
									// nothing for the third.
									for (ReviewSummaryBean rsb : tmp) {
										if ("0".equals(rsb.getType())) {
											noReviewList.add(rsb);
										} else if ("1".equals(rsb.getType())) {
											reviewList.add(rsb);
										}
									}
									// This case is reached only when every item had an
									// unrecognised type, and it shows a toast rather than the
									// empty-state layout.
									if (noReviewList.size() < 1
											&& reviewList.size() < 1) {
										toast("暂时没有点评的数据");
									} else {
										boolean flag1 = false;
										if (noReviewList.size() > 0) {
											flag1 = true;
											noReviewAdapter = new ReviewSummaryAdapter(
													self, noReviewList);
											noReviewLv.setAdapter(noReviewAdapter);
											noReviewTv.setVisibility(View.VISIBLE);
										}
										boolean flag2 = false;
										if (reviewList.size() > 0) {
											flag2 = true;
											reviewAdapter = new ReviewSummaryAdapter(
													self, reviewList);
											reviewLv.setAdapter(reviewAdapter);
											reviewedTv.setVisibility(View.VISIBLE);
										}

										if (!flag1 && !flag2) {
											showNoDataLayout(
													"暂没有可点评订单\n下单后即可发表评论",
													null, null, null);
										}
									}
								} else {
									// Reached when reviewGroups is null or empty.
									showNoDataLayout("暂没有可点评订单\n下单后即可发表评论",
											null, null, null);
								}
							}
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissLoadingLayout();
						toast("列表请求失败");
					}
				});
	}

	/**
	 * 监听点击列表项：未点评项发表评论，已点评项查看评论
	 */
	@OnItemClick({ R.id.lv_no_review, R.id.lv_reviewed })
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes directly into the list behind the clicked ListView, so each list must
		// stay the one its adapter was built from.
		switch (parent.getId()) {
		case R.id.lv_no_review:
			intent = new Intent(self, CommentActivity.class);
			intent.putExtra("reviewSummaryBean", noReviewList.get(position));
			startActivity(intent);
			break;
		case R.id.lv_reviewed:
			intent = new Intent(self, VacationCommentActivity.class);
			intent.putExtra("productId", reviewList.get(position)
					.getProductId());
			startActivity(intent);
			break;
		}
	}
}
