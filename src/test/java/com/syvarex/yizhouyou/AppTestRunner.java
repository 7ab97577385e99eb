package com.syvarex.yizhouyou;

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
