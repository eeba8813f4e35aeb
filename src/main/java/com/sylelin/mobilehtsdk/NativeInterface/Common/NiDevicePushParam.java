/*
 * Holds the settings for a push-notification request in public fields: an int command code that
 * starts at 0 and five strings that start empty, for a caller to fill in and pass on. print writes
 * every field to the debug log, one per line, between S-----S and E-----E marker lines. The field
 * lines are formatted with the default locale.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

import java.util.Locale;

public class NiDevicePushParam {
    public int  cmd                         = 0;

    public String mobileId                  = "";
    public String mobilePlatform            = "";
    public String mobilePushServer          = "";
    public String fcmServerKey              = "";
    public String registrationToken         = "";

    public NiDevicePushParam() {

    }

    public void print() {
        Locale locale = Locale.getDefault();
        String tempString = null;

        MHTSDKLog.debug(String.format("S-----S"));

        // Each value is wrapped in parentheses, so an empty string still shows in the log as ().
        tempString = String.format(locale, "cmd              (%d)", cmd);                 MHTSDKLog.debug(tempString);
        tempString = String.format(locale, "mobileId         (%s)", mobileId);            MHTSDKLog.debug(tempString);
        tempString = String.format(locale, "mobilePlatform   (%s)", mobilePlatform);      MHTSDKLog.debug(tempString);
        tempString = String.format(locale, "mobilePushServer (%s)", mobilePushServer);    MHTSDKLog.debug(tempString);
        tempString = String.format(locale, "fcmServerKey     (%s)", fcmServerKey);        MHTSDKLog.debug(tempString);
        tempString = String.format(locale, "registrationToken(%s)", registrationToken);   MHTSDKLog.debug(tempString);

        MHTSDKLog.debug(String.format("E-----E"));
    }

}
