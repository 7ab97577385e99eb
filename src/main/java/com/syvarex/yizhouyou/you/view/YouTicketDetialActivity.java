/*
 * Shows the details of one scenic spot and its ticket products, and lets the user pick a ticket to
 * order. onCreate reads the "ticketid" extra, injects views, wires the header, buy bar and
 * image-banner adapter in init, then getData posts a signed request. On a successful response the
 * parsed detialBean fills the banner pages, the text sections, the top summary, the four section
 * tabs and one selectable row per product. The selected product lives in currentTicket: the first
 * row and any row tap set it, and the buy button reads it to start YouTicketOrderActivity.
 * detialBean, ticketType and selecterList exist only after a successful load, so nothing that
 * reads them can run before then.
 */
package com.syvarex.yizhouyou.you.view;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.view.JazzyViewPager;
import com.syvarex.yizhouyou.you.bean.Policy;
import com.syvarex.yizhouyou.you.bean.Product;
import com.syvarex.yizhouyou.you.bean.YouTicketDetailBean;
import com.syvarex.yizhouyou.you.util.JsonUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 门票详情
 */
public class YouTicketDetialActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
    /**
     * Log tag, taken from the class name so log filtering stays correct if the class is renamed.
     */
    private String TAG=YouTicketDetialActivity.class.getSimpleName();
    @ViewInject(R.id.ll_place_intro)
    private LinearLayout placeIntroLl;
    @ViewInject(R.id.ll_point)
    private LinearLayout pointLl;
    @ViewInject(R.id.ll_last)
    private LinearLayout lastLl;
    @ViewInject(R.id.tv_place_intro)
    private TextView placeIntroTv;
    @ViewInject(R.id.tv_point)
    private TextView pointTv;
    @ViewInject(R.id.tv_last)
    private TextView lastTv;
    @ViewInject(R.id.ll_ticket_detail)
    private LinearLayout ticketDetailLl;
    @ViewInject(R.id.tv_ticket_detail)
    private TextView ticketDetailTv;
    private RelativeLayout rl_ticket_select_packdetial,rl_ticket_select_howtouse,rl_ticket_select_needknow,rl_ticket_select_let;

    private TextView tv_senicname,tv_opentime,tv_goodpoint,tv_pack_detial_ordermoney;
    private RelativeLayout rl_tickets_detial_bottom,rl_ticket_detial_buy;
    private int currentPage=0;
    /**
     * Scratch loop index for fillVpData2. After the loop it holds the last row's index, which is
     * why row clicks read their index from the view tag instead of this field.
     */
    private int position;
    /**
     * Product the buy button orders. It stays null while no product is available, and onClick
     * refuses to order in that case.
     */
    private Product currentTicket;
    /**
     * Scenic id from the launching intent, sent as the scenicId body parameter.
     */
    private String ticketid;
    private ImageView iv_topimg;

    /**
     * The four section tabs in display order; a tab's index here is also its view tag and its
     * indicator number.
     */
    private List<RelativeLayout> selecterList;
    /**
     * Parsed response. It is non-null whenever the fill methods, row clicks or the buy button run,
     * because they are only reached after the null check in onSuccess.
     */
    private YouTicketDetailBean detialBean;
    private List<Product> ticketType;
    /**
     * Banner pages, one inflated view per image URL. The pager adapter reads this list directly,
     * so it must be followed by notifyDataSetChanged whenever it is rebuilt.
     */
    private List<View> header = new ArrayList<View>();
    private List<View> list = new ArrayList<View>();

    private HttpUtils_2 http;
    private PagerAdapter headerAdapter;
    BitmapUtils bitmapUtils;
    @ViewInject(R.id.tab_indictor_iv1)
    private ImageView indictorV1;
    @ViewInject(R.id.tab_indictor_iv2)
    private ImageView indictorV2;
    @ViewInject(R.id.tab_indictor_iv3)
    private ImageView indictorV3;
    @ViewInject(R.id.tab_indictor_iv4)
    private ImageView indictorV4;
    @ViewInject(R.id.vp_images)
    private JazzyViewPager imageVp;
    @ViewInject(R.id.img_bg)
    private ImageView bgImg;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // The layout must be set and injected before init and getData, since both touch the
        // @ViewInject fields.
        setContentView(R.layout.tickets_detial_activity);
        ViewUtils.inject(this);
        // If the extra is absent this is null, and getData then sends the literal text "null"
        // because of the string concatenation.
        ticketid=getIntent().getStringExtra("ticketid");
        LogUtils.e("ticketid "+ticketid);
        init();
        getData();
    }

    private void init() {
        ImageView iv_common_back = (ImageView) findViewById(R.id.iv_common_back);
        TextView tv_common_head = (TextView) findViewById(R.id.tv_common_head);
        TextView tv_common_btn = (TextView) findViewById(R.id.tv_common_btn);
        iv_common_back.setVisibility(View.VISIBLE);
        tv_common_head.setVisibility(View.VISIBLE);
        tv_common_head.setText("景点详情");
        tv_common_btn.setVisibility(View.GONE);
        iv_common_back.setOnClickListener(this);

        tv_pack_detial_ordermoney= (TextView) findViewById(R.id.tv_ticket_detial_ordermoney);
        rl_ticket_detial_buy= (RelativeLayout) findViewById(R.id.rl_ticket_detial_buy);
        rl_tickets_detial_bottom= (RelativeLayout) findViewById(R.id.rl_tickets_detial_bottom);
        rl_ticket_detial_buy.setOnClickListener(this);

        tv_opentime= (TextView) findViewById(R.id.tv_ticket_detial_opentime);
        tv_senicname= (TextView) findViewById(R.id.tv_tickets_detial_senicname);
        tv_goodpoint= (TextView) findViewById(R.id.tv_tickets_detial_goodpoint);

        //景点图片轮播代码=====================================
        bitmapUtils = new BitmapUtils(activity);
        // Adapter over the header list. Each page view serves as its own key object, so
        // isViewFromObject is a plain identity check.
        headerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return header.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is inserted at child index 0 and the same view is returned as the key;
                // destroyItem removes it by looking the view up again from header.
                container.addView(header.get(position), 0);
                return header.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(header.get(position));
            }
        };

        imageVp.setAdapter(headerAdapter);


    }
    private void getData(){

        // Only the POST in getData uses this client.
        http = new HttpUtils_2(30000);
        PCRequestParams params = new PCRequestParams(this);
        params.addBodyParameter("scenicId", ticketid+"");
        // The sign value is computed from params as they stand at this point, so scenicId has to
        // be added before it for it to be covered.
        params.addBodyParameter("sign",new GlobalUtils().requestParams2EncryptString(params));
        globalUtils.logHttpRequest("http://open.tripapi.example/api/b2b/ticket/detail", params);
        http.send(HttpRequest.HttpMethod.POST, "http://open.tripapi.example/api/b2b/ticket/detail", params,new RequestCallBack<String>(){

            @Override
            public void onStart() {
                super.onStart();
                // Any earlier no-data screen is cleared so that the loading layout is the only
                // state shown during the request.
                hideNoDataLayout();
                showLoadingLayout();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLoadingLayout();
                toast("获取失败");
                showNoDataLayout("服务器连接错误", null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> reqinfo) {
                dismissLoadingLayout();
                // An empty or whitespace-only body is treated like a connection error, and none of
                // the detail views are filled.
                if (reqinfo == null || reqinfo.result.trim().equals("")) {
                    showNoDataLayout("服务器连接错误", null);
                    return;
                }
                //JSON到实体对象的转换===
                detialBean=JsonUtils.getYouTicketDetail(reqinfo.result);
                // A null bean, meaning nothing could be parsed, goes to the else branch with a
                // no-data screen, and the buy bar keeps currentTicket null.
                if(detialBean!=null) {
                    //设置滑动banner的图片==
                    ticketType=detialBean.getProductList();
                    // The banner list is cleared before rebuilding so that pages from a previous
                    // fill are never kept.
                    header.clear();
                    if (detialBean.getImgList() != null) {

                        for (String imgUrl : detialBean.getImgList()) {
                            View view = View.inflate(getApplicationContext(), R.layout.vp_item_head_img, null);
                            ImageView img = (ImageView) view.findViewById(R.id.iv_pic);
                            TextView view1 = (TextView) view.findViewById(R.id.tv_head);
                            LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_iv_title);
                            bitmapUtils.display(img, imgUrl);
                            header.add(view);
                        }
                    }
                    // The placeholder background shows only when there are no image URLs. For
                    // example, an empty array gives no pages and a visible bgImg.
                    if(detialBean.getImgList()==null||detialBean.getImgList().length==0){
                        bgImg.setVisibility(View.VISIBLE);
                    }else{
                        bgImg.setVisibility(View.GONE);
                    }
                    placeIntroTv.setText(replaceStr(detialBean.getIntroduceDsc()));
                    // Strategy text is rendered as HTML rather than stripped with replaceStr. When
                    // it is empty the text view keeps its layout default.
                    if(!TextUtils.isEmpty(detialBean.getStrategy()))
                        pointTv.setText(Html.fromHtml(detialBean.getStrategy()));
                lastTv.setText(replaceStr(detialBean.getTrafficDsc()));
                // Tells the pager the header list changed. Without it the pager would keep the
                // page count from before this response.
                headerAdapter.notifyDataSetChanged();
                    // Order matters: initVp builds selecterList and shows the ticket section
                    // before fillVpData2 adds rows to ticketDetailLl.
                    fillTopData();
                    initVp();
                    fillVpData2();
                }
                else {
                    toast("详情为空");
                    showNoDataLayout("暂无数据", null);
                }
            }

        });
    }

    /**
     * Holder for one product row; ViewUtils.inject binds these fields from the inflated row view.
     */
    private class TicketDetialItemViewHolder2{
        @ViewInject(R.id.tv_tickets_detial_item_name)
        private TextView tv_name;
        @ViewInject(R.id.tv_tickets_detial_item_type)
        private TextView tv_type;
        @ViewInject(R.id.tv_tickets_detial_item_lowestprice)
        private TextView tv_lowestprice;
        @ViewInject(R.id.tv_tickets_detial_item_dailyprice)
        private TextView tv_dailyprice;
        @ViewInject(R.id.iv_ticket_detial_item_img)
        private ImageView iv_img;
        @ViewInject(R.id.rl_tickets_detial_vp1_main)
        private RelativeLayout rl_main;

    }


   /**
    * Builds one row per product in ticketDetailLl and preselects the first one. With no products
    * it shows a notice and hides the buy bar instead.
    */
   private void fillVpData2() {
       // With no products, a plain text notice replaces the rows and the bottom bar is hidden. The
       // method returns before currentTicket is set, so ordering stays impossible.
       if(detialBean.getProductList()==null||detialBean.getProductList().size()==0){
           TextView vp1text=new TextView(this);
           vp1text.setText("该景区暂不支持线上预订");
           ticketDetailLl.addView(vp1text);
           rl_tickets_detial_bottom.setVisibility(View.GONE);
           return;
       }

    if(ticketType!=null&&ticketType.size()>0){
        for(int i=0;i<ticketType.size();i++){
            position=i;
            RelativeLayout tickets_vp1_item= (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tickets_detail_vp1_item, null);
            TicketDetialItemViewHolder2 itemViewHolder=new TicketDetialItemViewHolder2();
            ViewUtils.inject(itemViewHolder,tickets_vp1_item);
            ImageView iv_img= (ImageView) tickets_vp1_item.findViewById(R.id.iv_ticket_detial_item_img);
            // Row 0 starts checked and becomes currentTicket with a quantity of 1. The bottom
            // price shows its first policy's suggested price, for example "￥80" when that price is
            // "80".
            if (i==0) {

                iv_img.setImageResource(R.drawable.passenger_check_ok);
                currentTicket = new Product();
                currentTicket = ticketType.get(0);
                // setBuynum changes the Product object held in ticketType itself, not a separate
                // copy, because currentTicket refers to that same list element.
                currentTicket.setBuynum(1);
                if(currentTicket.getPolicyList()!=null&&currentTicket.getPolicyList().size()>0){
                    tv_pack_detial_ordermoney.setText("￥"+currentTicket.getPolicyList().get(0).getSuggestPrice());
                }
            } else {
                iv_img.setImageResource(R.drawable.passenger_check_no);
            }
            // Every row shows the spot's position text from the bean, not a per-product value;
            // only the type name varies per row.
            itemViewHolder.tv_name.setText( detialBean.getPosition()==null?"":detialBean.getPosition());
            itemViewHolder.tv_type.setText(ticketType.get(position).getName());

            // Prices always come from the first policy only. A product with no policies shows
            // neither price in its row.
            if(ticketType.get(position).getPolicyList()!=null&&ticketType.get(position).getPolicyList().size()>0){
                String lowestprice=ticketType.get(position).getPolicyList().get(0).getSuggestPrice();
                if(lowestprice!=null&&!"".equals(lowestprice))
                    itemViewHolder.tv_lowestprice.setText("￥"+lowestprice);
                String dailyprice=ticketType.get(position).getPolicyList().get(0).getMarketPrice();
                if(dailyprice!=null&&!"".equals(dailyprice)) {
                    itemViewHolder.tv_dailyprice.setText("￥" + dailyprice);
                    // setFlags replaces the paint's whole flag set with the strike-through flag,
                    // so the market price is drawn crossed out.
                    itemViewHolder.tv_dailyprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }

            // The row index is stored as the tag because the click runs after the loop has
            // finished and position has moved on.
            itemViewHolder.rl_main.setTag(position);
            itemViewHolder.rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int x= (Integer) v.getTag();
                    // Every row's check icon is reset. This relies on the rows occupying children
                    // 0 to n-1 of ticketDetailLl, which the indexed addView below ensures.
                    for (int j=0;j<ticketType.size();j++){
                        ImageView iv_img = (ImageView) ticketDetailLl.getChildAt(j).findViewById(R.id.iv_ticket_detial_item_img);
                        iv_img.setImageResource(R.drawable.passenger_check_no);
                    }
                    ImageView iv_img = (ImageView) ticketDetailLl.getChildAt(x).findViewById(R.id.iv_ticket_detial_item_img);
                    iv_img.setImageResource(R.drawable.passenger_check_ok);
                    currentTicket=new Product();
                    // Tapping a row switches currentTicket and resets its quantity to 1. A product
                    // without policies blanks the bottom price instead of leaving the previous
                    // one.
                    currentTicket=ticketType.get(x);
                    currentTicket.setBuynum(1);
                    if(currentTicket.getPolicyList()!=null&&currentTicket.getPolicyList().size()>0){
                        tv_pack_detial_ordermoney.setText("￥"+currentTicket.getPolicyList().get(0).getSuggestPrice());
                    }else{
                        tv_pack_detial_ordermoney.setText("");
                    }

                }
            });

            // Inserting at index position keeps row i at child i, which the click handler's
            // getChildAt lookups depend on.
            ticketDetailLl.addView(tickets_vp1_item,position);
        }
    }

    }

    /**
     * Strips paragraph tags and a few HTML entities by deleting them outright. For example,
     * "<p>Open&nbsp;daily</p>" becomes "Opendaily". Null yields "" so setText never receives null.
     */
    public static String replaceStr(String text){
        if (text == null) return "";
        return text.replace("<p>","").replace("</p>","").replace("&nbsp;","").replace("&rdquo;","").replace("&ldquo;","")
                .replace("&mdash;","").replace("&ldquo;","");
    }
    /**
     * Called once data has arrived: the ticket-list section is shown first and the tabs get their
     * click handlers.
     */
    private void initVp() {
        ticketDetailLl.setVisibility(View.VISIBLE);
        initSelecter();

    }

    /**
     * Connects each tab to one content section. Tab 0 shows the ticket rows, 1 the introduction, 2
     * the strategy and 3 the traffic text.
     */
    private void initSelecter() {
        rl_ticket_select_packdetial= (RelativeLayout) findViewById(R.id.rl_ticket_select_packdetial);
        rl_ticket_select_howtouse= (RelativeLayout) findViewById(R.id.rl_ticket_select_howtouse);
        rl_ticket_select_needknow= (RelativeLayout) findViewById(R.id.rl_ticket_select_needknow);
        rl_ticket_select_let= (RelativeLayout) findViewById(R.id.rl_ticket_select_let);

        selecterList=new ArrayList<RelativeLayout>();

        selecterList.add(rl_ticket_select_packdetial);
        selecterList.add(rl_ticket_select_howtouse);
        selecterList.add(rl_ticket_select_needknow);
        selecterList.add(rl_ticket_select_let);

        for(int i=0;i<selecterList.size();i++){
            selecterList.get(i).setTag(i);
            selecterList.get(i).setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                // The tag holds the tab's index in selecterList, set in the loop above.
                int x= (Integer) v.getTag();
                // All four sections are hidden first, so exactly one is visible after the switch.
                ticketDetailLl.setVisibility(View.GONE);
                placeIntroLl.setVisibility(View.GONE);
                pointLl.setVisibility(View.GONE);
                lastLl.setVisibility(View.GONE);
                switch (x){
                case 0:
                    ticketDetailLl.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    placeIntroLl.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    pointLl.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    lastLl.setVisibility(View.VISIBLE);
                    break;
                }
                    showIndictor(x);
                    // Restyles every tab: the chosen one gets white text on the checked colour and
                    // the others return to black on the default shape. The first child of each tab
                    // is assumed to be its TextView.
                    for (int j=0;j<selecterList.size();j++){
                        if(j!=x){
                            TextView tv= (TextView) selecterList.get(j).getChildAt(0);
                            tv.setTextColor(getResources().getColor(R.color.black));
                            tv.setBackgroundResource(R.drawable.pack_detial_shap);
                        }else{
                            TextView tv= (TextView) selecterList.get(j).getChildAt(0);
                            tv.setTextColor(getResources().getColor(R.color.white));
                            tv.setBackgroundColor(getResources().getColor(R.color.home_tabtext_color_checked));
                        }
                    }
                }});

        }

    }

        /**
         * Hides all four underline indicators and then shows the one for position. A value outside
         * 0 to 3 leaves them all hidden.
         */
        private void showIndictor(int position){
            indictorV1.setVisibility(View.INVISIBLE);
            indictorV2.setVisibility(View.INVISIBLE);
            indictorV3.setVisibility(View.INVISIBLE);
            indictorV4.setVisibility(View.INVISIBLE);
            switch (position){
                case 0:indictorV1.setVisibility(View.VISIBLE);break;
                case 1:indictorV2.setVisibility(View.VISIBLE);break;
                case 2:indictorV3.setVisibility(View.VISIBLE);break;
                case 3:indictorV4.setVisibility(View.VISIBLE);break;
            }
        }

   /**
    * Fills the summary at the top. Missing open time or position text shows as empty instead of
    * null.
    */
   protected void fillTopData() {
        tv_senicname.setText(detialBean.getName());
        tv_opentime.setText(detialBean.getOpenTimeDsc()==null?"":detialBean.getOpenTimeDsc());
        tv_goodpoint.setText(detialBean.getPosition()==null?"":detialBean.getPosition());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_common_back:
                finish();
                break;
            // Ordering needs a chosen product. When currentTicket is set, detialBean is also set,
            // so getId below has a bean to read from.
            case R.id.rl_ticket_detial_buy:
                Log.e(TAG, "下订单");
                if(currentTicket==null){
                    toast("请选择门票类型");
                    return;
                }
                Intent intent=new Intent(this,YouTicketOrderActivity.class);
                Bundle bundle=new Bundle();
                // The selected Product travels as a Serializable extra along with the spot id, as
                // a key pair the order screen reads.
                bundle.putSerializable("ticketorder",currentTicket);
                bundle.putInt("scenicId",detialBean.getId());
                intent.putExtras(bundle);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Uses the page index as a tab index: it moves the indicator and applies the same tab styling
     * as a tab click. selecterList must already exist, which is only true after initSelecter has
     * run, and pages past 3 leave no tab highlighted.
     */
    @Override
    public void onPageSelected(int arg0) {
        Log.e(TAG, "arg0 "+(arg0));
        showIndictor(arg0);
        for (int j=0;j<selecterList.size();j++){
            if(j!=arg0){
                TextView tv= (TextView) selecterList.get(j).getChildAt(0);
                tv.setTextColor(getResources().getColor(R.color.black));
                tv.setBackgroundResource(R.drawable.pack_detial_shap);
            }else{
                TextView tv= (TextView) selecterList.get(j).getChildAt(0);
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setBackgroundColor(getResources().getColor(R.color.home_tabtext_color_checked));
            }
        }
    }
}
