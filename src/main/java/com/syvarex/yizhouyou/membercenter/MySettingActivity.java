/*
 * Shows and edits the signed-in user's account profile: nickname, real name, sex, the cardid
 * value, phone authorization state and a header picture. On creation it loads the profile from the
 * settings endpoint. Every edit is posted to the modify endpoint, and the profile is then fetched
 * again so the screen shows what the server holds. Text fields are edited in dialogs whose OK
 * button routes back into onClick, which tells them apart by dialog_type. The header picture
 * passes through a chain of activity results: gallery (request 1) or camera (request 2), then the
 * crop (request 3), then a Base64 upload.
 */
package com.syvarex.yizhouyou.membercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.common.MySettingDialog;
import com.syvarex.yizhouyou.common.MySettingSexDialog;
import com.syvarex.yizhouyou.entity.Setting;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.commons.codec.binary.Base64;

public class MySettingActivity extends Activity implements View.OnClickListener {
    /**
     * Camera output file under ImageUtil.getPicturePath(). The same path is rebuilt for launching
     * the camera, for cropping and for deletion after upload, so all uses must stay in step.
     */
    private static final String IMAGE_FILE_NAME = "header.jpg";
    private static final String TAG = MySettingActivity.class.getSimpleName();

    /**
     * Created on the first header tap and reused after that. Its take-photo and from-album buttons
     * call back into onClick, which dismisses it.
     */
    private SetHeaderPortriatWindow menuWindow;
    private Intent intent;
    private ImageView iv_header;
    private Bitmap photo;
    /**
     * Last profile received from the server. It is null until the first settings response arrives,
     * and while it is null the row taps that open edit dialogs do nothing.
     */
    private Setting setting;
    /**
     * Which edit dialog is open: 0 nickname, 1 real name, 2 cardid, 3 sex. It is read when the
     * dialog's OK button reaches onClick.
     */
    private int dialog_type = 0;
    /**
     * The most recently opened edit dialog. onClick reads its input and dismisses it.
     */
    private Dialog dialog;
    /**
     * Shared request object for the text and sex edits; each OK overwrites its url, body and
     * method before sending. getSetting and the photo upload build their own requests.
     */
    private RequestInfo requestInfo = new RequestInfo();
    private MySettingActivity self = this;
    /**
     * Full settings URL of the last fetch, including the user id. Response handling compares
     * against it to recognise the settings reply, so it must be set before that request is sent.
     */
    private String getSettingUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_mysetting);
        init();
        // Loading runs after init so the views the response writes into are already bound.
        getSetting();
    }

    @Override
    protected void onStart() {
        // The camera is started with EXTRA_OUTPUT, and such a return can carry no Intent data,
        // which onActivityResult skips. This flag, set when the camera is launched, lets the crop
        // be started here instead. Clearing it first keeps later onStart calls from cropping
        // again.
        if (AppData.isTakePhoto) {
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                File tempFile = new File(ImageUtil.getPicturePath(),
                        IMAGE_FILE_NAME);
                Logger.i(TAG, "sd卡上头像存在,开始剪裁");
                AppData.isTakePhoto = false;
                startPhotoZoom(Uri.fromFile(tempFile));
            } else {
                ToastUtils.showShort(self, "存储卡不可用，照片无法存储！");
            }
        }
        super.onStart();
    }

    private IResponse response = new IResponse() {

        @Override
        public void handleException() {

        }

        @Override
        public void handleMessage(ResponseInfo responseInfo) {
            // Both kinds of reply arrive at this one callback, so they are told apart by URL: the
            // settings fetch or a profile change.
            if (getSettingUrl.equals(responseInfo.getUrl())) {
                handleGetSetting(responseInfo);
            } else if ("http://travel-app.example/app/personal/modify.json".equals(responseInfo.getUrl())) {
                if (responseInfo.getRetCode() == 0) {
                    CommonToastDialog.makeAndShow(self, "修改成功");
                }
                // Whatever the result code, the profile is fetched again. This overwrites the text
                // that onClick put on screen in advance with the server's values.
                getSetting();
            }
        }

        @Override
        public void actionCancel() {

        }

        // Copies the fetched profile into the shared user state and onto the screen. A null
        // profile is replaced by an empty Setting so the field reads below never touch null. The
        // header shows the default head drawable until the picture loads, then shows it with
        // corner radius 5.
        private void handleGetSetting(ResponseInfo responseInfo) {
            setting = responseInfo.getSetting();
            CommonUtil.updateUserbySetting(setting, self);
            if (setting == null) {
                setting = new Setting();
            }
            ImageUtil.setThumbnailView(setting.pic, iv_header, self,
                    new ImageUtil.ImageCallback() {

                        @Override
                        public void loadImage(Bitmap bitmap, String imagePath) {
                            iv_header.setImageBitmap(ImageUtil.toRoundCorner(
                                    bitmap, 5));
                        }
                    }, false, R.drawable.register_guide_head_portrait,
                    5);
            TextView nickname = (TextView) findViewById(R.id.nickname);
            TextView setting_name = (TextView) findViewById(R.id.setting_name);
            TextView setting_sex = (TextView) findViewById(R.id.setting_sex);
            TextView setting_phone = (TextView) findViewById(R.id.setting_phone);
            TextView setting_authoriz = (TextView) findViewById(R.id.setting_authoriz);
            TextView setting_uid = (TextView) findViewById(R.id.setting_uid);
            nickname.setText(setting.nickname);
            setting_name.setText(setting.name);
            setting_sex.setText(setting.sex);
            setting_phone.setText(setting.phone);
            // auth is a boolean, so the label is picked from two string resources.
            setting_authoriz
                    .setText(setting.auth ? R.string.setting_authorized
                            : R.string.setting_unauthorized);
            setting_uid.setText(setting.cardid);
            // Caches the phone and cardid in AppData for use outside this screen.
            AppData.setUserPhone(setting.phone);
            AppData.setCardid(self, setting.cardid);
        }

    };

    private void getSetting() {
        // Builds a fresh request each time; e.g. user id 42 gives ...settings.json?id=42.
        // showDialog asks the request layer to show its progress dialog while loading.
        RequestInfo requestInfo = new RequestInfo();
        getSettingUrl = "http://travel-app.example/app/personal/settings.json" + "?id="
                + AppData.getUserid(this);
        requestInfo.url = getSettingUrl;
        requestInfo.showDialog = true;
        Logger.i("user", "AppData.getUserid()=" + AppData.getUserid(this));
        RequestManager.newInstance().requestData(this, requestInfo, response);
    }

    /**
     * Binds the title and the click listener of every row. This activity is the only listener, so
     * onClick must handle each id registered here.
     */
    private void init() {
        TextView header_name = (TextView) findViewById(R.id.tv_common_type);
        header_name.setText("我的帐号");
        View home = findViewById(R.id.btn_back);
        home.setOnClickListener(this);
        findViewById(R.id.lv_head_portrait).setOnClickListener(this);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_setting_name).setOnClickListener(this);
        findViewById(R.id.rl_setting_sex).setOnClickListener(this);
        findViewById(R.id.rl_setting_phone).setOnClickListener(this);
        findViewById(R.id.rl_setting_uid).setOnClickListener(this);

        RelativeLayout rv_loginpswd = (RelativeLayout) findViewById(R.id.rv_loginpswd);
        rv_loginpswd.setOnClickListener(this);

        iv_header = (ImageView) findViewById(R.id.head_portrait);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // OK of the currently open edit dialog. A missing input view leaves the text empty,
            // which the text cases reject. Each accepted case sends a modify request and writes
            // the new value on screen at once; the refresh after the reply replaces it.
            case R.id.btn_ok:
                EditText input = (EditText) dialog.findViewById(R.id.input_edit);
                String inputstr = "";
                if (input != null) {
                    inputstr = input.getText().toString().trim();
                }
                RequestManager rm = RequestManager.newInstance();
                switch (dialog_type) {
                    case 0:
                        if (inputstr.isEmpty()) {
                            CommonToastDialog.makeAndShow(this,
                                    getString(R.string.setting_nick_title));
                            return;
                        } else {
                            requestInfo.url = "http://travel-app.example/app/personal/modify.json";
                            // createUserinfoJsonBody takes one slot per field and empty strings
                            // for the rest; the nickname goes in the third slot.
                            requestInfo.createUserinfoJsonBody(
                                    AppData.getUserid(this), "", inputstr, "",
                                    "", "", "", this);
                            requestInfo.method = "POST";
                            rm.requestData(this, requestInfo, response);
                        }

                        TextView nickname = (TextView) findViewById(R.id.nickname);
                        nickname.setText(inputstr);
                        break;
                    case 1:
                        if (inputstr.isEmpty()) {
                            CommonToastDialog.makeAndShow(this,
                                    getString(R.string.setting_name_title));
                            return;
                        } else {
                            requestInfo.url = "http://travel-app.example/app/personal/modify.json";
                            // The real name goes in the sixth slot of the body.
                            requestInfo.createUserinfoJsonBody(
                                    AppData.getUserid(this), "", "", "", "",
                                    inputstr, "", this);
                            requestInfo.method = "POST";
                            rm.requestData(this, requestInfo, response);
                        }
                        TextView realname = (TextView) findViewById(R.id.setting_name);
                        realname.setText(inputstr);
                        break;
                    case 2:
                        if (inputstr.isEmpty()) {
                            CommonToastDialog.makeAndShow(this,
                                    getString(R.string.setting_id_tip));
                            return;
                        } else if (!CommonUtil.isValidId(inputstr)) {
                            CommonToastDialog.makeAndShow(this,
                                    getString(R.string.setting_id_input_tip));
                            return;
                        } else {
                            requestInfo.url = "http://travel-app.example/app/personal/modify.json";
                            requestInfo.createUserinfoJsonBody(
                                    AppData.getUserid(this), "", "", "", "", "",
                                    inputstr, this);
                            requestInfo.method = "POST";
                            rm.requestData(this, requestInfo, response);
                        }
                        TextView setting_uid = (TextView) findViewById(R.id.setting_uid);
                        setting_uid.setText(inputstr);
                        break;
                    case 3:
                        // A getSex of 0 maps to 男 and any other value to 女. setting.sex is updated
                        // locally before the request so the label can show it at once; the value
                        // goes in the fourth slot.
                        int sex = ((MySettingSexDialog) dialog).getSex();
                        setting.sex = sex == 0 ? "男" : "女";
                        requestInfo.url = "http://travel-app.example/app/personal/modify.json";
                        requestInfo.createUserinfoJsonBody(
                                AppData.getUserid(this), "", "", "" + setting.sex, "",
                                "", "", this);
                        requestInfo.method = "POST";
                        rm.requestData(this, requestInfo, response);
                        TextView setting_sex = (TextView) findViewById(R.id.setting_sex);
                        Logger.i(TAG, "sex = " + sex);
                        setting_sex.setText(setting.sex);
                        break;
                }
                // Reached only when no case returned early, so rejected input keeps the dialog
                // open.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.lv_head_portrait:
                if (menuWindow == null) {
                    menuWindow = new SetHeaderPortriatWindow(this, this);
                }
                // 显示窗口
                menuWindow.showAtLocation(
                        (View) this.findViewById(R.id.member_mysetting),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_nickname:
                if (setting != null) {
                    dialog_type = 0;
                    // The dialog is prefilled with the current value. Wiring its OK button after
                    // show() routes the tap back into the btn_ok case.
                    dialog = new MySettingDialog(this, dialog_type,
                            setting.nickname);
                    dialog.show();
                    dialog.findViewById(R.id.btn_ok).setOnClickListener(this);
                }
                break;
            case R.id.rl_setting_name:
                if (setting != null) {
                    dialog_type = 1;
                    dialog = new MySettingDialog(this, dialog_type,
                            setting.name);
                    dialog.show();
                    dialog.findViewById(R.id.btn_ok).setOnClickListener(this);
                }
                break;
            case R.id.rl_setting_sex:
                if (setting != null) {
                    dialog_type = 3;
                    dialog = new MySettingSexDialog(this);
                    ((MySettingSexDialog) dialog).setSex("男".equals(setting.sex) ? 0
                            : 1);
                    dialog.show();
                    dialog.findViewById(R.id.btn_ok).setOnClickListener(this);
                }
                break;
            case R.id.rl_setting_phone:
                // The authorization screen opens only when no phone is stored (null, empty or
                // blank). With a phone set, the tap does nothing.
                if ((setting == null) || setting.phone == null
                        || setting.phone.trim().length() == 0) {
                    intent = new Intent(this, MyUnAuthorizeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_setting_uid:
                if (setting != null) {
                    dialog_type = 2;
                    dialog = new MySettingDialog(this, dialog_type,
                            setting.cardid);
                    dialog.show();
                    dialog.findViewById(R.id.btn_ok).setOnClickListener(this);
                }
                break;
            case R.id.rv_loginpswd:
                Intent intent3 = new Intent(this, LoginpswdModifyActivity.class);
                startActivity(intent3);
                break;
            case R.id.btn_take_photo:
                // 拍照
                Logger.i(TAG, "调用系统相机");
                // The photo is written to the fixed header file rather than returned in the
                // Intent, and isTakePhoto tells onStart to crop it. Without mounted storage the
                // camera is not started, but the menu is still closed.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可用，存储照片文件
                if (Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())) {
                    Logger.i(TAG, "调用系统相机");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(ImageUtil.getPicturePath(),
                                    IMAGE_FILE_NAME)));
                    AppData.isTakePhoto = true;
                    startActivityForResult(intent, 2);
                }
                menuWindow.dismiss();
                break;
            case R.id.btn_from_photo:

                // 从相册中选择
                intent = new Intent(Intent.ACTION_PICK, null);
                // Request code 1 marks a gallery pick; the chosen image's URI comes back as the
                // result data.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, 1);
                menuWindow.dismiss();
                break;
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without result data nothing is processed here. Camera returns that carry no data are
        // cropped from onStart instead.
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // Request codes: 1 gallery pick, 2 camera, 3 crop finished. Codes 1 and 2 both lead to
        // startPhotoZoom, which issues 3.
        switch (requestCode) {

            case 1:
                if (data != null) {
                    // 读取相册缩放图片
                    startPhotoZoom(data.getData());
                }
                break;
            case 2:
                // 显示相机拍的图
                Logger.i(TAG, "调用相机拍照后的onActivityResult");

                if (Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())) {
                    File tempFile = new File(ImageUtil.getPicturePath(),
                            IMAGE_FILE_NAME);
                    Logger.i(TAG, "sd卡上头像存在,开始剪裁");
                    startPhotoZoom(Uri.fromFile(tempFile));
                } else {
                    ToastUtils.showShort(self, "存储卡不可用，照片无法存储！");
                }
                break;
            case 3:
                if (data != null) {
                    // 剪裁完成后返回
                    setPicToView(data);
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用图片剪辑程序
     */
    private void startPhotoZoom(Uri uri) {
        // Asks a handler of the crop action to cut a square (1:1) region and scale it to 150 by
        // 150 pixels. return-data puts the bitmap in the result extras under "data", which
        // setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 将进行剪裁后的图片显示到UI界面上
     */
    private void setPicToView(Intent picdata) {
        // Shows the cropped bitmap at once, uploads it, then deletes the camera file. A result
        // without a bitmap only shows a prompt, and a result without extras is ignored.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            photo = extras.getParcelable("data");
            if (photo != null) {
                iv_header.setImageBitmap(ImageUtil.toRoundCorner(photo, 5));
                postPhotoToServer(photo);
                File tobeDelFile = new File(ImageUtil.getPicturePath(),
                        IMAGE_FILE_NAME);
                if (tobeDelFile.exists()) {
                    tobeDelFile.delete();
                }
            } else {
                ToastUtils.showShort(self, "请选择头像");
            }
        }
    }

    private void postPhotoToServer(Bitmap photo) {
        String photostring = bitmaptoString(photo, 100);
        Logger.i(TAG, "dev - photo string len:" + photostring.length());
        // The upload is refused when the encoded text exceeds 4096*1024 - 48*1024 = 4145152
        // characters. The limit counts Base64 characters, about 4/3 of the PNG byte count.
        if (photostring.length() > 4096 * 1024 - 48 * 1024) {
            CommonToastDialog.makeAndShow(self, "照片过大，请重新选择。");
        } else {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.url = "http://travel-app.example/app/personal/modify.json";
            // The encoded picture goes in the second slot of the body; the other fields are empty.
            requestInfo.createUserinfoJsonBody(AppData.getUserid(this),
                    photostring, "", "", "", "", "", this);
            requestInfo.method = "POST";
            RequestManager.newInstance().requestData(this, requestInfo,
                    response_postphoto);
        }
    }

    /**
     * Separate callback for the picture upload. When the modify reply arrives, success drops the
     * held bitmap, and the profile is refetched in any case so the header reloads from the
     * server's picture.
     */
    private IResponse response_postphoto = new IResponse() {

        @Override
        public void handleException() {

        }

        @Override
        public void handleMessage(ResponseInfo responseInfo) {
            if ("http://travel-app.example/app/personal/modify.json".equals(responseInfo.getUrl())) {
                if (responseInfo.getRetCode() == 0) {
                    photo = null;
                    CommonToastDialog.makeAndShow(self, "修改成功");
                }
                getSetting();
            }
        }

        @Override
        public void actionCancel() {

        }

    };

    /**
     * Encodes the bitmap as PNG, then Base64, then swaps '+' for '-' and '/' for '_'; '=' padding
     * stays. E.g. bytes FB FF encode to +/8= and are sent as -_8=. PNG is lossless, so
     * bitmapQuality does not reduce the size.
     */
    private String bitmaptoString(Bitmap bitmap, int bitmapQuality) {
        // 将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, bitmapQuality, bStream);
        byte[] bytes = bStream.toByteArray();
        string = new String(Base64.encodeBase64(bytes));
        string = string.replace('+', '-').replace('/', '_');
        return string;
    }

}
