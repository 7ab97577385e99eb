/*
 * Shows the member home screen, switching between a logged-in and a logged-out panel and filling
 * the logged-in panel from the server. On each resume, if the member is logged in, the cached user
 * bean and avatar are cleared and one combined info request is sent; its callback fills the name,
 * balances, unpaid-order badge and avatar path. Every request here is a signed POST sent through
 * sendHttpPost, and its callback parses the JSON with JsonUtil.json2RB under an operation key
 * before it touches any view. The avatar path goes to the GetPic task, which downloads and rounds
 * the image off the UI thread and then calls updateUI to show it and store it in the shared image
 * cache. Clicks open other screens; settings and login are started for a result, so this screen
 * can close itself when they report back.
 */
package com.syvarex.yizhouyou.member.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bbdtek.android.common.util.AsyncTask;
import com.bbdtek.android.common.util.BitmapHelper;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.member.bean.DataMoney;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.bean.PCUserBean;
import com.syvarex.yizhouyou.member.util.BitmapUtils;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.order.view.OrderCategoryActivity;
import com.syvarex.yizhouyou.order.view.OrderListActivity;
import com.syvarex.yizhouyou.pack.activities.MyPackActivity;
import com.syvarex.yizhouyou.travel.activities.TravelCardBindActivity;
import com.syvarex.yizhouyou.vacation.view.VacationWishesListActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.member_index_page)
public class MemberIndexActivity extends BaseActivity {

    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult.
     */
    private final static int SETTING = 1;
    private final static int LOGIN = 2;
    @ViewInject(R.id.member_pic)
    private ImageView userPic;
    @ViewInject(R.id.tv_member_name)
    private TextView tvName;
    @ViewInject(R.id.tv_bag_cash)
    private TextView tv_bag_cash;
    @ViewInject(R.id.tv_tripcard)
    private TextView tv_tripcard;
    @ViewInject(R.id.tv_order_num)
    private TextView tv_order_num;
    @ViewInject(R.id.tv_member_unpaid)
    private TextView tv_member_unpaid;
    @ViewInject(R.id.tv_member_allorder)
    private TextView tv_member_allorder;
    @ViewInject(R.id.tv_returncash)
    private TextView tv_returncash;
    @ViewInject(R.id.tv_myscorenum)
    private TextView tv_myscorenum;
    @ViewInject(R.id.rl_login)
    LinearLayout rl_login;
    @ViewInject(R.id.rl_unlogin)
    LinearLayout rlUnLogin;
    /**
     * Rounded avatar from the last GetPic run. When it is null, updateUI shows the default
     * drawable. init resets it to null on each logged-in resume.
     */
    private Bitmap userAvatar;
    /**
     * Built once in onCreate so the balance callbacks can add the latest cash and travel-card
     * amounts as extras before the user taps. Until a balance response arrives it carries no such
     * extras.
     */
    private Intent myIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the layout from @ContentView and binds the @ViewInject fields and @OnClick
        // handler, so it must run before any view field is used.
        ViewUtils.inject(this);
        initGoBack();
        myIntent = new Intent(this, MyMoneyActivity.class);
    }

    /**
     * Shows exactly one of the two panels, based on memberState. It runs at the end of init, so
     * the choice is made again on each resume.
     */
    private void initView() {
        if (memberState.isLogin(this)) {
            rl_login.setVisibility(View.VISIBLE);
            rlUnLogin.setVisibility(View.GONE);
        } else {
            rl_login.setVisibility(View.GONE);
            rlUnLogin.setVisibility(View.VISIBLE);
            InEnableRightImage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate means that coming back from login, settings or a
        // detail screen refreshes the data.
        init();
    }

    /**
     * A single handler serves every listed id, and the switch picks the target screen. An id with
     * no matching case does nothing.
     */
    @OnClick({R.id.rl_member_mycouponbag, R.id.ll_unpaidorder, R.id.ll_unstartedorder,
            R.id.rl_member_myconpon, R.id.rl_member_package, R.id.tv_member_bindercard, R.id.rl_my_money,
            R.id.rl_member_about, 2131166351, R.id.rl_member_mymoney, R.id.ll_allorder, R.id.lyPortrait,
            R.id.rl_member_mypoint, R.id.rl_member_pc_tripcard, R.id.tv_member_buycard,
            R.id.rl_member_tripwish, R.id.rl_member_contact, R.id.rl_member_tel, R.id.rl_member_feelback,
            R.id.rl_member_setting, R.id.tv_member_login, R.id.rl_member_aboutus})
    public void onClickBtn(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.lyPortrait:
                // The detail screen needs the user bean. init clears the bean on each resume and
                // only the info callback sets it again, so until that response arrives a waiting
                // toast is shown instead.
                if (memberState.getPCUserBean() == null) {
                    toast("数据正在加载，请稍后再试");
                    return;
                }
                intent = new Intent(this, MemberInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_money:
                // Reuses the prepared intent so that the balance extras added by the callbacks go
                // with it.
                startActivity(myIntent);
                break;
            case R.id.ll_allorder:
                intent = new Intent(this, OrderCategoryActivity.class);
                startActivity(intent);
                break;
            // Both order-list entries open the same screen and differ only in the value of the
            // TYPE extra.
            case R.id.ll_unpaidorder:
                intent = new Intent(this, OrderListActivity.class);
                intent.putExtra("TYPE", "FROM");
                startActivity(intent);
                break;
            case R.id.ll_unstartedorder:
                intent = new Intent(this, OrderListActivity.class);
                intent.putExtra("TYPE", "FROM_UNSTART");
                startActivity(intent);
                break;
            case R.id.rl_member_myconpon:
                startActivity(new Intent(this, MyCouponListActivity.class));
                break;
            case R.id.rl_member_mypoint:
                intent = new Intent(this, MyReviewActivity.class);
                startActivity(intent);
                break;
            // The "what" extra picks the travel-card mode: 1 here and for binding, 0 for buying.
            case R.id.rl_member_pc_tripcard:
                intent = new Intent(this, com.syvarex.yizhouyou.travel.activities.TravelCardActivity.class);
                intent.putExtra("what", 1);
                startActivity(intent);
                break;
            case R.id.tv_member_buycard:
                intent = new Intent(this, com.syvarex.yizhouyou.travel.activities.TravelCardActivity.class);
                intent.putExtra("what", 0);
                startActivity(intent);
                break;
            case R.id.tv_member_bindercard:
                intent = new Intent(this, TravelCardBindActivity.class);
                intent.putExtra("what", 1);
                startActivity(intent);
                break;
            case R.id.rl_member_package:
                startActivity(new Intent(this, MyPackActivity.class));
                break;
            case R.id.rl_member_tripwish:
                startActivity(new Intent(this, VacationWishesListActivity.class));
                break;
            case R.id.rl_member_contact:
                intent = new Intent(this, PasssengerContactActivity.class);
                startActivity(intent);
                break;
            // Both entries only show a toast and open no screen.
            case R.id.rl_member_tel:
            case R.id.rl_member_feelback:
                toast("在线客服");
                break;
            case R.id.rl_member_setting:
                intent = new Intent(this, SettingActivity.class);
                // Started for a result. A RESULT_OK reply closes this screen in onActivityResult.
                startActivityForResult(intent, SETTING);
                break;
            case R.id.rl_member_aboutus:
                intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            // These three entries all open the login screen for a result. A reply code of 2 closes
            // this screen.
            case R.id.tv_member_login:
            case R.id.rl_member_mymoney:
            case R.id.rl_member_mycouponbag:
                intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, LOGIN);
                break;
            case R.id.rl_member_about:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The order of steps matters. The bean and avatar are cleared and updateUI runs first, so the
     * default picture replaces any stale one before the request is sent. The callback later
     * restores the bean. For a logged-out member, only the panels are switched.
     */
    private void init() {
        LogUtils.v("memberId=" + AppData.memberId);
        if (memberState.isLogin(this)) {
            memberState.setPCUserBean(null);
            userAvatar = null;
            updateUI();
            getMemberCOMMONInformation();
        }
        initView();
    }

    /**
     * Asks for the count of orders not yet started. On success it reads NUM, and the badge is
     * shown only when the value is valid and not "0". For example, "3" shows 3 and "0" hides the
     * badge.
     */
    private void getOrderInfoUnStart() {
        PCRequestParams params = new PCRequestParams(this);
        String url = "https://open.travel-portal.example/api/common/searchNotTravelOrders";
        params.addBodyParameter("memberId", AppData.memberId + "");
        // The sign is computed over the parameters added so far, so it has to be the last body
        // parameter.
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                arg0.printStackTrace();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                MemberResponse rb = JsonUtil.json2RB(arg0.result, "SEARCHNOTTRAVELORDERS");
                if (rb.operationValid()) {
                    String totalAmount = StringUtil.trimAllNull(rb.get("NUM") + "");
                    // The fallback text "0" is set even when the badge is hidden, so the view
                    // never keeps an earlier count.
                    tv_order_num.setVisibility(StringUtil.valid(totalAmount) && !"0".equals(totalAmount) ? View.VISIBLE
                            : View.GONE);
                    tv_order_num.setText(StringUtil.valid(totalAmount) ? totalAmount : "0");
                } else {
                    toast(rb.message);
                }
            }
        };
        sendHttpPost(url, params, callBack);

    }

    /**
     * Uses the orderStatus value in the callback to pick the badge: 1 updates the unpaid badge and
     * any other value updates the order-count badge. Here visibility checks only valid, so a count
     * of "0" still shows.
     */
    private void getOrderInfo(final int orderStatus) {
        PCRequestParams params = new PCRequestParams(this);
        String url = "https://open.travel-portal.example/api/common/orderList";
        params.addBodyParameter("orderStatus", orderStatus + "");
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                arg0.printStackTrace();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                MemberResponse rb = JsonUtil.json2RB(arg0.result, "TOTALORDERLIST");
                if (rb.operationValid()) {
                    if (orderStatus == 1) {
                        String totalAmount = StringUtil.trimAllNull(rb.get("NUM") + "");
                        tv_member_unpaid.setVisibility(StringUtil.valid(totalAmount) ? View.VISIBLE : View.GONE);
                        tv_member_unpaid.setText(StringUtil.valid(totalAmount) ? totalAmount : "0");
                    } else {
                        String totalAmount = StringUtil.trimAllNull(rb.get("NUM") + "");
                        tv_order_num.setVisibility(StringUtil.valid(totalAmount) ? View.VISIBLE : View.GONE);
                        tv_order_num.setText(StringUtil.valid(totalAmount) ? totalAmount : "0");
                    }
                } else {
                    toast(rb.message);
                }
            }
        };
        sendHttpPost(url, params, callBack);
    }

    /**
     * Queries balances with type "0". Each amount falls back to "0" when it is not valid. The
     * texts actually displayed are then copied into myIntent, so the money screen opens with the
     * same figures shown here.
     */
    private void getCash() {
        String url = "https://open.travel-portal.example/api/cash/searchPersonalMoney";
        PCRequestParams params = new PCRequestParams(this);
        params.addBodyParameter("memberId", AppData.memberId);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                arg0.printStackTrace();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                MemberResponse rb = JsonUtil.json2RB(arg0.result, "SEARCHCASHACCOUNT");
                if (rb.operationValid()) {
                    String totalCashAmount = StringUtil.trimAllNull(rb.get("totalCashAccountAmount") + "");
                    String totalTravelCardAmount = StringUtil.trimAllNull(rb.get("totalTravelCardAmount") + "");

                    tv_bag_cash.setText(StringUtil.valid(totalCashAmount) ? totalCashAmount : "0");
                    tv_tripcard.setText(StringUtil.valid(totalTravelCardAmount) ? totalTravelCardAmount : "0");

                    myIntent.putExtra("totalCashAmount", "" + tv_bag_cash.getText().toString());
                    myIntent.putExtra("totalTravelCardAmount", "" + tv_tripcard.getText().toString());

                } else {
                    toast(rb.message);
                }
            }
        };
        sendHttpPost(url, params, callBack);
    }

    /**
     * Sends the member id under the key memberid. On success it shows the score, or "0" when the
     * value is not valid.
     */
    private void getPoint() {
        String url = "https://open.travel-portal.example/api/score/searchScore";
        PCRequestParams params = new PCRequestParams(this);
        params.addBodyParameter("memberid", AppData.memberId);
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                arg0.printStackTrace();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                MemberResponse rb = JsonUtil.json2RB(arg0.result, "SEARCHSCORE");
                if (rb.operationValid()) {
                    String score = StringUtil.trimAllNull(rb.get("score") + "");
                    tv_myscorenum.setText(StringUtil.valid(score) ? score : "0");
                } else {
                    toast(rb.message);
                }
            }
        };
        sendHttpPost(url, params, callBack);
    }

    /**
     * Reads the bean from the "user" entry, stores it in memberState and shows it. A response
     * whose operation is not valid is dropped without a toast.
     */
    private void getMemberInformation() {
        String url = "https://open.travel-portal.example/api/base/web/phone/member/member_info_search";
        PCRequestParams params = new PCRequestParams(this);
        params.addBodyParameter("memberId", AppData.memberId);
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                arg0.printStackTrace();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                MemberResponse rb = JsonUtil.json2RB(arg0.result, "MEMBER_INFO_SEARCH");
                if (rb.operationValid()) {
                    PCUserBean pc = (PCUserBean) rb.get("user");
                    if (pc != null) {
                        memberState.setPCUserBean(pc);
                        setView(pc);
                    }
                }
            }
        };
        sendHttpPost(url, params, callBack);
    }

    /**
     * This is the one request init sends. A single response carries the bean (DATAMEMBER), the
     * avatar path (HEADIMGPATH), the balances (DATAMONEY) and the unpaid count (COUNT). Each part
     * is applied independently, and a missing bean or balance block just skips that part.
     */
    private void getMemberCOMMONInformation() {
        String url = "https://open.travel-portal.example/api/common/queryUserCommonInfo";
        PCRequestParams params = new PCRequestParams(this);
        params.addBodyParameter("memberId", AppData.memberId);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                arg0.printStackTrace();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                MemberResponse rb = JsonUtil.json2RB(arg0.result, "MEMBER_INFO_SEARCH");
                if (rb.operationValid()) {
                    PCUserBean pc = (PCUserBean) rb.get("DATAMEMBER");
                    if (pc != null) {
                        memberState.setPCUserBean(pc);
                        setView(pc);
                    }
                    // Concatenating with "" turns a missing value into the text "null". That text
                    // is still handed to GetPic, whose null bitmap leaves the default picture in
                    // place.
                    String data = rb.get("HEADIMGPATH") + "";
                    new GetPic().execute(data);
                    DataMoney dataMoney = (DataMoney) rb.get("DATAMONEY");
                    if (dataMoney != null) {
                        String totalCashAmount = StringUtil.trimAllNull(dataMoney.totalCashAccountAmount);
                        String totalTravelCardAmount = StringUtil.trimAllNull(dataMoney.totalTravelCardAmount);

                        tv_bag_cash.setText(StringUtil.valid(totalCashAmount) ? totalCashAmount : "0");
                        tv_tripcard.setText(StringUtil.valid(totalTravelCardAmount) ? totalTravelCardAmount : "0");

                        // Same copying as in getCash, so either response keeps the money screen's
                        // extras in step with the visible balances.
                        myIntent.putExtra("totalCashAmount", "" + tv_bag_cash.getText().toString());
                        myIntent.putExtra("totalTravelCardAmount", "" + tv_tripcard.getText().toString());
                    }
                    // The unpaid badge is hidden for an invalid value or "0". Its text is capped
                    // at 99: "7" shows 7 and "150" shows 99.
                    String totalAmount = StringUtil.trimAllNull(rb.get("COUNT") + "");
                    tv_member_unpaid.setVisibility(StringUtil.valid(totalAmount) && !"0".equals(totalAmount) ? View.VISIBLE
                            : View.GONE);
                    // Sets the width to the current height so the badge comes out square.
                    tv_member_unpaid.setWidth(tv_member_unpaid.getHeight());
                    try {
                        // Integer.valueOf throws on non-numeric text. The catch only logs it, and
                        // the badge keeps its previous text. When the value is not valid, the
                        // condition short-circuits to "99", but the badge is hidden by then.
                        tv_member_unpaid.setText((StringUtil.valid(totalAmount) && Integer.valueOf(totalAmount) <= 99) ? totalAmount : "99");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        sendHttpPost(url, params, callBack);
    }

    /**
     * Shows the mobile number in the name field. When isFirst is "0", it shows a long toast.
     * Because init refetches on every resume, that toast repeats for as long as the server still
     * reports "0".
     */
    private void setView(PCUserBean pc) {
        tvName.setText(StringUtil.trimAllNull(pc.mobile) + "");
        if ("0".equals(pc.isFirst)) {
            toastLong("赠送的1张20元机票代金券已到账，请贵宾笑纳");
        }
    }

    /**
     * Fetches only the avatar path from the "data" entry and passes it to GetPic. An invalid
     * response shows the server message.
     */
    private void getPIC() {
        String url = "https://open.travel-portal.example/api/yzy/pcmember/getHeadImg";
        PCRequestParams params = new PCRequestParams(this);
        params.addBodyParameter("memberId", AppData.memberId);
        params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                arg0.printStackTrace();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                MemberResponse rb = JsonUtil.json2RB(arg0.result, "GETHEADIMG");
                if (rb.operationValid()) {
                    String data = rb.get("data") + "";
                    new GetPic().execute(data);
                } else {
                    toast(rb.message);
                }
            }
        };
        sendHttpPost(url, params, callBack);
    }

    /**
     * Downloads the image in doInBackground and updates the views in onPostExecute. A null bitmap
     * keeps the current userAvatar, which init has cleared, so the default picture stays.
     */
    class GetPic extends AsyncTask<String, String, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            return BitmapUtils.getbitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null) {
                userAvatar = BitmapHelper.getCircleBitmap(result);
            }
            updateUI();
        }
    }

    /**
     * Shows the avatar or the default drawable, then reads the bitmap back from the ImageView. It
     * stores that bitmap under "userPic" in the shared GlobalUtils image cache, so the cache
     * always matches what this screen shows.
     */
    private void updateUI() {
        if (userAvatar != null) {
            userPic.setImageBitmap(userAvatar);
        } else {
            userPic.setImageResource(R.drawable.user_pic_default);
        }


        BitmapDrawable bd = (BitmapDrawable) userPic.getDrawable();
        Bitmap bm = bd.getBitmap();
        GlobalUtils.getInstance().imageCache.put("userPic", bm);
    }

    /**
     * Settings closes this screen on RESULT_OK, and login closes it on the custom code 2. Any
     * other reply leaves the screen open, and onResume then reloads its data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SETTING:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case LOGIN:
                if (resultCode == 2) {
                    finish();
                }
                break;
        }
    }

}
