/*
 * Holds the FlightSegments of one option; roundTripTransferIndex starts at 0 and the segment list
 * starts null.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.List;

public class OriginDestinationOption implements Serializable {
	private static final long serialVersionUID = 1L;
	public int roundTripTransferIndex = 0;
	public List<FlightSegment> flightSegments;// 相当于一个json

}
