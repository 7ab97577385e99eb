// Stand-in for xUtils 2 (com.lidroid.xutils) HttpException, written from the app's calls: a failed request, with the HTTP status when there was one.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(Throwable cause) {
		super(cause);
	}

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	/** The HTTP status of the response, 0 when none came. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
