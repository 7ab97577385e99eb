/*
 * Runs HTTP requests on new background threads and hands each outcome back through an Android
 * Handler, so subclasses receive it in onData or onError. There are three ways in: a form-encoded
 * POST, a plain GET and a multipart POST that can carry files. Each one creates a fresh
 * DefaultHttpClient, treats only status 200 with a body as success and posts that body, decoded as
 * UTF-8, as MESSAGE_DATA. Every other outcome is posted as MESSAGE_ERROR with an ErrorCode. The
 * caller's event number travels in arg1 both ways so the subclass can tell replies apart, and
 * replies arrive in the order they finish, not the order they were requested.
 */
package com.syvarex.yizhouyou.vacation.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public abstract class HttpHelper {
	/**
	 * 调试开关
	 */
	private static final boolean DEBUG = true;
	/**
	 * 类名
	 */
	private static final String TAG = "HttpHelper";
	/**
	 * The values of Message.what: MESSAGE_DATA carries the response body String in obj, and
	 * MESSAGE_ERROR carries an ErrorCode in obj.
	 */
	protected static final int MESSAGE_DATA = 0;
	protected static final int MESSAGE_ERROR = 1;

	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that constructs the
	 * helper, and onData and onError run on that thread. Constructing the helper on a thread with
	 * no Looper throws a RuntimeException.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == MESSAGE_DATA) {
				// A null obj is passed on as null rather than turned into the text "null".
				onData(msg.arg1, msg.obj != null ? msg.obj.toString() : null);
			} else if (msg.what == MESSAGE_ERROR) {
				onError(msg.arg1, (ErrorCode) msg.obj);
			} else {
				// Any other what value gets the default Handler handling.
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Called for a 200 reply that has a body. The default does nothing, so a subclass must
	 * override it to use the data.
	 */
	protected void onData(final int event, final String data) {
	}

	/**
	 * Called with the event and the failure kind. The default ignores it.
	 */
	protected void onError(final int event, final ErrorCode error) {
	}

	/**
	 * Returns at once. Entries with a null value are dropped and a null map sends an empty form,
	 * so {a=1, b=null} posts the body a=1.
	 */
	protected synchronized void beginRequest(final int event, final String url,
			final Map<String, String> params) {
		// Each call starts its own thread, so several requests can be in flight together with no
		// ordering between them.
		new Thread(new Runnable() {
			@Override
			public synchronized void run() {

				// Each request gets a new client, so no cookies or connections carry over from one
				// request to the next.
				HttpClient client = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);

				try {
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					if (params != null) {
						for (String key : params.keySet()) {
							String value = params.get(key);
							if (value != null) {
								nvps.add(new BasicNameValuePair(key, value));
							}
						}
					}
					httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

					HttpResponse response = client.execute(httpPost);

					int stateCode = response.getStatusLine().getStatusCode();
					// Only exactly 200 counts as success. Other 2xx codes such as 204 are reported
					// as ServerError.
					if (HttpStatus.SC_OK == stateCode) {
						HttpEntity entity = response.getEntity();
						if (entity != null) {
							String result = EntityUtils.toString(entity,
									"utf-8");

							mHandler.obtainMessage(MESSAGE_DATA, event, 0,
									result).sendToTarget();
						} else {
							// A 200 reply with no entity cannot give data, so it is reported as a
							// server failure.
							mHandler.obtainMessage(MESSAGE_ERROR, event, 0,
									ErrorCode.ServerError).sendToTarget();
						}
					} else {
						// The body of a failed reply is only logged. The subclass sees nothing but
						// ServerError.
						HttpEntity entity = response.getEntity();
						if (entity != null) {
							String result = EntityUtils.toString(entity,
									"utf-8");
							Log.d(TAG, result);
						}
						mHandler.obtainMessage(MESSAGE_ERROR, event, 0,
								ErrorCode.ServerError).sendToTarget();
					}

				} catch (IOException e) {
					// Connection failures and errors while reading the body all end up here as
					// NetworkError.
					mHandler.obtainMessage(MESSAGE_ERROR, event, 0,
							ErrorCode.NetworkError).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * GET variant. The url is used as given, so any query string must already be encoded.
	 */
	protected synchronized void beginRequest(final int event, final String url) {
		new Thread(new Runnable() {
			@Override
			public synchronized void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse response = client.execute(httpGet);

					int stateCode = response.getStatusLine().getStatusCode();
					if (HttpStatus.SC_OK == stateCode) {
						HttpEntity entity = response.getEntity();
						if (entity != null) {
							String result = EntityUtils.toString(entity,
									"utf-8");
							Log.e("heheda", result);

							mHandler.obtainMessage(MESSAGE_DATA, event, 0,
									result).sendToTarget();
						} else {
							mHandler.obtainMessage(MESSAGE_ERROR, event, 0,
									ErrorCode.ServerError).sendToTarget();
						}
					} else {
						HttpEntity entity = response.getEntity();
						if (entity != null) {
							String result = EntityUtils.toString(entity,
									"utf-8");
							Log.d(TAG, result);
						}
						mHandler.obtainMessage(MESSAGE_ERROR, event, 0,
								ErrorCode.ServerError).sendToTarget();
					}

				} catch (IOException e) {
					mHandler.obtainMessage(MESSAGE_ERROR, event, 0,
							ErrorCode.NetworkError).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 上传文件
	 * 
	 * @param event
	 * @param url
	 * @param params
	 * @param paths
	 */
	protected synchronized void beginUpload(final int event, final String url,
			final Map<String, String> params, final Map<String, String> paths) {
		new Thread(new Runnable() {
			@Override
			public synchronized void run() {
				HttpClient client = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);

				try {
					// Each non-null text param becomes a UTF-8 part. Each entry in paths maps a
					// part name to a file path, and that name is also sent as the file name of the
					// stream part.
					MultipartEntity postEntity = new MultipartEntity();
					if (params != null) {
						for (String key : params.keySet()) {
							String value = params.get(key);
							if (value != null) {
								postEntity.addPart(key, new StringBody(value,
										Charset.forName(HTTP.UTF_8)));
							}
						}
					}
					if (paths != null) {
						for (String name : paths.keySet()) {
							// A path that cannot be opened throws FileNotFoundException, which is
							// an IOException, so the whole upload is reported as NetworkError and
							// nothing is sent.
							InputStream ips = new FileInputStream(paths
									.get(name));
							if (ips != null) {
								postEntity.addPart(name, new InputStreamBody(
										ips, name));
							}
						}
					}
					httpPost.setEntity(postEntity);

					HttpResponse response = client.execute(httpPost);

					int stateCode = response.getStatusLine().getStatusCode();
					if (HttpStatus.SC_OK == stateCode) {
						HttpEntity entity = response.getEntity();
						if (entity != null) {
							String result = EntityUtils.toString(entity,
									"utf-8");
							mHandler.obtainMessage(MESSAGE_DATA, event, 0,
									result).sendToTarget();
						} else {
							mHandler.obtainMessage(MESSAGE_ERROR, event, 0,
									ErrorCode.ServerError).sendToTarget();
						}
					} else {
						HttpEntity entity = response.getEntity();
						if (entity != null) {
							String result = EntityUtils.toString(entity,
									"utf-8");
							Log.d(TAG, result);
						}
						mHandler.obtainMessage(MESSAGE_ERROR, event, 0,
								ErrorCode.ServerError).sendToTarget();
					}

				} catch (IOException e) {
					mHandler.obtainMessage(MESSAGE_ERROR, event, 0,
							ErrorCode.NetworkError).sendToTarget();
				}
			}
		}).start();
	}
}
