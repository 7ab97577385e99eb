/*
 * Shows the signed-in member's mobile number, gender, email and avatar, and lets the user change
 * gender, email or avatar, or log out. init() fills the views from memberState and takes a
 * snapshot of them in firstBean. update() builds a fresh snapshot and posts only when it differs
 * from firstBean; a good reply stores the new user and runs init() again. An avatar change is a
 * chain of calls: a gallery or camera pick comes back in onActivityResult, processImage decodes a
 * downsampled bitmap in ImageLoadTask, that bitmap is cached under key and cropped by
 * CropImageActivity, and then the crop result is cut to a centred square, cached as "userPic",
 * encoded and uploaded.
 */
package com.syvarex.yizhouyou.member.view;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bbdtek.android.common.util.BitmapHelper;
import com.bbdtek.android.common.view.CommonActionSheet;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.bean.PCUserBean;
import com.syvarex.yizhouyou.member.util.CropImageActivity;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.member.util.Util;
import com.syvarex.yizhouyou.member.util.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Calendar;

@ContentView(R.layout.member_information_layout)
public class MemberInformationActivity extends BaseActivity {
	public static final int MEMBERINFORMATIONPAGE_REQUEST_EXIT = 102;
	public static final int CAMERA = 1;
	public static final int CROP = 2;
	public static final int LOCAL = 3;
	public static final int TYPE_ACTIVATE = 1;
	/**
	 * Set only in the camera branch of the photo sheet; the camera writes to it, and
	 * getImageInputStream reads it back when the CAMERA result arrives.
	 */
	public static File imageFile;
	public static int IMAGE_DETAIL_MAX_WIDTH = 800;
	public static int IMAGE_DETAIL_MAX_HEIGHT = 600;
	public static byte[] imageByte = null;
	/**
	 * Computed once, when the class is initialised, so every avatar pick reuses the same cache
	 * slot: ImageLoadTask stores the decoded bitmap under it, CropImageActivity receives it as
	 * PICURL, and the REQUEST_CROP result reads it back.
	 */
	private static final String key = getPhotoFileName();
	@ViewInject(R.id.ivPortrait)
	private ImageView ivAvtar;
	private Drawable ivAvatarDrawable;
	private static final int REQUEST_CROP = 0x12;
	private String avatarTypeString;
	private Calendar defaultCalendar = null;
	private PCUserBean gbsUserBean = null;
	private Intent intent;
	private File file;
	/**
	 * Filled by initAvatar() in onCreate; the camera branch creates imageFile inside it, so the
	 * sheet depends on onCreate having run first.
	 */
	public File imageDir = null;
	private static final int CHANGE_NAME = 4;
	private static final int MODIFYEMAIL = 2;
	public static final int IMAGEUPLOAD = 1;
	private int sampleSize = 0;
	public static final int CHANGE_PIC = 0x10002;
	public static final int IMAGEPATH = 1;
	private String strBase64;
	public boolean state = true;
	/**
	 * Holds the values as displayed after the last init(); update() compares against it to decide
	 * whether anything changed.
	 */
	PCUserBean firstBean;
	PCUserBean modifybBean;
	@ViewInject(R.id.tv_account_gender)
	private TextView tvSex;
	@ViewInject(R.id.tv_information_pc_no)
	private TextView tv_information_pc_no;
	@ViewInject(R.id.tv_myscore)
	private TextView tv_myscore;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_account_email)
	private TextView tv_account_email;
	@ViewInject(R.id.rl_information_award_points)
	private RelativeLayout rl_information_award_points;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before init(), which reads the injected views.
		ViewUtils.inject(this);
		setTitle(R.string.member_information);
		initGoBack();
		init();
		LogUtils.v("key" + "--------" + key);
		initAvatar();
	}

	@OnClick({ R.id.tv_information_exit, R.id.rl_account_myemailaddress,
			R.id.member_account_address, R.id.member_account_gender_rl,
			R.id.rl_account_changepic, R.id.tv_account_gender,
			R.id.tv_address, R.id.iv_clear })
	public void onClickBtn(View v) {
		switch (v.getId()) {
		case R.id.iv_clear:
			rl_information_award_points.setVisibility(View.GONE);
			break;
		case R.id.rl_account_changepic:
			CommonActionSheet.Builder builder = new CommonActionSheet.Builder(this);
			builder.setCancelableOnTouchOutside(true).setCancelButtonTitle("取消")
					.setOtherButtonTitles("相册", "拍摄")
					.setListener(new CommonActionSheet.CommonActionSheetListener() {

						@Override
						public void onOtherButtonClick(CommonActionSheet cas,
								int select) {
							// Index 0 is the first listed button (gallery), 1 the second (camera).
							if (select == 0) {
								// 本地
								Intent intent = new Intent(
										Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								MemberInformationActivity.this
										.startActivityForResult(intent, LOCAL);
							} else if (select == 1) {
								// 相机
								imageFile = new File(imageDir, getPhotoFileName());
								Intent intent1 = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE, null);
								// With EXTRA_OUTPUT the camera writes the full image to imageFile,
								// so the picture is read from that file later and not from the
								// returned intent.
								intent1.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(imageFile));
								MemberInformationActivity.this
										.startActivityForResult(intent1, CAMERA);
							}
						}

						@Override
						public void onDismiss(CommonActionSheet cas,
								boolean isCancelled) {
						}
					}).show(this);
			break;
		case R.id.tv_information_exit:
			new AlertDialog.Builder(this)
					.setTitle("确认退出")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Logging out puts null under LOGIN_MEMBERID, commits
									// synchronously, and only then reports RESULT_OK to the caller
									// and closes.
									SharedPreferences sp = PreferenceManager
											.getDefaultSharedPreferences(getApplicationContext());
									SharedPreferences.Editor editor = sp
											.edit();
									editor.putString("LOGIN_MEMBERID",
											null);
									editor.commit();
									MemberInformationActivity.this
											.setResult(RESULT_OK);
									MemberInformationActivity.this.finish();
								}
							}).setNegativeButton("取消", null).show();
			break;
		case R.id.rl_account_myemailaddress:

			intent = new Intent(this, MemberEditerPage.class);
			intent.putExtra("TITLE", "邮箱");
			intent.putExtra("VALUE", memberState.getPCUserBean().email + "");
			// The edited value comes back in onActivityResult under MODIFYEMAIL as the "VALUE"
			// extra.
			startActivityForResult(intent, MODIFYEMAIL);
			break;
		case R.id.member_account_address:
			intent = new Intent(this, AddressListActivity.class);
			intent.putExtra("ADDRESS", tv_address.getText().toString());
			// Started without a result code, so no result from the address list reaches
			// onActivityResult.
			startActivity(intent);
			break;
		case R.id.member_account_gender_rl:
			CommonActionSheet.Builder sexbuilder = new CommonActionSheet.Builder(this);
			sexbuilder.setCancelableOnTouchOutside(true).setCancelButtonTitle("取消")
					.setOtherButtonTitles("男", "女")
					.setListener(new CommonActionSheet.CommonActionSheetListener() {

						@Override
						public void onOtherButtonClick(CommonActionSheet cas,
								int select) {
							if (select == 0) {
								tvSex.setText("男");
							} else if (select == 1) {
								tvSex.setText("女");
							}
							// Runs on every pick; when the chosen gender equals the shown one,
							// update() finds no difference and sends nothing.
							update();
						}

						@Override
						public void onDismiss(CommonActionSheet cas,
								boolean isCancelled) {
						}
					}).show(this);
			break;

		default:
			break;
		}
	}

	/**
	 * 修改
	 */
	private void update() {
		// The snapshot is read from the views, so the gender or email just set on screen is what
		// gets compared and sent.
		modifybBean = initCurrentUser();
		if (!firstBean.equals(modifybBean)) {
			showLoadingLayout();
			String url = "http://api.tripservice.example/api/base/web/phone/member/member_info_update";
			PCRequestParams requestParams = new PCRequestParams(this);
			requestParams.addBodyParameter("memberId", AppData.memberId);
			// The display text is turned back into a code: "女" gives "1", anything else "0".
			requestParams.addBodyParameter("sex", sexString2Num(modifybBean.sex)
					+ "");
			requestParams.addBodyParameter("email", modifybBean.email + "");
			// The signature is computed over the parameters added so far, so it has to be added
			// last.
			requestParams.addBodyParameter("sign",
					globalUtils.requestParams2EncryptString(requestParams));

			RequestCallBack<String> callback = new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFailure(HttpException error, String message) {
					error.printStackTrace();
					dismissLoadingLayout();
					toast("修改失败");
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					MemberResponse responseBase = JsonUtil.json2RB(arg0.result,
							"MEMBER_INFO_SEARCH");
					dismissLoadingLayout();
					if (responseBase.operationValid()) {
						toast("修改成功");
						PCUserBean pcUserBean = (PCUserBean) responseBase
								.get("user");
						if (pcUserBean != null) {
							memberState.setPCUserBean(pcUserBean);
							// init() refreshes the views from the returned user and resets
							// firstBean, so the next edit is compared against the saved state.
							init();
						}
					} else {
						toast(responseBase.message);
					}
				}
			};
			sendHttpPost(url, requestParams, callback);
		}
	}

	private void init() {
		// "userPic" is written by saveImageCacheData after a crop, so a newly cropped avatar is
		// shown again when init() reruns.
		Bitmap userpic = GlobalUtils.getInstance().imageCache.get("userPic");
		if (userpic != null) {
			ivAvtar.setImageBitmap(BitmapHelper.getCircleBitmap(userpic));
		}
		PCUserBean pcUserBean = memberState.getPCUserBean();
		if (pcUserBean != null) {
			tv_information_pc_no.setText(StringUtil.trimAllNull(pcUserBean.mobile));
			tvSex.setText(sexNum2String(StringUtil.trimAllNull(pcUserBean.sex)));
			tv_account_email.setText(StringUtil.trimAllNull(pcUserBean.email));
			// Taken only when a user bean exists, and only after the views are filled, so it
			// mirrors the displayed text and not the raw bean.
			firstBean = initCurrentUser();
		}
	}

	/*
	 * 获取当前值
	 */
	private PCUserBean initCurrentUser() {
		// Fields whose view text fails StringUtil.valid stay unset on the new bean. The
		// mobile-number view is copied into code, and the address comes from tv_address, which
		// init() never fills.
		PCUserBean currentUser = new PCUserBean();
		String name = tv_information_pc_no.getText().toString();
		if (StringUtil.valid(name)) {
			currentUser.code = tv_information_pc_no.getText().toString();
		}
		String sex = tvSex.getText().toString();
		if (StringUtil.valid(sex)) {
			currentUser.sex = tvSex.getText().toString();
		}
		String tvAddress = tv_address.getText().toString();
		if (StringUtil.valid(tvAddress)) {
			currentUser.address = tvAddress;
		}
		String email = tv_account_email.getText().toString();
		if (StringUtil.valid(email)) {
			currentUser.email = email;
		}
		return currentUser;
	}

	/**
	 * 男0,女1
	 * 
	 * @param sex
	 * @return
	 */
	public static String sexString2Num(String sex) {
		// The default is "0", so null, empty or unknown text maps the same as "男".
		String result = "0";
		if ("男".equals(sex)) {
			result = "0";
		} else if ("女".equals(sex)) {
			result = "1";
		}
		return result;
	}

	public String sexNum2String(String sex) {
		String result = "";
		if (StringUtil.valid(StringUtil.trimAllNull(sex))) {
			// Parses the raw argument; a non-numeric code throws NumberFormatException, and codes
			// other than 0 and 1 leave the result empty.
			switch (Integer.valueOf(sex)) {
			case 0:
				result = "男";
				break;
			case 1:
				result = "女";
				break;
			}
		}
		return result;
	}

	/**
	 * 图片
	 */
	private void initAvatar() {
		// Uses DCIM/Camera on external storage when it is mounted, otherwise the app's cache
		// directory, and creates the directory if it is missing.
		if (sdCardLoaded()) {
			imageDir = new File(Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera");
		} else {
			imageDir = getCacheDir();
		}
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
	}

	/**
	 * 文件命名
	 * 
	 * @return
	 */
	private static String getPhotoFileName() {
		// Millisecond timestamp, so two calls in the same millisecond produce the same name.
		return "IMG_" + System.currentTimeMillis() + ".png";
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cuts the largest centred square from the cropped bitmap: for 800x600 the x offset is
		// (800-600)/2 = 100, giving a 600x600 square starting at x=100; for 600x800 the y offset
		// is 100 instead.
		if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
			Bitmap bitmap = GlobalUtils.getInstance().imageCache.get(key + "");
			/** 裁切固定位置和大小的圆形Bitmap **/
			int width, height;
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			Bitmap temp;
			if (width > height) {
				temp = Bitmap.createBitmap(bitmap, (width - height) / 2, 0,
						height, height);
			} else {
				temp = Bitmap.createBitmap(bitmap, 0, (height - width) / 2,
						width, width);
			}
			// createBitmap can return the source itself when the region covers the whole bitmap
			// (an already square image), so recycling is skipped in that case; otherwise temp
			// would be recycled before it is used.
			if (bitmap != temp) {
				bitmap.recycle();
			}
			saveImageCacheData(temp);
			ivAvtar.setImageBitmap(BitmapHelper.getCircleBitmap(temp));
		}
		if ((requestCode == LOCAL || requestCode == CAMERA)
				&& resultCode == RESULT_OK) {
			processImage(requestCode, data);
		}

		if (requestCode == MODIFYEMAIL && resultCode == RESULT_OK) {
			String email = data.getExtras().getString("VALUE");
			tv_account_email.setText("" + email);
			update();

		}
	}

	/**
	 * The argument is the request code (CAMERA or LOCAL). The image is opened twice: one stream
	 * goes to Utils.computeSampleSize with the 800x600 limits, and a second, fresh stream is
	 * handed to ImageLoadTask for decoding.
	 */
	private void processImage(int resultCode, Intent data) {
		InputStream is = getImageInputStream(resultCode, data);
		if (is != null) {
			sampleSize = Utils.computeSampleSize(is, IMAGE_DETAIL_MAX_WIDTH,
					IMAGE_DETAIL_MAX_HEIGHT);
			new ImageLoadTask(sampleSize).execute(getImageInputStream(
					resultCode, data));
		}
	}

	/**
	 * Decodes on a background thread; onPostExecute then runs on the UI thread, where it can cache
	 * the bitmap and start the crop screen.
	 */
	private class ImageLoadTask extends AsyncTask<InputStream, Void, Bitmap> {
		private int size = 1;

		ImageLoadTask(int size) {
			this.size = size;
		}

		@Override
		protected Bitmap doInBackground(InputStream... params) {
			InputStream is = params[0];
			LogUtils.v("pasams" + is);
			Bitmap image = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The decoder keeps every size-th pixel in each dimension: a size of 2 turns 4000x3000
			// into 2000x1500.
			options.inSampleSize = size;
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			try {
				image = BitmapFactory.decodeStream(is, null, options);
				// On a failed decode it returns before closing the stream, and onPostExecute then
				// does nothing.
				if (image == null) {
					return null;
				}
				Util.closeSilently(is);
			} catch (Exception e) {
			}
			return image;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Bitmap image) {
			super.onPostExecute(image);
			if (image != null) {
				GlobalUtils.getInstance().imageCache.put(key + "", image);
				Intent intent = new Intent(MemberInformationActivity.this,
						CropImageActivity.class);
				try {
					intent.putExtra("PICURL", key + "");
					startActivityForResult(intent, REQUEST_CROP);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private boolean sdCardLoaded() {
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		return "mounted".equals(Environment.getExternalStorageState());
	}

	private InputStream getImageInputStream(int code, Intent data) {
		InputStream is = null;
		if (code == CAMERA && imageFile != null) {
			try {
				is = new FileInputStream(imageFile);
			} catch (FileNotFoundException e) {
				Log.e("pic", "找不到拍摄的照片", e);
			}
		}
		if (code == LOCAL) {
			// A gallery pick returns a content URI in the result intent, which is opened through
			// the ContentResolver.
			Uri uri = data.getData();
			ContentResolver cr = getContentResolver();
			try {
				is = cr.openInputStream(uri);
			} catch (FileNotFoundException e) {
				return null;
			}
		}
		return is;
	}

	/**
	 * Returns true once the upload request has been sent, not when the server accepts it. The PNG
	 * quality argument has no effect because PNG is lossless, and Base64.DEFAULT breaks the output
	 * into lines.
	 */
	private boolean saveImageCacheData(Bitmap bitmap) {
		boolean state = false;
		if (bitmap != null) {
			GlobalUtils.getInstance().imageCache.put("userPic", bitmap);
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				strBase64 = android.util.Base64.encodeToString(
						baos.toByteArray(), android.util.Base64.DEFAULT);
				LogUtils.v("strBase64" + "==============\n" + strBase64);
				avatarTypeString = "png";
				uploadPic(strBase64);
				state = true;
			} catch (Exception e) {
				e.printStackTrace();
				state = false;
			} finally {
				Util.closeSilently(baos);
			}
		}
		return state;
	}

	/**
	 * The whole image goes as a Base64 body field, and the sign parameter is added last, as in
	 * update(). On success the server message is shown whether or not the operation was valid; a
	 * failure is only logged.
	 */
	private void uploadPic(String pic) {
		String url = "http://api.tripservice.example/api/yzy/pcmember/uploadHeadImg";
		PCRequestParams requestParams = new PCRequestParams(this);
		requestParams.addBodyParameter("memberId", AppData.memberId);
		requestParams.addBodyParameter("headImg", pic);
		requestParams.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(requestParams));

		RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String message) {
				error.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				MemberResponse responseBase = JsonUtil.json2RB(arg0.result,
						"UPLOADHEADIMG");
				strBase64 = null;
				toast(responseBase.message);
			}
		};
		sendHttpPost(url, requestParams, callback);
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		boolean flag = false;
		// Back always returns RESULT_OK to the caller before closing; any other key returns false
		// without calling super.
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			flag = true;
		}
		return flag;
	}

}
