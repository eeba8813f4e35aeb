/*
 * Holds one discovered device: type, model names, device name, TCP port, and up to eight network
 * entries with a count of how many are in use. print logs the scalar fields, then hands each
 * counted entry to NiDeviceDiscoveryResultNet.print.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

import java.util.Locale;

public class NiDeviceDiscoveryResult
{
	public int                          devType;
	public String                       modelName;
	public String                       customModelName;
	public String                       deviceName;
	public int                          tcpPort;
	public int                          netCount;
	public NiDeviceDiscoveryResultNet   nets[];

	public NiDeviceDiscoveryResult()
	{
		// devType starts at 0xFFFF (65535) rather than 0, while the other ints start at 0.
		devType         = 0xFFFF;
		modelName       = "";
		customModelName = "";
		deviceName      = "";

		tcpPort         = 0;
		netCount        = 0;
		// The array always has eight slots, all null until assigned. netCount says how many of
		// them are meaningful, and it must stay at 8 or below.
		nets            = new NiDeviceDiscoveryResultNet[8];
	}

	public void print()
	{
		Locale locale = Locale.getDefault();
		
		MHTSDKLog.debug(String.format(locale, "S-----S"));
		MHTSDKLog.debug(String.format(locale, "devType         (%d)", devType));
		MHTSDKLog.debug(String.format(locale, "modelName       (%s)", modelName));
		MHTSDKLog.debug(String.format(locale, "customModelName (%s)", customModelName));
		MHTSDKLog.debug(String.format(locale, "deviceName      (%s)", deviceName));
		MHTSDKLog.debug(String.format(locale, "tcpPort         (%d)", tcpPort));
		MHTSDKLog.debug(String.format(locale, "netCount        (%d)", netCount));

		// The loop is bounded by netCount, so a count of 9 or more throws
		// ArrayIndexOutOfBoundsException. An empty slot logs "null" instead of being dereferenced.
		for (int i = 0; i < netCount; i++)
		{
			MHTSDKLog.debug("call print:" + i);
			if (null == nets[i])
			{
				MHTSDKLog.debug("null");
			}
			else
			{
				nets[i].print();				
			}
		}

		MHTSDKLog.debug(String.format("E-----E"));
	}
}
