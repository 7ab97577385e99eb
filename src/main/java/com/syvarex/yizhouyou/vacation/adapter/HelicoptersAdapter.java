/*
 * Supplies one fixed row to a list: getCount reports a single item and getView inflates the
 * helicopters_proguct_item2 layout without binding any data from the list. The list given to the
 * constructor is kept and exposed through getDataList and getItem.
 */
package com.syvarex.yizhouyou.vacation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.vacation.bean.HelicoptersDetail;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class HelicoptersAdapter extends BaseAdapter {

	private List<HelicoptersDetail> dataList = new ArrayList<HelicoptersDetail>();
	private Context mContext;
	private LayoutInflater mInflater;

	public HelicoptersAdapter(Context cxt, List<HelicoptersDetail> list) {
		this.mContext = cxt;
		this.dataList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	public List<HelicoptersDetail> getDataList() {
		return this.dataList;
	}

	@Override
	public int getCount() {
		// Reports one row however many entries dataList holds, so getView is only asked for
		// position 0.
		return 1;
	}

	@Override
	public HelicoptersDetail getItem(int position) {
		return dataList.size() > position ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is inflated with a null parent, so its root layout params are not applied,
		// and convertView is not reused, so each call returns a fresh view.
		return mInflater.inflate(
				R.layout.helicopters_proguct_item2, null);
	}

	protected Spannable formatSpanText(CharSequence src, CharSequence sub,
			CharacterStyle cstyle) {
		Spannable sp;
		// Empty or null src yields an empty Spannable; an empty sub, or one not found in src,
		// yields src unstyled. Only otherwise is cstyle attached, starting at the first occurrence
		// of sub.
		if (TextUtils.isEmpty(src)) {
			sp = new SpannableString("");
		} else if (TextUtils.isEmpty(sub)) {
			sp = new SpannableString(src);
		} else if (src.toString().indexOf(sub.toString()) == -1) {
			sp = new SpannableString(src);
		} else {
			sp = new SpannableString(src);
			sp.setSpan(cstyle, src.toString().indexOf(sub.toString()),
					sub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sp;
	}

}
