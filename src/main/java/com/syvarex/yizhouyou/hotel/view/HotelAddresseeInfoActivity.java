/*
 * Screen for choosing a frequent address; it sets its title and back button and opens
 * HotelAddresseeAddActivity when the add row is tapped.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * ClassName:选择常用地址的界面
 *
 */
@ContentView(R.layout.hotel_addressee_info_layout)
public class HotelAddresseeInfoActivity extends BaseActivity {
    
    @ViewInject(R.id.rl_add_addressee) private RelativeLayout addAddresseeRl;
    
    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        ViewUtils.inject(this); 
        setTitle("选择常用地址");
        initGoBack();
    }
    
    /**
     * 添加按钮
     * @param view
     */
    @OnClick(R.id.rl_add_addressee)
    private void addAddressee(View view){
        // Starts the add screen with no extras and without asking for a result, so nothing comes
        // back here when it finishes.
        Intent intent = new Intent(this, HotelAddresseeAddActivity.class);
        startActivity(intent);
    }

}
