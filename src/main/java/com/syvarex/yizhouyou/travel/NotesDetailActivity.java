/*
 * Shows one travel note: a header with title, cover, author avatar, nickname, date and optional
 * description above a list of the note's pictures. configViews reads the Note and DetailMode from
 * the intent extras and loads the pictures either from the local database or from the notes detail
 * web service. Both paths store the result in displayImages and post a code to mHandler, which
 * builds or refreshes the list adapter. For MINE notes that came from the web, cacheTheTravel then
 * writes the note and its pictures into the local database on a background thread. Sharing goes
 * through ShareWindow and partnerShare, and SmsObserver reports SMS shares back to the server.
 */
package com.syvarex.yizhouyou.travel;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.common.ShareWindow;
import com.syvarex.yizhouyou.common.UmengLoginAndShare;
import com.syvarex.yizhouyou.db.TravelDBHelper;
import com.syvarex.yizhouyou.entity.ShareContent;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.login.NoLoginActivity;
import com.syvarex.yizhouyou.main.additional.MyApplication;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.travel.adapter.OtherTravelPicItemAdapter;
import com.syvarex.yizhouyou.travel.bean.Day;
import com.syvarex.yizhouyou.travel.bean.DisplayImage;
import com.syvarex.yizhouyou.travel.bean.Note;
import com.syvarex.yizhouyou.travel.bean.NoteDetail;
import com.syvarex.yizhouyou.travel.bean.Travel;
import com.syvarex.yizhouyou.travel.bean.TravelPic;
import com.syvarex.yizhouyou.travel.bean.TravelPicEngine;
import com.syvarex.yizhouyou.travel.util.ConvertUtils;
import com.syvarex.yizhouyou.travel.view.OtherTravelPicItemView;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.ConstantPool;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.syvarex.yizhouyou.util.Utility;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_new_travelogue)
public class NotesDetailActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = NotesDetailActivity.class.getSimpleName();

	/**
	 * Intent extra keys. configViews reads both, so any caller starting this screen must supply a
	 * serializable Note under NOTE_KEY and a DetailMode under MODE_KEY; NOTE_KEY is also reused
	 * when passing the note on to NoteSpaceActivity and NewNoteActivity.
	 */
	public final static String NOTE_KEY = "note_key";
	public final static String MODE_KEY = "mode_key";
	public static final String TOTALREAD = "totalread";

	/**
	 * Message codes for mHandler. The web response and the database load post these rather than
	 * updating the list themselves.
	 */
	private static final int FILL_DATA_SUCCESS_WEB = 0;
	private static final int FILL_DATA_FAILED = 1;
	private static final int FILL_DATA_SUCCESS_DB = 2;
	
	/**
	 * MINE enables the edit toggle, the description, the logged-in user's avatar and local caching
	 * of web notes, and makes sharing use recNote.nid; OTHER uses the note's own author data and
	 * recNote.getId().
	 */
	public enum DetailMode{
		OTHER,
		MINE
	}
	
	@ViewInject(R.id.iv_left_nav)
	private ImageView leftNav;

	@ViewInject(R.id.tv_common_head)
	private TextView mTitle;

	@ViewInject(R.id.iv_right_nav)
	private ImageView rightNav;

	@ViewInject(R.id.iv_right_nav2)
	private LinearLayout rightNav2;

	@ViewInject(R.id.release_new_travelogue)
	private ImageView rightShare;
	@ViewInject(R.id.add_new_pic)
	private ImageView addPic;
	@ViewInject(R.id.rl_new)
	private RelativeLayout rlNew;
	@ViewInject(R.id.change_mode)
	private ImageView changeMode;

	@ViewInject(R.id.lv_edit_new_travelogue)
	private ListView lvNewTravels;

	private View newTravelHeader;
	private ImageView mAuthorAvatar;
	private TextView mNickname;
	private TextView mTravelogueTitle;
	private TextView mNoteDesc;
	private RelativeLayout mNoteDescArea;
	private ImageView mArrorIcon;

	private ImageView mAuthorCover;

	private TextView mNotedate;

	private ShareWindow menuWindow = null;	// 自定义的弹出框类

	private OtherTravelPicItemAdapter otherPicItemAdapter;

	private Note recNote;
	/**
	 * Last successful detail response; the WEB message case reads its description.
	 */
	private NoteDetail detail;
	
	/**
	 * Pictures currently shown; the same list is handed to MyApplication so the image viewer can
	 * page through all of them.
	 */
	private List<DisplayImage> displayImages;

	private DetailMode mDetailMode;
	
	/**
	 * Row callbacks from the picture list: open the viewer, like a picture, or open its scenic
	 * spot.
	 */
	private OtherTravelPicItemView.OtherTravelPicItemViewCallback mCallback = new OtherTravelPicItemView.OtherTravelPicItemViewCallback() {

		@Override
		public void displayImage(DisplayImage image) {
			Intent intent = new Intent(mContext, ViewImageActivity.class);
			Bundle bundle = new Bundle();
			MyApplication myapp = (MyApplication)NotesDetailActivity.this.getApplication();
			myapp.setShowImages(displayImages);
			
			bundle.putSerializable("image_key", image);
			// good_key is true when the note is a web note or a finished local one, the same rule
			// favorImage and the share button use to allow likes and sharing.
			bundle.putBoolean("good_key", !recNote.isFromDB || recNote.isFinish);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		@Override
		public void favorImage(final DisplayImage image, final OtherTravelPicItemView picItemView) {
			if(recNote.isFromDB && !recNote.isFinish){
				ToastUtils.showShort(mContext, "游记未发布"+",不能点赞!");
				return;
			}
			
			// Liked ids are kept in a shared collection, so a picture liked once is refused again
			// without a request.
			if(ConstantPool.favoredImageIds.contains(image.getId())){
				ToastUtils.showShort(mContext, "您已经点过赞了！");
				return;
			}
			
			httpFavorImage(image, picItemView);
			
		}

		@Override
		public void openScenic(DisplayImage image) {
			// Pictures without a scenic id ignore the tap.
			if(!TextUtils.isEmpty(image.scenicId))
			CommonUtil.openScenicDetail(image.scenicId, mContext);
		}
	};
	
	/**
	 * Created as a field of the activity, so it handles messages on the thread that built the
	 * activity, where the list and header views can be updated.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FILL_DATA_SUCCESS_DB: {
				Logger.d(TAG, "  FILL_DATA_SUCCESS_DB");
				// First load creates the adapter and attaches it; later loads swap in the new list
				// and redraw.
				if (otherPicItemAdapter == null) {
					otherPicItemAdapter = new OtherTravelPicItemAdapter(displayImages, mContext,
							mCallback);
					lvNewTravels.setAdapter(otherPicItemAdapter);
				} else {
					otherPicItemAdapter.setImages(displayImages);
					otherPicItemAdapter.notifyDataSetChanged();
				}
			}
				break;
			case FILL_DATA_SUCCESS_WEB: {
				Logger.d(TAG, "  FILL_DATA_SUCCESS_WEB");
				// Unlike initHeader, this shows a non-empty description in either mode.
				if(detail!=null){
					String desc = detail.getDescription();
					if (!TextUtils.isEmpty(desc)) {
						mArrorIcon.setVisibility(View.VISIBLE);
						mNoteDescArea.setVisibility(View.VISIBLE);
						mNoteDesc.setText(desc);
					}else{
						Logger.d("note", "描述可能为null");
					}
				}
				
				if (otherPicItemAdapter == null) {
					otherPicItemAdapter = new OtherTravelPicItemAdapter(displayImages, mContext,
							mCallback);
					lvNewTravels.setAdapter(otherPicItemAdapter);
				} else {
					otherPicItemAdapter.setImages(displayImages);
					otherPicItemAdapter.notifyDataSetChanged();
				}
				
				/**网络游记缓存到本地*/
				if(!recNote.isFromDB && mDetailMode == DetailMode.MINE){
					// Runs after the adapter holds displayImages, because cacheTheTravel reads the
					// pictures back from the adapter.
					cacheTheTravel();
				}
			}
				break;
			case FILL_DATA_FAILED:{
				Logger.d(TAG, "  FILL_DATA_FAILED");
				ToastUtils.showShort(mContext, "加载数据失败！");
			}
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Handles the notes detail response. It fills the header from the NoteDetail, flattens the
	 * days into displayImages and posts a WEB or FAILED code to mHandler.
	 */
	private IResponse resNoteDetail = new IResponse() {
		public void handleMessage(ResponseInfo responseInfo) {
			String url = responseInfo.getUrl();
			if (url.contains("http://api.travel.example/yizhouyou/notes/detail.json")) {
				int retCode = responseInfo.getRetCode();
				// A non-zero return code is only logged; no FILL_DATA_FAILED is posted, so the
				// user sees no failure toast.
				if (retCode != 0) {
					Logger.d("note", "responseInfo.getRetCode()错误:");
					return;
				} else {
					detail = responseInfo.getNodeDetail();
					if(detail != null)
					{
						initHeader(newTravelHeader, detail);
						Logger.d("note", "detail!=null");
						Day[] days = detail.getDays();
						if(days != null && days.length > 0)
						{
							Logger.d("note", "days!=null");
							// Each Day holds pictures; days2DisplayImages turns them into one flat
							// list for the adapter.
							displayImages = TravelPicEngine.days2DisplayImages(days);
							Logger.d("note", "displayImages.size() = "+displayImages.size());
							if(displayImages!=null && displayImages.size() > 0){
								mHandler.sendEmptyMessage(FILL_DATA_SUCCESS_WEB);
							}
							else {
								mHandler.sendEmptyMessage(FILL_DATA_FAILED);
							}
						}else{
							// A note with no days is still cached for MINE web notes; when no
							// adapter exists yet, only the travel record is written.
							if(!recNote.isFromDB && mDetailMode == DetailMode.MINE){
								cacheTheTravel();
							}
						}
					}else{
						Logger.d("note", "detail == null");
						if(!recNote.isFromDB && mDetailMode == DetailMode.MINE){
							cacheTheTravel();
						}
					}
				}
			}
		};

		@Override
		public void handleException() {
		}

		@Override
		public void actionCancel() {
		}
	};

	private LayoutInflater mInflater;

	@Override
	public void configViews() {
		// Entry point that sets up the screen: reads the extras, prepares the top bar and header,
		// then starts the database or web load.
		mInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		Bundle bundle = getIntent().getExtras();
		recNote = (Note) bundle.getSerializable(NOTE_KEY);
		mDetailMode = (DetailMode) bundle.getSerializable(MODE_KEY);
		Logger.d(TAG, " the mode is : "+mDetailMode);
		
		initTopBar();
		
		newTravelHeader = mInflater.inflate(R.layout.activity_new_travelogue_header, null, false);

		mAuthorAvatar = (ImageView) newTravelHeader.findViewById(R.id.author_avatar);
		mAuthorCover = (ImageView) newTravelHeader.findViewById(R.id.author_cover);
		mTravelogueTitle = (TextView) newTravelHeader.findViewById(R.id.new_travelogue_title);
		mArrorIcon = (ImageView) newTravelHeader.findViewById(R.id.arror_up);
		mNoteDescArea = (RelativeLayout) newTravelHeader.findViewById(R.id.compose_desc_area);
		mNickname = (TextView) newTravelHeader.findViewById(R.id.nick_name);
		mNotedate = (TextView) newTravelHeader.findViewById(R.id.note_date);
		mNoteDesc = (TextView) newTravelHeader.findViewById(R.id.tv_desc);
		newTravelHeader.findViewById(R.id.iv_edit_desc).setVisibility(View.GONE);
		
		// The header is added before any adapter is set, because older ListView versions reject
		// addHeaderView once an adapter exists.
		lvNewTravels.addHeaderView(newTravelHeader, null, true);
		lvNewTravels.setAdapter(null);

		// Local notes that are complete, finished and carry a server id (nid) are fetched from the
		// web by that nid; other local notes are read from the database. Notes not from the
		// database are fetched by getId(), which then holds the server id.
		if (recNote.isFromDB) {
			if(recNote.isComplete && recNote.isFinish && !TextUtils.isEmpty(recNote.nid))	//网络游记
			{
				httpGetNoteDetailInfo(recNote.nid);
				Logger.d("note", "网络游记 -- 本地数据库有"+recNote.nid+"recNote.getId()"+recNote.getId());
			}
			else{		//本地游记
				dbGetNoteDetailInfo(recNote);
				Logger.d("note", "本地游记 -- 未同步不能点赞分享");
			}
			
			// Local notes fill the header at once from the stored Note; web notes fill it when the
			// response arrives, in resNoteDetail.
			initHeader(newTravelHeader, recNote);
		} else {	//网络游记
			Logger.d("note", "纯网络游记");
			httpGetNoteDetailInfo(recNote.getId());
		}
		
		rightShare.setOnClickListener(this);// 绑定点击事件
		
		// Observer handed to the SMS share; onActivityResult unregisters it when request code 1001
		// comes back.
		ob = new SmsObserver(this,new Handler());	//分享成功监听
	}

	/**
	 * Loads a local note. The pictures are looked up by the note's numeric local id, and the
	 * stored travel supplies the index image that sharing later reads from recNote.
	 */
	private void dbGetNoteDetailInfo(Note note) {
		// getId() must be a decimal integer here, or parseInt throws NumberFormatException.
		List<TravelPic> travelPics = new TravelDBHelper(mContext).queryTravelPicsByFid(Integer.parseInt(note.getId()));
		
		Travel travel = new TravelDBHelper(mContext).queryTravelByID(note.getId());
		if(travel!=null)
		{
			recNote.setIndexImage(travel.indexImage);
		}
		
		// With no stored pictures nothing is posted, so the list stays empty under the header.
		if(travelPics!=null && travelPics.size() > 0){
			displayImages = ConvertUtils.travelPics2DisplayImgs(travelPics);
			mHandler.sendEmptyMessage(FILL_DATA_SUCCESS_DB);
		}
	}

	/**
	 * Requests the note detail with "&id=<mID>" appended through Utility.wrapURL; showDialog makes
	 * the request layer show a progress dialog, and the reply goes to resNoteDetail.
	 */
	private void httpGetNoteDetailInfo(String mID) {
		RequestInfo requestInfo = new RequestInfo();
		String params = "&" + "id" + "=" + mID;
		requestInfo.url = (Utility.wrapURL("http://api.travel.example/yizhouyou/notes/detail.json", params,
				mContext));
		requestInfo.showDialog = true;
		Logger.d("note", "从网络获取游记详情 url: " + requestInfo.url);
		RequestManager.newInstance().requestData(NotesDetailActivity.this, requestInfo,
				resNoteDetail);
	}

	private void initTopBar() {
		// The mode-switch button is shown only for MINE; the extra nav and add-picture buttons are
		// hidden, and the second right slot becomes the share button.
		if(mDetailMode == DetailMode.MINE)	//只有自己写的游记才显示切换模式
		{
			this.changeMode.setVisibility(View.VISIBLE);
			this.changeMode.setImageResource(R.drawable.edit_desc_selector);
		}
		rightNav.setVisibility(View.GONE);
		rightNav2.setVisibility(View.VISIBLE);
		addPic.setVisibility(View.GONE);
		rightShare.setImageResource(R.drawable.note_share_selector);

		mTitle.setText(R.string.new_travleogue_title);
	}

	/**
	 * Fills the header from a web NoteDetail. The Note overload below does the same from a stored
	 * Note, except that the cover comes from the index image and the description from the desc
	 * field.
	 */
	private void initHeader(View newTravelHeader, final NoteDetail note) {
		if(mDetailMode == DetailMode.MINE && !TextUtils.isEmpty(note.getDescription()))	//只有自己写的游记才显示描述
		{
			mArrorIcon.setVisibility(View.VISIBLE);
			mNoteDescArea.setVisibility(View.VISIBLE);
			mNoteDesc.setText(note.getDescription());
		}
		
		mTravelogueTitle.setText(note.getTitle());

		String path = note.getTopImage();

		if (!TextUtils.isEmpty(path)) {
			ImageLoader.getInstance().displayImage((path.contains("http://") || path.contains("https://") ? "" : "file://")+path, mAuthorCover);
		}

		String mIcon = note.getmIcon();
		
		User user = AppData.getUser(mContext);
		
		// For MINE notes the logged-in user's picture replaces the author icon from the note, when
		// the user has one.
		if(mDetailMode == DetailMode.MINE && user != null && !TextUtils.isEmpty(user.getPic()))	//只有自己写的游记才显示用户的头像
		{
			mIcon = user.getPic();
		}
		
		ImageLoader.getInstance().displayImage(mIcon, mAuthorAvatar, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				Logger.d(TAG, "set avatar onLoadingStarted");
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				Logger.d(TAG, "set avatar onLoadingFailed");
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Logger.d(TAG, "set avatar onLoadingComplete");
				// A load that completes without a bitmap falls back to the default avatar.
				if (loadedImage == null) {
					mAuthorAvatar.setImageResource(R.drawable.avator_default);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				Logger.d(TAG, "set avatar onLoadingCancelled");
			}

		});
		String name = "";
		if (TextUtils.isEmpty(note.getmName())) {
			name = "匿名";
		} else {
			name = note.getmName();
		}
		// Names that look like 11-digit mobile numbers (1, then 3–8, then nine digits) are masked:
		// "13812345678" becomes "138" + "****" + "5678".
		boolean b = name.matches("^[1][3-8]\\d{9}$");
		String showPhoneNumber = null;
		if (b) {
			showPhoneNumber = name.substring(0, 3) + "****" + name.substring(7, name.length());
		}
		name = b ? showPhoneNumber : name;
		mNickname.setText(name);
		mNotedate.setText(note.getGmtCreate());

		// Tapping the avatar opens the user's own travel list when the note's member id matches
		// the logged-in user id; otherwise it opens the author's space with this note.
		mAuthorAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userid = AppData.getUserid(mContext);
				if (!TextUtils.isEmpty(userid) && userid.equals(recNote.getmId())) {
					CommonUtil.openMyTravel(mContext);
				} else {
					Intent intent = new Intent(mContext, NoteSpaceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(NOTE_KEY, recNote);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Header filler for notes read from the local database; apart from where it reads the cover
	 * and description, it follows the same rules as the NoteDetail version.
	 */
	private void initHeader(View newTravelHeader, final Note note) {
		if(mDetailMode == DetailMode.MINE && !TextUtils.isEmpty(note.desc))	//只有自己写的游记才显示描述
		{
			mArrorIcon.setVisibility(View.VISIBLE);
			mNoteDescArea.setVisibility(View.VISIBLE);
			mNoteDesc.setText(note.desc);
		}
		
		mTravelogueTitle.setText(note.getTitle());

		String path = note.getIndexImage();

		if (!TextUtils.isEmpty(path)) {
			ImageLoader.getInstance().displayImage((path.contains("http://") || path.contains("https://") ? "" : "file://")+path, mAuthorCover);
		}

		String mIcon = note.getmIcon();
		User user = AppData.getUser(mContext);
		if(mDetailMode == DetailMode.MINE && user != null && !TextUtils.isEmpty(user.getPic()))	//只有自己写的游记才显示用户的头像
		{
			mIcon = user.getPic();
		}
		ImageLoader.getInstance().displayImage(mIcon, mAuthorAvatar, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				Logger.d(TAG, "set avatar onLoadingStarted");
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				Logger.d(TAG, "set avatar onLoadingFailed");
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Logger.d(TAG, "set avatar onLoadingComplete");
				if (loadedImage == null) {
					mAuthorAvatar.setImageResource(R.drawable.avator_default);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				Logger.d(TAG, "set avatar onLoadingCancelled");
			}

		});
		String name = "";
		if (TextUtils.isEmpty(note.getmName())) {
			name = "匿名";
		} else {
			name = note.getmName();
		}
		boolean b = name.matches("^[1][3-8]\\d{9}$");
		String showPhoneNumber = null;
		if (b) {
			showPhoneNumber = name.substring(0, 3) + "****" + name.substring(7, name.length());
		}
		name = b ? showPhoneNumber : name;
		mNickname.setText(name);
		mNotedate.setText(note.getGmtCreate());

		mAuthorAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userid = AppData.getUserid(mContext);
				if (!TextUtils.isEmpty(userid) && userid.equals(recNote.getmId())) {
					CommonUtil.openMyTravel(mContext);
				} else {
					Intent intent = new Intent(mContext, NoteSpaceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(NOTE_KEY, recNote);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Sends a like for one picture. Nothing is sent while offline, and the counter is bumped only
	 * after the server replies with code 0.
	 */
	private void httpFavorImage(final DisplayImage image, final OtherTravelPicItemView picItemView) {
		if (!CommonUtil.getNetworkStatus(mContext)) {
			ToastUtils.showShort(mContext, "网络连接失败！");
			return;
		} else {
			RequestInfo requestInfo = new RequestInfo();
			
			final String imgId = image.getId();
			Logger.d(TAG, "image pid = "+imgId);
			
			// The id goes straight into the query string, without Utility.wrapURL.
			String params = "?id=" + imgId;
			requestInfo.url = ("http://api.travel.example/yizhouyou/common/imagegood.json"
					+ params);
			requestInfo.showDialog = false;
			Logger.d(TAG, "request detail url : " + requestInfo.url);
			RequestManager.newInstance().requestData(this, requestInfo,
					new IResponse() {

						@Override
						public void handleMessage(ResponseInfo responseInfo) {
							String url = responseInfo.getUrl();
							if (url.contains("http://api.travel.example/yizhouyou/common/imagegood.json")) {

								Logger.d(TAG,
										" responseInfo.getRetCode() "
												+ responseInfo.getRetCode());
								// On success the local count is incremented, the id is recorded so
								// repeat likes are refused, and the row view is redrawn; failures
								// change nothing.
								if (responseInfo.getRetCode() == 0) {
									image.totalGood++;
									ConstantPool.favoredImageIds.add(imgId);
									picItemView.favorImage(image);
								}
							}
						}

						@Override
						public void handleException() {
						}

						@Override
						public void actionCancel() {
						}
					});
		}

	}

	/**
	 * Back closes the screen with the slide animation. The mode switch reopens this note in
	 * NewNoteActivity with the VIEW2 order and finishes this screen, so it does not stay on the
	 * back stack.
	 */
	@OnClick({ R.id.iv_left_nav, R.id.change_mode})
	public void onClickViews(View v) {
		switch (v.getId()) {
		case R.id.iv_left_nav:
			finishMe();
			break;
		case R.id.change_mode:{
			Intent intent = new Intent(mContext, NewNoteActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("order", NewNoteActivity.TravelMode.VIEW2);
			bundle.putSerializable(NotesDetailActivity.NOTE_KEY, recNote);
			Logger.d(TAG, "extra recNote = "+recNote.toString());
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Writes the web note into the local database on a new thread, first the travel row, then the
	 * pictures taken from the adapter, tied to it through the CacheTravelResult.
	 */
	private void cacheTheTravel() {
		new Thread(){
			public void run() {
				TravelDBHelper db = new TravelDBHelper(mContext);
				
				Travel travel = note2Travel();
				
				TravelDBHelper.CacheTravelResult retInfo = db.cacheTravel(travel);
				
				if(otherPicItemAdapter != null)
				{
					List<DisplayImage> images = otherPicItemAdapter.getImages();
					if(images != null && images.size() > 0)
					{
						List<TravelPic> travelPics = images2Pics(images);
						
						Logger.d(TAG, "cache the travel pics.size() = "+travelPics.size());
						
						// recNote.getId() still holds the server id at this point, and images2Pics
						// stamps it on each picture too; the local id replaces it only below.
						db.cacheTravelPic(recNote.getId(), travelPics, retInfo);
					}
				}
				
				// Afterwards nid keeps the server id and getId() returns the local travel id;
				// sharing in MINE mode relies on nid for this reason.
				recNote.nid = travel.nid;
				recNote.setId(retInfo.travelId+"");
				
				Logger.d(TAG, "cache the travel");
			};
		}.start();
	}

	/**
	 * Converts displayed pictures into database rows marked as completed update operations;
	 * returns null for a null or empty list.
	 */
	private List<TravelPic> images2Pics(List<DisplayImage> images) {
		List<TravelPic> retPics = null;
		if(images != null && images.size() > 0)
		{
			retPics = new ArrayList<TravelPic>();
			for (DisplayImage image : images) {
				TravelPic newPic = new TravelPic();
				newPic.pid = image.id;
				newPic.nid = recNote.getId();
				newPic.scenicId = image.scenicId;
				newPic.scenicName = image.scenicName;
				newPic.imageData = image.imagePath;
				newPic.description = image.description;
				// takeDate must match "yyyy-MM-dd HH:mm:ss", e.g. "2015-05-01 08:30:00", because
				// the parsed Date is dereferenced directly.
				newPic.takeDate = ConvertUtils.str2Date(image.takeDate, "yyyy-MM-dd HH:mm:ss").getTime();
				newPic.opType = TravelDBHelper.OPTYPE.update.name();
				newPic.completed = true;
				newPic.paused = false;
				
				retPics.add(newPic);
			}
		}
		return retPics;
	}

	/**
	 * Builds the travel row from recNote. The description is taken from the header text view, so
	 * it holds what is currently displayed (empty if none was shown).
	 */
	private Travel note2Travel() {
		Travel retTravel = new Travel();
		
		retTravel.nid = recNote.getId();
		retTravel.title = recNote.getTitle();
		retTravel.totalRead = recNote.getTotalRead();
		retTravel.description = mNoteDesc.getText().toString().trim();
		retTravel.indexImage = recNote.getIndexImage();
		
		long time = ConvertUtils.str2Date(recNote.getGmtCreate(), "yyyy-MM-dd HH:mm:ss").getTime();
		retTravel.createDate = time;
		// Stored as finished, completed and tagged as a web note, which separates it from notes
		// written on the device.
		retTravel.status = TravelDBHelper.STATUS.finished.ordinal();
		retTravel.completed = true;
		retTravel.paused = false;
		retTravel.tag = TravelDBHelper.TagMode.web.name();
		
		return retTravel;
	}

	/**
	 * Handles the share button and the platform buttons inside ShareWindow, which receives this
	 * activity as its click listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release_new_travelogue:// 弹出键
			User user = AppData.getUser(this);
			// Without a logged-in user, the login screen opens with request code 1 and nothing is
			// shared.
			if (user == null) {
				// 去登录界面
				Intent intentlogin = new Intent(this, NoLoginActivity.class);
				startActivityForResult(intentlogin, 1);
				break;
			}	
			
			// Sharing is allowed for web notes and finished local notes; unfinished local ones get
			// a dialog instead.
			if (!recNote.isFromDB || recNote.isFinish) {
				if (menuWindow == null) {
					menuWindow = new ShareWindow(this, this); // OnClick的this是实现了OnClickListener的类
				}
				menuWindow.showAtLocation((View) this.findViewById(R.id.lv_edit_new_travelogue), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				CommonToastDialog.makeAndShow(this, "游记未发布，不能分享");
			}
			
			break;
		case R.id.sina:// 新浪微博分享
			partnerShare(SHARE_MEDIA.SINA);
			break;

		case R.id.qzone:// QQ空间分享
			partnerShare(SHARE_MEDIA.QQ);
			break;

		case R.id.qqweibo:// 腾讯微博分享
			partnerShare(SHARE_MEDIA.TENCENT);
			break;

		case R.id.weixin:// 微信好友分享
			partnerShare(SHARE_MEDIA.WEIXIN);
			break;

		case R.id.pyq:// 朋友圈分享
			partnerShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.share_sms:{// 短信分享
			// Same id rule as partnerShare: MINE notes use nid, others getId(). The SMS text is
			// the title, a space, and the wrapped share link.
			String nid = mDetailMode == DetailMode.MINE? recNote.nid : recNote.getId();
			String link = "http://api.travel.example/yizhouyou/notes/share.json" + "?id=" + nid;
			String sms_desc = recNote.getTitle() + " " + Utility.wrapURL(link, null, this);
			UmengLoginAndShare.shareSMS(sms_desc, NotesDetailActivity.this,ob);
		}
			break;

		default:
			break;
		}
	}
	

	/**
	 * Every exit path uses this so the closing animation is applied.
	 */
	private void finishMe() {
		finish();
		overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}

	protected void onResume() {
		// Redraws the rows on return, for example after the image viewer, without reloading data.
		if (otherPicItemAdapter != null)
			otherPicItemAdapter.notifyDataSetChanged();
		super.onResume();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press finishes with the custom animation and the event is not passed on;
		// repeated key events go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishMe();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		// Clears the shared image loader's memory cache when the screen is destroyed.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	/**
	 * Created in configViews; passed to the SMS share and unregistered in onActivityResult.
	 */
	private SmsObserver ob;
	/**
	 * 分享平台
	 * 
	 * @param mMedia
	 */
	private void partnerShare(SHARE_MEDIA mMedia) {

		// Closes the share menu before handing off to the chosen platform.
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
		}

		ShareContent sharecontent = new ShareContent();
		sharecontent.title = recNote.getTitle();
		sharecontent.detail = recNote.getTitle();
		String nid = mDetailMode == DetailMode.MINE? recNote.nid : recNote.getId();
		sharecontent.link = Utility.wrapURL("http://api.travel.example/yizhouyou/notes/share.json" + "?id="
				+ nid, null, this);
		// Only remote index images are attached; a local file path is left out of the shared
		// content.
		if(recNote.getIndexImage().startsWith("http")){
			sharecontent.imageurl = recNote.getIndexImage();
		}
		UmengLoginAndShare.textAndPicShare(mMedia, this, sharecontent, new Handler());

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 is treated as the return from the SMS share; all other codes go to the Umeng SSO
		// handler registered for that code, if any.
		if(requestCode == 1001) {
			getContentResolver().unregisterContentObserver(ob);
		}
		else {
			UMSsoHandler ssoHandler = UmengLoginAndShare.mController.getConfig().getSsoHandler(requestCode) ;
			if(ssoHandler != null){
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
	
	/**
	 * Watches for content changes during an SMS share. On a change it queries the SMS outbox, and
	 * if at least one row is present it notifies the server of an SMS share for the logged-in
	 * member, ignoring the reply.
	 */
	private class SmsObserver extends ContentObserver {
		private Context context;

		public SmsObserver(Context context,Handler handler) {
			super(handler);
			this.context = context;
		}

		@Override
		public void onChange(boolean selfChange) {
			// The query can return null, for example when the SMS provider is unavailable; then
			// nothing is reported.
			Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/outbox"),null,null,null,null);
			if (cursor == null) {
				return;
			}
			try {
				if(cursor.moveToNext()){
					RequestInfo requestInfo = new RequestInfo();
					requestInfo.url = "http://api.travel.example/yizhouyou/common/notifyShare.json?memberId="+AppData.getUserid(context)+"&type=sms";
					requestInfo.method = "GET";
					RequestManager.newInstance().requestData(NotesDetailActivity.this, requestInfo, null);
				}
			} finally {
				// Closed in finally so the cursor is released even if building or sending the
				// request throws.
				cursor.close();
			}
		}
	}

}
