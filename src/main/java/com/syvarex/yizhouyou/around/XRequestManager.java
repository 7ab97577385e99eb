/*
 * Runs HTTP requests for the app. requestData optionally shows a progress dialog, passes any
 * cached reply for the URL straight to the callback, then either starts an AsyncTaskX for the
 * network fetch or reports an exception when offline. The static helpers perform the actual HTTP
 * exchange: a form-encoded POST or a GET, a multipart upload of fields plus one file, and a
 * raw-bytes read that decodes UTF-8 after the whole body arrives. Cached replies are files named
 * by the MD5 of the URL. One static connection field is shared by every request method, so
 * cancelRequest disconnects whichever connection was opened last.
 */
package com.syvarex.yizhouyou.around;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.CustomProgressDialog;
import com.syvarex.yizhouyou.request.HttpResponseX;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.syvarex.yizhouyou.util.Utility;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class XRequestManager {
	/**
	 * Created lazily on the first newInstance call and reused after that.
	 */
	private static XRequestManager instance;

	/**
	 * Overwritten by each request method when it opens a connection; only the latest one is
	 * reachable here.
	 */
	private static HttpURLConnection httpConn = null;
	private static final String path = Environment.getExternalStorageDirectory().getPath()
			+ "/yizhouyou/cache/";
	/**
	 * The name is fixed, so each download replaces the file left by the previous one.
	 */
	private static final String fileName = "downloadfile";
	private final static String TAG = XRequestManager.class.getSimpleName();
	public static List<AsyncTaskX> tasks = new ArrayList<AsyncTaskX>();

	public static XRequestManager newInstance() {
		if (instance == null) {
			instance = new XRequestManager();
		}
		return instance;
	}

	/**
	 * Most recent task started by requestData; the dialog's cancel listener cancels this one.
	 */
	private AsyncTaskX atx;

	public CustomProgressDialog requestData(final Context context, RequestInfo requestInfo,
			final IResponse responsehandle, CustomProgressDialog dialog) {
		// A dialog is built only when the caller passes none and asked for one. The returned
		// dialog can be passed back in on a later call.
		if (dialog == null && requestInfo.showDialog) {
			dialog = CustomProgressDialog.createDialog(context);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog stops the running task and tells the callback through
					// actionCancel.
					if (atx != null && !atx.isCancelled()) {
						atx.cancel(true);
					}
					if (responsehandle != null) {
						Logger.d("test", "action   cancel true");
						responsehandle.actionCancel();
					} else {
						Logger.d("test", "ddddd   cancel");
					}
				}

			});
		}
		ResponseInfo resoinfo = new ResponseInfo();

		// A non-empty cached body is delivered synchronously before the network request. With
		// useCache on, the callback can therefore be called twice, first from cache and then with
		// fresh data.
		if (requestInfo.useCache) {
			String res = readCache(requestInfo.url);
			if (res != null && !res.isEmpty()) {
				resoinfo.setUrl(requestInfo.url);
				resoinfo.setResult(res);
				resoinfo.setFromCache(true);
				if (responsehandle != null && resoinfo != null) {
					responsehandle.handleMessage(resoinfo);
				} else {
					Logger.d("test", TAG + " responsehand或者responseInfo==null");
				}
			}
		}

		if (CommonUtil.getNetworkStatus(context)) {
			if (requestInfo.showDialog) {
				try {
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The same ResponseInfo, possibly already filled from cache, is handed to the task.
			atx = new AsyncTaskX(resoinfo, responsehandle, dialog, context);
			atx.execute(requestInfo);

		} else {
			Logger.e(TAG, "requestData  netSataus is false");
			// The no-connection toast appears only when the context is the current activity; the
			// callback is told either way.
			if (CommonUtil.isCurrentActivity(context)) {
				ToastUtils.showShort(context, R.string.noconnection);
			}
			if (responsehandle != null) {
				responsehandle.handleException();
			}
		}
		return dialog;
	}

	/**
	 * 取消网络请求
	 */
	public void cancelRequest() {
		if (httpConn != null) {
			httpConn.disconnect();
		}
	}

	/**
	 * Looks up the file named by the URL's MD5 in the web-data cache directory and returns
	 * whatever Utility.readFile gives for that path.
	 */
	private String readCache(String url) {
		String path = Utility.getCacheWebDataPath();
		String md5 = ImageUtil.md5(url);
		String fileCachePath = path + md5;
		return Utility.readFile(fileCachePath);
	}

	public static void writeCache(String xmlResult, String url) {
		String path = Utility.getCacheWebDataPath();
		String md5 = ImageUtil.md5(url);
		String fileCachePath = path + md5;
		try {
			// Only replies whose JSON retcode is 0 are saved, and other codes are logged. A body
			// that is not JSON or lacks retcode throws into the catch, so nothing is written.
			int retcode = new JSONObject(xmlResult).getInt("retcode");
			if (retcode != 0) {
				Logger.e(TAG, "writeCache result err" + xmlResult);
			} else {
				Utility.saveFile(fileCachePath, xmlResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 重载 用以实现带参数的post方式发送
	public static HttpResponseX doSendJson(String urls, String method, String json, boolean download) {
		HttpResponseX res = new HttpResponseX();

		try {
			URL url = new URL(urls);
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setRequestMethod(method);
			httpConn.setDoInput(true);

			// GET only sets a content type. POST needs a non-empty body or the method returns
			// null, and any other method sends no body.
			if (method.equals("GET")) {
				httpConn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

			} else if (method.equals("POST")) {
				if (json != null && !"".equals(json)) {
					byte[] array = json.getBytes("UTF-8");
					httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					httpConn.setRequestProperty("Charset", "UTF-8");
					httpConn.setUseCaches(false);
					httpConn.setRequestProperty("Content-Length", String.valueOf(array.length));
					httpConn.setDoOutput(true);
					DataOutputStream out = new DataOutputStream(httpConn.getOutputStream());
					out.write(array);
					out.flush();
					out.close();
				} else {
					return null;
				}
			}
			httpConn.setConnectTimeout(30 * 1000);
			httpConn.setReadTimeout(30 * 1000);
			httpConn.connect();

			res.resCode = httpConn.getResponseCode();
			res.resMsg = httpConn.getResponseMessage();

			InputStream stream = httpConn.getInputStream();
			DataInputStream in = new DataInputStream(stream);
			InputStreamReader isr = new InputStreamReader(stream);
			BufferedReader bufferedReader = new BufferedReader(isr);

			StringBuffer strBuffer = new StringBuffer();
			String line;

			// Text mode joins lines with their line breaks dropped, so a body with lines a and b
			// becomes ab. Download mode copies raw bytes into the fixed download file and returns
			// its path as content.
			if (!download) {
				while ((line = bufferedReader.readLine()) != null) {
					strBuffer.append(line);
				}
				res.content = strBuffer.toString();
			} else {
				File file = new File(path + fileName);
				File filepath = new File(path);
				// Creates the cache directory if needed and removes an old download before
				// writing.
				if (filepath.exists() == false) {
					filepath.mkdirs();
				}
				if (file.exists() == true) {
					file.delete();
				}
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int n;

				while ((n = in.read(buf)) != -1) {

					fos.write(buf, 0, n);
					fos.flush();
				}
				res.content = path + fileName;
				fos.close();
			}

			in.close();
			httpConn.disconnect();

		} catch (Exception e) {
			// Failures are only printed; the caller gets res with whatever fields were set before
			// the error.
			e.printStackTrace();
		}
		return res;
	}

	// 重载 用以实现带参数的post方式发送
	public static HttpResponseX doSendJson(String urls, String method, String json, boolean download, String filePath) {
		HttpResponseX res = new HttpResponseX();

		/** 分割线 **/
		String BOUNDARY = UUID.randomUUID().toString().replace("-", "");
		String PREFIX = "--";
		String LINEND = "\r\n";
		String CONTENT_TYPE = "multipart/form-data";
		String CHARSET = "UTF-8";
		try {
			URL url = new URL(urls);
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setRequestMethod(method);
			httpConn.setDoInput(true);
			// Whatever method is passed in, the request goes out as POST, since it is set again
			// here.
			httpConn.setRequestMethod("POST");
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true);
			httpConn.setUseCaches(false);
			httpConn.setRequestMethod("POST");
			httpConn.setRequestProperty("Charset", "utf-8");
			httpConn.setRequestProperty("connection", "keep-alive");
			httpConn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
			// A null or empty json skips the whole exchange, and the method returns null.
			if (json != null && !"".equals(json)) {
				DataOutputStream out = new DataOutputStream(httpConn.getOutputStream());

				// Each &-separated pair becomes one form part: for "a=1&b=&c" the parts are a=1, b
				// with an empty value and c with an empty value. Only the text between the first
				// and second = is kept as the value, so "k=x=y" sends x.
				String[] data = json.split("&");

				Logger.d("publish", "data.length = " + data.length);

				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < data.length; i++) {
					String str = data[i];
					String[] keyvalue = str.split("=");
					sb.append(PREFIX).append(BOUNDARY).append(LINEND);
					sb.append("Content-Disposition: form-data; name=\"" + keyvalue[0] + "\"" + LINEND);
					sb.append(LINEND);
					String value = "";
					if (keyvalue.length >= 2) {
						value = keyvalue[1];
					}
					sb.append(value);
					sb.append(LINEND);

				}
				out.write(sb.toString().getBytes());

				// The file part follows the form fields. A failure while reading the file is
				// caught here, and the response is still read below.
				try {

					// 上传 图片

					File file = new File(filePath);

					StringBuilder sb1 = new StringBuilder();
					// The part header names the field imgeFile and uses the file's own name,
					// extension included.
					sb1.append(PREFIX).append(BOUNDARY).append(LINEND);
					/**
					 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件 filename是文件的名字，包含后缀名的 比如:abc.png
					 */
					sb1.append("Content-Disposition: form-data; name=\"imgeFile\"; filename=\"" + file.getName() + "\""
							+ LINEND);
					sb1.append("Content-Type: multipart/form-data; charset=" + CHARSET + LINEND);
					sb1.append(LINEND);
					// 申明上传文件
					out.write(sb1.toString().getBytes());

					InputStream is = new FileInputStream(file);

					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					is.close();
					out.write(LINEND.getBytes());

					// 请求结束标志
					byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
					out.write(end_data);
					out.flush();

				} catch (Exception e) {
					e.printStackTrace();
				}
				httpConn.setConnectTimeout(30 * 1000);
				httpConn.setReadTimeout(30 * 1000);
				httpConn.connect();

				res.resCode = httpConn.getResponseCode();
				res.resMsg = httpConn.getResponseMessage();
				Logger.d("publish", "response code =" + res.resCode);
				Logger.d("publish", "response msg =" + res.resMsg);

				InputStream stream = httpConn.getInputStream();
				DataInputStream in = new DataInputStream(stream);
				InputStreamReader isr = new InputStreamReader(stream);
				BufferedReader bufferedReader = new BufferedReader(isr);

				StringBuffer strBuffer = new StringBuffer();
				String line;

				// Response handling matches the other overload: joined lines, or the path of a
				// saved download.
				if (!download) {
					while ((line = bufferedReader.readLine()) != null) {
						strBuffer.append(line);
					}
					res.content = strBuffer.toString();
				} else {
					File file = new File(path + fileName);
					File filepath = new File(path);
					if (filepath.exists() == false) {
						filepath.mkdirs();
					}
					if (file.exists() == true) {
						file.delete();
					}
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					int n;

					while ((n = in.read(buf)) != -1) {

						fos.write(buf, 0, n);
						fos.flush();
					}
					res.content = path + fileName;
					fos.close();
				}
				Logger.d("publish", "res.content ===" + res.content);
				in.close();

			} else {
				res = null;
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Unlike doSendJson, this returns a ResponseInfo that carries the URL, and it reads the body
	 * as bytes before decoding.
	 */
	public ResponseInfo doRequest(String urls, String method, String json) {
		ResponseInfo res = new ResponseInfo();
		res.setUrl(urls);
		try {
			URL url = new URL(urls);

			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setRequestMethod(method);
			httpConn.setDoInput(true);

			if (method.equals("GET")) {
				httpConn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

			} else if (method.equals("POST")) {
				if (json != null && !"".equals(json)) {
					byte[] array = json.getBytes("UTF-8");
					httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					httpConn.setRequestProperty("Charset", "UTF-8");
					httpConn.setUseCaches(false);
					httpConn.setRequestProperty("Content-Length", String.valueOf(array.length));
					httpConn.setDoOutput(true);
					DataOutputStream out = new DataOutputStream(httpConn.getOutputStream());
					out.write(array);
					out.flush();
					out.close();
				} else {

					// An empty POST body returns null instead of a ResponseInfo.
					return null;
				}
			}
			// 400-second limits, far longer than the 30 seconds used by doSendJson.
			httpConn.setConnectTimeout(400 * 1000);
			httpConn.setReadTimeout(400 * 1000);
			httpConn.connect();

			InputStream stream = httpConn.getInputStream();
			DataInputStream in = new DataInputStream(stream);

			byte[] bin = null;
			byte[] inc = new byte[1024];
			int insize;
			int oldlength;
			int datelength = 0;
			// Each chunk grows bin to a new array holding the old bytes plus the new ones: after
			// chunks of 1024 and 500 bytes, bin holds 1524 bytes.
			while (true) {
				insize = in.read(inc);
				if (insize == -1)
					break;
				oldlength = datelength;
				datelength += insize;
				byte[] oldbin = new byte[datelength];
				for (int i = 0; i < oldlength; i++) {
					oldbin[i] = bin[i];
				}
				for (int i = oldlength; i < datelength; i++) {
					oldbin[i] = inc[i - oldlength];
				}
				bin = oldbin;
			}

			// Decoding once, after the whole body is read, keeps multi-byte UTF-8 characters
			// intact even when a chunk boundary splits one. With an empty body bin stays null,
			// this throws into the catch, and res comes back with only its URL set.
			res.setResult(new String(bin, "UTF-8"));

			in.close();
			httpConn.disconnect();
			return res;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any failure returns res with the URL set but no result.
		return res;
	}

}
