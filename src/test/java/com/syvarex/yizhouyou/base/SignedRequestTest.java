/*
 * Builds a signed request the way screens do and checks what the stub server records for it. A
 * real BaseActivity supplies the PCRequestParams context and globalUtils. The sign is computed
 * over the common and screen fields, then appended. The request goes out through sendHttpPost, and
 * the test pumps the main looper until a callback fills the result.
 */
package com.syvarex.yizhouyou.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.ServerConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubserver.StubServer;

/**
 * A screen's request as the screens build it: PCRequestParams, the screen's fields, then "sign",
 * sent through BaseActivity.sendHttpPost; the server receives the common fields and the sign.
 */
@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class SignedRequestTest {

	@Test
	public void signedPostReachesTheServer() throws Exception {
		// Clearing the stub first means lastParams cannot return a request left over from an
		// earlier test.
		StubServer.reset();
		BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// The member id must be set before the request is sent, because the assertion on bi.mi
		// expects it among the common fields.
		AppData.memberId = "M7";
		PCRequestParams params = new PCRequestParams(a);
		params.addBodyParameter("memberInfoid", AppData.memberId);
		params.addBodyParameter("pageno", "1");
		// The sign is computed over the parameters added so far and only then appended, so it
		// never covers itself.
		String sign = a.globalUtils.requestParams2EncryptString(params);
		params.addBodyParameter("sign", sign);
		// A one-element array lets the anonymous callback hand its result back to the test method.
		final String[] result = new String[1];
		a.sendHttpPost(ServerConfig.QUERY_COUPON_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				result[0] = responseInfo.result;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				result[0] = "failed " + msg;
			}
		});
		// Idling the main looper runs queued callbacks, and the short sleep gives the request time
		// to progress; if ten seconds pass, result stays null and assertNotNull fails.
		long deadline = System.currentTimeMillis() + 10000;
		while (result[0] == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNotNull(result[0]);
		assertTrue(result[0], result[0].contains("1000"));
		// The common fields arrive under their wire keys ai.cc and bi.mi, next to the screen's own
		// fields and the sign.
		Map<String, String> got = StubServer.lastParams("/api/yzy/coupon/list");
		assertEquals("PCANDROID", got.get("ai.cc"));
		assertEquals("M7", got.get("bi.mi"));
		assertEquals(sign, got.get("sign"));
	}
}
