/*
 * Shows a bitmap taken from the shared image cache under the key passed in the PICURL extra and
 * lets the user rotate it and crop it at a fixed aspect ratio. Confirming writes the cropped
 * bitmap back under that same key and returns RESULT_OK, so the caller reads the result from the
 * cache with the key it sent. Cancelling finishes without setting a result.
 */
package com.syvarex.yizhouyou.member.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.bbdtek.android.common.view.crop.CommonCropImageView;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 图片裁剪页面
 * 1.传入的KEY
 * 2.如果操作成功 则resultCode==RESULT_OK 并且将截取的图片 置入map(共享图片)
 *
 */
@ContentView(R.layout.crop_activity_crop)
public class CropImageActivity extends BaseActivity {

    @ViewInject(R.id.demo_CommonCropImageView)
    CommonCropImageView mCropView;
    Bitmap mCroppedImage;

    private static final int ROTATE_NINETY_DEGREES = 90;
    private String key;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before mCropView is used below, because it binds the layout views to
        // the annotated fields.
        ViewUtils.inject(this);
        setTitle("图像剪切");
        initGoBack();

        key = getIntent().getStringExtra("PICURL");

        LogUtils.v("cropView"+mCropView);

        mCropView.setFixedAspectRatio(true);
        Bitmap tempBitmap = GlobalUtils.getInstance().imageCache.get(key);
        mCropView.setImageBitmap(tempBitmap);

    }

    @OnClick({R.id.demo_btn_crop_rotate})
    public void onRotate(View v) {
        mCropView.rotateImage(ROTATE_NINETY_DEGREES);
    }

    @OnClick({R.id.demo_btn_crop_crop})
    public void onCrop(View v) {
        mCroppedImage = mCropView.getCroppedImage();
        // Overwrites the source bitmap in the cache, so the caller finds the crop under the key it
        // passed in.
        GlobalUtils.getInstance().imageCache.put(key,mCroppedImage);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @OnClick({R.id.demo_btn_crop_cancel})
    public void onCancel(View v) {
        // No setResult call, so the caller sees the default RESULT_CANCELED and the cached bitmap
        // is left as it was.
        finish();
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
