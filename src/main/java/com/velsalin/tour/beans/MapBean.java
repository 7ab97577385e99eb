/*
 * Plain holder of map fields, all strings, read and written only through pass-through getters and
 * setters that do no parsing or checks. Every field except pathName starts out holding its own
 * name as text, so a field never set reads back as, say, "map_width" rather than null, while
 * pathName starts as null.
 */
package com.velsalin.tour.beans;

public class MapBean {
	public String map_id = "map_id";//ID 路径
	public String map_name = "map_name";//map路径名
	public String map_pinyin = "map_pinyin";  //景区拼音
	public String map_width = "map_width";  //map宽度
	public String map_height = "map_height";  //地图高度
	public String map_thumb = "map_thumb";  //封面图片
	public String map_latitude = "map_latitude"; //中心点纬度
	public String map_longitude = "map_longitude";   //经度
	public String map_text = "map_text";    //景区简介
	public String map_path = "map_path";    //景区地图存放路径
	/**
	 * The only field with no initial value, so it stays null until setPathName is called.
	 */
	public String pathName ;
	public String map_price = "map_price"; //价格
	public String map_spot = "map_spot"; //景点数
	public String map_into = "map_into";  //0 免费，1 密码,2 收费
	public String map_param = "map_param";
	public String map_version = "map_version";
    /**
     * The four corner values hold numbers as text, so any caller doing bounds or position math
     * must parse them first, and an unset one still holds its field name, which is not a number.
     */
    public String map_bottomLeftLon = "map_bottomLeftLon";
    public String map_bottomLeftLat = "map_bottomLeftLat";
    public String map_topRightLat = "map_topRightLat";
    public String map_topRightLon = "map_topRightLon";
    
	/**
	 * Setters store the argument unchanged, including null, which replaces the name-valued
	 * default.
	 */
	public String getMap_pinyin() {
		return map_pinyin;
	}
	public void setMap_pinyin(String map_pinyin) {
		this.map_pinyin = map_pinyin;
	}
	public String getPathName() {
		return pathName;
	}
	public void setPathName(String pathName) {
		this.pathName = pathName;
	}
	public String getMap_into() {
		return map_into;
	}
	public void setMap_into(String map_into) {
		this.map_into = map_into;
	}
	public String getMap_param() {
		return map_param;
	}
	public void setMap_param(String map_param) {
		this.map_param = map_param;
	}
	public String getMap_version() {
		return map_version;
	}
	public void setMap_version(String map_version) {
		this.map_version = map_version;
	}
	public String getMap_bottomLeftLon() {
		return map_bottomLeftLon;
	}
	public void setMap_bottomLeftLon(String map_bottomLeftLon) {
		this.map_bottomLeftLon = map_bottomLeftLon;
	}
	public String getMap_bottomLeftLat() {
		return map_bottomLeftLat;
	}
	public void setMap_bottomLeftLat(String map_bottomLeftLat) {
		this.map_bottomLeftLat = map_bottomLeftLat;
	}
	public String getMap_topRightLat() {
		return map_topRightLat;
	}
	public void setMap_topRightLat(String map_topRightLat) {
		this.map_topRightLat = map_topRightLat;
	}
	public String getMap_topRightLon() {
		return map_topRightLon;
	}
	public void setMap_topRightLon(String map_topRightLon) {
		this.map_topRightLon = map_topRightLon;
	}
	public String getMap_thumb() {
		return map_thumb;
	}
	public void setMap_thumb(String map_thumb) {
		this.map_thumb = map_thumb;
	}
	public String getMap_price() {
		return map_price;
	}
	public void setMap_price(String map_price) {
		this.map_price = map_price;
	}
	public String getMap_spot() {
		return map_spot;
	}
	public void setMap_spot(String map_spot) {
		this.map_spot = map_spot;
	}
	public String getMap_id() {
		return map_id;
	}
	public void setMap_id(String map_id) {
		this.map_id = map_id;
	}
	public String getMap_name() {
		return map_name;
	}
	public void setMap_name(String map_name) {
		this.map_name = map_name;
	}
	/**
	 * Width and height are text as well; converting them to sizes is left to callers.
	 */
	public String getMap_width() {
		return map_width;
	}
	public void setMap_width(String map_width) {
		this.map_width = map_width;
	}
	public String getMap_height() {
		return map_height;
	}
	public void setMap_height(String map_height) {
		this.map_height = map_height;
	}
 
	/**
	 * The centre point is kept as two separate strings with no range check, so a latitude outside
	 * -90 to 90 is stored as given.
	 */
	public String getMap_latitude() {
		return map_latitude;
	}
	public void setMap_latitude(String map_latitude) {
		this.map_latitude = map_latitude;
	}
	public String getMap_longitude() {
		return map_longitude;
	}
	public void setMap_longitude(String map_longitude) {
		this.map_longitude = map_longitude;
	}
	 
	public String getMap_text() {
		return map_text;
	}
	public void setMap_text(String map_text) {
		this.map_text = map_text;
	}
	/**
	 * Separate from pathName: each has its own setter, and nothing here keeps the two in step.
	 */
	public String getMap_path() {
		return map_path;
	}
	public void setMap_path(String map_path) {
		this.map_path = map_path;
	}
}
