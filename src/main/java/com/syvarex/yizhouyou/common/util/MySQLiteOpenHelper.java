/*
 * Provides the flight SQLite database by copying R.raw.flight into the app's databases directory
 * on first use. getFlightDatabase builds the path and hands off to openDatabase, which copies only
 * when the file is missing and then opens it; later calls reuse the copied file. Each call stores
 * the new handle in the database field, replacing the previous one. An IO failure is logged and
 * yields null.
 */
package com.syvarex.yizhouyou.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.syvarex.yizhouyou.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MySQLiteOpenHelper {

	/**
	 * With a data directory of "/data", this gives "/data/data/com.syvarex.yizhouyou".
	 */
	private static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ "com.syvarex.yizhouyou";

	private static final String TAG = "MySQLiteOpenHelper";
	private Context context;
	private SQLiteDatabase database;
	/**
	 * Copy chunk size in bytes; the loop writes only the count actually read, so the last partial
	 * chunk is copied correctly.
	 */
	private final int BUFFER_SIZE = 400000;

	private static final String PACKAGE_NAME = "com.syvarex.yizhouyou";
	private static final String RAW_DB_NAME = "flight.db";

	public MySQLiteOpenHelper(Context context) {
		super();
		this.context = context;
	}

	public SQLiteDatabase getFlightDatabase() {
		String path = DB_PATH + "/databases/";
		String databaseFilename = path + RAW_DB_NAME;

		database = openDatabase(path, databaseFilename);

		return database;
	}

	/**
	 * 数据库文件不存在时从raw资源复制后打开
	 */
	private SQLiteDatabase openDatabase(String path, String databaseFilename) {
		SQLiteDatabase database = null;
		try {
			File databaseFile = new File(databaseFilename);
			// An existing file is never overwritten, so a changed raw resource reaches a device
			// only after the old file is deleted.
			if (!databaseFile.exists()) {
				InputStream is = context.getResources().openRawResource(
						R.raw.flight);
				File fpath = new File(path);
				if (!fpath.isDirectory() || fpath.exists()) {
					fpath.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(databaseFilename);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// The loop stops when read returns -1 at end of stream, and also on a 0-byte read.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase(databaseFilename,
					null);
		} catch (FileNotFoundException e) {
			Log.e(TAG, e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		return database;
	}

}
