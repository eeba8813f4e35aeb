/*
 * Holds an event search reply: a sequence id, search state, area flag, event count and an array of
 * event log entries. print logs the header fields, then asks each entry to print itself.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

import java.util.Locale;

public class NiDeviceEventListResult
{
	public int seqId;
	public int searchState;
	public int isAreaResult;
	public int eventCount;
	public NiDeviceEventListResultEventLog eventLogs[];
	
	public NiDeviceEventListResult()
	{
		seqId		= 0;
		searchState	= 0;
		isAreaResult= 0;
		eventCount	= 0;
		// eventLogs starts as null, not as an empty array; print handles both.
		eventLogs	= null;
	}

	public void print()
	{
		Locale locale = Locale.getDefault();

		MHTSDKLog.debug(String.format(locale, "S-----S"));
		// These format strings end in "\n", so each of these lines is logged with a trailing
		// newline, unlike the marker lines.
		MHTSDKLog.debug(String.format(locale, "seqId (%d)\n", seqId));
		MHTSDKLog.debug(String.format(locale, "searchState (%d)\n", searchState));
		MHTSDKLog.debug(String.format(locale, "isAreaResult (%d)\n", isAreaResult));
		MHTSDKLog.debug(String.format(locale, "eventCount (%d)\n", eventCount));

		if ( null != eventLogs )
		{
			// The loop is bounded by eventLogs.length, not eventCount, so a count that differs
			// from the array size cannot cause an out-of-range read here. An empty slot logs
			// "null".
			for (int i = 0; i < eventLogs.length; i++)
			{
				MHTSDKLog.debug(String.format(locale, "call print"));
				if ( null == eventLogs[i] )
					MHTSDKLog.debug("null");
				else
					eventLogs[i].print();
			}
		}

		MHTSDKLog.debug(String.format("E-----E"));
	}
}
