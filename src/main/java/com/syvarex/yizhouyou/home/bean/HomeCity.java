/*
 * Serializable city record whose public fields are set directly or through its constructors.
 * Because it implements Serializable, a whole city can be passed to code that serializes objects.
 */
package com.syvarex.yizhouyou.home.bean;

import java.io.Serializable;

/**
 * 城市实体类
 */
public class HomeCity implements Serializable{

    public HomeCity(){

    }

    /**
     * This constructor leaves firstLetter null, so code that groups or indexes cities by first
     * letter needs the eight-argument form or must set the field later.
     */
    public HomeCity(int id,String code,String name,String spell,String ename,String area,String ishot){
        super();
        this.id = id;
        this.code = code;
        this.name = name;
        this.spell = spell;
        this.ename = ename;
        this.area = area;
        this.ishot = ishot;
    }

    public HomeCity(int id,String code,String name,String spell,String ename,String area,String ishot,String firstLetter){
        super();
        this.id = id;
        this.code = code;
        this.name = name;
        this.spell = spell;
        this.ename = ename;
        this.area = area;
        this.ishot = ishot;
        this.firstLetter = firstLetter;
    }

    public int id;
    public String code;
    public String name;
    public String ename;
    public String spell;
    public String area;
    public String ishot;
    /**
     * This is the letter a city is indexed under, set only by the longer constructor or by direct
     * assignment.
     */
    public String firstLetter;//被索引的首字母
}
