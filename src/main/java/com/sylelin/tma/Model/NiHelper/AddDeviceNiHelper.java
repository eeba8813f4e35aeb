/*
 * Manages a temporary SDK device for adding a device. createDevice registers a listener with
 * NiCallbackManager and creates an SDK device from the given NiDeviceParam. reqLogin and
 * reqDeviceInfo then send requests for that device id, and deleteDevice removes the SDK device and
 * unregisters. Login and device-info results are forwarded to the AddDeviceNiHelperListener when
 * one is set, and all other callbacks are ignored. Requests belong between createDevice and
 * deleteDevice, because outside that span they carry the id -1.
 */
package com.sylelin.tma.Model.NiHelper;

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

import java.util.Locale;

/**
 * 기기 등록 시에는 NiCreateDevice, NiDeleteDevice, 기기 정보 확인할 때는 NiReqLogin, NiReqDeviceInfo
 *
 * Ni Callback 하나씩만 처리하므로, 여러개의 NiHelper 인스턴스를 동시에 생성해서 사용하면 안 됨
 *
 * Simple callback
 * - cbLoginResult
 * - cbDeviceInfoResult
 */

public class AddDeviceNiHelper {

    /**
     * Registered only between createDevice and deleteDevice; it forwards callbacks for any devId
     * without comparing it to sdkDeviceId.
     */
    private SimpleOnNiListener simpleOnNiListener = null;
    /**
     * Read at each callback, so it can be set or replaced before or after createDevice; while it
     * is null, results are dropped.
     */
    private AddDeviceNiHelperListener listener = null;

    private Locale locale = Locale.getDefault();

    private NiDeviceParam param = null;
    /**
     * -1 means no SDK device is held; otherwise it holds the value NiCreateDevice returned.
     */
    private int sdkDeviceId = -1;

    public AddDeviceNiHelper() {

        // Only the two overridden callbacks reach the listener; the abstract base gives empty
        // bodies to the rest.
        simpleOnNiListener = new SimpleOnNiListener() {
            @Override
            public void cbLoginResult(int devId, boolean result, NiDeviceLoginResult msg) {
                if(listener != null) {
                    listener.cbLoginResult(devId, result, msg);
                }
            }

            @Override
            public void cbDeviceInfoResult(int devId, boolean result, NiDeviceDeviceInfoResult msg) {
                if(listener != null) {
                    listener.cbDeviceInfoResult(devId, result, msg);
                }
            }
        };
    }

    /**
     * The listener is added before the SDK device is created, and the param is stored before
     * createSdkDevice reads it.
     */
    public void createDevice(NiDeviceParam param) {

        NiCallbackManager.getInstance().addOnNiListener(simpleOnNiListener);

        this.param = param;
        createSdkDevice();
    }

    /**
     * Reverses createDevice: deletes the SDK device first, then clears param and unregisters the
     * listener, after which callbacks no longer arrive here.
     */
    public void deleteDevice() {

        //삭제 전 sdk device 를 삭제.
        deleteSdkDevice();

        param = null;
        NiCallbackManager.getInstance().removeOnNiListener(simpleOnNiListener);
    }

    private boolean shouldDeleteDevice() {

        if(param != null) return true;
        if(sdkDeviceId != -1) return true;

        return false;
    }

    private void createSdkDevice() {

        sdkDeviceId = Ni.getInstance().NiCreateDevice(param);
    }

    /**
     * Resets the id to -1 after deletion, so later requests and shouldDeleteDevice see no device.
     */
    private void deleteSdkDevice() {

        Ni.getInstance().NiDeleteDevice(sdkDeviceId);
        sdkDeviceId = -1;
    }

    public void setListener(AddDeviceNiHelperListener listener) {
        this.listener = listener;
    }

    /**
     * The result arrives later through cbLoginResult, not as a return value.
     */
    public void reqLogin() {
        Ni.getInstance().NiReqLogin(sdkDeviceId);
    }

    /**
     * The result arrives later through cbDeviceInfoResult.
     */
    public void reqDeviceInfo() {
        Ni.getInstance().NiReqDeviceInfo(sdkDeviceId);
    }

    /**
     * Adapter with empty bodies for every callback except login and device info, so the anonymous
     * subclass must supply those two.
     */
    private static abstract class SimpleOnNiListener implements Ni.OnNiListener {

        @Override public void cbLiveMediaFrame(int devId, boolean result, NiMediaFrame msg) {}
        @Override public void cbPbMediaFrame(int devId, boolean result, NiMediaFrame msg) {}
        @Override public void cbMvdMediaFrame(int devId, boolean result, NiMediaFrame msg) {}
        @Override public void cbPushResult(int devId, boolean result, NiDevicePushResult msg) {}
        @Override public void cbDiscoveryResult(int devId, boolean result, NiDeviceDiscoveryResult msg) {}
        @Override public void cbAdupLoginResult(int devId, boolean result, NiDeviceAdupLoginResult msg) {}
        @Override public void cbCamStatusResult(int devId, boolean result, NiDeviceCamStatusResult msg) {}
        @Override public void cbArmStatusResult(int devId, boolean result, NiDeviceArmStatusResult msg) {}
        @Override public void cbArmCtrlResult(int devId, boolean result, NiDeviceArmCtrlResult msg) {}
        @Override public void cbTimelineResult(int devId, boolean result, NiDeviceTimelineResult msg) {}
        @Override public void cbEventListResult(int devId, boolean result, NiDeviceEventListResult msg) {}
        @Override public void cbOverlapTimeInfoResult(int devId, boolean result, NiDeviceOverlapTimeInfoResult msg) {}
        @Override public void cbPbStatus(int devId, boolean result, NiDevicePbStatus msg) {}
        @Override public void cbTest(int devId) {}

    }

    /**
     * Implemented by the caller; devId is the SDK device id passed by the callback.
     */
    public interface AddDeviceNiHelperListener {

        void cbLoginResult(int devId, boolean result, NiDeviceLoginResult msg);
        void cbDeviceInfoResult(int devId, boolean result, NiDeviceDeviceInfoResult msg);
    }
}
