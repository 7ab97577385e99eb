/*
 * Tests of the quick search screen opened on its food tab. They cover the food list for the
 * current city, the star filter whose menu opens in a separate popup window, and opening a
 * restaurant's detail with its id.
 */
package com.syvarex.yizhouyou.quick;

import static com.syvarex.yizhouyou.vacation.VacationTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.food.FoodDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J45: quick search's food tab of Beijing, its star filter (BombBox), a restaurant opened; the scenic tab by type. */
@RunWith(AppTestRunner.class)
public class QuickSearchTest {

	@Before
	public void setUp() throws Exception {
		fresh();
	}

	@Test
	public void foodsByStarsThenDetail() throws Exception {
		final QuickActivity a = start(QuickActivity.class, new Intent().putExtra("FROM_WHERE", "food"));
		waitFor("foods", () -> rows(lv(a)).contains("护国寺小吃"));
		// Only restaurants of the current city are listed.
		assertFalse(rows(lv(a)).contains("纳西人家"));

		click(a, R.id.rv_type_1);
		// The star menu lives in its own window, outside the activity's views, so it is found
		// through the window manager.
		ListView menu = (ListView) shownWindowView(R.id.menulist);
		// Menu row 4 is four stars. The list reloads, and the request sends level=4.
		clickRow(menu, 4); // 四星
		waitFor("four stars and up", () -> !rows(lv(a)).contains("护国寺小吃") && rows(lv(a)).contains("全聚德烤鸭店"));
		assertEquals("4", sent("/trip/food/list.json").get("level"));

		int row = 0;
		for (int i = 0; i < lv(a).getAdapter().getCount(); i++) {
			Object item = lv(a).getAdapter().getItem(i);
			// Skips null items, which the adapter may return for rows that are not foods.
			if (item != null && "全聚德烤鸭店".equals(((com.syvarex.yizhouyou.entity.Food) item).name)) {
				row = i;
			}
		}
		// Falls back to row 0 if the restaurant is not found.
		clickRow(lv(a), row);
		Intent d = next(a, FoodDetailActivity.class);
		assertEquals("F1001", d.getStringExtra("foodId"));
	}

	/** A view of a window on screen (the popup menu that a tap opened). */
	static View shownWindowView(int id) {
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		for (String name : g.getViewRootNames()) {
			View root = g.getRootView(name);
			if (root != null && root.findViewById(id) != null) {
				return root.findViewById(id);
			}
		}
		throw new AssertionError("no window shows " + id);
	}

	/**
	 * The list sits inside a PullToRefreshListView; its inner ListView holds the rows.
	 */
	private static ListView lv(QuickActivity a) {
		return ((com.syvarex.yizhouyou.refreshlist.PullToRefreshListView) a.findViewById(R.id.pull_refresh_list))
				.getRefreshableView();
	}
}
