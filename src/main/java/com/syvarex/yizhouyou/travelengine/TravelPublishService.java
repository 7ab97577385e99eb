/*
 * Runs a background service that uploads locally stored travel notes and their pictures in passes,
 * each pass on its own worker thread. A pass tries each pending note, then each pending picture,
 * then tells the server which notes are finished, and reports back to a main-thread handler. That
 * handler either arms an alarm whose broadcast starts the next pass, lengthening the wait each
 * time, or stops the service when a pass had no notes or pictures left. Starts, kick broadcasts
 * and alarms all go through doWork, which allows one live worker and otherwise zeroes the wait so
 * that queued work runs at once.
 */
package com.syvarex.yizhouyou.travelengine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;

import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.SharedPreferenceData;
import com.syvarex.yizhouyou.db.TravelDBHelper;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.travel.bean.Travel;
import com.syvarex.yizhouyou.travel.bean.TravelPic;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;

import java.util.List;

/**
 * 循环上传游记和图片，每次循环后的等待时长按 60*n(S),n=1,2,3.....递增，直到所有的数据上传完毕。
 */
public class TravelPublishService extends Service {

	private static final String TAG = TravelPublishService.class.getSimpleName();
	private static final String ACTION_TIMER = "com.syvarex.yizhouyou.travel.publish.timer";
	/**
	 * Broadcast sent after each successful note or picture upload, carrying the owning note's
	 * local id in the extra "id".
	 */
	public static final String ACTION_REFRESH = "com.syvarex.yizhouyou.travel.publish.refresh";
	/**
	 * KickmeReceiver answers this broadcast by starting a pass now or, if one is running, by
	 * queuing another.
	 */
	public static final String ACTION_KICKME = "com.syvarex.yizhouyou.travel.publish.kickme";

	/**
	 * Codes the worker thread posts to handler: LOOP_FINISHED arms the next alarm, ALL_FINISHED
	 * stops or re-runs, PUBLISH_FINISHED shows a toast.
	 */
	private static final int MSG_LOOP_FINISHED = 1;
	private static final int MSG_ALL_FINISHED = 2;
	private static final int MSG_PUBLISH_FINISHED = 3;

	private AlarmManager am;
	private PendingIntent mAlarmSender;
	private TimerReceiver mTimeReceiver;
	private KickmeReceiver mKickmeReceiver;
	/**
	 * The current worker; doWork counts it as busy only while isAlive, so a finished thread left
	 * in this field does not block a new pass.
	 */
	private PublishThread thread;
	private TravelDBHelper dbh = new TravelDBHelper(this);
	/**
	 * Seconds until the next alarm-driven pass. Zero is a flag meaning a start arrived during a
	 * pass; the handler reads it to fire the alarm at once or to run again instead of stopping.
	 */
	private long inteval = 60;
	private Context context = this;
	/**
	 * Taken from the start intent and written into each upload URL; they keep their earlier values
	 * when a start carries no extras.
	 */
	private String channelid;
	private double lat;
	private double lng;

	@Override
	public void onCreate() {
		Logger.ds("upload", "上传游记服务 onCreate", context);
		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Every alarm reuses this one broadcast PendingIntent, so cancelling it drops any pending
		// timer before a new one is set.
		mAlarmSender = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_TIMER), 0);

		mTimeReceiver = new TimerReceiver();
		registerReceiver(mTimeReceiver, new IntentFilter(ACTION_TIMER));
		mKickmeReceiver = new KickmeReceiver();
		registerReceiver(mKickmeReceiver, new IntentFilter(ACTION_KICKME));
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.ds("upload", "上传游记服务 onStartCommand", context);
		// A null intent or missing extras throws here; the catch keeps the previous channel and
		// location values and still starts work.
		try {
			channelid = intent.getExtras().getString("channelId");
			lat = intent.getExtras().getDouble("lat");
			lng = intent.getExtras().getDouble("lng");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d("test", "上传游记添加参数 channelid=" + channelid + " lat=" + lat + "&lng=" + lng);
		doWork();
		return super.onStartCommand(intent, flags, startId);
	}

	private class KickmeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.d(TAG, "KickmeReceiver...");
			// Unlike doWork, an idle kick also resets the wait to 60 s and cancels the pending
			// alarm, so a pass starts now and the backoff sequence begins again.
			if (thread != null && thread.isAlive()) {
				Logger.d(TAG, "isAlive...inteval = 0");
				inteval = 0;
			} else {
				Logger.d(TAG, "am.cancel");
				inteval = 60;
				am.cancel(mAlarmSender);
				doWork();
			}
		}
	}

	private class TimerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.d(TAG, "TimerReceiver...");
			doWork();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		Logger.ds("upload", "上传游记服务 onDestroy\n\n", context);
		if (mTimeReceiver != null)
			unregisterReceiver(mTimeReceiver);
		if (mKickmeReceiver != null)
			unregisterReceiver(mKickmeReceiver);
		super.onDestroy();
	}

	private void doWork() {
		// Every call starts a new upload pass unless the last pass is still running. In that case
		// the alarm set when that run ends fires without delay instead, or, when that run found
		// nothing to upload, it runs once more instead of stopping.
		if (thread != null && thread.isAlive()) {
			inteval = 0;
			return;
		}
		thread = new PublishThread();
		thread.start();
	}

	/**
	 * 上传游记
	 * 
	 * @param travel
	 */
	private void publishTravel(Travel travel) {
		if (travel == null) {
			Logger.ds("upload", "上传游记 travel == null", context);
			return;
		} else {
			Logger.ds("upload", "---------------上传游记 travel != null", context);
		}

		// A paused note is left untouched here and no request is sent for it.
		if (dbh.getTravelPaused(travel.id) == 1) {
			Logger.ds("upload", "上传游记id:" + travel.id + "处于暂停状态", context);
			return;
		}

		RequestInfo requestInfo = new RequestInfo();
		// The URL is built per request, so it uses whatever channel and location the latest start
		// supplied.
		requestInfo.url = "https://api.travel.example/notes/cunote.json?lat=" + lat + "&lng=" + lng + "&channelId=" + channelid;

		Logger.ds("upload", "---------------------------上传游记id " + travel.id + "上传游记URL  " + requestInfo.url, context);
		requestInfo.createTravelJsonBody(travel, this);
		requestInfo.method = "POST";
		// 发送请求开始上传
		ResponseInfo responseInfo = dataRequest(requestInfo);
		if (responseInfo != null) {
			// A non-zero code or a null response is only logged; this method writes nothing to the
			// database in those cases.
			if (responseInfo.getRetCode() == 0) {
				// 成功上传游记
				if (travel.nid == null || travel.nid.trim().equals("")) {
					// The response data is the server id of a new note; it is stored on the note
					// and on its pictures, and because the picture list is queried after all
					// notes, those pictures can upload in this same pass.
					String nid = responseInfo.getData();
					// 保存服务器返回的nid，并同步到该游记的图片
					boolean b1 = dbh.updateTravelId(travel.id, nid);
					boolean b2 = dbh.updateTravelPicNID(travel.id, nid);
					if (b1 && b2) {
						Logger.ds("upload", "上传游记返回", context);
					} else {
						if (!b1)
							Logger.ds("upload", "b1操作失败", context);
						if (!b2)
							Logger.ds("upload", "b2操作失败", context);
					}
				} else {
					Logger.ds("upload", "travel.nid : " + travel.nid, context);
				}
				// 如果时间戳相同表示数据没有修改，这时将上传状态设置为完成
				boolean b3 = dbh.setTravelCompleteAfterCheck(travel.id, travel.timestamp);
				if (!b3) {
					Logger.ds("upload", "设置上传状态操作失败", context);
				}
				Intent intent = new Intent();
				intent.setAction(ACTION_REFRESH);
				intent.putExtra("id", travel.id);
				Logger.ds("upload", "发送广播 : " + travel.id, context);
				sendBroadcast(intent);
			} else {
				Logger.ds("upload", "上传游记responseInfo 异常recode " + responseInfo.getRetCode() + responseInfo.getResult(), context);
			}
		} else {
			Logger.ds("upload", "上传游记responseInfo == null", context);
		}

	}

	/**
	 * 上传游记图片
	 * 
	 * @param p
	 */
	private void publishTravelPic(TravelPic p) {
		if (p == null) {
			Logger.ds("upload", "上传图片 传进来的 p=null ", context);
			return;
		}

		// Reread the picture by id so that a nid stored by publishTravel earlier in this pass, or
		// edits made since the list was queried, are used.
		TravelPic pic = dbh.queryTravelPicById(p.id);
		if (pic == null) {
			Logger.ds("upload", "上传图片 从db中取最新记录 p=null ", context);
			return;
		}
		Logger.ds("upload", "上传图片id: " + pic.id, context);

		// A picture is only sent once its note has a server id; it falls back to the note's nid
		// looked up by fid and otherwise returns without a request.
		if (pic.nid == null || pic.nid.trim().length() == 0) {
			pic.nid = dbh.queryTravelNid("" + pic.fid);
			if (pic.nid == null || pic.nid.trim().length() == 0) {
				Logger.ds("upload", "p.nid == null或者p.nid.trim().length() == 0", context);
				return;
			}
			Logger.ds("upload", "补充nid 注意", context);
		} else {
			Logger.ds("upload", "p.nid==null 或者  p.nid.trim().length() == 0(循环之后)", context);
		}

		if (dbh.getTravelPaused(pic.fid) == 1) {
			Logger.ds("upload", "fid 暂停", context);
			return;
		}

		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = "https://api.travel.example/notes/cuimage.json?lat=" + lat + "&lng=" + lng + "&channelId=" + channelid;
		Logger.ds("upload", "上传图片URL  " + requestInfo.url, context);

		requestInfo.createTravelPicJsonBody(pic, this);
		requestInfo.method = "POST";

		Logger.ds("upload", "上传图片imageData : " + pic.imageData, context);
		// 图片已被删除的不重复上传 else 图片已经上传到服务器的也不重复上传
		if (pic.imageData != null && !pic.opType.trim().equals(TravelDBHelper.OPTYPE.delete.name()) && !pic.imageData.startsWith("http")) {
			requestInfo.filePath = pic.imageData;
		}
		if (pic.imageData != requestInfo.filePath) {
			Logger.ds("upload", "上传图片文件 path : " + requestInfo.filePath, context);
		}
		Logger.ds("upload", "上传图片文字json : " + requestInfo.json, context);
		// 发送请求开始上传
		ResponseInfo responseInfo = dataRequest(requestInfo);
		if (responseInfo != null) {
			if (responseInfo.getRetCode() == 0) {
				// 成功上传游记图片
				if (pic.pid == null || pic.pid.trim().equals("")) {
					String pid = responseInfo.getData();
					boolean b4 = dbh.updateTravelPicPid(pic.id, pid);
					if (!b4) {
						Logger.ds("upload", "b1操作失败", context);
					}
				}
				// 如果时间戳相同表示数据没有修改，这时将上传状态设置为完成
				boolean b5 = dbh.setTravelPicCompleteAfterCheck(pic.id, pic.timestamp);
				if (!b5) {
					Logger.ds("upload", "b1操作失败", context);
				}
				Intent intent = new Intent();
				intent.setAction(ACTION_REFRESH);
				// The refresh broadcast carries the owning note's id, not the picture's, so
				// listeners update progress per note.
				intent.putExtra("id", pic.fid);
				Logger.ds("upload", pic.fid + "发广播更新进度 ", context);
				sendBroadcast(intent);
			} else {
				Logger.ds("upload", "responseInfo.getRetCode()=" + responseInfo.getRetCode(), context);
			}
		} else {
			Logger.ds("upload", "上传 responseInfo == null", context);
		}
	}

	/**
	 * 通知服务器游记上传完成
	 * 
	 * @param t
	 */
	private void notifyPublishFinished(final Travel t) {
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = "https://api.travel.example/notes/notify.json?nid=" + t.nid + "&mid=" + AppData.getUserid(this);
		requestInfo.method = "GET";
		Logger.ds("upload", "通知后台游记 " + t.id + "上传完成,通知游记完成 url = " + requestInfo.url, context);

		requestInfo.showErrInfo = false;
		ResponseInfo responseInfo = dataRequest(requestInfo);
		if (responseInfo != null) {
			if (responseInfo.getRetCode() == 0) {
				Logger.ds("upload", "通知结果正常   " + t.title + "游记上传完成 这边应该要删除本地db游记记录", context);
				// 更新本地状态 ：变已上传
				boolean flag = dbh.updateTravelPublishedWithCheck(t.id, t.timestamp);
				if (!flag) {
					Logger.ds("upload", "flag 操作失败", context);
				}
				// The toast has to be shown on the main thread, so the worker hands the note to
				// handler instead of showing it here.
				Message m = new Message();
				m.what = MSG_PUBLISH_FINISHED;
				m.obj = t;
				handler.sendMessage(m);
			} else {
				Logger.ds("upload", "通知结果异常" + responseInfo.getRetCode(), context);
			}
		} else {
			Logger.ds("upload", "通知服务器没有返回responseInfo==null", context);
		}

	}

	/**
	 * Built without a Looper argument while the service is constructed, so it runs on the main
	 * thread, the same thread that runs the receivers and doWork; thread and inteval are therefore
	 * changed from that one thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_LOOP_FINISHED:
				// The pass is over, so the next start or alarm begins a new one.
				thread = null;
				Logger.ds("upload", "一次循环完成 inteval += 60  》》》 " + inteval, context);
				// With inteval 60 the alarm fires 60 s from now and inteval becomes 120, then 180
				// and so on; if a start set it to 0 during the pass, the alarm fires at once and
				// the next wait is 60.
				long nextTime = SystemClock.elapsedRealtime() + inteval * 1000;
				am.cancel(mAlarmSender);
				am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextTime, mAlarmSender);
				inteval += 60;
				break;
			case MSG_ALL_FINISHED:
				thread = null;
				// A start during the pass may have queued new work: run again instead of stopping.
				if (inteval == 0) {
					inteval = 60;
					doWork();
					break;
				}
				Logger.ds("upload", "所有的都上传完成", context);
				stopSelf();
				break;
			case MSG_PUBLISH_FINISHED:
				Travel t = (Travel) msg.obj;
				ToastUtils.showShort(TravelPublishService.this, "游记上传完成：" + t.title);
				break;
			}
		};

	};

	/**
	 * 上传的请求，无网络或限WIFI且当前不是WIFI时返回null
	 */
	private ResponseInfo dataRequest(RequestInfo requestInfo) {
		// Callers handle null the same way as a failed reply: they log it and leave their rows as
		// they are.
		ResponseInfo resultInfo = null;
		if (!CommonUtil.getNetworkStatus(this)) {
			Logger.d(TAG, "无网络");
		} else if (!CommonUtil.isWifi(this) && SharedPreferenceData.getWifiOnly(this)) {
			Logger.d(TAG, "限WIFI上传");
		} else {
			resultInfo = RequestManager.newInstance().requestDataBlocked(requestInfo, this);
		}
		return resultInfo;

	}

	class PublishThread extends Thread {
		@Override
		public void run() {
			super.run();
			Logger.ds("upload", "上传线程开始运行", context);
			// 得到所有要上传的游记
			List<Travel> travels = dbh.queryTravelsToPublish();
			if (travels == null) {
				Logger.ds("upload", "上传游记集合travels == null", context);
			} else {
				Logger.ds("upload", "---------------------------需要上传的游记数 " + travels.size() + " (包含可能已经暂停上传的)", context);
				// 上传游记,轮询游记
				int travelCount = 1;
				for (Travel travel : travels) {
					Logger.ds("upload", "上传第 " + (travelCount) + "个游记,游记内容 : " + travel.toString(), context);
					publishTravel(travel);
					travelCount++;
				}

				// 得到所有要上传的图片
				List<TravelPic> pics = dbh.queryTravelPicsToPublish();
				if (pics == null) {
					Logger.ds("upload", "pics == null", context);
				} else {
					// 上传照片
					Logger.ds("upload", "---------------------------需要上传的游记图片张数: " + pics.size(), context);
					// 轮询图片
					int picCount = 1;
					for (TravelPic pic : pics) {
						Logger.ds("upload", "上传第 " + (picCount) + "个图片,图片内容 id " + pic.id + " 外键fid : " + pic.fid, context);
						publishTravelPic(pic);
						picCount++;
					}

					// 得到所有完成上传的游记
					List<Travel> travelsFinished = dbh.queryTravelsToNotify();
					if (travelsFinished == null) {
						Logger.ds("upload", "travelsFinished == null", context);
					} else {
						Logger.ds("upload", "---------------------------完成上传游记数 : " + travelsFinished.size(), context);
						for (Travel tf : travelsFinished) {
							// 通知上传完成
							notifyPublishFinished(tf);
						}

						// A message is posted only when all three queries return lists; otherwise
						// the pass ends without arming an alarm or stopping, and work resumes on
						// the next start, kick or pending alarm.
						Message m = new Message();
						// 标记游记是最终完成还是一次循环完成
						if (travels.size() == 0 && pics.size() == 0) {// 游记和图片都没有了要网络上传，说明完成了
							m.what = MSG_ALL_FINISHED;
						} else {
							m.what = MSG_LOOP_FINISHED;
						}
						handler.sendMessage(m);
						Logger.ds("upload", "上传线程一次运行结束\n\n", context);
					}

				}
			}
		}
	}

}
