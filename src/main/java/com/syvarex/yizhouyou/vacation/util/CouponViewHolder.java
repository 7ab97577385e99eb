/*
 * Holds the text views of one coupon row. xUtils fills each annotated field with the view of the
 * matching id once injection runs on the holder against an inflated row; until then every field is
 * null.
 */
package com.syvarex.yizhouyou.vacation.util;

import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.lidroid.xutils.view.annotation.ViewInject;

class CouponViewHolder {
	@ViewInject(value = R.id.tv_holi_order_list_item_coupon_card_unuse)
	TextView couponUnuseTv;
	@ViewInject(value = R.id.tv_holi_order_list_item_coupon_card_use)
	TextView couponUseTv;
	@ViewInject(value = R.id.tv_holi_order_list_item_coupon_name)
	TextView couponNameTv;
	@ViewInject(value = R.id.tv_holi_order_list_item_coupon_card_id)
	TextView couponIdTv;
	@ViewInject(value = R.id.tv_holi_order_list_item_coupon_card_rule)
	TextView couponRuleTv;
	@ViewInject(value = R.id.tv_holi_order_list_item_coupon_endtime)
	TextView couponEndTimeTv;

}
