/*
 * Binds collected hotels to list rows and, in edit mode, lets each row delete its hotel from the
 * collection on the server. The owning fragment passes in its own list, a Handler and the mode.
 * The list reference is stored rather than copied, so rows always show the caller's current list,
 * and addData grows that same list. After a successful delete the adapter does not remove the row
 * itself; it sends MSG_DELETECARE to the handler, and the fragment reloads the list.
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
import com.syvarex.yizhouyou.entity.Hotel;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.syvarex.yizhouyou.util.ToastUtils;

import java.util.List;

public class MyCollectHotelAdapter extends BaseAdapter {

	private Activity mContext;
	private List<Hotel> list;
	private LayoutInflater inflater;
	private Handler handle;
	/**
	 * Sent after a delete succeeds; the fragments' handlers reload page 1 on the value 1.
	 */
	public static final int MSG_DELETECARE = 1;
	/**
	 * Set only in the constructor, so changing mode means building a new adapter.
	 */
	private boolean isEditMode;
	public MyCollectHotelAdapter(Activity context,List<Hotel> list,Handler handle,boolean isEditMode) {
		this.mContext=context;
		this.list=list;
		this.handle = handle;
		this.isEditMode = isEditMode;
		inflater=LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return list==null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so rows carry no stable id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a new row looks up its views; a recycled row reuses the Holder kept in its tag.
		if (convertView==null) {
			holder=new Holder();
			convertView=inflater.inflate(R.layout.mycollect_hotel_item, null);
			holder.image=(ImageView) convertView.findViewById(R.id.image);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			holder.price=(TextView) convertView.findViewById(R.id.price);
			holder.price_pre=(TextView) convertView.findViewById(R.id.lowprice_pre);
			holder.price_final=(TextView) convertView.findViewById(R.id.lowprice_final);
			holder.type=(TextView) convertView.findViewById(R.id.type);
			holder.discount=(TextView) convertView.findViewById(R.id.discount);
			holder.address=(TextView) convertView.findViewById(R.id.address);
			holder.loc=(ImageView) convertView.findViewById(R.id.loc);
			holder.distance=(TextView) convertView.findViewById(R.id.distance);
			//删除按钮
			holder.delete = (ImageButton) convertView.findViewById(R.id.btn_mycollect_hotel_delete);
			convertView.setTag(holder);
		}else
			holder=(Holder) convertView.getTag();
		final Hotel hotel= list.get(position);
		
		holder.name.setText(hotel.name);
		holder.price.setText("" + hotel.getLowestprice());
		holder.type.setText(hotel.type);
		holder.discount.setText(hotel.discount+"折");
		holder.address.setText(hotel.address);
			
		// The tag records the URL this row wants now, and the callback compares against it before
		// setting a bitmap.
		holder.image.setTag(hotel.imageurl);
		final Holder finalHolder = holder;
		ImageUtil.setThumbnailView(hotel.imageurl, holder.image,
				mContext, new ImageUtil.ImageCallback() {
					@Override
					public void loadImage(Bitmap bitmap, String imagePath) {
						// only set the bitmap if the view still shows the same image
						if (finalHolder.image.getTag().toString().equals(imagePath)) {
							finalHolder.image.setImageBitmap(bitmap);
						}
						
					}
				}, false, R.drawable.list_item_placeholder);
		
		// Edit mode hides the price, discount and distance views and shows the delete button;
		// price_pre and price_final get no text here, only visibility.
		if (isEditMode) {
			holder.discount.setVisibility(View.INVISIBLE);
			holder.price.setVisibility(View.INVISIBLE);
			holder.price_pre.setVisibility(View.INVISIBLE);
			holder.price_final.setVisibility(View.INVISIBLE);
			holder.distance.setVisibility(View.INVISIBLE);
			holder.loc.setVisibility(View.INVISIBLE);
			holder.delete.setVisibility(View.VISIBLE);
			// A new listener is set on every bind and captures the hotel shown now, so a recycled
			// row's button deletes the hotel it currently displays.
			holder.delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					RequestInfo requestInfo = new RequestInfo();
					requestInfo.url = "http://travel.example/yizhouyou/hotel/delcare.json" + String.format("?hotelid=%s&userid=%s", 
							hotel.id, AppData.getUserid(mContext));
					RequestManager.newInstance().requestData(mContext, requestInfo, response);
				}
			});
		} else {
			holder.discount.setVisibility(View.VISIBLE);
			holder.price.setVisibility(View.VISIBLE);
			holder.price_pre.setVisibility(View.VISIBLE);
			holder.price_final.setVisibility(View.VISIBLE);
			holder.distance.setVisibility(View.VISIBLE);
			holder.loc.setVisibility(View.VISIBLE);
			holder.delete.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	private class Holder{
		ImageView image,loc;
		TextView name,price,type,discount,address,distance,price_pre,price_final;
		ImageButton delete;
	}

	private IResponse response = new IResponse() {
		
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// A ret code of 0 means the delete succeeded, so a toast is shown and the owner's
			// handler is told to reload. Any other code shows the failure toast and leaves the
			// list unchanged.
			if (responseInfo.getRetCode() == 0) {
				ToastUtils.showShort(mContext,"删除成功");
				Message msg = new Message();
				msg.what = MSG_DELETECARE;
				handle.sendMessage(msg);
			} else {
				ToastUtils.showShort(mContext,"删除失败");
			}
		}
		// Errors and cancels show nothing and leave the list unchanged.
		@Override
		public void handleException() {
			
		}
		@Override
		public void actionCancel() {
			
		}
	};

	/**
	 * Null input is ignored; the caller must still call notifyDataSetChanged to redraw.
	 */
	public void addData(List<Hotel> list) {
		if (list!=null) {
			this.list.addAll(list);
		}
	}
}
