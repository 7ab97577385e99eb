/*
 * Wraps the round-trip transfer legs as a list of OriginDestinationInformation, null until
 * assigned.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RoundTripTransferFlight implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<OriginDestinationInformation> rtOriginDestinationInformations;
}
