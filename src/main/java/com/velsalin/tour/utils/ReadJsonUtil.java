package com.velsalin.tour.utils;

import android.content.Context;

import com.velsalin.tour.beans.MapBean;
import com.velsalin.tour.beans.PointBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Reads a guide's view_config.json: {"map":{map_*...}, "point":[{point_*...}], "path":["id,id,...",
 * ...]}. ParseMap keeps the text it read in configInfo, from which the guide's screens later take
 * its points and paths.
 */
public class ReadJsonUtil {
	/** the configuration read last by ParseMap */
	public static String configInfo;

	private static ReadJsonUtil instance;
	private Context mContext;

	public static synchronized ReadJsonUtil getInstance() {
		if (instance == null) {
			instance = new ReadJsonUtil();
		}
		return instance;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public String readFile(String path) throws IOException {
		FileInputStream in = new FileInputStream(new File(path));
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** the guide's map; a field the configuration lacks keeps its default */
	public MapBean ParseMap(String json) {
		configInfo = json;
		MapBean map = new MapBean();
		try {
			fill(map, new JSONObject(json).optJSONObject("map"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public LinkedList<PointBean> ParsePoint(String json) {
		LinkedList<PointBean> points = new LinkedList<PointBean>();
		try {
			JSONArray array = new JSONObject(json).optJSONArray("point");
			for (int i = 0; array != null && i < array.length(); i++) {
				PointBean point = new PointBean();
				fill(point, array.getJSONObject(i));
				points.add(point);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return points;
	}

	/** each path as the ids of its points, in order */
	public List<String[]> parsePath(String json) {
		List<String[]> paths = new ArrayList<String[]>();
		try {
			JSONArray array = new JSONObject(json).optJSONArray("path");
			for (int i = 0; array != null && i < array.length(); i++) {
				paths.add(array.getString(i).split(","));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paths;
	}

	/** copies the object's string values into the bean's public String fields of the same name */
	private static void fill(Object bean, JSONObject obj) throws IllegalAccessException {
		if (obj == null) {
			return;
		}
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			try {
				Field f = bean.getClass().getField(key);
				if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
					f.set(bean, obj.optString(key));
				}
			} catch (NoSuchFieldException e) {
				// not part of the bean
			}
		}
	}
}
