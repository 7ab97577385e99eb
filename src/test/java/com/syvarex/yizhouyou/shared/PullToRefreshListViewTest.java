/*
 * Builds a real PullToRefreshListView inside a Robolectric activity, sizes and lays it out by
 * hand, and counts pull-down and pull-up callbacks in two one-element arrays. drag() feeds a down
 * event, ten evenly spaced moves and an up event, the way a finger would. The tests check which
 * drags refresh under each Mode, that a running refresh blocks another, that a short drag is
 * ignored, and that the list has a header row at position 0.
 */
package com.syvarex.yizhouyou.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * The order and coupon lists load their first page on a pull down and the next page on a pull up;
 * the mode decides which pulls count.
 */
@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshListViewTest {

	private PullToRefreshListView ptr;
	/**
	 * One-element arrays let the anonymous listener increment the counts. They start at zero in
	 * every test because JUnit creates a new instance per test.
	 */
	private final int[] down = new int[1];
	private final int[] up = new int[1];

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ptr = new PullToRefreshListView(activity);
		FrameLayout root = new FrameLayout(activity);
		root.addView(ptr, new FrameLayout.LayoutParams(480, 800));
		activity.setContentView(root);
		// Two items give the list rows besides the pull header.
		ptr.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		// Calling measure and layout directly gives the view its 480x800 size before any touch
		// event is dispatched.
		ptr.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		ptr.layout(0, 0, 480, 800);
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				down[0]++;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				up[0]++;
			}
		});
	}

	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Step i moves i tenths of the way; from 200 to 600, each move adds 40 pixels and
			// reaches 600 at i = 10.
			float y = fromY + (toY - fromY) * i / 10f;
			// Event times advance 10 ms per move, and the up event comes at 200 ms.
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pullsRefreshOnlyWhereTheModeAllows() {
		// PULL_FROM_END ignores a downward drag from 200 to 600, which is a pull from the start.
		ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		drag(200, 600);
		assertEquals(0, down[0]);

		ptr.setMode(PullToRefreshBase.Mode.BOTH);
		drag(200, 600);
		assertEquals(1, down[0]);
		assertTrue(ptr.isRefreshing());
		// isRefreshing stays true until onRefreshComplete is called, so this second drag adds
		// nothing.
		drag(200, 600);
		assertEquals("no second refresh while one runs", 1, down[0]);

		ptr.onRefreshComplete();
		assertFalse(ptr.isRefreshing());
		// An upward drag from 600 to 100 is a pull from the end and is counted in up.
		drag(600, 100);
		assertEquals(1, up[0]);

		ptr.onHeaderRefreshComplete("12:00");
		// Under DISABLED neither direction counts, so both counters stay at 1.
		ptr.setMode(PullToRefreshBase.Mode.DISABLED);
		drag(200, 600);
		drag(600, 100);
		assertEquals(1, down[0]);
		assertEquals(1, up[0]);
	}

	@Test
	public void rowsStartAtPositionOneBelowThePullHeader() {
		// the list screens read their row as items.get(position - 1)
		assertEquals("a", ptr.getRefreshableView().getItemAtPosition(1));
		// The single header view is the pull header, which shifts item "a" to position 1.
		assertEquals(1, ptr.getRefreshableView().getHeaderViewsCount());
	}

	@Test
	public void aShortPullDoesNotRefresh() {
		ptr.setMode(PullToRefreshBase.Mode.BOTH);
		// A 40-pixel drag triggers nothing, whereas the 400-pixel drags above do refresh.
		drag(200, 240);
		assertEquals(0, down[0]);
		assertFalse(ptr.isRefreshing());
	}
}
