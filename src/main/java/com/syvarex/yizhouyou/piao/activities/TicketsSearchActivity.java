/*
 * Searches tickets for one city as the user types and lists the results, and tapping a result
 * opens its detail screen. The city id comes in the launching intent and is sent with the keyword
 * as signed GET parameters on every text change and on the cancel button. A successful non-empty
 * response replaces ticketList and attaches a fresh TicketAdapter, because the adapter keeps the
 * list it was built with while getView reads the field. Each row shows a name, prices, a hot
 * count, a distance and an image that loads asynchronously.
 */
package com.syvarex.yizhouyou.piao.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.piao.bean.Ticketbean;
import com.syvarex.yizhouyou.piao.util.MJsonUtils;
import com.lidroid.xutils.HttpUtils_2;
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
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.ticket_search_layout)
public class TicketsSearchActivity extends BaseActivity {
	@ViewInject(R.id.edit_search)
	private AutoCompleteTextView searchEdit;
	@ViewInject(R.id.lv_ticket_search_list)//显示查询结果
	private ListView lv_list;
	@ViewInject(R.id.iv_clear)//清除图标
	private ImageView clearImg;
	@ViewInject(R.id.ll_cancel)
	private LinearLayout ll_cancel;
	/**
	 * City id from the launching intent. It is null if the extra is absent, and it is sent
	 * unchanged with every search.
	 */
	String cityid;
	/**
	 * Replaced as a whole on each successful search. The click handler and TicketAdapter.getView
	 * both index into whichever instance is current.
	 */
	private List<Ticketbean> ticketList = new ArrayList<Ticketbean>();
	private TicketAdapter ticketAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before any @ViewInject field above is touched, otherwise those fields
		// are still unset.
		ViewUtils.inject(this);
		initGoBack(null);
		setTitle("搜索");
		cityid = getIntent().getStringExtra("cityid");
		LogUtils.e("cityid  " + cityid);
		searchEdit.requestFocus();
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every change sends a new request with the trimmed text, including deleting down
				// to empty; typing "abc" sends three requests.
				getSearchData(s.toString().trim());
				
			}
			@Override
			public void afterTextChanged(Editable text) {
				// The clear icon shows only while the trimmed text is non-empty, so input made
				// only of spaces keeps it hidden.
				if (text.toString().trim().equals("")) {
					clearImg.setVisibility(View.INVISIBLE);
				}else {
					clearImg.setVisibility(View.VISIBLE);
				}
			}
		});
		ticketAdapter = new TicketAdapter();
		lv_list.setAdapter(ticketAdapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent_ticket_tickets_detial = new Intent(activity,
						TicketsDetialActivity.class);
				// arg2 is the tapped row's position. It matches the index into ticketList because
				// the current adapter was built over that same list.
				intent_ticket_tickets_detial.putExtra("ticketid", ticketList.get(arg2).getId());
				startActivity(intent_ticket_tickets_detial);
				
			}
		});
	}
	
	/**
	 * 搜索
	 */
	protected void getSearchData(String str) {
		// A new client is created per call, with 30000 passed as its timeout setting.
		final HttpUtils_2 http = new HttpUtils_2(30000);
		PCRequestParams params = new PCRequestParams(activity);
		params.addBodyParameter("cityid", cityid);
		params.addBodyParameter("keyword", str);
		// Only the first page of results is ever requested.
		params.addBodyParameter("pageno", "1");
		// The signature is computed over cityid, keyword and pageno before "sign" itself is added,
		// so it never covers its own value. Any parameter added after this line would not be
		// signed.
		String signStr = new GlobalUtils().requestParams2EncryptString(params);
		params.addBodyParameter("sign", signStr);
		String url = "http://open.travel.example/api/yzy/scenic/list";
		globalUtils.logHttpRequest(url, params);
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0,
							String arg1) {
						toast("请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// A null or empty body is ignored, and the previous results stay on
						// screen.
						if (info.result != null && !"".equals(info.result)) {
							ticketList = new ArrayList<Ticketbean>();
							ticketList = MJsonUtils.getTicketListFromJson(info.result);
							// A new adapter is needed because ArrayAdapter keeps the list
							// reference passed to its constructor. Notifying the old adapter would
							// still count the old list.
							ticketAdapter = new TicketAdapter();
							lv_list.setAdapter(ticketAdapter);
							ticketAdapter.notifyDataSetChanged();
						}
					}
				});
	}
	
	@OnClick(R.id.iv_clear)
	private void clearText(View view) {
		// Setting empty text triggers the watcher, which hides the clear icon and sends a search
		// with an empty keyword.
		searchEdit.setText("");
	}
	
	@OnClick(R.id.ll_cancel)
	private void searchText(View view) {
		// Reruns the search with the field's current trimmed text.
		getSearchData(searchEdit.getText().toString().trim());
	}

	/**
	 * Row content is bound from the outer ticketList field, but the row count comes from the list
	 * captured at construction. The two agree only because the adapter is rebuilt each time
	 * ticketList is replaced.
	 */
	class TicketAdapter extends ArrayAdapter<Ticketbean> {
		public TicketAdapter() {
			// Resource ids of 0 are passed because getView inflates its own layout and never uses
			// ArrayAdapter's default view.
			super(getApplicationContext(), 0, 0, ticketList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TicketProductViewHolder holder = null;
			// A row is inflated once and its child views are cached in a holder stored as the tag,
			// then reused for later positions.
			if (convertView == null) {
				holder = new TicketProductViewHolder();

				convertView = View.inflate(getContext(),
						R.layout.ticket_list_item, null);
				holder.iv_ticket_list_item_image_iv = (ImageView) convertView
						.findViewById(R.id.iv_ticket_list_item_image_iv);
				holder.tv_ticket_item_name = (TextView) convertView
						.findViewById(R.id.tv_ticket_item_name);
				holder.tv_ticket_item_lowestprice = (TextView) convertView
						.findViewById(R.id.tv_ticket_item_lowestprice);
				holder.tv_ticket_item_dailyprice = (TextView) convertView
						.findViewById(R.id.tv_ticket_item_dailyprice);
				holder.tv_ticket_item_hot = (TextView) convertView
						.findViewById(R.id.tv_ticket_item_hot);
				holder.tv_ticket_item_distance = (TextView) convertView
						.findViewById(R.id.tv_ticket_item_distance);
				holder.tv_ticket_item_qi = (TextView) convertView
						.findViewById(R.id.tv_ticket_item_qi);
				holder.rl_ticket_list_item_image = (RelativeLayout) convertView
						.findViewById(R.id.rl_ticket_list_item_image);
				holder.tv_ticket_list_item_image_tag = (TextView) convertView
						.findViewById(R.id.tv_ticket_list_item_image_tag);
				convertView.setTag(holder);
			} else {
				holder = (TicketProductViewHolder) convertView.getTag();
			}
			holder.tv_ticket_item_name.setText(ticketList.get(position)
					.getName());
			// Example: lowest "80" with daily "120" shows ￥120 struck through and ￥80 beside it.
			// Lowest "0" with daily "50" leaves lowest blank, shows ￥50 plain and hides the qi
			// label.
			if ("0".equals(ticketList.get(position).getLowestprice())) {
				holder.tv_ticket_item_lowestprice.setText("");
				// The strike flag is cleared explicitly because a recycled row may still carry it
				// from an earlier item.
				holder.tv_ticket_item_dailyprice.setPaintFlags(
						holder.tv_ticket_item_dailyprice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_ticket_item_dailyprice.setText("￥"
						+ ticketList.get(position).getDailyprice());
				holder.tv_ticket_item_qi.setVisibility(View.INVISIBLE);
			} else {
				holder.tv_ticket_item_dailyprice.setPaintFlags(
						holder.tv_ticket_item_dailyprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中间加横线标记，添加删除线
				holder.tv_ticket_item_dailyprice.setText("￥"
						+ ticketList.get(position).getDailyprice());
				holder.tv_ticket_item_lowestprice.setText("￥"
						+ ticketList.get(position).getLowestprice());
			}
			// A daily price of "0" overrides both branches above. The daily field shows the free
			// label without strike-through, and the lowest price is blanked.
			if ("0".equals(ticketList.get(position).getDailyprice())) {
				holder.tv_ticket_item_dailyprice.setPaintFlags(
						holder.tv_ticket_item_dailyprice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_ticket_item_dailyprice.setText("免费");
				holder.tv_ticket_item_lowestprice.setText("");
			}
			holder.tv_ticket_item_hot.setText(String.format(
					getString(R.string.ticket_item_hot), ticketList.get(
							position).getHot()));
			holder.tv_ticket_item_distance.setText(String.format(
					getString(R.string.ticket_item_distance), ticketList.get(
							position).getDistance()));
			// The image loads asynchronously, and a failed load shows the img_bg placeholder.
			bitmapUtils.display(holder.iv_ticket_list_item_image_iv,
					ticketList.get(position).getImageurl(),
					new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadCompleted(ImageView imageView,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config,
								BitmapLoadFrom loadFrom) {
							imageView.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadFailed(ImageView imageView,
								String uri, Drawable drawable) {
							imageView.setImageResource(R.drawable.img_bg);
						}
					});
			// The image tag shows the item's cashsub text.
			holder.tv_ticket_list_item_image_tag.setText(ticketList.get(
					position).getCashsub());
			return convertView;
		}

	}

	/**
	 * Holds one row's child views, which getView fills with findViewById and caches as the row's
	 * tag.
	 */
	private static class TicketProductViewHolder {
		@ViewInject(R.id.iv_ticket_list_item_image_iv)
		private ImageView iv_ticket_list_item_image_iv;

		@ViewInject(R.id.tv_ticket_item_name)
		private TextView tv_ticket_item_name;

		@ViewInject(R.id.tv_ticket_item_lowestprice)
		private TextView tv_ticket_item_lowestprice;

		@ViewInject(R.id.tv_ticket_item_dailyprice)
		private TextView tv_ticket_item_dailyprice;

		@ViewInject(R.id.tv_ticket_item_hot)
		private TextView tv_ticket_item_hot;

		@ViewInject(R.id.tv_ticket_item_distance)
		private TextView tv_ticket_item_distance;

		@ViewInject(R.id.tv_ticket_item_qi)
		private TextView tv_ticket_item_qi;

		@ViewInject(R.id.rl_ticket_list_item_image)
		private RelativeLayout rl_ticket_list_item_image;

		@ViewInject(R.id.tv_ticket_list_item_image_tag)
		private TextView tv_ticket_list_item_image_tag;
	}
}
