/*
 * Adds a scenic favourite through FavoriteHelper, then checks that my favourites lists it under
 * the right tab and that edit mode deletes it. The favourite goes into the stub's favourites
 * store, and a second MyCollectActivity is started so its list loads with the stored entry. Both
 * the store and the list are polled, because adding, loading and deleting all finish
 * asynchronously.
 */
package com.syvarex.yizhouyou.member;

import static com.syvarex.yizhouyou.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.FavoriteHelper;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.mycollect.MyCollectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J52: a favourite added on a detail screen shows in my favourites; the edit mode deletes it. */
@RunWith(AppTestRunner.class)
public class FavouritesTest {

	@Before
	public void setUp() throws Exception {
		// The user set after fresh() provides the userid "501" that addFav is given below.
		fresh();
		User user = new User();
		user.userid = "501";
		user.phone = "13800000001";
		AppData.setUser(org.robolectric.RuntimeEnvironment.getApplication(), user);
	}

	static ListView list(MyCollectActivity a) {
		return ((com.syvarex.yizhouyou.refreshlist.PullToRefreshListView) a.findViewById(R.id.pull_refresh_list))
				.getRefreshableView();
	}

	@Test
	public void addedScenicIsListedAndDeleted() throws Exception {
		// This first screen serves only as the context for addFav; its own list loaded before the
		// favourite existed.
		final MyCollectActivity probe = start(MyCollectActivity.class, new Intent());
		new FavoriteHelper().addFav(FavoriteHelper.FAV_TYPE_SCENIC, "S1001", "501", probe);
		waitFor("favourite stored", () -> row("favourites", "id", "S1001") != null);

		final MyCollectActivity collect = start(MyCollectActivity.class, new Intent());
		waitFor("scenic favourites", () -> rowsText(list(collect)).contains("故宫博物院"));
		// Passing the row text as the message shows the actual rows when the price check fails.
		assertTrue(rowsText(list(collect)), rowsText(list(collect)).contains("￥ 20.0"));

		// The hotel tab and back checks that switching tabs reloads the matching kind of
		// favourite.
		click(collect, R.id.rv_mycollect_hotel);
		waitFor("hotel favourites", () -> rowsText(list(collect)).contains("丽江古城客栈"));

		click(collect, R.id.rv_mycollect_scenic);
		waitFor("scenic again", () -> rowsText(list(collect)).contains("故宫博物院"));

		click(collect, R.id.tv_common_edit);
		ListView lv = list(collect);
		// The delete button exists only in edit mode, so tv_common_edit must be clicked before the
		// first data row is built.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		row.findViewById(R.id.btn_mycollect_scenic_delete).performClick();
		waitFor("favourite removed", () -> row("favourites", "id", "S1001") == null);
		waitFor("list reloaded", () -> !rowsText(list(collect)).contains("故宫博物院"));
	}
}
