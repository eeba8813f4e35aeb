/*
 * Supplies display text for four bundled libraries. Each of the five getters maps an index from 0
 * to 3 to that library's name, version, license, project URL or license URL. All getters share the
 * same if-chain and return an empty string for any index outside 0 to 3, so callers can loop over
 * 0 to 3 without extra checks.
 */
package com.sylelin.tma.Model;

public class OpenSourceModel {

    /**
     * Every getter tests these index values. Adding a library needs a new index, five new strings
     * and a branch in each of the five getters; otherwise that getter returns "" for it.
     */
    public static final int INDEX_QT = 0;
    public static final int INDEX_FFMPEG = 1;
    public static final int INDEX_ASIO = 2;
    public static final int INDEX_QRCODE = 3;

    private static final String STR_QT = "QT";
    private static final String STR_QT_VER = "5.9.3";
    private static final String STR_QT_LISENCE = "LGPLv3";
    private static final String STR_QT_SW_URL = "https://www.qt.io/";
    private static final String STR_QT_LISENCE_URL = "https://www1.qt.io/licensing/";

    private static final String STR_FFMPEG = "FFMPEG";
    private static final String STR_FFMPEG_VER = "3.4";
    private static final String STR_FFMPEG_LISENCE = "LGPL2.1";
    private static final String STR_FFMPEG_SW_URL = "https://www.ffmpeg.org/";
    private static final String STR_FFMPEG_LISENCE_URL = "https://www.ffmpeg.org/legal.html";

    private static final String STR_ASIO = "Asio";
    private static final String STR_ASIO_VER = "1.10.6";
    /**
     * The embedded line break makes this text span two lines wherever it is shown as is; the
     * library name below does the same.
     */
    private static final String STR_ASIO_LISENCE = "Boost Software\nLicense v1.0";
    private static final String STR_ASIO_SW_URL = "https://think-async.com/Asio";
    private static final String STR_ASIO_LISENCE_URL = "http://www.boost.org/LICENSE_1_0.txt";

    private static final String STR_QRCODE = "zxing-android\n-embedded";
    private static final String STR_QRCODE_VER = "3.5.0";
    private static final String STR_QRCODE_LISENCE = "Apache-2.0";
    private static final String STR_QRCODE_SW_URL = "https://github.com/journeyapps/zxing-android-embedded";
    private static final String STR_QRCODE_LISENCE_URL = "https://github.com/journeyapps/zxing-android-embedded/blob/master/COPYING";

    public String getSoftwareString(int index) {
        // Starts empty, so an unknown index such as -1 or 4 falls through every branch and returns
        // "".
        String str = "";
        if (index == INDEX_QT) {
            str = STR_QT;
        } else if (index == INDEX_FFMPEG) {
            str = STR_FFMPEG;
        } else if (index == INDEX_ASIO) {
            str = STR_ASIO;
        } else if (index == INDEX_QRCODE) {
            str = STR_QRCODE;
        }

        return str;
    }

    /**
     * Versions are fixed strings here and are not read from the libraries at run time.
     */
    public String getVersionString(int index) {
        String str = "";
        if (index == INDEX_QT) {
            str = STR_QT_VER;
        } else if (index == INDEX_FFMPEG) {
            str = STR_FFMPEG_VER;
        } else if (index == INDEX_ASIO) {
            str = STR_ASIO_VER;
        } else if (index == INDEX_QRCODE) {
            str = STR_QRCODE_VER;
        }

        return str;
    }

    public String getLicenseString(int index) {
        String str = "";
        if (index == INDEX_QT) {
            str = STR_QT_LISENCE;
        } else if (index == INDEX_FFMPEG) {
            str = STR_FFMPEG_LISENCE;
        } else if (index == INDEX_ASIO) {
            str = STR_ASIO_LISENCE;
        } else if (index == INDEX_QRCODE) {
            str = STR_QRCODE_LISENCE;
        }

        return str;
    }

    public String getSoftwareUrl(int index) {
        String str = "";
        if (index == INDEX_QT) {
            str = STR_QT_SW_URL;
        } else if (index == INDEX_FFMPEG) {
            str = STR_FFMPEG_SW_URL;
        } else if (index == INDEX_ASIO) {
            str = STR_ASIO_SW_URL;
        } else if (index == INDEX_QRCODE) {
            str = STR_QRCODE_SW_URL;
        }

        return str;
    }

    public String getLisenceUrl(int index) {
        String str = "";
        if (index == INDEX_QT) {
            str = STR_QT_LISENCE_URL;
        } else if (index == INDEX_FFMPEG) {
            str = STR_FFMPEG_LISENCE_URL;
        } else if (index == INDEX_ASIO) {
            str = STR_ASIO_LISENCE_URL;
        } else if (index == INDEX_QRCODE) {
            str = STR_QRCODE_LISENCE_URL;
        }
        return str;
    }
}
