/*
 * Shows one scenic point as a panorama in a Cordova web view, with the point's narration text page
 * and its mp3 audio. onCreate reads the PointBean from the intent, then initViews loads the text
 * page, starts the speaker animation and audio, and registers two script bridges. "tour" schedules
 * a setCurScene call when it is created. "js2java" receives point names from the page and forwards
 * them to JShandler, which reloads the title, text and audio for the matching point in mList on
 * the UI thread. isPlay, currentPosition and filename are shared by the voice button,
 * onSaveInstanceState and onResume to stop and resume playback at an offset. Leaving through
 * return, back or map writes the current name into MyConstants fields.
 */
package com.velsalin.tour;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.velsalin.tour.beans.PointBean;
import com.velsalin.tour.utils.ActivityManager;
import com.velsalin.tour.utils.MyConstants;
import com.velsalin.tour.utils.ReadJsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;

public class FullViewActivity extends Activity implements View.OnClickListener, CordovaInterface {

	private ImageView iv_return = null;

	private ImageView ivMap = null;

	/**
	 * Created while the activity is constructed on the main thread, so the delayed setCurScene
	 * runnable posted here runs on the UI thread.
	 */
	private Handler mHandler = new Handler();

	private CordovaWebView cwv = null;

	private PointBean mPointBean = null;

	private TextView tvSpotTitle = null;

	private AnimationDrawable mDrawable = null;

	private ImageView tbVoice = null;

	private ImageView tbText = null;

	private WebView wbFullText = null;

	/**
	 * Name of the point currently shown: it starts as the intent's point and is replaced by names
	 * sent from the page through backname.
	 */
	private String getName = null;

	private LinkedList<PointBean> mList = null;

	/**
	 * Playback offset in milliseconds kept when audio stops; a value above zero, together with a
	 * non-null filename, lets onResume or the voice button resume there, and it is set back to 0
	 * after resuming.
	 */
	private int currentPosition = 0;

	/**
	 * Scene key of the last track, which play turns back into an mp3 path.
	 */
	private String filename = null;

	/** 是否播放 */
	private boolean isPlay;
	/** 原文是否已隐藏 */
	private boolean isRead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullview);
		ActivityManager.getInstance().pushActivity(this);
		// The intent must carry a PointBean under "PointBean", because initViews dereferences it
		// without checking.
		mPointBean = (PointBean) getIntent().getSerializableExtra("PointBean");
		// initData hands this activity to ReadJsonUtil before initViews calls its ParsePoint.
		initData();
		initViews();

	}

	public MediaPlayer mMediaPlayer = null;

	private void initData() {
		ReadJsonUtil.getInstance().setContext(this);
	}

	private void initViews() {

		filename = mPointBean.getPoint_scene();
		mMediaPlayer = new MediaPlayer();

		// Full point list, which JShandler searches by name when the page reports a scene change.
		mList = ReadJsonUtil.getInstance().ParsePoint(ReadJsonUtil.configInfo);

		// 原文显示
		wbFullText = (WebView) findViewById(R.id.wbFullview);
		// Transparent, so the layout behind shows through the text page.
		wbFullText.setBackgroundColor(Color.TRANSPARENT);
		wbFullText.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wbFullText.loadUrl("file://" + MyConstants.RES
				+ mPointBean.getPathName() + mPointBean.point_text);

		// 播放文本
		tbText = (ImageView) findViewById(R.id.tbText);
		tbText.setImageResource(R.drawable.btn_read_close_nor);
		tbText.setOnClickListener(this);

		// 播放声音，GIF动画控制
		tbVoice = (ImageView) findViewById(R.id.tbVoice);
		tbVoice.setImageResource(R.anim.frame);
		// The cast holds only while R.anim.frame yields an AnimationDrawable; any other drawable
		// throws ClassCastException here.
		mDrawable = (AnimationDrawable) tbVoice.getDrawable();
		mDrawable.start();
		isPlay = true;

		tbVoice.setOnClickListener(this);

		// 景点名称
		tvSpotTitle = (TextView) findViewById(R.id.tvSpotTitle);
		tvSpotTitle.setText(mPointBean.getPoint_name());

		// 加载javascript文件，显示全景效果
		cwv = (CordovaWebView) findViewById(R.id.tutorialView);
		cwv.getSettings().setJavaScriptEnabled(true);
		// Page scripts call js2java.backname; the "tour" object schedules its setCurScene call as
		// soon as it is constructed on this line.
		cwv.addJavascriptInterface(new JSInvokeClass(), "js2java");
		cwv.addJavascriptInterface(new DemoJavaScriptInterface(), "tour");
		Config.init(this);
		cwv.loadUrl("file://" + MyConstants.RES + mPointBean.getPathName()
				+ mPointBean.getPoint_fullview());

		/** 默认第一个 */
		getName = mPointBean.getPoint_name();

		try {
			// If the mp3 is missing, nothing plays; an IOException from the player is only printed
			// and the page stays up without audio.
			play(mPointBean.getPoint_scene());
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 获取加载进度
		cwv.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// WebView progress runs 0 to 100 while Activity.setProgress takes 0 to 10000, so
				// 50 becomes 5000.
				FullViewActivity.this.setProgress(newProgress * 100);
			}
		});

		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(this);

		ivMap = (ImageView) findViewById(R.id.ivMap);
		ivMap.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
		// Playback is resumed only if the user has not muted it and an offset was kept, for
		// example by onSaveInstanceState or a restored bundle. setImageResource swaps the
		// drawable, so it is fetched again and restarted.
		if (isPlay) {
			if (currentPosition > 0 && filename != null) {
				try {
					play(filename);
					mMediaPlayer.seekTo(currentPosition);
					tbVoice.setImageResource(R.anim.frame);
					mDrawable = (AnimationDrawable) tbVoice.getDrawable();
					mDrawable.start();
					currentPosition = 0;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 播放声音 */
	public void play(String point_scene) throws IOException {
		// Stops any current track before the player is reset for the new file.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}

		// For a scene key "s1" the path is RES + path name + "/view_fullview/mytour/mp3/s1.mp3".
		File androidFile = new File(MyConstants.RES + mPointBean.getPathName()
				+ "/view_fullview/mytour/mp3/" + point_scene + ".mp3");
		if (androidFile.exists()) {
			mDrawable.start();
			isPlay = true;
			// reset returns the player to the idle state, which setDataSource requires when a
			// track was loaded before.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(androidFile.getAbsolutePath());
			// prepare is synchronous, so the calling UI thread waits while the file is opened.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Android calls this after onCreate and before onResume, so the restored name and offset
		// feed the resume branch there.
		filename = savedInstanceState.getString("filename");
		currentPosition = savedInstanceState.getInt("currentPosition");
	}

	/**
	 * The bundle gets the position read below, and that position also stays in the
	 * field for onResume.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The offset is read only while audio plays; otherwise an offset kept earlier, for example
		// by the voice button, is written to the bundle unchanged.
		if (mMediaPlayer.isPlaying()) {
			currentPosition = mMediaPlayer.getCurrentPosition();
			mMediaPlayer.stop();
		}

		outState.putString("filename", filename);
		outState.putInt("currentPosition", currentPosition);
	}

	/**
	 * backname is called from the WebView's script bridge thread, so it sends message 0 here and
	 * the views are changed on the main thread.
	 */
	public Handler JShandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				/** 播放声音，GIF动画控制 */
				tbVoice.setImageResource(R.anim.frame);
				mDrawable = (AnimationDrawable) tbVoice.getDrawable();
				mDrawable.start();
				isPlay = true;
				tvSpotTitle.setText(getName);
				// Takes the first point whose name equals getName. If none matches, only the title
				// and animation change. The text URL combines the intent point's path name with
				// the matched point's text file.
				for (PointBean pointBean : mList) {
					if (getName.equals(pointBean.getPoint_name())) {
						wbFullText.loadUrl("file://" + MyConstants.RES
								+ mPointBean.getPathName()
								+ pointBean.getPoint_text());

						try {
							play(pointBean.getPoint_scene());
							// filename changes only after play returns without an exception.
							filename = pointBean.getPoint_scene();
						} catch (IOException e) {
							e.printStackTrace();

						}
						break;
					}
				}
				break;
			default:
				break;
			}
		};
	};

	public class JSInvokeClass {
		public void backname(String name) {
			// The literal string "null" from the page is ignored and leaves the current point
			// unchanged.
			if (!name.equals("null")) {
				getName = name;
				JShandler.sendEmptyMessage(0);
			}
		}

		public void back(String test) {

		}
	}

	public class DemoJavaScriptInterface {

		DemoJavaScriptInterface() {
			// 调用alert函数
			alert();
		}

		public void alert() {
			// The scene key is placed inside single quotes in the javascript: URL and run 200 ms
			// after the bridge object is created.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					cwv.loadUrl("javascript:setCurScene('"
							+ mPointBean.getPoint_scene() + "')");
				}
			}, 200);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Records the flag and the current point name in shared static fields for other screens to
		// read.
		MyConstants.mBackFromFullViewActivity = true;
		MyConstants.mSelectScence = getName;
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
		/** 让父类执行onBackPressed方法 */
		super.onBackPressed();
	}

	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		int id = v.getId();
		if (id == iv_return.getId()) {
			MyConstants.mBackFromFullViewActivity = true;
			MyConstants.mSelectScence = getName;
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			finish();
		} else if (id == ivMap.getId()) {
			MyConstants.mBackFromFullViewActivity = true;
			MyConstants.mSelectScence = getName;
			// The player is released and popAllActivity is called on the ActivityManager stack
			// this activity joined in onCreate.
			mMediaPlayer.release();
			ActivityManager.getInstance().popAllActivity();
		} else if (id == tbVoice.getId()) {
			// The off icon is set first; the resume branch below replaces it with the animation
			// again.
			tbVoice.setImageResource(R.drawable.btn_voice_off_bg);
			if (isPlay) {
				if (mMediaPlayer.isPlaying()) {
					currentPosition = mMediaPlayer.getCurrentPosition();
					mMediaPlayer.stop();
				}
				mDrawable.stop();
				isPlay = false;
			} else {
				tbVoice.setImageResource(R.anim.frame);
				mDrawable = (AnimationDrawable) tbVoice.getDrawable();

				// This resumes the kept track at its offset, or else starts the intent's scene
				// from the beginning. isPlay and the animation are set again only inside play,
				// when the mp3 exists.
				if (currentPosition > 0 && filename != null) {
					try {
						play(filename);
						mMediaPlayer.seekTo(currentPosition);
						currentPosition = 0;
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {

					try {
						play(mPointBean.getPoint_scene());
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
		} else if (id == tbText.getId()) {

			// isRead true means the text page is hidden; each tap flips visibility, icon and flag
			// together.
			if (isRead) {
				wbFullText.setVisibility(View.VISIBLE);
				tbText.setImageResource(R.drawable.btn_read_open_nor);
				isRead = false;
			} else {
				wbFullText.setVisibility(View.GONE);
				tbText.setImageResource(R.drawable.btn_read_close_nor);
				isRead = true;
			}
		}

	}

	public Activity getActivity() {
		return this;
	}

	/**
	 * This cached pool is handed to Cordova through getThreadPool.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {

	}

	@Override
	public void startActivityForResult(CordovaPlugin plugin, Intent intent,
			int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public Object onMessage(String id, Object data) {
		// Returns null for every message id.
		return null;
	}

	@Override
	protected void onDestroy() {
		// The player is released and the Cordova view destroyed before the superclass teardown.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		cwv.destroy();
		super.onDestroy();
	}

}
