/*
 * Comment summary parsed with unknown fields ignored. The counts are kept as strings, so callers
 * must parse them before doing any arithmetic.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

//产品的点评列表
@JsonIgnoreProperties(ignoreUnknown = true)
public class Comments implements Serializable {
    /**
     * 推荐评论综述
     */
    public String recommendText;

    /**
     * 较好数量
     */
    public String betterCount;
    /**
     * 最差数量
     */
    public String worstCount;

    /**
     * 最好数量
     */
    public String perfectCount;
    /**
     * 总数量
     */
    public String totalCount;

    /**
     * Individual Comment entries. This is null if the JSON has no such field.
     */
    public List<Comment> commonList;
}
