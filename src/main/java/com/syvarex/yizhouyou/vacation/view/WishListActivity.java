/*
 * Declares its layout through the xUtils ContentView annotation and adds no behavior beyond the
 * base onCreate.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.os.Bundle;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.layout_wish_list)
public class WishListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


}
