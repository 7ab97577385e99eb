/*
 * Shows the about screen with the app version, a back control, a service-phone row that opens a
 * CallDialog, and a hidden gesture on the about image. Taps on the image are counted in the field
 * count. Ordinary taps clear the upload flag in the "uploadtag" preferences and raise the count.
 * Once the count reaches a multiple of ten, the next tap turns the flag on with a timestamp and
 * opens an email chooser. The email carries every file in the crash folder, and the newest file's
 * text becomes the body. The counter lives only in this activity instance, so it starts again from
 * zero whenever the screen is recreated.
 */
package com.syvarex.yizhouyou.membercenter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.CallDialog;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 关于我们
 * 
 *
 */
public class AboutActivity extends Activity implements View.OnClickListener{

	private static final String TAG = AboutActivity.class.getSimpleName();
	/**
	 * Counts ordinary image taps since the last send. Ten ordinary taps bring it to 10, so the
	 * eleventh tap takes the send branch and resets it to 0.
	 */
	private int count = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.member_about);
		init();
	}
	
	private void init(){
		((TextView)findViewById(R.id.tv_common_type)).setText("关于我们");
		RelativeLayout phone = (RelativeLayout)findViewById(R.id.rv_service_phone);
		phone.setOnClickListener(this);
		
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(this);
		TextView tv_version = (TextView)findViewById(R.id.tv_version);
		tv_version.setText(Utility.GetVersion(this));
		
		ImageView about = (ImageView)findViewById(R.id.about_img);
		about.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.about_img:
			try {
				Logger.e(TAG, "count " + count);
				// every tenth tap enables log upload and mails the crash logs
				if((count>0) && (count%10 == 0))
				{
					count=0;
					// The flag and timestamp are committed before any file work, so they stay set
					// even if the crash folder is missing and the method returns early.
					SharedPreferences sp=AboutActivity.this.getSharedPreferences("uploadtag", MODE_PRIVATE);
					SharedPreferences.Editor e=sp.edit();
					String uploadTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
					e.putBoolean("uploadOpen", true);
					e.putString("uploadTime", uploadTime);
					e.commit();
					Logger.e(TAG, "uploadTime: "+uploadTime);
					Logger.d("upload", "upload日志开启");

					Intent intent=new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
					String[] tos={"log-receiver1@mail.example", "log-receiver2@mail.example"};
					String[] bcc={"log-archive@mail.example"};
					intent.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
					intent.putExtra(android.content.Intent.EXTRA_BCC, bcc);
					Calendar calendar=Calendar.getInstance();
					int year=calendar.get(Calendar.YEAR);
					// Calendar.MONTH is zero-based, hence the + 1. On the fifth of March the
					// subject ends with year_3_5, with no zero padding.
					int month=calendar.get(Calendar.MONTH) + 1;
					int day=calendar.get(Calendar.DAY_OF_MONTH);
					intent.putExtra(Intent.EXTRA_SUBJECT, "易周游错误日志:"+year+"_"+month+"_"+day);

					ArrayList<Uri> logFileUri=new ArrayList<Uri>();
					String crash_dir = Environment.getExternalStorageDirectory().getPath() + "/yizhouyou/crash/";
					Logger.i("test", "crash: " + crash_dir);
					File dir=new File(crash_dir);
					File[] files=dir.listFiles();
					// listFiles gives null when the folder is absent or not a directory, and then
					// no chooser is shown.
					if(files==null)return;
					File actualLogFile = null;
					long lastModified = 0;
					// Every file is attached, while the loop also keeps the one with the greatest
					// lastModified as the body source. On equal times the first file seen wins,
					// because the comparison is strict.
					for(File f:files){
						if(f.lastModified() > lastModified) {
							lastModified = f.lastModified();
							actualLogFile = f;
						}
						Logger.i("test", "get crash file from sdcard file:///" + f.getAbsolutePath());
						logFileUri.add(Uri.parse("file:///" + f.getAbsolutePath()));
					}

					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, logFileUri);
					intent.setType("*/*");

					if(actualLogFile != null) {
						Logger.i("test", "new est file path : " + actualLogFile.getAbsolutePath());
						BufferedReader br = new BufferedReader(new FileReader(actualLogFile));

						String line = null;
						String result = "";
						// readLine drops line terminators, so the body is the file's lines run
						// together with no separators.
						while((line = br.readLine())!=null) {
							result += line;
						}
						br.close();
						intent.putExtra(Intent.EXTRA_TEXT, result);
					}

					startActivity(Intent.createChooser(intent, "Choose Email Client"));
				}
				else
				{
					// Any ordinary tap switches the upload flag off and clears its time, undoing
					// what an earlier send stored.
					SharedPreferences sp=AboutActivity.this.getSharedPreferences("uploadtag", MODE_PRIVATE);
					SharedPreferences.Editor e=sp.edit();
					e.putBoolean("uploadOpen", false);
					e.putString("uploadTime", "");
					e.commit();
					count++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rv_service_phone:
			CallDialog callDialog = new CallDialog(AboutActivity.this);
			callDialog.show();
			break;
		default:
			break;
		}
	}

}
