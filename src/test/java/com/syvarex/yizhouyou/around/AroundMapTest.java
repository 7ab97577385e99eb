package com.syvarex.yizhouyou.around;

import static com.syvarex.yizhouyou.travel.MapsTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

import stubserver.StubServer;

/** J48: the around map shows what lies near the phone's position, then one category of it. */
@RunWith(AppTestRunner.class)
public class AroundMapTest {

	@Before
	public void setUp() {
		fresh();
	}

	@Test
	public void nearbyMarkersThenACategory() throws Exception {
		final AroundActivity a = start(AroundActivity.class, new Intent().putExtra("FROM_WHERE", "around"));
		final MapView map = (MapView) a.findViewById(R.id.bmapView);
		// within 20 km of the stand-in position (26.87, 100.23): three sights, two restaurants, one hotel less the snow mountain
		waitFor("markers near the position", () -> map.getMap().getOverlays().size() == 5);
		Map<String, String> sent = StubServer.lastParams("/around/listbyparam.json");
		assertEquals("listbyparam", sent.get("distancetype"));
		assertEquals(26.87, Double.parseDouble(sent.get("lat")), 1e-6);

		final ListView firstLevel = (ListView) a.findViewById(R.id.class_one_list);
		waitFor("categories", () -> firstLevel.getAdapter() != null && firstLevel.getAdapter().getCount() == 5);
		Panel panel = (Panel) a.findViewById(R.id.topPanel);
		a.findViewById(R.id.panelHandle).performClick();
		assertTrue(panel.isOpen());

		clickRow(firstLevel, 1); // 美食
		GridView secondLevel = (GridView) a.findViewById(R.id.class_two_list);
		assertEquals("纳西菜|\n小吃|\n", text(secondLevel).replaceAll("\\|[0-9]*\\|[0-9]*\\|", "|"));
		clickRow(secondLevel, 0);
		waitFor("the category's markers", () -> map.getMap().getOverlays().size() == 1);
		assertFalse(panel.isOpen());
		assertEquals("纳西菜", ((Button) a.findViewById(R.id.panelHandle)).getText().toString());
		sent = StubServer.lastParams("/around/listbyparam.json");
		assertEquals("2", sent.get("firsttype"));
		assertEquals("21", sent.get("secondtype"));
	}
}
