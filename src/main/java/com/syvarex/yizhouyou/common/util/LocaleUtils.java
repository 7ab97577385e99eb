/*
 * Switches the app language at runtime. It sets the JVM default Locale and then pushes a
 * Configuration that carries only that locale into the activity's base-context resources, so
 * resource lookups made after the call use the new language.
 */
package com.syvarex.yizhouyou.common.util;

import android.app.Activity;
import android.content.res.Configuration;

import com.lidroid.xutils.util.LogUtils;

import java.util.Locale;

public class LocaleUtils {
    /**
     * Preference key string; setLanguage does not use it.
     */
    public static String LOCALE_DEFAULT = "com.hongkongairline.apps.LOCALE_DEFAULT";

    public static void setLanguage(Activity act, Locale locale) {
        LogUtils.d("change lang:" + locale);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        act.getBaseContext().getResources().updateConfiguration(config, null);
    }

}
