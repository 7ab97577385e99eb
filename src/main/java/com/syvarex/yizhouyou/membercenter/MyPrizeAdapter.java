/*
 * Binds Prize entries to list rows and reuses row views through the Viewholder kept in each view's
 * tag. Text and the expired marker are set at once, while the picture is fetched asynchronously
 * through the ImageLoader singleton and applied as the row background. A recycled row can be
 * rebound before an earlier load finishes, so each load compares its URL with the one now stored
 * in the holder and drops stale bitmaps.
 */
package com.syvarex.yizhouyou.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.Prize;
import com.syvarex.yizhouyou.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class MyPrizeAdapter extends BaseAdapter{
	private static final String TAG = MyPrizeAdapter.class.getSimpleName();
	private LayoutInflater inflater;
	private ArrayList<Prize> list;
	private Context context;
	
	public MyPrizeAdapter(Context context,ArrayList<Prize> list){
		this.context=context;
		this.list=list;
		this.inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list is treated as zero rows instead of failing.
		return list!=null?list.size():0;
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Rows have no stable ids, so the position itself is returned.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if(convertView==null){
			holder=new Viewholder();
			convertView=inflater.inflate(R.layout.item_member_myprize,parent,false);
			holder.tv_member_prize_maintitle=(TextView) convertView.findViewById(R.id.tv_member_prize_maintitle);
			holder.tv_member_prize_usetime=(TextView) convertView.findViewById(R.id.tv_member_prize_usetime);
			holder.tv_member_prize_usetype=(TextView) convertView.findViewById(R.id.tv_member_prize_usetype);
			holder.iv_member_prize_expired=(ImageView) convertView.findViewById(R.id.iv_member_prize_expired);
			holder.ll_member_prize_main=(LinearLayout) convertView.findViewById(R.id.ll_member_prize_main);
			convertView.setTag(holder);
		}else{
			holder=(Viewholder) convertView.getTag();
		}
		holder.tv_member_prize_maintitle.setText(list.get(position).getName());
		holder.tv_member_prize_usetime.setText(list.get(position).getEffectivetime());
		holder.tv_member_prize_usetype.setText(list.get(position).getInfo());
		// Only status "0" hides the expired marker; any other value, null included, shows it.
		if("0".equals(list.get(position).getStatus())){
			holder.iv_member_prize_expired.setVisibility(View.GONE);
		}else{
			holder.iv_member_prize_expired.setVisibility(View.VISIBLE);
		}
		Logger.e(TAG, "list.get(position).getPicurl() "+list.get(position).getPicurl()); 
		final Viewholder viewholder=holder;
		final String picurl=list.get(position).getPicurl();
		// Records the URL this row now expects; the load callback checks against it.
		holder.picurl=picurl;
		ImageLoader.getInstance().loadImage(picurl,new SimpleImageLoadingListener(){
			@SuppressLint("NewApi")
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// Drops a stale result, with null compared both ways. Example: a row bound to URL
				// a is recycled for URL b, so when a finishes, a differs from the holder's b and
				// nothing is set.
				if(picurl==null?viewholder.picurl!=null:!picurl.equals(viewholder.picurl)){
					return;
				}
				//加载完毕
				// API 16
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { 
					viewholder.ll_member_prize_main.setBackground(new BitmapDrawable(context.getResources(), loadedImage));
                } else { 
                	viewholder.ll_member_prize_main.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                }
			}
		  });
		return convertView;
	}
	/**
	 * Caches the row's child views together with the picture URL of its current binding.
	 */
	class Viewholder{
		TextView tv_member_prize_maintitle,tv_member_prize_usetime
		,tv_member_prize_usetype;
		ImageView iv_member_prize_expired;
		LinearLayout ll_member_prize_main;
		String picurl;
		
	}
}
