/*
 * Reports the status code and message of an order submission, together with the resulting order
 * details.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class AddB2cOrderResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public String code;
	
	public String message;
	
	public OrderInfo orderInfo;

}
