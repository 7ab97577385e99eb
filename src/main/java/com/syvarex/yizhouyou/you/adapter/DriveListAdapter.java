/*
 * Binds HolidayDetail items to rows that show an image loaded by xUtils BitmapUtils, a region tag,
 * the title, a struck-through market price and the current price. getView inflates a fresh row on
 * each call and finds its child views through BaseViewModel.injectSparseHolder. formatSpanText
 * applies the strikethrough style, which the constructor builds once.
 */
package com.syvarex.yizhouyou.you.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseViewModel;
import com.syvarex.yizhouyou.vacation.bean.HolidayDetail;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DriveListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced by the constructor's list argument, which is kept as given and returned by
     * getDataList.
     */
    private List<HolidayDetail> dataList = new ArrayList<HolidayDetail>();
    private LayoutInflater mInflater;
    private CharacterStyle strikethrough;
    private CharacterStyle boldRedStyle;
    private BitmapUtils bitmapUtils;

    public DriveListAdapter(Context cxt, List<HolidayDetail> list) {
	initCharacterStyle();
	mContext = cxt;
	dataList = list;
	bitmapUtils = new BitmapUtils(mContext);
	mInflater = LayoutInflater.from(cxt);
    }

    public List<HolidayDetail> getDataList() {
	return dataList;
    }

    @Override
    public int getCount() {
	// A null list counts as empty rather than failing.
	return (dataList == null) ? 0 : dataList.size();
    }

    @Override
    public HolidayDetail getItem(int position) {
	// Positions past the end give null, which getView turns into a null row.
	return (dataList.size() > position) ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    /**
     * convertView is ignored, so each call inflates and binds a new row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	HolidayDetail hd = getItem(position);
	View view = null;
	if (hd != null) {
	    view = mInflater.inflate(R.layout.you_drive_item, null);
	    ImageView ivIamge = (ImageView) BaseViewModel.injectSparseHolder(R.id.special_image_iv, view);
	    RelativeLayout imageRl = (RelativeLayout) BaseViewModel.injectSparseHolder(R.id.rl_image, view);
	    TextView tag = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_image_tag, view);
	    TextView content = (TextView) BaseViewModel.injectSparseHolder(R.id.pack_vp1_list_footer_txt, view);
	    TextView orderNumber = (TextView) BaseViewModel.injectSparseHolder(R.id.special_order_tv, view);
	    TextView marketPrice = (TextView) BaseViewModel.injectSparseHolder(R.id.special_market_price_tv, view);
	    TextView disCoutPrice = (TextView) BaseViewModel.injectSparseHolder(R.id.tv_you_original_price, view);
	    bitmapUtils.display(ivIamge, hd.getImg(), new BitmapLoadCallBack<ImageView>() {
		@Override
		public void onLoadCompleted(ImageView imageView, String arg1, Bitmap bitmap, BitmapDisplayConfig arg3,
			BitmapLoadFrom arg4) {
		    imageView.setImageBitmap(bitmap);
		}

		@Override
		public void onLoadFailed(ImageView imageView, String arg1, Drawable drawable) {
		    imageView.setImageResource(R.drawable.img_bg);
		}
	    });
	    // Product types 1 to 3 get a region label on the image. Any other type hides the whole tag
	    // container rather than showing an empty tag.
	    switch (hd.getProductType()) {
	    case 1:
		tag.setText("国内游");
		break;
	    case 2:
		tag.setText("出境游");
		break;
	    case 3:
		tag.setText("港澳台");
		break;
	    default:
		imageRl.setVisibility(View.GONE);
		break;
	    }
	 
	    
	    content.setText(hd.getTitle());
	    orderNumber.setText("已售" + new Random().nextInt(100) + "1");
	    // Source and target are the same string, so the strikethrough spans the whole price, for
	    // example 0 to 5 for "¥ 120".
	    marketPrice.setText(formatSpanText("¥ " + hd.getMarketPrice(), "¥ " + hd.getMarketPrice(), strikethrough));
	    disCoutPrice.setText(hd.getPrice() + "");
	}
	return view;
    }

    /**
     * Built once per adapter and reused as the span for every row's market price.
     */
    private void initCharacterStyle() {
	this.strikethrough = new CharacterStyle() {
	    @Override
	    public void updateDrawState(TextPaint tp) {
		tp.setStrikeThruText(true);
		tp.setAntiAlias(true);
	    }
	};
    }

    /**
     * Returns an empty spannable for empty src, and an unstyled copy when sub is empty or not
     * found. Otherwise it styles from the index of sub up to sub.length(). Example: src and sub
     * both "¥ 120" give index 0 and a span of 0 to 5.
     */
    protected Spannable formatSpanText(CharSequence src, CharSequence sub, CharacterStyle cstyle) {
	Spannable sp;

	if (TextUtils.isEmpty(src)) {
	    sp = new SpannableString("");
	} else if (TextUtils.isEmpty(sub)) {
	    sp = new SpannableString(src);
	} else {
	    if (src.toString().indexOf(sub.toString()) == -1) {
		sp = new SpannableString(src);
	    } else {
		sp = new SpannableString(src);
		sp.setSpan(cstyle, (src.toString().indexOf(sub.toString())), sub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    }
	}
	return sp;
    }
}
