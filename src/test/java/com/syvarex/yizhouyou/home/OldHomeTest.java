/*
 * Drives the older city choice end to end under Robolectric, and checks that three web pages load
 * the URL passed in their extras. The city test opens the selection screen and waits for its
 * hot-city grid. It follows the all-cities button into the search screen and picks a match there.
 * It then hands that result back to the selection screen by hand, because activities built
 * separately are not linked and no result travels between them on its own. Each step waits for
 * asynchronous loading before it reads an adapter.
 */
package com.syvarex.yizhouyou.home;

import static com.syvarex.yizhouyou.home.HomeJobsTest.waitForRequest;
import static com.syvarex.yizhouyou.home.HomeJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.cityselect.CitySearchActivity;
import com.syvarex.yizhouyou.cityselect.CitySelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * J44, the older home generation: nothing in the app opens its city choice any more, so the host
 * starts it with the extras its code reads.
 */
@RunWith(AppTestRunner.class)
public class OldHomeTest {

	@Before
	public void setUp() {
		// Resets the stub server before each test so that no state from an earlier test is seen.
		StubServer.reset();
	}

	@Test
	public void cityChoiceReturnsACityFoundInTheFullList() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CitySelectActivity.class);
		start.putExtra("searchType", 2);
		start.putExtra("tag", "home");
		CitySelectActivity select = Robolectric.buildActivity(CitySelectActivity.class, start).setup().get();
		final GridView hot = (GridView) select.findViewById(R.id.list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter may still be null while loading, so it is checked before its count
				// is read; a non-empty count means the hot-city reply has been bound.
				return hot.getAdapter() != null && hot.getAdapter().getCount() > 0;
			}
		});
		assertEquals(4, hot.getAdapter().getCount());

		select.findViewById(R.id.allcity).performClick();
		// getNextStartedActivity returns the intent the click launched and removes it from the
		// queue, so it is read only once here.
		Intent all = shadowOf(select).getNextStartedActivity();
		assertEquals(CitySearchActivity.class.getName(), all.getComponent().getClassName());
		// The search screen is built from that exact intent so that it sees the extras the
		// selection screen put on it.
		CitySearchActivity search = Robolectric.buildActivity(CitySearchActivity.class, all).setup().get();
		// The section list needs the city-list reply; waiting first for the request and then for
		// the adapter keeps the text search from running against an empty list.
		waitForRequest("/trip/common/citylist.json");
		final ListView sections = (ListView) search.findViewById(R.id.list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return sections.getAdapter() != null;
			}
		});

		((TextView) search.findViewById(R.id.search_edit)).setText("shang");
		// The match list is read right after the text is set, so filtering must happen at once on
		// the text change; "shang" is expected to match exactly one city.
		ListView matches = (ListView) search.findViewById(R.id.searchList);
		assertEquals(1, matches.getAdapter().getCount());
		// Hands the click listener a real row view built by the adapter for position 0, not null.
		matches.performItemClick(matches.getAdapter().getView(0, null, matches), 0, 0);
		assertTrue(search.isFinishing());
		// Result code 101 and the city id are what the selection screen expects back from the
		// search.
		assertEquals(101, shadowOf(search).getResultCode());
		assertEquals("310100", shadowOf(search).getResultIntent().getStringExtra("city_id"));

		// receiveResult works only for an intent that was started for a result, and it delivers
		// the result to the selection screen's onActivityResult with that request's code; the
		// selection screen then finishes with its own code 100 and the city name.
		shadowOf(select).receiveResult(all, 101, shadowOf(search).getResultIntent());
		assertTrue(select.isFinishing());
		assertEquals(100, shadowOf(select).getResultCode());
		assertEquals("上海", shadowOf(select).getResultIntent().getStringExtra("city_name"));
	}

	@Test
	public void topicAndLocalTravelPagesLoadTheUrlTheyAreGiven() throws Exception {
		String[][] pages = {
				{ "com.syvarex.yizhouyou.topic.TopicOutUrlActivity", "product_info", "http://travel.example/topic/1.html" },
				{ "com.syvarex.yizhouyou.column.ThematicElementsActivity", "thema_acitvity_webview", "http://travel.example/topic/2.html" },
				{ "com.syvarex.yizhouyou.main.LocalTravelActivity", "webView", "http://travel.example/local/index.html" } };
		for (String[] page : pages) {
			// Each row holds the activity class name, the resource name of its WebView's id, and
			// the URL to pass; the class is loaded by name and checked to be an Activity.
			Class<? extends Activity> cls = Class.forName(page[0]).asSubclass(Activity.class);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
			intent.putExtra("url", page[2]);
			Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
			// The id is looked up by name at run time; an unknown name gives 0, no view is found,
			// and the shadow lookup then fails.
			int id = screen.getResources().getIdentifier(page[1], "id", screen.getPackageName());
			WebView web = (WebView) screen.findViewById(id);
			// The class name is the failure message, so a mismatch says which page loaded the
			// wrong URL.
			assertEquals(page[0], page[2], shadowOf(web).getLastLoadedUrl());
		}
	}
}
