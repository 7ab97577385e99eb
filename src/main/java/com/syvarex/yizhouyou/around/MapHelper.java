/*
 * Static helpers for the surrounding-places map. They turn Baidu search results and app entities
 * into MapItem markers, pick an icon for each marker, build the popup shown when a marker is
 * tapped, and start route guidance. The three getMapItemList overloads fill each MapItem with its
 * source object, coordinates, a category string and a recommend value; showMarker, showMaxMarker
 * and getPopupView then branch on that category. Popup buttons call navigation, which tries Baidu
 * Map navigation and, if that throws, shows NavigationWindow. Its mode buttons start
 * NavigationActivity with the same extras that nav builds directly.
 */
package com.syvarex.yizhouyou.around;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.search.core.PoiInfo;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.Food;
import com.syvarex.yizhouyou.entity.Hotel;
import com.syvarex.yizhouyou.entity.MapItem;
import com.syvarex.yizhouyou.entity.Scenic;
import com.syvarex.yizhouyou.food.FoodDetailActivity;
import com.syvarex.yizhouyou.hotel.HotelDetailsActivity;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.scenic.ScenicInfoActivity;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MapHelper {
	
	/**
	 * 从百度的poi列表返回maker列表
	 */
	public static List<MapItem> getMapItemList(List<PoiInfo> pos,String type){
		List<MapItem> listMapItem = new ArrayList<MapItem>();
		// A null or empty list gives an empty, non-null list, so callers can always iterate the
		// result.
		if(pos == null || pos.size() <=0){
			return listMapItem;
		}
		
		// Only "park" and "toilet" produce markers; any other type returns the empty list. Both
		// set recommend to 1, so showMarker and showMaxMarker pick the plain icon rather than the
		// "_re" one for them.
		if("park".equals(type)){
			for(PoiInfo mp : pos){
				MapItem mi = new MapItem();
				mi.setPark(mp);
				mi.setCategory("park");
				mi.setRecommend(1);
				mi.setLat(mp.location.latitude);
				mi.setLng(mp.location.longitude);
				listMapItem.add(mi);
			}
		}else if("toilet".equals(type)){
			for(PoiInfo mp : pos){
				MapItem mi = new MapItem();
				mi.setToilet(mp);
				mi.setCategory("toilet");
				mi.setRecommend(1);
				mi.setLat(mp.location.latitude);
				mi.setLng(mp.location.longitude);
				listMapItem.add(mi);
			}
		}
		
		return listMapItem;
	}
	
	/**
	 * 从List<Object>返回MapItem列表
	 */
	public static <T> List<MapItem> getMapItemList(List<T> items,String type,String flag){
		List<MapItem> listMapItem = new ArrayList<MapItem>();
		if(items == null || items.size() <=0){
			return listMapItem;
		}
		
		// type decides which class each element is cast to, so every element must be a Scenic for
		// "attraction", a Food for "food" or a Hotel for "hotel", or the cast throws
		// ClassCastException. Any other type returns an empty list. The category is the fixed type
		// string and recommend is copied from the entity.
		if("attraction".equals(type)){
			for(T sc : items){
				Scenic item = (Scenic)sc;
				MapItem mi = new MapItem();
				mi.setScenic(item);
				mi.setLat(item.lat);
				mi.setLng(item.lng);
				mi.setCategory("attraction");
				mi.setRecommend(item.recommend);
				listMapItem.add(mi);
			}			
		}
		//餐饮
		if("food".equals(type)){
			for(T fd : items){
				Food item = (Food)fd;
				MapItem mi = new MapItem();
				mi.setFood(item);
				mi.setLat(item.lat);
				mi.setLng(item.lng);
				mi.setCategory("food");
				mi.setRecommend(item.recommend);
				listMapItem.add(mi);
			}			
		}
		//酒店
		if("hotel".equals(type)){
			for(T hl : items){
				Hotel item = (Hotel)hl;
				MapItem mi = new MapItem();
				mi.setHotel(item);
				mi.setLat(item.lat);
				mi.setLng(item.lng);
				mi.setCategory("hotel");
				mi.setRecommend(item.recommend);
				listMapItem.add(mi);
			}			
		}
		return listMapItem;
	}
	
	/**
	 * 从ResponseInfo中的周边景点、美食、酒店返回MapItem列表
	 */
	public static List<MapItem> getMapItemList(ResponseInfo responseInfo){
		// responseInfo must be non-null, but each of its three lists may be null or empty and is
		// then skipped. Items are appended scenic first, then food, then hotel.
		List<MapItem> listMapItem = new ArrayList<MapItem>();
		
		List<Scenic> scenics = responseInfo.getArroundScenicListX();
		List<Food> foods = responseInfo.getArroundFoodListX();
		List<Hotel> hotels = responseInfo.getArroundHotelListX();
		
		if(!(scenics == null || scenics.size() <=0)){
			for(Scenic item:scenics){
				MapItem mi = new MapItem();
				mi.setScenic(item);
				mi.setLat(item.lat);
				mi.setLng(item.lng);
				// Unlike the other overloads, the category is the entity's own productType. A
				// value other than attraction, food or hotel gets the "other" icon from showMarker
				// and no popup from getPopupView.
				mi.setCategory(item.productType);
				mi.setRecommend(item.recommend);
				listMapItem.add(mi);
			}
		}
		
		if(!(foods == null || foods.size() <=0)){
			for(Food item:foods){
				MapItem mi = new MapItem();
				mi.setFood(item);
				mi.setLat(item.lat);
				mi.setLng(item.lng);
				mi.setCategory(item.productType);
				mi.setRecommend(item.recommend);
				listMapItem.add(mi);
			}
		}
		
		if(!(hotels == null || hotels.size() <=0)){
			for(Hotel item:hotels){
				MapItem mi = new MapItem();
				mi.setHotel(item);
				mi.setLat(item.lat);
				mi.setLng(item.lng);
				mi.setCategory(item.productType);
				mi.setRecommend(item.recommend);
				listMapItem.add(mi);
			}
		}
		
		return listMapItem;
	}
	
	/**
	 * 显示默认图标
	 */
	public static BitmapDescriptor showMarker(MapItem item){
		// A null or unknown category fails every equals test and falls to the final else, so a
		// descriptor is always chosen.
		String category = item.getCategory();
		boolean isRecommended = false;
		
		// Only a recommend value of exactly 0 selects the "_re" icon; any other value, such as the
		// 1 set for park and toilet items, selects the plain one. Example: a food item with
		// recommend 0 gets icon_mid_food_re.
		if(item.getRecommend() == 0){
			isRecommended =  true;
		}
		
		BitmapDescriptor bd = null;
		// 景点
		if ("attraction".equals(category)) {
			if(isRecommended){
				bd = getRes(R.drawable.icon_mid_scenic_re);
			}else{
				bd = getRes(R.drawable.icon_mid_scenic);
			}
		}
		// 美食
		else if ("food".equals(category)) {
			if(isRecommended){
				bd = getRes(R.drawable.icon_mid_food_re);
			}else{
				bd = getRes(R.drawable.icon_mid_food);
			}
		}
		// 酒店
		else if ("hotel".equals(category)) {
			if(isRecommended){
				bd = getRes(R.drawable.icon_mid_stay_re);
			}else{
				bd = getRes(R.drawable.icon_mid_stay);
			}
		}
		//公园
		else if ("park".equals(category)) {
			if(isRecommended){
				bd = getRes(R.drawable.icon_mid_park_re);
			}else{
				bd = getRes(R.drawable.icon_mid_park);
			}
		}
		//卫生间
		else if ("toilet".equals(category)) {
			if(isRecommended){
				bd = getRes(R.drawable.icon_mid_wc_re);
			}else{
				bd = getRes(R.drawable.icon_mid_wc);
			}
		}
		//其它
		else {
			if(isRecommended){
				bd = getRes(R.drawable.icon_mid_other_re);
			}else{
				bd = getRes(R.drawable.icon_mid_other);
			}
		}
		return bd;
	}
	
	/**
	 * 显示最大图标
	 */
	public static BitmapDescriptor showMaxMarker(MapItem item){
		// Follows the same category and recommend rules as showMarker but uses the icon_max
		// drawables, so both methods need the same branches when a category is added.
		String category = item.getCategory();
		boolean isRecommended = false;
		
		if(item.getRecommend() == 0){
			isRecommended =  true;
		}
		
		BitmapDescriptor bd = null;
		// 景点
		if ("attraction".equals(category)) {
			if(isRecommended){
				bd = getRes(R.drawable.icon_max_scenic_re);
			}else{
				bd = getRes(R.drawable.icon_max_scenic);
			}
		}
		// 美食
		else if ("food".equals(category)) {
			if(isRecommended){
				bd = getRes(R.drawable.icon_max_food_re);
			}else{
				bd = getRes(R.drawable.icon_max_food);
			}
		}
		// 酒店
		else if ("hotel".equals(category)) {
			if(isRecommended){
				bd = getRes(R.drawable.icon_max_stay_re);
			}else{
				bd = getRes(R.drawable.icon_max_stay);
			}
		}
		// 公园
		else if ("park".equals(category)) {
			if(isRecommended){
				bd = getRes(R.drawable.icon_max_park_re);
			}else{
				bd = getRes(R.drawable.icon_max_park);
			}
		}
		//卫生间
		else if ("toilet".equals(category)) {
			if(isRecommended){
				bd = getRes(R.drawable.icon_max_wc_re);
			}else{
				bd = getRes(R.drawable.icon_max_wc);
			}
		}
		//其它
		else {
			if(isRecommended){
				bd = getRes(R.drawable.icon_max_other_re);
			}else{
				bd = getRes(R.drawable.icon_max_other);
			}
		}
		return bd;
	}
	
	public static BitmapDescriptor getRes(int resId) {
		// Each call builds a new descriptor from the drawable resource; nothing is cached here.
		return BitmapDescriptorFactory.fromResource(resId);
	}
	
	/**
	 * 显示点击时弹出内容
	 */
	public static View getPopupView(final Context self,final double from_lat,final double from_lng,MapItem mm,final String cityName){
			View popupView = null;
			// Only attraction, food and hotel get a view; any other category, including park and
			// toilet, returns null, so callers must check for null before showing it.
			String productType = mm.getCategory();
			// 景点
			if ("attraction".equals(productType)) {
				// getScenic must be non-null for an attraction item. sc is final so the two click
				// listeners below can capture it.
				final Scenic sc = mm.getScenic();
				popupView = LayoutInflater.from(self).inflate(R.layout.layout_item_scenic, null);
				TextView name = (TextView) popupView.findViewById(R.id.name_textview);
				name.setText(sc.name);
				
				TextView subject_tv = (TextView) popupView.findViewById(R.id.subject_class_textview);
				//设置评分
				RatingBar rb = (RatingBar) popupView.findViewById(R.id.level);
				float star = sc.getLevel();
				
				// A five-star item with a non-empty type shows that type text in place of the
				// rating bar; otherwise the bar shows the star value. Example: level 5 with a type
				// shows the text, and level 4 shows four stars.
				if(star == 5){
					String subject = sc.type;
					if(subject == null || "".equals(subject)){
						rb.setRating(star);
					}else{
						rb.setVisibility(View.GONE);
						subject_tv.setVisibility(View.VISIBLE);
						subject_tv.setText(subject);
					}
				}else{
					rb.setRating(star);
				}
				
				TextView price_tv = (TextView) popupView.findViewById(R.id.cost_textview);
				double price = sc.getDailyprice();
				double low_price = sc.getLowestprice();
				// A non-zero lowest price wins. Otherwise the daily price is shown as an average
				// cost, and if both are 0 the free label is shown. Example: lowest 0 and daily 80
				// gives map_avg_cost formatted with 80.0.
				if (low_price == 0) {
					if(price == 0){
						price_tv.setText(self.getString(R.string.map_free));
					}else{
						price_tv.setText(String.format(self.getString(R.string.map_avg_cost),price));
					}
				}else{
					price_tv.setText(String.format(self.getString(R.string.map_lowest_cost),low_price));
				}
				TextView distance_tv = (TextView) popupView.findViewById(R.id.distance_textview);
				double distance = sc.getDistance();
				// A distance of 0 is treated as unknown and leaves the text empty rather than
				// showing zero.
				if(distance == 0){
					distance_tv.setText("");
				}else{
					distance_tv.setText(String.format(self.getString(R.string.map_distance),distance));
				}
				//导航
				popupView.findViewById(R.id.nav_textview).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The route runs from the caller's position to this spot. navigation
						// rejects any zero coordinate, so a missing start position ends in an
						// error toast.
						navigation(self, from_lat, from_lng, sc.lat, sc.lng, sc.name,cityName);						
					}
				});
				//详情
				popupView.findViewById(R.id.detail_textview).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(self, ScenicInfoActivity.class);
						intent.putExtra("scenicId", sc.id);
						self.startActivity(intent);
					}
				});
			}
			// 美食
			else if ("food".equals(productType)) {
				final Food fd = mm.getFood();
				popupView = LayoutInflater.from(self).inflate(R.layout.layout_item_food, null);
				TextView name = (TextView) popupView.findViewById(R.id.name_textview);
				name.setText(fd.name);
				TextView subject_tv = (TextView) popupView.findViewById(R.id.subject_class_textview);
				//设置评分
				RatingBar rb = (RatingBar) popupView.findViewById(R.id.level);
				float star = fd.getLevel();
				
				if(star == 5){
					String subject = fd.type;
					if(subject == null || "".equals(subject)){
						rb.setRating(star);
					}else{
						rb.setVisibility(View.GONE);
						subject_tv.setVisibility(View.VISIBLE);
						subject_tv.setText(subject);
					}
				}else{
					rb.setRating(star);
				}
				TextView price_tv = (TextView) popupView.findViewById(R.id.cost_textview);
				double price = fd.getPrice();
				// low_price stays 0 here, so a zero food price shows the free label and any other
				// price shows the average-cost text.
				double low_price = 0;
				if (price == 0) {
					if(low_price == 0){
						price_tv.setText(self.getString(R.string.map_free));
					}else{
						price_tv.setText(String.format(self.getString(R.string.map_lowest_cost),low_price));
					}
				}else{
					price_tv.setText(String.format(self.getString(R.string.map_avg_cost),price));
				}
				TextView distance_tv = (TextView) popupView.findViewById(R.id.distance_textview);
				double distance = fd.getDistance();
				if(distance == 0){
					distance_tv.setText("");
				}else{
					distance_tv.setText(String.format(self.getString(R.string.map_distance),distance));
				}
				//导航
				popupView.findViewById(R.id.nav_textview).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						navigation(self, from_lat, from_lng, fd.lat, fd.lng, fd.name,cityName);
					}
				});
				//详情
				popupView.findViewById(R.id.detail_textview).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(self,FoodDetailActivity.class);
						intent.putExtra("foodId", fd.id);
						self.startActivity(intent);
					}
				});
			}
			// 酒店
			else if ("hotel".equals(productType)) {
				final Hotel hl = mm.getHotel();
				popupView = LayoutInflater.from(self).inflate(R.layout.layout_item_hotel, null);
				TextView name = (TextView) popupView.findViewById(R.id.name_textview);
				name.setText(hl.name);
				
				TextView subject_tv = (TextView) popupView.findViewById(R.id.subject_class_textview);
				//设置评分
				RatingBar rb = (RatingBar) popupView.findViewById(R.id.level);
				float star = hl.level;
				
				if(star == 5){
					String subject = hl.type;
					if(subject == null || "".equals(subject)){
						rb.setRating(star);
					}else{
						rb.setVisibility(View.GONE);
						subject_tv.setVisibility(View.VISIBLE);
						subject_tv.setText(subject);
					}
				}else{
					rb.setRating(star);
				}
				
				TextView price_tv = (TextView) popupView.findViewById(R.id.cost_textview);
				// price stays 0 here, so a non-zero hotel lowest price shows the lowest-cost text
				// and zero shows the free label.
				double price = 0;
				double low_price = hl.getLowestprice();
				if (low_price == 0) {
					if(price == 0){
						price_tv.setText(self.getString(R.string.map_free));
					}else{
						price_tv.setText(String.format(self.getString(R.string.map_avg_cost),price));
					}
				}else{
					price_tv.setText(String.format(self.getString(R.string.map_lowest_cost),low_price));
				}
				TextView distance_tv = (TextView) popupView.findViewById(R.id.distance_textview);
				double distance = hl.getDistance();
				if(distance == 0){
					distance_tv.setText("");
				}else{
					distance_tv.setText(String.format(self.getString(R.string.map_distance),distance));
				}
				//导航
				popupView.findViewById(R.id.nav_textview).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						navigation(self, from_lat, from_lng, hl.lat, hl.lng, hl.name,cityName);
					}
				});
				//详情
				popupView.findViewById(R.id.detail_textview).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(self,HotelDetailsActivity.class);
						// The hotel id is passed under a fully qualified key, unlike the plain
						// "scenicId" and "foodId" keys used above.
						intent.putExtra("com.syvarex.yizhouyou.hotel.HOTELID", hl.id);
						self.startActivity(intent);
					}
				});
			}			
			return popupView;
	}

	public static void navigation(final Context context,final double fromLat,final double fromLng,final double targetLat,final double targetLng,String targetName,final String cityName){
		// Any of the four values equal to exactly 0.0 counts as missing. The method then shows a
		// toast, logs the error and returns without opening anything.
		if(fromLat == 0 || fromLng == 0 || targetLat == 0 || targetLng== 0){
			ToastUtils.showShort(context,R.string.navigation_param_error);
			Logger.e("test", "navigation param error");
			return;
		}
		
		// 构建 导航参数
        LatLng p1 = new LatLng(fromLat, fromLng);
        LatLng p2 = new LatLng(targetLat, targetLng);
        NaviPara para = new NaviPara();
        para.startPoint = p1;
        para.startName = context.getString(R.string.map_start_here);
        para.endPoint = p2;
        para.endName = targetName;
 
        try {
           // context is cast to Activity here and again for the fallback window, so callers must
           // pass an Activity. Any exception thrown while opening Baidu Map navigation leads to
           // the mode-choice window below.
           BaiduMapNavigation.openBaiduMapNavi(para, (Activity) context);
        } catch (Exception e) {
           e.printStackTrace();
 
           // 无法打开百度地图导航时，弹出导航方式选择窗口
           NavigationWindow popupWindow = new NavigationWindow(context, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// All three mode buttons share this listener. The clicked view's id picks
					// NAVIGATION_TYPE, and the coordinate and city extras match those built by
					// nav.
					Intent intent = new Intent(context,NavigationActivity.class);
					intent.putExtra("from_lat", fromLat);
					intent.putExtra("from_lng", fromLng);
					intent.putExtra("target_lat", targetLat);
					intent.putExtra("target_lng", targetLng);
					intent.putExtra("city_name",cityName);
					
					switch (v.getId()) {
					case R.id.foot_btn:
						intent.putExtra("NAVIGATION_TYPE", "foot");
						break;
					case R.id.bus_btn:
						intent.putExtra("NAVIGATION_TYPE", "bus");
						break;
					case R.id.car_btn:
						intent.putExtra("NAVIGATION_TYPE", "car");
						break;
					}
					
					context.startActivity(intent);
				}
			});
 
           popupWindow.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
                    , 0, 0);
        }
	}
	
	public static void nav(final Context context,int resId,final double fromLat,final double fromLng,double targetLat,double targetLng,final String cityName){
		// Same zero-coordinate check as navigation, but this method goes straight to
		// NavigationActivity without trying Baidu Map navigation.
		if(fromLat == 0 || fromLng == 0 || targetLat == 0 || targetLng== 0){
			ToastUtils.showShort(context,R.string.navigation_param_error);
			Logger.e("test", "nav param error");
			return;
		}
		
		Intent intent = new Intent(context,NavigationActivity.class);
		intent.putExtra("from_lat", fromLat);
		intent.putExtra("from_lng", fromLng);
		intent.putExtra("target_lat", targetLat);
		intent.putExtra("target_lng", targetLng);
		intent.putExtra("city_name",cityName);
		
		// resId should be one of the three mode button ids; any other value starts the activity
		// without a NAVIGATION_TYPE extra.
		switch (resId) {
		case R.id.foot_btn:
			intent.putExtra("NAVIGATION_TYPE", "foot");
			break;
		case R.id.bus_btn:
			intent.putExtra("NAVIGATION_TYPE", "bus");
			break;
		case R.id.car_btn:
			intent.putExtra("NAVIGATION_TYPE", "car");
			break;
		}
		
		context.startActivity(intent);
	}
}
