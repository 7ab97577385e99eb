/*
 * Caches the nine TextViews of an order list row, so an adapter looks each one up only once per
 * inflated view and not on every bind. The constructor throws IllegalArgumentException for a null
 * view and fills each field through findViewById. A field stays null if the inflated layout lacks
 * that id.
 */
package com.syvarex.yizhouyou.order.bean;

import android.view.View;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;

class CategoryListViewHolder{ 
   	TextView hotelState,hotelStateIn,hotelName,hotelType,hotelarriveDate,hotelLeaveDate,hotelPrice,hotelCheck,hotelPay;

    public  CategoryListViewHolder(View parentView) {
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
