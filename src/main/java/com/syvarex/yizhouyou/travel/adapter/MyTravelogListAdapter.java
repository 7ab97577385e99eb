/*
 * Binds the user's own Note list to MyTravelogueProfileItemView rows whose size is fixed from the
 * screen width. Each row gets its note plus the SpaceMode, callback and one shared set of
 * image-loading options built in the constructor. The options cache in memory and on disk, show
 * the default note background while loading or on failure, and decode in RGB_565 with power-of-two
 * downsampling. getNoteInfo totals the notes and their images from the current list. setProfiles
 * swaps the list without notifying, while deleteProfileItem removes an item and notifies.
 */
package com.syvarex.yizhouyou.travel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.travel.bean.Note;
import com.syvarex.yizhouyou.travel.view.MyTravelogueProfileItemView;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 我的游记的Adapter
 * 
 */
public class MyTravelogListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Note> profiles;
	private MyTravelogueProfileItemView.MyTravelogueProfileItemViewCallBack myCallBack;
	private LayoutInflater mInflater;
	private AbsListView.LayoutParams lp;
	private MyTravelogueProfileItemView.SpaceMode mode;
	private DisplayImageOptions options;

	public MyTravelogListAdapter(Context context, List<Note> profiles, MyTravelogueProfileItemView.MyTravelogueProfileItemViewCallBack myCallBack,MyTravelogueProfileItemView.SpaceMode mode) {
		super();
		mContext = context;
		this.mode = mode;
		this.profiles = profiles;
		this.myCallBack = myCallBack;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Built once so every row shares the same options; resetViewBeforeLoading clears a
		// recycled row's old image before the new one arrives.
		options = new DisplayImageOptions.Builder().
				cacheInMemory(true).cacheOnDisk(true).
				showImageOnFail(R.drawable.default_note_list_bg).
				showImageOnLoading(R.drawable.default_note_list_bg).
				considerExifParams(true).resetViewBeforeLoading(true).
				imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).
		bitmapConfig(Bitmap.Config.RGB_565).build();
		initDisplay();
	}

	private void initDisplay() {
		int w = CommonUtil.getScreenWH(mContext)[0];
		// Truncated 640:348 aspect ratio of the screen width; a 720 px screen gives 720 / 640 *
		// 348 = 391.5, so rows are 391 px high.
		int h = (int) (w / 640f * 348);
		lp = new AbsListView.LayoutParams(w, h);
	}

	public void setProfiles(List<Note> profiles) {
		this.profiles = profiles;
	}

	public List<Note> getProfiles() {
		return profiles;
	}

	public boolean deleteProfileItem(Note profile) {
		boolean b = profiles.remove(profile);
		this.notifyDataSetChanged();
		return b;
	}

	@Override
	public int getCount() {
		return profiles == null ? 0 : profiles.size();
	}

	@Override
	public Object getItem(int position) {
		return profiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Note profile = profiles.get(position);
		View v = null;
		MyTravelogueProfileItemView myItemView = null;
		// Only a recycled view of the same class is reused; anything else is replaced by a fresh
		// inflate, so the cast below cannot fail.
		if(convertView != null && convertView instanceof MyTravelogueProfileItemView)
			v = convertView;
		else 
			v = mInflater.inflate(R.layout.travelogue_my_profile_item, parent, false);
		myItemView = (MyTravelogueProfileItemView) v;
		ImageView imv = (ImageView) v.findViewById(R.id.profile_recommend_mark);
		// The badge shows only for a recommend mark equal to "2"; a null mark hides it.
		if("2".equals(profile.getRecommendMark()))
			imv.setVisibility(View.VISIBLE);
		else
			imv.setVisibility(View.INVISIBLE);
		
		if(lp != null)
			myItemView.setLayoutParams(lp);
		
		// Padding is reset on every bind because a recycled row may have been the last one before.
		if(position == getCount() - 1) {
			myItemView.setLastViewPadding();
		} else {
			myItemView.setNormalViewPadding();
		}

		// Runs after layout params and padding are set, and passes the shared options built in the
		// constructor.
		myItemView.initView(profile,mode,myCallBack,options);

		return myItemView;
	}
	
	/**
	 * Plain holder for the two totals that getNoteInfo returns.
	 */
	public class NoteInfo {
		public int totalNote;
		public int totalImage;

		public NoteInfo() {
		}

		public NoteInfo(int totalNote, int totalImage) {
			this.totalNote = totalNote;
			this.totalImage = totalImage;
		}
	}

	/**
	 * Counts every note in the list and sums getTotalImage over them; two notes with 3 and 5
	 * images give totalNote 2 and totalImage 8.
	 */
	public NoteInfo getNoteInfo() {
		int totalNote = profiles.size();
		int totalImage = 0;
		for (Note note : profiles) {
			totalImage += note.getTotalImage();
		}
		return new NoteInfo(totalNote, totalImage);
	}
}
