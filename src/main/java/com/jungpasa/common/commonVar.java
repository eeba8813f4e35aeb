package com.jungpasa.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.Model.Preference.XMobilePreferences;

import java.util.Locale;

/**
 * Text lookup by string key in the language chosen in the app, independent of the locale the
 * process or the calling activity currently runs in.
 */
public class commonVar {

    /**
     * Returns the text of the string resource resId in the selected language: 0 English, 1 Korean,
     * 2 Japanese, any other code Korean (the same mapping as MainActivity.initLanguage). A key of 0
     * or one that is not a string gives "".
     */
    public static String getTextByKey(Context context, int resId) {
        // A null context or a 0 key returns "" before the preferences are read.
        if (context == null || resId == 0) {
            return "";
        }

        // The language is read again on every call, so a change in the settings applies from the
        // next lookup on.
        Locale locale = languageToLocale(XMobilePreferences.getInstance().getSelectLanguage(context));

        try {
            Resources resources = context.getResources();
            Configuration current = resources.getConfiguration();

            // The context already shows the chosen language, so its own resources answer.
            if (locale.equals(current.locale)) {
                return resources.getString(resId);
            }

            // Otherwise the text is read through a copy of the configuration carrying the chosen
            // locale; the caller's context and the process locale are left unchanged.
            Configuration conf = new Configuration(current);
            conf.setLocale(locale);
            // Each lookup in a language other than the context's builds a new configuration
            // context, because nothing is cached between calls.
            return context.createConfigurationContext(conf).getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * Any code other than the English and Japanese ones, unknown codes included, maps to Korea.
     */
    private static Locale languageToLocale(int language) {
        if (language == AppDataModel.VAL_SELECT_LANGUAGE_EN) {
            return Locale.US;
        } else if (language == AppDataModel.VAL_SELECT_LANGUAGE_JP) {
            return Locale.JAPAN;
        }
        return Locale.KOREA;
    }
}
