// Stand-in for xUtils 2 (com.lidroid.xutils) ResponseInfo, written from the app's calls: the result handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

/**
 * Only result here; xUtils's ResponseInfo also has statusCode.
 */
public class ResponseInfo<T> {

	/** The response text, or the downloaded file. */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
