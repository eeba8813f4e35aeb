/*
 * Holds the settings for one device connection: interface type (HTSDK by default), connect type
 * (STATIC by default), then address, port, credentials and the DVRNS and P2P identifiers as
 * strings that start empty.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

public class NiDeviceParam
{
	public int m_interfaceType;
	public int m_connectType;
	public String m_ip;
	/**
	 * The port is kept as a String, not an int, so any conversion happens where it is used.
	 */
	public String m_port;
	public String m_id;
	public String m_pw;
	public String m_dvrnsId;
	public String m_p2pId;

	public NiDeviceParam()
	{
		m_interfaceType	= NiCommon.NI_INTERFACE_TYPE_HTSDK;
		m_connectType	= NiCommon.NI_CONNECT_TYPE_STATIC;
		m_ip			= "";
		m_port			= "";
		m_id			= "";
		m_pw			= "";

		m_dvrnsId		= "";
		m_p2pId			= "";
	}
}
