/*
 * A single shared calendar that is reused across screens. initCalendar wipes the earlier state,
 * groups the given policies by the yyyy-MM prefix of their dates, binds to the activity's month
 * title and grid, and draws the starting month. The TreeMap keeps months sorted, and monthKeys
 * copies its key order so that currentIndex can address a month. show rebuilds the cells and the
 * adapter from these each time. initCalendar clears the listener, so the listener must be set
 * after it.
 */
package com.syvarex.yizhouyou.common.weight;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.spsale.bean.GroupStage;
import com.syvarex.yizhouyou.vacation.bean.VacationTourPolicy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 团期价格日历：在页面的 show_month_view（月份标题）和 calendar_grid（日期格）中按月显示可选日期及价格。
 * 点日期回调 dateClick；点月份标题翻到下一个有团期的月份并回调 slidePage。
 */
public class HNACalendar {
	private static HNACalendar instance;

	private OnDateClickListener mOnDateClickListener;
	/** 月份（yyyy-MM）到该月的团期（日 → 政策） */
	private final TreeMap<String, Map<Integer, Object>> months = new TreeMap<String, Map<Integer, Object>>();
	private final List<String> monthKeys = new ArrayList<String>();
	private int currentIndex;
	private TextView monthTv;
	private GridView grid;
	private Activity activity;

	public interface OnDateClickListener {
		void dateClick(CustomDate date);

		void slidePage(int currentIndex);
	}

	public static synchronized HNACalendar getInstance() {
		if (instance == null) {
			instance = new HNACalendar();
		}
		return instance;
	}

	/**
	 * @param objects 团期（VacationTourPolicy 或 GroupStage），可为 null
	 * @param index 先显示的月份序号
	 */
	public HNACalendar initCalendar(Activity activity, Object[] objects, int index) {
		this.activity = activity;
		mOnDateClickListener = null;
		months.clear();
		monthKeys.clear();
		if (objects != null) {
			for (Object o : objects) {
				String date = dateOf(o);
				// A date must begin with yyyy-MM-dd; shorter or missing dates are skipped.
				if (date == null || date.length() < 10) {
					continue;
				}
				String key = date.substring(0, 7);
				Map<Integer, Object> days = months.get(key);
				if (days == null) {
					days = new LinkedHashMap<Integer, Object>();
					months.put(key, days);
				}
				// Characters 8 and 9 are the day, so "05" becomes key 5. A non-numeric day throws
				// NumberFormatException out of initCalendar. When two policies fall on the same
				// day, only the later one is kept.
				days.put(Integer.parseInt(date.substring(8, 10)), o);
			}
		}
		// Taken after all inserts, so the list is in ascending month order.
		monthKeys.addAll(months.keySet());
		monthTv = (TextView) activity.findViewById(R.id.show_month_view);
		grid = (GridView) activity.findViewById(R.id.calendar_grid);
		if (monthTv != null) {
			monthTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (monthKeys.size() > 1) {
						// Wraps from the last month back to the first. With one month or none, a
						// tap does nothing.
						currentIndex = (currentIndex + 1) % monthKeys.size();
						show();
						if (mOnDateClickListener != null) {
							mOnDateClickListener.slidePage(currentIndex);
						}
					}
				}
			});
		}
		// Clamped into range, so index 5 with 3 months shows the last month and a negative index
		// shows the first.
		currentIndex = monthKeys.isEmpty() ? 0 : Math.max(0, Math.min(index, monthKeys.size() - 1));
		show();
		return this;
	}

	public void setmOnDateClickListener(OnDateClickListener l) {
		mOnDateClickListener = l;
	}

	/**
	 * Only these two types carry a date; any other object gives null and is skipped.
	 */
	private static String dateOf(Object o) {
		if (o instanceof VacationTourPolicy) {
			return ((VacationTourPolicy) o).bookTime;
		}
		if (o instanceof GroupStage) {
			return ((GroupStage) o).groupTime;
		}
		return null;
	}

	private static String priceOf(Object o) {
		if (o instanceof VacationTourPolicy) {
			return ((VacationTourPolicy) o).suggestPrice;
		}
		if (o instanceof GroupStage) {
			return ((GroupStage) o).aduPrice;
		}
		return null;
	}

	private void show() {
		if (monthTv == null || grid == null) {
			return;
		}
		final List<CustomDate> cells = new ArrayList<CustomDate>();
		if (monthKeys.isEmpty()) {
			monthTv.setText("暂无可选日期");
		} else {
			String key = monthKeys.get(currentIndex);
			// The key is yyyy-MM, so characters 0 to 3 give the year and characters 5 and 6 give
			// the month, from 1 to 12.
			int year = Integer.parseInt(key.substring(0, 4));
			int month = Integer.parseInt(key.substring(5, 7));
			monthTv.setText(year + "年" + month + "月");
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(year, month - 1, 1);
			// Leading empty cells put day 1 in its weekday column, with Sunday first. A month
			// starting on a Wednesday gets 4 - 1 = 3 blanks.
			int blanks = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			for (int i = 0; i < blanks; i++) {
				cells.add(null);
			}
			Map<Integer, Object> days = months.get(key);
			int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			for (int d = 1; d <= max; d++) {
				// Every day of the month gets a cell. Days with no policy get a null obj and are
				// drawn grey.
				cells.add(new CustomDate(year, month, d, days.get(d)));
			}
		}
		grid.setNumColumns(7);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return cells.size();
			}

			@Override
			public Object getItem(int position) {
				return cells.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
				tv.setGravity(Gravity.CENTER);
				// 40 dp converted to pixels with the screen density, so 80 px at density 2.
				tv.setMinHeight((int) (40 * activity.getResources().getDisplayMetrics().density));
				CustomDate d = cells.get(position);
				if (d == null) {
					tv.setText("");
				} else if (d.obj == null) {
					tv.setText(String.valueOf(d.day));
					tv.setTextColor(Color.LTGRAY);
				} else {
					tv.setText(d.day + "\n￥" + priceOf(d.obj));
					tv.setTextColor(0xFF2E9D5B);
				}
				return tv;
			}

			@Override
			public boolean isEnabled(int position) {
				// Blank cells and cells without a policy are disabled so they ignore taps, and the
				// click listener checks again before calling dateClick.
				return cells.get(position) != null && cells.get(position).obj != null;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CustomDate d = cells.get(position);
				if (d != null && d.obj != null && mOnDateClickListener != null) {
					mOnDateClickListener.dateClick(d);
				}
			}
		});
	}
}
