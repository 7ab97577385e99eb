package com.syvarex.yizhouyou.travel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.db.TravelDBHelper;
import com.syvarex.yizhouyou.login.NoLoginActivity;
import com.syvarex.yizhouyou.travel.EditNoteInfoActivity.EditMode;
import com.syvarex.yizhouyou.travel.adapter.TravelPicItemAdapter;
import com.syvarex.yizhouyou.travel.bean.ImageItem;
import com.syvarex.yizhouyou.travel.bean.Location;
import com.syvarex.yizhouyou.travel.bean.Note;
import com.syvarex.yizhouyou.travel.bean.Travel;
import com.syvarex.yizhouyou.travel.bean.TravelPic;
import com.syvarex.yizhouyou.travel.bean.TravelPicEngine;
import com.syvarex.yizhouyou.travel.util.TravelUtils;
import com.syvarex.yizhouyou.travel.view.TravelPicItemView;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑游记的页面：游记的名称、描述和按日期排列的图片（TravelPicEngine），
 * 发表时存入 travel.db 并交给 TravelPublishService 上传。
 * 打开方式（"order"）：CREATE 新建，QUICK 以 TravelPicEngine 里已选的图片新建，
 * VIEW 编辑本地的游记（"travel_key"），VIEW2 编辑自己的游记（NotesDetailActivity.NOTE_KEY）。
 */
@ContentView(R.layout.activity_new_travelogue)
public class NewNoteActivity extends BaseActivity {

	private static final String TAG = NewNoteActivity.class.getSimpleName();

	public enum TravelMode {
		CREATE, QUICK, VIEW, VIEW2
	}

	private static final int REQUEST_ADD_PIC = 1;
	private static final int REQUEST_NAME_DESC = 2;
	private static final int REQUEST_PIC_DESC = 3;
	private static final int REQUEST_PIC_LOCATION = 4;

	@ViewInject(R.id.iv_left_nav)
	private ImageView leftNav;
	@ViewInject(R.id.tv_common_head)
	private TextView mTitle;
	@ViewInject(R.id.iv_right_nav)
	private ImageView rightNav;
	@ViewInject(R.id.iv_right_nav2)
	private LinearLayout rightNav2;
	@ViewInject(R.id.release_new_travelogue)
	private ImageView mRelease;
	@ViewInject(R.id.add_new_pic)
	private ImageView addPic;
	@ViewInject(R.id.change_mode)
	private ImageView changeMode;
	@ViewInject(R.id.lv_edit_new_travelogue)
	private ListView lvNewTravels;

	private TextView mTravelogueTitle;
	private TextView mNoteDesc;
	private RelativeLayout mNoteDescArea;

	private TravelMode mTravelMode;
	/** 正在编辑的本地游记；新建时为 null */
	private Travel mTravel;
	private String mName;
	private String mDesc;
	private List<ImageItem> items = new ArrayList<ImageItem>();
	/** 编辑时删掉的、已存入数据库的图片 */
	private List<ImageItem> removedItems = new ArrayList<ImageItem>();
	private TravelPicItemAdapter mAdapter;
	private ImageItem editingItem;
	private TravelPicItemView editingView;

	private TravelPicItemView.TravelPicItemViewCallback mCallback = new TravelPicItemView.TravelPicItemViewCallback() {

		@Override
		public void deleteItem(ImageItem imageItem) {
			TravelPicEngine.remove(imageItem);
			if (imageItem.isFromDb) {
				removedItems.add(imageItem);
			}
			refreshItems();
		}

		@Override
		public void editDesc(ImageItem item, TravelPicItemView itemView) {
			editingItem = item;
			editingView = itemView;
			Bundle bundle = new Bundle();
			bundle.putSerializable(EditNoteInfoActivity.ORDER, EditMode.PIC_DESC);
			bundle.putString("image_desc", item.isFromDb ? item.travelPic.description : item.desc);
			startEdit(bundle, REQUEST_PIC_DESC);
		}

		@Override
		public void editLocation(ImageItem item, TravelPicItemView itemView) {
			editingItem = item;
			editingView = itemView;
			Bundle bundle = new Bundle();
			bundle.putSerializable(EditNoteInfoActivity.ORDER, EditMode.PIC_LOCATION);
			bundle.putSerializable(EditNoteInfoActivity.IMAGE_KEY, item);
			bundle.putString("image_loc_name", item.isFromDb ? item.travelPic.scenicName : item.scenicName);
			startEdit(bundle, REQUEST_PIC_LOCATION);
		}

		@Override
		public void changeItem(ImageItem imageItem) {
		}

		@Override
		public void setLocation(ImageItem imageItem, TextView editLocation) {
		}
	};

	@Override
	public void configViews() {
		Bundle bundle = getIntent().getExtras();
		mTravelMode = bundle == null ? TravelMode.CREATE : (TravelMode) bundle.getSerializable("order");
		if (mTravelMode == null) {
			mTravelMode = TravelMode.CREATE;
		}

		rightNav.setVisibility(View.GONE);
		changeMode.setVisibility(View.GONE);
		rightNav2.setVisibility(View.VISIBLE);
		mRelease.setVisibility(View.VISIBLE);
		addPic.setVisibility(View.VISIBLE);

		View header = LayoutInflater.from(mContext).inflate(R.layout.activity_new_travelogue_header, null, false);
		mTravelogueTitle = (TextView) header.findViewById(R.id.new_travelogue_title);
		mNoteDesc = (TextView) header.findViewById(R.id.tv_desc);
		mNoteDescArea = (RelativeLayout) header.findViewById(R.id.compose_desc_area);
		View.OnClickListener editNameDesc = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putSerializable(EditNoteInfoActivity.ORDER, EditMode.NAME_DESC);
				b.putString("name", mName);
				b.putString("desc", mDesc);
				startEdit(b, REQUEST_NAME_DESC);
			}
		};
		header.findViewById(R.id.iv_edit_desc).setOnClickListener(editNameDesc);
		mTravelogueTitle.setOnClickListener(editNameDesc);
		mNoteDescArea.setOnClickListener(editNameDesc);
		lvNewTravels.addHeaderView(header, null, true);

		TravelDBHelper db = new TravelDBHelper(mContext);
		switch (mTravelMode) {
		case CREATE:
			TravelPicEngine.getTravelImageMaps().clear();
			break;
		case QUICK:
			// 快捷发布：图片已经放进 TravelPicEngine
			break;
		case VIEW:
			mTravel = (Travel) bundle.getSerializable("travel_key");
			break;
		case VIEW2:
			Note note = (Note) bundle.getSerializable(NotesDetailActivity.NOTE_KEY);
			if (note != null && !TextUtils.isEmpty(note.getId()) && TextUtils.isDigitsOnly(note.getId())) {
				mTravel = db.queryTravelByID(note.getId());
			}
			if (mTravel == null && note != null) {
				mName = note.getTitle();
				mDesc = note.desc;
			}
			break;
		}
		if (mTravel != null) {
			mTravel = db.queryTravelByID("" + mTravel.id) != null ? db.queryTravelByID("" + mTravel.id) : mTravel;
			mName = mTravel.title;
			mDesc = mTravel.description;
			TravelPicEngine.getTravelImageMaps().clear();
			TravelPicEngine.addAllPics(db.queryTravelPicsByFid(mTravel.id));
		}
		if (TextUtils.isEmpty(mName)) {
			mName = TravelUtils.getTravelogueName(mContext);
		}
		mTitle.setText(mTravel == null ? R.string.create_travelogue_title : R.string.edit_name_and_desc_title);
		showNameDesc();
		refreshItems();
	}

	private void startEdit(Bundle bundle, int requestCode) {
		Intent intent = new Intent(mContext, EditNoteInfoActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}

	private void showNameDesc() {
		mTravelogueTitle.setText(mName);
		mNoteDesc.setText(mDesc);
	}

	private void refreshItems() {
		items = TravelPicEngine.getDataSource();
		if (mAdapter == null) {
			mAdapter = new TravelPicItemAdapter(items, mContext, mCallback);
			lvNewTravels.setAdapter(mAdapter);
		} else {
			mAdapter.setItems(items);
			mAdapter.notifyDataSetChanged();
		}
	}

	@OnClick({ R.id.iv_left_nav, R.id.add_new_pic, R.id.release_new_travelogue })
	public void onClickViews(View v) {
		switch (v.getId()) {
		case R.id.iv_left_nav:
			finish();
			break;
		case R.id.add_new_pic: {
			Intent intent = new Intent(mContext, ImageSortActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("order", ImageSortActivity.OpenMode.NORMAL);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_ADD_PIC);
			break;
		}
		case R.id.release_new_travelogue:
			publish();
			break;
		default:
			break;
		}
	}

	/**
	 * 存入 travel.db（状态为正在发表），再启动上传服务，然后转到【我的】游记。
	 */
	private void publish() {
		if (AppData.getUser(mContext) == null) {
			startActivity(new Intent(mContext, NoLoginActivity.class));
			return;
		}
		if (items == null || items.size() == 0) {
			ToastUtils.showShort(mContext, "请至少选择一张照片！");
			return;
		}
		TravelDBHelper db = new TravelDBHelper(mContext);
		int fid;
		if (mTravel == null) {
			Travel travel = new Travel();
			travel.title = mName;
			travel.description = mDesc;
			travel.createDate = System.currentTimeMillis();
			travel.indexImage = items.get(0).isFromDb ? items.get(0).travelPic.imageData : items.get(0).imagePath;
			travel.status = TravelDBHelper.STATUS.publishing.ordinal();
			fid = db.newTravel(travel);
		} else {
			fid = mTravel.id;
			db.updateTravelNameAndDesc(fid, mName, mDesc);
			for (ImageItem removed : removedItems) {
				db.deleteTravelPic(removed.travelPic.id, fid);
			}
		}
		for (ImageItem item : items) {
			if (item.isFromDb) {
				continue;
			}
			TravelPic pic = new TravelPic();
			pic.fid = fid;
			pic.nid = mTravel != null ? mTravel.nid : null;
			pic.imageData = item.imagePath;
			pic.description = item.desc;
			pic.scenicId = item.scenicId;
			pic.scenicName = item.scenicName;
			pic.locfrom = item.locfrom;
			pic.takeDate = item.dateTaken;
			pic.lat = item.latitude;
			pic.lon = item.longitude;
			pic.imageWidth = item.imageWidth;
			pic.imageHeight = item.imageHeight;
			pic.opType = TravelDBHelper.OPTYPE.insert.name();
			db.newTravelPic(pic);
		}
		db.setTravelStatus("" + fid, TravelDBHelper.STATUS.publishing.ordinal());
		Logger.d(TAG, "publish travel " + fid + " with " + items.size() + " pictures");
		TravelPicEngine.getTravelImageMaps().clear();

		CommonUtil.startTravelPublish(mContext);
		sendBroadcast(new Intent(TravelHomeActivity.ACTION_GOTO_MINE));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_ADD_PIC:
			refreshItems();
			break;
		case REQUEST_NAME_DESC:
			if (data != null) {
				if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
					mName = data.getStringExtra("name");
				}
				mDesc = data.getStringExtra("desc");
				showNameDesc();
			}
			break;
		case REQUEST_PIC_DESC:
			if (data != null && editingItem != null) {
				String desc = data.getStringExtra("image_desc");
				if (editingItem.isFromDb) {
					editingItem.travelPic.description = desc;
					new TravelDBHelper(mContext).updateTravelPicDesc(editingItem.travelPic.id,
							"" + editingItem.travelPic.fid, desc);
				} else {
					editingItem.desc = desc;
				}
				refreshItems();
			}
			break;
		case REQUEST_PIC_LOCATION:
			if (data != null && editingItem != null) {
				String name;
				String from = data.getStringExtra("image_loc_from");
				if ("local".equals(from)) {
					Location loc = (Location) data.getSerializableExtra("image_loc_bean");
					name = loc != null ? loc.getName() : null;
				} else {
					name = data.getStringExtra("image_loc_name");
				}
				if (editingItem.isFromDb) {
					if (!TextUtils.equals(name, editingItem.travelPic.scenicName)) {
						editingItem.travelPic.scenicId = "";
					}
					editingItem.travelPic.scenicName = name;
					new TravelDBHelper(mContext).updateTravelPicLoc(editingItem.travelPic.id,
							editingItem.travelPic.fid, editingItem.travelPic.scenicId, name, from);
				} else {
					if (!TextUtils.equals(name, editingItem.scenicName)) {
						editingItem.scenicId = "";
					}
					editingItem.scenicName = name;
					editingItem.locfrom = from;
				}
				refreshItems();
			}
			break;
		default:
			break;
		}
	}
}
