package com.syvarex.yizhouyou;

import static org.junit.Assert.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class TmpProbeTest {
  static String post(String url, String body) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
    c.setRequestMethod("POST"); c.setDoOutput(true);
    c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
    return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
  }
  @Test public void probe() throws Exception {
    String a = post("https://open.travel-portal.example/api/recommend/query", "city=110100");
    assertTrue(a, a.contains("P3001"));
    String b = post("http://open.travel-portal.example/api/recommend/query", "city=530700");
    assertTrue(b, b.contains("P3101"));
    org.apache.http.impl.client.DefaultHttpClient hc = new org.apache.http.impl.client.DefaultHttpClient();
    org.apache.http.client.methods.HttpPost p = new org.apache.http.client.methods.HttpPost("http://open.travel.example/api/flight/airPort");
    p.setEntity(new org.apache.http.entity.StringEntity("countryType=I", "UTF-8"));
    String c = org.apache.http.util.EntityUtils.toString(hc.execute(p).getEntity());
    assertTrue(c, c.contains("HKG") && !c.contains("PEK"));
    assertEquals("I", stubserver.StubServer.lastParams("/api/flight/airPort").get("countryType"));
  }
}
