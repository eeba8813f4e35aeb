/*
 * Holds playback state: the current time as a unix timestamp, the recorded range and DST data
 * taken from device info, the time-line request window, bottom bar selection, and a 0 to 20 speed
 * and direction code. Account values are kept in a KeepAdup. updateWithNiDeviceDeviceInfoResult
 * should run before setPlaybackTimeForTimeChange, because the clamp there uses the record range,
 * which stays 0 to 0 until then. The mode helpers step the code within its forward or backward
 * half and derive direction, speed, label and the 2x switch choice from it.
 */
package com.sylelin.tma.activity.presenter.Video.PresenterModel;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDeviceInfoResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.NiHelper.TimeLineParam;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.View.Bar.BottomBar.PlaybackBottomBar;
import com.sylelin.tma.activity.presenter.PresenterModel.KeepAdup;

import java.util.Calendar;

public class PlaybackPresenterModel extends VideoPresenterModel
{
    // Const
    public static final int NEXT_REQ_NONE           = 0;
    public static final int NEXT_REQ_PB_START       = 1;
    public static final int NEXT_REQ_PB_TIME_CHANGE = 2;

    // Class Attributes
    private int timeLineSecondUitView = AppDataModel.VAL_TIME_LINE_SECOND_UNIT_VIEW; // 360분
    /**
     * Divisor in shouldGetTimeLine and the step for the default start time, so it must stay
     * nonzero.
     */
    private int timeLineInterval      = NiCommon.NI_TIMELINE_INTERVAL_MINUTE; // 60초
    private int dstStartTime          = 0;
    private int dstEndTime            = 0;
    private int dstOffset             = 0;
    private boolean isDstOn           = false;
    private int recordStartTime       = 0;
    private int recordEndTime         = 0;
    private int fileSystemType        = 0;
    /**
     * 0 doubles as unset: checkAndUpdatePlaybackTime only picks a default while it is still 0.
     */
    private int playbackTime          = 0; // 단위는 unix timestamp (타임존 차이에 대한 특별한 고려 없음.)
    private int playbackTimeOfLastTimeLine = 0; // 마지막으로 TimeLine Retrieve Request가 발송된 시점의 playbackTime
    private int overlapTimeIndex      = 0;
    private int nextReqForOverlap     = NEXT_REQ_NONE;
    private boolean isMainBottomBar   = true;
    private int subBottomBarType      = PlaybackBottomBar.TYPE_BAR_SUB_GO; // 1 -> 2 -> 3 -> 1
    /**
     * Lower forward codes are faster, with 0 at +64 and 9 at +1/8. Higher backward codes are
     * faster, with 11 at -1/8 and 20 at -64, and 6 and 14 are the 1x speeds.
     */
    private int playbackMode          = AppDataModel.TYPE_PLAYBACK_PAUSE; // 0 ~ 9 : Forward, 10:Stop, 11~20 : Backward
    private KeepAdup keepAdup         = null;
    // Constructor
    public PlaybackPresenterModel(int aPageViewerCount)
    {
        super(aPageViewerCount);
        keepAdup = new KeepAdup();
   }

    // playbackTime
    public int getPlaybackTime()
    {
        return playbackTime;
    }

    public Calendar getPlaybackTimeCalendar()
    {
        return Util.unixTimestampToCalendar(playbackTime);
    }

    public void setPlaybackTime(int aPlaybackTime)
    {
        playbackTime = aPlaybackTime;
    }

    /**
     * Clamps to the record range. With a range of 1000 to 5000, a calendar time of 6000 gives 5000
     * and 500 gives 1000. Before device info arrives the range is 0 to 0, so any positive time
     * becomes 0.
     */
    public void setPlaybackTimeForTimeChange(Calendar aCalendar)
    {
        int lUnixTimestampFromCalendar = Util.calendarToUnixTimestamp(aCalendar);

        if ((lUnixTimestampFromCalendar >= recordStartTime) && (lUnixTimestampFromCalendar <= recordEndTime)) {
            playbackTime = lUnixTimestampFromCalendar;
        } else if (lUnixTimestampFromCalendar > recordEndTime) {
            playbackTime = recordEndTime;
        } else if (lUnixTimestampFromCalendar < recordStartTime) {
            playbackTime = recordStartTime;
        }
    }

    public void setPlaybackTimeOfLastTimeLine(int aPlaybackTimeOfLastTimeLine)
    {
        playbackTimeOfLastTimeLine = aPlaybackTimeOfLastTimeLine;
    }

    /**
     * Builds a window centred on the current time, sampled at timeLineInterval. With playbackTime
     * 10000 and a half-width of 600, start is 9400 and end is 10600.
     */
    public TimeLineParam getTimeLineParam()
    {
        TimeLineParam lRet = new TimeLineParam();

        int lPlaybackTime = this.playbackTime;
        int lTimeInterval = this.timeLineSecondUitView;

        lRet.timeInterval = this.timeLineInterval;
        lRet.startTime = lPlaybackTime - lTimeInterval;
        lRet.endTime   = lPlaybackTime + lTimeInterval;

        return lRet;
    }

    public boolean shouldGetTimeLine()
    {
        boolean lRet = false;
        // Integer division truncates toward zero, so a new time line is wanted only after moving a
        // whole interval away from the last request. With an interval of 60, a change of 59 gives
        // 0 and false, while 60 or -60 gives true.
        int lDiff = (playbackTime - playbackTimeOfLastTimeLine) / timeLineInterval;
        if (lDiff <= -1) {
            lRet = true;
        } else if (lDiff >= 1) {
            lRet = true;
        }
        return lRet;
    }

    /**
     * While isDstOn is set and playback is still inside the overlap section, this returns the
     * fixed marker 10000 instead of the stored index. Once playback leaves the section it clears
     * isDstOn and falls back to the stored index, so a single call can end DST mode.
     */
    public int getOverlapTimeIndex()
    {
        int lRet = overlapTimeIndex;
        if (isDstOn) {
            lRet = 10000;
            if (! isDstOverlapSection()) {
                lRet = overlapTimeIndex;
                isDstOn = false;
            }
        }
        return lRet;
    }

    private boolean isDstOverlapSection()
    {
        boolean lRet = false;
        // True when playbackTime is strictly before dstEndTime and at most 3600 seconds before it:
        // with dstEndTime 7200, times 3600 to 7199 qualify and 7200 does not.
        int lDistanceToDstEnd = (dstEndTime - playbackTime);
        if ((lDistanceToDstEnd > 0) && (lDistanceToDstEnd <= 3600)) {
            lRet = true;
        }
        return lRet;
    }

    public void setOverlapTimeIndex(int aOverlapTimeIndex)
    {
        overlapTimeIndex = aOverlapTimeIndex;
    }

    public int getNextReqForOverlap()
    {
        return nextReqForOverlap;
    }

    public void setNextReqForOverlap(int aNextReqForOverlap)
    {
        nextReqForOverlap = aNextReqForOverlap;
    }

    // isMainBottomBar
    public boolean isMainBottomBar()
    {
        return isMainBottomBar;
    }

    public void setMainBottomBar(boolean aIsMainBottomBar)
    {
        isMainBottomBar = aIsMainBottomBar;
    }

    public void setMainBottomBarByToggle()
    {
        isMainBottomBar = !isMainBottomBar;
    }

    // subBottomBarType
    public int getSubBottomBarType()
    {
        return subBottomBarType;
    }

    public void setSubBottomBarType(int aSubBottomBarType)
    {
        subBottomBarType = aSubBottomBarType;
    }

    /**
     * Cycles GO, SPEED, STEP and back to GO; any other stored value is left unchanged.
     */
    public void setSubBottomBarTypeByNext()
    {
        if (subBottomBarType == PlaybackBottomBar.TYPE_BAR_SUB_GO) {
            subBottomBarType = PlaybackBottomBar.TYPE_BAR_SUB_SPEED;
        } else if (subBottomBarType == PlaybackBottomBar.TYPE_BAR_SUB_SPEED) {
            subBottomBarType = PlaybackBottomBar.TYPE_BAR_SUB_STEP;
        } else if (subBottomBarType == PlaybackBottomBar.TYPE_BAR_SUB_STEP) {
            subBottomBarType = PlaybackBottomBar.TYPE_BAR_SUB_GO;
        }
    }

    // bottomBarType
    public int getBottomBarType()
    {
        // While the main bar is shown its type wins, and the stored sub type is kept for when the
        // bar is toggled back.
        return isMainBottomBar ? PlaybackBottomBar.TYPE_BAR_MAIN : subBottomBarType;
    }

    // <editor-fold desc="playbackMode">
    public void setPlaybackMode(int aPlaybackMode)
    {
        playbackMode = aPlaybackMode;
    }

    /**
     * Steps a backward code one faster, up to 20; forward codes and pause stay as they are, and so
     * does 20.
     */
    public void setPlaybackModeForBackwardPlusButton()
    {
        switch (playbackMode) {
            case 11: playbackMode = 12; break;
            case 12: playbackMode = 13; break;
            case 13: playbackMode = 14; break;
            case 14: playbackMode = 15; break;
            case 15: playbackMode = 16; break;
            case 16: playbackMode = 17; break;
            case 17: playbackMode = 18; break;
            case 18: playbackMode = 19; break;
            case 19: playbackMode = 20; break;
            default: break;
        }
        HTLog.debug("playbackMode" + playbackMode);
    }

    /**
     * Steps a backward code one slower, down to 11; codes outside 12 to 20 are untouched.
     */
    public void setPlaybackModeForBackwardMinusButton()
    {
        switch (playbackMode) {
            case 12: playbackMode = 11; break;
            case 13: playbackMode = 12; break;
            case 14: playbackMode = 13; break;
            case 15: playbackMode = 14; break;
            case 16: playbackMode = 15; break;
            case 17: playbackMode = 16; break;
            case 18: playbackMode = 17; break;
            case 19: playbackMode = 18; break;
            case 20: playbackMode = 19; break;
            default: break;
        }
        HTLog.debug("playbackMode" + playbackMode);
    }

    /**
     * Forward speed rises as the code falls, so this moves toward 0 and stops there; backward and
     * pause codes are untouched.
     */
    public void setPlaybackModeForForwardPlusButton()
    {
        switch (playbackMode) {
            case  1: playbackMode = 0;  break;
            case  2: playbackMode = 1;  break;
            case  3: playbackMode = 2;  break;
            case  4: playbackMode = 3;  break;
            case  5: playbackMode = 4;  break;
            case  6: playbackMode = 5;  break;
            case  7: playbackMode = 6;  break;
            case  8: playbackMode = 7;  break;
            case  9: playbackMode = 8;  break;
            default: break;
        }
        HTLog.debug("playbackMode" + playbackMode);
    }

    /**
     * Moves a forward code toward the slowest, 9, where it stops; 10 to 20 are untouched.
     */
    public void setPlaybackModeForForwardMinusButton()
    {
        switch (playbackMode) {
            case  0: playbackMode = 1;  break;
            case  1: playbackMode = 2;  break;
            case  2: playbackMode = 3;  break;
            case  3: playbackMode = 4;  break;
            case  4: playbackMode = 5;  break;
            case  5: playbackMode = 6;  break;
            case  6: playbackMode = 7;  break;
            case  7: playbackMode = 8;  break;
            case  8: playbackMode = 9;  break;
            default: break;
        }
        HTLog.debug("playbackMode" + playbackMode);
    }

    /**
     * Forward is also returned for any value outside 11 to 20.
     */
    public int getPlaybackModeDirection()
    {
        int lRet = NiCommon.NI_PLAYBACK_DIRECTION_FORWARD; // Forward
        switch (playbackMode) {
            case 11: case 12: case 13: case 14: case 15:
            case 16: case 17: case 18: case 19: case 20:
                // Only the modes from 11 to 20 are backward. Stop, 10, reports as forward.
                lRet = NiCommon.NI_PLAYBACK_DIRECTION_BACKWARD;
                break;
            default: break;
        }
        return lRet;
    }

    /**
     * Mirrors the backward codes onto the forward ones, so code 17 gives 3 like code 3, and code
     * 12 gives 8. Modes 6, 10 and 14, and any other value, keep the default.
     */
    public int getPlaybackModeSpeed()
    {
        int lRet = NiCommon.NI_PLAYBACK_SPEED_1; // 1x Speed
        switch (playbackMode) {
            case  0: case 20:  lRet = 0; break;
            case  1: case 19:  lRet = 1; break;
            case  2: case 18:  lRet = 2; break;
            case  3: case 17:  lRet = 3; break;
            case  4: case 16:  lRet = 4; break;
            case  5: case 15:  lRet = 5; break;
            case  7: case 13:  lRet = 7; break;
            case  8: case 12:  lRet = 8; break;
            case  9: case 11:  lRet = 9; break;
            default: break;
        }
        return lRet;
    }

    /**
     * True for every forward code and for pause, 0 through 10.
     */
    public boolean shouldChange2xBackward()
    {
        boolean lRet = false;
        switch (playbackMode) {
            case  0: case  1: case  2: case  3: case  4:
            case  5: case  6: case  7: case  8: case  9: case 10:
                lRet = true;
                break;
            default: break;
        }
        return lRet;
    }

    /**
     * True for pause and every backward code, 10 through 20, so at pause both this and
     * shouldChange2xBackward are true.
     */
    public boolean shouldChange2xForward()
    {
        boolean lRet = false;
        switch (playbackMode) {
            case 10: case 11: case 12: case 13: case 14:
            case 15: case 16: case 17: case 18: case 19: case 20:
                lRet = true;
                break;
            default: break;
        }
        return lRet;
    }

    public boolean isPlaybackModePlus1()
    {
        return (playbackMode == AppDataModel.TYPE_PLAYBACK_PLUS_1) ? true : false;
    }

    /**
     * The short form drops the sign. Pause shows the same in both forms, and an unknown code gives
     * the empty string.
     */
    public String getPlaybackModeString(boolean aIsShortForm)
    {
        String lRet = "";
        switch (playbackMode) {
            case 0: lRet = aIsShortForm ? "64" : "+64"; break;
            case 1: lRet = aIsShortForm ? "32" : "+32"; break;
            case 2: lRet = aIsShortForm ? "16" : "+16"; break;
            case 3: lRet = aIsShortForm ?  "8" : "+8"; break;
            case 4: lRet = aIsShortForm ?  "4" : "+4"; break;
            case 5: lRet = aIsShortForm ?  "2" : "+2"; break;
            case 6: lRet = aIsShortForm ?  "1" : "+1"; break;
            case 7: lRet = aIsShortForm ?  "1/2" : "+1/2"; break;
            case 8: lRet = aIsShortForm ?  "1/4" : "+1/4"; break;
            case 9: lRet = aIsShortForm ?  "1/8" : "+1/8"; break;
            case 10: lRet = "| |"; break;
            case 11: lRet = aIsShortForm ?  "1/8" : "-1/8"; break;
            case 12: lRet = aIsShortForm ?  "1/4" : "-1/4"; break;
            case 13: lRet = aIsShortForm ?  "1/2" : "-1/2"; break;
            case 14: lRet = aIsShortForm ?  "1" : "-1"; break;
            case 15: lRet = aIsShortForm ?  "2" : "-2"; break;
            case 16: lRet = aIsShortForm ?  "4" : "-4"; break;
            case 17: lRet = aIsShortForm ?  "8" : "-8"; break;
            case 18: lRet = aIsShortForm ? "16" : "-16"; break;
            case 19: lRet = aIsShortForm ? "32" : "-32"; break;
            case 20: lRet = aIsShortForm ? "64" : "-64"; break;
            default: break;
        }
        return lRet;
    }
    // </editor-fold>

    public void updateWithNiDeviceDeviceInfoResult(NiDeviceDeviceInfoResult aInfo)
    {
        // All record and DST fields are replaced on each call, so the newest device info decides
        // clamping and overlap checks.
        deviceChannelCount = aInfo.m_equip_countVideo;
        dstStartTime       = aInfo.m_device_dstStartTime;
        dstEndTime         = aInfo.m_device_dstEndTime;
        dstOffset          = aInfo.m_device_dstOffset;
        recordStartTime    = aInfo.m_record_recordStartTime;
        recordEndTime      = aInfo.m_record_recordEndTime;
        fileSystemType     = aInfo.m_record_fileSystemType;

        // Runs after the record range is stored, so a default time is computed from the new
        // recordEndTime.
        checkAndUpdatePlaybackTime();
    }

    private void checkAndUpdatePlaybackTime()
    {
        if (playbackTime != 0) {
            return; // rule out intentionally given initial playbackTime
        }
        // With recordEndTime 100000 and an interval of 60, the default is 99400, ten intervals
        // before the end of the recording.
        playbackTime = recordEndTime - (10 * timeLineInterval); // 10분 전 시각
        HTLog.debug("recordEndTime:" + recordEndTime + ", playbackTime:" + playbackTime);
    }

    // 계정 관련
    public void setKeepAdupId(String aIdStr)
    {
        // keepAdup is created in the constructor and never reassigned here, so these delegates
        // never meet a null holder.
        keepAdup.setId(aIdStr);
    }

    public String getKeepAdupId()
    {
        return keepAdup.getId();
    }

    public void setKeepAdupPw(String aPwStr)
    {
        keepAdup.setPw(aPwStr);
    }

    public String getKeepAdupPw()
    {
        return keepAdup.getPw();
    }

    public void setKeepAdupLoginOk(boolean aIsLogin)
    {
        keepAdup.setLoginOk(aIsLogin);
    }

    public boolean isKeepAdupLoginOk()
    {
        return keepAdup.isLoginOk();
    }

    /**
     * Returns true if the playback time is in the Daylight Saving Time overlap section.
     */
    public boolean shouldShowDstDialog()
    {
        boolean lRet = false;
        HTLog.debug("dstOffset   :" + dstOffset);
        HTLog.debug("dstEndTime  :" + dstEndTime);
        HTLog.debug("dstStartTime:" + dstStartTime);

        // A zero offset means no DST shift, so the dialog is never offered. Otherwise the answer
        // is whether playback sits in the last 3600 seconds before dstEndTime.
        if (dstOffset == 0) {
            lRet = false;
        }
        else if (isDstOverlapSection()) {
            lRet = true;
        }
        return lRet;
    }

    public boolean getIsDstOn()
    {
        return isDstOn;
    }

    public void setIsDstOn(boolean aIsDstOn)
    {
        // Turning this on makes getOverlapTimeIndex return its marker until playback leaves the
        // overlap section.
        isDstOn = aIsDstOn;
    }

}
