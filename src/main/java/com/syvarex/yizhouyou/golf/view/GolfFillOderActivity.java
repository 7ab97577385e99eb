/*
 * Collects a golf booking: it shows the club, package, play time and first inventory price carried
 * in the "packagebean" extra, lets the user set a player count and enter a contact phone, and
 * posts the order on submit. onCreate must inject the views and read the extra before initView,
 * because initView uses both the bean and the injected fields. A successful POST passes the
 * returned order number to GolfWriteOrderResponseActivity and closes this screen.
 */
package com.syvarex.yizhouyou.golf.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.JSONUtil;
import com.syvarex.yizhouyou.golf.bean.OderStatusBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

public class GolfFillOderActivity extends BaseActivity{
	/**
	 * Set once from the launching intent; later methods read it and its golfpackagebean without
	 * null checks.
	 */
	private GolfClubDetailActivity.InnerBean bean;
	@ViewInject(R.id.golf_club_name)private TextView golf_club_name;
	@ViewInject(R.id.golf_package_name)private TextView golf_package_name;
	@ViewInject(R.id.golf_play_time)private TextView golf_play_time;
	@ViewInject(R.id.player_num_edit)private TextView player_num_edit;
	@ViewInject(R.id.tv_order_fill_price_display)private TextView tv_order_fill_price_display;
	@ViewInject(R.id.contact_tel)private EditText contact_tel;
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.golf_fill_order_layout);
		// Injection must come before initView, or the annotated view fields are still null when
		// their text is set.
		ViewUtils.inject(this);
		getintentdatas();
		initView();
	}

	private void getintentdatas() {
		bean = (GolfClubDetailActivity.InnerBean) getIntent().getSerializableExtra("packagebean");
	}

	private void initView() {
		setTitle("填写订单");
		initGoBack();
		golf_club_name.setText(bean.GoldName);
		golf_package_name.setText(bean.golfpackagebean.packName);
		// Shows the date, then the start and end times, joined by spaces.
		golf_play_time.setText(bean.tv_date_select+" "+bean.tv_time_from_select+"  "+bean.tv_time_to_select);
		// The price is set only when inventory exists; otherwise the layout's own text stays.
		if(bean.golfpackagebean.inventoryList.size()!=0){
			tv_order_fill_price_display.setText("￥"+bean.golfpackagebean.inventoryList.get(0).salePrice);
		}
	}
	
	@OnClick(R.id.order_submit)private void order_submit(View v){
		requestdatas();
		
	}
	private void requestdatas() {
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("golfId", bean.GolfId);
		params.addBodyParameter("personNum",player_num_edit.getText().toString());
		// This check runs before any request is sent, so an empty phone returns with nothing
		// posted; whitespace-only text is not empty and passes.
		if("".equals(contact_tel.getText().toString())){
			toast("联系人电话不能为空");
			return;
		}
		params.addBodyParameter("contactPhone",contact_tel.getText().toString());
		params.addBodyParameter("packageId",bean.golfpackagebean.id);
		
		// Only the first inventory entry is ordered, and its salePrice is sent unchanged as
		// totalAmount.
		if(bean.golfpackagebean.inventoryList.size()!=0){
		params.addBodyParameter("inventoryId",bean.golfpackagebean.inventoryList.get(0).id);
		params.addBodyParameter("totalAmount",bean.golfpackagebean.inventoryList.get(0).salePrice);//总价
		params.addBodyParameter("golfName",bean.GoldName);//球场名称
		// Signing comes after every other field is added, so the signing call sees all of them.
		params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
		String url = "http://open.golfbooking.example/api/golf/addOrder";
		showLoadingLayout();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the message is only logged and the loading layout hidden; the user
				// gets no toast.
				LogUtils.d(msg);
				dismissLoadingLayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingLayout();
				LogUtils.d(responseInfo.result);
				if(!TextUtils.isEmpty(responseInfo.result)){
					try {
						JSONObject json = new JSONObject(responseInfo.result);
						// Success means the result field contains "1000", so both "1000" and
						// "E1000" pass.
						if(!TextUtils.isEmpty(json.optString("result", ""))&&json.optString("result").contains("1000")){
							JSONObject data = (JSONObject) json.opt("data");
							Intent i  = new Intent(GolfFillOderActivity.this,GolfWriteOrderResponseActivity.class);
							OderStatusBean bean = (OderStatusBean) JSONUtil.jsonStr2Object(data.toString(),new TypeToken<OderStatusBean>(){}.getType());
							// Any status other than "6" only adds a toast; the order number is
							// still passed on and the screen still closes.
							if(!"6".equals(bean.orderStatus)){
								toast("下单状态错误");
							}
							i.putExtra("orderNum",bean.orderNum);
							startActivity(i);
							finish();
						}else{
							toast("下单失败");
						}
							
							
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					toast("下单失败");
				}
			}
		});
		}else{
			toast("没有套餐的库存");
		}
	}



	@OnClick(R.id.minus)private void Minus(View v){
		String num = player_num_edit.getText().toString();
		// parseInt throws NumberFormatException unless the field holds an integer, so the field's
		// text must start numeric.
		int int_num = Integer.parseInt(num);
		// Keeps a floor of 1: pressing minus at 1 leaves the count unchanged.
		if(int_num>1)
			player_num_edit.setText((int_num-1)+"");
	}
	@OnClick(R.id.plus)private void Plus(View v){
		String num = player_num_edit.getText().toString();
		int int_num = Integer.parseInt(num);
		// Stops only at exactly 12: 11 becomes 12, and then plus does nothing.
		if(int_num!=12)
		player_num_edit.setText((int_num+1)+"");
	}
}
