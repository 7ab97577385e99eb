/*
 * Checks BaseActivity's helpers on a bare instance. The plain Application in the Config means none
 * of the app's own start-up runs. Each test builds the activity itself and calls the helpers
 * directly: comma-separated code lists, one highlighted span, and showing and hiding the
 * empty-data page.
 */
package com.syvarex.yizhouyou.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Rules of the base screen that the filter and list screens rest on: the comma list of chosen
 * codes, the highlighted count, the empty-data page and the toast.
 */
@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityRulesTest {

	private BaseActivity start() {
		// setup() takes the activity through create, start and resume before the helpers are
		// called.
		ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup();
		return c.get();
	}

	@Test
	public void chosenCodesFormACommaList() {
		BaseActivity a = start();
		StringBuffer sb = new StringBuffer();
		sb = a.addItem(sb, "a");
		sb = a.addItem(sb, "b");
		sb = a.addItem(sb, "b");
		sb = a.addItem(sb, "");
		// The second "b" and the empty code are not added, and every code ends with a comma.
		assertEquals("a,b,", sb.toString());
		sb = a.clearItem(sb, "a");
		// Clearing a code removes it together with its comma.
		assertEquals("b,", sb.toString());
		sb = a.addItem(sb, "c");
		sb = a.addItem(sb, "d");
		sb = a.clearItem(sb, "c");
		// Clearing a code in the middle of the list keeps the codes on either side, each with its
		// comma.
		assertEquals("b,d,", sb.toString());
	}

	@Test
	public void countIsHighlightedOnce() {
		BaseActivity a = start();
		Spannable sp = a.formatSpanText("共3条，3天", "3", new ForegroundColorSpan(0xFFFF0000));
		ForegroundColorSpan[] spans = sp.getSpans(0, sp.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		// Only the first "3", at index 1, is highlighted; the later "3" is not.
		assertEquals(1, sp.getSpanStart(spans[0]));
		// A text that is not found leaves the string without any spans.
		assertEquals(0, a.formatSpanText("共3条", "9", new ForegroundColorSpan(0)).getSpans(0, 3, Object.class).length);
	}

	@Test
	public void emptyPageShowsTheMessageAndToastShows() {
		BaseActivity a = start();
		LinearLayout root = new LinearLayout(a);
		// The empty-data page is inflated into a new root that is set as the content, so the
		// activity's findViewById reaches it.
		a.getLayoutInflater().inflate(R.layout.common_empty_data_page, root, true);
		a.setContentView(root);
		a.showNoDataLayout("没有订单", null);
		ViewGroup page = (ViewGroup) a.findViewById(R.id.common_nodata_layout);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals("没有订单", ((android.widget.TextView) a.findViewById(R.id.common_nodata_tv)).getText().toString());
		a.hideNoDataLayout();
		assertEquals(View.GONE, page.getVisibility());

		a.toast("已保存");
		// Only the count of shown toasts is checked, not the toast's text.
		assertTrue(ShadowToast.shownToastCount() > 0);
	}
}
