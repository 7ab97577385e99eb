/*
 * Lets the user pick at most one value in each of three filter groups (price range, scenic level
 * and pay type) and returns the picks to the caller. init reads the current codes from the
 * launching intent and shows their check icons. Each row click goes through showCheckedItem, which
 * clears the row's group and toggles the tapped icon; the handler then stores the row's code or an
 * empty string. The OK button writes the three codes onto the same intent and returns it with
 * RESULT_OK. The back button finishes without setting a result.
 */
package com.syvarex.yizhouyou.tickets;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.util.Logger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 门票筛选
 * 
 */

@ContentView(R.layout.activity_choose_condition)
public class ChooseConditionActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ChooseConditionActivity.class.getSimpleName();

    /**
     * Holds the launching intent; OK adds the codes to this same object and returns it, so any
     * other extras it carried go back as well.
     */
    private Intent intent;

    @ViewInject(R.id.tv_title)
    private TextView titleTV;
    @ViewInject(R.id.ll_choose_condition_price_range)
    private LinearLayout priceLl;
    @ViewInject(R.id.rl_choose_condition_p1)
    private RelativeLayout price1Rl;
    @ViewInject(R.id.rl_choose_condition_p2)
    private RelativeLayout price2Rl;
    @ViewInject(R.id.rl_choose_condition_p3)
    private RelativeLayout price3Rl;
    @ViewInject(R.id.rl_choose_condition_p4)
    private RelativeLayout price4Rl;

    @ViewInject(R.id.iv_choose_condition_p1)
    private ImageView price1Iv;
    @ViewInject(R.id.iv_choose_condition_p2)
    private ImageView price2Iv;
    @ViewInject(R.id.iv_choose_condition_p3)
    private ImageView price3Iv;
    @ViewInject(R.id.iv_choose_condition_p4)
    private ImageView price4Iv;

    @ViewInject(R.id.ll_choose_condition_level_range)
    private LinearLayout levelLl;
    @ViewInject(R.id.rl_choose_condition_l1)
    private RelativeLayout level1Rl;
    @ViewInject(R.id.rl_choose_condition_l2)
    private RelativeLayout level2Rl;
    @ViewInject(R.id.rl_choose_condition_l3)
    private RelativeLayout level3Rl;
    @ViewInject(R.id.rl_choose_condition_l4)
    private RelativeLayout level4Rl;

    @ViewInject(R.id.iv_choose_condition_l1)
    private ImageView level1Iv;
    @ViewInject(R.id.iv_choose_condition_l2)
    private ImageView level2Iv;
    @ViewInject(R.id.iv_choose_condition_l3)
    private ImageView level3Iv;
    @ViewInject(R.id.iv_choose_condition_l4)
    private ImageView level4Iv;
    @ViewInject(R.id.iv_choose_condition_l5)
    private ImageView level5Iv;

    @ViewInject(R.id.ll_choose_condition_pay_type)
    private LinearLayout payTypeLl;
    @ViewInject(R.id.rl_choose_condition_pay_type1)
    private RelativeLayout payType1Rl;
    @ViewInject(R.id.rl_choose_condition_pay_type2)
    private RelativeLayout payType2Rl;
    @ViewInject(R.id.iv_choose_condition_pay_type1)
    private ImageView payType1Iv;
    @ViewInject(R.id.iv_choose_condition_pay_type2)
    private ImageView payType2Iv;

    /**
     * Codes of the current picks, where an empty string means nothing is picked in that group.
     * They go back under the keys price_range, scenic_level and pay_type.
     */
    private String price = "";
    private String level = "";
    private String payType = "";

    @Override
    protected void init() {
        ViewUtils.inject(this);

        titleTV.setText(R.string.filter);

        intent = getIntent();

        try {
            // getStringExtra returns null when the extra is absent, so these fields can be null,
            // not empty. A null matches no code in setDefault and is sent back unchanged on OK
            // unless a row in that group is tapped.
            price = intent.getStringExtra("price_range");
        } catch (Exception e) {
            e.printStackTrace();
            price = "";
        }

        try {
            level = intent.getStringExtra("scenic_level");
        } catch (Exception e) {
            e.printStackTrace();
            level = "";
        }

        try {
            payType = intent.getStringExtra("pay_type");
        } catch (Exception e) {
            e.printStackTrace();
            payType = "";
        }

        setDefault(price, level, payType);

    }

    /**
     * Shows the icon for each incoming code. An empty, null or unlisted code leaves that group's
     * icons as they are.
     */
    private void setDefault(String price, String level, String payType) {
        if ("1".equals(price)) {
            price1Iv.setVisibility(View.VISIBLE);
        } else if ("2".equals(price)) {
            price2Iv.setVisibility(View.VISIBLE);
        } else if ("3".equals(price)) {
            price3Iv.setVisibility(View.VISIBLE);
        } else if ("4".equals(price)) {
            price4Iv.setVisibility(View.VISIBLE);
        }

        if ("1".equals(level)) {
            level1Iv.setVisibility(View.VISIBLE);
        } else if ("2".equals(level)) {
            level2Iv.setVisibility(View.VISIBLE);
        } else if ("3".equals(level)) {
            level3Iv.setVisibility(View.VISIBLE);
        } else if ("4".equals(level)) {
            level4Iv.setVisibility(View.VISIBLE);
        } else if ("5".equals(level)) {
            level5Iv.setVisibility(View.VISIBLE);
        }

        // The pay type codes are crossed over: "2" checks the first row and "1" the second, which
        // matches the values onClick assigns for those rows.
        if ("2".equals(payType)) {
            payType1Iv.setVisibility(View.VISIBLE);
        } else if ("1".equals(payType)) {
            payType2Iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the tapped icon the only visible one in its group, or unchecks it if it was already
     * shown, and returns whether it is now checked. The icon's old visibility is read before the
     * group is cleared; reading it afterwards would always give GONE, so every tap would check it.
     */
    private boolean showCheckedItem(Mode mode, ImageView iv) {
        int state = iv.getVisibility();
        switch (mode) {
            case PRICE:
                price1Iv.setVisibility(View.GONE);
                price2Iv.setVisibility(View.GONE);
                price3Iv.setVisibility(View.GONE);
                price4Iv.setVisibility(View.GONE);
                break;
            case LEVEL:
                level1Iv.setVisibility(View.GONE);
                level2Iv.setVisibility(View.GONE);
                level3Iv.setVisibility(View.GONE);
                level4Iv.setVisibility(View.GONE);
                level5Iv.setVisibility(View.GONE);
                break;
            case PAY_TYPE:
                payType1Iv.setVisibility(View.GONE);
                payType2Iv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // A checked icon turns INVISIBLE rather than GONE. Any icon that is not VISIBLE counts as
        // unchecked and becomes VISIBLE. Example: tapping p2 while it is shown hides all price
        // icons, sets p2 INVISIBLE and returns false.
        iv.setVisibility(state == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        return iv.getVisibility() == View.VISIBLE ? true : false;
    }

    @Override
    @OnClick({R.id.btn_left, R.id.rl_choose_condition_p1, R.id.rl_choose_condition_p2, R.id.rl_choose_condition_p3, R.id.rl_choose_condition_p4,
            R.id.rl_choose_condition_l1, R.id.rl_choose_condition_l2, R.id.rl_choose_condition_l3, R.id.rl_choose_condition_l4, R.id.rl_choose_condition_l5,
            R.id.rl_choose_condition_pay_type1, R.id.rl_choose_condition_pay_type2, R.id.btn_choose_condition_choose_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://返回

                finish();
                break;
            case R.id.rl_choose_condition_p1:
                // Example: p1 unchecked, so the call returns true and price becomes "1". Tapping
                // p1 again returns false and price becomes "". Tapping p3 after p1 hides p1's icon
                // and sets price to "3", so only one price code is ever held.
                if (showCheckedItem(Mode.PRICE, price1Iv)) {
                    price = "1";
                } else {
                    price = "";
                }
                break;
            case R.id.rl_choose_condition_p2:

                if (showCheckedItem(Mode.PRICE, price2Iv)) {
                    price = "2";
                } else {
                    price = "";
                }
                break;
            case R.id.rl_choose_condition_p3:

                if (showCheckedItem(Mode.PRICE, price3Iv)) {
                    price = "3";
                } else {
                    price = "";
                }
                break;
            case R.id.rl_choose_condition_p4:

                if (showCheckedItem(Mode.PRICE, price4Iv)) {
                    price = "4";
                } else {
                    price = "";
                }
                break;
            case R.id.rl_choose_condition_l1:

                if (showCheckedItem(Mode.LEVEL, level1Iv)) {
                    level = "1";
                } else {
                    level = "";
                }
                break;
            case R.id.rl_choose_condition_l2:

                if (showCheckedItem(Mode.LEVEL, level2Iv)) {
                    level = "2";
                } else {
                    level = "";
                }
                break;
            case R.id.rl_choose_condition_l3:

                if (showCheckedItem(Mode.LEVEL, level3Iv)) {
                    level = "3";
                } else {
                    level = "";
                }
                break;
            case R.id.rl_choose_condition_l4:

                if (showCheckedItem(Mode.LEVEL, level4Iv)) {
                    level = "4";
                } else {
                    level = "";
                }
                break;
            case R.id.rl_choose_condition_l5:

                if (showCheckedItem(Mode.LEVEL, level5Iv)) {
                    level = "5";
                } else {
                    level = "";
                }
                break;

            case R.id.rl_choose_condition_pay_type1:

                if (showCheckedItem(Mode.PAY_TYPE, payType1Iv)) {
                    payType = "2";
                } else {
                    payType = "";
                }
                break;
            case R.id.rl_choose_condition_pay_type2:

                if (showCheckedItem(Mode.PAY_TYPE, payType2Iv)) {
                    payType = "1";
                } else {
                    payType = "";
                }
                break;
            // The codes go back under the same keys that init reads, so the returned intent can
            // start this screen again with the same picks shown.
            case R.id.btn_choose_condition_choose_ok:
                Logger.d("test", TAG + "  Price:" + price + "Level:" + level + "PayType:" + payType);
                intent.putExtra("price_range", price);
                intent.putExtra("scenic_level", level);
                intent.putExtra("pay_type", payType);
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

    /**
     * Chooses which group of icons showCheckedItem clears before it toggles the tapped one.
     */
    private enum Mode {
        PRICE, LEVEL, PAY_TYPE
    }

}
