/*
 * Carries the PTZ screen's inputs from one activity to another and sends the selected index back
 * to the caller. getIntent writes three int extras, and updateInputBundle reads them back with the
 * same keys. Call updateInputBundle before getGoHomeIntent or getBundleDeviceModelId, because
 * until then both see the default 0.
 */
package com.sylelin.tma.activity.presenter.Video.PresenterModel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.activity.presenter.PresenterModel.GoHome;
import com.sylelin.tma.activity.view.video.PtzActivity;

public class PtzPresenterModel extends LivePresenterModel implements GoHome
{
    public static final String KEY_INPUT_GO_HOME_TYPE_INT = "keyGoHomeType";
    public static final String KEY_INPUT_DEVICE_MODEL_ID_INT = "keyDeviceModelId";
    public static final String KEY_INPUT_SELECTED_DEVICE_CH_INDEX_INT = "keySelectedDeviceChannelIndex";

    public static Intent getIntent(final Activity sourceActivity , final int goHomeType , final int deviceModelId , final int selectedDeviceChannelIndex)
    {
        Intent intent = new Intent(sourceActivity , PtzActivity.class);
        intent.putExtra(KEY_INPUT_GO_HOME_TYPE_INT , goHomeType);
        intent.putExtra(KEY_INPUT_DEVICE_MODEL_ID_INT , deviceModelId);
        intent.putExtra(KEY_INPUT_SELECTED_DEVICE_CH_INDEX_INT , selectedDeviceChannelIndex);
        return intent;
    }

    /**
     * This is the same string as the input channel key, but the value written under it is the page
     * index.
     */
    public static final String KEY_RESULT_SELECTED_DEVICE_CH_INDEX_INT = "keySelectedDeviceChannelIndex";

    private int bundleGoHomeType = 0;
    private int bundleDeviceModelId = 0;


    public PtzPresenterModel(final int viewerCount)
    {
        super(viewerCount);

        // Set after super() so that the main stream replaces the type the superclass constructor
        // left; the request builders in VideoPresenterModel copy this type into each channel
        // request.
        videoStreamType = NiCommon.NI_VIDEO_STREAM_TYPE_MAIN;
    }

    public void updateInputBundle(final Bundle bundle)
    {
        // Bundle.getInt gives 0 for an absent key, so a missing extra becomes channel 0 or go-home
        // type 0.
        int bundleGoHomeType = bundle.getInt(KEY_INPUT_GO_HOME_TYPE_INT);
        int bundleDeviceModelId = bundle.getInt(KEY_INPUT_DEVICE_MODEL_ID_INT);
        int bundleSelectedDeviceChannelIndex = bundle.getInt(KEY_INPUT_SELECTED_DEVICE_CH_INDEX_INT);

        HTLog.debug("bundleGoHomeType                   :" + bundleGoHomeType);
        HTLog.debug("bundleDeviceModelId                :" + bundleDeviceModelId);
        HTLog.debug("bundleSelectedDeviceChannelIndex   :" + bundleSelectedDeviceChannelIndex);

        this.bundleGoHomeType = bundleGoHomeType;
        this.bundleDeviceModelId = bundleDeviceModelId;
        // The channel index is kept unchanged as the page index. Pages start at viewerCount *
        // page, so the two match for every index only when viewerCount is 1; with 4 viewers,
        // channel 3 would open channels 12 to 15.
        setSelectedPageIndex(bundleSelectedDeviceChannelIndex);
    }

    public Intent getResultIntent()
    {
        Intent intent = new Intent();
        intent.putExtra(KEY_RESULT_SELECTED_DEVICE_CH_INDEX_INT , getSelectedPageIndex());
        return intent;
    }

    public int getBundleDeviceModelId()
    {
        return bundleDeviceModelId;
    }

    @Override
    public Intent getGoHomeIntent(final Activity sourceActivity)
    {
        // Uses the go-home type captured by updateInputBundle.
        return GoHomeModel.getGoHomeIntent(sourceActivity , bundleGoHomeType);
    }
}
