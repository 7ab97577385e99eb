// Stand-in for xUtils 2 (com.lidroid.xutils) RequestCallBack, written from the app's calls: called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * No onCancelled, rate or userTag here, unlike xUtils's RequestCallBack.
 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/** Progress of the response body (isUploading false); total is -1 when the length is unknown. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
