/*
 * Lets the user pick one value in each of four flight-result filters (time band, cabin class,
 * airline and ticket type) and returns the edited Filter to the calling page as the activity
 * result. init reads the flags, the Filter and the search results from the launching Intent. It
 * builds one option list per filter and fills the airline list from the search results matched
 * against the local airline table. Tapping a header row calls initFilterView, highlights that
 * header, sets filterType and copies that filter's options into contents, which FilterAdapter
 * renders. Tapping an option writes it into the shared Filter and finishes at once; back and
 * revert finish the same way.
 */
package com.syvarex.yizhouyou.flight.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.flight.bean.AirLine;
import com.syvarex.yizhouyou.flight.bean.Filter;
import com.syvarex.yizhouyou.flight.bean.FlightQueryResponse;
import com.syvarex.yizhouyou.flight.bean.OriginDestinationOption;
import com.syvarex.yizhouyou.flight.util.FlightDB;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * 机票查询页 -> 结果页 -> 筛选页
 *
 */
public class FlightFilterActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Value written into every Filter field on revert, including the time, class and ticket-type
	 * fields, not only the airline ones.
	 */
	private static final String AIRLINE_DEFAULT = "不限";
	
	private RelativeLayout rlFilterByTime;
	private TextView tvFilterByTime;
	private ImageView ivFilterByTime;

	private RelativeLayout rlFilterByClass;
	private TextView tvFilterByClass;
	private ImageView ivFilterByClass;

	private RelativeLayout rlFilterByAirline;
	private TextView tvFilterByAirline;
	private ImageView ivFilterByAirline;

	private RelativeLayout rlFilterByFlightType;
	private TextView tvFilterByFlightType;
	private ImageView ivFilterByFlightType;

	private ListView listView;
	private Button btnRevert;//恢复默认值

	/**
	 * Options currently on screen; FilterAdapter and the item-click handler both index it by list
	 * position, and onClick swaps its contents whenever the active filter changes.
	 */
	private ArrayList<String> contents = new ArrayList<String>();
	private ArrayList<String> timeContents = new ArrayList<String>();
	private ArrayList<String> classContents = new ArrayList<String>();
	/**
	 * Class codes parallel to classContents by index, so a tapped row position picks both the
	 * label and the code; the domestic list starts with a no-limit entry, the international one
	 * does not.
	 */
	private ArrayList<String> classTypes = new ArrayList<String>();
	private ArrayList<String> airlineContents = new ArrayList<String>();
	/**
	 * Airlines with a non-null name, in the same order as airlineContents minus its leading
	 * no-limit row, so row n maps to airLines.get(n - 1).
	 */
	private ArrayList<AirLine> airLines = new ArrayList<AirLine>();
	/**
	 * Airline list built from the search results, before entries without a name are dropped.
	 */
	private ArrayList<AirLine> airLinesCopy = new ArrayList<AirLine>();

	private ArrayList<String> flightTypeContents = new ArrayList<String>();

	private FilterAdapter adapter;
	
	//是否为国际机票
	private boolean isInter = false;
	//是否是年票
	private boolean isAnnual = false;
	
	/**
	 * Shared selection state: read from the Intent, changed by row taps or replaced by revert, and
	 * returned to the caller by each finish path set up in this class.
	 */
	private Filter filter;
	private FlightQueryResponse flightQueryResponse;
	private ArrayList<OriginDestinationOption> originDestinationOptions;
	private FlightDB db;
	
	//用户点击了哪一项筛选条件
	private String filterType = "0";
	
	/**
	 * The layout is set before init because init looks up every view with findViewById.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_flight_filter_layout);
		// Leaving through the back control registered with initGoBack still reports RESULT_OK with
		// the current filter, so the caller receives it even when nothing was changed.
		initGoBack(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("filter", filter);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		setTitle(R.string.schedule_filter);
		
		init();
	}

	/**
	 * Order matters here: the option lists and views must exist before the adapter is created and
	 * the listeners are attached, since a tap on either reads them.
	 */
	private void init(){
		db = new FlightDB(this);
		
		//获得前界面传递的是否为国际机票
		Intent gIntent = getIntent();
		isInter = gIntent.getBooleanExtra("isInter", false);
		isAnnual = gIntent.getBooleanExtra("isAnnual", false);
		// Must be non-null: the click handler and getView read its fields without a null check.
		filter = (Filter) gIntent.getSerializableExtra("filter");
		flightQueryResponse = (FlightQueryResponse) gIntent.getSerializableExtra("flightQueryResponse");
		originDestinationOptions = (ArrayList<OriginDestinationOption>) gIntent.getSerializableExtra("originDestinationOptions");
		
		//初始化时间段筛选条件
		timeContents.add(getString(R.string.schedule_no_limit)); 
        timeContents.add("00:00 - 06:00");
		timeContents.add("06:00 - 12:00");
		timeContents.add("12:00 - 18:00");
		timeContents.add("18:00 - 24:00");
		// contents starts with the time options, matching the initial filterType of 0, so the time
		// filter is the one shown first.
		contents.addAll(timeContents);
		
		//初始化机票类别筛选条件
		flightTypeContents.add(getString(R.string.schedule_no_limit));
		flightTypeContents.add(getString(R.string.schedule_filter_by_flight_type1));
		flightTypeContents.add(getString(R.string.schedule_filter_by_flight_type2));
		
		//初始化航空公司筛选条件
		airlineContents.add(getString(R.string.schedule_no_limit));
		
		btnRevert = (Button) findViewById(R.id.btnRevert);
		//时间段筛选部分
		rlFilterByTime = (RelativeLayout) findViewById(R.id.rlFilterByTime);
		tvFilterByTime = (TextView) findViewById(R.id.tvFilterByTime);
		ivFilterByTime = (ImageView) findViewById(R.id.ivFilterByTime);
		//舱位筛选部分
		rlFilterByClass = (RelativeLayout) findViewById(R.id.rlFilterByClass);
		tvFilterByClass = (TextView) findViewById(R.id.tvFilterByClass);
		ivFilterByClass = (ImageView) findViewById(R.id.ivFilterByClass);
		//航空公司筛选
		rlFilterByAirline = (RelativeLayout) findViewById(R.id.rlFilterByAirline);
		tvFilterByAirline = (TextView) findViewById(R.id.tvFilterByAirline);
		ivFilterByAirline = (ImageView) findViewById(R.id.ivFilterByAirline);
		//机票类别筛选
		rlFilterByFlightType = (RelativeLayout) findViewById(R.id.rlFilterByFlightType);
		tvFilterByFlightType = (TextView) findViewById(R.id.tvFilterByFlightType);
		ivFilterByFlightType = (ImageView) findViewById(R.id.ivFilterByFlightType);
		
		//筛选列表
		listView = (ListView) findViewById(R.id.listView);

		// International searches get a class list without a no-limit row and make the ticket-type
		// filter visible; the domestic branch keeps a no-limit class option and leaves the
		// ticket-type row alone.
		if(isInter){
			//如果是国际机票
			//初始化舱位筛选条件
			classContents.add(getString(R.string.schedule_economy_class));
			classContents.add(getString(R.string.schedule_business_class));
			classTypes.add("ECONOMY");
			classTypes.add("BUSINESS");
			//机票类型筛选使用
			rlFilterByFlightType.setVisibility(View.VISIBLE);
			// Airlines come from the itinerary options here but from the whole query response in
			// the domestic branch, each matched against a map built from the locally stored
			// airline list.
			airLinesCopy = globalUtils.filterAirComList(originDestinationOptions, globalUtils.getAirLineMap(db.queryAirLineList()));
			// Annual international tickets hide the class filter entirely.
			if(isAnnual){
				rlFilterByClass.setVisibility(View.GONE);
			}
		}else{
			//如果是国内机票
			//初始化舱位筛选条件
			classContents.add(getString(R.string.schedule_no_limit));
			classContents.add(getString(R.string.schedule_economy_class));
			classContents.add(getString(R.string.schedule_business_class));
			classTypes.add(getString(R.string.schedule_no_limit));
			classTypes.add("ECONOMY");
			classTypes.add("BUSINESS");
			
			airLinesCopy = globalUtils.filterAirComList(flightQueryResponse, globalUtils.getAirLineMap(db.queryAirLineList()));
		}

		// Skipping unnamed airlines in both lists at once keeps their indexes aligned; for
		// example, if the second of three airlines has no name, airlineContents holds no-limit,
		// first, third and airLines holds first, third.
		for(AirLine al : airLinesCopy){
			if(al.name != null){
				airLines.add(al);
				airlineContents.add(al.name);
			}
		}

		adapter = new FilterAdapter();
		listView.setAdapter(adapter);
		//选择过滤器的过滤项
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// filterType decides which Filter field the tapped row updates; the row text is
				// stored, so getView later marks the row whose text equals the saved value.
				if(filterType.equals("0")){
					//时间过滤
					filter.time = contents.get(position);
				}else if(filterType.equals("1")){
					//舱位过滤
					filter.classText = contents.get(position);
					// Position indexes both parallel lists: in a domestic search, tapping row 2
					// stores the business-class label and the code BUSINESS.
					filter.classType = classTypes.get(position);
				}else if(filterType.equals("2")){
					//航空公司过滤
					filter.airCom = contents.get(position);
					// Row 0 is the no-limit entry, which has no AirLine, so it stores the fixed
					// no-limit code; row 3, for instance, takes airLines.get(2).code.
					if(position == 0){
						filter.airComCode = "不限";
					}else{
						filter.airComCode = airLines.get(position-1).code;
					}
				}else if(filterType.equals("3")){
					//机票类型过滤
					filter.flightType = contents.get(position);
				}
					
				adapter.notifyDataSetChanged();

				// 直接跳转
				Intent intent = new Intent();
				// A single tap both saves and closes, returning the whole Filter, so the caller
				// also gets the untouched fields as they came in.
				intent.putExtra("filter", filter);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		btnRevert.setOnClickListener(this);
		rlFilterByTime.setOnClickListener(this);
		rlFilterByClass.setOnClickListener(this);
		rlFilterByAirline.setOnClickListener(this);
		rlFilterByFlightType.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRevert:
			// 恢复默认值,并且直接跳回上一页
			filter = new Filter();
			filter.time = AIRLINE_DEFAULT;
			filter.classText = AIRLINE_DEFAULT;
			filter.classType = AIRLINE_DEFAULT;
			filter.airCom = AIRLINE_DEFAULT;
			filter.airComCode = AIRLINE_DEFAULT;
			filter.flightType = AIRLINE_DEFAULT;
			
			adapter.notifyDataSetChanged();
			
			//直接跳转
			Intent intent = new Intent();
			intent.putExtra("filter", filter);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.rlFilterByTime:
			// 时间过滤
			initFilterView();
			rlFilterByTime.setBackgroundColor(getResources().getColor(R.color.white));
			tvFilterByTime.setTextColor(getResources().getColor(R.color.common_text_green));
			ivFilterByTime.setBackgroundResource(R.drawable.arrow_blue);

			// filterType and contents must change together: the adapter and the click handler both
			// assume contents holds the list for the current filterType.
			filterType = "0";
			contents.clear();
			contents.addAll(timeContents);
			
			adapter.notifyDataSetChanged();
			break;
		case R.id.rlFilterByClass:
			// 舱位过滤
			initFilterView();
			rlFilterByClass.setBackgroundColor(getResources().getColor(R.color.white));
			tvFilterByClass.setTextColor(getResources().getColor(R.color.common_text_green));
			ivFilterByClass.setBackgroundResource(R.drawable.arrow_blue);

			filterType = "1";
			contents.clear();
			contents.addAll(classContents);
			
			adapter.notifyDataSetChanged();
			break;
		case R.id.rlFilterByAirline:
			// 航空公司过滤
			initFilterView();
			rlFilterByAirline.setBackgroundColor(getResources().getColor(R.color.white));
			tvFilterByAirline.setTextColor(getResources().getColor(R.color.common_text_green));
			ivFilterByAirline.setBackgroundResource(R.drawable.arrow_blue);

			filterType = "2";
			contents.clear();
			contents.addAll(airlineContents);
			
			adapter.notifyDataSetChanged();
			break;
		case R.id.rlFilterByFlightType:
			// 机票类别过滤
			initFilterView();
			rlFilterByFlightType.setBackgroundColor(getResources().getColor(R.color.white));
			tvFilterByFlightType.setTextColor(getResources().getColor(R.color.common_text_green));
			ivFilterByFlightType.setBackgroundResource(R.drawable.arrow_blue);

			filterType = "3";
			contents.clear();
			contents.addAll(flightTypeContents);
			
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	/**
	 * Resets all four header rows to the unselected look; each header tap calls it first, then
	 * restyles only its own row, so exactly one header appears selected.
	 */
	private void initFilterView() {
		rlFilterByTime.setBackgroundColor(getResources().getColor(R.color.transparent));
		rlFilterByClass.setBackgroundColor(getResources().getColor(R.color.transparent));
		rlFilterByAirline.setBackgroundColor(getResources().getColor(R.color.transparent));
		rlFilterByFlightType.setBackgroundColor(getResources().getColor(R.color.transparent));
		
		tvFilterByTime.setTextColor(getResources().getColor(R.color.gray));
		tvFilterByClass.setTextColor(getResources().getColor(R.color.gray));
		tvFilterByAirline.setTextColor(getResources().getColor(R.color.gray));
		tvFilterByFlightType.setTextColor(getResources().getColor(R.color.gray));
		
		ivFilterByTime.setBackgroundResource(R.drawable.icon_right_arrow_gray);
		ivFilterByClass.setBackgroundResource(R.drawable.icon_right_arrow_gray);
		ivFilterByAirline.setBackgroundResource(R.drawable.icon_right_arrow_gray);
		ivFilterByFlightType.setBackgroundResource(R.drawable.icon_right_arrow_gray);
	}
	
	/**
	 * Renders contents as rows, marking the one whose text matches the Filter field for the active
	 * filterType and, in the airline list, showing each airline's logo.
	 */
	class FilterAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Follows contents, so notifyDataSetChanged after a header tap redraws the list with
			// the new options.
			return contents.size();
		}

		@Override
		public Object getItem(int position) {
			// The click handler reads contents by position and does not call getItem or getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String text = contents.get(position);

			// Rows are recycled, which is why every branch below sets the checkmark, text colour
			// and logo visibility explicitly instead of relying on the inflated defaults.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.schedule_filter_item_layout, null);
			}

			ImageView ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
			ImageView ivAirline = (ImageView) convertView.findViewById(R.id.ivAirline);
			TextView tvSelected = (TextView) convertView.findViewById(R.id.tvSelected);

			// Each branch compares the row text with the Filter field that the same filterType
			// writes in the click handler, so a saved value shows as green text with a visible
			// checkmark.
			if(filterType.equals("0")){
				if (text.equals(filter.time)) {
					ivSelected.setVisibility(View.VISIBLE);
					tvSelected.setTextColor(getResources().getColor(R.color.common_text_green));
				} else {
					ivSelected.setVisibility(View.INVISIBLE);
					tvSelected.setTextColor(getResources().getColor(R.color.black));
				}
				ivAirline.setVisibility(View.INVISIBLE);
			}else if(filterType.equals("1")){
				if (text.equals(filter.classText)) {
					ivSelected.setVisibility(View.VISIBLE);
					tvSelected.setTextColor(getResources().getColor(R.color.common_text_green));
				} else {
					ivSelected.setVisibility(View.INVISIBLE);
					tvSelected.setTextColor(getResources().getColor(R.color.black));
				}
				ivAirline.setVisibility(View.INVISIBLE);
			}else if(filterType.equals("2")){
				if (text.equals(filter.airCom)) {
					ivSelected.setVisibility(View.VISIBLE);
					tvSelected.setTextColor(getResources().getColor(R.color.common_text_green));
				} else {
					ivSelected.setVisibility(View.INVISIBLE);
					tvSelected.setTextColor(getResources().getColor(R.color.black));
				}
				
				// The logo is looked up from the airline code, using the same position - 1 offset
				// that the click handler uses.
				if(position != 0){
					ivAirline.setVisibility(View.VISIBLE);
					LogUtils.d("logo:" + globalUtils.getDrawableRes(FlightFilterActivity.this, airLines.get(position-1).code));
					ivAirline.setBackgroundResource(globalUtils.getDrawableRes(FlightFilterActivity.this, airLines.get(position-1).code));
				}else{
					// “不限”一项不显示航空公司图标（复用的行可能带着图标）
					ivAirline.setVisibility(View.INVISIBLE);
				}
			}else if(filterType.equals("3")){
				if (text.equals(filter.flightType)) {
					ivSelected.setVisibility(View.VISIBLE);
					tvSelected.setTextColor(getResources().getColor(R.color.common_text_green));
				} else {
					ivSelected.setVisibility(View.INVISIBLE);
					tvSelected.setTextColor(getResources().getColor(R.color.black));
				}
				
				ivAirline.setVisibility(View.INVISIBLE);
			}
			
			tvSelected.setText(text);

			return convertView;
		}

	}

}
