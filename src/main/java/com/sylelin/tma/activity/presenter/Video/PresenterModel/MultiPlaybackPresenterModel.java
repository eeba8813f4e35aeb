/*
 * Carries the state for a multi-channel playback grid screen, adding Intent plumbing on top of
 * PlaybackPresenterModel. The launch Intent carries the go-home type, device model id, start time
 * and the account id, password and login flag, which updateInputBundle copies into the inherited
 * playback and KeepAdup state. getSinglePlaybackIntent forwards the current time, bottom bar state
 * and overlap index to the single-channel screen. When that screen returns,
 * updateSinglePlaybackActivityResult copies the time, bar state and page back.
 */
package com.sylelin.tma.activity.presenter.Video.PresenterModel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.activity.presenter.PresenterModel.GoHome;
import com.sylelin.tma.activity.view.video.MultiPlaybackActivity;

public class MultiPlaybackPresenterModel extends PlaybackPresenterModel implements GoHome
{

    // Input From Bundle.
    public static final String KEY_INPUT_GO_HOME_TYPE_INT  = "keyGoHomeType";
    public static final String KEY_INPUT_DEVICE_MODEL_ID_INT = "keyDeviceModelId";
    public static final String KEY_INPUT_PLAYBACK_TIME_INT = "keyPlaybackTime";
    public static final String KEY_INPUT_KEEP_ADUP_ID_STR = "keyKeepAdupId";
    public static final String KEY_INPUT_KEEP_ADUP_PW_STR = "keyKeepAdupPw";
    public static final String KEY_INPUT_KEEP_ADUP_LOGIN_OK_BOOL = "keyKeepAdupLoginOk";

    // Private Class Attributes
    private int bundleGoHomeType         = 0;
    private int bundleDeviceModelId        = 0;

    // Constructor
    public MultiPlaybackPresenterModel(int aPageViewerCount)
    {
        super(aPageViewerCount);
    }

    // ActivityForResult Request Code
    public static final int REQUEST_CODE_SINGLE_PLAYBACK = 1;


    // Self Implementation
    public static Intent getIntent(Activity aCaller, int aGoHomeType, int aDeviceModelId, int aPlaybackTime,
                                   String aKeepAdupId, String aKeepAdupPw, boolean aIsKeepAdupLoginOk)
    {
        Intent lIntent = new Intent(aCaller, MultiPlaybackActivity.class);
        lIntent.putExtra(KEY_INPUT_GO_HOME_TYPE_INT, aGoHomeType);
        lIntent.putExtra(KEY_INPUT_DEVICE_MODEL_ID_INT, aDeviceModelId);
        lIntent.putExtra(KEY_INPUT_PLAYBACK_TIME_INT, aPlaybackTime);
        lIntent.putExtra(KEY_INPUT_KEEP_ADUP_ID_STR, aKeepAdupId);
        lIntent.putExtra(KEY_INPUT_KEEP_ADUP_PW_STR, aKeepAdupPw);
        lIntent.putExtra(KEY_INPUT_KEEP_ADUP_LOGIN_OK_BOOL, aIsKeepAdupLoginOk);
        return lIntent;
    }

    public void updateInputBundle(Bundle aBundle)
    {
        // These locals share the field names, so the assignments below need this. to reach the
        // fields.
        int bundleGoHomeType          = aBundle.getInt(KEY_INPUT_GO_HOME_TYPE_INT);
        int bundleDeviceModelId       = aBundle.getInt(KEY_INPUT_DEVICE_MODEL_ID_INT);
        // An absent time reads as 0, which leaves checkAndUpdatePlaybackTime free to pick a
        // default once device info arrives.
        int bundlePlaybackTime        = aBundle.getInt(KEY_INPUT_PLAYBACK_TIME_INT, 0);
        String bundleKeepAdupId       = aBundle.getString(KEY_INPUT_KEEP_ADUP_ID_STR);
        String bundleKeepAdupPw       = aBundle.getString(KEY_INPUT_KEEP_ADUP_PW_STR);
        boolean bundleIsKeepAdupLoginOk = aBundle.getBoolean(KEY_INPUT_KEEP_ADUP_LOGIN_OK_BOOL);
        HTLog.debug("bundleGoHomeType           :" + bundleGoHomeType);
        HTLog.debug("bundleDeviceModelId        :" + bundleDeviceModelId);
        HTLog.debug("bundlePlaybackTime         :" + bundlePlaybackTime);
        HTLog.debug("bundleKeepAdupId           :" + bundleKeepAdupId);
        // Only whether a password is present is logged, never its value.
        HTLog.debug("bundleKeepAdupPw           :" + (bundleKeepAdupPw != null ? "****" : "null"));
        HTLog.debug("bundleIsKeepAdupLoginOk    :" + bundleIsKeepAdupLoginOk);
        this.bundleGoHomeType = bundleGoHomeType;
        this.bundleDeviceModelId = bundleDeviceModelId;
        setPlaybackTime(bundlePlaybackTime);
        setKeepAdupId(bundleKeepAdupId);
        setKeepAdupPw(bundleKeepAdupPw);
        setKeepAdupLoginOk(bundleIsKeepAdupLoginOk);
    }

    public void updateSinglePlaybackActivityResult(Bundle aBundle)
    {
        // Keys here are literal strings, and any missing one reads as 0 or false, so a missing
        // main-bar flag switches the screen to the sub bar.
        int bundleSelectedDeviceChannelIndex = aBundle.getInt("keySelectedDeviceChannelIndex");
        int bundlePlaybackTime = aBundle.getInt("keyPlaybackTime");
        boolean bundleIsMainBottomBar = aBundle.getBoolean("keyIsMainBottomBar");
        int bundleSubBottomBarType = aBundle.getInt("keySubBottomBarType");
        HTLog.debug("bundleSelectedDeviceChannelIndex:" + bundleSelectedDeviceChannelIndex);
        HTLog.debug("bundlePlaybackTime              :" + bundlePlaybackTime);
        HTLog.debug("bundleIsMainBottomBar               :" + bundleIsMainBottomBar);
        HTLog.debug("bundleSubBottomBarType               :" + bundleSubBottomBarType);
        // Integer division maps the returned channel to its page: channel 9 with 4 viewers per
        // page gives page 2.
        setSelectedPageIndex(bundleSelectedDeviceChannelIndex / getViewerCount());
        setPlaybackTime(bundlePlaybackTime);
        setMainBottomBar(bundleIsMainBottomBar);
        setSubBottomBarType(bundleSubBottomBarType);
    }

    public int getBundleDeviceModelId()
    {
        return bundleDeviceModelId;
    }

    public Intent getSinglePlaybackIntent(Activity aCaller, int aChannelIndexInPage)
    {
        // getOverlapTimeIndex can clear the DST flag once playback has left the overlap section,
        // so building this Intent may change state.
        return SinglePlaybackPresenterModel.getIntent(
                aCaller, bundleGoHomeType, getBundleDeviceModelId(), getPlaybackTime(),
                viewerIndexToDeviceChannelIndex(aChannelIndexInPage),
                isMainBottomBar(), getSubBottomBarType(),
                false, getOverlapTimeIndex(),
                getKeepAdupId(), getKeepAdupPw(), isKeepAdupLoginOk()
        );
    }

    @Override
    public Intent getGoHomeIntent(Activity aCaller)
    {
        return GoHomeModel.getGoHomeIntent(aCaller, bundleGoHomeType);
    }
}
