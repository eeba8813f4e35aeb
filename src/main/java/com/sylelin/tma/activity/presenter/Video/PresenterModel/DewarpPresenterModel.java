/*
 * Carries the state for one dewarped live channel screen. getIntent packs the go-home type, device
 * model id and selected channel index into the launch Intent. updateInputBundle reads the same
 * three keys back and keeps the channel index as the selected page index, and getResultIntent
 * hands that index back to the caller. setDewarpType stores a mode that getDewarpVT and
 * getDewarpCP translate into the IMV1 view type and camera position constants, while
 * getGoHomeIntent passes on the go-home type read from the bundle.
 */
package com.sylelin.tma.activity.presenter.Video.PresenterModel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sylelin.mobilehtsdk.NativeInterface.Common.IMV1;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.activity.presenter.PresenterModel.GoHome;
import com.sylelin.tma.activity.view.video.DewarpActivity;

public class DewarpPresenterModel extends LivePresenterModel implements GoHome
{

    // Input From Bundle.
    public static final String KEY_INPUT_GO_HOME_TYPE_INT             = "keyGoHomeType";
    public static final String KEY_INPUT_DEVICE_MODEL_ID_INT          = "keyDeviceModelId";
    /**
     * The result key below uses this same string, and MultiLivePresenterModel reads it literally
     * in updateSingleLiveActivityResult, so renaming one key silently breaks the others.
     */
    public static final String KEY_INPUT_SELECTED_DEVICE_CH_INDEX_INT = "keySelectedDeviceChannelIndex";

    // Result To Intent
    public static final String KEY_RESULT_SELECTED_DEVICE_CH_INDEX_INT = "keySelectedDeviceChannelIndex";


    // Private Class Attributes
    private int bundleGoHomeType         = 0;
    private int bundleDeviceModelId      = 0;
    /**
     * Stays 0 until setDewarpType is called; any value that matches no switch case yields the
     * peripheral view type and the ceiling position.
     */
    private int dewarpType         = 0;

    // Constructor
    public DewarpPresenterModel(int aPageViewerCount)
    {
        super(aPageViewerCount);
        // Assigned after super() returns, so this stream choice replaces whatever the parent
        // constructors set.
        videoStreamType = NiCommon.NI_VIDEO_STREAM_TYPE_SECOND;
    }

    // Self Implementation
    public static Intent getIntent(Activity aCaller, int aGoHomeType, int aDeviceModelId, int aSelectedDeviceChannelIndex)
    {
        Intent lIntent = new Intent(aCaller, DewarpActivity.class);
        lIntent.putExtra(KEY_INPUT_GO_HOME_TYPE_INT, aGoHomeType);
        lIntent.putExtra(KEY_INPUT_DEVICE_MODEL_ID_INT, aDeviceModelId);
        lIntent.putExtra(KEY_INPUT_SELECTED_DEVICE_CH_INDEX_INT, aSelectedDeviceChannelIndex);
        return lIntent;
    }

    public void updateInputBundle(Bundle aBundle)
    {
        // Bundle.getInt yields 0 for any absent key, so a launch that bypasses getIntent leaves
        // every value at 0.
        int lBundleGoHomeType         = aBundle.getInt(KEY_INPUT_GO_HOME_TYPE_INT);
        int lBundleDeviceModelId      = aBundle.getInt(KEY_INPUT_DEVICE_MODEL_ID_INT);
        int lBundleSelectedDeviceChannelIndex = aBundle.getInt(KEY_INPUT_SELECTED_DEVICE_CH_INDEX_INT);
        HTLog.debug("bundleGoHomeType                   :" + lBundleGoHomeType);
        HTLog.debug("bundleDeviceModelId                :" + lBundleDeviceModelId);
        HTLog.debug("bundleSelectedDeviceChannelIndex   :" + lBundleSelectedDeviceChannelIndex);
        bundleGoHomeType                 = lBundleGoHomeType;
        bundleDeviceModelId              = lBundleDeviceModelId;
        // The channel index is stored as the page index unchanged, without the division by viewer
        // count that the multi-view screens apply.
        setSelectedPageIndex(lBundleSelectedDeviceChannelIndex);
    }

    public Intent getResultIntent()
    {
        Intent lIntent = new Intent();
        lIntent.putExtra(KEY_RESULT_SELECTED_DEVICE_CH_INDEX_INT, getSelectedPageIndex());
        return lIntent;
    }

    public int getBundleDeviceModelId()
    {
        return bundleDeviceModelId;
    }

    public void setDewarpType(int aDecisionType)
    {
        dewarpType = aDecisionType;
    }

    /**
     * Panomorph ceiling and wall keep the peripheral default, both quad modes give the quad view,
     * and global PTZ gives the PTZ view.
     */
    public long getDewarpVT()
    {
        long lRet = IMV1.E_VTYPE_PERI;

        switch (dewarpType)
        {
            case AppDataModel.TYPE_DEWARP_PANOMORPH_CEILING:
                break;
            case AppDataModel.TYPE_DEWARP_PANOMORPH_WALL:
                break;
            case AppDataModel.TYPE_DEWARP_QUAD_CEILING:
                lRet = IMV1.E_VTYPE_QUAD;
                break;
            case AppDataModel.TYPE_DEWARP_QUAD_WALL:
                lRet = IMV1.E_VTYPE_QUAD;
                break;
            case AppDataModel.TYPE_DEWARP_GLOBAL_PTZ:
                lRet = IMV1.E_VTYPE_PTZ;
                break;
        }

        return lRet;
    }

    /**
     * Only panomorph ceiling and quad ceiling keep the ceiling default. The wall modes and global
     * PTZ select wall, so TYPE_DEWARP_QUAD_WALL gives quad view with wall position.
     */
    public long getDewarpCP()
    {
        long lRet = IMV1.E_CPOS_CEILING;

        switch (dewarpType)
        {
            case AppDataModel.TYPE_DEWARP_PANOMORPH_CEILING:
                break;
            case AppDataModel.TYPE_DEWARP_PANOMORPH_WALL:
                lRet = IMV1.E_CPOS_WALL;
                break;
            case AppDataModel.TYPE_DEWARP_QUAD_CEILING:
                break;
            case AppDataModel.TYPE_DEWARP_QUAD_WALL:
                lRet = IMV1.E_CPOS_WALL;
                break;
            case AppDataModel.TYPE_DEWARP_GLOBAL_PTZ:
                lRet = IMV1.E_CPOS_WALL;
                break;
        }

        return lRet;
    }

    @Override
    public Intent getGoHomeIntent(Activity aCaller)
    {
        return GoHomeModel.getGoHomeIntent(aCaller, bundleGoHomeType);
    }
}
