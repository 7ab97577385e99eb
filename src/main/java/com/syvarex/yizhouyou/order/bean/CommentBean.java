/*
 * Serializable order summary that CommentAdatper shows as one row. orderType must be non-null, and
 * createDate is parsed as yyyy-MM-dd HH:mm:ss.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String productName;
    public String orderNum;
    public String orderType;//订单类型
    public String orderStatus;//订单状态
    public String createDate;//创建时间
    public String totalAmount;//总金额
    public String memberId;//会员id
    public String payAmount;//支付金额
}
