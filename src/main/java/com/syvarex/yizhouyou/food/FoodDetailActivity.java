/*
 * Shows the detail page of a food place and lets the user call, favorite, view pictures and share
 * it. onCreate reads the "foodId" extra, wires the bottom-bar listeners, then requests the detail
 * JSON using the stored latitude and longitude. The response callback keeps the result in detail
 * and fills the views through setContent. partnerShare and the picture tap read that shared field
 * and skip their work while it is null.
 */
package com.syvarex.yizhouyou.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CallDialog;
import com.syvarex.yizhouyou.common.FavoriteHelper;
import com.syvarex.yizhouyou.common.PictureBrowserActivity;
import com.syvarex.yizhouyou.common.ShareWindow;
import com.syvarex.yizhouyou.common.UmengLoginAndShare;
import com.syvarex.yizhouyou.entity.FoodDetail;
import com.syvarex.yizhouyou.entity.ShareContent;
import com.syvarex.yizhouyou.login.NoLoginActivity;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.syvarex.yizhouyou.util.Utility;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FoodDetailActivity extends Activity implements OnClickListener {

	private String id;
	private FoodDetail detail;
	private SmsObserver ob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_near_item_detail);
		// This is null when the extra is missing. The URL then carries the text null, and the
		// favorite action sends nothing.
		id = getIntent().getStringExtra("foodId");
		init();
		httpGetDetail();
		// The observer is handed to the SMS share in onClick and unregistered when a result with
		// request code 1001 returns.
		ob = new SmsObserver(FoodDetailActivity.this, new Handler());
	}

	private void httpGetDetail() {
		RequestInfo requestInfo_sceniclist = new RequestInfo();
		// %f prints six decimals, so a latitude of 30.5 is sent as 30.500000.
		requestInfo_sceniclist.url = "http://travel.example/app/food/detail.json"
				+ String.format("?id=%s&lat=%f&lng=%f", id, AppData.lat,
						AppData.lng);
		requestInfo_sceniclist.useCache = true;
		requestInfo_sceniclist.showDialog = true;
		RequestManager.newInstance().requestData(this, requestInfo_sceniclist,
				response);
	}

	private void init() {
		Button btn_back = (Button) findViewById(R.id.back);
		btn_back.setOnClickListener(this);
		Button btn_home = (Button) findViewById(R.id.home);
		btn_home.setOnClickListener(this);
		// The home button is wired but hidden, and an invisible view takes no taps, so the home
		// case in onClick is not reached through it.
		btn_home.setVisibility(View.INVISIBLE);

		RelativeLayout lv_phone = (RelativeLayout) findViewById(R.id.lv_scenic_phone);
		lv_phone.setOnClickListener(this);

		ImageView bottom_phone = (ImageView) findViewById(R.id.bottom_phone);
		bottom_phone.setOnClickListener(this);
		ImageView bottom_comment = (ImageView) findViewById(R.id.bottom_comment);
		// The comment icon is only shown in its pressed state and gets no click listener.
		bottom_comment.setImageDrawable(getResources().getDrawable(
				R.drawable.bottom_comment_pressed));
		ImageView bottom_collect = (ImageView) findViewById(R.id.bottom_collect);
		bottom_collect.setOnClickListener(this);
		ImageView bottom_share = (ImageView) findViewById(R.id.bottom_share);
		bottom_share.setOnClickListener(this);
	}

	/**
	 * Writes each detail field into its view. A null name, a null address or a zero price leaves
	 * that view's layout text in place.
	 */
	private void setContent(FoodDetail detail) {

		TextView header_name = (TextView) findViewById(R.id.header_name);
		String name = detail.name;
		if (name != null) {
			header_name.setText(name);
		}

		RatingBar level = (RatingBar) findViewById(R.id.level);
		level.setRating(detail.level);

		TextView price = (TextView) findViewById(R.id.price);
		if (detail.getPrice() != 0) {
			// A price of 35 shows the cny string resource followed by 35.
			price.setText(getString(R.string.cny) + detail.getPrice());
		}

		List<String> specials = detail.specials;
		String special = "";
		// Specials are joined with no separator, so [spicy, local] becomes spicylocal. A null or
		// empty list gives an empty string.
		if (specials != null && specials.size() != 0) {
			special = specials.get(0);
			for (int i = 1; i < specials.size(); i++) {
				special += specials.get(i);
			}
		}
		TextView specialTextView = (TextView) findViewById(R.id.features);
		specialTextView.setText(special);

		final ImageView image = (ImageView) findViewById(R.id.iv_image);
		image.setOnClickListener(this);
		List<String> images = detail.images;
		// Only the first image is loaded as the thumbnail, with list_item_placeholder passed to
		// ImageUtil. The callback sets the returned bitmap on the view.
		if (images != null && images.size() != 0) {
			String image_url = images.get(0);
			ImageUtil.setThumbnailView(image_url, image, this,
					new ImageUtil.ImageCallback() {

						@Override
						public void loadImage(Bitmap bitmap, String imagePath) {
							image.setImageBitmap(bitmap);
						}

					}, false, R.drawable.list_item_placeholder);
		}

		TextView tel = (TextView) findViewById(R.id.tel);
		if (detail != null) {
			tel.setText(detail.tel);
		}

		TextView address = (TextView) findViewById(R.id.location);

		if (detail.address != null) {
			address.setText(detail.address);
		}

		TextView distance = (TextView) findViewById(R.id.distacne);
		// A distance of zero is treated as unknown and shown blank instead of as zero kilometres.
		if (detail.getDistance() == 0) {
			distance.setText("");
		} else {
			distance.setText("距我" + detail.getDistance() + "公里");
		}
		TextView opentime = (TextView) findViewById(R.id.opentime);
		if (opentime != null) {
			opentime.setText(detail.opentime);
		}

		TextView goodnewTextView = (TextView) findViewById(R.id.goodnews);
		View rv_food_goodnews = findViewById(R.id.rv_food_goodnews);
		rv_food_goodnews.setVisibility(View.GONE);
		goodnewTextView.setVisibility(View.GONE);
	}

	/**
	 * Only a reply with content acts. Errors and cancellation are ignored, so the page keeps its
	 * layout defaults. detail is overwritten even with null, which turns off sharing and the
	 * picture browser.
	 */
	private IResponse response = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			detail = responseInfo.getFoodDetail();
			if (detail != null) {
				setContent(detail);
			}
		}

		@Override
		public void handleException() {

		}

		@Override
		public void actionCancel() {

		}
	};

	private ShareWindow menuWindow = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cases share_sms through sina map each share button to a target, with qzone mapping to
		// SHARE_MEDIA.QQ. Only the SMS share receives the observer.
		case R.id.share_sms:
			UmengLoginAndShare.shareMSG(0, this, ob);
			break;
		case R.id.weixin:
			partnerShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.pyq:
			partnerShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.qqweibo:
			partnerShare(SHARE_MEDIA.TENCENT);
			break;
		case R.id.qzone:
			partnerShare(SHARE_MEDIA.QQ);
			break;
		case R.id.sina:
			partnerShare(SHARE_MEDIA.SINA);
			break;
		case R.id.bottom_phone: {
			MobclickAgent.onEvent(this, "details-foods-tel");
			// This dialog is built without a number, unlike the phone row case below.
			CallDialog dialog = new CallDialog(this);
			dialog.show();
			break;
		}
		case R.id.lv_scenic_phone:
			MobclickAgent.onEvent(this, "details-foods-tel");
			TextView tel = (TextView) findViewById(R.id.tel);
			// The number is read back from the tel view that setContent fills. Empty text opens no
			// dialog.
			String telNum = tel.getText().toString();
			if (!telNum.isEmpty()) {
				CallDialog dialog = new CallDialog(this, telNum);
				dialog.show();
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.home:
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		case R.id.bottom_collect:
			MobclickAgent.onEvent(this, "details-foods-collect");
			if (AppData.getUser(this) != null) {
				ToastUtils.showShort(this, "发送收藏请求...");
				FavoriteHelper fh = new FavoriteHelper();
				if (id != null) {
					// Sent only when an id came with the intent, together with the user id from
					// AppData.
					fh.addFav(3, id, AppData.getUserid(this), this);
				}

			} else {
				Intent loginIntent = new Intent(this, NoLoginActivity.class);
				// Request code 1 has no branch of its own in onActivityResult, so its result goes
				// to the SSO handler lookup.
				startActivityForResult(loginIntent, 1);
			}
			break;
		case R.id.bottom_share:
			MobclickAgent.onEvent(this, "details-foods-share");
			if (menuWindow == null)
				menuWindow = new ShareWindow(this, this);
			menuWindow.showAtLocation(
					(View) this.findViewById(R.id.scenic_nearitem_detail),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.iv_image:
			MobclickAgent.onEvent(this, "details-foods-details-pics");
			// Ignored until the detail reply arrives. The whole image list is passed, not just the
			// thumbnail shown.
			if (detail != null) {
				Intent i = new Intent(this, PictureBrowserActivity.class);
				i.putExtra("from", "foods");
				i.putExtra("name", detail.name);
				i.putStringArrayListExtra("list", (ArrayList<String>) detail.images);
				startActivity(i);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Closes the share popup first, then builds the content from detail. The text is the city name
	 * followed by the place name, the link wraps the share URL for this id, and the image is the
	 * first picture. Without detail nothing is shared.
	 */
	private void partnerShare(SHARE_MEDIA sm) {
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
		}
		if (detail != null) {
			ShareContent sc = new ShareContent();

			sc.detail = AppData.getCityName() + detail.name;
			sc.link = Utility.wrapURL("http://travel.example/app/common/share/f/"
					+ detail.id + ".json", null, this);
			if (detail.images != null && detail.images.size() > 0) {
				sc.imageurl = detail.images.get(0);
			}
			if (AppData.title != null && AppData.title.sharetitle != null
					&& AppData.title.sharetitle.size() != 0) {
				int size = AppData.title.sharetitle.size();
				// pick one of the configured share titles at random
				int i = Math.abs(new Random(System.currentTimeMillis())
						.nextInt(1000)) % size;
				// The index comes from nextInt(1000), which gives 0 to 999, so abs changes
				// nothing. With 3 titles, a draw of 998 picks index 998 % 3 = 2.
				sc.title = AppData.title.sharetitle.get(i);
			}
			UmengLoginAndShare.textAndPicShare(sm, this, sc, new Handler());
		}
	}

	// Reports an SMS share to the server once a message shows up in the outbox.
	class SmsObserver extends ContentObserver {
		private Context context;

		public SmsObserver(Context context, Handler handler) {
			super(handler);
			this.context = context;
		}

		@Override
		public void onChange(boolean selfChange) {
			Cursor cursor = context.getContentResolver().query(
					Uri.parse("content://sms/outbox"), null, null, null, null);
			if (cursor == null) {
				return;
			}
			// Only checks that the outbox has at least one row, so any change while a message is
			// present sends a report. The reply is not handled.
			if (cursor.moveToNext()) {
				RequestInfo requestInfo = new RequestInfo();
				requestInfo.url = "http://travel.example/app/common/"
						+ "notifyShare.json?memberId="
						+ AppData.getUserid(context) + "&type=sms";
				requestInfo.method = "GET";
				RequestManager.newInstance().requestData(
						FoodDetailActivity.this, requestInfo, null);
			}
			cursor.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 unregisters the SMS observer. Every other code, including the login request 1, is
		// offered to the Umeng SSO handler for that code, and nothing happens when none matches.
		if (requestCode == 1001)
			getContentResolver().unregisterContentObserver(ob);
		else {
			UMSsoHandler ssoHandler = UmengLoginAndShare.mController.getConfig()
					.getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
}
