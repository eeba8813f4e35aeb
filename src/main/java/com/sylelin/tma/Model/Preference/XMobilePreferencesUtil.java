/*
 * Turns the stored choice indexes into counts and display text, and reads the data-type setting as
 * a wifi-only flag. The event and notification tables are separate but identical: positions 0 to 8
 * give 10, 20, 30, 40, 50, 100, 150, 200 and 500. Position 9 gives Integer.MAX_VALUE, and anything
 * else falls back to 50, the same as default index 4. The string versions return the localized
 * "Unlimited" resource for position 9 and the number otherwise.
 */
package com.sylelin.tma.Model.Preference;

import android.content.Context;

import com.sylelin.tma.R;

public class XMobilePreferencesUtil {
    public static String eventMaxIndexToString(Context context, int Idx) {
        // Checked first, so the label is the localized word and never the digits of
        // Integer.MAX_VALUE.
        if (Idx == XMobilePreferences.VAL_EVENT_MAX_INDEX_UNLIMITED)
            return context.getResources().getString(R.string.word_Unlimited);

        return String.valueOf(eventMaxIndexToIntValue(Idx));
    }

    /**
     * Example: index 5 gives 100, and an out-of-range index such as 12 or -1 falls to the default
     * branch and gives 50.
     */
    public static int eventMaxIndexToIntValue(int Idx) {
        int val;

        switch (Idx) {
            case XMobilePreferences.VAL_EVENT_MAX_INDEX_10:
                val = 10;
                break;
            case XMobilePreferences.VAL_EVENT_MAX_INDEX_20:
                val = 20;
                break;
            case XMobilePreferences.VAL_EVENT_MAX_INDEX_30:
                val = 30;
                break;
            case XMobilePreferences.VAL_EVENT_MAX_INDEX_40:
                val = 40;
                break;
            case XMobilePreferences.VAL_EVENT_MAX_INDEX_50:
                val = 50;
                break;
            case XMobilePreferences.VAL_EVENT_MAX_INDEX_100:
                val = 100;
                break;
            case XMobilePreferences.VAL_EVENT_MAX_INDEX_150:
                val = 150;
                break;
            case XMobilePreferences.VAL_EVENT_MAX_INDEX_200:
                val = 200;
                break;
            case XMobilePreferences.VAL_EVENT_MAX_INDEX_500:
                val = 500;
                break;
            case XMobilePreferences.VAL_EVENT_MAX_INDEX_UNLIMITED:
                // The largest int, so as a cap it is never smaller than any int count.
                val = Integer.MAX_VALUE;
                break;
            default:
                val = 50;
                break;
        }
        return val;
    }

    public static String notiMaxIndexToString(Context context, int Idx) {
        if (Idx == XMobilePreferences.VAL_NOTI_MAX_INDEX_UNLIMITED)
            return context.getResources().getString(R.string.word_Unlimited);

        return String.valueOf(notiMaxIndexToIntValue(Idx));
    }

    /**
     * True only when the stored value is 1; 0, the seeded default, and any other number count as
     * not wifi-only.
     */
    public static boolean isWifiOnly(Context context) {
        return XMobilePreferences.getInstance().getDataType(context) == XMobilePreferences.VAL_DATA_TYPE_WIFI_ONLY;
    }

    /**
     * Same mapping as eventMaxIndexToIntValue, applied to the notification constants: index 8
     * gives 500, 9 gives Integer.MAX_VALUE, and unknown indexes give 50.
     */
    public static int notiMaxIndexToIntValue(int Idx) {
        int val;

        switch (Idx) {
            case XMobilePreferences.VAL_NOTI_MAX_INDEX_10:
                val = 10;
                break;
            case XMobilePreferences.VAL_NOTI_MAX_INDEX_20:
                val = 20;
                break;
            case XMobilePreferences.VAL_NOTI_MAX_INDEX_30:
                val = 30;
                break;
            case XMobilePreferences.VAL_NOTI_MAX_INDEX_40:
                val = 40;
                break;
            case XMobilePreferences.VAL_NOTI_MAX_INDEX_50:
                val = 50;
                break;
            case XMobilePreferences.VAL_NOTI_MAX_INDEX_100:
                val = 100;
                break;
            case XMobilePreferences.VAL_NOTI_MAX_INDEX_150:
                val = 150;
                break;
            case XMobilePreferences.VAL_NOTI_MAX_INDEX_200:
                val = 200;
                break;
            case XMobilePreferences.VAL_NOTI_MAX_INDEX_500:
                val = 500;
                break;
            case XMobilePreferences.VAL_NOTI_MAX_INDEX_UNLIMITED:
                val = Integer.MAX_VALUE;
                break;
            default:
                val = 50;
                break;
        }
        return val;
    }
}
