/*
 * Wraps one SDK device used only for discovery, so callers get discovery results through a
 * one-method listener. createDevice registers the callback adapter with NiCallbackManager, builds
 * a device parameter aimed at the loopback address and creates the SDK device. reqDiscovery then
 * asks the SDK to search on that device id, and the adapter hands each discovery result to the
 * listener set with setListener. deleteDevice deletes the SDK device, drops the parameter and
 * unregisters the adapter, so calls are meant to run as createDevice, reqDiscovery, deleteDevice.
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

/**
 * 검색 기능 담당
 */
public class DiscoveryNiHelper {

    /**
     * Made once per helper, so the same object that createDevice adds to NiCallbackManager is the
     * one deleteDevice removes.
     */
    private SimpleOnNiListener simpleOnNiListener = null;
    /**
     * While null, discovery results reaching the adapter are dropped.
     */
    private DiscoveryNiHelperListener listener = null;
    /**
     * Set only between createDevice and deleteDevice.
     */
    private NiDeviceParam param = null;
    /**
     * Handle returned by NiCreateDevice, or -1 before createDevice and after deleteDevice;
     * reqDiscovery passes it on without checking it.
     */
    private int sdkDeviceId = -1;

    public DiscoveryNiHelper() {
        simpleOnNiListener = new SimpleOnNiListener() {

            @Override
            public void cbDiscoveryResult(int deviceId, boolean resultSuccess, NiDeviceDiscoveryResult result) {
                // The listener field is read when each callback arrives, so a listener set after
                // createDevice still gets later results. deviceId and result go out unchanged,
                // with no check against sdkDeviceId.
                if (listener != null) {
                    listener.cbDiscoveryResult(deviceId, resultSuccess, result);
                }
            }

        };
    }

    public void createDevice() {
        NiCallbackManager.getInstance().addOnNiListener(simpleOnNiListener);

        // makeNiDeviceParam must come first because createSdkDevice reads the param field; in the
        // other order NiCreateDevice would receive null.
        makeNiDeviceParam();
        createSdkDevice();
    }

    public void deleteDevice() {
        // The SDK device is deleted while the adapter is still registered; the adapter is
        // unregistered last.
        deleteSdkDevice();
        param = null;
        NiCallbackManager.getInstance().removeOnNiListener(simpleOnNiListener);
    }


    private void makeNiDeviceParam() {
        param = new NiDeviceParam();
        // The device points at the local host instead of a stored device model.
        param.m_ip = "127.0.0.1";
    }


    private void createSdkDevice() {
        sdkDeviceId = Ni.getInstance().NiCreateDevice(param);
    }

    private void deleteSdkDevice(){
        Ni.getInstance().NiDeleteDevice(sdkDeviceId);
        sdkDeviceId = -1;
    }


    public void setListener(DiscoveryNiHelperListener listener) {
        // Can be called before or after createDevice; null stops forwarding.
        this.listener = listener;
    }

    public void reqDiscovery() {
        Ni.getInstance().NiReqDiscovery(sdkDeviceId);
    }

    public interface DiscoveryNiHelperListener {
        void cbDiscoveryResult(int deviceId, boolean resultSuccess, NiDeviceDiscoveryResult result);
    }

    /**
     * Empty bodies for the callbacks discovery ignores, leaving cbDiscoveryResult abstract so the
     * constructor's anonymous subclass has to supply it.
     */
    private static abstract class SimpleOnNiListener implements Ni.OnNiListener {
        @Override
        public void cbLoginResult(int deviceId, boolean resultSuccess, NiDeviceLoginResult result) {

        }

        @Override
        public void cbAdupLoginResult(int deviceId, boolean resultSuccess, NiDeviceAdupLoginResult result) {

        }

        @Override
        public void cbDeviceInfoResult(int deviceId, boolean resultSuccess, NiDeviceDeviceInfoResult result) {

        }

        @Override
        public void cbCamStatusResult(int deviceId, boolean resultSuccess, NiDeviceCamStatusResult result) {

        }

        @Override
        public void cbEventListResult(int deviceId, boolean resultSuccess, NiDeviceEventListResult result) {

        }

        @Override
        public void cbTimelineResult(int deviceId, boolean resultSuccess, NiDeviceTimelineResult result) {

        }

        @Override
        public void cbOverlapTimeInfoResult(int deviceId, boolean resultSuccess, NiDeviceOverlapTimeInfoResult result) {

        }

        @Override
        public void cbPbStatus(int deviceId, boolean resultSuccess, NiDevicePbStatus niDevicePbStatus) {

        }

        @Override
        public void cbPbMediaFrame(int deviceId, boolean resultSuccess, NiMediaFrame mediaFrame) {

        }

        @Override
        public void cbPushResult(int deviceId, boolean resultSuccess, NiDevicePushResult result) {

        }

        @Override
        public void cbArmStatusResult(int deviceId, boolean resultSuccess, NiDeviceArmStatusResult result) {

        }

        @Override
        public void cbArmCtrlResult(int deviceId, boolean resultSuccess, NiDeviceArmCtrlResult result) {

        }

        @Override
        public void cbLiveMediaFrame(int deviceId, boolean resultSuccess, NiMediaFrame mediaFrame) {

        }

        @Override
        public void cbMvdMediaFrame(int deviceId, boolean resultSuccess, NiMediaFrame mediaFrame) {

        }

        @Override
        public void cbTest(int cbCnt) {

        }
    }

}
