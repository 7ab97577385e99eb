/*
 * Holds one member's grade, score totals, score type and red-envelope money totals, each as a
 * string.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * G,C,S，Q，B
 * <p/>
 * G：即1级，持有名片100张以上，评分100分以上 C：即2级，持有名片20(含)~100张，评分50(含)~100分 S：即3级，持有名片10(含)~20张，评分12(含)~49分
 * Q：即4级，持有名片10以下，评分3(含)~12分 B：被拉黑 category字段，风险预警时被拉黑后最多可退红包金额
 * <p/>
 * Score:推荐好友所得的积分,一次2分;等级为Q或者B时推荐减半
 */
public class CashBean implements Serializable {

    public String grade;

    public String id;

    public String inuseScore;

    public String memberId;

    public String rednvelopeTotalMoney;

    public String scoreType;

    /**
     * Kept as text, so score arithmetic such as the halving described above needs parsing first.
     */
    public String totalScore;

    public String inuserednvelopeMoney;
}
