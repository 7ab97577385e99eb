package com.syvarex.yizhouyou;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * The runner of every test of the project: Robolectric, with Apache HTTP 4.5 taken whole from the
 * class path (android-all holds only a few of its classes), and the backend stand-in server
 * (stubs/server) started once per JVM before the first test; its classes are shared with the
 * sandbox, so tests can call StubServer.reset(), StubServer.lastParams(pathEnd) and
 * StubServer.table(name) to start afresh or see what the app sent and created.
 */
public class AppTestRunner extends RobolectricTestRunner {

	static {
		StubServer.start();
		try {
			final URL http = new URL("http://localhost/"), https = new URL("https://localhost/");
			URL.setURLStreamHandlerFactory(p -> "http".equals(p) ? new AndroidUrls(http, 80)
					: "https".equals(p) ? new AndroidUrls(https, 443) : null);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Android's HttpURLConnection sends a URL's non-ASCII characters and spaces percent-encoded
	 * (UTF-8); the JVM's sends them raw, which an HTTP server refuses (400). This hands the JVM's
	 * own handler the URL as Android would send it.
	 */
	static final class AndroidUrls extends URLStreamHandler {
		private final URL base;
		private final int port;

		AndroidUrls(URL base, int port) {
			this.base = base;
			this.port = port;
		}

		@Override
		protected int getDefaultPort() {
			return port;
		}

		@Override
		protected URLConnection openConnection(URL u) throws IOException {
			return new URL(base, encode(u.toExternalForm())).openConnection();
		}

		@Override
		protected URLConnection openConnection(URL u, Proxy p) throws IOException {
			return new URL(base, encode(u.toExternalForm())).openConnection(p);
		}

		static String encode(String url) {
			StringBuilder sb = new StringBuilder();
			for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
				if (b < 0 || b == ' ') {
					sb.append('%').append(String.format("%02X", b & 0xff));
				} else {
					sb.append((char) b);
				}
			}
			return sb.toString();
		}
	}

	/** Ends the test's late work (AppTestSupport.drain: late answers, then its windows) before Robolectric ends the test. */
	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		try {
			bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(AppTestSupport.class.getName())
					.getMethod("drain").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.afterTest(method, bootstrappedMethod);
	}

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http")
				.doNotAcquireClass("org.apache.http.HttpVersion")
				.doNotAcquirePackage("stubserver")
				.build();
	}
}
