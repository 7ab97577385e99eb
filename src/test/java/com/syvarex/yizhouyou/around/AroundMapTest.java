/*
 * Tests of the around screen under AppTestRunner. Each test starts AroundActivity, waits until the
 * map's overlay count reaches the expected number, and checks the parameters the app sent to the
 * server's listbyparam endpoint. The first test opens a marker's pop-up, then picks a category
 * from the panel's two lists. The second hands a search result back through receiveResult, as the
 * system would on return, and checks that the next query is centred on it.
 */
package com.syvarex.yizhouyou.around;

import static com.syvarex.yizhouyou.travel.MapsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.MapItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.Map;

import stubserver.StubServer;

/** J48: the around map shows what lies near the phone's position, a marker's details, one category, and what lies near a place searched for. */
@RunWith(AppTestRunner.class)
public class AroundMapTest {

	@Before
	public void setUp() {
		// Each test starts from the server's data files with nobody logged in.
		fresh();
	}

	@Test
	public void nearbyMarkersThenACategory() throws Exception {
		final AroundActivity a = start(AroundActivity.class, new Intent().putExtra("FROM_WHERE", "around"));
		final MapView map = (MapView) a.findViewById(R.id.bmapView);
		// within 20 km of the stand-in position (26.87, 100.23): two sights, two restaurants and a hotel (the snow mountain is 27 km off)
		waitFor("markers near the position", () -> map.getMap().getOverlays().size() == 5);
		Map<String, String> sent = StubServer.lastParams("/around/listbyparam.json");
		assertEquals("listbyparam", sent.get("distancetype"));
		// The latitude arrives as text, so it is parsed and compared within 1e-6.
		assertEquals(26.87, Double.parseDouble(sent.get("lat")), 1e-6);

		Marker oldTown = null;
		// Each overlay's extra info is expected to hold a MapItem under "object". An overlay
		// without one fails the test here.
		for (Overlay o : map.getMap().getOverlays()) {
			MapItem item = (MapItem) o.getExtraInfo().get("object");
			if (item.getScenic() != null && "丽江古城".equals(item.getScenic().name)) {
				oldTown = (Marker) o;
			}
		}
		map.getMap().performMarkerClick(oldTown);
		// The pop-up is read from the application's shadow, which records the latest PopupWindow
		// shown.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The text itself is the assertion message, so a failure prints what the pop-up showed.
		assertTrue(text(pop.getContentView()), text(pop.getContentView()).contains("丽江古城|"));

		final ListView firstLevel = (ListView) a.findViewById(R.id.class_one_list);
		waitFor("categories", () -> firstLevel.getAdapter() != null && firstLevel.getAdapter().getCount() == 5);
		Panel panel = (Panel) a.findViewById(R.id.topPanel);
		// The handle's click opens the panel, and the panel state is checked before any category
		// is chosen.
		a.findViewById(R.id.panelHandle).performClick();
		assertTrue(panel.isOpen());

		clickRow(firstLevel, 1); // 美食
		GridView secondLevel = (GridView) a.findViewById(R.id.class_two_list);
		// The regex removes two numeric texts after each name. Example: "A|12|3|" becomes "A|", so
		// only the names are compared.
		assertEquals("纳西菜|\n小吃|\n", text(secondLevel).replaceAll("\\|[0-9]*\\|[0-9]*\\|", "|"));
		clickRow(secondLevel, 0);
		// Choosing a second-level category reloads the map, now with one marker, and closes the
		// panel.
		waitFor("the category's markers", () -> map.getMap().getOverlays().size() == 1);
		assertFalse(panel.isOpen());
		assertEquals("纳西菜", ((Button) a.findViewById(R.id.panelHandle)).getText().toString());
		sent = StubServer.lastParams("/around/listbyparam.json");
		// Picking first-level row 1 and its first sub-row sends these type codes.
		assertEquals("2", sent.get("firsttype"));
		assertEquals("21", sent.get("secondtype"));
	}

	@Test
	public void searchAPlaceThenWhatIsNearIt() throws Exception {
		final AroundActivity a = start(AroundActivity.class, new Intent().putExtra("FROM_WHERE", "around"));
		final MapView map = (MapView) a.findViewById(R.id.bmapView);
		waitFor("markers near the position", () -> map.getMap().getOverlays().size() == 5);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		a.findViewById(R.id.search_framelayout).performClick();
		// The intent that asked for the search is kept, because receiveResult below matches the
		// result against it.
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		final SearchActivity search = start(SearchActivity.class, asked);
		((TextView) search.findViewById(R.id.search_edit)).setText("束河");
		final ListView results = (ListView) search.findViewById(R.id.search_result);
		waitFor("results", () -> text(results).contains("束河古镇"));
		assertFalse(text(results).contains("丽江古城|"));
		// A text search queries the same endpoint with another distancetype.
		assertEquals("listbyappoint", StubServer.lastParams("/around/listbyparam.json").get("distancetype"));

		clickRow(results, 0);
		ShadowActivity back = shadowOf(search);
		// isFinishing shows that the row click ended the search screen, whose result code and
		// intent are then read from its shadow.
		assertTrue(search.isFinishing());
		shadowOf(a).receiveResult(asked, back.getResultCode(), back.getResultIntent());
		// The sent latitude is compared as text with six decimals, so the query must be centred
		// exactly on the chosen place.
		waitFor("markers near the place", () -> "26.921300".equals(StubServer.lastParams("/around/listbyparam.json").get("lat")));
		waitFor("its markers", () -> map.getMap().getOverlays().size() == 5);
	}
}
