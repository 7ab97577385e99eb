/*
 * Holds the full detail of one scenic-spot ticket listing: prices, images, contact and opening
 * text, travel directions, purchase links, coordinates and a list of TicketTypeBean ticket kinds.
 * It is filled either by the 31-argument constructor or by setters, with no validation, parsing or
 * copying. Each getter returns the stored value or reference as is, and toString joins every field
 * into one line for logging.
 */
package com.syvarex.yizhouyou.piao.bean;

import java.util.List;

/**
 * 门票详情实体类
 * 
 *
 */
public class TicketDetialBean {
	
	private String id;  			//门票的id
	/**
	 * Prices are kept as text, so any comparison or arithmetic needs the caller to parse them. A
	 * null or non-numeric string only fails at that point.
	 */
	private String dailyprice;   	// double类型的
	private String lowestprice;  	//double类型的
	private String yiqigouprice;	//double类型的
	/**
	 * The array is stored and returned by reference, so writing into the array obtained from
	 * getImages changes this bean's images as well.
	 */
	private String []  images;		//图片集合
	private String address; 		//	详细地址
	private String  tel;		// 电话
	private String tags;		// 门票属性
	private String  opentime;		 //开放时间
	private String convenience;		//交通信息
	private String attention;		//  预订须知
	private String moredesc;		//  景点简介
	/**
	 * Like images, this list reference is shared between the code that set it and any code that
	 * reads it.
	 */
	private List<String> goodpoint;  //推荐理由集合
	private String about;		//  交通概要
	private String guide_url;//导游导览地址
	private String drive;
	private String available;//可用性及其他
	private String producturl;//采用网络购买的查询地址
	private String chargeurl;//直接买票的地址
	private String reserveurl;
	private String bus;//公交车路线
	private String railway;//轻轨路线
	/**
	 * Primitive doubles default to 0.0, so a bean whose coordinates were never set reads as 0,0
	 * rather than as missing.
	 */
	private double lat;//纬度
	private double lng; //经度
	private String name;//景点名字
	/**
	 * Starts at 0 and changes only through setDistance or the full constructor; nothing here
	 * computes it from lat and lng.
	 */
	private int distance=0;//离当前地址的距离
	/**
	 * Because the getter is isGuider() and the setter is setGuider(), JavaBeans-style tools see
	 * this as a property named guider, not isGuider.
	 */
	private  boolean isGuider=false;		//景点讲解
	private String cityId;//城市id
	private String cityName;//城市名字
	private List<TicketTypeBean> tickets;//票的类型
	private String bookInfo;
	public String [] getImages() {
		return images;
	}
	public void setImages(String[] images) {
		this.images = images;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDailyprice() {
		return dailyprice;
	}
	public void setDailyprice(String dailyprice) {
		this.dailyprice = dailyprice;
	}
	public String getLowestprice() {
		return lowestprice;
	}
	public void setLowestprice(String lowestprice) {
		this.lowestprice = lowestprice;
	}
	public String getYiqigouprice() {
		return yiqigouprice;
	}
	public void setYiqigouprice(String yiqigouprice) {
		this.yiqigouprice = yiqigouprice;
	}
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getOpentime() {
		return opentime;
	}
	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}
	public String getConvenience() {
		return convenience;
	}
	public void setConvenience(String convenience) {
		this.convenience = convenience;
	}
	public String getAttention() {
		return attention;
	}
	public void setAttention(String attention) {
		this.attention = attention;
	}
	public String getMoredesc() {
		return moredesc;
	}
	public void setMoredesc(String moredesc) {
		this.moredesc = moredesc;
	}
	public List<String> getGoodpoint() {
		return goodpoint;
	}
	public void setGoodpoint(List<String> goodpoint) {
		this.goodpoint = goodpoint;
	}
	public String getAbout() {
		return about;
	}
	public void setAbout(String about) {
		this.about = about;
	}
	public String getGuide_url() {
		return guide_url;
	}
	public void setGuide_url(String guide_url) {
		this.guide_url = guide_url;
	}
	public String getDrive() {
		return drive;
	}
	public void setDrive(String drive) {
		this.drive = drive;
	}
	public String getAvailable() {
		return available;
	}
	public void setAvailable(String available) {
		this.available = available;
	}
	public String getProducturl() {
		return producturl;
	}
	public void setProducturl(String producturl) {
		this.producturl = producturl;
	}
	public String getChargeurl() {
		return chargeurl;
	}
	public void setChargeurl(String chargeurl) {
		this.chargeurl = chargeurl;
	}
	public String getReserveurl() {
		return reserveurl;
	}
	public void setReserveurl(String reserveurl) {
		this.reserveurl = reserveurl;
	}
	public String getBus() {
		return bus;
	}
	public void setBus(String bus) {
		this.bus = bus;
	}
	public String getRailway() {
		return railway;
	}
	public void setRailway(String railway) {
		this.railway = railway;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public boolean isGuider() {
		return isGuider;
	}
	public void setGuider(boolean isGuider) {
		this.isGuider = isGuider;
	}
	
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	/**
	 * Returns the stored list of ticket kinds itself, or null if neither the setter nor the full
	 * constructor supplied one.
	 */
	public List<TicketTypeBean> getTickets() {
		return tickets;
	}
	public void setTickets(List<TicketTypeBean> tickets) {
		this.tickets = tickets;
	}
	public String getBookInfo() {
		return bookInfo;
	}
	public void setBookInfo(String bookInfo) {
		this.bookInfo = bookInfo;
	}
	/**
	 * Each field is concatenated directly, and null fields print as "null". Lists print their
	 * elements, but the images array prints in Java's default type-and-hash form, not its
	 * contents.
	 */
	@Override
	public String toString() {
		return "TicketDetialBean [id=" + id + ", dailyprice=" + dailyprice
				+ ", lowestprice=" + lowestprice + ", yiqigouprice="
				+ yiqigouprice + ", images=" + images
				+ ", address=" + address + ", tel=" + tel + ", tags=" + tags
				+ ", opentime=" + opentime + ", convenience=" + convenience
				+ ", attention=" + attention + ", moredesc=" + moredesc
				+ ", goodpoint=" + goodpoint + ", about=" + about
				+ ", guide_url=" + guide_url + ", drive=" + drive
				+ ", available=" + available + ", producturl=" + producturl
				+ ", chargeurl=" + chargeurl + ", reserveurl=" + reserveurl
				+ ", bus=" + bus + ", railway=" + railway + ", lat=" + lat
				+ ", lng=" + lng + ", name=" + name + ", distance=" + distance
				+ ", isGuider=" + isGuider + ", cityId=" + cityId
				+ ", cityName=" + cityName + ", tickets=" + tickets
				+ ", bookInfo=" + bookInfo + "]";
	}
	/**
	 * Parameters follow the field declaration order. Most of them are Strings, so passing two in
	 * swapped order still compiles and silently stores each value in the other's field.
	 */
	public TicketDetialBean(String id, String dailyprice, String lowestprice,
			String yiqigouprice, String[] images, String address, String tel,
			String tags, String opentime, String convenience,
			String attention, String moredesc, List<String> goodpoint,
			String about, String guide_url, String drive, String available,
			String producturl, String chargeurl, String reserveurl, String bus,
			String railway, double lat, double lng, String name, int distance,
			boolean isGuider, String cityId, String cityName,
			List<TicketTypeBean> tickets, String bookInfo) {
		super();
		this.id = id;
		this.dailyprice = dailyprice;
		this.lowestprice = lowestprice;
		this.yiqigouprice = yiqigouprice;
		this.images = images;
		this.address = address;
		this.tel = tel;
		this.tags = tags;
		this.opentime = opentime;
		this.convenience = convenience;
		this.attention = attention;
		this.moredesc = moredesc;
		this.goodpoint = goodpoint;
		this.about = about;
		this.guide_url = guide_url;
		this.drive = drive;
		this.available = available;
		this.producturl = producturl;
		this.chargeurl = chargeurl;
		this.reserveurl = reserveurl;
		this.bus = bus;
		this.railway = railway;
		this.lat = lat;
		this.lng = lng;
		this.name = name;
		this.distance = distance;
		this.isGuider = isGuider;
		this.cityId = cityId;
		this.cityName = cityName;
		this.tickets = tickets;
		this.bookInfo = bookInfo;
	}
	/**
	 * Leaves all references null, lat and lng at 0.0, distance at 0 and isGuider false. Callers
	 * must check for null before using any string, array or list.
	 */
	public TicketDetialBean() {
		super();
	}
	
}
