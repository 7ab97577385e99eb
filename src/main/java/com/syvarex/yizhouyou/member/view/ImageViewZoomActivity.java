/*
 * Shows the cached user picture, cropped to a circle, in a zoomable touch image view fitted to the
 * screen.
 */
package com.syvarex.yizhouyou.member.view;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.bbdtek.android.common.util.BitmapHelper;
import com.bbdtek.android.common.view.imagezoom.ImageViewTouch;
import com.bbdtek.android.common.view.imagezoom.ImageViewTouchBase;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_demo_imageviewzoom)
public class ImageViewZoomActivity extends BaseActivity {

    @ViewInject(R.id.ivt_demo1)
    ImageViewTouch imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setTitle("图像浏览");
        initGoBack();

        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        // Reads the bitmap stored under the "userPic" key of the shared image cache; this screen
        // neither loads nor stores it itself.
        Bitmap userpic = GlobalUtils.getInstance().imageCache
                .get("userPic");

        imageView.setImageBitmap(BitmapHelper.getCircleBitmap(userpic));

    }
}
