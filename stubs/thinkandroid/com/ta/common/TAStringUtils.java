// Stand-in for ThinkAndroid (com.ta) TAStringUtils, written from the app's calls: the file name a URL is saved under.
package com.ta.common;

public class TAStringUtils {

	private TAStringUtils() {
	}

	/** The last path segment of url, without query or fragment: "http://h/a/p.zip?x=1" gives "p.zip". */
	public static String getFileNameFromUrl(String url) {
		if (url == null) return null;
		String path = url;
		int cut = path.indexOf('?');
		if (cut >= 0) path = path.substring(0, cut);
		cut = path.indexOf('#');
		if (cut >= 0) path = path.substring(0, cut);
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
