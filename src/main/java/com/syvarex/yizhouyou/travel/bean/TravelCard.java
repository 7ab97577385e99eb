/*
 * One card owned by the user: number, password, face value, balance, dates and status, all strings
 * except the numeric id; JSON properties without a matching field are skipped when parsing.
 */
package com.syvarex.yizhouyou.travel.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelCard implements Serializable {
    public String indate;//到期时间
    public String activateDate;
    public String status;
    public String value;
    public String balance;
    public String cardNo;
    public String buyData;
    public long id;
    public String batchCode;
    public String password;
    public String cardinfo;
    public String memberId;
    public String price;
}
