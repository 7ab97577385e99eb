/*
 * Shows one room's details and a swipeable gallery of its pictures, taken from the Room passed in
 * the intent. onCreate calls init only when that extra is present; without it the layout shows
 * unfilled. init fills the text fields, builds one ImageView per image URL and hands the views to
 * MyPagerAdapter, while onPageSelected keeps the "n/total" counter in step with the pager. The
 * order button passes the same Room on to HotelOrderCompleteActivity, and the action button opens
 * a PicturePopupWindow at the bottom of the screen.
 */
package com.syvarex.yizhouyou.hotel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.Room;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HotelRoomPictureActivity extends Activity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	/**
	 * Set once in onCreate, then read again by onPageSelected and by the order button.
	 */
	private Room room;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_room_picture_view);
		room = (Room) getIntent().getSerializableExtra("room");
		if (room != null) {
			init();
		}
	}

	private void init() {
		ImageView action_iv = (ImageView) findViewById(R.id.iv_common_action);
		action_iv.setOnClickListener(this);

		View btn_order = findViewById(R.id.btn_order);
		btn_order.setOnClickListener(this);

		ImageView iv_common_back = (ImageView) findViewById(R.id.iv_common_back);
		iv_common_back.setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.vp_common_skimpic);
		mViewPager.setOnPageChangeListener(this);

		TextView room_name = (TextView) findViewById(R.id.room_name);
		room_name.setText(room.name);
		// Each label is a format string resource with the matching Room field placed into it.
		Resources res = getResources();
		TextView room_bed = (TextView) findViewById(R.id.room_bed);
		room_bed.setText(String.format(res.getString(R.string.hotel_room_bed),
				room.bed));
		TextView room_size = (TextView) findViewById(R.id.room_size);
		room_size.setText(String.format(
				res.getString(R.string.hotel_room_size), room.size));
		TextView room_network = (TextView) findViewById(R.id.room_network);
		room_network.setText(String.format(
				res.getString(R.string.hotel_room_network), room.network));
		TextView room_floor = (TextView) findViewById(R.id.room_floor);
		room_floor.setText(String.format(
				res.getString(R.string.hotel_room_floor), room.floor));
		TextView room_breakfast = (TextView) findViewById(R.id.room_breakfast);
		room_breakfast.setText(String.format(
				res.getString(R.string.hotel_room_breakfast), room.breakfast));
		TextView room_others = (TextView) findViewById(R.id.room_others);
		room_others.setText(String.format(
				res.getString(R.string.hotel_room_others), room.others));

		TextView room_price = (TextView) findViewById(R.id.room_price);
		room_price.setText(String.format(
				res.getString(R.string.hotel_room_price_info), room.price));

		TextView room_cashback = (TextView) findViewById(R.id.room_cashback);
		room_cashback.setText(String.format(
				res.getString(R.string.hotel_room_cashback), room.cashback));

		// The counter starts at the first page; e.g. 4 URLs show "1/4".
		TextView page_index = (TextView) findViewById(R.id.page_index);
		if (room != null && room.getImageurlList() != null)
			page_index.setText("1/" + room.getImageurlList().size());
		List<View> listViews = new ArrayList<View>();
		List<String> imageList = room.getImageurlList();
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				// A view is added for every entry, even a null URL, so the page count and the
				// counter total both equal the list size.
				final ImageView imageView = new ImageView(this);
				String url = imageList.get(i);
				if (url != null) {
					// Loads asynchronously with a placeholder; the callback puts the bitmap into
					// this page's own view, which is why imageView is final.
					ImageUtil.setThumbnailView(url, imageView, this,
							new ImageUtil.ImageCallback() {

								@Override
								public void loadImage(Bitmap bitmap,
										String imagePath) {
									imageView.setImageBitmap(bitmap);
								}
							}, false, R.drawable.list_item_placeholder);
				} else {
					Logger.d("=========", "imageList.size() = "
							+ imageList.size() + "i=" + i);

				}

				listViews.add(imageView);

			}

		}
		// With no image list the adapter gets an empty list and the pager shows no pages.
		mViewPager.setAdapter(new MyPagerAdapter(listViews));
		mViewPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_common_back:
			finish();
			break;
		case R.id.iv_common_action:
			PicturePopupWindow menuWindow = new PicturePopupWindow(this, this);
			// 显示窗口
			menuWindow.showAtLocation((View) findViewById(R.id.rl_picture_view),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.btn_order:
			MobclickAgent.onEvent(HotelRoomPictureActivity.this, "details-hotel-HotelPic-book");
			Intent intent = new Intent(this,HotelOrderCompleteActivity.class);
			intent.putExtra("room", room);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position is zero-based, so the third page of five shows "3/5".
		TextView page_index = (TextView) findViewById(R.id.page_index);
		if (room != null && room.getImageurlList() != null) {
			page_index.setText(position + 1 + "/"
					+ room.getImageurlList().size());
		}
	}

	/**
	 * 房间图片浏览的ViewPager适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * All pages are built up front and kept here for the pager's whole life; instantiateItem
		 * and destroyItem only attach and detach them.
		 */
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {

			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			// The view itself is the page key, and isViewFromObject matches it by identity.
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

}
