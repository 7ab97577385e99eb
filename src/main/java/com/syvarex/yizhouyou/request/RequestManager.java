/*
 * Sends HTTP requests either asynchronously, through an AsyncTask that reports back on the UI
 * thread, or synchronously on the caller's thread. requestData checks connectivity and may deliver
 * a cached body at once. It then runs AsyncTaskX, whose doInBackground picks the plain or the
 * multipart doSendJson and whose onPostExecute dismisses the progress dialog, shows server
 * messages and calls the IResponse handler. Cached bodies are files keyed by the MD5 of the URL,
 * saved only for replies whose retcode is 0. The activity, handler and last opened connection live
 * in instance fields, so cancelRequest acts on whichever request connected last.
 */
package com.syvarex.yizhouyou.request;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.common.CustomProgressDialog;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.syvarex.yizhouyou.util.Utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 网络数据请求管理类
 */
public class RequestManager {
	/**
	 * Resolved once when the class loads; getPath creates the directory on demand and writeFile
	 * appends log files inside it.
	 */
	private static final String SDCARD_CACHE_NET_TEST_PATH = Environment.getExternalStorageDirectory().getPath() + "/yizhouyou/net_test_cache/";
	private static final String TAG = RequestManager.class.getSimpleName();
	/**
	 * Set by every requestData call and read later by AsyncTaskX for URL wrapping, toasts and
	 * dialogs, so a second call on the same instance changes what a still running task uses.
	 */
	private Activity activity;
	/**
	 * onPostExecute reads this field rather than a per-task copy, so results of an earlier task go
	 * to the handler given by the latest requestData call.
	 */
	private IResponse responsehandle = null;
	/**
	 * Replaced by each doSendJson call; cancelRequest can only disconnect the connection stored
	 * here.
	 */
	private HttpURLConnection httpConn = null;
	/**
	 * Download target directory; together with fileName every download writes the same file, so
	 * each download replaces the previous one.
	 */
	private String path = Environment.getExternalStorageDirectory().getPath() + "/yizhouyou/cache/"; // 缓存的路径
	private String fileName = "downloadfile";

	/**
	 * Created on the first requestData call with that call's activity and reused afterwards;
	 * AsyncTaskX dismisses it when a request finishes.
	 */
	CustomProgressDialog dialog = null;

	/**
	 * Private, so instances come only from newInstance.
	 */
	private RequestManager() {

	}

	public static RequestManager newInstance() {
		return new RequestManager();
	}

	/**
	 * With useCache set and a non-empty cached body, the handler first gets that body with
	 * fromCache true; if the network is up it then gets the fresh reply as a second handleMessage
	 * call. Without a network the handler gets handleException, after the cached delivery if there
	 * was one.
	 */
	public void requestData(Activity activity, RequestInfo requestInfo, IResponse responsehandle) {
		if (dialog == null) {
			dialog = CustomProgressDialog.createDialog(activity);
		}
		this.responsehandle = responsehandle;
		this.activity = activity;
		ResponseInfo responseInfo = new ResponseInfo();
		// 判断网络是否处于连接状态
		boolean netSataus = false;
		ConnectivityManager conManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conManager != null && conManager.getActiveNetworkInfo() != null) {
			// Network counts as up only when an active network exists and reports itself
			// available; a null ConnectivityManager means offline.
			netSataus = conManager.getActiveNetworkInfo().isAvailable();
		}
		// 取缓存
		if (requestInfo.useCache) {
			String res = readCache(requestInfo.url);
			if (res != null && !res.isEmpty()) {
				responseInfo.setUrl(requestInfo.url);
				responseInfo.setResult(res);
				responseInfo.setFromCache(true);
				if (responsehandle != null) {
					responsehandle.handleMessage(responseInfo);
				}
			}
		}
		if (netSataus) {
			if (requestInfo.showDialog) {
				try {
					// show can throw when the activity window is no longer valid, so the failure
					// is only printed.
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Only url reaches the task: AsyncTaskX copies url and mark into a fresh ResponseInfo,
			// so the cached result and fromCache flag set above are not carried into the network
			// delivery.
			responseInfo.setUrl(requestInfo.url);
			// 启动线程
			new AsyncTaskX(responseInfo).execute(requestInfo);
		} else {
			Logger.e(TAG, "requestData  netSataus is false");
			if (responsehandle != null) {
				responsehandle.handleException();
			}
			// 弹框提示
			if (CommonUtil.isCurrentActivity(activity)) {
				// The toast is shown only when this activity is the current one.
				ToastUtils.showShort(activity, R.string.noconnection);
			}
		}
	}

	/*
	 * 中断数据请求
	 */
	public void cancelRequest() {
		// Does nothing until some doSendJson call has opened a connection.
		if (httpConn != null) {
			Logger.i(TAG, "disconnect");
			httpConn.disconnect();
		}
	}

	/**
	 * The cache file name is the MD5 of the full URL, so URLs differing only in a query parameter
	 * get separate entries; the caller treats null and empty alike as a miss.
	 */
	private String readCache(String url) {
		String path = Utility.getCacheWebDataPath();
		String md5 = ImageUtil.md5(url);
		String fileCachePath = path + md5;
		return Utility.readFile(fileCachePath);
	}

	private void writeCache(String xmlResult, String url) {
		String path = Utility.getCacheWebDataPath();
		String md5 = ImageUtil.md5(url);
		String fileCachePath = path + md5;
		// A body is saved only when it parses as JSON with an integer retcode of 0; e.g.
		// {"retcode":1} is logged and skipped, and a non-JSON body throws inside the try and is
		// not saved.
		if (xmlResult != null) {
			try {
				JSONObject mJson = new JSONObject(xmlResult);
				int retcode = mJson.getInt("retcode");
				if (retcode != 0) {
					Logger.e(TAG, "writeCache result err" + xmlResult);
				} else {
					Utility.saveFile(fileCachePath, xmlResult);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static synchronized, so appends from all threads and instances are serialised; the stream
	 * opens in append mode, adding to the day's file.
	 */
	public synchronized static void writeFile(String message) {
		BufferedWriter out = null;
		String fileName = getPath();
		try {
			File f = new File(fileName);
			if (!f.exists()) {
				f.createNewFile();
				// Makes a newly created log file readable by every user, not only the owner.
				f.setReadable(true, false);
			}
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName, true)));
			out.write(message);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * The file name follows the date pattern, so each calendar day gets its own file ending in
	 * .log.
	 */
	public static String getPath() {
		String path = SDCARD_CACHE_NET_TEST_PATH;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		long currentTime = System.currentTimeMillis();
		String format = DateFormat.format("yyyy_MM_dd.log", currentTime).toString();
		return path + format;
	}

	/**
	 * Text replies come back in res.content; with download set the body is written to path +
	 * fileName and content holds that file path.
	 */
	private HttpResponseX doSendJson(String urls, String method, String json, boolean download) {
		HttpResponseX res = new HttpResponseX();
		try {
			URL url = new URL(urls);
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setRequestMethod(method);

			httpConn.setDoInput(true);
			// Only GET and POST get extra settings; any other method string still connects with no
			// content type and no body.
			if (method.equals("GET")) {
				httpConn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			} else if (method.equals("POST")) {
				// A POST with no body returns null instead of a response object, so AsyncTaskX
				// passes null to onPostExecute.
				if (json == null || "".equals(json)) {
					return null;
				}
				Logger.d(TAG, "post的Json " + json);
				// Content-Length uses the UTF-8 byte count, not the string length; e.g. two CJK
				// characters give a length of 6.
				byte[] array = json.getBytes("UTF-8");
				httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				httpConn.setRequestProperty("Charset", "UTF-8");
				httpConn.setUseCaches(false);
				httpConn.setRequestProperty("Content-Length", String.valueOf(array.length));
				httpConn.setDoOutput(true);
				httpConn.setConnectTimeout(30 * 1000);
				httpConn.setReadTimeout(30 * 1000);
				DataOutputStream out = new DataOutputStream(httpConn.getOutputStream());
				out.write(array);
				out.flush();
				out.close();
			}
			httpConn.setConnectTimeout(30 * 1000);
			httpConn.setReadTimeout(30 * 1000);
			httpConn.connect();
			// Reading the status sends the request. For a status of 400 or above getInputStream
			// throws IOException, caught below, so res then holds the code and message but no
			// content.
			res.resCode = httpConn.getResponseCode();
			res.resMsg = httpConn.getResponseMessage();
			Logger.d(TAG, "response code =" + res.resCode);
			Logger.d(TAG, "response msg =" + res.resMsg);
			Logger.d(TAG, "response urls =" + urls);
			InputStream stream = httpConn.getInputStream();
			DataInputStream in = new DataInputStream(stream);
			InputStreamReader isr = new InputStreamReader(stream);
			BufferedReader bufferedReader = new BufferedReader(isr);
			StringBuffer strBuffer = new StringBuffer();
			String line = null;
			// Lines are joined without separators, so a body "a\nb" becomes "ab".
			if (!download) {
				while ((line = bufferedReader.readLine()) != null) {
					strBuffer.append(line);
				}
				res.content = strBuffer.toString();
			} else {
				File file = new File(path + fileName);
				File filepath = new File(path);
				if (!filepath.exists()) {
					filepath.mkdirs();
				}
				// An old file is deleted first so the download never appends to a previous one.
				if (file.exists()) {
					file.delete();
				}
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int n = 0;
				while ((n = stream.read(buf)) != -1) {
					fos.write(buf, 0, n);
				}
				fos.flush();
				res.content = path + fileName;
				fos.close();
			}
			in.close();
		} catch (java.net.SocketTimeoutException e) {
			e.printStackTrace();
		} catch (java.net.MalformedURLException e) {
			e.printStackTrace();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Sends the key=value pairs in json as multipart text fields, followed by the file at
	 * filePath, and reads the reply the same way as the plain doSendJson.
	 */
	public HttpResponseX doSendJson(String urls, String method, String json, boolean download, String filePath) {
		HttpResponseX res = new HttpResponseX();

		// Dashes are removed, leaving 32 hex characters that are unlikely to appear inside the
		// field values or file bytes.
		String BOUNDARY = UUID.randomUUID().toString().replace("-", ""); // 边界标识
																			// 随机生成
		String PREFIX = "--";
		String LINEND = "\r\n";
		String CONTENT_TYPE = "multipart/form-data";
		String CHARSET = "UTF-8";
		try {
			URL url = new URL(urls);
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setRequestMethod(method);
			httpConn.setDoInput(true);
			httpConn.setRequestMethod("POST");
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true);
			httpConn.setUseCaches(false);
			httpConn.setRequestMethod("POST");
			httpConn.setRequestProperty("Charset", "utf-8");
			httpConn.setRequestProperty("connection", "keep-alive");
			httpConn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
			// The request is sent only with a non-empty body; otherwise the method returns null
			// without connecting.
			if (json != null && !"".equals(json)) {

				DataOutputStream out = new DataOutputStream(httpConn.getOutputStream());

				// The body is read as a "key=value&key=value" string and each pair becomes one
				// form-data part. Each value is percent-decoded (%XX only, a '+' stays '+'),
				// because RequestInfo.createTravelPicJsonBody percent-encodes description and
				// scenicName. A pair with no "=" gets an empty value. In "a=b=c" only "b" is kept,
				// because split gives three pieces and only the second is used.
				String data[] = json.split("&");
				Logger.d("publish", "data.length = " + data.length);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < data.length; i++) {
					String pair = data[i];
					String keyvalue[] = pair.split("=");
					sb.append(PREFIX).append(BOUNDARY).append(LINEND);
					sb.append("Content-Disposition: form-data; name=\"" + keyvalue[0] + "\"" + LINEND);
					sb.append(LINEND);
					String value = "";
					if (keyvalue.length >= 2) {
						value = Uri.decode(keyvalue[1]);
					}
					sb.append(value);
					sb.append(LINEND);

				}

				// getBytes uses the platform default charset, which is UTF-8 on Android.
				out.write(sb.toString().getBytes());

				try {
					// The file part always follows every text part, under the field name
					// "imgeFile" with the file's base name; a read failure is caught here and the
					// reply is still read below.
					File file = new File(filePath);
					StringBuilder sb1 = new StringBuilder();
					sb1.append(PREFIX).append(BOUNDARY).append(LINEND);
					sb1.append("Content-Disposition: form-data; name=\"" + "imgeFile" + "\"; filename=\"" + file.getName() + "\"" + LINEND);

					sb1.append("Content-Type: multipart/form-data" + "; charset=" + CHARSET + LINEND);

					sb1.append(LINEND);
					out.write(sb1.toString().getBytes());

					InputStream is = new FileInputStream(file);
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					is.close();
					out.write(LINEND.getBytes());
					// The closing delimiter is the boundary wrapped in "--" on both sides.
					byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
					out.write(end_data);
					out.flush();

				} catch (Exception e) {
					e.printStackTrace();
				}

				httpConn.setConnectTimeout(30 * 1000);
				httpConn.setReadTimeout(30 * 1000);
				httpConn.connect();
				// As in the plain variant, a status of 400 or above makes getInputStream throw,
				// leaving only code and message set.
				res.resCode = httpConn.getResponseCode();
				res.resMsg = httpConn.getResponseMessage();
				Logger.d("publish", "response code =" + res.resCode);
				Logger.d("publish", "response msg =" + res.resMsg);
				InputStream stream = httpConn.getInputStream();
				DataInputStream in = new DataInputStream(stream);
				InputStreamReader isr = new InputStreamReader(stream);
				BufferedReader bufferedReader = new BufferedReader(isr);
				StringBuffer strBuffer = new StringBuffer();
				String line = null;
				if (!download) {
					while ((line = bufferedReader.readLine()) != null) {
						strBuffer.append(line);
					}
					res.content = strBuffer.toString();
				} else {
					File file = new File(path + fileName);
					File filepath = new File(path);
					if (!filepath.exists()) {
						filepath.mkdirs();
					}
					if (file.exists()) {
						file.delete();
					}
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					int n = 0;
					while ((n = stream.read(buf)) != -1) {
						fos.write(buf, 0, n);
					}
					fos.flush();
					res.content = path + fileName;
					fos.close();
				}
				Logger.d("publish", "res.content ===" + res.content);
				in.close();
			} else {
				res = null;
			}

		} catch (java.net.SocketTimeoutException e) {
			e.printStackTrace();
		} catch (java.net.MalformedURLException e) {
			e.printStackTrace();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	// 同步http请求,用于提交信息和下载文件
	public ResponseInfo requestDataBlocked(RequestInfo requestInfo, Context context) {
		// Runs on the calling thread, so it must not be called from the UI thread. Every branch
		// wraps the URL with Utility.wrapURL; only a POST with a non-empty filePath takes the
		// multipart path. No cache or dialog is used, and null is returned unless the reply has
		// status 200.
		String url = requestInfo.url;
		String json = requestInfo.json;
		HttpResponseX res;
		if (requestInfo.external || !requestInfo.method.equals("GET")) {
			if (requestInfo.method.equals("POST")) {
				if (!TextUtils.isEmpty(requestInfo.filePath)) {// post提交了文件
					res = doSendJson(Utility.wrapURL(url, null, context), requestInfo.method, json, requestInfo.download, requestInfo.filePath);
				} else {
					res = doSendJson(Utility.wrapURL(url, null, context), requestInfo.method, json, requestInfo.download);
				}
			} else {
				res = doSendJson(Utility.wrapURL(url, null, context), requestInfo.method, json, requestInfo.download);
			}
		} else {
			res = doSendJson(Utility.wrapURL(url, null, context), requestInfo.method, json, requestInfo.download);
		}
		if (res != null) {
			Logger.i(TAG, "resultInfo=" + res.content);
		}

		ResponseInfo responseInfo = new ResponseInfo();
		responseInfo.setUrl(url);
		if (res != null && res.resCode == HttpURLConnection.HTTP_OK) {
			responseInfo.setResult(res.content);
		} else {
			responseInfo = null;
		}
		return responseInfo;
	}

	/**
	 * Runs one request per execute: doInBackground does the network and cache write off the UI
	 * thread, and onPostExecute reports on the UI thread using the outer instance's dialog,
	 * activity and handler.
	 */
	class AsyncTaskX extends AsyncTask<RequestInfo, Void, HttpResponseX> {
		ResponseInfo responseInfo = null;
		RequestInfo requestInfo = null;

		/**
		 * Only url and mark are copied; result and fromCache start unset in the fresh object.
		 */
		public AsyncTaskX(ResponseInfo res) {
			responseInfo = new ResponseInfo();
			responseInfo.setUrl(res.getUrl());
			responseInfo.setMark(res.getMark());
		}

		@Override
		protected HttpResponseX doInBackground(RequestInfo... params) {
			requestInfo = params[0];
			// 获取网络数据
			String url = params[0].url;
			String json = params[0].json;
			responseInfo.setUrl(url);
			HttpResponseX res;
			// e.g. method "POST" with an empty filePath takes the inner else and sends to the raw
			// url, while a non-external "GET" takes the outer else and is wrapped.
			if (requestInfo.external || !requestInfo.method.equals("GET")) {
				if (!TextUtils.isEmpty(requestInfo.filePath)) {// post提交文件带文件
					res = doSendJson(Utility.wrapURL(url, null, activity), requestInfo.method, json, requestInfo.download, requestInfo.filePath);
				} else {
					// Unlike requestDataBlocked, this branch sends to the URL without
					// Utility.wrapURL.
					res = doSendJson(url, requestInfo.method, json, requestInfo.download);
				}

			} else {
				res = doSendJson(Utility.wrapURL(url, null, activity), requestInfo.method, json, requestInfo.download);
			}
			// The cache write runs for any non-null reply, whatever its status; writeCache saves
			// only bodies with retcode 0.
			if (res != null) {
				responseInfo.setResult(res.content);
				if (requestInfo.useCache) {
					writeCache(res.content, url);
				}
			}

			return res;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(HttpResponseX result) {
			// The dialog is dismissed before the result is checked, so it closes for every outcome
			// when showDialog is set.
			if (requestInfo.showDialog) {
				try {
					if (dialog != null) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A null result, from a POST with an empty body, reaches neither handleMessage nor
			// handleException.
			if (result != null) {
				try {
					if (result != null && result.resCode == HttpURLConnection.HTTP_OK) {
						// With showErrInfo, two independent checks can each show a dialog: a
						// non-zero retcode with a non-empty "msg", and a "result" object with a
						// non-empty "resultCode" and "message". Missing keys throw and are
						// ignored.
						if (requestInfo.showErrInfo) {// 需要显示错误
							JSONObject mJson = null;
							try {
								mJson = new JSONObject(result.content);
							} catch (Exception e) {
								Logger.e(TAG, "mErrorJson: " + result.content);
							}
							try {
								int retcode = mJson.getInt("retcode");
								if (retcode != 0) {
									Logger.e(TAG, "mJson: " + mJson);
									String retmsg = mJson.getString("msg");
									if (retmsg != null && CommonUtil.isCurrentActivity(activity)) {
										if (retmsg != null && retmsg.length() > 0) {
											CommonToastDialog.makeAndShow(activity, retmsg);
										}
									}
								}
							} catch (Exception e) {
							}

							try {
								JSONObject result_obj = mJson.getJSONObject("result");
								String resultCode = result_obj.getString("resultCode");
								if (resultCode != null && !resultCode.isEmpty()) {
									String message = result_obj.getString("message");
									if (CommonUtil.isCurrentActivity(activity)) {
										if (message != null && message.length() > 0) {
											CommonToastDialog.makeAndShow(activity, message);
										}
									}
								}
							} catch (Exception e) {
							}
						} else {// 出错时不需要显示错误，返回原样数据
							Logger.e(TAG, "result.content: " + result.content);
						}
						// Any 200 reply reaches handleMessage whatever its retcode, so the handler
						// has to inspect retcode itself.
						if (responsehandle != null) {
							responsehandle.handleMessage(responseInfo);
						}
					} else {
						// A non-200 status shows a toast and the handler gets handleException.
						if (CommonUtil.isCurrentActivity(activity)) {
							// R.string.responseerror is shown only when this activity is current.
							ToastUtils.showShort(activity, R.string.responseerror);
						}
						Logger.e(TAG, "!!! Failed !!!  result.resCode  " + result.resCode + "  url  " + responseInfo.getUrl());
						if (responsehandle != null) {
							responsehandle.handleException();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 以下方法用于同步请求
	 */
	public static void postIMGRequest(String url, HashMap<String, String> params, Context context, IResponse response_postCover) {
		// Blocks the calling thread and calls the handler on that same thread.
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);
		HttpClient client = new DefaultHttpClient(httpParams);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);
		HttpPost post = new HttpPost(url);
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		try {
			// Values are collected in the map's iteration order before "sign" is added, so the
			// signature covers every other value but not itself.
			String[] values = new String[params.size()];
			int i = 0;
			for (String key : params.keySet()) {
				values[i] = params.get(key);
				i++;
			}
			String sign = Utility.calcSign(values);
			// Adds "sign" to the caller's map, so the caller sees that entry afterwards.
			params.put("sign", sign);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each value is URL-encoded before being wrapped as a text part.
					entity.addPart(entry.getKey(), new StringBody(URLEncoder.encode(entry.getValue(), "UTF-8")));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BasicHttpParams httpParams2 = new BasicHttpParams();
		httpParams.setParameter("charset", "UTF-8");
		post.setParams(httpParams2);
		post.setEntity(entity);

		try {
			HttpResponse response = client.execute(post);
			if (response != null) {
				String returnJson = EntityUtils.toString(response.getEntity());

				ResponseInfo responseInfo = new ResponseInfo();
				JSONObject jsonObject = new JSONObject(returnJson);
				Logger.d(TAG, "jsonObject " + jsonObject);
				// Both retcode outcomes reach handleMessage with the same fields; only an
				// exception, such as a timeout, a non-JSON reply or a missing retcode, calls
				// handleException.
				if (jsonObject.getInt("retcode") == 0) {
					responseInfo.setFromCache(false);
					responseInfo.setResult(jsonObject.toString());
					responseInfo.setUrl("http://travel.example/api/personal/setmynotestopimage.json");

					response_postCover.handleMessage(responseInfo);
				} else {
					responseInfo.setFromCache(false);
					responseInfo.setResult(jsonObject.toString());
					responseInfo.setUrl("http://travel.example/api/personal/setmynotestopimage.json");

					response_postCover.handleMessage(responseInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			response_postCover.handleException();
		}
	}

	/*
	 * @return 同步获取百度地址
	 */
	public static String getBaiDuLocation(Context context, float lan, float lon) {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);
		HttpClient client = new DefaultHttpClient(httpParams);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);
		String myApiKey = "";
		String result = null;
		try {
			// The key comes from the manifest meta-data; a failure here is printed and the request
			// is still sent.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			myApiKey = ai.metaData.getString("com.baidu.lbsapi.API_KEY");
			Logger.i("test", "key loaded: " + !TextUtils.isEmpty(myApiKey));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Blocks the calling thread; lan is placed before lon in the location parameter.
		HttpGet get = new HttpGet("http://api.map.baidu.com/geocoder?location=" + lan + "," + lon + "&output=json&key=" + myApiKey);
		try {
			HttpResponse response = client.execute(get);
			if (response != null) {
				String returnJson = EntityUtils.toString(response.getEntity());

				JSONObject jsonObject = new JSONObject(returnJson);
				String status = jsonObject.getString("status");
				Logger.d(TAG, "返回值returnJson: " + returnJson.replace("\n", "").replace(" ", ""));
				// Returns formatted_address only when status is "OK"; any other status or any
				// exception gives null.
				if ("OK".equals(status)) {
					JSONObject resultJSONObject = new JSONObject(jsonObject.getString("result"));
					String formatted_address = resultJSONObject.getString("formatted_address");
					result = formatted_address;

				}
			}
		} catch (Exception e) {
		}

		return result;
	}
}
