/*
 * Binds a list of Note objects to rows inflated from travelogue_all_profile_item, each an
 * AllTravelogueProfileItemView whose size is fixed once from the screen width in the constructor.
 * getView reuses a recycled row only when it is that view type. It then toggles the recommend
 * badge, applies the shared layout params, hands the note and click listener to the row, and gives
 * the final row its own padding. setProfiles swaps the backing list without notifying, while
 * deleteProfileItem removes an item and notifies in one step.
 */
package com.syvarex.yizhouyou.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.travel.bean.Note;
import com.syvarex.yizhouyou.travel.port.OnClickItemViewListener;
import com.syvarex.yizhouyou.travel.view.AllTravelogueProfileItemView;
import com.syvarex.yizhouyou.util.CommonUtil;

import java.util.List;

/**
 * 所有游记的Adapter
 * 
 */
public class AllTravelogListAdapter extends BaseAdapter{
	private Context mContext;
	private List<Note> profiles;
	private OnClickItemViewListener itemViewListener;
	private LayoutInflater mInflater;
	private AbsListView.LayoutParams lp;

	public AllTravelogListAdapter(Context context, List<Note> profiles,OnClickItemViewListener itemViewListener) {
		super();
		mContext = context;
		this.profiles = profiles;
		this.itemViewListener = itemViewListener;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initDisplay();
	}
	
	private void initDisplay() {
		int w = CommonUtil.getScreenWH(mContext)[0];
		// Keeps a 640:348 aspect ratio against the full screen width, truncated to int; a 1080 px
		// wide screen gives 1080 / 640 * 348 = 587.25, so every row is 1080 x 587.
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
		// List.remove(Object) matches by equals and drops only the first match; the flag is false
		// when nothing matched, yet the list is redrawn either way.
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
		AllTravelogueProfileItemView profileItemView = null;
		// A recycled view of another type is not reused, since the cast below would then fail.
		if(convertView == null || !(convertView instanceof AllTravelogueProfileItemView)) {
			v = mInflater.inflate(R.layout.travelogue_all_profile_item, parent,false);
			profileItemView = (AllTravelogueProfileItemView) v;
		} else {
			v = convertView;
			profileItemView = (AllTravelogueProfileItemView) convertView;
		}
		ImageView imv = (ImageView) v.findViewById(R.id.profile_recommend_mark);
		// Only a recommend mark of exactly "2" shows the badge, and a null mark hides it;
		// INVISIBLE rather than GONE keeps the badge's space in the row.
		if("2".equals(profile.getRecommendMark()))
			imv.setVisibility(View.VISIBLE);
		else
			imv.setVisibility(View.INVISIBLE);
		
		if(lp != null)
			profileItemView.setLayoutParams(lp);
		
		profileItemView.initView(profile,itemViewListener);
		
		// Padding is set on every bind because a recycled row may have been the last one before;
		// with a single item, position 0 is the last.
		if(position == getCount() - 1) {
			profileItemView.setLastViewPadding();
		} else {
			profileItemView.setNormalViewPadding();
		}
		
		
		return v;
	}
}
