/*
 * Holds a device information reply in four groups, each marked by its own comment: general device
 * fields, network fields, recording fields and equipment counts. The constructor gives every field
 * a neutral value, and print logs each field in the same group order at debug level. No method
 * here checks or converts any value, so units such as those of the time fields come from whatever
 * code fills the object.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

public class NiDeviceDeviceInfoResult
{
	/* 장치 기본 정보 */
	public String   m_device_deviceName;
    /**
     * The DST start, end and offset fields are plain ints; nothing in this class sets their unit
     * or range.
     */
    public int      m_device_dstStartTime;
    public int      m_device_dstEndTime;
    public int      m_device_dstOffset;
    public int      m_device_devType;

	/* 장치 기본 정보(네트워크) */
    public int      m_network_reserved;
    /**
     * The MAC address is kept as a String here, unlike the int array in
     * NiDeviceDiscoveryResultNet.
     */
    public String   m_network_mac;

	/* 장치 기본 정보(레코딩) */
    public int 		m_record_recordStartTime;
    public int 		m_record_recordEndTime;
    public int 		m_record_fileSystemType;

	/* 장치 기본 정보(장비 정보) */
    public int 		m_equip_countVideo;
    public int 		m_equip_countAudio;

	/**
	 * Strings start as empty and ints as zero, so print can run at any time and shows "()" or
	 * "(0)" for fields that were never filled.
	 */
	public NiDeviceDeviceInfoResult()
	{
		/* 장치 기본 정보 */
		m_device_deviceName			= "";
    	m_device_dstStartTime		= 0;
    	m_device_dstEndTime			= 0;
    	m_device_dstOffset			= 0;
    	m_device_devType			= 0;

		/* 장치 기본 정보(네트워크) */
    	m_network_reserved			= 0;
    	m_network_mac				= "";

		/* 장치 기본 정보(레코딩) */
    	m_record_recordStartTime	= 0;
    	m_record_recordEndTime		= 0;
    	m_record_fileSystemType		= 0;

		/* 장치 기본 정보(장비 정보) */
    	m_equip_countVideo			= 0;
    	m_equip_countAudio			= 0;
	}

	public void print()
	{
		// 장치 주요 정보 결과 출력
		MHTSDKLog.debug(String.format("S-----S"));
		MHTSDKLog.debug(String.format("m_device_deviceName        (%s)", m_device_deviceName));
		MHTSDKLog.debug(String.format("m_device_dstStartTime      (%d)", m_device_dstStartTime));
		MHTSDKLog.debug(String.format("m_device_dstEndTime        (%d)", m_device_dstEndTime));
		MHTSDKLog.debug(String.format("m_device_dstOffset         (%d)", m_device_dstOffset));
		MHTSDKLog.debug(String.format("m_device_devType           (%d)", m_device_devType));

		MHTSDKLog.debug(String.format("m_network_reserved         (%d)", m_network_reserved));
		MHTSDKLog.debug(String.format("m_network_mac              (%s)", m_network_mac));

		MHTSDKLog.debug(String.format("m_record_recordStartTime   (%d)", m_record_recordStartTime));
		MHTSDKLog.debug(String.format("m_record_recordEndTime     (%d)", m_record_recordEndTime));
		MHTSDKLog.debug(String.format("m_record_fileSystemType    (%d)", m_record_fileSystemType));

		MHTSDKLog.debug(String.format("m_equip_countVideo         (%d)", m_equip_countVideo));
		MHTSDKLog.debug(String.format("m_equip_countAudio         (%d)", m_equip_countAudio));
		MHTSDKLog.debug(String.format("E-----E"));
	}
}
