/*
 * Holds the sequence id, command and result of an alarm control request, which default to 0,
 * DISARM and API_RESULT_FAIL. print logs them at debug level.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

import java.util.Locale;

public class NiDeviceArmCtrlResult
{
	public int seqId;
	public int cmd;
	public int result;

	public NiDeviceArmCtrlResult()
	{
		seqId	= 0;
		cmd		= PktArmCtrl.API_ARM_CTRL_CMD_DISARM;
		result	= PktEnums.API_RESULT_FAIL;
	}

	public void print()
	{
		// The default locale formats the numbered lines; the end marker is formatted without it.
		Locale locale = Locale.getDefault();

		// 알람 제어 요청 결과 정보 출력
		MHTSDKLog.debug(String.format(locale, "S-----S"));
		MHTSDKLog.debug(String.format(locale, "seqId      (%d)", seqId));
		MHTSDKLog.debug(String.format(locale, "cmd        (%d)", cmd));
		MHTSDKLog.debug(String.format(locale, "result     (%d)", result));
		MHTSDKLog.debug(String.format("E-----E"));
	}
}
