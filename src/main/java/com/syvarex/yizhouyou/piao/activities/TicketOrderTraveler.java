/*
 * Shows the signed-in member's saved travelers as a checkable list and hands the list, with each
 * entry's selection flag, back to the calling screen. Creation wires the header buttons and
 * fetches the list. Every successful fetch remembers which entries were checked, rebuilds the rows
 * from the response, and re-checks entries whose id matches. Checkbox changes update each bean's
 * isSelect flag and the adult and child counters. Tapping a row opens the detail screen, the add
 * button opens the add screen and refetches after a successful add, and the confirm button returns
 * passengerInfosTemp to the caller.
 */
package com.syvarex.yizhouyou.piao.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.flight.bean.NewAddPassengerBean;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.member.view.AddCommonPassengerActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TicketOrderTraveler extends BaseActivity implements View.OnClickListener{
	
	
	private static final String TAG = TicketOrderTraveler.class.getSimpleName();
	/**选择的乘机人*/
	private ArrayList<NewAddPassengerBean> passengerListisSelected = new ArrayList<NewAddPassengerBean>();
	/**
	 * Holds the list from the latest fetch; index i matches the i-th row added to
	 * passengerListViewLl, which the row listeners rely on through their captured position.
	 */
	private List<NewAddPassengerBean> addPassengerList=new ArrayList<NewAddPassengerBean>();
	private ImageView iv_common_back;
	private TextView tv_common_head;
	private TextView tv_common_btn;
	private Button bt_add_passenger; 
	private LinearLayout passengerListViewLl;
	/*用于界面之间传参*/
	private ArrayList<NewAddPassengerBean> passengerInfosTemp=new ArrayList <NewAddPassengerBean>();
	/*累计 成人 儿童人数*/
	private int adultNum,childNum;
	
	/**
	 * Request code for the add screen; it is the only request code onActivityResult acts on.
	 */
	private static final int AAPASSENG_CODE = 10098;
	/**乘机人详情请求码*/
	public static final int    DETELEPASSENG_CODE = 1012;
	
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
        ViewUtils.inject(this);
		initGoBack();
		setContentView(R.layout.ticket_order_traveler);
		// Must run after setContentView, because init looks up views that exist only once the
		// layout is inflated.
		init();
	}

	private void init() {
		iv_common_back=(ImageView) findViewById(R.id.iv_common_back);
		tv_common_head=(TextView) findViewById(R.id.tv_common_head);
		tv_common_btn=(TextView) findViewById(R.id.tv_common_btn);
		bt_add_passenger=(Button) findViewById(R.id.bt_add_passenger);
		/*乘机人list*/
		passengerListViewLl=(LinearLayout)findViewById(R.id.ll_passenger_list_view);
		iv_common_back.setVisibility(View.VISIBLE);
		tv_common_head.setVisibility(View.VISIBLE);
		tv_common_btn.setVisibility(View.VISIBLE);
		tv_common_head.setText("选择出行人");
		tv_common_btn.setText("确定");
		tv_common_btn.setOnClickListener(this);
		iv_common_back.setOnClickListener(this);
		bt_add_passenger.setOnClickListener(this);
		Requestdata();
	}
	
	//点击添加常用乘机人；添加成功后刷新列表
	
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only a successful return from the add screen triggers a refetch; a return from the
			// detail screen (DETELEPASSENG_CODE) is ignored.
			if(resultCode==RESULT_OK)
			{
				//添加成功 后刷新列表
				if(requestCode==AAPASSENG_CODE)
				{
					Requestdata();
				}
			}
		}
	
	private void Requestdata() {
		PCRequestParams params = new PCRequestParams(getApplicationContext());
		
		params.addBodyParameter("memberId", AppData.memberId);
		params.addBodyParameter("source", "1");
		// The sign is computed over memberId and source before it is appended, so the sign
		// parameter is not part of what it signs.
		String encrypt = globalUtils.requestParams2EncryptString(params);
		params.addBodyParameter("sign", encrypt);	
		globalUtils.logHttpRequest("https://open.tripservice.example/api/traveler/allTraveler", params);

		sendHttpPost("https://open.tripservice.example/api/traveler/allTraveler",params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				LogUtils.e(msg, e);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				// Captures the currently checked beans before the list is cleared, so their ids
				// can re-check the matching rows after the rebuild.
				passengerListisSelected.clear();
				for (NewAddPassengerBean selected : addPassengerList) {
					if (selected.isSelect) {
						passengerListisSelected.add(selected);
					}
				}
				addPassengerList.clear();
				passengerListViewLl.removeAllViews();
				// Counters restart at zero, and rows re-checked by setChecked below do so before
				// their listener is attached, so the counts move only with taps made after this
				// rebuild.
				adultNum = 0;
				childNum = 0;
				MemberResponse responseBase = JsonUtil.json2RB(responseInfo.result,"MEMBERPASSENGERSEARCH");
				if(responseBase.operationValid()){
					// The parser's "PassengerList" entry is cast to a list of NewAddPassengerBean
					// and copied in.
					addPassengerList.addAll((List<NewAddPassengerBean>) responseBase.get("PassengerList"));
					LogUtils.e("addPassengerList "+addPassengerList);
					if(addPassengerList!=null&&addPassengerList.size()>0)
					{
							// Marks entries by id. For example, previously checked ids {A} and a
							// fetched list [A, B] leave A checked and B unchecked.
							for (int i = 0; i < passengerListisSelected.size(); i++) {
								//已选中的乘机人按id标记为选中
								for (int j = 0; j < addPassengerList.size(); j++) {
									if(passengerListisSelected.get(i).id.equals(addPassengerList.get(j).id))
									{
										addPassengerList.get(j).isSelect = true;
										LogUtils.e("j"+addPassengerList.get(j).isSelect);
									}
								}
							}
							passengerInfosTemp.clear();
							// passengerInfosTemp gets the same bean objects, so a flag changed
							// through either list shows in both.
							passengerInfosTemp.addAll(addPassengerList);
							for (int i = 0; i < addPassengerList.size(); i++) {
								
								View view=mInflater.inflate(R.layout.passenger_list_item, null);
								
								TextView nameTv = (TextView) view.findViewById(R.id.tv_name);
								TextView cardTypeTv = (TextView) view.findViewById(R.id.tv_card_type);
								TextView view1 = (TextView) view.findViewById(R.id.tv_error_passenger);
								CheckBox passegerCheckCb = (CheckBox)view.findViewById(R.id.cb_passeger_check);
								TextView cardNumber = (TextView) view.findViewById(R.id.tv_card_number);
								LinearLayout layout = (LinearLayout) view.findViewById(R.id.li_passenger_item_view);
								passegerCheckCb.setVisibility(View.VISIBLE);
								nameTv.setText("姓名："+addPassengerList.get(i).userName);
								// Maps certType codes 1 to 9 to label strings; codes 7, 8 and 9
								// use the schedule_inter_doc_type4, 3 and 2 strings. Any other
								// code leaves the label empty.
								String typetempcode = addPassengerList.get(i).certType;
								String typeTemp = "";
								if(typetempcode.equals("1")){
									typeTemp = "证件："+getString(R.string.schedule_doc_type1);
								}else if(typetempcode.equals("2")){
									typeTemp = "证件："+getString(R.string.schedule_doc_type2);
								}else if(typetempcode.equals("3")){
									typeTemp = "证件："+getString(R.string.schedule_doc_type3);
								}else if(typetempcode.equals("4")){
									typeTemp = "证件："+getString(R.string.schedule_doc_type4);
								}else if(typetempcode.equals("5")){
									typeTemp = "证件："+getString(R.string.schedule_doc_type5);
								}else if(typetempcode.equals("7")){
									typeTemp = "证件："+getString(R.string.schedule_inter_doc_type4);
								}else if(typetempcode.equals("8")){
									typeTemp = "证件："+getString(R.string.schedule_inter_doc_type3);
								}else if(typetempcode.equals("9")){
									typeTemp = "证件："+getString(R.string.schedule_inter_doc_type2);
								}else if(typetempcode.equals("6")){
									typeTemp = "证件："+getString(R.string.schedule_doc_type6);
								}
								cardTypeTv.setText(typeTemp);
								cardNumber.setText(addPassengerList.get(i).certNo);
								passegerCheckCb.setChecked(addPassengerList.get(i).isSelect);
								
								view.setTag(i);
								// The tag is read straight back, so position equals i, captured as
								// final for the listeners below.
								final int position = (Integer) view.getTag();
								passegerCheckCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									
										//勾选状态变化时更新选中标识及成人、儿童人数
										@Override
										public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
											if (isCheck) {	
												// Only the iteration where j equals position does
												// anything, so this amounts to updating the bean at
												// that index in both lists.
												for (int j = 0; j < addPassengerList.size(); j++) {
													if(j==position)
													{
														NewAddPassengerBean bean = addPassengerList.get(j);
														bean.isSelect = true;
														LogUtils.e("bean----------------"+bean);
														addPassengerList.set(j, bean);
														passengerInfosTemp.set(j, bean);
														// Type "1" counts as an adult and any other type as
														// a child. Checking and then unchecking the same row
														// returns both counters to their earlier values.
														if(bean.type.equals("1")){
															//成人
															adultNum++;
														}else{
															//儿童
															childNum++;
														}
														LogUtils.e("adultNum----------------"+adultNum);
														LogUtils.e("childNum----------------"+childNum);
													}
												}
											}
											else {
												for (int j = 0; j < addPassengerList.size(); j++) {
													if(j==position)
													{
														NewAddPassengerBean bean = addPassengerList.get(j);
														bean.isSelect = false;
														addPassengerList.set(j, bean);
														passengerInfosTemp.set(j, bean);
														if(bean.type.equals("1")){
															//成人
															adultNum--;
														}else{
															//儿童
															childNum--;
														}
														LogUtils.e("adultNum----------------"+adultNum);
														LogUtils.e("childNum----------------"+childNum);
													}
												}
											}
										}
								
								});
								// Opens the detail screen with the bean passed as a Serializable
								// extra; the result under DETELEPASSENG_CODE is not handled on
								// return.
								view.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										LogUtils.e(position+"现在的内容是---"+addPassengerList.get(position).certType);
										Intent intent = new Intent(TicketOrderTraveler.this,AddCommonPassengerActivity.class);
										intent.putExtra("passengerData", (Serializable) addPassengerList.get(position));
										intent.putExtra("type", "detail");
										intent.putExtra("title", "详情");
										startActivityForResult(intent, DETELEPASSENG_CODE);
									}
								});
								passengerListViewLl.addView(view);
						}
						}else//返回数据为空
						{
							// Runs when the fetched list is empty; no rows are added, because the
							// views were already removed above.
							addPassengerList=new ArrayList<NewAddPassengerBean>();
						}
						
				}else if(StringUtil.valid(responseBase.message))
				{
					toast(responseBase.message);	
				}
			
			}

		} );
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_common_back:
			finish();
			break;
		case R.id.tv_common_btn:
			// These loops only log names and do not change what is returned.
			for (NewAddPassengerBean pa : passengerInfosTemp) {
				Log.e(TAG, "pa "+pa.name);
			}
			for (NewAddPassengerBean	ap : addPassengerList) {
				Log.e(TAG, "ap "+ap.name);
			}
			
			Intent intent2=new Intent(TicketOrderTraveler.this,AddCommonPassengerActivity.class);
			// Puts the whole fetched list, checked and unchecked, into the result; the caller must
			// read isSelect to tell which entries were chosen.
			intent2.putExtra("passengers", passengerInfosTemp);
			
			// setResult delivers the intent to the caller with result code 10097, whatever
			// component the intent names; finish then returns control.
			setResult(10097, intent2);
			finish();
			break;
		case R.id.bt_add_passenger:
			Intent intent3 = new Intent(TicketOrderTraveler.this,
					AddCommonPassengerActivity.class);
			// A RESULT_OK from this screen leads onActivityResult to fetch the list again.
			startActivityForResult(intent3, AAPASSENG_CODE);
			break;

		default:
			break;
		}
	}
	
}
