/*
 * Carries playback-screen state between activities. getIntent packs eleven extras, and
 * updateInputBundle reads them back with matching keys: eight go into inherited
 * PlaybackPresenterModel setters, and three (go-home type, device model id, master-session flag)
 * stay in this class. getResultIntent returns the page index, playback time and bottom-bar state
 * to the caller. Call updateInputBundle before the getters, since the fields start at 0 or false.
 */
package com.sylelin.tma.activity.presenter.Video.PresenterModel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.activity.presenter.PresenterModel.GoHome;
import com.sylelin.tma.activity.view.video.SinglePlaybackActivity;

public class SinglePlaybackPresenterModel extends PlaybackPresenterModel implements GoHome
{
    public static final String KEY_INPUT_GO_HOME_TYPE_INT               = "keyGoHomeType";
    public static final String KEY_INPUT_DEVICE_MODEL_ID_INT            = "keyDeviceModelId";
    public static final String KEY_INPUT_PLAYBACK_TIME_INT              = "keyPlaybackTime";
    public static final String KEY_INPUT_SELECTED_DEVICE_CH_INDEX_INT   = "keySelectedDeviceChannelIndex";
    public static final String KEY_INPUT_IS_MAIN_BOTTOM_BAR_BOOL        = "keyIsMainBottomBar";
    public static final String KEY_INPUT_SUB_BOTTOM_BAR_TYPE_INT        = "keySubBottomBarType";
    public static final String KEY_INPUT_IS_MASTER_SESSION_BOOL         = "keyIsMasterSession";
    public static final String KEY_INPUT_KEEP_SESSION_OVERLAP_TIME_INDEX_INT = "keyKeepSessionOverlapTimeIndex";
    public static final String KEY_INPUT_KEEP_ADUP_ID_STR               = "keyKeepAdupId";
    public static final String KEY_INPUT_KEEP_ADUP_PW_STR               = "keyKeepAdupPw";
    public static final String KEY_INPUT_KEEP_ADUP_LOGIN_OK_BOOL        = "keyKeepAdupLoginOk";

    /**
     * Argument order matters: playbackTime comes before selectedDeviceChannelIndex and both are
     * ints, so swapping them still compiles but sends the wrong values.
     */
    public static Intent getIntent(final Activity sourceActivity , final int goHomeType , final int deviceModelId , final int playbackTime, final int selectedDeviceChannelIndex, final boolean isMainBottomBar , final int subBottomBarType , final boolean isMasterSession , final int keepSessionOverlapTimeIndex,
                                   final String keepAdupId , final String keepAdupPw , final boolean keepAdupLoginOk)
    {
        Intent intent = new Intent(sourceActivity , SinglePlaybackActivity.class);
        intent.putExtra(KEY_INPUT_GO_HOME_TYPE_INT              , goHomeType);
        intent.putExtra(KEY_INPUT_DEVICE_MODEL_ID_INT           , deviceModelId);
        intent.putExtra(KEY_INPUT_PLAYBACK_TIME_INT             , playbackTime);
        intent.putExtra(KEY_INPUT_SELECTED_DEVICE_CH_INDEX_INT  , selectedDeviceChannelIndex);
        intent.putExtra(KEY_INPUT_IS_MAIN_BOTTOM_BAR_BOOL       , isMainBottomBar);
        intent.putExtra(KEY_INPUT_SUB_BOTTOM_BAR_TYPE_INT       , subBottomBarType);
        intent.putExtra(KEY_INPUT_IS_MASTER_SESSION_BOOL        , isMasterSession);
        intent.putExtra(KEY_INPUT_KEEP_SESSION_OVERLAP_TIME_INDEX_INT, keepSessionOverlapTimeIndex);
        intent.putExtra(KEY_INPUT_KEEP_ADUP_ID_STR , keepAdupId);
        intent.putExtra(KEY_INPUT_KEEP_ADUP_PW_STR , keepAdupPw);
        intent.putExtra(KEY_INPUT_KEEP_ADUP_LOGIN_OK_BOOL , keepAdupLoginOk);
        return intent;
    }

    /**
     * Each result key is the same string as its input key, so the result can be read with the
     * names used to launch the screen.
     */
    public static final String KEY_RESULT_PLAYBACK_TIME_INT             = "keyPlaybackTime";
    public static final String KEY_RESULT_SELECTED_DEVICE_CH_INDEX_INT  = "keySelectedDeviceChannelIndex";
    public static final String KEY_RESULT_IS_MAIN_BOTTOM_BAR_BOOL      = "keyIsMainBottomBar";
    public static final String KEY_RESULT_SUB_BOTTOM_BAR_TYPE_INT      = "keySubBottomBarType";

    private boolean         bundleIsMasterSession = false;
    private int             bundleGoHomeType    = 0;
    private int             bundleDeviceModelId = 0;


    public SinglePlaybackPresenterModel(final int viewerCount)
    {
        super(viewerCount);

        // Main stream, as in the PTZ model; the single live view asks for the second stream.
        videoStreamType = NiCommon.NI_VIDEO_STREAM_TYPE_MAIN;
    }

    public void updateInputBundle(final Bundle bundle)
    {
        int bundleGoHomeType = bundle.getInt(KEY_INPUT_GO_HOME_TYPE_INT);
        int bundleDeviceModelId = bundle.getInt(KEY_INPUT_DEVICE_MODEL_ID_INT);
        // Absent int extras read as 0, absent booleans as false and absent strings as null, and
        // the setters below receive those defaults unchanged.
        int bundlePlaybackTime = bundle.getInt(KEY_INPUT_PLAYBACK_TIME_INT);
        int bundleSelectedDeviceChannelIndex = bundle.getInt(KEY_INPUT_SELECTED_DEVICE_CH_INDEX_INT);
        boolean bundleIsMainBottomBar = bundle.getBoolean(KEY_INPUT_IS_MAIN_BOTTOM_BAR_BOOL);
        int bundleSubBottomBarType = bundle.getInt(KEY_INPUT_SUB_BOTTOM_BAR_TYPE_INT);
        boolean bundleIsMasterSession = bundle.getBoolean(KEY_INPUT_IS_MASTER_SESSION_BOOL);
        int bundleKeepSessionOverlapTimeIndex = bundle.getInt(KEY_INPUT_KEEP_SESSION_OVERLAP_TIME_INDEX_INT);
        String bundleKeepAdupId = bundle.getString(KEY_INPUT_KEEP_ADUP_ID_STR);
        String bundleKeepAdupPw = bundle.getString(KEY_INPUT_KEEP_ADUP_PW_STR);
        boolean bundleIsKeepAdupLoginOK = bundle.getBoolean(KEY_INPUT_KEEP_ADUP_LOGIN_OK_BOOL);

        HTLog.debug("bundleGoHomeType                   :" + bundleGoHomeType);
        HTLog.debug("bundleDeviceModelId                :" + bundleDeviceModelId);
        HTLog.debug("bundlePlaybackTime                 :" + bundlePlaybackTime);
        HTLog.debug("bundleSelectedDeviceChannelIndex   :" + bundleSelectedDeviceChannelIndex);
        HTLog.debug("bundleIsMainBottomBar              :" + bundleIsMainBottomBar);
        HTLog.debug("bundleSubBottomBarType             :" + bundleSubBottomBarType);
        HTLog.debug("bundleIsMasterSession              :" + bundleIsMasterSession);
        HTLog.debug("bundleKeepSessionOverlapTimeIndex  :" + bundleKeepSessionOverlapTimeIndex);
        HTLog.debug("bundleKeepAdupId                   :" + bundleKeepAdupId);
        // Only whether a password is present gets logged: "***" when it is non-null, null
        // otherwise.
        HTLog.debug("bundleKeepAdupPw                   :" + (bundleKeepAdupPw != null ? "***" : null));
        HTLog.debug("bundleIsKeepAdupLoginOk            :" + bundleIsKeepAdupLoginOK);

        this.bundleGoHomeType = bundleGoHomeType;
        this.bundleDeviceModelId = bundleDeviceModelId;
        setPlaybackTime(bundlePlaybackTime);
        // The channel index is stored directly as the page index, as in the PTZ model; the two
        // match for every index only when viewerCount is 1.
        setSelectedPageIndex(bundleSelectedDeviceChannelIndex);
        setMainBottomBar(bundleIsMainBottomBar);
        setSubBottomBarType(bundleSubBottomBarType);
        this.bundleIsMasterSession = bundleIsMasterSession;
        setOverlapTimeIndex(bundleKeepSessionOverlapTimeIndex);
        setKeepAdupId(bundleKeepAdupId);
        setKeepAdupPw(bundleKeepAdupPw);
        setKeepAdupLoginOk(bundleIsKeepAdupLoginOK);
    }

    public Intent getResultIntent()
    {
        Intent intent = new Intent();
        // The page index goes back under the channel key name, the same name updateInputBundle
        // read it from.
        intent.putExtra(KEY_RESULT_SELECTED_DEVICE_CH_INDEX_INT , getSelectedPageIndex());
        intent.putExtra(KEY_RESULT_PLAYBACK_TIME_INT            , getPlaybackTime());
        intent.putExtra(KEY_RESULT_IS_MAIN_BOTTOM_BAR_BOOL      , isMainBottomBar());
        intent.putExtra(KEY_RESULT_SUB_BOTTOM_BAR_TYPE_INT      , getSubBottomBarType());
        return intent;
    }

    public int getBundleDeviceModelId()
    {
        return bundleDeviceModelId;
    }

    public boolean getBundleIsMasterSession()
    {
        return bundleIsMasterSession;
    }

    @Override
    public Intent getGoHomeIntent(final Activity sourceActivity)
    {
        // Before updateInputBundle runs, this passes the default go-home type 0.
        return GoHomeModel.getGoHomeIntent(sourceActivity , bundleGoHomeType);
    }
}
