/*
 * Static helpers that format and parse dates, convert between dp and pixels using the display
 * density, read the screen size, and map stored Travel and TravelPic records into the Note and
 * DisplayImage beans that the list views display. The two list converters return null rather than
 * an empty list when given null or empty input, so callers must check for null. The date strings
 * placed in the beans come from TravelUtils.formatDate.
 */
package com.syvarex.yizhouyou.travel.util;

import android.content.Context;
import android.net.Uri;

import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.travel.bean.DisplayImage;
import com.syvarex.yizhouyou.travel.bean.Note;
import com.syvarex.yizhouyou.travel.bean.Travel;
import com.syvarex.yizhouyou.travel.bean.TravelPic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConvertUtils {

	/**
	 * Formats with a Chinese year-month-day pattern. A fresh SimpleDateFormat is built on each
	 * call, so no formatter is shared between threads.
	 */
	public static String formatDate(long milliseconds) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
		Date d = new Date(milliseconds);
		return sdf.format(d);
	}

	/**
	 * Returns null when the string does not match the format. The parse error is only printed, not
	 * rethrown.
	 */
	public static Date str2Date(String strSrc, String format) {
		Date retDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		try {
			retDate = sdf.parse(strSrc);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return retDate;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dipTopx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, which casts to 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int pxTodip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Uses the same rounding as dipTopx: 5 px at density 1.5 gives 3.33 + 0.5, which casts to
		// 3.
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * 获取当前设备的屏幕高度
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * 获取当前设备的屏幕宽度
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	public Uri path2Uri(String path){
		return Uri.parse("file://"+path);
		
	}
	
	public static List<Note> travels2Notes(List<Travel> travels,Context mContext){
		List<Note> notes = null;
		// The user is read once, so every Note gets the same icon, id and nickname. With no stored
		// user, those fields stay unset.
		User user = AppData.getUser(mContext);
		if (travels!=null&&travels.size()>0) {
			notes = new ArrayList<Note>();
			for (Travel travel : travels) {
				Note note = new Note();
				note.setId(String.valueOf(travel.id));
				if (user!=null) {
					note.setmIcon(user.getPic());
					note.setmId(user.getUserid());
					note.setmName(user.getNickname());
				}
				note.setId(String.valueOf(travel.id));
				note.nid = travel.nid;
				// Marks the note as built from the local store. MyTravelogueProfileItemView checks
				// this flag before it shows the release and sync controls.
				note.isFromDB = true;
				// Status 1 marks a published travelogue and status 0 a finished one. Any other
				// status leaves both flags false.
				note.isPublish = (travel.status==1?true:false);
				note.isFinish = (travel.status==0?true:false);
				note.isPaused = travel.paused;
				note.isComplete = travel.completed;
				note.desc = travel.description;
				note.tag = travel.tag;
				note.setTitle(travel.title);
				note.setTotalImage(travel.picNum);
				note.setTotalRead(travel.totalRead);
				note.setGmtCreate(TravelUtils.formatDate(travel.createDate, "yyyy-MM-dd HH:mm:ss"));
				note.setIndexImage(travel.indexImage);
				notes.add(note);
			}
		}
		return notes;
	}

	/**
	 * Groups pictures into days by take date and expects pictures of one day to be adjacent in the
	 * list. A day that reappears after another day starts a new group.
	 */
	public static List<DisplayImage> travelPics2DisplayImgs(List<TravelPic> pics) {
		List<DisplayImage> images = null;
		if (pics!=null&&pics.size()>0) {
			images = new ArrayList<DisplayImage>();
			DisplayImage image;
			TravelPic pic;
			boolean isHeader = false;
			int dayOrder = 1;
			String dayTag = "";
			String tempTag;
			int orderNo = 1;
			for (int i = 0; i < pics.size(); i++) {
				image = new DisplayImage();
				pic = pics.get(i);
				tempTag = TravelUtils.formatDate(pic.takeDate, "yyyyMMdd");
				// The first picture always opens day 1 as a header.
				if (i==0) {
					isHeader = true;
					dayTag = TravelUtils.formatDate(pic.takeDate, "yyyyMMdd");
				}else {
					// A new calendar day sets the header flag, advances dayOrder and restarts
					// orderNo. For example, take dates 3rd, 3rd, 4th give dayOrder 1,1,2, isHeader
					// true,false,true, orderNo 1,2,1 and showOrder 1,2,3.
					if (!dayTag.equals(tempTag)) {
						isHeader = true;
						dayTag = tempTag;
						dayOrder++;
						orderNo=1;
					}else {
						isHeader = false;
					}
				}
				image.dayOrder = dayOrder;
				image.isHeader = isHeader;
				image.id = ""+pic.id;
				image.pid = pic.pid;
				image.description = pic.description;
				image.imagePath = pic.imageData;
				image.imageWidth = pic.imageWidth;
				image.imageHeight = pic.imageHeight;
				// showOrder counts across all days, while orderNo restarts for each day.
				image.showOrder = i+1;
				image.scenicId = pic.scenicId;
				image.scenicName = pic.scenicName;
				image.totalGood = pic.totalGood;
				image.isFromDb = true;
				image.takeDate = TravelUtils.formatDate(pic.takeDate, "yyyy-MM-dd HH:mm:ss");
				image.orderNo = orderNo;
				images.add(image);
				orderNo++;
			}
		}
		return images;
	}
	
}
