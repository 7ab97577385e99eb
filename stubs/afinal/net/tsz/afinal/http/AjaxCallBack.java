// Stand-in for afinal (net.tsz.afinal) AjaxCallBack, written from the app's calls: FinalHttp's callbacks, called on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	/** count: the full length (-1 when unknown); current: the bytes there so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** strMsg holds the HTTP status ("416 ...") when the server answered with an error. */
	public void onFailure(Throwable t, String strMsg) {
	}
}
