/*
 * Shows the progress of one golf order whose number arrives in the launching intent. onCreate
 * reads that number, sets up the pull-to-refresh list and its single-row adapter, then posts the
 * number with a signature to the order-status endpoint; each pull-down repeats the request. A
 * successful reply becomes an OrderStatusResponseBean held by the adapter, and getView picks one
 * of four builders by the bean's status. Each builder fills the row's timeline and reconfigures
 * the activity-level subsuccess_orderdetail label. The isfreshing flag stops pull-downs from
 * stacking requests until a reply or failure clears it.
 */
package com.syvarex.yizhouyou.golf.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.JSONUtil;
import com.syvarex.yizhouyou.golf.bean.OrderStatusResponseBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class GolfWriteOrderResponseActivity extends BaseActivity
{
	/**
	 * Right-hand title-bar button; initview only sets its text.
	 */
	@ViewInject(R.id.tv_city_btn)
	private TextView tv_city_btn;

	/**
	 * Lives in the activity layout, not in the list row, so every status builder rewrites it and
	 * the most recently rendered status decides its look and click behaviour.
	 */
	@ViewInject(R.id.subsuccess_orderdetail)
	TextView subsuccess_orderdetail;

	private OrderAdapter adapter;

	@ViewInject(R.id.list)
	private PullToRefreshListView list;
	/**
	 * Inner ListView of list; the adapter is attached here rather than to the wrapper.
	 */
	private ListView listview;
	/**
	 * Null when the intent lacks the extra, and is then posted as-is.
	 */
	private String orderNum;
	/**
	 * Set only by the pull-down handler and cleared in both request callbacks; the first request
	 * from onCreate does not set it.
	 */
	private boolean isfreshing = false;

	@Override
	protected void onCreate(Bundle saveInstance)
	{
		super.onCreate(saveInstance);
		setContentView(R.layout.golf_write_order_resonse);
		ViewUtils.inject(this);
		// Order matters: initdatas needs orderNum from getintent, and its callbacks use the
		// adapter and list created in initview.
		getintent();
		initview();
		initdatas();
	}

	private void initview()
	{
		initGoBack();
		setTitle("订单详情");
		tv_city_btn.setText("取消订单");

		listview = list.getRefreshableView();

		// Pull-up is never triggered in this mode, which is why onPullUpToRefresh is empty.
		list.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		list.getRefreshableView().setCacheColorHint(0);
		initPullToRefreshListViewHeader(list);

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Ignores pull-downs while a previous pull's request is still in flight.
				if (!isfreshing)
				{
					isfreshing = true;
					initdatas();
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
			}
		});

		adapter = new OrderAdapter();
		listview.setAdapter(adapter);
	}

	/**
	 * Status "6": one timeline entry with createTime plus a closing next-step entry, and a grey,
	 * inert "pending" label.
	 */
	private void initSubmitSuccessView(View root, final OrderStatusResponseBean bean)
	{
		TextView topside = (TextView) root.findViewById(R.id.txt);
		topside.setText("提交订单成功\n等待客服确认");

		LinearLayout content = (LinearLayout) root.findViewById(R.id.status_content);
		// The row view is reused across refreshes, so old entries must be removed or every reload
		// would append another set.
		content.removeAllViews();

		View view = getLayoutInflater().inflate(R.layout.orderitem, null);

		TextView submit_success_txt = (TextView) view.findViewById(R.id.submit_success_txt);
		TextView submit_success_tip = (TextView) view.findViewById(R.id.submit_success_tip);

		submit_success_txt.setText(bean.createTime);
		submit_success_tip.setText("你已成功提交订单");

		View view1 = getLayoutInflater().inflate(R.layout.orderitemfinal, null);
		TextView next_to_tip = (TextView) view1.findViewById(R.id.next_to_tip);
		next_to_tip.setText("我们正在确认球位\n确认球位后将通知您支付");

		subsuccess_orderdetail.setVisibility(View.VISIBLE);
		subsuccess_orderdetail.setText("待确认");
		subsuccess_orderdetail.setTextColor(getResources().getColor(R.color.grey_100));
		// Replaces any listener left by an earlier status, so tapping now does nothing.
		subsuccess_orderdetail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
			}
		});
		subsuccess_orderdetail.invalidate();

		content.addView(view);
		content.addView(view1);
	}

	/**
	 * Status "1": submitted and confirmed entries plus a pay prompt, with the label opening the
	 * fill-order screen.
	 */
	private void initWaitForPayView(View root, final OrderStatusResponseBean bean)
	{
		TextView topside = (TextView) root.findViewById(R.id.txt);
		topside.setText("等待支付");

		LinearLayout content = (LinearLayout) root.findViewById(R.id.status_content);
		content.removeAllViews();

		View view = getLayoutInflater().inflate(R.layout.orderitem, null);

		TextView submit_success_txt = (TextView) view.findViewById(R.id.submit_success_txt);
		TextView submit_success_tip = (TextView) view.findViewById(R.id.submit_success_tip);

		submit_success_txt.setText(bean.createTime);
		submit_success_tip.setText("你已成功提交订单");

		View view_second = getLayoutInflater().inflate(R.layout.orderitem, null);

		TextView submit_success_txt_second = (TextView) view_second.findViewById(R.id.submit_success_txt);
		TextView submit_success_tip_second = (TextView) view_second.findViewById(R.id.submit_success_tip);

		// INVISIBLE rather than GONE keeps the empty time slot's width, so the tip text stays
		// aligned with the first entry.
		if (bean.updateTime != null && !"".equals(bean.updateTime))
		{
			submit_success_txt_second.setText(bean.updateTime);
		}
		else
		{
			submit_success_txt_second.setVisibility(View.INVISIBLE);
		}
		submit_success_tip_second.setText("球位已确认，可以支付");

		View view1 = getLayoutInflater().inflate(R.layout.orderitemfinal, null);
		TextView next_to_tip = (TextView) view1.findViewById(R.id.next_to_tip);
		next_to_tip.setText("去支付");

		subsuccess_orderdetail.setVisibility(View.VISIBLE);
		subsuccess_orderdetail.setText("可支付");
		subsuccess_orderdetail.setTextColor(getResources().getColor(R.color.black_333_color));
		subsuccess_orderdetail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Starts the screen without extras, so the order number is not passed along.
				Intent intent = new Intent(GolfWriteOrderResponseActivity.this, GolfFillOderActivity.class);
				startActivity(intent);
			}
		});
		subsuccess_orderdetail.invalidate();

		content.addView(view);
		content.addView(view_second);
		content.addView(view1);
	}

	/**
	 * Status "2": three timeline entries and no closing prompt; the second and third both show
	 * updateTime.
	 */
	private void initPayComplete(View root, final OrderStatusResponseBean bean)
	{
		TextView topside = (TextView) root.findViewById(R.id.txt);
		topside.setText("支付成功");

		LinearLayout content = (LinearLayout) root.findViewById(R.id.status_content);
		content.removeAllViews();

		View view = getLayoutInflater().inflate(R.layout.orderitem, null);

		TextView submit_success_txt = (TextView) view.findViewById(R.id.submit_success_txt);
		TextView submit_success_tip = (TextView) view.findViewById(R.id.submit_success_tip);

		submit_success_txt.setText(bean.createTime);
		submit_success_tip.setText("你已成功提交订单");

		View view_second = getLayoutInflater().inflate(R.layout.orderitem, null);

		TextView submit_success_txt_second = (TextView) view_second.findViewById(R.id.submit_success_txt);
		TextView submit_success_tip_second = (TextView) view_second.findViewById(R.id.submit_success_tip);

		if (bean.updateTime != null && !"".equals(bean.updateTime))
		{
			submit_success_txt_second.setText(bean.updateTime);
		}
		else
		{
			submit_success_txt_second.setVisibility(View.INVISIBLE);
		}
		submit_success_tip_second.setText("球位已确认，可以支付");

		View view_third = getLayoutInflater().inflate(R.layout.orderitem, null);

		TextView submit_success_txt_third = (TextView) view_third.findViewById(R.id.submit_success_txt);
		TextView submit_success_tip_third = (TextView) view_third.findViewById(R.id.submit_success_tip);

		if (bean.updateTime != null && !"".equals(bean.updateTime))
		{
			submit_success_txt_third.setText(bean.updateTime);
		}
		else
		{
			submit_success_txt_third.setVisibility(View.INVISIBLE);
		}
		submit_success_tip_third.setText("支付成功");

		subsuccess_orderdetail.setVisibility(View.VISIBLE);
		subsuccess_orderdetail.setText("申请退订");
		subsuccess_orderdetail.setTextColor(getResources().getColor(R.color.black_333_color));
		// Same target as the pay button in initWaitForPayView, again without extras.
		subsuccess_orderdetail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(GolfWriteOrderResponseActivity.this, GolfFillOderActivity.class);
				startActivity(intent);
			}
		});
		subsuccess_orderdetail.invalidate();

		content.addView(view);
		content.addView(view_second);
		content.addView(view_third);
	}

	/**
	 * Default for every status other than "6", "1" and "2".
	 */
	private void initotherview(View root, final OrderStatusResponseBean bean)
	{
		TextView topside = (TextView) root.findViewById(R.id.txt);
		topside.setText("球位已满，请重新下单");

		LinearLayout content = (LinearLayout) root.findViewById(R.id.status_content);
		content.removeAllViews();

		View view = getLayoutInflater().inflate(R.layout.orderitem, null);

		TextView submit_success_txt = (TextView) view.findViewById(R.id.submit_success_txt);
		TextView submit_success_tip = (TextView) view.findViewById(R.id.submit_success_tip);

		submit_success_txt.setText(bean.createTime);
		submit_success_tip.setText("你已成功提交订单");

		View view_second = getLayoutInflater().inflate(R.layout.orderitem, null);

		TextView submit_success_txt_second = (TextView) view_second.findViewById(R.id.submit_success_txt);
		TextView submit_success_tip_second = (TextView) view_second.findViewById(R.id.submit_success_tip);

		if (bean.updateTime != null && !"".equals(bean.updateTime))
		{
			submit_success_txt_second.setText(bean.updateTime);
		}
		else
		{
			submit_success_txt_second.setVisibility(View.INVISIBLE);
		}

		// Runs regardless of the branch above; when updateTime was null or empty the view is
		// already INVISIBLE, so nothing shows.
		submit_success_txt_second.setText(bean.updateTime);
		submit_success_tip_second.setText("球位已满，请重新下单\n客服会告知你可预订的球位");

		View view1 = getLayoutInflater().inflate(R.layout.orderitemfinal, null);
		TextView next_to_tip = (TextView) view1.findViewById(R.id.next_to_tip);
		next_to_tip.setText("重新下单");

		// Only the text changes here, so the colour and click listener from any previously
		// rendered status stay in effect.
		subsuccess_orderdetail.setVisibility(View.VISIBLE);
		subsuccess_orderdetail.setText("重新下单");
		subsuccess_orderdetail.invalidate();

		content.addView(view);
		content.addView(view_second);
		content.addView(view1);
	}

	private void getintent()
	{
		orderNum = getIntent().getStringExtra("orderNum");
	}

	private void initdatas()
	{
		// sign is derived from params after orderNum is in them, so any new body parameter belongs
		// before that line to be included in what requestParams2EncryptString receives.
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("orderNum", orderNum);
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		http.send(HttpRequest.HttpMethod.POST, "https://open.tripapp.example/api/golf/orderStatus", params, new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException exception, String message)
			{
				// Failure shows no toast; it only logs, frees the refresh guard and closes the
				// header.
				LogUtils.d(message);
				isfreshing = false;
				ScrollHead();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// The header is closed before parsing, so it is dismissed even if parsing later
				// throws.
				ScrollHead();
				isfreshing = false;
				String result = responseInfo.result;
				// An empty body toasts; a non-empty body whose result lacks the success code is
				// ignored silently.
				if (!TextUtils.isEmpty(responseInfo.result))
				{
					try
					{
						JSONObject json = new JSONObject(responseInfo.result);
						// "1000" in the result field marks a successful response
						if (!TextUtils.isEmpty(json.optString("result", "")) && json.optString("result").contains("1000"))
						{
							// contains, not equals: a result such as "10001" also passes. If
							// "data" is absent, opt returns null and data.toString() throws a
							// NullPointerException, which the JSONException handler does not
							// catch.
							JSONObject data = (JSONObject) json.opt("data");

							OrderStatusResponseBean bean = (OrderStatusResponseBean) JSONUtil.jsonStr2Object(data.toString(), new TypeToken<OrderStatusResponseBean>()
							{
							}.getType());
							// Storing the bean moves getCount from 0 to 1, and
							// notifyDataSetChanged makes the list call getView to render it.
							adapter.setdatas(bean);
							adapter.notifyDataSetChanged();
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					toast("获取数据为空");
				}
			}
		});
	}

	/**
	 * Delays onRefreshComplete by 50 ms through a Handler bound to the calling thread's Looper, so
	 * the header is dismissed after the current callback returns.
	 */
	private void ScrollHead()
	{
		Handler handler = new Handler();

		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				list.onRefreshComplete();
			}
		}, 50);
	}

	/**
	 * Holds at most one order and renders it as a single row.
	 */
	private class OrderAdapter extends BaseAdapter
	{
		private OrderStatusResponseBean statusbean;

		public void setdatas(OrderStatusResponseBean statusbean)
		{
			this.statusbean = statusbean;
		}

		@Override
		public int getCount()
		{
			// Zero rows until the first successful reply, so getView is only reached once
			// statusbean is set.
			return statusbean == null ? 0 : 1;
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position, not the bean; callers needing the order must read statusbean.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A reused convertView is safe because each builder clears status_content before
			// adding entries.
			if (convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.order_list_item, null);
			}
			// Switches on a String, so a null status throws a NullPointerException; for example
			// status "1" routes to initWaitForPayView and "5" falls to initotherview.
			switch (statusbean.status)
			{
				case "6":
					initSubmitSuccessView(convertView, statusbean);
					break;
				case "1":// 等待支付
					initWaitForPayView(convertView,statusbean);
					break;
				case "2":// 支付完成
					initPayComplete(convertView,statusbean);
					break;
				default:
					initotherview(convertView,statusbean);
					break;
			}
			return convertView;
		}
	}

}
