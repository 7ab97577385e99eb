// Stand-in for kSOAP2's SoapEnvelope: the SOAP version and the outgoing and incoming bodies.
package org.ksoap2;

public class SoapEnvelope {

	/** SOAP 1.0 (with the 1999 XML Schema namespaces). */
	public static final int VER10 = 100;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSD1999 = "http://www.w3.org/1999/XMLSchema";
	public static final String XSI1999 = "http://www.w3.org/1999/XMLSchema-instance";

	public final int version;
	/** What is sent. */
	public Object bodyOut;
	/** What was answered (a SoapObject), after a call. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
