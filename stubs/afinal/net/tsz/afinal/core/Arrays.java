// Stand-in for afinal (net.tsz.afinal) core.Arrays, written from the app's calls: hands on to java.util.Arrays.
package net.tsz.afinal.core;

import java.util.List;

public class Arrays {

	private Arrays() {
	}

	/** A fixed-size list backed by the array (it can be sorted). */
	@SafeVarargs
	public static <T> List<T> asList(T... array) {
		return java.util.Arrays.asList(array);
	}
}
