// Stand-in for ThinkAndroid (com.ta) DownLoadCallback, written from the app's calls: DownloadManager's callbacks, called on the main thread.
package com.ta.util.download;

public class DownLoadCallback {

	/** totalSize: full length (0 when unknown); currentSize: bytes saved so far; speed: bytes per second. */
	public void onLoading(String url, long totalSize, long currentSize, long speed) {
	}

	/** The download of url has ended: its file exists when it succeeded. */
	public void onFinish(String url) {
	}
}
