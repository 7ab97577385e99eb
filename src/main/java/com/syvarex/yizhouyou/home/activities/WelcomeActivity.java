/*
 * Runs the first-launch guide: three pages built from a string-to-drawable map are shown in a
 * ViewPager with a depth transformer, and an indicator bar slides in step with the scroll. Each
 * page button carries its string resource id as its view id, which the click listener maps to
 * PackActivity, TravelCardActivity or MainActivity. Swiping on past the last page also opens
 * MainActivity. onCreate also starts a thread that places the city database file, and clears the
 * first-run flag that SplashActivity reads.
 */
package com.syvarex.yizhouyou.home.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bbdtek.android.common.anim.ObjectAnimator;
import com.bbdtek.android.common.view.ViewHelper;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.BaseViewModel;
import com.syvarex.yizhouyou.base.anim.DepthPageTransformer;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.base.utils.LocalShareUtils;
import com.syvarex.yizhouyou.common.util.FileHelper;
import com.syvarex.yizhouyou.pack.activities.PackActivity;
import com.syvarex.yizhouyou.travel.activities.TravelCardActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面，仅仅在首次启动应用时使用
 */
public class WelcomeActivity extends BaseActivity {

        @ViewInject(R.id.main_page_viewpager)
        private ViewPager mViewPager;

        @ViewInject(R.id.scroll_indictor_li)
        private LinearLayout scrollBoxLi;

        @ViewInject(R.id.scroll_indictor_iv)
        private ImageView pageIndictor;

        // pageIndictor单位移动宽度
        private float scollWidth;

        private MyPagerAdapter mPagerAdapter;

        // 按钮文字资源 -> 页面背景图资源
        private final SparseArray<Integer> pageItemMap = new SparseArray<Integer>();

        /**
         * The loop in initLayoutView indexes these by its counter, so their order must follow
         * pageItemMap's iteration order, not the order of the put calls.
         */
        private int[] pagerButtonBgResIds = new int[] { R.drawable.common_deep_green_button_selector,
                        R.drawable.common_deep_blue_button_selector, R.drawable.common_deep_orange_button_selector };

        @Override
        protected void onCreate(Bundle saveInstance) {
                super.onCreate(saveInstance);
                setContentView(R.layout.welcome);
                // Injection runs after setContentView because the annotated fields are looked up
                // in that layout, and before initLayoutView uses them.
                ViewUtils.inject(this);
                initLayoutView();
                initCityDB();
                // The flag is cleared as soon as the guide opens, so the next launch goes straight
                // to MainActivity even if the user leaves without tapping a button.
                LocalShareUtils.putBoolean("app.status.isfirst", false);
        }

        private void initLayoutView() {
                // SparseArray keeps its keys sorted, so keyAt and valueAt below walk the pages in
                // ascending string-resource-id order.
                pageItemMap.put(R.string.welcome_page_one, R.drawable.welcome_page_one);
                pageItemMap.put(R.string.welcome_page_two, R.drawable.welcome_page_two);
                pageItemMap.put(R.string.welcome_page_three, R.drawable.welcome_page_three);
                mPagerAdapter = new MyPagerAdapter();
                View layoutView;
                for (int i = 0; i < pageItemMap.size(); i++) {
                        layoutView = mInflater.inflate(R.layout.welcome_layout_item, null);
                        ImageView wallPaper = (ImageView) BaseViewModel.injectSparseHolder(R.id.welcome_wall, layoutView);
                        Button btn = (Button) BaseViewModel.injectSparseHolder(R.id.welcome_btn, layoutView);
                        wallPaper.setImageBitmap(sampleSizeBitmap(pageItemMap.valueAt(i)));
                        btn.setText(getString(pageItemMap.keyAt(i)));
                        btn.setBackgroundResource(pagerButtonBgResIds[i]);
                        // The string resource id becomes the button's view id, so
                        // onItemClickListener can tell the pages apart with a switch on it.
                        btn.setId(pageItemMap.keyAt(i));
                        btn.setOnClickListener(onItemClickListener);
                        mPagerAdapter.getmListViews().add(layoutView);
                }
                initPageIndictor();
                mViewPager.setPageTransformer(true, new DepthPageTransformer());
                intViewPageOnPageChanged();
                mViewPager.setAdapter(mPagerAdapter);
                mPagerAdapter.notifyDataSetChanged();
        }

        private void initPageIndictor() {
                // The indicator box is split into three equal slots, one per page, e.g. a 300 px
                // box gives 100 px per slot. The count of three is fixed here and not read from
                // pageItemMap.
                scollWidth = getDimensionPxSize(R.dimen.welcome_pageindictor_box_width) / 3;
                ViewGroup.LayoutParams lp = pageIndictor.getLayoutParams();
                // Existing layout params only get a new width; if there are none, new params use
                // that width and the activity_margin_10dip height.
                if (null != lp) {
                        lp.width = (int) scollWidth;
                } else {
                        lp = new ViewGroup.LayoutParams((int) scollWidth, getDimensionPxSize(R.dimen.activity_margin_10dip));
                }
                pageIndictor.setLayoutParams(lp);
        }

        private void intViewPageOnPageChanged() {
                mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                        // Counts idle scroll callbacks on the last page; it is reset whenever a
                        // real scroll offset appears.
                        private int count = 0;

                        @Override
                        public void onPageSelected(int position) {
                                super.onPageSelected(position);
                                // Moves the indicator to the selected page's slot, e.g. page 2
                                // with 100 px slots goes to 200 px.
                                smoothScrollToX(pageIndictor, (int) (position * scollWidth));
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                                if (positionOffset > 0 && positionOffsetPixels > 0) {
                                        // Follows the finger between pages, e.g. position 1 with
                                        // offset 0.5 and 100 px slots puts the bar at 100 + 50 =
                                        // 150 px.
                                        ViewHelper.setTranslationX(pageIndictor, position * scollWidth + scollWidth * positionOffset);
                                        count = 0;
                                } else if (position == 2 && positionOffsetPixels == 0 && positionOffset == 0) {
                                        // 在最后一页继续滑动时进入主页
                                        count++;
                                        // Only the tenth idle callback at position 2, the third
                                        // page, opens MainActivity. Later callbacks push the count
                                        // past 10, so the launch does not repeat unless a scroll
                                        // resets the count.
                                        if (count == 10) {
                                                runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                                startActivity(new Intent(activity, MainActivity.class));
                                                                finish();
                                                        }
                                                });
                                        }
                                }
                        }
                });
        }

        private Bitmap sampleSizeBitmap(int resId) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, opts);
                opts.inSampleSize = GlobalUtils.calculateInSampleSize(opts, screenMetrics.widthPixels,
                                screenMetrics.heightPixels);
                opts.inJustDecodeBounds = false;
                if (bitmap != null)
                        bitmap.recycle();
                return BitmapFactory.decodeResource(getResources(), resId, opts);
        }

        /**
         * Serves the prebuilt page views in list order; each view is its own key object, which
         * isViewFromObject checks by identity.
         */
        public class MyPagerAdapter extends PagerAdapter {

                private final List<View> mListViews = new ArrayList<View>();

                public List<View> getmListViews() {
                        return mListViews;
                }

                /**
                 * Detaches the page view; it stays in mListViews and is added again when the pager
                 * asks for it.
                 */
                @Override
                public void destroyItem(View container, int position, Object object) {
                        ((ViewPager) container).removeView(mListViews.get(position));
                }

                @Override
                public int getCount() {
                        return mListViews.size();
                }

                @Override
                public Object instantiateItem(View container, int position) {
                        ((ViewPager) container).addView(mListViews.get(position), 0);
                        return mListViews.get(position);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                }

        }

        /**
         * Shared by all three page buttons: it shakes the tapped button, then opens the screen
         * matched to its id.
         */
        private View.OnClickListener onItemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // These translationX keyframes, in pixels, swing the button left and right
                        // with shrinking amplitude and end back at 0.
                        final float[] values = new float[] { 0, 25, -25, 25, -25, 15, -15, 6, -6, 0 };
                        ObjectAnimator.ofFloat(view, "translationX", values).start();
                        final int id = view.getId();
                        // Disabling the button stops repeat taps from starting a second navigation
                        // during the 500 ms delay.
                        view.setEnabled(false);
                        view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                        Intent intent = new Intent();
                                        // Every destination gets isFromWelcome=true, and the guide
                                        // finishes after starting it.
                                        intent.putExtra("isFromWelcome", true);
                                        switch (id) {
                                        case R.string.welcome_page_one:
                                                intent.setClass(activity, PackActivity.class);
                                                break;
                                        case R.string.welcome_page_two:
                                                intent.setClass(activity, TravelCardActivity.class);
                                                break;
                                        case R.string.welcome_page_three:
                                                intent.setClass(activity, MainActivity.class);
                                                break;
                                        }
                                        startActivity(intent);
                                        finish();
                                }
                        }, 500);
                }
        };
        
        /**
         * Runs on a new thread, so the file check and raw read stay off the UI thread.
         */
        private void initCityDB(){
    		new Thread(new Runnable() {
    			@Override
    			public void run() {
    				String filePath;
    				String fileName = "citys.db";
    				//判断是否存在sd卡
    				boolean sdExist = FileHelper.checkSDCard();
    				// With an SD card present, the path is the root of external storage; otherwise
    				// it is the app cache directory.
    				if(sdExist){
    					filePath = Environment.getExternalStorageDirectory() + File.separator + fileName;
    					Log.e("TAG", "sd");
    				}else{//不存在sd卡，就放到缓存文件夹内
    					filePath=getCacheDir().getAbsolutePath() + File.separator + fileName;
    					Log.e("TAG", "nosd");
    				}
    				File dbFile = new File(filePath);
    				// Only the chosen path is checked for existence; readFileFromRaw is given the
    				// context and the file name, not that path.
    				if(!dbFile.exists()){
    					FileHelper.readFileFromRaw(WelcomeActivity.this, fileName);
    				}
    			}
    		}).start();
    	}
}
