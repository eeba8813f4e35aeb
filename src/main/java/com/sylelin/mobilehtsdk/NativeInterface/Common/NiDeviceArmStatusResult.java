/*
 * Holds the sequence id and result code of an alarm status request, both starting at 0. print logs
 * them between start and end marker lines.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

import java.util.Locale;

public class NiDeviceArmStatusResult
{
	public int seqId;
	public int result;

	public NiDeviceArmStatusResult()
	{
		seqId	= 0;
		result	= 0;
	}

	public void print()
	{
		Locale locale = Locale.getDefault();

		// 알람 상태 요청 결과 정보 출력
		MHTSDKLog.debug(String.format(locale, "S-----S"));
		MHTSDKLog.debug(String.format(locale, "seqId      (%d)", seqId));
		MHTSDKLog.debug(String.format(locale, "result     (%d)", result));
		MHTSDKLog.debug(String.format("E-----E"));
	}
}
