/*
 * Holds one login result code and an option word, which start at API_LOGIN_FAIL and 0 until filled
 * in. print logs both at debug level between start and end marker lines.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

public class NiDeviceAdupLoginResult
{
	public int m_loginResult;
	public int m_option;
	
	public NiDeviceAdupLoginResult()
	{
		// The result starts as a failure, so an object that is never filled in reads as a failed
		// login.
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
}
