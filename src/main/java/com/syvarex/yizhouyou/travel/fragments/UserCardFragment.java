/*
 * Shows a member's travel cards, consumption records and pay-password setting as tabs in one
 * reused root view. onCreateView inflates and injects the layout once, and onViewCreated wires the
 * two list adapters, the pull-to-refresh handlers and the callbacks of a new VacationApi before
 * onRefresh issues the first requests. Each response callback fills the shared cards or notes
 * list, clearing it first when its refresh flag is set, and then notifies the adapter that wraps
 * that list. A host can receive the buy action through OnBuyNowListener when no cards are
 * returned.
 */
package com.syvarex.yizhouyou.travel.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseFragment;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.travel.bean.CostNote;
import com.syvarex.yizhouyou.travel.bean.CostNotes;
import com.syvarex.yizhouyou.travel.bean.MyTravelCards;
import com.syvarex.yizhouyou.travel.bean.TravelCard;
import com.syvarex.yizhouyou.vacation.api.ErrorCode;
import com.syvarex.yizhouyou.vacation.api.VacationApi;
import com.syvarex.yizhouyou.vacation.listener.OnDataListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UserCardFragment extends BaseFragment {
	/**
	 * Rows requested per page for both the card list and the cost notes.
	 */
	private static final int PAGE_SIZE = 10;
	@ViewInject(R.id.tv_total_balance)
	private TextView balanceTv;
	@ViewInject(R.id.tab_indictor_iv)
	private ImageView indictorIv;
	@ViewInject(R.id.travel_card_listview)
	private PullToRefreshListView mCardlistview;
	@ViewInject(R.id.ll_travel_cosumerecord)
	private LinearLayout recordLl;
	@ViewInject(R.id.travel_cosumerecord_listview)
	private PullToRefreshListView mCosumeRecordListview;
	@ViewInject(R.id.tv_no_record)
	private TextView noRecodesTv;
	@ViewInject(R.id.travel_setting_li)
	private LinearLayout mSettingLi;
	@ViewInject(R.id.btn_use_password)
	private ToggleButton togBtn;
	
	private Random rnd = new Random();
	private CardListAdapter cardListAdapter;
	private CostListAdapter cardConsumeAdapter;
	private int costCurrentPage = 1;
	private int cardCurrentPage = 1;
	/**
	 * Read once when the fragment instance is created, so every request from this fragment uses
	 * that value.
	 */
	private String memberId = AppData.memberId;
	/**
	 * When true, the next card response replaces the list rather than appending to it.
	 */
	private boolean isCardRefresh;
	private boolean isCostRefresh;
	private OnBuyNowListener mOnBuyNowListener;
	/**
	 * Backing lists handed to the adapters, which show them directly, so callbacks change them and
	 * then call notifyDataSetChanged.
	 */
	private List<TravelCard> cards = new ArrayList<TravelCard>();
	private List<CostNote> notes = new ArrayList<CostNote>();

	/**
	 * Stays null until onViewCreated assigns it, so no request can be made before then.
	 */
	public VacationApi api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The root view is kept across view recreation, so inflation, injection and the initial
		// tab setup run only for the first call.
		if(mRootView == null){
			mRootView = inflater.inflate(R.layout.travel_mycard_layout, null);
			ViewUtils.inject(this, mRootView);
			// The indicator is half the screen wide, one slot per visible tab, so switchTabItem
			// can move it by multiples of that width.
			ViewGroup.LayoutParams lp = indictorIv.getLayoutParams();
			if(lp==null){
				lp = new ViewGroup.LayoutParams(screenMetrics.widthPixels/2,ViewGroup.LayoutParams.WRAP_CONTENT);
			}else{
				lp.width = screenMetrics.widthPixels/2;
			}
			indictorIv.setLayoutParams(lp);
			
			switchTabItem(0);
		}
		return mRootView != null ? mRootView : super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showLoadingLayout();
		cardListAdapter = new CardListAdapter(cards);
		cardConsumeAdapter = new CostListAdapter(notes);
		
		// The card list starts with pulling disabled and is set to pull from the top only, so its
		// pull-up handler below has nothing to do.
		mCardlistview.setPullToRefreshEnabled(false);
		mCardlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mCardlistview.getRefreshableView().setCacheColorHint(0);
		mCardlistview.setAdapter(cardListAdapter);
		
		mCosumeRecordListview.setPullToRefreshEnabled(false);
		mCosumeRecordListview.setMode(PullToRefreshBase.Mode.DISABLED);
		mCosumeRecordListview.getRefreshableView().setCacheColorHint(0);
		mCosumeRecordListview.setAdapter(cardConsumeAdapter);
		
		mCardlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down goes back to page 1 and sets the flag, so the response replaces the
				// cards instead of appending them.
				cardCurrentPage = 1;
				isCardRefresh = true;
				api.getMyTravelCards(getActivity(), memberId, PAGE_SIZE, cardCurrentPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		
		mCosumeRecordListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				costCurrentPage = 1;
				isCostRefresh = true;
				api.getMyCostNotes(getActivity(), memberId, PAGE_SIZE, costCurrentPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Loads the next page and clears the flag, so the response is appended after the
				// notes already shown.
				costCurrentPage++;
				isCostRefresh = false;
				api.getMyCostNotes(getActivity(), memberId, PAGE_SIZE, costCurrentPage);
			}
		});
		
		// The handlers above only read api when a pull fires, but it must exist before the
		// listeners are set on it and before onRefresh at the end of this method.
		api = new VacationApi();
		
		api.setMyTravelCardsOnDataListener(new OnDataListener<MyTravelCards>() {

			@Override
			public void onData(boolean isSuccess, MyTravelCards data, int errorCode, String errorReason) {
				dismissLoadingLayout();
				if (isSuccess) {
					if(isCardRefresh){
						cards.clear();
					}					
					// On an empty or missing card list the no-data layout offers a buy button that
					// forwards to the host listener if one is set, and this callback returns
					// early.
					if(data.myTravelCards==null||data.myTravelCards.size()==0){
						showNoDataLayout("当前没有旅游卡",null,
								"立即购买", new View.OnClickListener() {		
									@Override
									public void onClick(View arg0) {
										if(mOnBuyNowListener!=null){
											mOnBuyNowListener.buyNow();
										}										
									}
								});
						return;
					}else{
						cards.addAll(data.myTravelCards);
						balanceTv.setText("￥"+data.totalBalance);
						cardListAdapter.notifyDataSetChanged();
					}					
				}
				mCardlistview.onRefreshComplete();
			}

			@Override
			public void onError(ErrorCode code) {
				dismissLoadingLayout();
				mCardlistview.onRefreshComplete();
			}
		});

		api.setMyCostNotesOnDataListener(new OnDataListener<CostNotes>() {

			@Override
			public void onData(boolean isSuccess, CostNotes data, int errorCode, String errorReason) {
				if(isSuccess){
					if(isCostRefresh){
						notes.clear();
					}
					// Visibility depends only on this response: an empty page shows the no-record
					// text and hides the list.
					if(data.records==null || data.records.size()==0){
						noRecodesTv.setVisibility(View.VISIBLE);
						mCosumeRecordListview.setVisibility(View.GONE);
					}else{
						noRecodesTv.setVisibility(View.GONE);
						mCosumeRecordListview.setVisibility(View.VISIBLE);
					}
					if(data.records!=null){
						notes.addAll(data.records);
					}
					cardConsumeAdapter.notifyDataSetChanged();
				}
				mCosumeRecordListview.onRefreshComplete();
			}
	
			@Override
			public void onError(ErrorCode code) {

				mCosumeRecordListview.onRefreshComplete();
			}
		});
		
		api.setMyPayStatusOnDataListener(new OnDataListener<String>() {
			
			@Override
			public void onData(boolean isSuccess, String data, int errorCode, String errorReason) {
				if(isSuccess){
					// The status string picks the toggle state: "1" checks it, "2" unchecks it,
					// and any other value leaves it unchanged.
					if(data!=null && data.equals("1")){
						togBtn.setChecked(true);
					}else if(data!=null && data.equals("2")){
						togBtn.setChecked(false);
					}
				}
			}
			
			@Override
			public void onError(ErrorCode code) {

			}
		});
		
		
	
		// Disabled, so the user cannot change the toggle, while setChecked calls from the status
		// callback still update it.
		togBtn.setEnabled(false);
		togBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				String ifusepasd ;//是否使用旅游卡密码1是2否
				// The toggle state is sent as "1" when checked and "2" when not.
				if(isChecked){
					ifusepasd = "1";
				}else{
					ifusepasd = "2";
				}
				
				api.setMyPayStatus(getActivity(), memberId, ifusepasd, "123456");
			}
		});
		
		// Reports the result of setMyPayStatus with a toast; a failed response and an error give
		// the same message.
		api.setmOnUpdatePaySetDataListener(new OnDataListener<Boolean>() {
			
			@Override
			public void onData(boolean isSuccess, Boolean data, int errorCode, String errorReason) {
				if(isSuccess){
					toast("更新成功");
				}else{
					toast("更新失败");
				}
				
			}
			
			@Override
			public void onError(ErrorCode code) {
				toast("更新失败");
			}
		});
		
		onRefresh();
	}

	@OnClick({R.id.travel_tab_card_listview,R.id.travel_tab_cosumerecord_listview,R.id.travel_tab_set_listview})
	private void doEventTabClick(View v){
		// The settings tab id is bound to this handler but has no case, so clicking it does
		// nothing.
		switch (v.getId()) {
		case R.id.travel_tab_card_listview:
			switchTabItem(0);
			break;
		case R.id.travel_tab_cosumerecord_listview:
			switchTabItem(1);
			break;
		}
	}
	
	@OnClick({R.id.layout_set_paypassword})
	private void doEventSetPayPassWordClick(View v){
	}

	/**
	 * Hides all three panels, moves the indicator, then shows the chosen one. With a
	 * 1080-pixel-wide screen, tab 1 moves the indicator to x = 1 * 540 = 540. An index outside 0
	 * to 2 leaves every panel hidden.
	 */
	private void switchTabItem(int tabIndex){
		mCardlistview.setVisibility(View.GONE);
		recordLl.setVisibility(View.GONE);
		mSettingLi.setVisibility(View.GONE);
		
		smoothScrollToX(indictorIv, tabIndex * (screenMetrics.widthPixels/2));
		
		switch (tabIndex) {
		case 0:
			mCardlistview.setVisibility(View.VISIBLE);
			break;
		case 1:
			recordLl.setVisibility(View.VISIBLE);
			break;
		case 2:
			mSettingLi.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached root is detached from its parent so the next onCreateView can return it and
		// have it added to a new container.
		if(mRootView!=null){
			((ViewGroup)mRootView.getParent()).removeView(mRootView);
		}
	}

	/**
	 * Loads cards, cost notes and pay status with the current page numbers; the card list and the
	 * cost notes are marked for replacement.
	 */
	public void onRefresh() {
		isCardRefresh = true;
		isCostRefresh = true;
		api.getMyTravelCards(getActivity(), memberId, PAGE_SIZE, cardCurrentPage);
		api.getMyCostNotes(getActivity(), memberId, PAGE_SIZE, costCurrentPage);
		api.getMyPayStatus(getActivity(), memberId);
		showLoadingLayout();
	}
	
	/**
	 * The layout resource passed to ArrayAdapter is 0 because getView inflates its own row layout.
	 */
	private class CardListAdapter extends ArrayAdapter<TravelCard>{

		public CardListAdapter(List<TravelCard> objects) {
			super(getActivity(), 0,0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CardViewHolder holder;
			// Rows are reused: a new row gets a holder of its text views as its tag, and a
			// recycled row reads that holder back instead of searching again.
			if(convertView==null){
				convertView = View.inflate(getContext(), R.layout.trave_mycard_items, null);
				holder = new CardViewHolder();
				holder.valueTv = (TextView) convertView.findViewById(R.id.tv_card_value);
				holder.noTv = (TextView) convertView.findViewById(R.id.tv_card_no);
				holder.infoTv = (TextView) convertView.findViewById(R.id.tv_travel_card_info);
				convertView.setTag(holder);
			}else{
				holder = (CardViewHolder) convertView.getTag();
			}
			
			TravelCard item = getItem(position);
			holder.valueTv.setText(item.value);
			holder.noTv.setText(item.cardNo);
			holder.infoTv.setText(item.cardinfo);
			
			return convertView;
		}
	}
	
	static class CardViewHolder{
		TextView valueTv;
		TextView noTv;
		TextView infoTv;
	}
	
	private class CostListAdapter extends ArrayAdapter<CostNote>{

		public CostListAdapter(List<CostNote> objects) {
			super(getActivity(), 0, 0,objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CostViewHolder holder;
			if(convertView==null){
				convertView = View.inflate(getContext(), R.layout.travel_card_cost_list_item, null);
				holder = new CostViewHolder();
				holder.valueTv = (TextView) convertView.findViewById(R.id.tv_cost_value);
				holder.typeTv = (TextView) convertView.findViewById(R.id.tv_cost_type);
				holder.timeTv = (TextView) convertView.findViewById(R.id.tv_cost_time);
				holder.upV = convertView.findViewById(R.id.v_up);
				holder.bottomV = convertView.findViewById(R.id.v_bottom);
				convertView.setTag(holder);
			}else{
				holder = (CostViewHolder) convertView.getTag();
			}
			
			CostNote item = getItem(position);
			// The amount is shown as spent, with a minus sign and currency prefix.
			holder.valueTv.setText("-￥"+item.consumeMoney);
			// Only orderType "1" gets the travel-order label; any other value, or null, gets the
			// other-order label.
			if(item.orderType!=null){
				if(item.orderType.equals("1")){
					holder.typeTv.setText("旅游订单");
				}else{
					holder.typeTv.setText("其他订单");

				}
			}else{
				holder.typeTv.setText("其他订单");
			}
			
			holder.timeTv.setText(item.consumeTime);
			
			// The upper view is hidden on the first row and the lower view on the last; with a
			// single row both are hidden.
			if(position==0){
				holder.upV.setVisibility(View.INVISIBLE);
			}else{
				holder.upV.setVisibility(View.VISIBLE);
			}
			
			if(position==getCount()-1){
				holder.bottomV.setVisibility(View.INVISIBLE);
			}else{
				holder.bottomV.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
		
	}
	
	static class CostViewHolder{
		TextView valueTv;
		TextView typeTv;
		TextView timeTv;
		View upV;
		View bottomV;
	}
	
	/**
	 * Lets the host react when the empty card list's buy button is pressed.
	 */
	public interface OnBuyNowListener{
		public void buyNow();
	}

	public void setmOnBuyNowListener(OnBuyNowListener listener) {
		this.mOnBuyNowListener = listener;
	}
}
