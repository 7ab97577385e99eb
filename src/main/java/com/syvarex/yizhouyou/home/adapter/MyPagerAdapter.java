/*
 * Pager adapter for a banner carousel built from ImageViews the caller prepares, each tagged with
 * an AdvertiseMentBean.bannerBean. When a page is instantiated, its view is added to the
 * ViewPager, its image is loaded from the bean's imageUrl with img_bg as the loading image, and a
 * tap opens the holiday product detail for the bean's productCode.
 */
package com.syvarex.yizhouyou.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.hotel.bean.AdvertiseMentBean;
import com.syvarex.yizhouyou.vacation.view.HolidayProductDetailActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

    public List<ImageView> mListViews = new ArrayList<ImageView>();
    public Context context;
    public MyPagerAdapter(Context context) {

        this.context = context;
    }
    /**
     * Clears the current list before adopting the new one. The previous list object belongs to
     * whoever supplied it, so that caller's list is emptied.
     */
    public void setdatas(List<ImageView> mLViews) {
        mListViews.clear();
        mListViews = mLViews;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(mListViews.get(position), 0);
        // Each view's tag must be a bannerBean, or this cast throws a ClassCastException.
        AdvertiseMentBean.bannerBean ben = (AdvertiseMentBean.bannerBean) mListViews.get(position).getTag();
        BitmapUtils bitmaputils = new BitmapUtils(context);
        bitmaputils.configDefaultLoadingImage(context.getResources().getDrawable(R.drawable.img_bg));
        bitmaputils.display(mListViews.get(position), ben.imageUrl);
        // The listener reads the bean from the tapped view's tag, so it always uses the tag
        // present at click time.
        mListViews.get(position).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
                AdvertiseMentBean.bannerBean tmp = (AdvertiseMentBean.bannerBean) view.getTag();
                Intent intent = new Intent(context, HolidayProductDetailActivity.class);
                intent.putExtra("product_id", tmp.productCode);
                context.startActivity(intent);
			}
		});
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns the page's index while its view is still in the list, so the ViewPager keeps it
        // in place when the data set changes.
        for (int i =0 ; i < mListViews.size();i++) {
            if (object == mListViews.get(i))
                return i;
        }
        return 999999999;
    }
}
