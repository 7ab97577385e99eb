/*
 * Shows one hotel's details and its room types for a check-in/check-out date range taken from the
 * launching Intent, and loads both from a remote detail endpoint. onCreate injects the views and
 * then runs initdata, which reads the extras, starts queryDetailListContent and binds
 * HotelSearchDetailAdapter to an empty room list. The network callback later replaces hotelBean
 * and hotelListRoomList and calls notifyDataSetChanged. The two date rows open DatePickerActivity
 * under REQUEST_DATE_GO, and onActivityResult writes the chosen dates back into godate, outdate
 * and the static calendars before querying again. A room row and its booking button each pass the
 * room, hotel name, dates, hotel id and hotelBean on to the next screen.
 */
package com.syvarex.yizhouyou.you.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.PCDateUtils;
import com.syvarex.yizhouyou.flight.view.DatePickerActivity;
import com.syvarex.yizhouyou.hotel.util.HotelJsonUtils;
import com.syvarex.yizhouyou.hotel.view.HotelRoomBasicDetail;
import com.syvarex.yizhouyou.you.bean.LiJiangHotelBean;
import com.syvarex.yizhouyou.you.bean.LiJiangHotelRoomBean;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.hotel_search_detail_layout)
public class YouLiJiangHotelDetailActivity extends BaseActivity {
    // 酒店图片
    @ViewInject(R.id.iv_hotel_search_detail_image)
    private ImageView detail_imageIv;
    // 地址
    @ViewInject(R.id.tv_hotel_detail_address)
    private TextView hotelDetailAddressTv;
    /**
     * Hidden in onSuccess once the detail response has been parsed.
     */
    @ViewInject(R.id.tv_hotel_detail_score)
    private TextView hotelDetailScoreTv;
    @ViewInject(R.id.tv_hotel_detail_address_map)
    private TextView hotelDetailAddressMapTv;
    // 酒店的级别
    @ViewInject(R.id.iv_hotel_detail_star1)
    private ImageView detailStar1Iv;
    /**
     * Each star image is made visible or gone in onSuccess, so the number of visible stars equals
     * the numeric level string.
     */
    @ViewInject(R.id.iv_hotel_detail_star2)
    private ImageView detailStar2Iv;
    @ViewInject(R.id.iv_hotel_detail_star3)
    private ImageView detailStar3Iv;
    @ViewInject(R.id.iv_hotel_detail_star4)
    private ImageView detailStar4Iv;
    @ViewInject(R.id.iv_hotel_detail_star5)
    private ImageView detailStar5Iv;
    // 设施的图标
    @ViewInject(R.id.iv_hotel_detail_park)
    private ImageView hotelDetailParkIv;
    @ViewInject(R.id.iv_hotel_detail_wifi)
    private ImageView hotelDetailWifiIv;
    @ViewInject(R.id.iv_hotel_detail_clock)
    private ImageView hotelDetailClockIv;
    @ViewInject(R.id.iv_hotel_detail_projection)
    private ImageView hotelDetailProjectionIv;
    @ViewInject(R.id.iv_hotel_detail_computer)
    private ImageView hotelDetailComputerIv;
    // 房型列表
    @ViewInject(R.id.lv_hotel_detail_list)
    private PullToRefreshListView refreshListView;
    /**
     * Hidden in initdata, so the address row of the shared layout never shows on this screen.
     */
    @ViewInject(R.id.rl_address_view)
    private RelativeLayout addressViewTv;
    @ViewInject(R.id.ll_hotel_detail_view)
    private LinearLayout hotelDetailViewLl;
    @ViewInject(R.id.rl_hotel_retain)
    private RelativeLayout hotelRetainRl;
    /**
     * Shows the check-in date, the word 入住 and the weekday in brackets; set in initdata and again
     * in onActivityResult.
     */
    @ViewInject(R.id.hotel_retaingo)
    private TextView hotelretaingoTv;
    /**
     * Shows the check-out date, the word 离店 and the night count from PCDateUtils.getDatesApartDay;
     * for example, check-out two days after check-in gives "(2晚)".
     */
    @ViewInject(R.id.hotel_retainout)
    private TextView hotelretainoutTv;
    /**
     * Receives hotelBean.trafficInfoDsc after each successful response.
     */
    @ViewInject(R.id.hotel_tv_1)
    private TextView hotel_tv_1;
    // 详细的租房的日期
    private String outdate;
    /**
     * Check-in date in yyyy-MM-dd form, read first from the "godate" extra and later from the
     * picker's "departDate". It is sent to the server as beginDate and forwarded as "idate".
     */
    private String godate;
    /**
     * Static, so every instance of this activity shares and overwrites it. It is parsed from
     * godate and handed to the date picker as departCalendar.
     */
    public static Calendar CalendarToday;
    public static Calendar CalendarTomm;
    /**
     * Both date rows use this one request code, so onActivityResult cannot tell which row was
     * tapped and always reads both returned dates.
     */
    public static final int REQUEST_DATE_GO = 4147;

    public static int GOCODE = 1003;
    public static int OUTCODE = 1004;
    // 图片的详情
    private String imgDetail;
    // 必须传递的参数
    private String hotelId;

    /**
     * Holds a HotelSearchDetailAdapter so that onSuccess can call notifyDataSetChanged on it.
     */
    private BaseAdapter adapter;
    private ListView listView;
    /**
     * Sent unchanged by both date-row handlers as the picker's tripType extra.
     */
    private String tripType = "RT";// 传给日期选择界面的行程类型

    /**
     * Stays null until the first successful response; Detailoncli returns early while it is null.
     * It is forwarded as "hotelInfo" to both next screens.
     */
    private LiJiangHotelBean hotelBean;

    // 得到详情的数据list
    private List<LiJiangHotelRoomBean> hotelListRoomList;
    /**
     * Read from the "name" extra; used as the screen title and forwarded as "hotelName".
     */
    private String name;

    /**
     * The order matters: inject must run before initdata, because initdata uses the injected
     * views, and initdata must assign listView before the item listener is attached to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initGoBack();
        initdata();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Sends the same extras as the row's booking button, but the room goes under the
                // key "detail" and the target is the room detail screen.
                Intent intent = new Intent(YouLiJiangHotelDetailActivity.this, YouLiJiangRoomDetailActivity.class);
                // 列表带有头部，位置要减一
                intent.putExtra("detail", (Serializable) hotelListRoomList.get(arg2 - 1));
                // 酒店的名称
                intent.putExtra("hotelName", name);
                intent.putExtra("idate", godate);
                intent.putExtra("odate", outdate);
                intent.putExtra("code", hotelId);
                intent.putExtra("hotelInfo", hotelBean);
                startActivity(intent);
            }
        });

        // The phone icon in the title bar only opens the confirmation dialog in dialogTel, which
        // dials when the user confirms.
        enableRightImage(R.drawable.common_title_phone, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogTel();
            }
        });
    }

    /**
     * The room list is created empty before the adapter is built, because getCount reads its size
     * directly. The request is started here with the dates and hotel id just read from the Intent.
     */
    private void initdata() {
        listView = refreshListView.getRefreshableView();
        refreshListView.setPullToRefreshEnabled(false);
        addressViewTv.setVisibility(View.GONE);
        hotelListRoomList = new ArrayList<LiJiangHotelRoomBean>();
        Intent intent = getIntent();
        godate = intent.getStringExtra("godate");
        outdate = intent.getStringExtra("outdate");
        hotelId = intent.getStringExtra("hotelId");
        imgDetail = intent.getStringExtra("image");
        name = intent.getStringExtra("name");
        setTitle(name);
        // 得到数据
        queryDetailListContent();
        adapter = new HotelSearchDetailAdapter(YouLiJiangHotelDetailActivity.this);
        listView.setAdapter(adapter);

        // Parses godate only to work out the weekday label. If it does not parse, a ParseException
        // skips both label updates, so both date rows keep their layout text, and only the stack
        // trace is printed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(godate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            hotelretaingoTv.setText(godate + "入住" + "(" + PCDateUtils.getWeekString(this, cal) + ")");
            hotelretainoutTv
                    .setText(outdate + "离店" + "(" + PCDateUtils.getDatesApartDay(godate, outdate, "yyyy-MM-dd") + "晚)");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 转换成为calendar
        CalendarToday = PCDateUtils.parseCalendar(godate, "yyyy-MM-dd");
        CalendarTomm = PCDateUtils.parseCalendar(outdate, "yyyy-MM-dd");
    }

    /**
     * Opens the basic detail screen with the hotel's introduction, traffic and service text;
     * "otherDescribe" is always sent as an empty string. Taps made before hotelBean is loaded do
     * nothing.
     */
    @OnClick(R.id.ll_hotel_detail)
    private void Detailoncli(View v) {
        if (hotelBean == null) {
            return;
        }
        Intent intent = new Intent(this, HotelRoomBasicDetail.class);
        intent.putExtra("hotelName", name);
        intent.putExtra("sellPoint", hotelBean.hotelIntrDsc);
        intent.putExtra("traffic", hotelBean.trafficInfoDsc);
        intent.putExtra("serviceDescribe", hotelBean.service);
        intent.putExtra("otherDescribe", "");
        startActivity(intent);
    }

    /**
     * 地图的点击事件
     * 
     * @param view
     */
    @OnClick(R.id.rl_hotel_detail_address_map)
    private void maponcli(View view) {
    }

    /**
     * 入住的事件的监听
     */
    @OnClick(R.id.rl_hotel_retaingo)
    private void hotelRetailonCl(View view) {

        // Both date rows send identical extras apart from dateType ("depart" here, "return" for
        // check-out), and the current check-in and check-out calendars go to the picker together.
        Intent intent = new Intent(this, DatePickerActivity.class);

        intent.putExtra("dateType", "depart");
        intent.putExtra("tripType", tripType);// 是一个RT字母
        intent.putExtra("departCalendar", CalendarToday);
        intent.putExtra("returnCalendar", CalendarTomm);
        intent.putExtra("shortStay", "1");
        intent.putExtra("longStay", "10");
        intent.putExtra("beginDate", "0");
        intent.putExtra("endDate", "0");
        intent.putExtra("isHotel", true);
        // 去往选择日期的界面
        startActivityForResult(intent, REQUEST_DATE_GO);
    }

    /**
     * 离店时监听器
     */
    @OnClick(R.id.retainout_rl)
    private void hotelRetailoutonCl(View v) {

        Intent intent = new Intent(this, DatePickerActivity.class);

        intent.putExtra("dateType", "return");
        intent.putExtra("tripType", tripType);// 是一个RT字母
        intent.putExtra("departCalendar", CalendarToday);
        intent.putExtra("returnCalendar", CalendarTomm);
        intent.putExtra("shortStay", "1");
        intent.putExtra("longStay", "10");
        intent.putExtra("beginDate", "0");
        intent.putExtra("endDate", "0");
        intent.putExtra("isHotel", true);
        // 去往选择日期的界面
        startActivityForResult(intent, REQUEST_DATE_GO);
    }

    /**
     * Reads the outer activity's hotelListRoomList on every call instead of keeping its own copy.
     * When onSuccess replaces that list, the change shows on the next notifyDataSetChanged.
     * getItem and getItemId return placeholders, so the click handlers index the list directly.
     */
    public class HotelSearchDetailAdapter extends BaseAdapter {

        private Context context;

        public HotelSearchDetailAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {

            // Zero while no rooms have been loaded, or when the response has no roomMsgList on the
            // first load.
            return hotelListRoomList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows: a new row is inflated and its child views are looked up once,
            // stored in a ViewHolder tag, and read back from the tag on later binds.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.hotel_detail_item, null);
                holder.hotelDetailTypeTv = (TextView) convertView.findViewById(R.id.tv_hotel_detail_type);
                holder.hotelRoomBreakfTv = (TextView) convertView.findViewById(R.id.tv_hotel_room_breakf);
                holder.hotelRoomPriceTv = (TextView) convertView.findViewById(R.id.tv_hotel_room_price);
                holder.hotelRoomBedSizeTv = (TextView) convertView.findViewById(R.id.hotel_room_bedSize);
                holder.hotelRoomSizeFloorTv = (TextView) convertView.findViewById(R.id.hotel_roomSize_floor);
                holder.hotelRoomImgTv = (ImageView) convertView.findViewById(R.id.hotel_room_img);
                holder.hotelDetailSchedule = (Button) convertView.findViewById(R.id.hotel_detail_schedule);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 设置进行的填充
            holder.hotelDetailTypeTv.setText(hotelListRoomList.get(position).name);
            // 不显示早餐
            holder.hotelRoomBreakfTv.setVisibility(View.GONE);
            
            //  酒店的价格数据
            if(hotelListRoomList.get(position).policyList.size() == 0 || "".equals(hotelListRoomList.get(position).policyList)){
                
            }else{
                // Only the first policy's suggestPrice is shown. It is parsed as a double and cast
                // to int, which drops the fraction, so "288.9" is displayed as "￥288".
                String priceString = hotelListRoomList.get(position).policyList.get(0).suggestPrice;
                int priceInt = (int) Double.parseDouble(priceString);
                String minPrice ="￥"+ priceInt;
                holder.hotelRoomPriceTv.setText(minPrice);
            }
            // 酒店的床的尺寸
            // 暂时的没有床的尺寸
            holder.hotelRoomBedSizeTv.setVisibility(View.GONE);
            // The area string is shown as it came from the server, followed by the unit 平.
            holder.hotelRoomSizeFloorTv.setText(hotelListRoomList.get(position).area + " 平");
            // 房型的图片的加载
            if (hotelListRoomList.size() == 0 || hotelListRoomList.get(position).roomImgList.size() == 0 || TextUtils
                    .isEmpty(hotelListRoomList.get(position).roomImgList.get(0).imgPath)) {

            } else {
                // Only the first room image is loaded, through the base activity's bitmapUtils.
                // Rooms with no images, or whose first path is empty, skip this call.
                bitmapUtils.display(holder.hotelRoomImgTv,
                        hotelListRoomList.get(position).roomImgList.get(0).imgPath);
                LogUtils.d("房间的图片是------" + hotelListRoomList.get(position).roomImgList.get(0).imgPath);
            }

            // A new listener is set on every bind, so a recycled button always books the room at
            // the position being bound now.
            holder.hotelDetailSchedule.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Forwards the room under "roomData", together with the hotel name, current
                    // dates, hotel id and hotelBean, so the order form gets the dates as currently
                    // selected.
                    Intent intent = new Intent(YouLiJiangHotelDetailActivity.this, YouLiJiangHotelFillOrderActivity.class);
                    intent.putExtra("roomData", (Serializable) hotelListRoomList.get(position));
                    intent.putExtra("hotelName", name);
                    intent.putExtra("idate", godate);
                    intent.putExtra("odate", outdate);
                    intent.putExtra("code", hotelId);
                    intent.putExtra("hotelInfo", hotelBean);
                    startActivity(intent);

                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so that getView does not repeat findViewById on recycled
         * rows.
         */
        private class ViewHolder {
            TextView hotelDetailTypeTv;
            TextView hotelRoomBreakfTv;
            TextView hotelRoomPriceTv;
            TextView hotelRoomBedSizeTv;
            TextView hotelRoomSizeFloorTv;
            ImageView hotelRoomImgTv;
            Button hotelDetailSchedule;
        }
    }

    /**
     * 获取酒店详情的数据
     */
    private void queryDetailListContent() {
        HttpUtils_2 httpUtils_2 = new HttpUtils_2(30000);
        final PCRequestParams params = new PCRequestParams(this);
        String url = "http://open.hoteltrip.example/api/b2b/hotel/detail";
        params.addBodyParameter("beginDate", godate);
        params.addBodyParameter("leaveDate", outdate);
        params.addBodyParameter("hotelId", hotelId);
        
        // The sign parameter is added last, after beginDate, leaveDate and hotelId, and is
        // computed from params as filled up to this point.
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        try {
            // This query-string URL is built only for the log line below; the actual request posts
            // to the base address with params as its body.
            url = url+"?"+EntityUtils.toString(params.getEntity());
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("丽江酒店---详情的链接是什么呢？"+ url);
        httpUtils_2.send(HttpRequest.HttpMethod.POST, "http://open.hoteltrip.example/api/b2b/hotel/detail", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The loading layout shown in onStart is hidden on both the success and
                        // the failure path.
                        dismissLoadingLayout();
                        LogUtils.d("丽江酒店---详情的结果----"+responseInfo.result);
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // getString throws JSONException if "result" lacks either key; the
                            // values themselves are not used. Any JSONException here skips all the
                            // view updates below.
                            JSONObject resultJson = jsonObject.getJSONObject("result");
                            resultJson.getString("message");
                            resultJson.getString("resultCode");

                            JSONObject dataJson = jsonObject.getJSONObject("data");
                            JSONObject hotleInfoJson = dataJson.getJSONObject("hotelInfo");
                            // roomMsgList is optional. When it is missing, hotelListRoomList keeps
                            // its previous contents: an empty list on the first load, or the
                            // earlier dates' rooms after a date change.
                            JSONArray roomMsgListJson = null;
                            try {
                                roomMsgListJson = dataJson.getJSONArray("roomMsgList");
                            } catch (Exception e) {
                            }
                            // Replaces hotelBean on every successful response, so the next screens
                            // always receive the most recently loaded hotel info.
                            hotelBean = (LiJiangHotelBean) HotelJsonUtils.jsonToObject(hotleInfoJson.toString(), new TypeToken<LiJiangHotelBean>() {
                            }.getType());
                            if (roomMsgListJson != null) {
                                hotelListRoomList = (List<LiJiangHotelRoomBean>) HotelJsonUtils.jsonToObject(roomMsgListJson.toString(),
                                        new TypeToken<List<LiJiangHotelRoomBean>>() {
                                        }.getType());
                            }
                            // The hotel image is loaded only when imagePath is non-empty;
                            // otherwise the image view keeps whatever it showed before.
                            if (hotelBean.imagePath == null || "".equals(hotelBean.imagePath)) {

                            } else {
                                // 酒店的图片
                                bitmapUtils.display(detail_imageIv, hotelBean.imagePath);
                                LogUtils.e("酒店详情的链接----"+ hotelBean.imagePath);
                            }
                            //酒店的星级
                            String starLevel = hotelBean.level;
                            if ("1".equals(starLevel)) {
                                detailStar1Iv.setVisibility(View.VISIBLE);
                                detailStar2Iv.setVisibility(View.GONE);
                                detailStar3Iv.setVisibility(View.GONE);
                                detailStar4Iv.setVisibility(View.GONE);
                                detailStar5Iv.setVisibility(View.GONE);
                            }else if("2".equals(starLevel)){
                                detailStar1Iv.setVisibility(View.VISIBLE);
                                detailStar2Iv.setVisibility(View.VISIBLE);
                                detailStar3Iv.setVisibility(View.GONE);
                                detailStar4Iv.setVisibility(View.GONE);
                                detailStar5Iv.setVisibility(View.GONE);
                            }else if("3".equals(starLevel)){
                                detailStar1Iv.setVisibility(View.VISIBLE);
                                detailStar2Iv.setVisibility(View.VISIBLE);
                                detailStar3Iv.setVisibility(View.VISIBLE);
                                detailStar4Iv.setVisibility(View.GONE);
                                detailStar5Iv.setVisibility(View.GONE);
                            }else if("4".equals(starLevel)){
                                detailStar1Iv.setVisibility(View.VISIBLE);
                                detailStar2Iv.setVisibility(View.VISIBLE);
                                detailStar3Iv.setVisibility(View.VISIBLE);
                                detailStar4Iv.setVisibility(View.VISIBLE);
                                detailStar5Iv.setVisibility(View.GONE);
                            }else if("5".equals(starLevel)){
                                detailStar1Iv.setVisibility(View.VISIBLE);
                                detailStar2Iv.setVisibility(View.VISIBLE);
                                detailStar3Iv.setVisibility(View.VISIBLE);
                                detailStar4Iv.setVisibility(View.VISIBLE);
                                detailStar5Iv.setVisibility(View.VISIBLE);
                            }

                            // 酒店地址
                            hotelDetailAddressTv.setVisibility(View.GONE);
                            hotelDetailScoreTv.setVisibility(View.GONE);
                            hotel_tv_1.setText(hotelBean.trafficInfoDsc);
                            // Refreshes the room list after hotelListRoomList may have been
                            // replaced above.
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        showLoadingLayout();
                    }

                    // Shows the library's failure message as a toast; the room list and hotel
                    // details keep their previous state.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissLoadingLayout();
                        Toast.makeText(YouLiJiangHotelDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Handles the result of either date row. It updates both dates, the shared static calendars
     * and both labels, and then sends a new detail request for the new stay. Other request codes
     * and cancelled pickers fall through to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_DATE_GO && resultCode == RESULT_OK) {
            godate = data.getStringExtra("departDate");
            CalendarToday = PCDateUtils.parseCalendar(godate, "yyyy-MM-dd");
            outdate = data.getStringExtra("returnDate");
            CalendarTomm = PCDateUtils.parseCalendar(outdate, "yyyy-MM-dd");
            hotelretaingoTv.setText(godate + "入住" + "(" + PCDateUtils.getWeekString(this, CalendarToday) + ")");
            hotelretainoutTv
                    .setText(outdate + "离店" + "(" + PCDateUtils.getDatesApartDay(godate, outdate, "yyyy-MM-dd") + "晚)");
            // 请求数据
            queryDetailListContent();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in, and the user still has to place the
     * call. "取消" just dismisses the dialog.
     */
    private void dialogTel() {
        new AlertDialog.Builder(this).setTitle("是否呼叫40000000")
                .setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("tel:40000000");
                        Intent it = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(it);
                    }
                }).setNegativeButton("取消", null).show();
    }

}
