/*
 * Carries the state for a multi-channel live grid screen. getIntent and updateInputBundle pass the
 * go-home type and device model id through the launch Intent. getSingleLiveIntent opens one
 * channel full screen, and updateSingleLiveActivityResult turns the channel index that comes back
 * into the page that holds it.
 */
package com.sylelin.tma.activity.presenter.Video.PresenterModel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.activity.presenter.PresenterModel.GoHome;
import com.sylelin.tma.activity.view.video.MultiLiveActivity;

public class MultiLivePresenterModel extends LivePresenterModel implements GoHome
{

    // Input From Bundle.
    public static final String KEY_INPUT_GO_HOME_TYPE_INT             = "keyGoHomeType";
    public static final String KEY_INPUT_DEVICE_MODEL_ID_INT          = "keyDeviceModelId";

    // Private Class Attributes
    private int bundleGoHomeType         = 0;
    private int bundleDeviceModelId      = 0;

    // Constructor
    public MultiLivePresenterModel(int aPageViewerCount)
    {
        super(aPageViewerCount);
    }

    // ActivityForResult Request Code
    public static final int REQUEST_CODE_SINGLE_LIVE   = 1;

    // Self Implementation
    public static Intent getIntent(Activity aCaller, int aGoHomeType, int aDeviceModelId)
    {
        Intent lIntent = new Intent(aCaller, MultiLiveActivity.class);
        lIntent.putExtra(KEY_INPUT_GO_HOME_TYPE_INT, aGoHomeType);
        lIntent.putExtra(KEY_INPUT_DEVICE_MODEL_ID_INT, aDeviceModelId);
        return lIntent;
    }

    public void updateInputBundle(Bundle aBundle)
    {
        int lBundleGoHomeType    = aBundle.getInt(KEY_INPUT_GO_HOME_TYPE_INT);
        int lBundleDeviceModelId = aBundle.getInt(KEY_INPUT_DEVICE_MODEL_ID_INT);
        HTLog.debug("bundleGoHomeType             :" + lBundleGoHomeType);
        HTLog.debug("bundleDeviceModelId          :" + lBundleDeviceModelId);
        bundleGoHomeType    = lBundleGoHomeType;
        bundleDeviceModelId = lBundleDeviceModelId;
    }

    public void updateSingleLiveActivityResult(Bundle aBundle)
    {
        // Reads the literal key that DewarpPresenterModel also writes its result under. Integer
        // division maps the channel to its page, so channel 5 with 4 viewers per page selects page
        // 1.
        int lBundleSelectedDeviceChannelIndex = aBundle.getInt("keySelectedDeviceChannelIndex");
        HTLog.debug("bundleSelectedDeviceChannelIndex:" + lBundleSelectedDeviceChannelIndex);
        setSelectedPageIndex(lBundleSelectedDeviceChannelIndex / getViewerCount());
    }


    public int getBundleDeviceModelId()
    {
        return bundleDeviceModelId;
    }

    public Intent getSingleLiveIntent(Activity aCaller, int aChannelIndexInPage)
    {
        // The tapped viewer position is converted to an absolute device channel index before
        // launching, which is what lets the returned index be divided back into a page.
        return SingleLivePresenterModel.getIntent(
                aCaller, bundleGoHomeType, getBundleDeviceModelId(),
                viewerIndexToDeviceChannelIndex(aChannelIndexInPage),
                false);
    }

    @Override
    public Intent getGoHomeIntent(Activity aCaller)
    {
        return GoHomeModel.getGoHomeIntent(aCaller, bundleGoHomeType);
    }

}
