/*
 * Holds the settings for one network request (url, method, cache, dialog and error flags) together
 * with its body in json, and offers builders that each fill json from their arguments, replacing
 * whatever was there. Two body formats are produced: most builders serialize a fastjson object and
 * store it as "body=" followed by the JSON text, while the travel, travel picture and phone
 * binding builders write a plain key=value form string. The JSON builders also add the same
 * channel, device id, platform, OS version and app version keys. url and method are never set by
 * the builders, so the caller assigns them separately.
 */
package com.syvarex.yizhouyou.request;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.Contact;
import com.syvarex.yizhouyou.travel.bean.Travel;
import com.syvarex.yizhouyou.travel.bean.TravelPic;
import com.syvarex.yizhouyou.util.BMapUtil;
import com.syvarex.yizhouyou.util.BitmapUtils;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.Utility;

import java.util.List;

public class RequestInfo {
	/**
	 * Used as the log tag by several builders below.
	 */
	public static final String TAG = RequestInfo.class.getSimpleName();
	/**
	 * 请求url地址
	 */
	public String url;
	/**
	 * 是否使用缓存数据
	 */
	public boolean useCache = false;
	/**
	 * 外部链接
	 */
	public boolean external = false;
	/**
	 * post传输的json数据
	 */
	public String json;
	/**
	 * 请求类型 GET POST
	 */
	public String method = "GET";
	/**
	 * 文件路径
	 */
	public String filePath;
	/**
	 * 是否显示等待对话框
	 */
	public boolean showDialog = false;

	public boolean download = false;

	/**
	 * Defaults to true, while the other boolean flags default to false.
	 */
	public boolean showErrInfo = true;

	/**
	 * Leaves url and json null and method as "GET" until the caller or a builder fills them.
	 */
	public RequestInfo() {
	}

	/**
	 * @param url
	 * @param json
	 */
	public RequestInfo(String url, String json) {
		// Stores url and json as given; method stays "GET" unless the caller changes it.
		this.url = url;
		this.json = json;
	}

	/**
	 * 创建订单请求body
	 * 
	 * @param userid
	 * @param hotelid
	 * @param roomid
	 * @param policyid
	 * @param firstday
	 * @param lastday
	 * @param count
	 *            房间数
	 * @param customername
	 * @param contact
	 * @param tel
	 * @param comment
	 * @param cardid
	 *            身份证
	 */
	public void createHotelReserveJsonBody(String userid, String hotelid,
			String roomid, String policyid, String firstday, String lastday,
			int count, String customername, String contact, String tel,
			String cardid, String comment, List<Contact> members, double lat,
			double lng, Context context) {
		JSONObject jo = new JSONObject();
		jo.put("userid", userid);
		jo.put("hotelid", hotelid);
		jo.put("roomid", roomid);
		jo.put("policyid", policyid);
		jo.put("firstday", firstday);
		jo.put("lastday", lastday);
		// count, lat and lng are put as numbers, so they serialize as JSON numbers rather than
		// quoted strings.
		jo.put("count", count);
		jo.put("customername", customername);
		jo.put("contact", contact);
		jo.put("tel", tel);
		jo.put("cardid", cardid);
		jo.put("comment", comment);
		jo.put("lat", lat);
		jo.put("lng", lng);
		// A null or empty list leaves the "members" key out entirely rather than sending an empty
		// array.
		if (members != null && members.size() != 0) {
			JSONArray ja = new JSONArray();
			// Each Contact becomes one object with member_name, member_tel and member_cardid, kept
			// in list order.
			for (int i = 0; i < members.size(); i++) {
				JSONObject jom = new JSONObject();
				jom.put("member_name", members.get(i).name);
				jom.put("member_tel", members.get(i).phone);
				jom.put("member_cardid", members.get(i).cardid);
				ja.add(jom);
			}
			jo.put("members", ja);
		}
		// The same five device keys close every JSON builder in this class.
		jo.put("channelId", AppData.getChannelid());
		jo.put("deviceid", Utility.getImei(context));
		jo.put("device", "Android");
		jo.put("osVersion", android.os.Build.VERSION.RELEASE);
		jo.put("appVersion", Utility.GetVersion(context));
		// The whole JSON text becomes the value of a single field named body; it is not
		// percent-encoded here.
		json = "body=" + jo.toString();

		Logger.e(TAG, "HotelReserve json  " + json);
	}

	/**
	 * 修改用户信息请求JSON
	 * 
	 * @param userid
	 *            会员ID
	 * @param pic
	 *            修改头像后的图片地址
	 * @param nickname
	 *            修改昵称
	 * @param sex
	 *            修改性别
	 * @param area
	 *            修改地区
	 * @param name
	 *            修改姓名
	 * @param cardid
	 *            证件号码
	 */
	public void createUserinfoJsonBody(String userid, String pic,
			String nickname, String sex, String area, String name,
			String cardid, Context context) {
		// Same shape as the hotel body: the user fields, then the five device keys, wrapped as
		// "body=".
		JSONObject jo = new JSONObject();
		jo.put("userid", userid);
		jo.put("pic", pic);
		jo.put("nickname", nickname);
		jo.put("sex", sex);
		jo.put("area", area);
		jo.put("name", name);
		jo.put("cardid", cardid);
		jo.put("channelId", AppData.getChannelid());
		jo.put("deviceid", Utility.getImei(context));
		jo.put("device", "Android");
		jo.put("osVersion", android.os.Build.VERSION.RELEASE);
		jo.put("appVersion", Utility.GetVersion(context));
		json = "body=" + jo.toString();

		Logger.e(TAG, "Userinfo   " + json);
	}

	/**
	 * 创建发布或修改游记的Request
	 * 
	 * @param t
	 */
	public void createTravelJsonBody(Travel t, Context context) {
		// Builds a key=value form body without the "body=" JSON wrapper. Title and description are
		// percent-encoded; other values are appended as they are.
		StringBuilder sb = new StringBuilder();
		// The id key is always written; a null or blank nid gives "id=". A non-blank nid is
		// appended untrimmed, because trim is used only for the check.
		if (t.nid != null && !t.nid.trim().equals("")) {
			sb.append("id=").append(t.nid);
		} else {
			sb.append("id=");
		}
		if (t.title != null && !t.title.trim().equals("")) {
			sb.append("&title=").append(Uri.encode(t.title));
		} else {
			// The default title is a literal and is not passed through Uri.encode.
			sb.append("&title=无题");
		}
		if (t.description != null && !t.description.trim().equals("")) {
			sb.append("&description=").append(Uri.encode(t.description));
		} else {
			sb.append("&description=");
		}
		// mid comes from AppData.getUserid, and source is fixed at 1; these values are appended
		// without encoding.
		sb.append("&mid=").append(AppData.getUserid(context))
				.append("&device=Android")
				.append("&deviceid=").append(Utility.getImei(context))
				.append("&source=1");
		Logger.e("publish", "上传游记 json 无image  " + sb.toString());
		// There are three cases. An indexImage starting with "http" adds no topImage key, so the
		// server keeps its current image. A local path adds the Base64 of the compressed bitmap. A
		// null or blank value sends the default list background drawable instead.
		if (t.indexImage != null && !t.indexImage.trim().equals("")) {
			if (t.indexImage.startsWith("http")) {
				Logger.d("upload", "createTravelJsonBody3: " + sb);
			} else {
				Logger.d("upload", "createTravelJsonBody2: " + sb);
				sb.append("&topImage=").append(
						BMapUtil.getBase64fromCompressedBitmap(t.indexImage));
			}

		} else {
			Logger.d("upload", "createTravelJsonBody1: " + sb);
			sb.append("&topImage=").append(
					BMapUtil.getBase64fromDrawable(R.drawable.default_note_list_bg, context));
		}

		// Only the body length is logged afterwards, since a Base64 image can make the string very
		// large.
		json = sb.toString();
		Logger.d("upload", "createTravelJsonBody:" + sb.length());
	}

	/**
	 * 创建发布游记图片的Request
	 * 
	 * @param p
	 */
	public void createTravelPicJsonBody(TravelPic p, Context context) {
		// Builds a key=value form body like createTravelJsonBody. Description and scenicName are
		// percent-encoded; other values are appended as they are. With a picture file the body
		// goes as multipart, and RequestManager.doSendJson decodes each value into its part.
		StringBuilder sb = new StringBuilder();
		if (p.pid != null && !p.pid.trim().equals("")) {
			sb.append("id=").append(p.pid);
		} else {
			sb.append("id=");
		}
		if (p.nid != null && !p.nid.trim().equals("")) {
			sb.append("&nid=").append(p.nid);
		} else {
			sb.append("&nid=");
		}
		if (p.description != null && !p.description.trim().equals("")) {
			sb.append("&description=").append(Uri.encode(p.description));
		} else {
			sb.append("&description=");
		}
		// Unlike the other keys, scenicName is left out completely when blank rather than sent
		// empty.
		if (p.scenicName != null && !p.scenicName.trim().equals("")) {
			sb.append("&scenicName=").append(Uri.encode(p.scenicName));
		}
		if (p.scenicId != null && !p.scenicId.trim().equals("")) {
			sb.append("&scenicId=").append(p.scenicId);
		} else {
			sb.append("&scenicId=");
		}
		sb.append("&mid=").append(AppData.getUserid(context));
		// takeDate is formatted with the given pattern, for example "yyyy-MM-dd HH:mm:ss", and the
		// result is appended as returned.
		sb.append("&takeDate=").append(Utility.long2DateString(p.takeDate, "yyyy-MM-dd HH:mm:ss"));
		// orderNo is always 1.
		sb.append("&orderNo=1");
		// opType, the coordinates and the image size are appended through StringBuilder's usual
		// string conversion of their values.
		sb.append("&opType=").append(p.opType);
		sb.append("&longitude=").append(p.lon);
		sb.append("&latitude=").append(p.lat);
		sb.append("&imageWidth=").append(p.imageWidth);
		sb.append("&imageHeight=").append(p.imageHeight);
		if (p.imageData != null && !p.imageData.trim().equals("")&&!p.imageData.startsWith("http")) {
			// 通过本地路径拿到照片的角度信息
			sb.append("&imageDegree=").append(BitmapUtils.readPictureDegree(p.imageData));
		}
		json = sb.toString();
		Logger.d("upload", "createTravelPicJsonBody上传照片 json:" + json);
	}

	public void createChangePwdJsonBody(String memberId, String oldpwd,
			String newpwd, String token, Context context) {
		// Carries the old and new password plus token, then the shared device keys, in the "body="
		// JSON form.
		JSONObject jo = new JSONObject();
		jo.put("memberId", memberId);
		jo.put("oldpwd", oldpwd);
		jo.put("newpwd", newpwd);
		jo.put("token", token);
		jo.put("channelId", AppData.getChannelid());
		jo.put("deviceid", Utility.getImei(context));
		jo.put("device", "Android");
		jo.put("osVersion", android.os.Build.VERSION.RELEASE);
		jo.put("appVersion", Utility.GetVersion(context));
		json = "body=" + jo.toString();
		Logger.e(TAG, "createChangePwdJsonBody");
	}

	/**
	 * 修改支付密码
	 * 
	 * @param memberId
	 * @param newpwd
	 * @param context
	 */
	public void createChangePayPwdJsonBody(String memberId, String newpwd,
			String loginpwd, String phone, String vcode, Context context) {
		// Besides the new pay password, this body carries the login password, phone and
		// verification code.
		JSONObject jo = new JSONObject();
		jo.put("memberId", memberId);
		jo.put("loginpwd", loginpwd);
		jo.put("newpwd", newpwd);
		jo.put("phone", phone);
		jo.put("vcode", vcode);
		jo.put("channelId", AppData.getChannelid());
		jo.put("deviceid", Utility.getImei(context));
		jo.put("device", "Android");
		jo.put("osVersion", android.os.Build.VERSION.RELEASE);
		jo.put("appVersion", Utility.GetVersion(context));
		json = "body=" + jo.toString();
	}

	/**
	 * 创建第三方绑定本地账号的JSON
	 * 
	 * @param thirdId
	 *            第三方用户ID
	 * @param nickname
	 *            昵称
	 * @param source
	 *            来源
	 * @param logo
	 *            头像
	 */
	public void createThirdBindingJsonBody(String thirdId, String nickname,
			String source, String logo, Context context) {
		// The third-party id, nickname, source and logo go into a "body=" JSON with the shared
		// device keys.
		JSONObject jo = new JSONObject();
		jo.put("thirdId", thirdId);
		jo.put("nickname", nickname);
		jo.put("source", source);
		jo.put("logo", logo);
		jo.put("channelId", AppData.getChannelid());
		jo.put("deviceid", Utility.getImei(context));
		jo.put("device", "Android");
		jo.put("osVersion", android.os.Build.VERSION.RELEASE);
		jo.put("appVersion", Utility.GetVersion(context));
		json = "body=" + jo.toString();

		Logger.e(TAG, "ThirdBinding  " + json.toString());
	}

	/**
	 * 绑定手机号请求参数
	 * 
	 * @param userid
	 * @param phone
	 * @param pwd
	 * @param vcode
	 * @param context
	 */
	public void createBindingPhoneBody(String userid, String phone, String pwd,
			String vcode, Context context) {
		// This is a plain form string built by concatenation, so only pwd is percent-encoded; a
		// null argument is written as the text "null".
		json = "userid=" + userid + "&phone=" + phone + "&pwd=" + Uri.encode(pwd)
				+ "&vcode=" + vcode + "&channelId=" + AppData.getChannelid()
				+ "&deviceid=" + Utility.getImei(context)
				+ "&device=Android&osVersion="
				+ android.os.Build.VERSION.RELEASE + "&appVersion="
				+ Utility.GetVersion(context);
	}

}
