/*
 * Serializable departure-city record with id, code, name, spelling, English name and first letter,
 * all held as strings and set through its only constructor, so there is no no-argument form.
 */
package com.syvarex.yizhouyou.home.bean;

import java.io.Serializable;

/**
 * 出发城市实体类
 */
public class HomeStrategyBean implements Serializable {
    public HomeStrategyBean(String id, String code, String name, String spell,
                            String ename, String firstLetter) {
        super();
        this.id = id;
        this.code = code;
        this.name = name;
        this.spell = spell;
        this.ename = ename;
        this.firstLetter = firstLetter;
    }

    public String id;
    public String code;
    public String name;
    public String spell;
    public String ename;
    public String firstLetter;
}
