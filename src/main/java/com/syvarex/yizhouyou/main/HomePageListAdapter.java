/*
 * Shows a mixed list of Serializable entries in a ListView as four kinds of row:
 * hot-recommendation banners, travel notes, section titles and "more" rows. getItemViewType picks
 * the kind from each entry's runtime class, and getView hands off to one init-and-bind method per
 * kind. Each of those methods either inflates a new row or reuses the recycled convertView, then
 * binds the entry at that position. Banner and note rows take their width and height from the
 * screen width read in the constructor, so they keep a fixed aspect ratio on any screen.
 */
package com.syvarex.yizhouyou.main;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.ItemMore;
import com.syvarex.yizhouyou.entity.ItemTitle;
import com.syvarex.yizhouyou.main.additional.MyApplication;
import com.syvarex.yizhouyou.travel.bean.Note;
import com.syvarex.yizhouyou.travel.util.ConvertUtils;
import com.syvarex.yizhouyou.travel.view.AllTravelogueProfileItemView;
import com.syvarex.yizhouyou.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velsalin.tour.beans.HotRecommendBean;

import java.io.Serializable;
import java.util.List;

public class HomePageListAdapter extends BaseAdapter {
	private static final String TAG = HomePageListAdapter.class.getSimpleName();
	// 要显示的内容
	private List<Serializable> banners;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * These type ids must stay within 0 to DEFAULT_TYPE_COUNT-1, because the ListView keeps one
	 * pool of recycled views per id.
	 */
	static final int TYPE_HOT = 0;

	static final int TYPE_TITLE = 1;
	static final int TYPE_MORE = 2;
	static final int TYPE_TRAVEL = 3;
	/**
	 * Must equal the number of distinct ids getItemViewType can return, or the ListView's recycler
	 * pools won't line up with the types.
	 */
	static final int DEFAULT_TYPE_COUNT = 4;

	/**
	 * Pixel width taken once from the display metrics; banner and note rows use it for both their
	 * width and their height.
	 */
	private int screenWidth = 0;

	public HomePageListAdapter(Context context, List<Serializable> banners,
			boolean bGuess) {
		this.context = context;
		this.banners = banners;
		inflater = LayoutInflater.from(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	@Override
	public int getItemViewType(int position) {
		Serializable item = banners.get(position);
		if (item instanceof HotRecommendBean) {
			return TYPE_HOT;
		} else if (item instanceof Note) {
			return TYPE_TRAVEL;
		} else if (item instanceof ItemMore) {
			return TYPE_MORE;
		} else if (item instanceof ItemTitle) {
			return TYPE_TITLE;
		}
		
		return super.getItemViewType(position);
	}

	/**
	 * 标题项不可点击，其余沿用父类的判断
	 */
	@Override
	public boolean isEnabled(int position) { 
		return getItemViewType(position) == TYPE_TITLE ? false : super.isEnabled(position);
	}

	/**
	 * 共有4种显示类型
	 */
	@Override
	public int getViewTypeCount() {
		return DEFAULT_TYPE_COUNT;
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public Object getItem(int position) {
		return banners.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable when entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_HOT:
			view = initAndBindHotView(position, convertView, parent);
			break;
		case TYPE_TITLE:
			view = initAndBindTitleView(position, convertView, parent);
			break;
		case TYPE_MORE:
			view = initAndBindMoreView(position, convertView, parent);
			break;
		case TYPE_TRAVEL:
			view = initAndBindTravelView(position, convertView, parent);
			break;

		}
		return view;
	}

	private View initAndBindHotView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		// The holder is built only when a row is first inflated; recycled rows carry it in their
		// tag, so the findViewById lookups run once per row.
		if (view == null) {
			view = inflater.inflate(R.layout.homepage_list_item, null);

			Logger.d(TAG, "initAndBindHotView");
			holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.image);
			holder.toplayout = (RelativeLayout) view.findViewById(R.id.toplayout);
			holder.toptext_layout = (LinearLayout) view.findViewById(R.id.toptext_layout);
			holder.oldprice_layout = (LinearLayout) view.findViewById(R.id.oldprice_layout);
			holder.newprice_layout = (LinearLayout) view.findViewById(R.id.newprice_layout);
			holder.bottomtext_layout = (LinearLayout) view.findViewById(R.id.bottomtext_layout);
			
			holder.toptext_name = (TextView) view.findViewById(R.id.toptext_name);
			holder.oldprice = (TextView) view.findViewById(R.id.oldprice);
			holder.newprice = (TextView) view.findViewById(R.id.newprice);
			holder.bottomtext = (TextView) view.findViewById(R.id.bottomtext);
			view.setTag(holder);
			// The height keeps a 608:344 ratio to the width: a 1080 px screen gives 1080 / 608 *
			// 344 = 611.05, and the cast truncates that to 611.
			int HotViewHeight = (int) ((screenWidth / 608.0f) * 344);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(screenWidth, HotViewHeight);
			view.setLayoutParams(lp);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Padding is set on every bind because a recycled row may come from another position; the
		// first row gets no top gap and every later row gets 8 dp above it.
		int pading_size = ConvertUtils.dipTopx(context, 8f);
		if (position == 0) {
			view.setPadding(pading_size, 0, pading_size, 0);
		}else {
			view.setPadding(pading_size, pading_size, pading_size, 0);
		}

		HotRecommendBean bean = (HotRecommendBean) banners.get(position);
		ImageLoader.getInstance().displayImage(bean.indexImage, holder.imageView,MyApplication.getInstance().getDefaultOpts());
		String bottomtext = bean.bottomTile;
		// Only null hides the bottom strip; an empty string still shows it with blank text.
		if (bottomtext != null) {
			holder.bottomtext_layout.setVisibility(View.VISIBLE);
			holder.bottomtext.setText(bottomtext);
		} else {
			holder.bottomtext_layout.setVisibility(View.GONE);
		}

		List<HotRecommendBean.Product> productContent = bean.productContents;
		// Only the first product is shown, and the whole top bar is hidden when there is no
		// product or its name is empty.
		if (productContent != null && !productContent.isEmpty()) {
			String productName = bean.productContents.get(0).productName;
			String ticketPrice = bean.productContents.get(0).ticketPrice;
			String sale_price = bean.productContents.get(0).salePrice;
			if (!TextUtils.isEmpty(productName)) {
				holder.toplayout.setVisibility(View.VISIBLE);
				holder.toptext_layout.setVisibility(View.VISIBLE);
				holder.toptext_name.setText(productName);
				// An empty price or the string "0" hides that price block; otherwise the old price
				// is drawn with a strike-through.
				if (TextUtils.isEmpty(ticketPrice) || ticketPrice.equals("0")) {
					holder.oldprice_layout.setVisibility(View.GONE);
				} else {
					holder.oldprice_layout.setVisibility(View.VISIBLE);
					holder.oldprice.setText(ticketPrice);
					holder.oldprice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
				}
				if (TextUtils.isEmpty(sale_price) || sale_price.equals("0")) {
					holder.newprice_layout.setVisibility(View.GONE);

				} else {
					holder.newprice_layout.setVisibility(View.VISIBLE);
					holder.newprice.setText(sale_price);
				}
			} else {
				holder.toplayout.setVisibility(View.GONE);
			}

		} else {
			holder.toplayout.setVisibility(View.GONE);
		}
		return view;
	}

	private View initAndBindTravelView(int position, View convertView,
			ViewGroup parent) {
		Logger.d(TAG, "initAndBindTravelView");
		AllTravelogueProfileItemView view = null;
		// This cast is safe to rely on because getItemViewType routes only Note entries here.
		Note profile = (Note) banners.get(position);
		// A recycled travelogue view is reused as is; otherwise a new one is inflated against the
		// parent and given a screen-scaled size, for example 1080 / 640 * 348 = 587.25, which
		// truncates to 587 px high.
		if (convertView != null && (convertView instanceof AllTravelogueProfileItemView)) {
			view = (AllTravelogueProfileItemView) convertView;
		} else {
			AllTravelogueProfileItemView allTravelogueProfileItemView = (AllTravelogueProfileItemView) inflater.inflate(R.layout.travelogue_all_profile_item, parent, false);
			int HotViewHeight = (int) ((screenWidth / 640.0f) * 348);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(screenWidth,HotViewHeight);
			allTravelogueProfileItemView.setLayoutParams(lp);
			view = allTravelogueProfileItemView;
		}
		
		ImageView imv = (ImageView) view
				.findViewById(R.id.profile_recommend_mark);

		// The mark shows only for the value "2"; INVISIBLE rather than GONE keeps its space, so
		// the rest of the row does not shift.
		if ("2".equals(profile.getRecommendMark())) {
			imv.setVisibility(View.VISIBLE);
		} else {
			imv.setVisibility(View.INVISIBLE);
		}

		view.initView(profile, null);
		// Only the final row gets the last-row padding, and both branches always run because a
		// recycled view can move between the last row and the others.
		if (position == (getCount() - 1)) {
			view.setLastViewPadding();
		} else {
			view.setNormalViewPadding();
		}
		return view;
	}
	private View initAndBindTitleView(int position, View convertView,
			ViewGroup parent) {
		Logger.d(TAG, "initAndBindTitleView");
		// The title row is inflated once per recycled view, and its text is rebound on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.common_homelist_title, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.listitem_title);
		 ItemTitle itemTitle = (ItemTitle) banners.get(position);
		 title.setText(itemTitle.getTitle());
		return convertView;
	}
	

	private View initAndBindMoreView(int position, View convertView,
			ViewGroup parent) {
		Logger.d(TAG, "initAndBindMoreView");
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.common_homelist_more, null);
		}
		// The "more" layout uses the same listitem_title id as the title layout, so both rows bind
		// their text the same way.
		TextView title = (TextView) convertView.findViewById(R.id.listitem_title);
		ItemMore more = (ItemMore) banners.get(position);
		Logger.i("HomePageFragment","more.title"+more.getTitle());
		title.setText(more.getTitle());
		return convertView;
	}
	

	/**
	 * Holds the banner row's child views so that binding a recycled row skips repeated lookups.
	 */
	public static class ViewHolder {
		public ImageView imageView;
		public RelativeLayout toplayout;
		public LinearLayout toptext_layout;
		public LinearLayout oldprice_layout;
		public LinearLayout newprice_layout;
		public LinearLayout bottomtext_layout;

		public TextView toptext_name;
		public TextView oldprice;
		public TextView newprice;
		public TextView bottomtext;

	}
	

}
