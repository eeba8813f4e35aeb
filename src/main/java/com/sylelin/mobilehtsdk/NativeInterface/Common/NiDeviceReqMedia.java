/*
 * Describes which media to request from a device channel. By default it asks for video only, on
 * channel 0, using NiCommon's second stream type, with m_videoRefOnly off.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

public class NiDeviceReqMedia {

    public int     m_deviceChannel      = 0;
    public boolean m_isVideo            = true;
    public boolean m_isAudio            = false;
    public int     m_videoStreamType    = NiCommon.NI_VIDEO_STREAM_TYPE_SECOND;
    public boolean m_videoRefOnly       = false;

    public NiDeviceReqMedia() {

    }

    public void print() {
        MHTSDKLog.debug(String.format("S-----S"));

        // Each message ends in a newline and passes no locale, so numbers are formatted with the
        // default format locale.
        MHTSDKLog.debug(String.format("m_deviceChannel    (%d)\n", m_deviceChannel));
        MHTSDKLog.debug(String.format("m_isVideo          (%b)\n", m_isVideo));
        MHTSDKLog.debug(String.format("m_isAudio          (%b)\n", m_isAudio));
        MHTSDKLog.debug(String.format("m_videoStreamType  (%d)\n", m_videoStreamType));
        MHTSDKLog.debug(String.format("m_videoRefOnly     (%b)\n", m_videoRefOnly));

        MHTSDKLog.debug(String.format("E-----E"));
    }
}
