/*
 * Minimal reply holding only a result code and a message, both as text.
 */
package com.syvarex.yizhouyou.vacation.bean;

public class PostResult {
    /**
     * 返回代码
     */
    public String code;
    /**
     * 返回信息
     */
    public String message;

}
