/*
 * Holds one camera's channel, assigned flag and name, which default to 0, 0 and an empty string.
 * print logs all three between start and end marker lines at debug level.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

import java.util.Locale;

public class NiDeviceCamStatusResultCamStatus
{
	public int channel;
	public int assigned;
	public String name;
	
	public NiDeviceCamStatusResultCamStatus()
	{
		channel		= 0;
		assigned	= 0;
		// The name starts as an empty string, not null, so print shows "()" when no name has been
		// set.
		name		= "";
	}
	
	public void print()
	{
		Locale locale = Locale.getDefault();

		MHTSDKLog.debug(String.format(locale, "S-----S"));
		MHTSDKLog.debug(String.format(locale, "channel    (%d)", channel));
		MHTSDKLog.debug(String.format(locale, "assigned   (%d)", assigned));
		MHTSDKLog.debug(String.format(locale, "name       (%s)", name));
		MHTSDKLog.debug(String.format(locale, "E-----E"));
	}
}
