/*
 * Stores app settings in one private SharedPreferences file, reading and writing each value
 * through getPref and putPref, which choose the typed accessor from the runtime class of the value
 * or default passed in. On top of these sit a daily ad quota and a session reset.
 * incrementSeeAdCount, increaseSeeAdCountMax and resetSeeAdRecord update a count, a limit and a
 * timestamp that canShowAd reads back. clearUserSession blanks the stored login and search entries
 * along with the in-memory copies held by AppConfig. The constants at the end are the key names
 * under which each value is stored.
 */
package com.dream.daanjun.config.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.mstart.model.bean.UserDataBean;

public class AppPrefs {


    /**
     * Every read and write opens this same file, so all keys below share one namespace.
     */
    private static final String PREFS_NAME = "save_file_name";

    /**
     * Raises the ad limit by maxPageSize on top of the stored limit, or on top of defaultPageSize
     * when none is stored; for example a stored limit of 3 with a maxPageSize of 2 becomes 5.
     */
    public static void increaseSeeAdCountMax(Context context) {
        putPref(context, SEE_AD_COUNT_MAX, ((int) getPref(context, SEE_AD_COUNT_MAX, AppConfig.getInstance().defaultPageSize)) + AppConfig.getInstance().maxPageSize);
    }

    /**
     * Writes empty strings rather than removing the keys, so later reads return "" instead of the
     * caller's default.
     */
    public static void clearSearchHistory(Context context) {
        putPref(context, SEARCH_HISTORY, "");
        putPref(context, SCHOOL_SEARCH_HISTORY, "");
        putPref(context, SELECTED_SCHOOL_NAME, "");
        putPref(context, SELECTED_SCHOOL_ID, "");
    }

    /**
     * The default decides both the accessor and the return type, so an Integer default yields an
     * Integer. A default of any other class returns null, and a null default throws because
     * getClass is called on it. Reading a key with a default of a different type than was stored
     * makes SharedPreferences throw a ClassCastException.
     */
    public static Object getPref(Context context, String key, Object defaultObject) {
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if ("Integer".equals(type)) {
            return settings.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return settings.getBoolean(key, (Boolean) defaultObject);
        } else if ("String".equals(type)) {
            return settings.getString(key, (String) defaultObject);
        } else if ("Float".equals(type)) {
            return settings.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return settings.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * Starts a fresh quota: the limit goes back to defaultPageSize, the count to zero and the
     * timestamp to now, so canShowAd treats the record as today's.
     */
    public static void resetSeeAdRecord(Context context) {
        putPref(context, SEE_AD_COUNT_MAX, AppConfig.getInstance().defaultPageSize);
        putPref(context, SEE_AD_COUNT, 0);
        putPref(context, SEE_AD_TIME, System.currentTimeMillis());

    }


    // The ad count only limits ads when the last ad was seen on the same day.
    public static boolean canShowAd(Context context) {
        // With no stored time the default is now, so a first run counts as today and falls through
        // to the count check.
        long seeDate = (long) getPref(context, SEE_AD_TIME, System.currentTimeMillis());
        LogUtils.d(seeDate, TimeUtils.isToday(seeDate));
        if (!TimeUtils.isToday(seeDate)) {
            return true;
        }
        // The count is compared but not reset here; on another day the method returned true above
        // without touching it.
        int count = (int) getPref(context, SEE_AD_COUNT, 0);
        LogUtils.d(seeDate, count, (int) getPref(context, SEE_AD_COUNT_MAX, AppConfig.getInstance().defaultPageSize));
        return count < (int) getPref(context, SEE_AD_COUNT_MAX, AppConfig.getInstance().defaultPageSize);
    }

    /**
     * The uid and token are cleared both in preferences and in AppConfig's settings object, so
     * neither copy keeps the old session.
     */
    public static void clearUserSession(Context context) {
        AppConfig.getInstance().setUserData(new UserDataBean.DataBean("", "", "", "", -1, "", "", "", "", 0));
        AppPrefs.clearSearchHistory(context);
        AppPrefs.putPref(context, USER_UID, "");
        AppPrefs.putPref(context, USER_TOKEN, "");
        AppConfig.getInstance().getSettings().uid = "";
        AppConfig.getInstance().getSettings().userToken = "";
    }

    /**
     * Values of a class other than the five handled are skipped, yet apply still runs; apply
     * updates the in-memory copy at once and writes to disk in the background, so a getPref right
     * after sees the new value.
     */
    public static void putPref(Context context, String key, Object object) {
        String type = object.getClass().getSimpleName();
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        editor.apply();
    }

    /**
     * Reads the count with default 0, so the first ad stores 1, and stamps the time so canShowAd
     * counts it toward today.
     */
    public static void incrementSeeAdCount(Context context) {
        AppPrefs.putPref(context, SEE_AD_COUNT, (int) AppPrefs.getPref(context, SEE_AD_COUNT, 0) + 1);
        AppPrefs.putPref(context, SEE_AD_TIME, System.currentTimeMillis());
    }

    /**
     * The string values are the keys on disk; renaming one makes values saved under the old name
     * unreadable.
     */
    public static final String FLOAT_PAY_IMAGE = "FloatPayImage";
    public static final String AD_PAY_IMAGE = "ADPayImage";
    public static final String AD_PAY_BUTTON = "ADPayButton";
    public static final String SHOW_AGREE_DIALOG = "showAgreeDialog";
    public static final String DEVICE_ID = "deviceID";
    public static final String USER_AGENT = "ua";
    public static final String OS_VERSION = "osv";
    public static final String BRAND = "brand";
    public static final String DEVICE_MODEL = "dm";
    public static final String USER_UID = "userUid";
    public static final String USER_TOKEN = "userToken";
    public static final String CITY_NAME = "cityName";
    public static final String CITY_CODE = "cityCode";
    public static final String LATITUDE = "lat";
    public static final String LONGITUDE = "lon";
    public static final String IS_UPDATE = "isUpdate";

    /**
     * Ad quota keys: SEE_AD_COUNT and SEE_AD_COUNT_MAX hold Integers and SEE_AD_TIME a Long in
     * milliseconds, and reads must pass defaults of those same types.
     */
    public static final String SEE_AD_COUNT = "seeAdCount";
    public static final String SEE_AD_COUNT_MAX = "seeAdCountMax";
    public static final String SEE_AD_TIME = "seeAdTime";

    public static final String IS_SHOW_UPDATE_TIPS = "isShowUpdateTips";
    public static final String NEW_VERSION_CODE = "newVersionCode";
    public static final String SEARCH_HISTORY = "searchHistory";

    public static final String SCHOOL_SEARCH_HISTORY = "schoolSearchHistory";
    public static final String SELECTED_SCHOOL_NAME = "selectSchoolName";
    public static final String SELECTED_SCHOOL_ID = "selectSchoolId";
    public static final String IS_NEED_UPDATE_SCHOOL = "isNeedUpdateSchool";
    public static final String SCHOOL_DATA_VERSION = "schooleDataVersion";
    public static final String TODAY = "today";

}
