/*
 * Groups the options for one origin and destination pair with a departure time and the two
 * location codes; each OriginDestinationOption in turn holds a list of FlightSegment.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.List;

public class OriginDestinationInformation implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<OriginDestinationOption> originDestinationOptions; // 相当于多个jsonArray

	public String departureDateTime;
	public String originLocationCode;
	public String destinationLocationCode;
}
