/*
 * Holds the details of one scenic ticket entry: descriptive strings, an int id, an array of image
 * strings and a list of Product entries that can be bought for it. Every field is private with a
 * plain getter and setter. One constructor leaves everything unset and the other assigns every
 * field at once. Because the class is Serializable, writing an instance also writes productList
 * and, through each Product, its policy list, so that whole tree must be serializable.
 * Coordinates, level and type codes are all kept as text for callers to parse.
 */
package com.syvarex.yizhouyou.you.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @des：游票详情bean
 */
public class YouTicketDetailBean implements Serializable {
	/**
	 * Fixed version id, so serialized details stay readable while the field layout stays
	 * compatible; changing it makes previously written data fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 9201604129319032252L;
	/**
	 * Held apart from lon and lat, and nothing in this class keeps the three consistent with one
	 * another.
	 */
	private String position;  //经纬度定位
	private String topic;     //主题风格
	private String lon;       //经度
	private String introduceDsc;//游票景点介绍
	private String staffId;   
	private String alias;     //别名
	/**
	 * Stored by reference: getProductList returns the same list object that setProductList or the
	 * constructor received.
	 */
	private List<Product> productList;
	private String strategy;  //策略
	/**
	 * Kept as a string, so callers must compare text rather than numbers to tell the two kinds
	 * apart.
	 */
	private String scenicType;//景点类型 0非独立景区、1独立景区
	private String country;   //国家
	private String city;      //城市
	/**
	 * An int, unlike most fields here, so it reads 0 until it is set.
	 */
	private int id;           //游票景点id
	/**
	 * A plain array. getImgList returns the very array that was stored, so writing to its elements
	 * changes this bean.
	 */
	private String[] imgList; //游票景点图片
	private String area;      //区域
	private String level;     //等级
	private String imageTag;
	private String peoples;
	private String name;      //游票景点名称
	private String province;  
	private String trafficDsc;
	private String lat;       //纬度
	private String contactUser;
	private String openTimeDsc;
	
	
	
	public String[] getImgList() {
		return imgList;
	}
	public void setImgList(String[] imgList) {
		this.imgList = imgList;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getTopic() {
		return topic;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getIntroduceDsc() {
		return introduceDsc;
	}
	public void setIntroduceDsc(String introduceDsc) {
		this.introduceDsc = introduceDsc;
	}
	public String getStaffId() {
		return staffId;
	}
	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public List<Product> getProductList() {
		return productList;
	}
	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}
	public String getStrategy() {
		return strategy;
	}
	public void setStrategy(String strategy) {
		this.strategy = strategy;
	}
	public String getScenicType() {
		return scenicType;
	}
	public void setScenicType(String scenicType) {
		this.scenicType = scenicType;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getImageTag() {
		return imageTag;
	}
	public void setImageTag(String imageTag) {
		this.imageTag = imageTag;
	}
	public String getPeoples() {
		return peoples;
	}
	public void setPeoples(String peoples) {
		this.peoples = peoples;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getTrafficDsc() {
		return trafficDsc;
	}
	public void setTrafficDsc(String trafficDsc) {
		this.trafficDsc = trafficDsc;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getContactUser() {
		return contactUser;
	}
	public void setContactUser(String contactUser) {
		this.contactUser = contactUser;
	}
	public String getOpenTimeDsc() {
		return openTimeDsc;
	}
	public void setOpenTimeDsc(String openTimeDsc) {
		this.openTimeDsc = openTimeDsc;
	}
	
	/**
	 * Static accessor that returns the fixed serialVersionUID and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Joins every field into one line. Because imgList is an array, it appears as the array's type
	 * and hash code rather than its elements, while productList shows each Product through
	 * Product.toString.
	 */
	@Override
	public String toString() {
		return "YouTicketDetailBean [position=" + position + ", topic="
				+ topic + ", lon=" + lon + ", introduceDsc=" + introduceDsc
				+ ", staffId=" + staffId + ", alias=" + alias
				+ ", productList=" + productList + ", strategy=" + strategy
				+ ", scenicType=" + scenicType + ", country=" + country
				+ ", city=" + city + ", id=" + id + ", imgList="
				+ imgList + ", area=" + area + ", level="
				+ level + ", imageTag=" + imageTag + ", peoples=" + peoples
				+ ", name=" + name + ", province=" + province + ", trafficDsc="
				+ trafficDsc + ", lat=" + lat + ", contactUser=" + contactUser
				+ ", openTimeDsc=" + openTimeDsc + "]";
	}
	/**
	 * Takes every field in declaration order, with id as an int and imgList as a String array
	 * placed among the strings. Many neighbouring parameters are String, so swapped arguments
	 * still compile without error.
	 */
	public YouTicketDetailBean(String position, String topic, String lon,
			String introduceDsc, String staffId, String alias,
			List<Product> productList, String strategy, String scenicType,
			String country, String city, int id, String[] imgList,
			String area, String level, String imageTag, String peoples,
			String name, String province, String trafficDsc, String lat,
			String contactUser, String openTimeDsc) {
		super();
		this.position = position;
		this.topic = topic;
		this.lon = lon;
		this.introduceDsc = introduceDsc;
		this.staffId = staffId;
		this.alias = alias;
		this.productList = productList;
		this.strategy = strategy;
		this.scenicType = scenicType;
		this.country = country;
		this.city = city;
		this.id = id;
		this.imgList = imgList;
		this.area = area;
		this.level = level;
		this.imageTag = imageTag;
		this.peoples = peoples;
		this.name = name;
		this.province = province;
		this.trafficDsc = trafficDsc;
		this.lat = lat;
		this.contactUser = contactUser;
		this.openTimeDsc = openTimeDsc;
	}
	/**
	 * Leaves every reference field null and id at 0, for code that fills the bean through its
	 * setters.
	 */
	public YouTicketDetailBean() {
		super();
	}
	
	

	
}
