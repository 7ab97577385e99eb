/*
 * Holds the nine row TextViews that CommentAdatper binds, found once per inflated row and kept as
 * the view's tag. A null parent view is rejected with IllegalArgumentException. Every field comes
 * from findViewById on that view, so a layout missing one of the ids leaves the matching field
 * null.
 */
package com.syvarex.yizhouyou.order.bean;

import android.view.View;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;

class CategoryListViewHolders { 
   	TextView hotelState,hotelStateIn,hotelName,hotelType,hotelarriveDate,hotelLeaveDate,hotelPrice,hotelCheck,hotelPay;

    public CategoryListViewHolders(View parentView) {
        if (parentView == null) {
            throw new IllegalArgumentException();
        } 
      
        hotelState = (TextView) parentView.findViewById(R.id.tv_hotel_state);
        hotelStateIn = (TextView) parentView.findViewById(R.id.tv_hotel_in);
        hotelName = (TextView) parentView.findViewById(R.id.tv_hotel_name);
        hotelType = (TextView) parentView.findViewById(R.id.tv_hotel_type);
        hotelarriveDate = (TextView) parentView.findViewById(R.id.tv_hotel_arrvietime);
        hotelLeaveDate = (TextView) parentView.findViewById(R.id.tv_hotel_leavetime);
        hotelPrice = (TextView) parentView.findViewById(R.id.tv_hotel_price);
        hotelCheck = (TextView) parentView.findViewById(R.id.tv_hotel_check);
        hotelPay = (TextView) parentView.findViewById(R.id.tv_hotel_pay);
    }
}
