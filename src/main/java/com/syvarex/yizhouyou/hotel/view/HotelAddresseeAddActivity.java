/*
 * Screen for entering a new frequent address; its 完成 button only closes the screen, without
 * reading or sending anything.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * ClassName:添加常用收件人
 *
 */
@ContentView(R.layout.hotel_addressee_add_layout)
public class HotelAddresseeAddActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        ViewUtils.inject(this); 
        setTitle("新增常用地址");
        initGoBack();
        enableRightButton("完成", new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
               // Returns to whichever screen started this one, such as HotelAddresseeInfoActivity
               // when it was opened from that screen's add row.
               finish();
            }
        });
    }
    

}
