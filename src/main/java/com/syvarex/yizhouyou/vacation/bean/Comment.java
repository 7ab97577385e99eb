package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

//产品的点评
@JsonIgnoreProperties(ignoreUnknown = true)
public class Comment implements Serializable {
/**
 * 用户名
 */
public String userName;
/**
 * 用户等级
 */
public String userRank;
/**
 * 评论类型 1:最好 2:较好 3:最差
 */
public String commentType;
/**
 * 星级 1-5
 */
public String commentStart;
/**
 * 评论内容
 */
public String commentContent;
/**
 * 创建日期
 */
public String createDate;
/**
 * 产品ID
 */
public String productId;
/**
 * 产品来源
 */
public String productSource;
/**
 * 主键ID
 */
public String pid;
/**
 * 是否有客户评论 1 有回复    2 没有回复 
 */
public String customerReply;
/**
 * 该条点评的等级 1：好评、2：中评、3：差评
 */
public String commentGrade;
}
