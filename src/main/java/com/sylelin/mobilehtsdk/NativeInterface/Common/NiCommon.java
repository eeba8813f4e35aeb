/*
 * Gathers the SDK's shared integer codes in one class: playback direction and speed, timeline
 * intervals, stream type, pan-tilt, zoom, focus, iris, preset and smart-focus commands, PTZ speed
 * steps, interface and connect types, decode pixel formats and device states. Because it
 * implements the packet constant interfaces and IMV1, their constants can also be reached through
 * NiCommon or an instance of it. Result and parameter classes in this package read their defaults
 * from here, for example NiDeviceParam and NiDevicePbStatus. It holds no state.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

public class NiCommon implements
		PktEnums,
		PktLogin,
		PktPushControl,
		PktArmCtrl,
		PktDeviceInfo,
		PktReqFrame,
		IMV1
{
	public static final int NI_PLAYBACK_DIRECTION_FORWARD	= 0;
	public static final int NI_PLAYBACK_DIRECTION_BACKWARD	= 1;

	/**
	 * Speed codes count up as playback gets slower: 0 is the 64x step, 6 is NI_PLAYBACK_SPEED_1
	 * and 9 is the 1/8 step. UNKNOWN is 0xFFFF (65535), which lies well outside the 0 to 9 range.
	 */
	public static final int NI_PLAYBACK_SPEED_64			= 0;
	public static final int NI_PLAYBACK_SPEED_32			= 1;
	public static final int NI_PLAYBACK_SPEED_16			= 2;
	public static final int NI_PLAYBACK_SPEED_8				= 3;
	public static final int NI_PLAYBACK_SPEED_4				= 4;
	public static final int NI_PLAYBACK_SPEED_2				= 5;
	public static final int NI_PLAYBACK_SPEED_1				= 6;
	public static final int NI_PLAYBACK_SPEED_1_2			= 7;
	public static final int NI_PLAYBACK_SPEED_1_4			= 8;
	public static final int NI_PLAYBACK_SPEED_1_8			= 9;
	public static final int NI_PLAYBACK_SPEED_UNKNOWN		= 0xFFFF;

	/**
	 * Intervals are in seconds: 60, 3600 and 86400. MAX is the same as DAY, so it is also 86400.
	 */
	public static final int NI_TIMELINE_INTERVAL_MINUTE		= 60;
	public static final int NI_TIMELINE_INTERVAL_HOUR		= 60*60;
	public static final int NI_TIMELINE_INTERVAL_DAY		= 60*60*24;
	public static final int NI_TIMELINE_INTERVAL_MAX		= NI_TIMELINE_INTERVAL_DAY;

	public static final int NI_VIDEO_STREAM_TYPE_MAIN		= 0;
	public static final int NI_VIDEO_STREAM_TYPE_SECOND		= 1;

	/**
	 * Pan-tilt codes do not follow the compass order. 0 stops, 1 to 4 are the single directions
	 * (left, right, up, down), 5 to 8 are the diagonals, and -1 means no command.
	 */
	public static final int NI_PT_COMMAND_UP_LEFT			= 5;
	public static final int NI_PT_COMMAND_UP 				= 3;
	public static final int NI_PT_COMMAND_UP_RIGHT			= 6;
	public static final int NI_PT_COMMAND_RIGHT				= 2;
	public static final int NI_PT_COMMAND_DOWN_RIGHT		= 8;
	public static final int NI_PT_COMMAND_DOWN				= 4;
	public static final int NI_PT_COMMAND_DOWN_LEFT			= 7;
	public static final int NI_PT_COMMAND_LEFT				= 1;
	public static final int NI_PT_COMMAND_STOP				= 0;
	/**
	 * The command groups below all use -1 for NONE and 0 for STOP, so "no command" and "stop" are
	 * always different values.
	 */
	public static final int NI_PT_COMMAND_NONE				= -1;

	public static final int NI_ZOOM_COMMAND_STOP			= 0;
	public static final int NI_ZOOM_COMMAND_TELE			= 1;
	public static final int NI_ZOOM_COMMAND_WIDE			= 2;
	public static final int NI_ZOOM_COMMAND_NONE			= -1;

	public static final int NI_FOCUS_COMMAND_STOP			= 0;
	public static final int NI_FOCUS_COMMAND_NEAR			= 1;
	public static final int NI_FOCUS_COMMAND_FAR			= 2;
	public static final int NI_FOCUS_COMMAND_NONE			= -1;

	public static final int NI_IRIS_COMMAND_STOP			= 0;
	public static final int NI_IRIS_COMMAND_OPEN			= 1;
	public static final int NI_IRIS_COMMAND_CLOSE			= 2;
	public static final int NI_IRIS_COMMAND_NONE			= -1;

	public static final int NI_PRESET_COMMAND_STOP			= 0;
	public static final int NI_PRESET_COMMAND_START			= 1;
	public static final int NI_PRESET_COMMAND_NONE			= -1;
	
	public static final int NI_SMART_FOCUS_COMMAND_STOP		= 0;
	public static final int NI_SMART_FOCUS_COMMAND_START	= 1;
	public static final int NI_SMART_FOCUS_COMMAND_NONE		= -1;

	/**
	 * DEF has the same value as SPEED_4, so the default speed is step 4 of the 1 to 8 range.
	 */
	public static final int NI_PTZFI_SPEED_DEF				= 4;
	public static final int NI_PTZFI_SPEED_1				= 1;
	public static final int NI_PTZFI_SPEED_2				= 2;
	public static final int NI_PTZFI_SPEED_3				= 3;
	public static final int NI_PTZFI_SPEED_4				= 4;
	public static final int NI_PTZFI_SPEED_5				= 5;
	public static final int NI_PTZFI_SPEED_6				= 6;
	public static final int NI_PTZFI_SPEED_7				= 7;
	public static final int NI_PTZFI_SPEED_8				= 8;

    public static final int NI_INTERFACE_TYPE_HTSDK			= 0;
    public static final int NI_INTERFACE_TYPE_RTSP			= 1;

	public static final int NI_CONNECT_TYPE_STATIC			= 0;
	public static final int NI_CONNECT_TYPE_P2P				= 1;
	public static final int NI_CONNECT_TYPE_DVRNS			= 2;

	public static final int NI_VIDEO_DECODE_PIX_FMT_YUV420P			= 0;
	public static final int NI_VIDEO_DECODE_PIX_FMT_BITMAP_RGB24	= 1;

	public static final int NI_DEVICE_STATE_NONE			= 0;
	public static final int NI_DEVICE_STATE_CONNECT_FAIL	= 1;
	public static final int NI_DEVICE_STATE_CONNECT_OK		= 2;


	/**
	 * The constructor does nothing, because every member is a static constant.
	 */
	public NiCommon()
	{
	}
}
