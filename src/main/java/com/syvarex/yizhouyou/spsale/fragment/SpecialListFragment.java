/*
 * Shows a list of thirty placeholder rows. Each row has a cycling test image and two price labels,
 * the first struck through and the second in a coloured, resized span. The fragment argument
 * "special.feature.fragment.key" must be 1 or 2, and any other value finishes the host activity
 * with a toast. The same argument decides which detail activity a row click opens. The inflated
 * root view is kept across view recreation: it is built and injected once, then detached from its
 * parent in onDestroyView so it can be returned again.
 */
package com.syvarex.yizhouyou.spsale.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseFragment;
import com.syvarex.yizhouyou.base.BaseViewModel;
import com.syvarex.yizhouyou.spsale.activities.SpecialShipActivity;
import com.syvarex.yizhouyou.vacation.view.HelicoptersDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SpecialListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.special_listview)
	private ListView mFeatureListView;
	private FeatureListAdapter mFeatureListAdapter;
	/**
	 * Row images cycle through these five drawables by position modulo the array length.
	 */
	private int[] imagesIDs = new int[] { R.drawable.test_1, R.drawable.test_2, R.drawable.test_3, R.drawable.test_4, R.drawable.test_5 };
	private CharacterStyle strikethrough;
	private CharacterStyle boldRedStyle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The spans are built here, before any view exists, so getView always finds them set.
		initCharacterStyle();
	}

	private int readArguments() {
		Bundle mBundle = getArguments();
		// Returns -1 when the fragment has no arguments or the key is absent, and -1 falls into
		// the error branch of initLayoutView.
		return mBundle != null ? mBundle.getInt("special.feature.fragment.key", -1) : -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// mRootView survives while the fragment instance lives, so injection, adapter creation and
		// argument checking run only on the first call.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.specail_list_layout, null);
			ViewUtils.inject(this, mRootView);
			initLayoutView();
		}
		if (mRootView != null) {
			// The click listener is set again each time the cached view is handed back.
			mFeatureListView.setOnItemClickListener(this);
			return mRootView;
		} else {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
	}

	private void initLayoutView() {
		mFeatureListAdapter = new FeatureListAdapter(activity);
		mFeatureListView.setAdapter(mFeatureListAdapter);
		// Fills the adapter's own list directly, then notifies, so the list shows 30 rows.
		loadTest();
		mFeatureListAdapter.notifyDataSetChanged();
		int argument = readArguments();
		// Only 1 and 2 are accepted. For example, a missing argument gives -1, which finishes the
		// activity and shows a toast with "arguments=-1".
		if (argument == 1 || argument == 2) {
		} else {
			activity.finish();
			Toast.makeText(activity, "参数错误:arguments=" + argument, Toast.LENGTH_SHORT).show();
		}
	}

	private void initCharacterStyle() {

		// Anonymous style that only turns on strike-through and anti-aliasing on the paint,
		// leaving colour and size unchanged.
		strikethrough = new CharacterStyle() {
			@Override
			public void updateDrawState(TextPaint tp) {
				tp.setStrikeThruText(true);
				tp.setAntiAlias(true);
			}
		};

		// Applies the given opaque ARGB colour through ForegroundColorSpan, then overrides the
		// text size.
		boldRedStyle = new ForegroundColorSpan(0xffdc101d) {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// The size is read from the dimension resource as whole pixels each time the span
				// is drawn.
				ds.setTextSize(getResources().getDimensionPixelOffset(R.dimen.textsize_17sp));
			}
		};
	}

	private void loadTest() {
		List<String> list = mFeatureListAdapter.getDataList();
		// Adds the strings "0" to "29". Only their count is used, because getView does not read
		// the item values.
		for (int i = 0; i < 30; i++) {
			list.add("" + i);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // The argument is read again on every click. A value of 2 opens the helicopter detail
		 // screen, and any other value opens the ship screen.
		 if(readArguments()==2){
			 startActivity(new Intent(activity, HelicoptersDetailActivity.class));
		 }else{
			 startActivity(new Intent(activity, SpecialShipActivity.class));
		 }
	}

	private class FeatureListAdapter extends BaseAdapter {
		/**
		 * Final list owned by the adapter. Callers fill it through getDataList and must call
		 * notifyDataSetChanged afterwards.
		 */
		private final List<String> dataList = new ArrayList<String>();
		private LayoutInflater mInflater;

		public FeatureListAdapter(Context cxt) {
			mInflater = LayoutInflater.from(cxt);
		}

		public List<String> getDataList() {
			return dataList;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null instead of throwing when the position is past the end of the list.
			return dataList.size() > position ? dataList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated for every position.
			convertView = mInflater.inflate(R.layout.special_main_item, null);
			ImageView ivIamge = (ImageView) BaseViewModel.injectSparseHolder(R.id.special_image_iv, convertView);
			TextView disCoutPrice = (TextView) BaseViewModel.injectSparseHolder(R.id.special_discout_price_tv, convertView);

			// Example: position 7 gives 7 % 5 = 2, which shows test_3.
			ivIamge.setImageResource(imagesIDs[position % imagesIDs.length]);
			// Clears the text first so the two appended spans, separated by a space, are the only
			// content.
			disCoutPrice.setText("");
			disCoutPrice.append(formatSpanText("￥400", "￥400", strikethrough));
			disCoutPrice.append(" ");
			disCoutPrice.append(formatSpanText("￥800", "￥800", boldRedStyle));
			return convertView;
		}
	}

}
