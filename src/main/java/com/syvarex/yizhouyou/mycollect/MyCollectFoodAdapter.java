/*
 * Binds a list of collected Food entries to rows, with an edit mode that shows a delete button on
 * each row. A delete click sends a request with the food id and user id through RequestManager.
 * The single shared response callback shows a toast and, when retCode is 0, posts MSG_DELETECARE
 * to the caller's Handler. The adapter never removes the row itself, so the owner must reload.
 * addData appends to the same list the adapter was given.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.Food;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.syvarex.yizhouyou.util.ToastUtils;

import java.util.List;

public class MyCollectFoodAdapter extends BaseAdapter {
	private Activity mContext;
	private List<Food> list;
	private LayoutInflater inflater;
	/**
	 * Set only in the constructor, so switching modes means building a new adapter.
	 */
	private boolean isEditMode;
	private Handler handle;
	public MyCollectFoodAdapter(Activity context, List<Food> list,Handler handle,
			boolean isEditMode) {
		this.mContext = context;
		this.list = list;
		this.handle=handle;
		this.isEditMode = isEditMode;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * what code posted to the Handler after the server reports a delete succeeded.
	 */
	public static final int MSG_DELETECARE = 1;
	
	/**
	 * One callback serves every row, so it cannot tell which item was deleted; MSG_DELETECARE is
	 * the only signal sent out.
	 */
	private IResponse response=new IResponse() {
		
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
				// Only retCode 0 counts as success; any other code shows the failure toast and
				// sends no message.
				if(responseInfo.getRetCode()==0){
					ToastUtils.showShort(mContext, "删除成功");
					Message msg=new Message();
					msg.what=MSG_DELETECARE;
					handle.sendMessage(msg);
				}else {
					ToastUtils.showShort(mContext, "删除失败");
				}
		}
		
		@Override
		public void handleException() {
			
		}
		
		@Override
		public void actionCancel() {
			
		}
	};

	@Override
	public int getCount() {

		// A null list gives zero rows, so getView and getItem are not asked for positions.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Rows are inflated once and their child views are cached in a Holder kept as the view's
		// tag, so recycled rows skip the findViewById calls.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.mycollect_food_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.level = (RatingBar) convertView.findViewById(R.id.level);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.loc = (ImageView) convertView.findViewById(R.id.loc);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.delete = (ImageButton) convertView
					.findViewById(R.id.btn_mycollect_food_delete);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final Food food = list.get(position);
		holder.name.setText(food.name);
		float level = food.getLevel();
		holder.level.setRating(level);
		holder.type.setText(food.type);
		// Exactly 0.0 is treated as no distance: the text is cleared and the location icon hidden.
		// For example 2.5 is shown as "2.5km".
		if (food.getDistance() == 0d) {
			holder.distance.setText("");
			holder.loc.setVisibility(View.INVISIBLE);
		} else {
			holder.distance.setText(food.getDistance() + "km");
			holder.loc.setVisibility(View.VISIBLE);
		}
		holder.address.setText(food.address);
		final Holder holder1 = holder;
		// Tagging the ImageView with its URL lets the async callback check that the view still
		// belongs to this row.
		holder.image.setTag(food.imageurl);
		ImageUtil.setThumbnailView(food.imageurl, holder.image, mContext, new ImageUtil.ImageCallback() {
			
			@Override
			public void loadImage(Bitmap bitmap, String imagePath) {
				// If the view was recycled for another row, its tag now holds a different URL, so
				// the late bitmap is dropped.
				if (holder1.image.getTag().toString().equals(imagePath)) {
					holder1.image.setImageBitmap(bitmap);
				}
			}
		}, false, R.drawable.list_item_placeholder);
			// Edit mode overrides the visibility set above and hides the rating, location icon and
			// distance whatever the distance is.
			if (isEditMode) {
				holder.level.setVisibility(View.INVISIBLE);
				holder.loc.setVisibility(View.INVISIBLE);
				holder.distance.setVisibility(View.INVISIBLE);
				holder.delete.setVisibility(View.VISIBLE);
				// A new listener is set on each bind, and it captures this row's final food, so a
				// recycled button always deletes the item it currently shows.
				holder.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						RequestInfo requestInfo=new RequestInfo();
						// food.id and the user id are put into the query string with
						// String.format.
						requestInfo.url="http://travel.example/yizhouyou/food/delcare.json"+String.format("?foodid=%s&userid=%s", food.id,AppData.getUserid(mContext));
						RequestManager.newInstance().requestData(mContext, requestInfo, response);
					}
				});
			} else {
				holder.level.setVisibility(View.VISIBLE);
				holder.loc.setVisibility(View.VISIBLE);
				holder.distance.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the button's space, so rows keep the same
				// layout in both modes.
				holder.delete.setVisibility(View.INVISIBLE);
			}
		return convertView;
	}

	private class Holder {
		ImageView image;
		TextView name;
		RatingBar level;
		TextView type;
		ImageView loc;
		TextView distance;
		TextView address;
		ImageButton delete;
	}

	/**
	 * A null argument is ignored. The rows only change once notifyDataSetChanged is called.
	 */
	public void addData(List<Food> foods) {
		if (foods != null) {
			list.addAll(foods);
		}
	}
}
