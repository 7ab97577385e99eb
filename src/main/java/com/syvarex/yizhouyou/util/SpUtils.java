/*
 * Reads and writes SharedPreferences values and keeps short search histories as comma-terminated
 * strings, newest first. setSp and getSp pick the typed accessor from the runtime class of the
 * value passed. saveHistory writes an entry, getHistory splits the string back into a list,
 * removeHistory deletes it, and initAutoComplete feeds matching history entries into an
 * AutoCompleteTextView's dropdown.
 */
package com.syvarex.yizhouyou.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.syvarex.yizhouyou.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpUtils {

    public static final String LOCATION_PREF = "location_pref";
	public static final String CHANNELID = "channelId";
	public static final String DEFAULTSPNAME = "yizhouyou";
	
	/**
	 * A null or empty name falls back to the yizhouyou file. The type comes from object's simple
	 * class name, so object must not be null. Any other type, such as Double, puts nothing but
	 * still commits.
	 */
	public static void setSp(Context context,String name,String tag,Object object){
		String type = object.getClass().getSimpleName();
		SharedPreferences shared ;
		if(name==null||"".equals(name)){
			shared = context.getSharedPreferences(DEFAULTSPNAME, Context.MODE_MULTI_PROCESS);
		}else{
			shared = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
		}
		SharedPreferences.Editor editor = shared.edit();
		if("String".equals(type)){
			editor.putString(tag, (String)object);
		}else if("Boolean".equals(type)){
			editor.putBoolean(tag, (Boolean) object);
		}else if("Float".equals(type)){
			editor.putFloat(tag, (Float) object);
		}else if("Integer".equals(type)){
			editor.putInt(tag, (Integer) object);
		}else if("Long".equals(type)){
			editor.putLong(tag, (Long) object);
		}
		editor.commit();
	}
	
	/**
	 * object is both the default value and the type selector; for example, passing 0 returns an
	 * int via getInt. Unsupported types return null without reading.
	 */
	public static Object getSp(Context context,String name,String tag,Object object){
		String type = object.getClass().getSimpleName();
		SharedPreferences shared ;
		if(name==null||"".equals(name)){
			shared = context.getSharedPreferences(DEFAULTSPNAME, Context.MODE_MULTI_PROCESS);
		}else{
			shared = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
		}
		if("String".equals(type)){
			return shared.getString(tag, (String)object);
		}else if("Boolean".equals(type)){
			return shared.getBoolean(tag, (Boolean) object);
		}else if("Float".equals(type)){
			return shared.getFloat(tag, (Float) object);
		}else if("Integer".equals(type)){
			return shared.getInt(tag, (Integer) object);
		}else if("Long".equals(type)){
			return shared.getLong(tag, (Long) object);
		}
		return null;
	}

	/**
	 * 保存搜索历史，最新的放在最前面
	 * 
	 * @param context
	 * @param his
	 * @param field
	 *            读取历史记录所用的key
	 * @param searchEdit
	 * @return
	 */
	public static boolean saveHistory(Context context, String his,
			String field, EditText searchEdit) {
		// History is one comma-terminated string, newest first, e.g. "c,b,a,", so entries must not
		// contain commas. It is read from and written under field.
		String longhistory = context.getSharedPreferences(
				Constant.hotCitySpName, Context.MODE_PRIVATE).getString(
				field, "");
		Logger.d("test", "longhistory : " + longhistory);
		int index = 0;
		for (String s : context.getSharedPreferences(Constant.hotCitySpName, Context.MODE_PRIVATE)
				.getString(field, "").toString().split(",")) {
			if (his != null && his.equals(s)) {
				if (index == 0) {
					// 没必要一样的还要insert一下.
					return true;
				}
				// 删除原来的，前面重新加上
				longhistory = longhistory.replace("," + his + ",", ",");
				break;
			}
			index++;
		}

		String[] hisArr = longhistory.split(",");
		// Once five entries are stored, the oldest is cut so the result holds at most five. For
		// "e,d,c,b,a," the last comma is dropped, lastIndexOf finds index 7, and substring(0, 8)
		// keeps "e,d,c,b,".
		if (hisArr.length > 4) {
			int last = longhistory.substring(0, longhistory.length() - 1)
					.lastIndexOf(",");
			longhistory = longhistory.substring(0, last + 1);
		}

		StringBuilder sb = new StringBuilder(longhistory);
		sb.insert(0, his+",");
		SharedPreferences.Editor editor = context.getSharedPreferences(
				Constant.hotCitySpName, Context.MODE_PRIVATE).edit();
		editor.putString(field, sb.toString());
		return editor.commit();
	}
	
	/**
	 * A missing key falls back to the localized no_search_record text, so callers get a
	 * one-element list of that text rather than an empty list. split drops the trailing empty
	 * piece, so "b,a," gives [b, a], and the list from Arrays.asList is fixed-size.
	 */
	public static List<String> getHistory(Context context, String preferencesName, String key) {
		SharedPreferences share = context
				.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		String string = share.getString(key,
				context.getString(R.string.no_search_record));
		String[] array = string.split(",");
		return Arrays.asList(array);
	}
	
	
	/**
	 * Deletes the whole history under key and returns whether the commit succeeded.
	 */
	public static boolean removeHistory(Context context, String preferencesName, String key) {
		boolean commit = false;
		SharedPreferences share = context
				.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.remove(key);
		commit = edit.commit();
		return commit;
	}
	
	
	/**
	 * Same dedupe, trim and prepend steps as the hotcity saveHistory above, but in a caller-chosen
	 * preferences file and key.
	 */
	public static boolean saveHistory(Context context, String his,
			String preferencesName, String key, EditText searchEdit) {

		boolean commit = false;
		SharedPreferences share = context
				.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		String longhistory = share.getString(key, "");
		int index = 0;
		for (String s : share.getString(key, "").toString().split(",")) {
			if (his != null && his.equals(s)) {
				if (index == 0) {
					// 没必要一样的还要insert一下.
					return true;
				}
				// 删除原来的，前面重新加上
				longhistory = longhistory.replace("," + his + ",", ",");
				break;
			}
			index++;
		}

		String[] hisArr = longhistory.split(",");
		if (hisArr.length > 4) {
			int last = longhistory.substring(0, longhistory.length() - 1)
					.lastIndexOf(",");
			longhistory = longhistory.substring(0, last + 1);
		}

		StringBuilder sb = new StringBuilder(longhistory);
		sb.insert(0, his + ",");
		commit = share.edit().putString(key, sb.toString()).commit();
		return commit;
	}
	
	public static void initAutoComplete(Context context,String field,AutoCompleteTextView mAutoCompleteTextView){
		// Always reads the travel history in the hotcity file. Here field is only a substring
		// filter, not a key, and with no history the fallback text is what gets filtered.
		List<String> history = getHistory(context,"hotcity",Constant.travelHistoryTag);
		List<String> newhistory = new ArrayList<String>();
		int i = 0;
		for(String hi : history){
		  // Keeps at most the first five entries containing field, in newest-first order.
		  if(hi.contains(field) && i < 5){
		    newhistory.add(hi);
		    i++;
		  }
		}
		// The adapter is set only when something matched, but the focus listener below is
		// installed either way.
		if(newhistory!=null && newhistory.size()>0){
			ArrayAdapter<String> aa = new ArrayAdapter<String>(context,android.R.layout.simple_dropdown_item_1line,newhistory);
			mAutoCompleteTextView.setAdapter(aa);
			mAutoCompleteTextView.setThreshold(1);
			mAutoCompleteTextView.setCompletionHint("最近的5条记录");
		}
		mAutoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView view = (AutoCompleteTextView) v;
				if (hasFocus) {
					view.showDropDown();
				}
			}
		});
	}

}
