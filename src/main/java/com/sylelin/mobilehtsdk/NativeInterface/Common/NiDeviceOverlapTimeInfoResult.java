/*
 * Holds a time value and an int array of time indexes. print logs the time, then all indexes on
 * one line as two-digit hex bytes.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

public class NiDeviceOverlapTimeInfoResult
{
	public int m_time;
	public int m_timeIndexs[];

	public NiDeviceOverlapTimeInfoResult()
	{
		m_time			= 0;
		// The array starts empty rather than null, so the print loop runs zero times and logs just
		// the label.
		m_timeIndexs	= new int[0];
	}

	public void print()
	{
		MHTSDKLog.debug(String.format("S-----S"));
		MHTSDKLog.debug(String.format("m_time (%d)\n", m_time));
		if ( null != m_timeIndexs )
		{
			String strTmp = "m_timeIndexs::";
			for (int i = 0; i < m_timeIndexs.length; i++)
				strTmp += String.format("0x%02x" + " ", m_timeIndexs[i] & 0xFF);
			
			MHTSDKLog.debug(String.format("(%s)\n", strTmp));
		}
		MHTSDKLog.debug(String.format("E-----E"));
	}
}
