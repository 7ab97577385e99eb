/*
 * City entry used both for Jackson parsing, with unknown JSON fields ignored, and for selection
 * lists through the isSelected flag. The two- and three-argument constructors fill only the code
 * and name, plus the selection flag when it is given.
 */
package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class City implements Serializable {
    /**
     * 城市名称
     */
    public String cityName;
    /**
     * 城市代码
     */
    public String cityCode;
    /**
     * 是否国际 true国际
     */
    public boolean isInter;

    /**
     * 国的名称
     */
    public String countryName;

    /**
     * 国的代码
     */
    public String cityCountryCode;

    /**
     * 首字母（全拼）
     */
    public String cityNamePinyin;

    /**
     * 首字母(第一个字的大写)
     */
    public String cityNameFirstLetter;
    /**
     * 是否选着
     */
    public boolean isSelected;

    /**
     * 图片列表
     */
    public List<CityImgBean> cityImages;

    /**
     * No-argument constructor, which Jackson needs to create instances.
     */
    public City() {
    }

    public City(String cityCode, String cityName, boolean isSelected) {
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.isSelected = isSelected;
    }

    /**
     * Leaves isSelected and isInter false and cityImages null.
     */
    public City(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing City, must be
     * created through one, and serializes that City along with itself.
     */
    public class CityList implements Serializable {
        //国内
        public List<City> domCitys;
        //国际
        public List<City> interCitys;
        //全部
        public List<City> citys;
    }
}
