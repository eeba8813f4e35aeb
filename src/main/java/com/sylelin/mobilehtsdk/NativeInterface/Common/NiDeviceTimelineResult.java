/*
 * Holds a timeline reply: a sequence id, an interval code that defaults to NiCommon's minute
 * value, start and end times, item and channel counts, and three short arrays. The arrays start
 * empty rather than null, so print can read their lengths without a null check.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

public class NiDeviceTimelineResult {
    public int      m_seqId             = 0;
    public int      m_timeInterval      = NiCommon.NI_TIMELINE_INTERVAL_MINUTE;
    public int      m_startTime         = 0;
    public int      m_endTime           = 0;
    public int      m_itemCount         = 0;
    public int      m_channelCount      = 0;

    /**
     * print logs only the lengths of these arrays, never their contents.
     */
    public short[]  m_timeline          = new short[0];
    public short[]  m_timelineIndex     = new short[0];
    public short[]  m_timelineMerge     = new short[0];

    public NiDeviceTimelineResult() {
    }

    public void print() {
        MHTSDKLog.debug(String.format("S-----S"));

        MHTSDKLog.debug(String.format("m_seqId (%d)\n", m_seqId));
        MHTSDKLog.debug(String.format("m_timeInterval (%d)\n", m_timeInterval));
        MHTSDKLog.debug(String.format("m_startTime (%d)\n", m_startTime));
        MHTSDKLog.debug(String.format("m_endTime (%d)\n", m_endTime));
        MHTSDKLog.debug(String.format("m_itemCount (%d)\n", m_itemCount));
        MHTSDKLog.debug(String.format("m_channelCount (%d)\n", m_channelCount));
        // print relies on all three arrays being non-null. If any of them is assigned null, these
        // length reads throw NullPointerException.
        MHTSDKLog.debug(String.format("m_timeline.length     (%d)\n", m_timeline.length));
        MHTSDKLog.debug(String.format("m_timelineIndex.length(%d)\n", m_timelineIndex.length));
        MHTSDKLog.debug(String.format("m_timelineMerge.length(%d)\n", m_timelineMerge.length));
        MHTSDKLog.debug(String.format("E-----E"));
    }
}
