/*
 * Returns a flight search result: round-trip transfer flights, the searched legs, and a status
 * code and message.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AVFDResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList<RoundTripTransferFlight> roundTripTransferFlights;

	public List<OriginDestinationInformation> originDestinationInformations;

	public String code;

	public String message;

	/**
	 * Starts as "Success" until the producer overwrites it.
	 */
	public String result = "Success";

}
