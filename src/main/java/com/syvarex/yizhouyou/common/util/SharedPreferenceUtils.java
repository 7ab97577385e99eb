/*
 * Saves and reads the chosen home city as a string under the key "homecity" in the private
 * preferences file HOMECITYPREFS. getSharedPreferences is called on this instance, not on the
 * context argument passed to saveSelectCity. readSelectCity returns "" when nothing has been
 * saved.
 */
package com.syvarex.yizhouyou.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvarex.yizhouyou.base.BaseActivity;

public class SharedPreferenceUtils extends  BaseActivity{
	public static final String HOMECITYPREFS = "com.syvarex.yizhouyou";
	public static final String HOMECITYSELECTKEY = "homecity";


	private void saveSelectCity(Context context, String selectCity){
		SharedPreferences mySharedPreferences= getSharedPreferences(HOMECITYPREFS, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(HOMECITYSELECTKEY, selectCity);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		editor.commit();  
	}

	private String readSelectCity(){
		SharedPreferences sp = getSharedPreferences(HOMECITYPREFS, Context.MODE_PRIVATE); 
		return sp.getString(HOMECITYSELECTKEY, "");
	}

}
