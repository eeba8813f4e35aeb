/*
 * Holds a camera status reply: a sequence id, a stream number, a count, and an array of per-camera
 * entries that stays null until it is assigned. print logs the header fields, then writes one line
 * for each counted entry.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

import java.util.Locale;

public class NiDeviceCamStatusResult
{
	public int seqId;
	public int streamNum;
	public int countCamStatus;
	public NiDeviceCamStatusResultCamStatus camStatuses[];

	public NiDeviceCamStatusResult()
	{
		seqId				= 0;
		streamNum			= 0;
		countCamStatus		= 0;
		// The array starts as null, not empty, so readers must check it before use, as print does.
		camStatuses			= null;
	}

	public void print()
	{
		Locale locale = Locale.getDefault();

		// 카메라 상태 결과 출력
		MHTSDKLog.debug(String.format(locale, "S-----S"));
		MHTSDKLog.debug(String.format(locale, "seqId           (%d)", seqId));
		MHTSDKLog.debug(String.format(locale, "streamNum       (%d)", streamNum));
		MHTSDKLog.debug(String.format(locale, "countCamStatus  (%d)", countCamStatus));

		if ( null != camStatuses )
		{
			// The loop runs to countCamStatus, not camStatuses.length, so the count must not be
			// larger than the array or an ArrayIndexOutOfBoundsException is thrown. Each slot logs
			// "call print", and an empty slot also logs "null".
			for (int i = 0; i < countCamStatus; i++)
			{
				MHTSDKLog.debug(String.format(locale, "call print"));
				if ( null == camStatuses[i] )
					MHTSDKLog.debug("null");
			}
		}

		MHTSDKLog.debug(String.format("E-----E"));
	}
}
