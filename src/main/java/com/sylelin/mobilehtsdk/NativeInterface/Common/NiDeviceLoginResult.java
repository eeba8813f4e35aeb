/*
 * Holds a login result code and option word, which default to API_LOGIN_FAIL and 0. print logs
 * both, and isAdup reads bit 0 of the option word.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

public class NiDeviceLoginResult
{
	public int m_loginResult;
	public int m_option;
	
	public NiDeviceLoginResult()
	{
		m_loginResult	= PktLogin.API_LOGIN_FAIL;
		m_option		= 0;
	}

	public void print()
	{
		// 장치 로그인 결과 정보 출력
		MHTSDKLog.debug(String.format("S-----S"));

		MHTSDKLog.debug(String.format("m_loginResult(%d)", m_loginResult));
		MHTSDKLog.debug(String.format("m_option(%d)", m_option));

		MHTSDKLog.debug(String.format("E-----E"));
	}

	/**
	 * Returns true only when bit 0 of m_option is set. For example, 3 & 1 is 1 and gives true, 2 &
	 * 1 is 0 and gives false, and -1 also gives true because its lowest bit is set.
	 */
	public boolean isAdup()
	{
		boolean bRet = false;

		if ( 1 == (m_option&1) )
			bRet = true;

		return bRet;
	}
}
