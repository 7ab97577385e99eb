// Stand-in for kSOAP2's SoapSerializationEnvelope: writes the SOAP request and reads the answer's body.
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The answer's single result, a Vector of them when there are several, or null when there is none. */
	public Object getResponse() throws SoapFault {
		if (!(bodyIn instanceof SoapObject)) {
			return null;
		}
		SoapObject body = (SoapObject) bodyIn;
		if (body.getPropertyCount() == 0) {
			return null;
		}
		if (body.getPropertyCount() == 1) {
			return body.getProperty(0);
		}
		return new Vector<Object>(body.propertyValues);
	}

	/** The request as a SOAP envelope document. */
	public String write() {
		StringBuilder sb = new StringBuilder();
		// Always writes the 1999 schema and SOAP 1.1 envelope namespaces, whatever version was
		// given; kSOAP2 picks them by version, with the 2001 schema for VER11 and VER12 and the
		// 2003 envelope for VER12.
		sb.append("<v:Envelope xmlns:i=\"").append(XSI1999).append("\" xmlns:d=\"").append(XSD1999)
				.append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">");
		sb.append("<v:Header />");
		sb.append("<v:Body>");
		if (bodyOut instanceof SoapObject) {
			SoapObject o = (SoapObject) bodyOut;
			sb.append("<n0:").append(o.name).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"").append(escape(o.namespace))
					.append("\">");
			writeProperties(sb, o);
			sb.append("</n0:").append(o.name).append('>');
		}
		sb.append("</v:Body></v:Envelope>");
		return sb.toString();
	}

	private static void writeProperties(StringBuilder sb, SoapObject o) {
		for (int i = 0; i < o.propertyValues.size(); i++) {
			String n = o.propertyNames.get(i);
			Object v = o.propertyValues.get(i);
			if (v == null) {
				sb.append('<').append(n).append(" i:null=\"true\" />");
			} else if (v instanceof SoapObject) {
				sb.append('<').append(n).append('>');
				writeProperties(sb, (SoapObject) v);
				sb.append("</").append(n).append('>');
			} else {
				sb.append('<').append(n).append(" i:type=\"d:").append(xsdType(v)).append("\">")
						.append(escape(v.toString())).append("</").append(n).append('>');
			}
		}
	}

	private static String xsdType(Object v) {
		if (v instanceof Integer) return "int";
		if (v instanceof Long) return "long";
		if (v instanceof Boolean) return "boolean";
		// Any other value is written here as its toString() text, typed string; kSOAP2 throws for
		// a type it has no mapping for.
		return "string";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Reads the answer: bodyIn becomes the body's first element; a SOAP fault is thrown. */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser p = Xml.newPullParser();
		p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		p.setInput(in, null);
		int ev = p.getEventType();
		while (ev != XmlPullParser.END_DOCUMENT && !(ev == XmlPullParser.START_TAG && "Body".equals(p.getName()))) {
			ev = p.next();
		}
		if (ev == XmlPullParser.END_DOCUMENT) {
			throw new XmlPullParserException("no SOAP Body in the answer");
		}
		if (p.nextTag() != XmlPullParser.START_TAG) {
			bodyIn = null;
			return;
		}
		if ("Fault".equals(p.getName())) {
			// Throws while parsing; kSOAP2 instead stores the fault in bodyIn, and getResponse()
			// throws it.
			throw readFault(p);
		}
		Object body = readElement(p);
		bodyIn = body instanceof SoapObject ? body : new SoapObject(p.getNamespace(), "anyType");
	}

	/** At a start tag: a SoapObject when it has child elements or no text, a SoapPrimitive for text, null for i:nil. */
	private static Object readElement(XmlPullParser p) throws IOException, XmlPullParserException {
		String ns = p.getNamespace();
		String name = p.getName();
		String nil = null;
		for (int i = 0; i < p.getAttributeCount(); i++) {
			String a = p.getAttributeName(i);
			if ("nil".equals(a) || "null".equals(a)) {
				nil = p.getAttributeValue(i);
			}
		}
		SoapObject obj = null;
		StringBuilder text = new StringBuilder();
		int ev;
		while ((ev = p.next()) != XmlPullParser.END_TAG) {
			if (ev == XmlPullParser.START_TAG) {
				if (obj == null) {
					obj = new SoapObject(ns, name);
				}
				String childName = p.getName();
				obj.addProperty(childName, readElement(p));
			} else if (ev == XmlPullParser.TEXT || ev == XmlPullParser.CDSECT || ev == XmlPullParser.ENTITY_REF) {
				text.append(p.getText());
			} else if (ev == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of the answer");
			}
		}
		if (obj != null) {
			return obj;
		}
		if ("true".equals(nil) || "1".equals(nil)) {
			return null;
		}
		if (text.length() == 0) {
			return new SoapObject(ns, "anyType");
		}
		return new SoapPrimitive(ns, name, text.toString());
	}

	private static SoapFault readFault(XmlPullParser p) throws IOException, XmlPullParserException {
		String code = null;
		String message = null;
		int depth = p.getDepth();
		int ev;
		while (!((ev = p.next()) == XmlPullParser.END_TAG && p.getDepth() == depth) && ev != XmlPullParser.END_DOCUMENT) {
			if (ev == XmlPullParser.START_TAG && "faultcode".equals(p.getName())) {
				code = p.nextText();
			} else if (ev == XmlPullParser.START_TAG && "faultstring".equals(p.getName())) {
				message = p.nextText();
			}
		}
		return new SoapFault(code, message);
	}
}
