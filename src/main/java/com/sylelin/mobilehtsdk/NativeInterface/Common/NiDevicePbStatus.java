/*
 * Holds one playback status report: sequence id, playback state, playback time, direction and
 * speed. The defaults are paused, forward and speed code 6 (NI_PLAYBACK_SPEED_1). print logs every
 * field at debug level.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

public class NiDevicePbStatus
{
	public int m_seqId;
	public int m_pbState;
	public int m_pbTime;
	/**
	 * The direction and speed defaults come from the NI_PLAYBACK_DIRECTION and NI_PLAYBACK_SPEED
	 * codes in NiCommon. For speed, a higher code means slower playback.
	 */
	public int m_direction;
	public int m_speed;

	public NiDevicePbStatus()
	{
		m_seqId		= 0;
		m_pbState	= PktEnums.API_PB_PAUSED;
		m_pbTime	= 0;
		m_direction	= NiCommon.NI_PLAYBACK_DIRECTION_FORWARD;
		m_speed		= NiCommon.NI_PLAYBACK_SPEED_1;
	}

	public void print()
	{
		// 장치 플레이백 상태 정보 출력
		MHTSDKLog.debug(String.format("S-----S"));

		MHTSDKLog.debug(String.format("m_seqId    (%d)", m_seqId));
		MHTSDKLog.debug(String.format("m_pbState  (%d)", m_pbState));
		MHTSDKLog.debug(String.format("m_pbTime   (%d)", m_pbTime));
		MHTSDKLog.debug(String.format("m_direction(%d)", m_direction));
		MHTSDKLog.debug(String.format("m_speed    (%d)", m_speed));

		MHTSDKLog.debug(String.format("E-----E"));
	}
}
