/*
 * Turns each response body into a JsonResult and passes it to onResult. handleData then converts
 * that result into typed objects with Jackson and delivers them to a listener. onData runs on the
 * Handler's thread, so onResult does too. The event number chooses between two reply layouts:
 * above 2017 the reply is flat, and at 2017 or below the status sits in a nested "result" object.
 */
package com.syvarex.yizhouyou.vacation.api;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.syvarex.yizhouyou.vacation.listener.OnDataListener;
import com.syvarex.yizhouyou.vacation.listener.OnErrorListener;
import com.syvarex.yizhouyou.vacation.listener.OnListListener;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHttpHelper extends HttpHelper {
	/**
	 * 调试开关
	 */
	private static final boolean DEBUG = true;
	/**
	 * 类名
	 */
	private static final String TAG = "JsonHttpHelper";

	@Override
	protected void onData(int event, String data) {
		try {

			// Events above 2017 take the top-level dataInfo text and are marked as success (1000)
			// without any status check. A missing dataInfo gives an empty string.
			if (event > 2017) {
				JSONObject json = new JSONObject(data);
				JsonResult result = new JsonResult();
				result.returnValue = json.optString("dataInfo");
				result.resultCode = 1000;
				onResult(event, result);

			} else {
				JSONObject json = new JSONObject(data);
				JsonResult result = new JsonResult();

				// 第一层
				JSONObject obj = json.optJSONObject("result");
				// With no result object the reply is reported as ServerError and onResult is not
				// called.
				if (obj == null) {
					onError(event, ErrorCode.ServerError);
				} else {
					// optInt gives 0 when resultCode is missing, so {"result":{}} fails the 1000
					// test and follows the error path with errorCode 0.
					result.resultCode = obj.optInt("resultCode");
					result.message = obj.optString("message");
					result.errorMessage = result.message;

					// On 1000, optString turns a nested data object or array into its JSON text,
					// ready for handleData to parse. A missing data field gives an empty string.
					if (result.resultCode == 1000) {
						// 第二层
						result.returnValue = json.optString("data");
					} else {
						// Error fields are read from "result", the same object as the message
						// set above.
						result.errorCode = obj.optInt("resultCode");
						result.errorMessage = obj.optString("message");
					}

					onResult(event, result);
				}
			}

		} catch (JSONException e) {
			// A body that is not valid JSON ends here as DataError.
			onError(event, ErrorCode.DataError);
		}
	}

	/**
	 * Hook that receives the parsed envelope. The default does nothing.
	 */
	protected void onResult(final int event, final JsonResult result) {
	}

	/**
	 * Delivers a result to an OnDataListener as one object of cls, or to an OnListListener as a
	 * List of cls. A listener of any other type gets nothing on success or on failure.
	 */
	protected <T> void handleData(final JsonResult result, final Class<T> cls,
			final OnErrorListener listener) {
		if (listener == null) {
			Log.d(TAG, "the listener not used.");
			return;
		}

		// Failure goes out with the server's errorCode and errorMessage and no content.
		if (result.resultCode != 1000) {
			if (listener instanceof OnDataListener) {
				((OnDataListener<T>) listener).onData(false, null,
						result.errorCode, result.errorMessage);
			} else if (listener instanceof OnListListener) {
				((OnListListener<T>) listener).onList(false, null,
						result.errorCode, result.errorMessage);
			}
			return;
		}

		ObjectMapper mapper = new ObjectMapper();

		try {

			if (listener instanceof OnDataListener) {
				T content = null;
				// When the target class is String, the raw data text is handed over unparsed, even
				// if it is empty.
				if (cls.getSimpleName().equals("String")) {
					content = (T) result.returnValue;
				} else {

					// 返回成功,数据为空时
					if (result.returnValue.trim().equals("")) {
						((OnDataListener<T>) listener).onData(true, null, 0,
								null);
						return;
					}
					// With a default ObjectMapper, JSON fields that cls does not declare fail the
					// parse unless cls ignores unknown properties.
					content = mapper.readValue(result.returnValue, cls);
				}

				OnDataListener<T> onDataListener = (OnDataListener<T>) listener;
				onDataListener.onData(true, content, 0,
						null);
			} else if (listener instanceof OnListListener) {
				// This path has no blank check. "[]" gives an empty list, and text Jackson cannot
				// read ends in DataError.
				List<T> content = mapper.readValue(result.returnValue,
						TypeFactory.defaultInstance().constructCollectionType(
								List.class, cls));
				OnListListener<T> onListListener = (OnListListener<T>) listener;
				onListListener.onList(true, content, 0,
						null);
			}
		} catch (IOException e) {
			// Jackson parse failures are IOExceptions, so they reach the listener as DataError.
			listener.onError(ErrorCode.DataError);
		}
	}
}
