/*
 * Holds one event log entry: channel, time, event type, event id, time index and a second event
 * type field. All start at zero, and print logs each one as a decimal between start and end
 * markers.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

import java.util.Locale;

public class NiDeviceEventListResultEventLog
{
    public int channel;
    /**
     * time is a plain int; nothing in this class sets its unit or epoch.
     */
    public int time;
    public int eventType;
    public int evtId;
    public int timeIndex;
    public int vaEventType;

	/**
	 * Every field starts at zero, so an entry that is never filled prints six zeros.
	 */
	public NiDeviceEventListResultEventLog()
	{
		channel = 0;
		time = 0;
		eventType = 0;
		evtId = 0;
		timeIndex = 0;
		vaEventType = 0;
	}
	
	public void print()
	{
		Locale locale = Locale.getDefault();
		
		MHTSDKLog.debug(String.format(locale, "S-----S"));
		MHTSDKLog.debug(String.format(locale, "channel      (%d)", channel));
		MHTSDKLog.debug(String.format(locale, "time         (%d)", time));
		MHTSDKLog.debug(String.format(locale, "eventType    (%d)", eventType));
		MHTSDKLog.debug(String.format(locale, "evtId        (%d)", evtId));
		MHTSDKLog.debug(String.format(locale, "timeIndex    (%d)", timeIndex));
		MHTSDKLog.debug(String.format(locale, "vaEventType  (%d)", vaEventType));
		MHTSDKLog.debug(String.format(locale, "E-----E"));
	}
}
