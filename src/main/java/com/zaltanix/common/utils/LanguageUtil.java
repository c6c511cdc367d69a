/*
 * Keeps the app's chosen Locale in a private SharedPreferences file and applies it to resources.
 * saveUserLocale stores the Locale as a Gson JSON string. getUserLocale reads it back, and falls
 * back to the current resource locale when nothing is stored. attachBaseContext and
 * updateResources build a configuration context carrying that locale on Android N and later, while
 * updateLocale edits the application's configuration and then persists the choice. Every path
 * reaches resources or preferences through BaseApplication.getContext(), which must be ready
 * before any call.
 */
package com.zaltanix.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.zaltanix.common.BaseApplication;

import java.util.Locale;

/**
 * @description: 语言工具类
 */
public class LanguageUtil {

    /**
     * Serves as both the preferences file name and the key inside it.
     */
    private static final String LOCALE_FILE = "language";

    public static Context attachBaseContext(Context context) {
        // Below N the context is returned unchanged, so the stored locale is not applied here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context);
        }
        return context;

    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Context updateResources(Context context) {
        // Callers must use the returned context, not the argument, to get resources in the stored
        // locale.
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        Locale locale = getUserLocale();
        configuration.setLocale(locale);
        // The locale list is replaced by a single entry, so any secondary locales are dropped.
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    /**
     * 更新语言
     *
     * @param newLocale 设置后的语言
     */
    public static void updateLocale( Locale newLocale) {
        // A null locale, or one equal to the current one, returns early, so nothing is reapplied
        // or saved.
        if (!needUpdateLocale(newLocale)) {
            return;
        }
        Context context = BaseApplication.getContext().getApplicationContext();

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale);
        } else {
            // Before N, the locale is set through the older public field.
            configuration.locale = newLocale;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Applies the edited configuration to the application Resources in place. Saving runs
        // afterwards, so the stored value matches what was applied.
        context.getResources().updateConfiguration(configuration, metrics);

        saveUserLocale(newLocale);
    }


    public static Locale getUserLocale() {
        SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences(LOCALE_FILE, Context.MODE_PRIVATE);
        // An empty default means nothing has been saved yet. For example, after
        // updateLocale(Locale.FRANCE), the stored JSON decodes back to that locale here.
        String language = sharedPreferences.getString(LOCALE_FILE, "");
        if (!TextUtils.isEmpty(language)) {
            return jsonToLocale(language);
        }
        // With no saved value, the current locale goes through the same JSON round trip, so both
        // paths return a Locale built by jsonToLocale.
        return jsonToLocale(localeToJson(getCurrentLocale()));
    }

    /**
     * 获得当前语言
     *
     * @return Locale
     */
    public static Locale getCurrentLocale() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later, the first entry of the locale list counts as the current locale.
            return BaseApplication.getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            return BaseApplication.getContext().getResources().getConfiguration().locale;
        }

    }

    public static void saveUserLocale( Locale locale) {
        SharedPreferences.Editor editor = BaseApplication.getContext().getSharedPreferences(LOCALE_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(LOCALE_FILE, localeToJson(locale));
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getUserLocale already sees the new value.
        editor.apply();
    }

    /*----------------- private method -----------------*/

    private static String localeToJson(Locale locale) {
        // A fresh Gson is created per call, so nothing is shared between conversions.
        Gson gson = new Gson();
        return gson.toJson(locale);
    }


    private static Locale jsonToLocale(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Locale.class);
    }


    /**
     * 判断是否需要更新语言
     *
     * @param newLocale 设置后的语言
     */
    public static boolean needUpdateLocale( Locale newLocale) {
        // Locale.equals compares language, country and variant. For example, a current en_US with
        // a new en_GB returns true, so updateLocale proceeds.
        return newLocale != null && !getCurrentLocale().equals(newLocale);
    }
}
