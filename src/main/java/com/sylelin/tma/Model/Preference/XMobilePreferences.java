/*
 * Keeps the app's settings in the private SharedPreferences file "xmobile", reached through one
 * lazily created process-wide instance. init seeds a default for each seeded key that is absent.
 * Every setter opens the file and commits at once, and every getter reads with its own fallback.
 * setKeyValue maps a key name to the matching typed setter, and several numeric settings are
 * stored as small choice indexes, not counts. Tokens and server keys only ever reach the log
 * masked.
 */
package com.sylelin.tma.Model.Preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.Util;

import java.util.Locale;

public class XMobilePreferences {
    private static final String PREFERENCES_NAME = "xmobile";

    /**
     * volatile makes the fully built instance visible to other threads once assigned, which the
     * double-checked lock in getInstance depends on.
     */
    private volatile static XMobilePreferences instance = null;

    /**
     * The outer null check avoids locking once the instance exists. The inner check, under the
     * class lock, stops two threads that both saw null from each building an instance.
     */
    public static XMobilePreferences getInstance() {
        if (instance == null) {
            synchronized (XMobilePreferences.class) {
                if (instance == null) {
                    instance = new XMobilePreferences();
                }
            }
        }
        return instance;
    }

    /**
     * Safe to call more than once: the seeding it performs writes only keys that are missing.
     */
    public void init(Context context)
    {
        HTLog.debug("Init: Preference");

        initDefault(context);
    }

    /**
     * Writes a default only for keys that are absent, so values the user already saved survive a
     * re-init. KEY_SELECT_VIEW_TYPE and KEY_FCM_SERVER get no default here; their getters fall back
     * on their own. The language (migrated under the ini key LANG) lives under KEY_SELECT_LANGUAGE.
     */
    private void initDefault(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (pref.contains(KEY_CALL_NUMBER) == false) {
            HTLog.debug("setDefault: KEY_CALL_NUMBER");
            setCallNumber(context, "");
        }
        if (pref.contains(KEY_DATA_TYPE) == false) {
            HTLog.debug("setDefault: KEY_DATA_TYPE");
            setDataType(context, VAL_DATA_TYPE_DEF);
        }
        if (pref.contains(KEY_EVENT_MAX_INDEX) == false) {
            HTLog.debug("setDefault: KEY_EVENT_MAX_INDEX");
            setEventMaxIndex(context, VAL_EVENT_MAX_INDEX_DEF);
        }
        if (pref.contains(KEY_NOTI_MAX_INDEX) == false) {
            HTLog.debug("setDefault: KEY_NOTI_MAX_INDEX");
            setNotiMaxIndex(context, VAL_NOTI_MAX_INDEX_DEF);
        }
        if (pref.contains(KEY_SELECT_LANGUAGE) == false) {
            HTLog.debug("setDefault: KEY_SELECT_LANGUAGE");
            // The first-run language comes from BrandManager, not from VAL_LANG_DEF.
            setLang(context, BrandManager.getInstance().getAppDefaultLanguage());
        }
        if (pref.contains(KEY_PERMISSION_NOTICE) == false) {
            HTLog.debug("setDefault: KEY_PERMISSION_NOTICE");
            setPermissionNotice(context, VAL_PERMISSION_NOTICE_FIRST);
        }
        if (pref.contains(KEY_SELECT_DEVICE_INDEX) == false) {
            setSelectDeviceIndex(context, VAL_SELECT_DEVICE_INDEX);
        }
        if (pref.contains(KEY_FCM_TOKEN) == false) {
            // When no token is stored, this only calls Util.getFcmToken; no token is written by
            // this method.
            Util.getFcmToken(context);
        }
    }

    public void print(Context context) {
        // Uses the device's default locale for the number formatting in each log line.
        Locale loc = Locale.getDefault();

        HTLog.debug("S-----S");
        HTLog.debug(String.format(loc, "KEY_CALL_NUMBER       (%s)", getCallNumber(context)));
        HTLog.debug(String.format(loc, "KEY_DATA_TYPE         (%d)", getDataType(context)));
        HTLog.debug(String.format(loc, "KEY_EVENT_MAX_INDEX   (%d)", getEventMaxIndex(context)));
        HTLog.debug(String.format(loc, "KEY_NOTI_MAX_INDEX    (%d)", getNotiMaxIndex(context)));
        // The label says LANG, but getLang reads the value stored under KEY_SELECT_LANGUAGE.
        HTLog.debug(String.format(loc, "KEY_LANG              (%d)", getLang(context)));
        HTLog.debug(String.format(loc, "KEY_PERMISSION_NOTICE(%d)", getPermissionNotice(context)));
        HTLog.debug(String.format(loc, "KEY_SELECT_DEVICE_INDEX(%d)", getSelectDeviceIndex(context)));
        // getTokenKey also logs its own masked value, so this prints two log lines for the token.
        HTLog.debug(String.format(loc, "KEY_TOKEN            (%s)", maskSecret(getTokenKey(context))));
        HTLog.debug("E-----E");
    }

    // Tokens and keys are never written to the log; only whether one is present.
    private static String maskSecret(String secret) {
        return (secret == null || secret.isEmpty()) ? "empty" : "set";
    }

    /**
     * Accepts only five names: call number, data type, event max index, notification max index and
     * LANG. setKeyValue also handles SELECT_DEVICE_INDEX and FCM_TOKEN, which this returns false
     * for. A null key throws NullPointerException from key.equals.
     */
    public boolean isValidKey(String key) {
        if (key.equals(KEY_CALL_NUMBER)) {
            return true;
        } else if (key.equals(KEY_DATA_TYPE)) {
            return true;
        } else if (key.equals(KEY_EVENT_MAX_INDEX)) {
            return true;
        } else if (key.equals(KEY_NOTI_MAX_INDEX)) {
            return true;
        } else if (key.equals(KEY_LANG)) {
            return true;
        }
        return false;
    }

    /**
     * The ifs are independent, not else-if, but the key constants all differ, so at most one
     * branch runs and an unknown key writes nothing. Numeric keys go through Integer.parseInt:
     * ("DATA_TYPE", "abc") throws NumberFormatException before any write. ("LANG", "2") stores 2
     * under SELECT_APP_LANGUAGE, because setLang writes there.
     */
    public void setKeyValue(Context context, String key, String val) {
        if (key.equals(KEY_CALL_NUMBER)) {
            setCallNumber(context, val);
        }
        if (key.equals(KEY_DATA_TYPE)) {
            setDataType(context, Integer.parseInt(val));
        }
        if (key.equals(KEY_EVENT_MAX_INDEX)) {
            setEventMaxIndex(context, Integer.parseInt(val));
        }
        if (key.equals(KEY_NOTI_MAX_INDEX)) {
            setNotiMaxIndex(context, Integer.parseInt(val));
        }
        if (key.equals(KEY_LANG)) {
            setLang(context, Integer.parseInt(val));
        }

        if (key.equals(KEY_SELECT_DEVICE_INDEX)) {
            setSelectDeviceIndex(context, Integer.parseInt(val));
        }

        if (key.equals(KEY_FCM_TOKEN)) {
            setTokenKey(context, val);
        }
    }

    /**
     * These strings are the keys on disk; renaming one leaves values saved under the old name
     * unread.
     */
    public static final String KEY_CALL_NUMBER = "CALL_NUMBER";
    public static final String KEY_DATA_TYPE = "DATA_TYPE";
    public static final String KEY_EVENT_MAX_INDEX = "EVENT_MAX_INDEX";
    public static final String KEY_NOTI_MAX_INDEX = "NOTIFICATION_MAX_INDEX";
    public static final String KEY_LANG = "LANG";
    public static final String KEY_PERMISSION_NOTICE = "PERMISSION_NOTICE";
    public static final String KEY_SELECT_DEVICE_INDEX = "SELECT_DEVICE_INDEX";
    public static final String KEY_SELECT_VIEW_TYPE = "SELECT_DEVICE_VIEWTYPE";
    public static final String KEY_SELECT_LANGUAGE = "SELECT_APP_LANGUAGE";
    public static final String KEY_FCM_TOKEN = "FCM_TOKEN";
    public static final String KEY_FCM_SERVER = "FCM_SERVER";

    /**
     * Only 0 and 1 are real choices; VAL_DATA_TYPE_MAX is the count of choices, not a value to
     * store.
     */
    public static final int VAL_DATA_TYPE_ALL = 0;
    public static final int VAL_DATA_TYPE_WIFI_ONLY = 1;
    public static final int VAL_DATA_TYPE_MAX = 2;

    /**
     * Stored values are positions 0 to 9 in a choice list, not counts; XMobilePreferencesUtil
     * turns them into counts, for example 5 into 100. VAL_EVENT_MAX_INDEX_MAX (10) is the number
     * of choices.
     */
    public static final int VAL_EVENT_MAX_INDEX_10 = 0;
    public static final int VAL_EVENT_MAX_INDEX_20 = 1;
    public static final int VAL_EVENT_MAX_INDEX_30 = 2;
    public static final int VAL_EVENT_MAX_INDEX_40 = 3;
    public static final int VAL_EVENT_MAX_INDEX_50 = 4;
    public static final int VAL_EVENT_MAX_INDEX_100 = 5;
    public static final int VAL_EVENT_MAX_INDEX_150 = 6;
    public static final int VAL_EVENT_MAX_INDEX_200 = 7;
    public static final int VAL_EVENT_MAX_INDEX_500 = 8;
    public static final int VAL_EVENT_MAX_INDEX_UNLIMITED = 9;
    public static final int VAL_EVENT_MAX_INDEX_MAX = 10;

    /**
     * Same positions as the event list: 0 to 9 map to 10 through 500 and unlimited, and 10 is the
     * choice count.
     */
    public static final int VAL_NOTI_MAX_INDEX_10 = 0;
    public static final int VAL_NOTI_MAX_INDEX_20 = 1;
    public static final int VAL_NOTI_MAX_INDEX_30 = 2;
    public static final int VAL_NOTI_MAX_INDEX_40 = 3;
    public static final int VAL_NOTI_MAX_INDEX_50 = 4;
    public static final int VAL_NOTI_MAX_INDEX_100 = 5;
    public static final int VAL_NOTI_MAX_INDEX_150 = 6;
    public static final int VAL_NOTI_MAX_INDEX_200 = 7;
    public static final int VAL_NOTI_MAX_INDEX_500 = 8;
    public static final int VAL_NOTI_MAX_INDEX_UNLIMITED = 9;
    public static final int VAL_NOTI_MAX_INDEX_MAX = 10;

    public static final int VAL_LANG_DEF = 0;
    public static final int VAL_LANG_KOR = 1;
    public static final int VAL_LANG_JAP = 2;

    public static final int VAL_PERMISSION_NOTICE_FIRST = 0;
    public static final int VAL_PERMISSION_NOTICE_DONE = 1;

    /**
     * Default for the selected device index when none is stored, and the value init seeds.
     */
    public static final int VAL_SELECT_DEVICE_INDEX = -1;
    public static final int VAL_SELECT_DEVICE_VIEWTYPE = 0;
    public static final int VAL_SELECT_LANGUAGE = 0;

    /**
     * Both defaults are index 4, which XMobilePreferencesUtil turns into 50.
     */
    public static final int VAL_EVENT_MAX_INDEX_DEF = VAL_EVENT_MAX_INDEX_50;
    public static final int VAL_NOTI_MAX_INDEX_DEF = VAL_NOTI_MAX_INDEX_50;
    public static final int VAL_DATA_TYPE_DEF = VAL_DATA_TYPE_ALL;

    /**
     * commit writes to disk synchronously on the calling thread; its boolean result is not used
     * here. Every setter below follows the same pattern.
     */
    public void setCallNumber(Context context, String callNumber) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_CALL_NUMBER, callNumber);
        editor.commit();
    }

    public String getCallNumber(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Falls back to the empty string, the same value init seeds.
        return pref.getString(KEY_CALL_NUMBER, "");
    }

    public void setDataType(Context context, int dataType) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_DATA_TYPE, dataType);
        editor.commit();
    }

    public int getDataType(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return pref.getInt(KEY_DATA_TYPE, VAL_DATA_TYPE_DEF);
    }

    public void setEventMaxIndex(Context context, int Idx) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_EVENT_MAX_INDEX, Idx);
        editor.commit();
    }

    public int getEventMaxIndex(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return pref.getInt(KEY_EVENT_MAX_INDEX, VAL_EVENT_MAX_INDEX_DEF);
    }

    public void setNotiMaxIndex(Context context, int Idx) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_NOTI_MAX_INDEX, Idx);
        editor.commit();
    }

    public int getNotiMaxIndex(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return pref.getInt(KEY_NOTI_MAX_INDEX, VAL_NOTI_MAX_INDEX_DEF);
    }

    /**
     * Writes the same key as setSelectLanguage, so the two setters overwrite each other.
     */
    public void setLang(Context context, int lang) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_SELECT_LANGUAGE, lang);
        editor.commit();
    }

    /**
     * Reads the same key as getSelectLanguage but falls back to VAL_LANG_DEF (0), while that one
     * falls back to the brand default. Once init has seeded the key, both return the stored value.
     */
    public int getLang(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return pref.getInt(KEY_SELECT_LANGUAGE, VAL_LANG_DEF);
    }

    public void setPermissionNotice(Context context, int permissionNotice) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_PERMISSION_NOTICE, permissionNotice);
        editor.commit();
    }

    public int getPermissionNotice(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return pref.getInt(KEY_PERMISSION_NOTICE, VAL_PERMISSION_NOTICE_FIRST);
    }


    public void setSelectDeviceIndex(Context context, int selectid) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_SELECT_DEVICE_INDEX, selectid);
        editor.commit();
    }

    public int getSelectDeviceIndex(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return pref.getInt(KEY_SELECT_DEVICE_INDEX, VAL_SELECT_DEVICE_INDEX);
    }


    public void setSelectDeviceViewtype(Context context, int viewtype) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_SELECT_VIEW_TYPE, viewtype);
        editor.commit();
    }

    /**
     * init seeds no value for this key, so until a setter runs this returns
     * VAL_SELECT_DEVICE_VIEWTYPE (0).
     */
    public int getSelectDeviceViewtype(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return pref.getInt(KEY_SELECT_VIEW_TYPE, VAL_SELECT_DEVICE_VIEWTYPE);
    }

    public void setSelectLanguage(Context context, int language) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_SELECT_LANGUAGE, language);
        editor.commit();
    }

    public int getSelectLanguage(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // The fallback is the same brand default that init seeds, so the result does not depend on
        // whether init has run.
        return pref.getInt(KEY_SELECT_LANGUAGE, BrandManager.getInstance().getAppDefaultLanguage());
    }

    public void setTokenKey(Context context, String fcmToken) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_FCM_TOKEN, fcmToken);
        editor.commit();
    }

    public String getTokenKey(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Empty string when no token has been stored.
        String token = pref.getString(KEY_FCM_TOKEN, "");
        Log.d("XMobilePreferences", "getTokenKey = " + maskSecret(token));
        return token;
    }

    public void setFcmServerKey(Context context, String fcmServerKey) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_FCM_SERVER, fcmServerKey);
        // The masked log line is written before commit, so it appears even if the write fails.
        Log.d("XMobilePreferences", "setFcmServerKey = " + maskSecret(fcmServerKey));
        editor.commit();
    }

    public String getFcmServerKey(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // No default is seeded for this key, so this returns "" until setFcmServerKey is called.
        String key = pref.getString(KEY_FCM_SERVER, "");
        Log.d("XMobilePreferences", "getFcmServerKey = " + maskSecret(key));
        return key;
    }
}
