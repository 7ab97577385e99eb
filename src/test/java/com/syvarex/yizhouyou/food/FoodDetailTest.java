/*
 * Opens a restaurant detail screen by its foodId and checks the fields drawn from the detail
 * answer and the id sent for it. The favourite button is then tapped twice. With no user, the tap
 * starts NoLoginActivity for a result and stores nothing. After AppData.setUser, the same tap
 * stores a favourite row carrying that user's id and shows a toast.
 */
package com.syvarex.yizhouyou.food;

import static com.syvarex.yizhouyou.vacation.VacationTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** J47: a restaurant's detail; the favourite asks for a login first, then is kept for the user. */
@RunWith(AppTestRunner.class)
public class FoodDetailTest {

	@Before
	public void setUp() throws Exception {
		fresh();
		// The "user" preferences are cleared so the first favourite tap runs with no user left
		// over from another test.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().clear().commit();
	}

	@Test
	public void restaurantDetailAndFavourite() throws Exception {
		final FoodDetailActivity a = start(FoodDetailActivity.class, new Intent().putExtra("foodId", "F1001"));
		waitFor("detail", () -> "全聚德烤鸭店".equals(text(a, R.id.header_name)));
		assertEquals("010-67011379", text(a, R.id.tel));
		assertEquals("挂炉烤鸭", text(a, R.id.features));
		assertEquals("北京市东城区前门大街30号", text(a, R.id.location));
		assertEquals("F1001", sent("/app/food/detail.json").get("id"));

		click(a, R.id.bottom_collect);
		assertEquals("com.syvarex.yizhouyou.login.NoLoginActivity",
				org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals(0, rowsWhere("favourites", "id", "F1001").size());

		User u = new User();
		u.userid = "U1";
		u.phone = "13800000001";
		// The user is placed straight into AppData instead of going through a login screen.
		AppData.setUser(a, u);
		click(a, R.id.bottom_collect);
		// Storing the favourite is asynchronous, so the row is waited for before its user id is
		// read.
		waitFor("favourite kept", () -> rowsWhere("favourites", "id", "F1001").size() == 1);
		assertEquals("U1", rowsWhere("favourites", "id", "F1001").get(0).getAsJsonObject().get("userid").getAsString());
		waitFor("toast", () -> "收藏成功".equals(lastToast()));
	}
}
