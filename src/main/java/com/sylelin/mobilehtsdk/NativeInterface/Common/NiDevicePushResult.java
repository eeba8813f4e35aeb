/*
 * Carries the outcome of a push request: an int command code plus strings for the result, an error
 * text, a mobile id and a MAC address, all starting at zero or empty. print writes them to the
 * debug log, one per line, between marker lines.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

import java.util.Locale;

public class NiDevicePushResult {
    public int    cmd                       = 0;

    public String result                    = "";
    public String errorStr                  = "";
    public String mobileId                  = "";
    public String macAddress                = "";

    public NiDevicePushResult() {

    }

    public void print() {
        Locale locale = Locale.getDefault();
        String tempString = null;

        tempString = String.format(locale, "S-----S");                            MHTSDKLog.debug(tempString);

        tempString = String.format(locale, "cmd        (%d)", cmd);               MHTSDKLog.debug(tempString);
        tempString = String.format(locale, "result     (%s)", result);            MHTSDKLog.debug(tempString);
        tempString = String.format(locale, "errorStr   (%s)", errorStr);          MHTSDKLog.debug(tempString);
        tempString = String.format(locale, "mobileId   (%s)", mobileId);          MHTSDKLog.debug(tempString);
        tempString = String.format(locale, "macAddress (%s)", macAddress);        MHTSDKLog.debug(tempString);

        // Unlike the opening marker, this line is formatted without the default locale. With no
        // arguments to format, the output is the same.
        tempString = String.format("E-----E");                                    MHTSDKLog.debug(tempString);
    }
}
