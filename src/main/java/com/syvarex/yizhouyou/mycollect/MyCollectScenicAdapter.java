/*
 * Binds a list of collected Scenic items to list rows and, in edit mode, lets each row delete its
 * item on the server. getView inflates a row only once, keeps its child views in a Holder stored
 * as the row's tag, and then fills them from the Scenic at that position on every call. The list
 * object belongs to the caller, so the caller's own changes and addData appends appear after a
 * data-set change notice. Edit mode is fixed at construction. A delete click sends a request, and
 * on success the adapter posts MSG_DELETECARE to the given Handler.
 */
package com.syvarex.yizhouyou.mycollect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.Scenic;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;

import java.util.List;

public class MyCollectScenicAdapter extends BaseAdapter {
	private Activity mContext;
	private List<Scenic> list;
	private LayoutInflater inflater;
	/**
	 * Set once in the constructor, so switching modes needs a new adapter instance.
	 */
	private boolean isEditMode;
	/**
	 * A successful delete in edit mode calls sendMessage on this handler, so it must be non-null
	 * whenever edit mode is on.
	 */
	private Handler handle;
	/**
	 * Message code posted to handle when the server reports that a delete succeeded.
	 */
	public static final int MSG_DELETECARE = 1;

	public MyCollectScenicAdapter(Activity context, List<Scenic> list,
			Handler handle, boolean isEditMode) {
		mContext = context;
		this.list = list;
		this.handle = handle;
		this.isEditMode = isEditMode;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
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
		final Scenic scenicItem = list.get(position);
		// Only a fresh row is inflated and searched for its children. A recycled convertView
		// already carries its Holder as tag, so the findViewById lookups are skipped.
		if (convertView == null) {
			Holder holder = new Holder();
			convertView = inflater.inflate(R.layout.mycollect_scenic_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.img_a1 = convertView.findViewById(R.id.img_char_a1);
			holder.img_a2 = convertView.findViewById(R.id.img_char_a2);
			holder.img_a3 = convertView.findViewById(R.id.img_char_a3);
			holder.img_a4 = convertView.findViewById(R.id.img_char_a4);
			holder.img_a5 = convertView.findViewById(R.id.img_char_a5);
			holder.yishenghui = (TextView) convertView
					.findViewById(R.id.yihsneghui);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.distance = (TextView) convertView
					.findViewById(R.id.distance);
			holder.loc = (ImageView) convertView.findViewById(R.id.loc);
			holder.lowprice = (TextView) convertView
					.findViewById(R.id.lowprice);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.lowprice_final = (TextView) convertView
					.findViewById(R.id.lowprice_final);
			holder.price_final = (TextView) convertView
					.findViewById(R.id.price_final);
			holder.scenic = (ImageView) convertView
					.findViewById(R.id.scenic_item_image);
			holder.cashback = (ImageView) convertView
					.findViewById(R.id.cashback);

			holder.delete = (ImageButton) convertView
					.findViewById(R.id.btn_mycollect_scenic_delete);

			convertView.setTag(holder);
		}

		final Holder holder = (Holder) convertView.getTag();

		holder.name.setText(scenicItem.name);
		// All five level images are hidden first because a recycled row may still show an earlier
		// item's count. The level string then shows that many images: for example, "3" shows a1 to
		// a3, and any value other than "1" to "5" leaves all of them hidden.
		holder.img_a1.setVisibility(View.INVISIBLE);
		holder.img_a2.setVisibility(View.INVISIBLE);
		holder.img_a3.setVisibility(View.INVISIBLE);
		holder.img_a4.setVisibility(View.INVISIBLE);
		holder.img_a5.setVisibility(View.INVISIBLE);
		if ("1".equals(scenicItem.level)) {
			holder.img_a1.setVisibility(View.VISIBLE);
		} else if ("2".equals(scenicItem.level)) {
			holder.img_a1.setVisibility(View.VISIBLE);
			holder.img_a2.setVisibility(View.VISIBLE);
		} else if ("3".equals(scenicItem.level)) {
			holder.img_a1.setVisibility(View.VISIBLE);
			holder.img_a2.setVisibility(View.VISIBLE);
			holder.img_a3.setVisibility(View.VISIBLE);
		} else if ("4".equals(scenicItem.level)) {
			holder.img_a1.setVisibility(View.VISIBLE);
			holder.img_a2.setVisibility(View.VISIBLE);
			holder.img_a3.setVisibility(View.VISIBLE);
			holder.img_a4.setVisibility(View.VISIBLE);
		} else if ("5".equals(scenicItem.level)) {
			holder.img_a1.setVisibility(View.VISIBLE);
			holder.img_a2.setVisibility(View.VISIBLE);
			holder.img_a3.setVisibility(View.VISIBLE);
			holder.img_a4.setVisibility(View.VISIBLE);
			holder.img_a5.setVisibility(View.VISIBLE);
		}

		holder.address.setText(scenicItem.address);
		holder.lowprice.setText("￥ " + scenicItem.getLowestprice());
		holder.price.setText("￥ " + scenicItem.getDailyprice());
		// A distance of exactly 0 is treated as no distance, so the text is blanked and the
		// location icon hidden. Any other value such as 12 is shown as "12km".
		if (scenicItem.getDistance() == 0) {
			holder.distance.setText("");
			holder.loc.setVisibility(View.INVISIBLE);
		} else {
			holder.distance.setText(scenicItem.getDistance() + "km");
			holder.loc.setVisibility(View.VISIBLE);
		}

		// Both branches set visibility, so a recycled row never keeps another item's badge.
		if (scenicItem.cashback)
			holder.cashback.setVisibility(View.VISIBLE);
		else
			holder.cashback.setVisibility(View.GONE);

		if (scenicItem.yishenghui)
			holder.yishenghui.setVisibility(View.VISIBLE);
		else
			holder.yishenghui.setVisibility(View.GONE);

		// The URL is stored as the tag before the load starts, so the callback below can tell
		// whether this view has since been rebound to another item.
		holder.scenic.setTag(scenicItem.imageurl);
		ImageUtil.setThumbnailView(scenicItem.imageurl, holder.scenic, mContext,
				new ImageUtil.ImageCallback() {
					@Override
					public void loadImage(Bitmap bitmap, String imagePath) {
						// only apply the bitmap if the view still shows this item's image
						if (holder.scenic.getTag().toString().equals(imagePath)) {
							holder.scenic.setImageBitmap(bitmap);
						}
						Logger.i("no", "--->no");
					}
				}, false, R.drawable.list_item_placeholder);
		// In edit mode the four price views are hidden and the delete button shown. The else
		// branch restores them, which matters because rows are recycled across mode changes.
		if (isEditMode) {
			holder.lowprice.setVisibility(View.INVISIBLE);
			holder.price.setVisibility(View.INVISIBLE);
			holder.lowprice_final.setVisibility(View.INVISIBLE);
			holder.price_final.setVisibility(View.INVISIBLE);
			holder.delete.setVisibility(View.VISIBLE);
			// A new listener is set on every bind, so the captured scenicItem always matches the
			// row's current item.
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					RequestInfo requestInfo = new RequestInfo();

					// The scenic id and the stored user id are sent as query parameters, and the
					// reply goes to the shared response field below.
					requestInfo.url = "http://api.travel.example/yizhouyou/scenic/delcare.json"
							+ String.format("?scenicid=%s&userid=%s",
									scenicItem.id,
									AppData.getUserid(mContext));

					RequestManager.newInstance().requestData(mContext,
							requestInfo, response);
				}
			});
		} else {
			holder.lowprice.setVisibility(View.VISIBLE);
			holder.price.setVisibility(View.VISIBLE);
			holder.lowprice_final.setVisibility(View.VISIBLE);
			holder.price_final.setVisibility(View.VISIBLE);
			holder.delete.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * 删除
	 */

	private IResponse response = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// A return code of 0 means the delete succeeded: a short toast is shown and
			// MSG_DELETECARE is posted so the owner can reload. Any other code only shows a
			// failure toast.
			if (responseInfo.getRetCode() == 0) {
				ToastUtils.showShort(mContext, "删除成功");
				Message msg = new Message();
				msg.what = MSG_DELETECARE;
				handle.sendMessage(msg);
			} else {
				ToastUtils.showShort(mContext, "删除失败");
			}
		}

		// Exceptions and cancels are ignored, so the user sees no message in those cases.
		@Override
		public void handleException() {

		}

		@Override
		public void actionCancel() {

		}

	};

	/**
	 * Appends to the shared list and ignores null. It does not call notifyDataSetChanged, so the
	 * caller must do that.
	 */
	public void addData(List<Scenic> data) {
		if (data != null) {
			list.addAll(data);
		}
	}

	/**
	 * Child views of one row, looked up once when the row is inflated and reused on each rebind.
	 */
	private class Holder {
		TextView name;
		View img_a1;
		View img_a2;
		View img_a3;
		View img_a4;
		View img_a5;
		TextView yishenghui;
		TextView address;
		TextView lowprice;
		TextView distance;
		TextView price;
		TextView lowprice_final;
		TextView price_final;
		ImageButton delete;
		ImageView scenic;
		ImageView loc;
		ImageView cashback;
	}

}
