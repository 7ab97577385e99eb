/*
 * Shows a full-screen splash image and, three seconds later, opens the welcome guide on first run
 * or the main screen otherwise, while it fetches the airport lists in the background and stores
 * them sorted on globalUtils. A separate update path runs checkVersion, then downloadApk, then
 * ReplaceLaunchApk. It asks the server for the latest version, downloads the package while showing
 * progress, and checks that its signature and package name match the installed app before handing
 * it to the system installer. A failed check, a declined update or an up-to-date answer falls back
 * to initData. WelcomeActivity clears the first-run flag that is read here.
 */
package com.syvarex.yizhouyou.home.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.base.utils.LocalShareUtils;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.flight.bean.AirportBean;
import com.syvarex.yizhouyou.flight.bean.AirportResponse;
import com.syvarex.yizhouyou.flight.util.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

        private ImageView imageView;

        View progressView;

        TextView tvProgress;

        private String versionNo;

        /**
         * The first-run flag defaults to true, so a fresh install goes to WelcomeActivity and
         * later launches go to MainActivity. Either way the splash finishes, so Back does not
         * return to it.
         */
        private Runnable startTask = new Runnable() {
                @Override
                public void run() {
                        boolean isFirst = LocalShareUtils.getBoolean("app.status.isfirst", true);
                        if (isFirst) {
                                startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
                                finish();
                        } else {
                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                finish();
                        }
                }
        };
        
        // 国内机场列表
		private List<AirportBean> domAirportBeans = new ArrayList<AirportBean>();

		// 国际(含港澳台)机场列表
		private List<AirportBean> interAirportBeans = new ArrayList<AirportBean>();

		 // 国内热门机场
		private List<AirportBean> hotDomAirportBeans = new ArrayList<AirportBean>();

		// 国际（含港澳台）热门机场
		private List<AirportBean> hotInterAirportBeans = new ArrayList<AirportBean>();
        @Override
        protected void onCreate(Bundle saveInstance) {
                super.onCreate(saveInstance);
                // imageView must be assigned before initData runs, because the start task is
                // posted through it.
                imageView = createImageView(R.drawable.splash_image1);
                setContentView(imageView);
                // The progress layout is inflated now but shown only when downloadApk swaps it in;
                // tvProgress is the text that onLoading rewrites.
                progressView = mInflater.inflate(R.layout.update_version, null);
                tvProgress = (TextView) progressView.findViewById(R.id.tv_p);
                initData();
        }

        private void initData() {
                // The route to the next screen is scheduled 3000 ms ahead, and the airport query
                // starts at once, so the query runs while the splash is visible and does not hold
                // back the start task.
                imageView.postDelayed(startTask, 3000);
                queryHKAirports();
        }

        private void checkVersion() {
                String url = "http://open.travel.example/api/common/queryUserAppVersion";
                PCRequestParams requestParams = new PCRequestParams(this);
                // The sign value is computed from the parameters as they stand, so it is added
                // after every other body parameter.
                requestParams.addBodyParameter("sign", GlobalUtils.shareInstance().requestParams2EncryptString(requestParams));
                GlobalUtils.shareInstance().logHttpRequest(url, requestParams);
                RequestCallBack<String> callback = new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                                error.printStackTrace();
                                initData();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {
                                        JSONObject jsonResponse = new JSONObject(responseInfo.result);
                                        LogUtils.v("result=" + responseInfo.result);
                                        final String version = jsonResponse.getString("updateToVersion");
                                        final String url = jsonResponse.getString("url");
                                        final String currentVersion = GlobalUtils.shareInstance().getAppVersion();
                                        LogUtils.v("currentVersion=" + currentVersion + "\n" + "version=" + version);
                                        // isForceUpdate picks the branch: "N" offers an optional
                                        // update dialog, "Y" downloads without asking, and any
                                        // other value resumes the normal flow.
                                        if ("N".equals("" + jsonResponse.getString("isForceUpdate"))) {
                                                // Versions are compared as decimal numbers, e.g.
                                                // current "1.2" and server "1.3" give 1.2 < 1.3 and
                                                // the dialog appears. A non-numeric version or a
                                                // missing key throws into the catch below, which
                                                // only prints the trace, so initData is not reached
                                                // on that path.
                                                if (Double.valueOf(currentVersion) < Double.valueOf(version)) {
                                                        // The dialog is not cancelable, so the user must
                                                        // pick a button: "later" resumes the splash flow and
                                                        // "upgrade" starts the download.
                                                        new AlertDialog.Builder(SplashActivity.this).setTitle("更新").setMessage("当前版本" + currentVersion + "," + "有新版本" + version + "。是否更新！").setCancelable(false)
                                                                        .setNegativeButton("以后再更新", new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int id) {
                                                                                        dialog.dismiss();
                                                                                        initData();
                                                                                }
                                                                        }).setPositiveButton("现在升级", new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                                                        dialog.dismiss();
                                                                                        downloadApk(url);
                                                                                }
                                                                        }).show();
                                                } else {
                                                        initData();
                                                }
                                        } else if ("Y".equals("" + jsonResponse.getString("isForceUpdate"))) {
                                                if (Double.valueOf(currentVersion) < Double.valueOf(version)) {
                                                        // On a forced update no choice is offered and the
                                                        // splash flow is not resumed; the download callbacks
                                                        // decide what happens next.
                                                        downloadApk(url);
                                                } else {
                                                        initData();
                                                }
                                        } else {
                                                initData();
                                        }
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        }
                };
                http.send(HttpRequest.HttpMethod.POST, url, requestParams, callback);
        }

        private void downloadApk(String url) {
                setContentView(progressView);
                // The package is always written to temp.apk in the app directory, so each download
                // targets the same path.
                String packageName = "temp.apk";
                String path = GlobalUtils.getAppPath();
                File destDir = new File(path);
                File destApk = new File(path + "/" + packageName);
                // The directory and an empty target file are created first; failures here are only
                // printed, and the download below is attempted regardless.
                if (!destDir.exists()) {
                        try {
                                destDir.mkdirs();
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }
                if (!destApk.exists()) {
                        try {
                                destApk.createNewFile();
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }
                http.download(url, destApk.getAbsolutePath(), new RequestCallBack<File>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                                error.printStackTrace();
                                // A failed download closes the splash without starting any other
                                // screen.
                                finish();
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                                super.onLoading(total, current, isUploading);
                                // Progress is shown in whole megabytes through integer division,
                                // e.g. 5,767,168 bytes gives 5,767,168 / 1024 / 1024 = 5, shown as
                                // "5M"; anything under 1,048,576 bytes shows 0M.
                                tvProgress.setText("正在更新 " + current / 1024 / 1024 + "M");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                                ReplaceLaunchApk(responseInfo.result.getAbsolutePath());
                        }
                });
        }

        /**
         * Hands the package to the installer only after isSignedLikeInstalledApp accepts it; a
         * rejected package is deleted and the activity finishes.
         */
        private void ReplaceLaunchApk(String apkpath) {
                File file = new File(apkpath);
                if (file.exists()) {
                        if (!isSignedLikeInstalledApp(file)) {
                                LogUtils.e("Apk signature mismatch:" + apkpath);
                                file.delete();
                                finish();
                                return;
                        }
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        // The file URI together with the package-archive MIME type sends this
                        // ACTION_VIEW intent to the system package installer.
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        startActivity(intent);
                        finish();
                } else {
                        // When the file is missing, only a log line is written; the activity stays
                        // on the progress layout and does not finish.
                        LogUtils.e("File not exsit:" + apkpath);
                }
        }

        /**
         * Returns true only when the archive parses, carries at least one signature, declares this
         * app's package name, and has a signature array equal to the installed app's.
         */
        private boolean isSignedLikeInstalledApp(File apk) {
                try {
                        PackageManager pm = getPackageManager();
                        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                                        || !getPackageName().equals(archive.packageName)) {
                                return false;
                        }
                        PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                        // Arrays.equals compares element by element, so both arrays need the same
                        // length and equal signatures in the same positions.
                        return Arrays.equals(archive.signatures, installed.signatures);
                } catch (PackageManager.NameNotFoundException e) {
                        return false;
                }
        }

        /**
         * Full-screen image view: FIT_XY stretches the bitmap to fill the view without keeping its
         * aspect ratio.
         */
        private ImageView createImageView(int resId) {
                ImageView iv = new ImageView(this);
                ViewGroup.LayoutParams lp = iv.getLayoutParams();
                // A freshly created view has no layout params yet, so the first branch builds
                // MATCH_PARENT params.
                if (null == lp) {
                        lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                iv.setLayoutParams(lp);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setImageBitmap(sampleSizeBitmap(resId));
                return iv;
        }

        /**
         * Decodes a drawable scaled down toward the screen size. A bounds-only pass reads the
         * image dimensions, GlobalUtils picks a sample size from them and the screen metrics, and
         * a second pass decodes the pixels.
         */
        private Bitmap sampleSizeBitmap(int resId) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeResource only fills opts.outWidth and
                // opts.outHeight and normally returns null, so no pixel memory is used yet.
                opts.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, opts);
                // inSampleSize divides each dimension, e.g. a value of 2 halves width and height
                // and keeps a quarter of the pixels.
                opts.inSampleSize = GlobalUtils.calculateInSampleSize(opts, screenMetrics.widthPixels, screenMetrics.heightPixels);
                opts.inJustDecodeBounds = false;
                // The bounds pass normally yields no bitmap, but if it does, that bitmap is
                // recycled before the real decode.
                if (bitmap != null)
                        bitmap.recycle();
                return BitmapFactory.decodeResource(getResources(), resId, opts);
        }
        
        /**
		 * 查询所有机场列表
		 */
		private void queryHKAirports() {
			PCRequestParams params = new PCRequestParams(this);
			params.addBodyParameter("countryType", "D");
			params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
			globalUtils.logHttpRequest("http://open.travel.example/api/flight/airPort", params);
			http.send(HttpRequest.HttpMethod.POST, "http://open.travel.example/api/flight/airPort", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							AirportResponse response = JsonUtils
									.parseAirportResponse(SplashActivity.this,
											responseInfo.result);
							// Only a response with code "1000" and a non-empty airportBeans list
							// is used; otherwise nothing is changed. Each category is sorted on
							// its own and its hot entries are then inserted at index 0, so hot
							// airports stay on top in server order. The lists are not cleared
							// first, so a second successful response appends to them.
							if (response != null && response.code.equals("1000")
									&& response.airportBeans != null
									&& !response.airportBeans.isEmpty()) {
								// 保存为list
								domAirportBeans.addAll(response.domAirportBeans);//国内机场
								hotDomAirportBeans
										.addAll(response.hotDomAirportBeans);//国内热门城市
								interAirportBeans
										.addAll(response.interAirportBeans);//国际机场
								hotInterAirportBeans
										.addAll(response.hotInterAirportBeans);//国际热门城市
								// 国内机场按中文排序
								globalUtils.sortCityList(domAirportBeans);
								// 国内热门机场
								domAirportBeans.addAll(0, hotDomAirportBeans);
								// 国际机场按中文排序
								globalUtils.sortCityList(interAirportBeans);
								// 国际热门机场
								interAirportBeans
										.addAll(0, hotInterAirportBeans);
								// 保存为List
								globalUtils.domAirportBeans = new ArrayList<AirportBean>();
								// globalUtils gets new lists holding the combined entries, so
								// later changes to this activity's lists do not alter them.
								globalUtils.interAirportBeans = new ArrayList<AirportBean>();
								globalUtils.domAirportBeans.addAll(domAirportBeans);
								globalUtils.interAirportBeans.addAll(interAirportBeans);
								// 保存为map
								globalUtils.initAirportMap(response.airportBeans);
								// 保存为map key为拼音
								globalUtils.initAirportMapByPinYin(response.airportBeans);

							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A failed query is only logged; the splash still proceeds on its
							// timer.
							LogUtils.d("查询机场列表结果：" + msg);
						}
					});
		}
}
