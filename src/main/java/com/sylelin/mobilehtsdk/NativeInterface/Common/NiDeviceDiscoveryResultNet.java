/*
 * Holds one network interface of a discovered device: type and DHCP mode, MAC, IP and subnet as
 * int arrays, and the same three as strings. print logs the MAC in hex, the IP and subnet in rows
 * of four, then the three strings.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

import java.util.Locale;

public class NiDeviceDiscoveryResultNet
{
	public int     networkType;
	public int     dhcpMode;

	public int     macAddress[];
	public int     ip[];
	public int     subnet[];

	public String  macAddressString;
	public String  ipString;
	public String  subnetString;

	public NiDeviceDiscoveryResultNet()
	{
		networkType = 0;
		dhcpMode    = 0;

		// The MAC array has 6 slots and the IP and subnet arrays have 16 each. print reads all of
		// them, so a shorter array set from outside would throw.
		macAddress  = new int[6];
		ip          = new int[16];
		subnet      = new int[16];

		// Nothing in this class builds these strings from the arrays; the two forms are set apart
		// from each other.
		macAddressString    = "";
		ipString            = "";
		subnetString        = "";
	}

	public void print()
	{
		Locale locale = Locale.getDefault();
		
		MHTSDKLog.debug(String.format(locale, "S-----S"));
		MHTSDKLog.debug(String.format(locale, "networkType   (%d)", networkType));
		MHTSDKLog.debug(String.format(locale, "dhcpMode      (%d)", dhcpMode));

		// Each MAC element is printed with %x and no mask, so a value above 0xFF or below zero
		// shows all of its hex digits.
		MHTSDKLog.debug(String.format(locale, "macAddress    (0x%x, 0x%x, 0x%x, 0x%x, 0x%x, 0x%x)", macAddress[0], macAddress[1], macAddress[2], macAddress[3], macAddress[4], macAddress[5]));

		// Four rows of four cover all 16 slots. For example, i = 2 prints the labels 08 to 11 with
		// the values ip[8] through ip[11].
		for (int i = 0; i < 4; i++)
			MHTSDKLog.debug(String.format(locale, "ip[%02d][%02d][%02d][%02d] (%d, %d, %d, %d)", (i*4)+0, (i*4)+1, (i*4)+2, (i*4)+3, ip[(i*4)+0], ip[(i*4)+1], ip[(i*4)+2], ip[(i*4)+3]));

		// The subnet array is printed the same way, row by row from slot 0 to slot 15.
		for (int i = 0; i < 4; i++)
			MHTSDKLog.debug(String.format(locale, "subnet[%02d][%02d][%02d][%02d] (%d, %d, %d, %d)", (i*4)+0, (i*4)+1, (i*4)+2, (i*4)+3, subnet[(i*4)+0], subnet[(i*4)+1], subnet[(i*4)+2], subnet[(i*4)+3]));

		MHTSDKLog.debug(String.format(locale, "macAddressString   (%s)", macAddressString));
		MHTSDKLog.debug(String.format(locale, "ipString           (%s)", ipString));
		MHTSDKLog.debug(String.format(locale, "subnetString       (%s)", subnetString));

		MHTSDKLog.debug(String.format(locale, "E-----E"));
	}
}
