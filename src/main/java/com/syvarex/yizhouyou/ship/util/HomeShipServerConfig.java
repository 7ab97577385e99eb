/*
 * Holds, as static constants, the two server endpoints for the cruise ship module: one that lists
 * ships and one that creates ship orders.
 */
package com.syvarex.yizhouyou.ship.util;

import com.syvarex.yizhouyou.common.util.BaseConfig;

public class HomeShipServerConfig implements BaseConfig {

	public static final String SHIPLISTURL = "https://open.cruiseportal.example/api/b2b/tourShip/queryShips";
	
	public static final String SHIPORDERURL = "https://open.cruiseportal.example/api/b2b/tourShip/createShipOrder";

}
