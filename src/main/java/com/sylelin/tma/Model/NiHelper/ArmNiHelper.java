/*
 * Manages an SDK device for reading and changing the arm status of a stored device. createDevice
 * registers a listener with NiCallbackManager, builds an NiDeviceParam from the stored device
 * index through DeviceModelUtil using the constructor's context, and creates the SDK device.
 * reqLogin, reqArmStatus and reqArmCtrl then send requests for that id, and deleteDevice removes
 * it and unregisters. Login, arm status and arm control results go to the ArmNiHelperListener when
 * one is set. Requests need a prior createDevice, because the id is -1 otherwise.
 */
package com.sylelin.tma.Model.NiHelper;

import android.content.Context;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceAdupLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceArmCtrlResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceArmStatusResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceCamStatusResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDeviceInfoResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDiscoveryResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceEventListResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceOverlapTimeInfoResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceParam;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePbStatus;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePushResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceTimelineResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.mobilehtsdk.NativeInterface.Ni;
import com.sylelin.mobilehtsdk.NativeInterface.NiCallbackManager;
import com.sylelin.tma.Model.Database.DeviceModelUtil;

import java.util.Locale;

/**
 * NiDeviceParam 을 만들 때 Context 가 필요하므로, constructor 에서 context 를 세팅한다.
 */

public class ArmNiHelper {

    /**
     * Kept so the device param can be built from storage on each createDevice.
     */
    private Context context;

    /**
     * Index of the stored device whose param is used; -1 when none is selected.
     */
    private int deviceModelIndex = -1;

    private SimpleOnNiListener simpleOnNiListener = null;
    private ArmNiHelperListener listener = null;

    private Locale locale = Locale.getDefault();

    /**
     * -1 until createDevice runs and again after deleteDevice.
     */
    private int sdkDeviceId = -1;

    public ArmNiHelper(Context context) {
        this.context = context;

        // Forwards only login, arm status and arm control results; every other callback falls to
        // the empty adapter methods.
        simpleOnNiListener = new SimpleOnNiListener() {
            @Override
            public void cbLoginResult(int devId, boolean result, NiDeviceLoginResult msg) {
                if(listener != null) {
                    listener.cbLoginResult(devId, result, msg);
                }
            }

            @Override
            public void cbArmStatusResult(int devId, boolean result, NiDeviceArmStatusResult msg) {
                if(listener != null) {
                    listener.cbArmStatusResult(devId, result, msg);
                }
            }

            @Override
            public void cbArmCtrlResult(int devId, boolean result, NiDeviceArmCtrlResult msg) {
                if(listener != null) {
                    listener.cbArmCtrlResult(devId, result, msg);
                }
            }

        };
    }

    /**
     * Registers the listener, records the index, then creates the SDK device; the index must be
     * set first because createSdkDevice reads it to build the param.
     */
    public void createDevice(int deviceModelIndex) {

        NiCallbackManager.getInstance().addOnNiListener(simpleOnNiListener);

        this.deviceModelIndex = deviceModelIndex;
        createSdkDevice();
    }

    /**
     * Deletes the SDK device before clearing the index and unregistering, undoing createDevice in
     * reverse order.
     */
    public void deleteDevice() {

        // 삭제 전 sdk device 를 삭제.
        deleteSdkDevice();

        deviceModelIndex = -1;
        NiCallbackManager.getInstance().removeOnNiListener(simpleOnNiListener);
    }

    /**
     * True while either a stored index or an SDK device id is held.
     */
    private boolean shouldDeleteDevice() {

        if(deviceModelIndex != -1) return true;
        if(sdkDeviceId != -1) return true;

        return false;
    }

    private void createSdkDevice() {

        // The param is rebuilt from storage at each creation rather than kept in a field.
        NiDeviceParam param = DeviceModelUtil.makeNiDeviceParam(context, deviceModelIndex);
        sdkDeviceId = Ni.getInstance().NiCreateDevice(param);
    }

    private void deleteSdkDevice() {

        Ni.getInstance().NiDeleteDevice(sdkDeviceId);
        sdkDeviceId = -1;
    }

    public void setListener(ArmNiHelperListener listener) {
        this.listener = listener;
    }

    /**
     * The result arrives later through cbLoginResult.
     */
    public void reqLogin() {
        Ni.getInstance().NiReqLogin(sdkDeviceId);
    }

    /**
     * The result arrives later through cbArmStatusResult.
     */
    public void reqArmStatus() {
        Ni.getInstance().NiReqArmStatus(sdkDeviceId);
    }

    /**
     * op is passed unchanged to NiReqArmCtrl, and the outcome comes back through cbArmCtrlResult.
     */
    public void reqArmCtrl(int op) {
        Ni.getInstance().NiReqArmCtrl(sdkDeviceId, op);
    }

    /**
     * Adapter with empty bodies for every callback except login, arm status and arm control, which
     * the anonymous subclass supplies.
     */
    private static abstract class SimpleOnNiListener implements Ni.OnNiListener {

        @Override public void cbLiveMediaFrame(int devId, boolean result, NiMediaFrame msg) {}
        @Override public void cbPbMediaFrame(int devId, boolean result, NiMediaFrame msg) {}
        @Override public void cbMvdMediaFrame(int devId, boolean result, NiMediaFrame msg) {}
        @Override public void cbPushResult(int devId, boolean result, NiDevicePushResult msg) {}
        @Override public void cbDiscoveryResult(int devId, boolean result, NiDeviceDiscoveryResult msg) {}
        @Override public void cbAdupLoginResult(int devId, boolean result, NiDeviceAdupLoginResult msg) {}
        @Override public void cbDeviceInfoResult(int devId, boolean result, NiDeviceDeviceInfoResult msg) {}
        @Override public void cbCamStatusResult(int devId, boolean result, NiDeviceCamStatusResult msg) {}
        @Override public void cbTimelineResult(int devId, boolean result, NiDeviceTimelineResult msg) {}
        @Override public void cbEventListResult(int devId, boolean result, NiDeviceEventListResult msg) {}
        @Override public void cbOverlapTimeInfoResult(int devId, boolean result, NiDeviceOverlapTimeInfoResult msg) {}
        @Override public void cbPbStatus(int devId, boolean result, NiDevicePbStatus msg) {}
        @Override public void cbTest(int devId) {}

    }

    /**
     * Implemented by the caller to receive the three forwarded results; devId is the SDK device id
     * passed by the callback.
     */
    public interface ArmNiHelperListener {

        void cbLoginResult(int devId, boolean result, NiDeviceLoginResult msg);
        void cbArmStatusResult(int devId, boolean result, NiDeviceArmStatusResult msg);
        void cbArmCtrlResult(int devId, boolean result, NiDeviceArmCtrlResult msg);
    }
}
