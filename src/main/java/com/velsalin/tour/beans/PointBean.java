/*
 * Serializable record of one map point: name, map position, geographic coordinates, text, media
 * and image references, plus a path name. Most fields are public and can be set directly or
 * through matching getters and setters, which store values unchanged with no checks.
 */
package com.velsalin.tour.beans;

import java.io.Serializable;

/**
 * Point data bean
 */
public class PointBean  implements Serializable {

	public String point_id;
    public String point_name;    
    /**
     * Map position x and y are strings; nothing here converts them or ties them to point_latitude
     * and point_longitude.
     */
    public String point_x;
    public String point_y;
    /**
     * Distance and walk values are private, so outside code reaches them only through their
     * accessors, unlike the other fields.
     */
    private String pointDistance;
    private String pointWalk;
    public String point_latitude;
    public String point_longitude;
    public String point_text;   
    public String point_hot;   
    public String point_scene;   
    public String point_pinyin;   
    public String point_media;   
    public String point_icons;   
    public String point_fullview;   
    /**
     * Public like the rest, so writing it directly or through setPathName has the same effect.
     */
    public String pathName;
    
	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	/**
	 * Returns null until setPointDistance is called, since nothing here computes the distance.
	 */
	public String getPointDistance() {
		return pointDistance;
	}
	public void setPointDistance(String pointDistance) {
		this.pointDistance = pointDistance;
	}
	public String getPointWalk() {
		return pointWalk;
	}
	public void setPointWalk(String pointWalk) {
		this.pointWalk = pointWalk;
	}
	public String getPoint_scene() {
		return point_scene;
	}
	public void setPoint_scene(String point_scene) {
		this.point_scene = point_scene;
	}
	public String getPoint_pinyin() {
		return point_pinyin;
	}
	public void setPoint_pinyin(String point_pinyin) {
		this.point_pinyin = point_pinyin;
	}
	public String getPoint_id() {
		return point_id;
	}
	public void setPoint_id(String point_id) {
		this.point_id = point_id;
	}
	public String getPoint_name() {
		return point_name;
	}
	public void setPoint_name(String point_name) {
		this.point_name = point_name;
	}
	 
	public String getPoint_x() {
		return point_x;
	}
	public void setPoint_x(String point_x) {
		this.point_x = point_x;
	}
	public String getPoint_y() {
		return point_y;
	}
	public void setPoint_y(String point_y) {
		this.point_y = point_y;
	}
	public String getPoint_latitude() {
		return point_latitude;
	}
	public void setPoint_latitude(String point_latitude) {
		this.point_latitude = point_latitude;
	}
	public String getPoint_longitude() {
		return point_longitude;
	}
	public void setPoint_longitude(String point_longitude) {
		this.point_longitude = point_longitude;
	}
	/**
	 * Getters hand back the stored reference, so a field never set returns null.
	 */
	public String getPoint_text() {
		return point_text;
	}
	public void setPoint_text(String point_text) {
		this.point_text = point_text;
	}
	public String getPoint_hot() {
		return point_hot;
	}
	public void setPoint_hot(String point_hot) {
		this.point_hot = point_hot;
	}
	public String getPoint_media() {
		return point_media;
	}
	public void setPoint_media(String point_media) {
		this.point_media = point_media;
	}
	public String getPoint_icons() {
		return point_icons;
	}
	public void setPoint_icons(String point_icons) {
		this.point_icons = point_icons;
	}
	public String getPoint_fullview() {
		return point_fullview;
	}
	/**
	 * Stores whatever string is given, null included.
	 */
	public void setPoint_fullview(String point_fullview) {
		this.point_fullview = point_fullview;
	}
}
