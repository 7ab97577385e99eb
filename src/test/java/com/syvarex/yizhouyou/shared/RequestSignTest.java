/*
 * Checks the two request builders of the open-platform API. requestParams2EncryptString is
 * compared with an MD5 computed here over the parameters sorted by name, written as plain,
 * unencoded name=value pairs joined by "&", with any "sign" parameter left out. PCRequestParams is
 * checked for the common fields that open its body and for the caller's fields that follow them.
 */
package com.syvarex.yizhouyou.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.lidroid.xutils.http.RequestParams;

import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Every open-platform request carries a "sign" computed over the parameters added before it.
 */
@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestSignTest {

	private static String md5Upper(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		// Produces upper-case hex padded to 32 digits. BigInteger with signum 1 keeps the digest
		// positive, so leading zero bytes become "0" digits instead of being lost.
		return String.format("%032X", new BigInteger(1, d));
	}

	@Test
	public void signIsMd5OfSortedDecodedParamsWithoutSign() throws Exception {
		GlobalUtils g = GlobalUtils.shareInstance();
		RequestParams p = new RequestParams();
		p.addBodyParameter("qword", "北京 & 上海");
		p.addBodyParameter("city", "1");
		// "city" sorts before "qword", and the value keeps its space and "&" exactly as typed, not
		// URL-encoded.
		assertEquals(md5Upper("city=1&qword=北京 & 上海"), g.requestParams2EncryptString(p));

		RequestParams q = new RequestParams();
		q.addBodyParameter("city", "1");
		q.addBodyParameter("qword", "北京 & 上海");
		q.addBodyParameter("sign", "old");
		assertEquals("order and an earlier sign do not count", g.requestParams2EncryptString(p),
				g.requestParams2EncryptString(q));

		// Adding a parameter changes the signed string, so the signature must differ.
		q.addBodyParameter("pageNum", "2");
		assertNotEquals(g.requestParams2EncryptString(p), g.requestParams2EncryptString(q));
	}

	@Test
	public void commonFieldsComeFirstAndCarryTheMember() throws Exception {
		// The static memberId is set before construction so that the bi.mi common field carries
		// it; the caller's own memberId then comes last in the body.
		com.syvarex.yizhouyou.common.bean.AppData.memberId = "M42";
		PCRequestParams p = new PCRequestParams(RuntimeEnvironment.getApplication());
		p.addBodyParameter("memberId", "M42");
		String body = EntityUtils.toString(p.getEntity(), "UTF-8");
		assertEquals(0, body.indexOf("ai.cc=PCANDROID&"));
		assertEquals(true, body.contains("&bi.mi=M42&"));
		assertEquals(true, body.endsWith("&memberId=M42"));
	}
}
