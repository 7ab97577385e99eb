/*
 * Unpacks a downloaded guide archive into the resource folder off the main thread while a dialog
 * shows progress, then opens the screen chosen by the guide's config. onPreExecute builds the
 * dialog and the progress callback that doInBackground hands to ZipTool.unzip. The config text
 * read in the background is kept in jsonInfo, and onPostExecute parses it to pick PointActivity or
 * TourActivity.
 */
package com.velsalin.tour.unzip;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.syvarex.yizhouyou.util.Utility;
import com.velsalin.tour.PointActivity;
import com.velsalin.tour.TourActivity;
import com.velsalin.tour.beans.MapBean;
import com.velsalin.tour.utils.ConfigFileManager;
import com.velsalin.tour.utils.DialogUtil;
import com.velsalin.tour.utils.MyConstants;
import com.velsalin.tour.utils.ReadJsonUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class UnzipAsyncTask extends AsyncTask<URL, Integer, String> {
	private String targetFileDir;
	private String mZipFilePath;
	private String mPathName;
	private String mTourID;
	/**
	 * Total reported by the unzip callback; it sets the progress bar maximum and is the divisor
	 * for the percentage.
	 */
	private int count = 0;
	private String IMEI = null;
	private UnzipCallBack callBack;
	/**
	 * Text of view_config.json read in the background; it stays null if the unzip fails or the
	 * read throws, and then onPostExecute opens nothing.
	 */
	private String jsonInfo;
	private Context mContext;

	public UnzipAsyncTask(Context context, String IMEI, String zipfilepath,
			String pathname, String tourID) {
		mContext = context;
		// The dialog and JSON singletons get this context here, before onPreExecute and
		// onPostExecute use them.
		DialogUtil.getInstance().setContext(mContext);
		ReadJsonUtil.getInstance().setContext(mContext);
		mPathName = pathname;
		mTourID = tourID;
		this.IMEI = IMEI;
		mZipFilePath = zipfilepath;
		targetFileDir = MyConstants.RES;
	}

	protected void onPreExecute() {
		DialogUtil.getInstance().createUnzipDialog();
		

		// The callback is built here because AsyncTask runs onPreExecute before doInBackground,
		// which passes it to ZipTool.unzip. It stores max before publishing, so onProgressUpdate
		// divides by the current total.
		callBack = new UnzipCallBack() {
			 @Override
            public void run(int max,int progress) {
                UnzipAsyncTask.this.count = max;
                UnzipAsyncTask.this.publishProgress(progress);
            }
        };
	};

	protected String doInBackground(URL... params) {
		boolean unzipped = ZipTool.unzip(mZipFilePath, targetFileDir, callBack);

		String result = "Finished AsyncTask";
		File dirFile = new File(mZipFilePath);
		// The archive is removed whether or not the unzip and the config read below succeed.
		if (dirFile.exists()) {
			dirFile.delete();
		}
		// A damaged archive or a full card leaves a part of the guide: it is removed and opens
		// nothing, so the next tap downloads the guide anew.
		if (!unzipped) {
			Utility.deleteFile(new File(MyConstants.RES + mPathName));
			return result;
		}
		try {
			// The config path assumes the archive unpacks into a folder named mPathName under RES,
			// since unzip targets RES itself.
			jsonInfo = ReadJsonUtil.getInstance()
					.readFile(
							MyConstants.RES + mPathName
									+ "/view_config.json");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	private void goDownloadConfig(String downloadurl) {
		FinalHttp fh = new FinalHttp();
		fh.download(downloadurl, MyConstants.RES + mPathName
				+ "/view_config.json", true, new AjaxCallBack<File>() {

			@Override
			public void onLoading(long count, long current) {

				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(File t) {

				try {
					ConfigFileManager.getInstance().enFile(t.getAbsolutePath(),
							IMEI);
					String jsonInfo = ReadJsonUtil.getInstance().readFile(
							MyConstants.RES + mPathName + "/view_config.json");
					ReadJsonUtil.getInstance().ParseMap(jsonInfo);

					Intent mIntent = new Intent(mContext,
							TourActivity.class);
					mIntent.putExtra("pathName", mPathName);
					mIntent.putExtra("provinceId", mTourID);
					mContext.startActivity(mIntent);

					DialogUtil.getInstance().dialogDissmiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {

				super.onFailure(t, strMsg);
			}

		});

	}

	protected void onProgressUpdate(Integer... progress) {
		DialogUtil.getInstance().unProgressBar.setMax(count);
		DialogUtil.getInstance().unProgressBar.setProgress(progress[0]);
		// Integer math truncates the result: progress 30 of a count of 120 gives 3000 / 120 = 25%.
		int percent = progress[0] * 100 / count;
		DialogUtil.getInstance().tvProgress.setText(percent + "%");
	}

	@Override
	protected void onPostExecute(String result) {
		// The dialog closes in every case, including a failed unzip or an unreadable config.
		DialogUtil.getInstance().dialogDissmiss();

		if (jsonInfo == null) {
			return;
		}
		MapBean mMapBean = ReadJsonUtil.getInstance().ParseMap(jsonInfo);
		// A map_into of "1" opens the point screen and "2" opens the tour screen. Any other value
		// opens no screen.
		if (mMapBean.getMap_into().equals("1")) {
			Intent mIntent = new Intent(mContext,
					PointActivity.class);
			mIntent.putExtra("pathName", mPathName);
			mIntent.putExtra("gaode", "passMedia");
			mContext.startActivity(mIntent);
		} else if (mMapBean.getMap_into().equals("2")) {
			Intent mIntent = new Intent(mContext,
					TourActivity.class);
			mIntent.putExtra("pathName", mPathName);
			mIntent.putExtra("provinceId", mTourID);
			mContext.startActivity(mIntent);
		}

	}
}
