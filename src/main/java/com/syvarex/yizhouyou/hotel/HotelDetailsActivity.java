/*
 * Shows the details of one hotel. onCreate reads the hotel id from the launching intent, builds
 * three tabs, wires the header and bottom bar, and requests the detail endpoint with the id and
 * the app's stored coordinates. The response callback hands the result to activity_update, which
 * fills in the header, the distance, a static map image, a photo thumbnail and the introduction
 * and traffic texts. One onClick routes sharing, map navigation, the picture browser, favorites,
 * the phone dialog and the share popup; several of these wait until hotelDetail has loaded. An
 * inner ContentObserver reports SMS shares to the server, and onActivityResult either unregisters
 * it or passes the result to the share SDK's single sign-on (SSO) handler.
 */
package com.syvarex.yizhouyou.hotel;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.around.MapHelper;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CallDialog;
import com.syvarex.yizhouyou.common.FavoriteHelper;
import com.syvarex.yizhouyou.common.PictureBrowserActivity;
import com.syvarex.yizhouyou.common.ShareWindow;
import com.syvarex.yizhouyou.common.UmengLoginAndShare;
import com.syvarex.yizhouyou.entity.HotelDetail;
import com.syvarex.yizhouyou.entity.ShareContent;
import com.syvarex.yizhouyou.login.NoLoginActivity;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.syvarex.yizhouyou.util.Utility;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HotelDetailsActivity extends FragmentActivity implements
        View.OnClickListener {
    /**
     * Intent extra key under which callers pass the hotel id; onCreate reads it as a string and
     * inserts it unencoded into the detail and share URLs.
     */
    public static final String HOTEL_ID = "com.syvarex.yizhouyou.hotel.HOTELID";
    private TabHost tabHost;
    /**
     * Tags given to newTabSpec; the tab-change listener switches on the tab index, not on these
     * tags.
     */
    private final String TAG_ROOM_INFO = "room_info";
    private final String TAG_INTRODUCTIONS = "introduction";
    private final String TAG_TRAFFIC_INFO = "traffic_info";

    /**
     * Request descriptor for the detail call; onCreate fills in its url before handing it to
     * RequestManager.
     */
    private RequestInfo requestInfo = new RequestInfo();
    private String id;
    /**
     * Stays null until a detail response arrives; the map, photo and partner-share actions check
     * it before using it.
     */
    private HotelDetail hotelDetail;

    private ImageView loc;

    /**
     * Created on the first share click and reused after that; partnerShare dismisses it before
     * sending a share.
     */
    private ShareWindow menuWindow = null;

    /**
     * Callback handed to RequestManager; only successful responses are acted on, while exceptions
     * and cancellations leave the screen with its layout defaults.
     */
    private IResponse response = new IResponse() {

        @Override
        public void handleMessage(ResponseInfo responseInfo) {
            activity_update(responseInfo);
        }

        @Override
        public void handleException() {

        }

        @Override
        public void actionCancel() {

        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_detail);
        id = getIntent().getStringExtra(HOTEL_ID);

        // The tabs are set up before the request is sent so that tabHost is already assigned when
        // activity_update looks up views through it.
        setFragment();
        initHeader();

        // The order and comment icons only receive their pressed-state images here; unlike share,
        // phone and collect, they get no click listener.
        View bottomOrder = findViewById(R.id.bottom_order);
        ((ImageView) bottomOrder).setImageDrawable(getResources().getDrawable(
                R.drawable.bottom_order_pressed));
        View bottomComment = findViewById(R.id.bottom_comment);
        ((ImageView) bottomComment).setImageDrawable(getResources().getDrawable(
                R.drawable.bottom_comment_pressed));
        View bottomShare = findViewById(R.id.bottom_share);
        bottomShare.setOnClickListener(this);
        findViewById(R.id.bottom_phone).setOnClickListener(this);
        findViewById(R.id.bottom_collect).setOnClickListener(this);

        // %f writes each coordinate with six decimal places, so a latitude of 31.2 is sent as
        // 31.200000.
        requestInfo.url = "http://api.tripservice.example/app/hotel/detail.json"
                + String.format("?id=%s&lat=%f&lng=%f", id, AppData.lat, AppData.lng);
        RequestManager rm = RequestManager.newInstance();
        rm.requestData(this, requestInfo, response);
        // Built here so that the SMS share in onClick and the unregister call in onActivityResult
        // use the same instance.
        smsObserver = new SmsObserver(this, new Handler());

    }

    /**
     * Matches responses by URL substring, so only the detail call updates the views; a null
     * hotelDetail replaces the field but changes no view.
     */
    private void activity_update(ResponseInfo responseInfo) {
        if (responseInfo.getUrl().contains("http://api.tripservice.example/app/hotel/detail.json")) {
            hotelDetail = responseInfo.getHotelDetail();

            if (hotelDetail != null) {
                View view = findViewById(R.id.header_name);
                TextView text = (TextView) view;
                text.setText(hotelDetail.name);

                view = findViewById(R.id.location);
                text = ((TextView) view);
                text.setText(hotelDetail.address);

                view = findViewById(R.id.location2);
                ((TextView) view).setText(hotelDetail.address);

                view = findViewById(R.id.distacne);
                TextView distacne = (TextView) view;
                
                view = findViewById(R.id.distacne2);
                TextView distacne2 = (TextView) view;
                
                // A distance of exactly 0 blanks both labels; any other value is appended between
                // "距我" and "km" using Java's default string conversion.
                if (hotelDetail.getDistance() == 0) {
                    distacne.setText("");
                    distacne2.setText("");
                } else {
                    distacne.setText("距我" + hotelDetail.getDistance()
                            + "km");
                    distacne2.setText("距我" + hotelDetail.getDistance()
                            + "km");
                }

                // The map image is requested only once hotelDetail is set, because httpGetImages
                // reads its coordinates; tapping the image starts navigation.
                loc = (ImageView) findViewById(R.id.img_loc);
                httpGetImages(loc);
                loc.setOnClickListener(this);

                // The gallery thumbnail sits inside the tab content, so it is looked up through
                // tabHost; its click listener is attached even when there are no images.
                final ImageView image = (ImageView) tabHost
                        .findViewById(R.id.iv_image);
                image.setOnClickListener(this);

                final List<String> images = hotelDetail.getImagesList();
                // With five image URLs the count label reads "5 张" and the first URL loads as the
                // thumbnail over a placeholder; with none, the label keeps its layout visibility
                // and no image is loaded.
                if (images != null && images.size() != 0) {
                    TextView img_num;
                    img_num = (TextView) tabHost.findViewById(R.id.img_num);
                    img_num.setText(images.size() + " 张");
                    img_num.setVisibility(View.VISIBLE);

                    String url = images.get(0);

                    ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {

                        public void loadImage(Bitmap bitmap, String imagePath) {
                            image.setImageBitmap(bitmap);
                        }

                    };

                    ImageUtil.setThumbnailView(url, image, this, callback, false,
                            R.drawable.list_item_placeholder);
                }

                TextView hotel_other_instructions;// 注意事项
                TextView hotel_features_instructions;// 酒店特色
                TextView hotel_services;// 酒店服务设施

                View rv_hotel_other_instructions;
                View rv_hotel_features_instructions;
                View rv_hotel_services;

                hotel_other_instructions = (TextView) tabHost
                        .findViewById(R.id.hotel_other_instructions);
                hotel_features_instructions = (TextView) tabHost
                        .findViewById(R.id.hotel_features_instructions);
                hotel_services = (TextView) tabHost
                        .findViewById(R.id.hotel_services);

                rv_hotel_other_instructions = tabHost
                        .findViewById(R.id.rv_hotel_other_instructions);
                rv_hotel_features_instructions = tabHost
                        .findViewById(R.id.rv_hotel_features_instructions);
                rv_hotel_services = tabHost
                        .findViewById(R.id.rv_hotel_services);

                // Each introduction section is always made visible; a null or empty field shows
                // "暂无" rather than hiding the row.
                if (hotelDetail.moredesc != null
                        && !hotelDetail.moredesc.isEmpty()) {
                    hotel_other_instructions.setText(hotelDetail.moredesc);
                    hotel_other_instructions.setVisibility(View.VISIBLE);
                    rv_hotel_other_instructions.setVisibility(View.VISIBLE);
                } else {
                    hotel_other_instructions.setText("暂无");
                    hotel_other_instructions.setVisibility(View.VISIBLE);
                    rv_hotel_other_instructions.setVisibility(View.VISIBLE);
                }
                if (hotelDetail.desc != null
                        && !hotelDetail.desc.isEmpty()) {
                    hotel_features_instructions.setText(hotelDetail.desc);
                    hotel_features_instructions.setVisibility(View.VISIBLE);
                    rv_hotel_features_instructions.setVisibility(View.VISIBLE);
                } else {
                    hotel_features_instructions.setText("暂无");
                    hotel_features_instructions.setVisibility(View.VISIBLE);
                    rv_hotel_features_instructions.setVisibility(View.VISIBLE);
                }
                if (hotelDetail.convenience != null
                        && !hotelDetail.convenience.isEmpty()) {
                    hotel_services.setText(hotelDetail.convenience);
                    hotel_services.setVisibility(View.VISIBLE);
                    rv_hotel_services.setVisibility(View.VISIBLE);
                } else {
                    hotel_services.setText("暂无");
                    hotel_services.setVisibility(View.VISIBLE);
                    rv_hotel_services.setVisibility(View.VISIBLE);
                }

                TextView hotel_location;// 交通位置
                TextView hotel_maps;// 地图导航
                TextView hotel_bus;// 汽车路线
                TextView hotel_railway;// 铁路路线

                View rv_hotel_location;
                View rv_hotel_maps;
                View rv_hotel_bus;
                View rv_hotel_railway;

                hotel_location = (TextView) tabHost
                        .findViewById(R.id.hotel_location);
                hotel_maps = (TextView) tabHost.findViewById(R.id.hotel_maps);
                hotel_bus = (TextView) tabHost.findViewById(R.id.hotel_bus);
                hotel_railway = (TextView) tabHost
                        .findViewById(R.id.hotel_railway);

                rv_hotel_location = tabHost
                        .findViewById(R.id.rv_hotel_location);
                rv_hotel_maps = tabHost
                        .findViewById(R.id.rv_hotel_maps);
                rv_hotel_bus = tabHost
                        .findViewById(R.id.rv_hotel_bus);
                rv_hotel_railway = tabHost
                        .findViewById(R.id.rv_hotel_railway);

                // The map text follows the same rule: shown when present, otherwise "暂无", and
                // visible in both cases.
                if (hotelDetail.maps != null
                        && !hotelDetail.maps.isEmpty()) {
                    hotel_maps.setText(hotelDetail.maps);
                    hotel_maps.setVisibility(View.VISIBLE);
                    rv_hotel_maps.setVisibility(View.VISIBLE);
                } else {
                    hotel_maps.setText("暂无");
                    hotel_maps.setVisibility(View.VISIBLE);
                    rv_hotel_maps.setVisibility(View.VISIBLE);
                }

                // Every entry is followed by a newline, so ["A","B"] becomes "A\nB\n"; an empty
                // list gives "" and takes the "暂无" branch.
                String strLocation = "";
                List<String> locationList = hotelDetail.getLocationList();
                for (int i = 0; i < locationList.size(); i++) {
                    strLocation += locationList.get(i);
                    strLocation += "\n";
                }

                if (strLocation != null && !strLocation.isEmpty()) {
                    hotel_location.setText(strLocation);
                    hotel_location.setVisibility(View.VISIBLE);
                    rv_hotel_location.setVisibility(View.VISIBLE);
                } else {
                    hotel_location.setText("暂无");
                    hotel_location.setVisibility(View.VISIBLE);
                    rv_hotel_location.setVisibility(View.VISIBLE);
                }

                // Bus routes are joined with one newline per entry, in the same way as the
                // location list.
                String strBus = "";
                List<String> busList = hotelDetail.getBusList();
                for (int i = 0; i < busList.size(); i++) {
                    strBus += busList.get(i);
                    strBus += "\n";
                }

                if (strBus != null && !strBus.isEmpty()) {
                    hotel_bus.setText(strBus);
                    hotel_bus.setVisibility(View.VISIBLE);
                    rv_hotel_bus.setVisibility(View.VISIBLE);
                } else {
                    hotel_bus.setText("暂无");
                    hotel_bus.setVisibility(View.VISIBLE);
                    rv_hotel_bus.setVisibility(View.VISIBLE);
                }

                // Railway routes are joined the same way; an empty list shows "暂无".
                String strRailway = "";
                List<String> railwayList = hotelDetail.getRailwayList();
                for (int i = 0; i < railwayList.size(); i++) {
                    strRailway += railwayList.get(i);
                    strRailway += "\n";
                }

                if (strRailway != null && !strRailway.isEmpty()) {
                    hotel_railway.setText(strRailway);
                    hotel_railway.setVisibility(View.VISIBLE);
                    rv_hotel_railway.setVisibility(View.VISIBLE);
                } else {
                    hotel_railway.setText("暂无");
                    hotel_railway.setVisibility(View.VISIBLE);
                    rv_hotel_railway.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    /**
     * Back closes the activity. Home gets a listener but is set INVISIBLE, which keeps its space
     * in the header while it cannot be seen.
     */
    private void initHeader() {
        View view = findViewById(R.id.back);
        view.setOnClickListener(this);
        view = findViewById(R.id.home);
        view.setOnClickListener(this);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * The header, bottom bar, map and photo views all use this listener, and the share platform
     * ids are handled here as well, reaching it through the ShareWindow that is built with this
     * activity.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sina:
                partnerShare(SHARE_MEDIA.SINA);
                break;
            case R.id.qzone:
                partnerShare(SHARE_MEDIA.QQ);
                break;
            case R.id.qqweibo:
                partnerShare(SHARE_MEDIA.TENCENT);
                break;
            case R.id.weixin:
                partnerShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.pyq:
                partnerShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_sms:
                // SMS sharing goes through the share helper together with smsObserver, whose
                // onChange then reports the share to the server.
                UmengLoginAndShare.shareMSG(0, this, smsObserver);
                break;
            case R.id.img_loc:
                if (hotelDetail != null) {
                    MapHelper.navigation(this, AppData.lat,
                            AppData.lng, hotelDetail.lat,
                            hotelDetail.lng, hotelDetail.name, AppData.hotelCityName);
                }

                break;
            case R.id.home:
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and
                // finishes the activities above it, including this one.
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;

            case R.id.back:
                finish();

                break;
            case R.id.iv_image:
                // The analytics event is logged on every tap, even before the detail has loaded
                // and nothing opens.
                MobclickAgent.onEvent(this,"details-hotel-pic");

                if (hotelDetail != null) {
                    Intent intent = new Intent(this, PictureBrowserActivity.class);
                    intent.putExtra("from", "hotel");
                    intent.putExtra("name", hotelDetail.name);
                    // The cast requires getImagesList to return an ArrayList or null; any other
                    // List type throws ClassCastException.
                    intent.putStringArrayListExtra("list",
                            (ArrayList<String>) hotelDetail.getImagesList());
                    startActivity(intent);
                }

                break;
            case R.id.bottom_collect:
                MobclickAgent.onEvent(this,"details-hotel-collect");

                // A logged-in user gets a toast and a favorite request of type 2 for this hotel
                // id. Otherwise the login screen opens with request code 1, which onActivityResult
                // sends to the SSO handler lookup because it is not 1001.
                if (AppData.getUser(this) != null) {

                    ToastUtils.showShort(this, "发送收藏请求...");

                    FavoriteHelper fh = new FavoriteHelper();

                    fh.addFav(2, id, AppData.getUserid(this), this);
                } else {

                    Intent loginIntent = new Intent(this, NoLoginActivity.class);
                    startActivityForResult(loginIntent, 1);

                }
                break;

            case R.id.bottom_phone:
                MobclickAgent.onEvent(this,"details-hotel-tel");

                // The dialog is built and shown on each tap and receives no hotel data from this
                // activity.
                CallDialog dialog = new CallDialog(this);
                dialog.show();
                break;

            case R.id.bottom_share:
                MobclickAgent.onEvent(this,"details-hotel-share");
                // The popup is created once and then shown at the bottom centre of the root layout
                // on each tap.
                if (menuWindow == null) {
                    menuWindow = new ShareWindow(this, this);
                }
                menuWindow.showAtLocation((View) findViewById(R.id.layout_hotel_detail),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * Closes the popup, then builds the text from the lowest price and the name: a price of 199
     * and the name X give "仅199元，可享X1晚住宿". Nothing is shared until the detail has loaded.
     */
    private void partnerShare(SHARE_MEDIA sm) {
        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
        }

        if (hotelDetail != null) {
            ShareContent sc = new ShareContent();

            sc.detail = "仅" + hotelDetail.getLowestprice() + "元，可享" + hotelDetail.name + "1晚住宿";
            sc.link = Utility.wrapURL("http://api.tripservice.example/app/common/share/h/" + id + ".json",
                    null, this);
            // The first image becomes the share picture when one exists; otherwise imageurl is
            // left unset.
            if ((hotelDetail != null) && (hotelDetail.getImagesList() != null) && (hotelDetail.getImagesList().size() != 0)) {
                sc.imageurl = hotelDetail.getImagesList().get(0);
            }
            // nextInt(1000) gives 0 to 999, abs keeps it non-negative, and % size picks an index:
            // with 3 titles, 742 selects index 1. With no titles, sc.title is left unset.
            if (AppData.title != null && AppData.title.sharetitle!= null && AppData.title.sharetitle.size()!=0) {
                int size = AppData.title.sharetitle.size();
                int rand = Math.abs((new Random(System.currentTimeMillis())).nextInt(1000))%size;
                sc.title = AppData.title.sharetitle.get(rand);
            }

            UmengLoginAndShare.textAndPicShare(sm, this, sc, new Handler());
        }
    }

    /**
     * setup() has to come before addTab because the TabHost is found by id in a plain activity.
     * Each tab inflates its own indicator from the same layout, unattached so the TabWidget can
     * add it, and shows a view that already exists in the layout.
     */
    private void setFragment() {
        tabHost = (TabHost) findViewById(R.id.tabhost);
        tabHost.setup();

        View tabIndicatorRoomInfo = LayoutInflater.from(this).inflate(
                R.layout.hotel_detail_tab_indicator, tabHost.getTabWidget(), false);
        ((TextView) tabIndicatorRoomInfo.findViewById(R.id.title))
                .setText(R.string.hotel_detail_room_info);
        TabHost.TabSpec tabSpecRoomInfo = tabHost.newTabSpec(TAG_ROOM_INFO);
        tabSpecRoomInfo.setIndicator(tabIndicatorRoomInfo);
        tabSpecRoomInfo.setContent(R.id.frag_room_info);
        tabHost.addTab(tabSpecRoomInfo);

        View tabIndicatorIntroduction = LayoutInflater.from(this).inflate(
                R.layout.hotel_detail_tab_indicator, tabHost.getTabWidget(), false);
        ((TextView) tabIndicatorIntroduction.findViewById(R.id.title))
                .setText(R.string.hotel_detail_introduction);
        TabHost.TabSpec tabSpecIntroduction = tabHost.newTabSpec(TAG_INTRODUCTIONS);
        tabSpecIntroduction.setIndicator(tabIndicatorIntroduction);
        tabSpecIntroduction.setContent(R.id.frag_introduction);
        tabHost.addTab(tabSpecIntroduction);

        View tabIndicatorTrafficInfo = LayoutInflater.from(this).inflate(
                R.layout.hotel_detail_tab_indicator, tabHost.getTabWidget(), false);
        ((TextView) tabIndicatorTrafficInfo.findViewById(R.id.title))
                .setText(R.string.hotel_detail_traffic_info);
        TabHost.TabSpec tabSpecTrafficInfo = tabHost.newTabSpec(TAG_TRAFFIC_INFO);
        tabSpecTrafficInfo.setIndicator(tabIndicatorTrafficInfo);
        tabSpecTrafficInfo.setContent(R.id.frag_traffic_info);
        tabHost.addTab(tabSpecTrafficInfo);


        // Tab 0 is selected before the listener is set, so the first selection logs no analytics
        // event; each later switch logs the event for the new tab's index.
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                int curtab = tabHost.getCurrentTab();
                switch (curtab) {
                    case 0:
                        MobclickAgent.onEvent(HotelDetailsActivity.this,"details-hotel-roomInfor");

                        break;
                    case 1:

                        MobclickAgent.onEvent(HotelDetailsActivity.this,"details-hotel-HotelIntro");
                        break;

                    case 2:

                        MobclickAgent.onEvent(HotelDetailsActivity.this,"details-hotel-traffic");

                        break;
                    case 3:

                        MobclickAgent.onEvent(HotelDetailsActivity.this,"details-hotel-comments");

                        break;
                    default:
                        break;
                }

            }
        });

    }


    /**
     * Builds a static map request centred on the hotel, with longitude before latitude, at 720×280
     * pixels and zoom 15, and loads it with no placeholder (0); hotelDetail must be non-null.
     */
    private void httpGetImages(final ImageView imageView) {

        int width = 720;
        int height = 280;

        String url = "http://api.map.baidu.com/staticimage?" + "center="
                + hotelDetail.lng + "," + hotelDetail.lat + "&width=" + width
                + "&height=" + height + "&zoom=15";

        Logger.i("url", url);
        ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {

            public void loadImage(Bitmap bitmap, String imagePath) {
                imageView.setImageBitmap(bitmap);
                Logger.i("yes", "--->yes");
            }
        };

        ImageUtil.setThumbnailView(url, imageView, this, callback, false, 0);

    }

    /**
     * Request code 1001 ends SMS-share tracking by unregistering the observer. Every other code,
     * including the login request 1, is offered to the share SDK's SSO handler and is skipped when
     * no handler matches.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            getContentResolver().unregisterContentObserver(smsObserver);
        } else {
            // 获取友盟的SSO处理器，并回调授权结果
            UMSsoHandler uMSsoHandler = UmengLoginAndShare.mController.getConfig()
                    .getSsoHandler(requestCode);
            if (uMSsoHandler != null) {
                uMSsoHandler.authorizeCallBack(requestCode, resultCode, data);

            }
        }

    }

    private SmsObserver smsObserver;

    /**
     * Keeps the context to reach the content resolver; onChange is posted to the Handler created
     * on the main thread in onCreate.
     */
    class SmsObserver extends ContentObserver {
        private Context context;

        public SmsObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;

        }

        @Override
        public void onChange(boolean selfChange) {
            // Each change notification queries the SMS outbox. A null cursor returns quietly; if
            // at least one row exists, one share notification is sent with the user id.
            Cursor c = context.getContentResolver().query(
                    Uri.parse("content://sms/outbox"), null, null, null, null);
            if (c == null) {
                return;
            }

            try {
                if (c.moveToNext()) {
                    RequestInfo requestInfo = new RequestInfo();

                    requestInfo.url = "http://api.tripservice.example/app/common/notifyShare.json" + "?memberId="
                            + AppData.getUserid(context) + "&type=sms";
                    requestInfo.method = "GET";

                    // 将请求信息封装起来，交给请求管理器执行
                    RequestManager rm = RequestManager.newInstance();
                    // A null response callback is passed, so nothing in this class handles the
                    // server's reply.
                    rm.requestData(HotelDetailsActivity.this, requestInfo, null);
                }
            } finally {
                // The cursor is closed in finally, so it is released even if building or sending
                // the request throws.
                c.close();
            }

        }
    }

}
