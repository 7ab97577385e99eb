/*
 * Shows a list of strings in a popup under an anchor view, marks one row as selected with an
 * image, and hands the tapped row plus this popup's type code to a listener before closing. The
 * constructor builds a flag array with only the `pos` entry set and shares it with the adapter.
 * `onItemClick` rewrites those flags, redraws, calls the listener and then dismisses. The listener
 * has to be set through `setOnBottomItemClickListener` before a row is tapped, because
 * `onItemClick` calls it directly for types 1 to 3.
 */
package com.syvarex.yizhouyou.hotel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.util.Logger;

import java.util.List;

public class BombBox extends PopupWindow implements AdapterView.OnItemClickListener {
	/**
	 * These are the type codes the caller passes in and gets back in `onBottomClick`; any other
	 * type skips the callback and only dismisses.
	 */
	private final int LEFT = 1;
	private final int CENTER = 2;
	private final int RIGHT = 3;
	private int type;
	private Context mContext;
	private LayoutInflater inflater;
	private View contentView;
	private PopAdapter adapter;
	OnBottomItemClickListener bottomItemClickListener;

	public BombBox(Context context, View overView, List<String> list, int type,
			int pos) {
		super(context);
		this.type = type;
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		contentView = inflater.inflate(R.layout.pop_bomb_box, null);
		setContentView(contentView);
		// The popup takes the anchor's current width, so the anchor must already be laid out or
		// the width is 0.
		setWidth(overView.getWidth());
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable cd = new ColorDrawable(0xFF000000);
		setBackgroundDrawable(cd);
		setAnimationStyle(R.style.AnimBottom);
		ListView menulist = (ListView) contentView.findViewById(R.id.menulist);
		int size = list.size();
		// More than six entries fixes the height at 620 pixels, so seven items give 620 while six
		// keep wrap content.
		if (size > 6)
			setHeight(620);
		// The adapter keeps this same array, so later writes to `adapter.isShowImage` change it;
		// `pos` must lie in 0..size-1.
		boolean[] isShow = new boolean[size];
		isShow[pos] = true;
		adapter = new PopAdapter(context, list, isShow);
		menulist.setAdapter(adapter);
		menulist.setItemsCanFocus(false);
		menulist.setOnItemClickListener(this);

		// Calling `update()` applies the size and background set above to the window.
		update();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.d("TAG", "arg2" + position);
		// All flags are cleared first and then only the tapped one is set, so at most one row is
		// marked: previously 2, tap 4, and only 4 is shown.
		adapter.update();
		adapter.isShowImage[position] = true;
		adapter.notifyDataSetChanged();
		update();
		switch (type) {
		case LEFT:
			bottomItemClickListener.onBottomClick(position, LEFT);
			break;
		case CENTER:
			bottomItemClickListener.onBottomClick(position, CENTER);
			break;
		case RIGHT:
			bottomItemClickListener.onBottomClick(position, RIGHT);
			break;
		}

		// The popup closes only after the listener has run.
		dismiss();
	}

	private class PopAdapter extends BaseAdapter {
		private List<String> list;
		private Context mContext;
		private LayoutInflater inflater;
		public boolean[] isShowImage;

		public PopAdapter(Context context, List<String> list, boolean[] isShowImage) {
			this.list = list;
			mContext = context;
			this.isShowImage = isShowImage;
			inflater = LayoutInflater.from(mContext);
		}

		public void update() {
			for (int i = 0; i < isShowImage.length; i++) {
				isShowImage[i] = false;
			}
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and ignores `convertView`, so the flag check below
			// always starts from a new view.
			View v = inflater.inflate(R.layout.pop_bomb_box_item, null);
			ImageView selectImage = (ImageView) v
					.findViewById(R.id.selectedImage);
			if (isShowImage[position]) {
				selectImage.setVisibility(View.VISIBLE);
			} else {
				// `INVISIBLE` rather than `GONE` keeps the image's space, so names stay aligned
				// whether or not a row is marked.
				selectImage.setVisibility(View.INVISIBLE);
			}
			TextView itemName = (TextView) v.findViewById(R.id.name);
			itemName.setText(list.get(position));
			return v;
		}
	}

	public void setOnBottomItemClickListener(OnBottomItemClickListener listener) {
		bottomItemClickListener = listener;
	}

	public interface OnBottomItemClickListener {
		void onBottomClick(int position, int type);
	}
}
