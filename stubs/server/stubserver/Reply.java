// Stand-in for the app's backend: an answer, with the envelope families the app's parsers read.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public final class Reply {
	public static final String OK = "1000";
	public static final String FAIL = "9999";

	final int status;
	final String type;
	final byte[] body;

	public Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	public static Reply json(JsonElement e) {
		return text(e.toString(), "application/json;charset=UTF-8");
	}

	public static Reply text(String s, String type) {
		return new Reply(200, type, s.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply notFound(String why) {
		return new Reply(404, "text/plain;charset=UTF-8", why.getBytes(StandardCharsets.UTF_8));
	}

	/** PC family: {result:{resultCode:"1000",message},data}. */
	public static Reply pc(Object data) {
		return pc(OK, "成功", data);
	}

	/** PC family refusal: {result:{resultCode:code,message}} (the app shows the message). */
	public static Reply pcFail(String code, String message) {
		return pc(code, message, null);
	}

	public static Reply pc(String code, String message, Object data) {
		JsonObject o = J.obj("result", J.obj("resultCode", code, "message", message));
		if (data != null) {
			o.add("data", J.el(data));
		}
		return json(o);
	}

	/** Retcode family (app API): {retcode:0,msg,data}. */
	public static Reply ret(Object data) {
		JsonObject o = J.obj("retcode", 0, "msg", "");
		if (data != null) {
			o.add("data", J.el(data));
		}
		return json(o);
	}

	public static Reply retFail(int retcode, String msg) {
		return json(J.obj("retcode", retcode, "msg", msg));
	}

	/** VacationApi JsonResult: {result:{resultCode:1000,message},data} (code as a number). */
	public static Reply vac(Object data) {
		return json(J.obj("result", J.obj("resultCode", 1000, "message", ""), "data", data));
	}

	public static Reply vacFail(int code, String message) {
		return json(J.obj("result", J.obj("resultCode", code, "message", message), "resultCode", code, "message", message));
	}

	/** VacationApi events above 2017: {dataInfo: payload}. */
	public static Reply flat(Object data) {
		return json(J.obj("dataInfo", data));
	}

	/** hotelNew family: {result:{version,resultCode,message},resultBean}. */
	public static Reply hotel(JsonObject resultBean) {
		return json(J.obj("result", J.obj("version", "1.0", "resultCode", OK, "message", ""), "resultBean", resultBean));
	}

	public static Reply hotelFail(String code, String message) {
		return json(J.obj("result", J.obj("version", "1.0", "resultCode", code, "message", message), "resultBean", new JsonObject()));
	}

	/** Top-level code family: {code,message,vmsg,...extra}. */
	public static Reply code(String code, String message, JsonObject extra) {
		JsonObject o = J.obj("code", code, "message", message, "vmsg", message);
		if (extra != null) {
			for (String k : extra.keySet()) {
				o.add(k, extra.get(k));
			}
		}
		return json(o);
	}

	/** SOAP 1.0 reply whose return value is a string (e.g. an XML document as text). */
	public static Reply soap(String namespace, String method, String value) {
		String esc = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<ns:" + method + "Response xmlns:ns=\"" + namespace + "\"><return>" + esc + "</return></ns:" + method
				+ "Response></soap:Body></soap:Envelope>";
		return text(xml, "text/xml;charset=UTF-8");
	}
}
