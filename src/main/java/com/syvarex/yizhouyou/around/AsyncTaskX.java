/*
 * Runs one HTTP request off the UI thread through XRequestManager, then reports the outcome on the
 * UI thread. doInBackground picks the URL form from the request flags, stores the body in a
 * private ResponseInfo and optionally caches it. onPostExecute closes the progress dialog, shows
 * any server message as a toast and passes the ResponseInfo to the handler. The task adds itself
 * to XRequestManager.tasks before it runs and removes itself when it finishes.
 */
package com.syvarex.yizhouyou.around;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.CustomProgressDialog;
import com.syvarex.yizhouyou.request.HttpResponseX;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.syvarex.yizhouyou.util.Utility;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class AsyncTaskX extends AsyncTask<RequestInfo, Void, HttpResponseX> {

	private ResponseInfo responseInfo = null;
	private RequestInfo requestInfo = null;
	private IResponse responsehandle = null;
	private final String TAG = AsyncTaskX.class.getSimpleName();

	private CustomProgressDialog dialog;
	private Context context;

	public AsyncTaskX(ResponseInfo responseInfo, IResponse responsehandle,
			CustomProgressDialog dialog, Context context) {
		// A new ResponseInfo is built with only the url and mark, so the caller's object is never
		// written to; doInBackground later fills in the result.
		this.responseInfo = new ResponseInfo();
		this.responseInfo.setUrl(responseInfo.getUrl());
		this.responseInfo.setMark(responseInfo.getMark());
		this.responsehandle = responsehandle;
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	protected HttpResponseX doInBackground(RequestInfo... params) {
		// Only the first RequestInfo is used, and the field set here is read again in
		// onPostExecute.
		requestInfo = params[0];
		String url = params[0].url;
		String json = params[0].json;
		responseInfo.setUrl(url);
		HttpResponseX res = null;
		// An internal GET uses the wrapped URL. Any other request with a non-empty filePath also
		// uses the wrapped URL and sends the file. Everything else, such as an external GET with
		// no file, sends the raw URL.
		if (!requestInfo.external && requestInfo.method.equals("GET")) {
			res = XRequestManager.doSendJson(
					Utility.wrapURL(url, null, context), requestInfo.method,
					json, requestInfo.download);
		} else if (!TextUtils.isEmpty(requestInfo.filePath)) {
			res = XRequestManager.doSendJson(
					Utility.wrapURL(url, null, context), requestInfo.method,
					json, requestInfo.download, requestInfo.filePath);
		} else {
			res = XRequestManager.doSendJson(url, requestInfo.method, json,
					requestInfo.download);
		}
		// A null response leaves the result unset, and onPostExecute then treats it as a failure.
		if (res != null) {
			responseInfo.setResult(res.content);
			
			if (requestInfo.useCache) {
				XRequestManager.writeCache(res.content, url);
			}
		}

		return res;
	}

	@Override
	protected void onPreExecute() {
		XRequestManager.tasks.add(this);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(HttpResponseX result) {
		if (requestInfo.showDialog) {
			try {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// Only HTTP 200 counts as success; a null result or any other code shows the generic
			// error toast, and the handler is not called.
			if (result != null && result.resCode == HttpURLConnection.HTTP_OK) {
				
				if (requestInfo.showErrInfo) {
					try {
						JSONObject mJson = new JSONObject(result.content);
						// If getInt throws because "retcode" is missing, the catch below skips
						// both toasts, but the handler is still called.
						int retcode = mJson.getInt("retcode");
						if (retcode != 0) {
							String retmsg = mJson.getString("msg");
							if (retmsg != null) {
								ToastUtils.showShort(context, retmsg);
							}
						}
						// A non-empty result.resultCode toasts result.message; if those fields are
						// missing, the content is only logged.
						try {
							JSONObject result_obj = mJson
									.getJSONObject("result");
							String resultCode = result_obj
									.getString("resultCode");
							if (resultCode != null && !resultCode.isEmpty()) {
								String message = result_obj
										.getString("message");
								ToastUtils.showShort(context, message);
							}
						} catch (Exception e) {
							Logger.e(TAG, "result.content " + result.content);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (responsehandle != null) {
					responsehandle.handleMessage(responseInfo);
				}
			} else {
				ToastUtils.showShort(context, R.string.response_error);
				Logger.e(TAG, "Failed : " + responseInfo.getUrl());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
		// The task is removed from the shared list only after the handler has run.
		XRequestManager.tasks.remove(this);
	}

}
