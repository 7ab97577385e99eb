/*
 * Runs the wish screens as member M10002, who starts with one wish in the wishes table. The add
 * screen's city comes from a picker whose result is fed straight back with receiveResult. A save
 * counts as done when the add screen finishes and the new row is in the table. The list learns of
 * a save through its own activity result and then reloads. Deletes go through each row's delete
 * button once edit mode is on.
 */
package com.syvarex.yizhouyou.vacation;

import static com.syvarex.yizhouyou.vacation.VacationTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.vacation.bean.City;
import com.syvarex.yizhouyou.vacation.view.VacationAddWishesActivity;
import com.syvarex.yizhouyou.vacation.view.VacationWishesListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J20: the member's travel wishes: listed, one added, one deleted; a wish without destination is refused. */
@RunWith(AppTestRunner.class)
public class WishesTest {

	@Before
	public void setUp() throws Exception {
		login();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_vacation_wishes_list);
	}

	@Test
	public void addAndDeleteWish() throws Exception {
		final VacationWishesListActivity wishes = start(VacationWishesListActivity.class, new Intent());
		waitFor("the member's wish listed", () -> rows(list(wishes)).contains("三亚海岛度假"));
		// With the one wish listed, the tip counts the wishes still allowed.
		assertEquals("还可以继续添加4条心愿", text(wishes, R.id.tv_wishes_tip));

		click(wishes, R.id.tv_vacation_wishes_add_wish);
		// The add screen's request intent is kept now, because the list's result for it is
		// delivered only after the add screen is done.
		Intent addIntent = shadowOf(wishes).peekNextStartedActivityForResult().intent;
		final VacationAddWishesActivity add = follow(wishes, VacationAddWishesActivity.class);
		click(add, R.id.v_vacation_wishes_add_arr_city);
		Intent pick = shadowOf(add).peekNextStartedActivityForResult().intent;
		// The picker's answer is handed back at once, and its code and name fill the destination.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", new City("532900", "大理")));
		assertEquals("大理", text(add, R.id.tv_vacation_wishes_add_arr));
		type(add, R.id.et_people, "3");
		click(add, R.id.btn_ok);
		// The add screen finishes only after the save's answer, so isFinishing marks the wish as
		// saved.
		waitFor("wish saved", add::isFinishing);
		assertEquals(1, rowsWhere("wishes", "destination", "大理").size());
		assertEquals("M10002", rowsWhere("wishes", "destination", "大理").get(0).getAsJsonObject().get("memberId").getAsString());
		assertEquals("3", sent("/api/travelwish/save").get("travelwish.tripNum"));

		// A plain RESULT_OK with no data is enough for the list to ask for its wishes again.
		shadowOf(wishes).receiveResult(addIntent, Activity.RESULT_OK, null);
		waitFor("new wish listed", () -> rows(list(wishes)).contains("北京--大理"));

		click(wishes, R.id.tv_common_btn); // 编辑: the rows show their delete buttons
		// Row 0 is the member's own wish, built after edit mode was turned on so it carries the
		// delete button.
		android.view.View row = list(wishes).getAdapter().getView(0, null, list(wishes));
		row.findViewById(R.id.tv_wishes_delete).performClick();
		waitFor("wish deleted", () -> rowsWhere("wishes", "productName", "三亚海岛度假").size() == 0
				&& !rows(list(wishes)).contains("三亚海岛度假"));
		assertTrue(rows(list(wishes)).contains("北京--大理"));
	}

	/** A cleared travellers field keeps the count of the +/- buttons: the wish is saved, not a crash. */
	@Test
	public void wishWithAClearedTravellersFieldIsSaved() throws Exception {
		final VacationAddWishesActivity add = start(VacationAddWishesActivity.class, new Intent());
		// The count starts at 1, so one tap makes 2. Clearing the field afterwards must leave the
		// request at that 2.
		click(add, R.id.iv_people_add);
		click(add, R.id.v_vacation_wishes_add_arr_city);
		Intent pick = shadowOf(add).peekNextStartedActivityForResult().intent;
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", new City("532900", "大理")));
		type(add, R.id.et_people, "");
		click(add, R.id.btn_ok);
		waitFor("wish saved", add::isFinishing);
		assertEquals("2", sent("/api/travelwish/save").get("travelwish.tripNum"));
	}

	@Test
	public void twoWishesDeletedOneAfterTheOther() throws Exception {
		VacationAddWishesActivity add = start(VacationAddWishesActivity.class, new Intent());
		click(add, R.id.v_vacation_wishes_add_arr_city);
		Intent pick = shadowOf(add).peekNextStartedActivityForResult().intent;
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", new City("532900", "大理")));
		click(add, R.id.btn_ok);
		waitFor("wish saved", add::isFinishing);
		final VacationWishesListActivity wishes = start(VacationWishesListActivity.class, new Intent());
		waitFor("two wishes listed", () -> list(wishes).getAdapter().getCount() == 2);

		click(wishes, R.id.tv_common_btn);
		android.view.View first = list(wishes).getAdapter().getView(0, null, list(wishes));
		android.view.View second = list(wishes).getAdapter().getView(1, null, list(wishes));
		first.findViewById(R.id.tv_wishes_delete).performClick();
		// The second delete is tapped while the answer to the first waits on the main looper.
		for (int i = 0; i < 500 && table("wishes").size() > 1; i++) {
			Thread.sleep(10);
		}
		Thread.sleep(300);
		second.findViewById(R.id.tv_wishes_delete).performClick();
		// Both rows must go, from the table and from the list.
		waitFor("both wishes deleted", () -> table("wishes").size() == 0 && list(wishes).getAdapter().getCount() == 0);
	}

	@Test
	public void wishWithoutDestinationIsRefused() throws Exception {
		VacationAddWishesActivity add = start(VacationAddWishesActivity.class, new Intent());
		click(add, R.id.btn_ok);
		assertEquals("目的城市不能为空", lastToast());
		// The refusal leaves the screen open and the table at the member's one wish.
		assertFalse(add.isFinishing());
		assertEquals(1, table("wishes").size());
	}
}
