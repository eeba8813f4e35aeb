/*
 * Live-view base model whose only addition is copying the device's video channel count from a
 * device-info result into the inherited deviceChannelCount.
 */
package com.sylelin.tma.activity.presenter.Video.PresenterModel;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDeviceInfoResult;

public class LivePresenterModel extends VideoPresenterModel
{
    // Constructor
    public LivePresenterModel(int aPageViewerCount)
    {
        super(aPageViewerCount);
    }

    public void updateWithNiDeviceDeviceInfoResult(NiDeviceDeviceInfoResult aInfo)
    {
        deviceChannelCount = aInfo.m_equip_countVideo;
    }
}
