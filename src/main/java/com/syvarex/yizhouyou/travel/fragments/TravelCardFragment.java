/*
 * Lists the travel card types for sale, fetched page by page from a list API, and opens a detail
 * screen when a row is tapped. The root view is inflated once and cached. On that first creation
 * the views are injected, the adapter and click handler are set up, and the first page is
 * requested. Each successful non-empty reply appends its cards to travelCardBeans, advances the
 * page counter i and replaces pageInfo; the adapter reads its rows straight from that list. After
 * each successful reply, the ListView gets a fixed height equal to all its rows plus dividers.
 */
package com.syvarex.yizhouyou.travel.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bbdtek.android.common.anim.Animator;
import com.bbdtek.android.common.anim.AnimatorListenerAdapter;
import com.bbdtek.android.common.anim.ObjectAnimator;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseFragment;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.order.bean.PageInfo;
import com.syvarex.yizhouyou.travel.activities.TravelCardDetailActivity;
import com.syvarex.yizhouyou.travel.bean.TravelCardBean;
import com.syvarex.yizhouyou.travel.bean.TravelCardResponse;
import com.syvarex.yizhouyou.you.util.JsonUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class TravelCardFragment extends BaseFragment {
    /** 标题 */
    @ViewInject(R.id.travel_topbar_tiptv)
    private TextView titleBarTv;
    /** 标题行 */
    @ViewInject(R.id.travel_topbar_tipline)
    private View vTopLine;
    /** 卡片列表 */
    @ViewInject(R.id.travel_listview)
    private ListView mListView;
    /** 卡列表网络访问数据集合 */
    private ArrayList<TravelCardBean> travelCardBeans = new ArrayList<TravelCardBean>();
    /**
     * Adapter over travelCardBeans; it is created in init, so it exists only after the first
     * onCreateView.
     */
    private TravelListAdapter travelListAdapter;
    /**
     * Set to page 0 in init and replaced by the server's PageInfo after each non-empty page;
     * requests take their page number from i, not from here.
     */
    private PageInfo pageInfo;
    /** 查询类型。 0：首次查询，1：刷新，2：加载更多 */
    private int queryType = 0;
    /**
     * Handle of the latest list request, kept so that a new query or onDestroy can cancel it.
     */
    private HttpHandler<String> httphandler;
    /** 下一次请求的页码 */
    private int i;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // Inflation, injection, init and the first query run only while no root is cached. Later
        // calls return the same view, so the list contents and page position survive when the view
        // is created again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.travel_card_fragment, null);
            // Injection must come before init, because init uses mListView, which the @ViewInject
            // fields fill in.
            ViewUtils.inject(this, mRootView);
            init();
            queryTravelCardList();
        }
        return mRootView != null ? mRootView : super.onCreateView(inflater, container, savedInstanceState);
    }

    private void init() {
        pageInfo = new PageInfo();
        pageInfo.curPage = "0";
        // i is read from curPage, so the first request asks for page 0.
        i = Integer.parseInt(pageInfo.curPage);
        pageInfo.toPage = "0";
        travelListAdapter = new TravelListAdapter();
        mListView.setAdapter(travelListAdapter);
        // position indexes travelCardBeans directly. The whole bean goes as a Serializable extra,
        // along with its version, face value and price.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TravelCardDetailActivity.class);
                intent.putExtra("version", travelCardBeans.get(position).version);
                intent.putExtra("value", travelCardBeans.get(position).perValue);
                intent.putExtra("price", travelCardBeans.get(position).perPrice);
                intent.putExtra("cardBean", (Serializable)travelCardBeans.get(position));
                startActivity(intent);
            }
        });
    }
    private void hiddenTopTip() {
        // After a 30-second delay, shrinks the title vertically to half its height over 500 ms.
        // When the animation ends, both the title and its divider line are hidden.
        this.titleBarTv.postDelayed(new Runnable() {

            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(titleBarTv, "scaleY", new float[] { 1, 0.5f });
                animator.setDuration(500);
                animator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        titleBarTv.setVisibility(View.GONE);
                        vTopLine.setVisibility(View.GONE);
                    }

                });// 动画监听器
                animator.start();
            }
        }, 30000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root is cached across view lifecycles. Removing it from its old parent lets the next
        // onCreateView add it to a new container; a view that still has a parent cannot be added
        // again.
        if (mRootView != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    @Override
    public void onDestroy() {
        if (titleBarTv != null) {
            if (titleBarTv.getHandler() != null)
                titleBarTv.getHandler().removeCallbacks(null);
            titleBarTv.removeCallbacks(null);
        }
        // The request callbacks use this fragment's views and list, so any request still running
        // is cancelled here.
        if (httphandler != null) {
            httphandler.cancel();
        }
        super.onDestroy();
    }

    /**
     * 查询旅游卡列表信息
     */
    public void queryTravelCardList() {
        // Requests page i with 15 cards per page as a signed POST. The handle returned by send is
        // kept in httphandler so the request can be cancelled later.
        HttpUtils_2 httputils = new HttpUtils_2();
        // 取消上一次未完成的请求
        if (httphandler != null) {
            httphandler.cancel();
        }
        PCRequestParams params = new PCRequestParams(getActivity());
        params.addBodyParameter("page.pageSize", "15");
        params.addBodyParameter("page.curPage", i + "");
        // The sign is computed from the params added so far, so it covers pageSize and curPage;
        // parameters added after this line would not be covered by it.
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        globalUtils.logHttpRequest("https://api.tourcard.example/api/travelCard/queryCardList", params);
        // 发起网络请求（参数 1:请求方式，参数 2:请求 URL，参数 3：请求参数,参数 4：网络请求回调接口）
        httphandler = httputils.send(HttpRequest.HttpMethod.POST, "https://api.tourcard.example/api/travelCard/queryCardList", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only the first query (queryType 0) shows the full loading layout;
                        // refresh and load-more show none.
                        if (queryType == 0) {
                            showLoadingLayout();// 异步加载
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dismissLoadingLayout();
                        // When the first query fails, the list is replaced by a retry layout whose
                        // button hides it and queries again; refresh or load-more failures only
                        // show a toast.
                        if (queryType == 0) {
                            showNoDataLayout("加载失败", null, "重新刷新", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    hideNoDataLayout();
                                    queryTravelCardList();
                                }
                            });
                        } else
                            toast("加载失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> stringResponseInfo) {

                        LogUtils.e(stringResponseInfo.result);
                        dismissLoadingLayout();
                        JsonUtils jsonUtils = new JsonUtils();
                        // If parsing returns null, handling ends here: the loading layout is
                        // already dismissed and the list stays unchanged.
                        TravelCardResponse response = jsonUtils
                                .parseTravelCardResponse(stringResponseInfo.result);
                        if (response != null) {
                            // "1000" is the success code; any other code leaves the shown list
                            // untouched.
                            if (response.resultCode.equals("1000")) {
                                // First query and refresh start from an empty list; load-more
                                // appends to the rows already shown.
                                if (queryType == 0 || queryType == 1) {
                                    travelCardBeans.clear();// 清空原有的
                                }
                                if (response.travelCardBeans != null
                                        && !response.travelCardBeans.isEmpty()) {
                                    // The page counter advances only on a non-empty page, so an
                                    // empty reply leaves i on the same page. For example, if pages
                                    // 0 and 1 both returned cards, i is now 2 and the next request
                                    // asks for page 2.
                                    ++i;// 每次加载请求，当前页增一
                                    travelCardBeans.addAll(response.travelCardBeans);
                                    pageInfo = response.pageInfo;
                                } else {
                                    // An empty page on first query or refresh shows a no-data
                                    // layout with a retry button; on load-more, it means every
                                    // page has been fetched.
                                    if (queryType == 0 || queryType == 1) {
                                        showNoDataLayout("暂无数据", null, "重新刷新", new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                queryTravelCardList();
                                            }
                                        });
                                    } else
                                        toast("全部加载完成");
                                }
                                // Runs for empty and non-empty pages alike, so a cleared list is
                                // redrawn empty and its height is recalculated.
                                travelListAdapter.notifyDataSetChanged();
                                calListHeight(mListView);
                            } else {
                                // Non-success codes are reported only on first query and refresh;
                                // load-more stays silent.
                                if (queryType == 0 || queryType == 1) {
                                    toast("加载失败");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sets lv's height to the total height of its rows plus the dividers between them, measuring
     * each row with an unspecified size via measure(0, 0). For example, three rows of 120 px with
     * a 2 px divider give 3*120 + 2*2 = 364 px. The adapter must be a TravelListAdapter, or the
     * cast throws.
     */
    public void calListHeight(ListView lv) {
        if (lv.getAdapter() != null) {
            // 获得适配器
            TravelListAdapter adapter = (TravelListAdapter) lv.getAdapter();
            lv.measure(0, 0);
            // 设置尺寸
            int height = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                // lv.getChildAt(i) is offered as the view to reuse. For indexes beyond the
                // attached children it returns null, and getView inflates a fresh row.
                View v = adapter.getView(i, lv.getChildAt(i), lv);
                v.measure(0, 0);
                height += v.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = lv.getLayoutParams();
            params.height = height + (adapter.getCount() - 1) * lv.getDividerHeight();
            lv.setLayoutParams(params);
        }
    }

    /**
     * Rows come straight from travelCardBeans. getItem and getItemId return null and 0, so callers
     * use the position to reach a bean, as the click handler does.
     */
    class TravelListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return travelCardBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Holder of the row being bound. It is kept on the adapter and set again on every getView
         * call.
         */
        ViewHolder viewHolder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TravelCardBean travelCardBean = travelCardBeans.get(position);// 获取位置
            // A new row is inflated and its views looked up once, then stored in the view's tag;
            // recycled rows take their holder from the tag instead.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.travel_card_item, null);
                viewHolder.tv_travel_version = (TextView) convertView
                        .findViewById(R.id.tv_travel_version);
                viewHolder.tv_travel_per_value = (TextView) convertView
                        .findViewById(R.id.tv_travel_per_value);
                viewHolder.travel_item_price_tv = (TextView) convertView
                        .findViewById(R.id.travel_item_price_tv);
                viewHolder.travel_item_bg = (RelativeLayout) convertView
                        .findViewById(R.id.travel_item_mainzone_ll);
                viewHolder.cardPriceNewTv = (TextView) convertView
                        .findViewById(R.id.tv_travel_per_value_new);
                viewHolder.travel_item_discount_tv = (TextView) convertView
                        .findViewById(R.id.travel_item_discount_tv);
                viewHolder.travel_item_coupon_tv = (TextView) convertView
                        .findViewById(R.id.travel_item_coupon_tv);
                viewHolder.travel_item_info_tv = (TextView) convertView
                        .findViewById(R.id.travel_item_info_tv);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();
            // 背景图像显示
            if (travelCardBean.version.equals("精品卡")) {
                // The background is chosen by version name: 精品卡 green, 黄金卡 gold, 白银卡 silver. Any
                // other name keeps whatever background the layout or the recycled row already had.
                viewHolder.travel_item_bg.setBackgroundResource(R.drawable.card_green);
            } else if (travelCardBean.version.equals("黄金卡")) {
                viewHolder.travel_item_bg.setBackgroundResource(R.drawable.card_gold);
            } else if (travelCardBean.version.equals("白银卡")) {
                viewHolder.travel_item_bg.setBackgroundResource(R.drawable.card_silver);
            }
            // Both face value labels show perValue: one marked 面值, the other struck through as the
            // original price beside the selling price perPrice.
            viewHolder.cardPriceNewTv.setText("面值 ¥ " + travelCardBean.perValue);
            viewHolder.tv_travel_version.setText(travelCardBean.version);
            viewHolder.travel_item_price_tv.setText("¥ " + travelCardBean.perPrice);
            // discount is a fraction string; multiplying by ten gives the 折 figure with at most
            // one decimal. For example, "0.85" becomes 8.5 and is shown as "8.5折".
            // Float.parseFloat throws on a null or non-numeric discount.
            DecimalFormat df = new DecimalFormat(".#");
            viewHolder.travel_item_discount_tv.setText(df.format(Float.parseFloat(travelCardBean.discount)
                    * 10) + "折");
            viewHolder.travel_item_coupon_tv.setText("¥ " + travelCardBean.perValue);
            viewHolder.travel_item_coupon_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewHolder.travel_item_info_tv.setText("用途：" + travelCardBean.content);
            // The usage line is filled in but stays hidden.
            viewHolder.travel_item_info_tv.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Views of one row, looked up once for each inflated row and reused whenever the row is
         * recycled.
         */
        class ViewHolder {
            RelativeLayout travel_item_bg;
            TextView tv_travel_version;
            TextView travel_item_price_tv;
            TextView tv_travel_per_value;
            TextView travel_item_coupon_tv;// 原价
            TextView cardPriceNewTv;// 面值
            TextView travel_item_discount_tv;// 折扣
            TextView travel_item_info_tv;// 描述
        }
    }
}
