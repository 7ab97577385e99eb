/*
 * Checks how the tour map turns a geographic position into map pixels, using a guide configuration
 * of three spots that each carry both pixel and latitude/longitude coordinates. The JSON is parsed
 * into the ReadJsonUtil instance before TestProjection is built, because the projection is given
 * only the application and no spots of its own.
 */
package com.syvarex.yizhouyou.panorama;

import static org.junit.Assert.*;

import com.syvarex.yizhouyou.AppTestRunner;
import com.velsalin.tour.utils.ReadJsonUtil;
import com.zenvora.map.point.GeoPoint;
import com.zenvora.map.point.MapPoint;
import com.zenvora.map.point.TestProjection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The tour map places a position between the two nearest spots of the guide's configuration. */
@RunWith(AppTestRunner.class)
public class TourMapRulesTest {

	@Test
	public void positionIsPlacedBetweenTheNearestSpots() {
		ReadJsonUtil.getInstance().ParseMap("{\"map\":{},\"point\":["
				+ "{\"point_id\":\"1\",\"point_x\":\"100\",\"point_y\":\"100\",\"point_latitude\":\"30.0\",\"point_longitude\":\"100.0\"},"
				+ "{\"point_id\":\"2\",\"point_x\":\"300\",\"point_y\":\"300\",\"point_latitude\":\"29.0\",\"point_longitude\":\"101.0\"},"
				+ "{\"point_id\":\"3\",\"point_x\":\"900\",\"point_y\":\"900\",\"point_latitude\":\"20.0\",\"point_longitude\":\"110.0\"}]}");
		TestProjection projection = new TestProjection(RuntimeEnvironment.getApplication());
		MapPoint p = new MapPoint();
		// Worked case: (29.5, 100.5) lies halfway between spot 1 at (30.0, 100.0) and spot 2 at
		// (29.0, 101.0). Interpolating between their pixels (100,100) and (300,300) gives
		// (200,200). Spot 3 at (20.0, 110.0) is too far to count as a nearest spot.
		projection.toPixels(new GeoPoint(29.5, 100.5), p);
		assertEquals(200, p.x);
		assertEquals(200, p.y);
		// The expected level is 0.
		assertEquals(0, p.level);
		// at a spot itself only that spot is reported as near
		assertEquals(1, projection.check(new GeoPoint(30.0, 100.0)).size());
	}
}
