/*
 * Shows the details of a ticket package. On creation it wires every clickable view to one onClick,
 * reads the "ticket" extra and binds an empty TicketPackageInfo as placeholder content. It then
 * requests the package info by the ticket's id through RequestManager, with caching and a progress
 * dialog. A successful response replaces ticketPackageInfo and binds it again, and the per-package
 * rows are rebuilt with only the first two visible until the expand bar is tapped. Clicks open the
 * hotel, scenic, product-info, order or main screens, and most of these do nothing until the info
 * has loaded.
 */
package com.syvarex.yizhouyou.tickets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.PackageTicket;
import com.syvarex.yizhouyou.entity.Ticket;
import com.syvarex.yizhouyou.entity.TicketPackageInfo;
import com.syvarex.yizhouyou.hotel.HotelDetailsActivity;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.scenic.ScenicInfoActivity;

import java.util.List;

public class PackageTicketsDetailActivity extends Activity implements
		View.OnClickListener {

	private Intent intent;
	private RequestManager requestManager;
	/**
	 * Created with the activity. onCreate sets its url, cache and dialog options before handing it
	 * to requestManager.
	 */
	private RequestInfo requestInfo = new RequestInfo();
	/**
	 * Null until a response carrying package info arrives. The hotel, scenic and link clicks do
	 * nothing while it is null.
	 */
	private TicketPackageInfo ticketPackageInfo;
	private Ticket ticket;
	/**
	 * True while the description is collapsed to one ellipsized line. Each description click flips
	 * it.
	 */
	private boolean isMore = true;

	/**
	 * Only handleMessage updates the screen. Exceptions and cancels leave the placeholder content
	 * showing.
	 */
	private IResponse response = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			activity_update(responseInfo);
		}

		@Override
		public void handleException() {
		}

		@Override
		public void actionCancel() {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tickets_package_tickets_detail);

		// The header buttons and every detail link share onClick, which tells them apart by view
		// id.
		initHeader();
		View v = findViewById(R.id.tickets_package_reserveurl);
		v.setOnClickListener(this);
		v = findViewById(R.id.tickets_package_trafficurl);
		v.setOnClickListener(this);
		v = findViewById(R.id.tickets_package_chargeurl);
		v.setOnClickListener(this);
		v = findViewById(R.id.tickets_package_hotelname_detail);
		v.setOnClickListener(this);
		v = findViewById(R.id.tickets_package_scenicname_detail);
		v.setOnClickListener(this);
		v = findViewById(R.id.btn_order);
		v.setOnClickListener(this);
		v = findViewById(R.id.tickets_package_description);
		v.setOnClickListener(this);
		// Must be non-null, because its id goes into the request url below.
		ticket =  (Ticket) getIntent().getSerializableExtra("ticket");
		// Binds an empty TicketPackageInfo first, so the labels show their format strings with
		// that object's field values until the response arrives.
		initData(new TicketPackageInfo());
		requestManager = RequestManager.newInstance();
		requestInfo.url = "http://travel.example/travel/package/info.json"+String.format("?id=%s",ticket.id);
		// Cached responses are allowed and a progress dialog shows while loading. The result comes
		// back through the response field.
		requestInfo.useCache = true;
		requestInfo.showDialog = true;
		requestManager.requestData(this, requestInfo, response);
	}

	/**
	 * A response without package info is ignored, leaving the earlier content in place.
	 */
	private void activity_update(ResponseInfo responseInfo) {
		ticketPackageInfo = responseInfo.getTicketPackageInfo();
		if (ticketPackageInfo != null) {
			initData(ticketPackageInfo);
		}
	}

	/**
	 * Fills the header texts from format strings, then rebuilds the package list. It can run more
	 * than once, because update_tickets clears the list before adding rows.
	 */
	private void initData(TicketPackageInfo ticketPackageInfo) {
		TextView tickets_package_product_name = (TextView) findViewById(R.id.tickets_package_product_name);
		tickets_package_product_name.setText(String.format(getResources().getString(
				R.string.tickets_package_product_name), ticketPackageInfo.lName));
		TextView tickets_package_program = (TextView) findViewById(R.id.tickets_package_program);
		tickets_package_program.setText(String.format(getString(
				R.string.tickets_package_program), ticketPackageInfo.dayCount,ticketPackageInfo.nightCount));
		TextView tickets_package_hotelname = (TextView) findViewById(R.id.tickets_package_hotelname);
		tickets_package_hotelname.setText(String.format(getResources()
				.getString(R.string.tickets_package_hotelname),
				ticketPackageInfo.hotelName));
		TextView tickets_package_scenicname = (TextView) findViewById(R.id.tickets_package_scenicname);
		tickets_package_scenicname.setText(String.format(getResources()
				.getString(R.string.tickets_package_scenicname),
				ticketPackageInfo.attractionName));
		TextView tickets_package_score_str = (TextView) findViewById(R.id.tickets_package_score_str);
		// Score and num are turned into strings before they are passed to the format string.
		tickets_package_score_str.setText(String.format(getResources()
				.getString(R.string.tickets_package_score_str),
				""+ticketPackageInfo.score, ""+ticketPackageInfo.num));
		TextView tickets_package_description_str = (TextView) findViewById(R.id.tickets_package_description_str);
		tickets_package_description_str.setText(ticketPackageInfo.description);
		List<PackageTicket> tickets = ticketPackageInfo.getPackageTicket();
		update_tickets(tickets);
	}

	/**
	 * Builds one row per package in package_ticket_list. A null list leaves any existing rows
	 * untouched.
	 */
	private void update_tickets(List<PackageTicket> tickets) {
		if(tickets != null){
			LinearLayout order_list = (LinearLayout) findViewById(R.id.package_ticket_list);
			// Clearing first keeps rows from an earlier bind from stacking up.
			order_list.removeAllViews();
			LayoutInflater inflater  = LayoutInflater.from(this);
			PackageTicket ticket;
			LinearLayout tickets_package_item;
			TextView name;
			View v;
			int i;
			for(i=0;i<tickets.size();i++){
				ticket = tickets.get(i);
				tickets_package_item = (LinearLayout) inflater.inflate(
						R.layout.tickets_package_item, null);
		
				order_list.addView(tickets_package_item);
				v = tickets_package_item
						.findViewById(R.id.img_header_horizonal);
				// The top divider is hidden on the first row only.
				if (i == 0) {
					v.setVisibility(View.GONE);
				}
				v = tickets_package_item.findViewById(R.id.btn_order);
				v.setOnClickListener(this);
				// Each order button carries its PackageTicket as a tag, so onClick knows which
				// package to order.
				v.setTag(ticket);
				name = (TextView) tickets_package_item
						.findViewById(R.id.package_index);
				// label packages A, B, C, ...
				Character index= (char) (i+65);
				// i + 65 is the character code, so i = 2 gives 67, shown as "C".
				String strIndex = String.valueOf(index);
				name.setText(String.format(getString(R.string.tickets_package_index),strIndex));
				name = (TextView) tickets_package_item
						.findViewById(R.id.package_ticket_name);
				name.setText(ticket.name);
				name = (TextView) tickets_package_item
						.findViewById(R.id.dailyprice);
				// The regular price is struck through and the lowest price is shown plain, each
				// prefixed by the currency string.
				name.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				name.setText(getString(R.string.cny)+ticket.price);
				name = (TextView) tickets_package_item
						.findViewById(R.id.lowestprice);
				name.setText(getString(R.string.cny)+ticket.lowestprice);
			}

			// show only the first two packages until expanded
			int count = order_list.getChildCount();
			// With 5 packages, rows 2 to 4 are hidden and a bar is appended as the sixth child.
			// With 2 or fewer packages, no bar is added. The bar's tag points at the list so
			// onClick can toggle it.
			if (count > 2) {
				for (i = 2; i < count; i++) {
					View view = order_list.getChildAt(i);
					view.setVisibility(View.GONE);
				}
				LinearLayout bottom = (LinearLayout) inflater.inflate(
						R.layout.tickets_list_box_item_bottom, null);
				order_list.addView(bottom);
				v = bottom.findViewById(R.id.ticket_expansion2);
				v.setOnClickListener(this);
				v.setTag(order_list);
			}
		}
	}

	/**
	 * Hooks up the back and home buttons and sets the header title.
	 */
	private void initHeader() {
		View v = findViewById(R.id.back);
		v.setOnClickListener(this);
		v = findViewById(R.id.home);
		v.setOnClickListener(this);
		((TextView) findViewById(R.id.header_name))
				.setText(R.string.tickets_package_detail_info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.home:
			intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP returns to an existing MainActivity in the task and closes the activities
			// above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
			
		case R.id.btn_order:
			// Proceeds only once the info has loaded and the ticket extra was present. The
			// PackageTicket comes from the tag set in update_tickets.
			if(ticketPackageInfo != null  && ticket != null){
				PackageTicket packageTicket = (PackageTicket) v.getTag();
				intent = new Intent(this, PackageTicketsOrderActivity.class);
				intent.putExtra("PackageTicket",packageTicket);
				startActivity(intent);
			}
			
			break;
		case R.id.ticket_expansion2:
			// If child 2 is hidden, the list is collapsed, so the click shows children 2 through
			// count-2 and sets the up arrow. Otherwise it hides them and sets the down arrow. With
			// 4 packages the list has 5 children, and children 2 and 3 toggle.
			LinearLayout list_content = (LinearLayout) v.getTag();
			int count = list_content.getChildCount();
			// the last child is the expand/collapse bar itself
			if (count > 2) {
				View v2 = list_content.getChildAt(2);
				if (v2.getVisibility() == View.GONE) {
					for (int i = 2; i < count - 1; i++) {
						View view = list_content.getChildAt(i);
						view.setVisibility(View.VISIBLE);
					}
					v.setBackgroundResource(R.drawable.ticket_expansion2_up);

				} else {
					for (int i = 2; i < count - 1; i++) {
						View view = list_content.getChildAt(i);
						view.setVisibility(View.GONE);
					}
					v.setBackgroundResource(R.drawable.ticket_expansion2_down);
				}
			}
			break;
		case R.id.tickets_package_hotelname_detail:
			// The hotel and scenic rows pass the ids from the loaded info to their detail screens.
			if (ticketPackageInfo == null) {
				break;
			}
			intent = new Intent(this, HotelDetailsActivity.class);
			intent.putExtra("com.syvarex.yizhouyou.hotel.HOTELID", ticketPackageInfo.hotelCode);
			startActivity(intent);
			break;
		case R.id.tickets_package_scenicname_detail:
			if (ticketPackageInfo == null) {
				break;
			}
			intent = new Intent(this, ScenicInfoActivity.class);
			intent.putExtra("scenicId", ticketPackageInfo.attractionId);
			startActivity(intent);
			break;
		case R.id.tickets_package_description:
			TextView tickets_package_description_str = (TextView) findViewById(R.id.tickets_package_description_str);
			// Toggles between the full multi-line description and a single line that ends in an
			// ellipsis.
			if( isMore){
				isMore = false;
				tickets_package_description_str.setSingleLine(false);
				tickets_package_description_str.setEllipsize(null);
			}else{
				isMore = true;
				tickets_package_description_str.setSingleLine(true);
				tickets_package_description_str.setEllipsize(TextUtils.TruncateAt.END);
			}
			
			break;
		case R.id.tickets_package_reserveurl:
			// Each link row opens ProductInfoActivity with its own url and a numeric type code: 1
			// here, 6 for traffic and 2 for charge.
			if (ticketPackageInfo == null) {
				break;
			}
			intent = new Intent(this, ProductInfoActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("url", ticketPackageInfo.reserveurl);
			startActivity(intent);
			break;
		case R.id.tickets_package_trafficurl:
			if (ticketPackageInfo == null) {
				break;
			}
			intent = new Intent(this, ProductInfoActivity.class);
			intent.putExtra("type", 6);
			intent.putExtra("url", ticketPackageInfo.trafficurl);
			startActivity(intent);
			break;
		case R.id.tickets_package_chargeurl:
			if (ticketPackageInfo == null) {
				break;
			}
			intent = new Intent(this, ProductInfoActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("url", ticketPackageInfo.chargeurl);
			startActivity(intent);
			break;
		}
	}

}
