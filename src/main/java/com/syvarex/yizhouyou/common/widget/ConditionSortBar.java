/*
 * Shows four sort options as a single-choice bar and reports the chosen sort code (1 to 4) to an
 * optional listener. addMainView inflates the layout, collects the four TextViews into tvs and
 * marks the default option selected. onClick maps the tapped view's id to its code and hands off
 * to setItem. setItem uses each view's selected state as the bar's only record of the current
 * choice.
 */
package com.syvarex.yizhouyou.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;

import java.util.ArrayList;
import java.util.List;

public class ConditionSortBar extends LinearLayout implements View.OnClickListener {

    /**
     * These codes are public, static and not final, so onClick reports whatever values they hold
     * when the tap happens.
     */
    public static int SORT_DEFAULT = 1;
    public static int POPULAR_UP2DOWN = 2;
    public static int PRICE_UP2DOWN = 3;
    public static int PRICE_DOWN2UP = 4;
 private Context mContext;


    private List<TextView> tvs = new ArrayList<TextView>();

    public ConditionSortBar(Context context) {
        super(context);
        this.mContext=context;
        addMainView();
    }

    public ConditionSortBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflates and wires the items.
        addMainView();
    }

    private void addMainView() {
        // With a null parent, the layout's root attributes are not applied; addView then attaches
        // it with default layout params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.common_condition_sort, null);
        TextView tv1 = (TextView) v.findViewById(R.id.tv_default);
        tv1.setOnClickListener(this);
        // Since the default option starts selected, tapping it first does nothing and the listener
        // hears no initial choice.
        tv1.setSelected(true);
        TextView tv2 = (TextView) v.findViewById(R.id.tv_popular_up2down);
        tv2.setOnClickListener(this);
        TextView tv3 = (TextView) v.findViewById(R.id.tv_price_up2down);
        tv3.setOnClickListener(this);
        TextView tv4 = (TextView) v.findViewById(R.id.tv_price_down2up);
        tv4.setOnClickListener(this);
        tvs.add(tv1);
        tvs.add(tv2);
        tvs.add(tv3);
        tvs.add(tv4);
        this.addView(v);
    }

    /**
     * Stays null until setListener is called, and then taps only move the selection.
     */
    private OnBottomItemClickListener bClickListener;

    public void setListener(OnBottomItemClickListener listener) {
        this.bClickListener = listener;
    }

    @Override
    public void onClick(View v) {

        // Ids other than the four options fall through without effect.
        switch (v.getId()) {
            case R.id.tv_default:
                setItem(v, SORT_DEFAULT);
                break;
            case R.id.tv_popular_up2down:
                setItem(v, POPULAR_UP2DOWN);
                break;
            case R.id.tv_price_up2down:
                setItem(v, PRICE_UP2DOWN);
                break;
            case R.id.tv_price_down2up:
                setItem(v, PRICE_DOWN2UP);
                break;
        }
    }


    // Clicks on the already selected item are ignored; otherwise the listener
    // is notified and the selection moves to the clicked item.
    public void setItem(View v, int viewFlag) {

        // Example: with default selected, tapping the price up-to-down option reports 3, selects
        // it and deselects the other three, and tapping it again does nothing.
        if (!v.isSelected()){
            for (TextView tv : tvs) {
                if (tv == v) {
                    if (bClickListener != null) {
                        // The callback runs partway through the loop, so items earlier in tvs are
                        // already deselected and the clicked one is not yet selected.
                        bClickListener.onBottomClick(viewFlag);
                    }
                    tv.setSelected(true);
                } else {
                    tv.setSelected(false);
                }
            }
        }
    }


}
