/*
 * Binds ticket orders to list rows, showing each order's dates, id, name, count, money amounts and
 * status label, plus a pay button for unpaid online orders. getView reuses row views through a
 * Holder kept in each view's tag. Every field it sets for one order must therefore be set again
 * for the next, which is why the price label and the button visibility are written on both
 * branches. The list passed to the constructor is kept by reference, so addData and the caller's
 * list grow together.
 */
package com.syvarex.yizhouyou.myorder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.TicketOrder;
import com.syvarex.yizhouyou.pay.TicketsPayActivity;
import com.syvarex.yizhouyou.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class MyOrderScenicAdapter extends BaseAdapter {

	/**
	 * Indexed directly by the order's status code: codes 1 to 4 have labels and chosen
	 * backgrounds, while 0, 5 and 6 show the code itself as text.
	 */
	private final static String[] statusText= new String[]{"0","待支付","已支付","已取消","待确认","5","6"};
	/**
	 * The highest status code with an entry in statusText; larger codes get a fixed error label.
	 */
	private static final int statusMax=6;

	
	private List<TicketOrder> list=new ArrayList<TicketOrder>();
	private Context context;

	public MyOrderScenicAdapter(Context context,List<TicketOrder> tickets){
		// The caller's list is stored, not copied, so a change made through either reference shows
		// in both.
		this.list=tickets;
		this.context=context;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		return list==null ?0:list.size();
	}

	public void addData(List<TicketOrder> list){
		this.list.addAll(list);
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not stay with its order if the list shifts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			holder=new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.myorder_scenic_item, null);
			holder.time=(TextView) convertView.findViewById(R.id.tv_myorder_senic_item_time);
			holder.orderid=(TextView) convertView.findViewById(R.id.tv_myorder_senic_item_orderid);
			holder.status=(TextView) convertView.findViewById(R.id.tv_myorder_senic_item_status);
			holder.name=(TextView) convertView.findViewById(R.id.tv_myorder_senic_item_name);
			holder.count=(TextView) convertView.findViewById(R.id.tv_myorder_senic_item_count);
			holder.total=(TextView) convertView.findViewById(R.id.tv_myorder_senic_item_total);
			holder.discountmoney=(TextView) convertView.findViewById(R.id.tv_myorder_senic_item_discountmoney);
			holder.truemoney=(TextView) convertView.findViewById(R.id.tv_myorder_senic_item_truemoney);
			holder.typediscript=(TextView) convertView.findViewById(R.id.tv_myorder_senic_item_typediscript);
			holder.checkin=(TextView) convertView.findViewById(R.id.tv_myorder_senic_item_checkin);
			holder.actualprice=(TextView) convertView.findViewById(R.id.tv_myorder_senic_item_actualprice);
			holder.actualprice_txt=(TextView) convertView.findViewById(R.id.tv_myorder_senic_item_actualprice_txt);
			// The label text from the layout is saved in the view's tag when the row is first
			// inflated. A recycled row can then get that text back after it was set to the unpaid
			// wording.
			holder.actualprice_txt.setTag(holder.actualprice_txt.getText());
			holder.btn_pay=(Button) convertView.findViewById(R.id.btn_myorder_senic_item_pay);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}

		TicketOrder order = list.get(position);
		holder.time.setText(order.getCreatedate());
		holder.orderid.setText(order.getId());
		// For example, status 2 gives the label 已支付 and the completed background; status 7 skips
		// the lookup and shows 错误.
		if(order.getStatus()<=statusMax){
			holder.status.setText(statusText[order.getStatus()]);
			if(statusText[1].equals(statusText[order.getStatus()])){
				holder.status.setBackgroundResource(R.drawable.order_status_pay);
			}else if(statusText[2].equals(statusText[order.getStatus()])){
				holder.status.setBackgroundResource(R.drawable.order_status_complet);
			}else if(statusText[3].equals(statusText[order.getStatus()])){
				holder.status.setBackgroundResource(R.drawable.order_status_cancel);
			}else if(statusText[4].equals(statusText[order.getStatus()])){
				holder.status.setBackgroundResource(R.drawable.order_status_wait_rc);
			}
		}else{
			holder.status.setText("错误");
		}
		//景区支付
		if(order.getOnlinePay()==2){
			// onlinePay 2 replaces whatever status text was set above with 景区支付, but leaves the
			// background chosen above in place.
			holder.status.setText("景区支付");
		}
		holder.name.setText(order.getName());
		holder.count.setText(order.getCount()+"张");
		holder.total.setText(context.getString(R.string.cny)+ Utility.getTwoPoint(order.getTotal()+""));
		holder.discountmoney.setText(context.getString(R.string.cny)+Utility.getTwoPoint(order.getDiscountmoney()+""));
		// Only paid orders (status 2) get the note about funds used in payment appended to the
		// amount.
		if(2==order.getStatus()){
			holder.truemoney.setText(context.getString(R.string.cny)+Utility.getTwoPoint(order.getTruemoney()+"")
					+" （含资金支付）");
		}else{
			holder.truemoney.setText(context.getString(R.string.cny)+Utility.getTwoPoint(order.getTruemoney()+""));
		}
		// Paid orders restore the layout's own label; all other orders show 还需支付： before the same
		// actual price.
		if(2==order.getStatus()){
			holder.actualprice.setText(context.getString(R.string.cny)+Utility.getTwoPoint(order.getActualprice()+""));
			holder.actualprice_txt.setText((CharSequence) holder.actualprice_txt.getTag());
		}else{
			holder.actualprice.setText(context.getString(R.string.cny)+Utility.getTwoPoint(order.getActualprice()+""));
			holder.actualprice_txt.setText("还需支付：");
		}
		holder.checkin.setText(order.getDate());
		Utility.setColoredText(holder.typediscript,order.getTypediscript());
		
		//是否显示立即支付按钮
		if(order.getStatus()==1&&order.getOnlinePay()==1){
			holder.btn_pay.setVisibility(View.VISIBLE);
		}else{
			holder.btn_pay.setVisibility(View.GONE);
		}
		// The order id is carried on the button's tag, so the listener reads the id of the row's
		// current order even after the view is recycled.
		holder.btn_pay.setTag(order.getId());
		holder.btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id=(String) v.getTag();
				Intent intent = new Intent(context, TicketsPayActivity.class);
				intent.putExtra("id", id);
				context.startActivity(intent);
			} 
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class Holder{
		TextView time;
		TextView orderid;
		TextView status;
		TextView name;
		TextView count;
		TextView total;
		TextView discountmoney;
		TextView truemoney;
		TextView typediscript;
		TextView checkin;
		TextView actualprice;
		TextView actualprice_txt;
		Button btn_pay;
	}
	

}
