/*
 * Wraps one SDK device, built from a stored device model, for logging in and fetching event lists.
 * createDevice records the model index, creates the SDK device from the parameter DeviceModelUtil
 * builds for that index, and then registers a callback adapter. The req methods send login and
 * event-list requests on the resulting device id. The adapter forwards the two login callbacks and
 * the event-list callback to the listener set with setListener. deleteDevice unregisters the
 * adapter first, then deletes the SDK device and clears the model index, and canRequest reports
 * whether a device id is held.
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

/**
 * 이벤트 검색 기능 담당
 */
public class EventSearchNiHelper {


    /**
     * Added to NiCallbackManager by createDevice and removed by deleteDevice.
     */
    private SimpleOnListener simpleOnListener = null;
    /**
     * Read at each callback, so it can be set at any time; while null, forwarded results are
     * dropped.
     */
    private EventSearchNiHelperListener listener = null;
    /**
     * The caller's model index, or -1 when no device is open; createSdkDevice reads this field, so
     * createDevice has to set it before creating the device.
     */
    private int deviceModelIndex = -1;
    /**
     * Handle from NiCreateDevice, or -1 before createDevice and after deleteDevice. The req
     * methods pass it on without checking it; canRequest is the only check.
     */
    private int sdkDeviceId = -1;
    /**
     * Used only to build the device parameter through DeviceModelUtil.
     */
    private Context context;

    public EventSearchNiHelper(Context context) {
        this.context = context;

        simpleOnListener = new SimpleOnListener() {

            @Override
            public void cbLoginResult(int deviceId, boolean resultSuccess, NiDeviceLoginResult result) {
                // Success flag, deviceId and result are forwarded unchanged; no check against
                // sdkDeviceId is made here.
                if (listener != null) {
                    listener.cbLoginResult(deviceId, resultSuccess, result);
                }
            }

            @Override
            public void cbAdupLoginResult(int deviceId, boolean resultSuccess, NiDeviceAdupLoginResult result) {
                if (listener != null) {
                    listener.cbAdupLoginResult(deviceId, resultSuccess, result);
                }
            }

            @Override
            public void cbEventListResult(int deviceId, boolean resultSuccess, NiDeviceEventListResult result) {
                if (listener != null) {
                    listener.cbEventListResult(deviceId, resultSuccess, result);
                }
            }
        };
    }

    public void createDevice(int deviceModelIndex) {
        this.deviceModelIndex = deviceModelIndex;

        // The index is stored in the line above because createSdkDevice reads the field rather
        // than taking an argument.
        createSdkDevice();

        NiCallbackManager.getInstance().addOnNiListener(simpleOnListener);
    }

    public void deleteDevice() {
        // Unregisters before deleting, the reverse of createDevice.
        NiCallbackManager.getInstance().removeOnNiListener(simpleOnListener);

        deleteSdkDevice();

        deviceModelIndex = -1;
    }

    public boolean canRequest() {
        // False before createDevice and after deleteDevice, and also when NiCreateDevice itself
        // returned -1; any other value counts as usable.
        if (sdkDeviceId != -1) {
            return true;
        } else {
            return false;
        }
    }

    private void createSdkDevice() {
        // For example, createDevice(2) builds the parameter for model index 2 with this helper's
        // context and keeps whatever id NiCreateDevice returns.
        NiDeviceParam param = DeviceModelUtil.makeNiDeviceParam(context, deviceModelIndex);
        sdkDeviceId = Ni.getInstance().NiCreateDevice(param);
    }

    private void deleteSdkDevice() {
        Ni.getInstance().NiDeleteDevice(sdkDeviceId);
        // -1 is the value canRequest treats as having no device.
        sdkDeviceId = -1;
    }

    public void setListener(EventSearchNiHelperListener listener) {
        this.listener = listener;
    }

    public void reqLogin() {
        Ni.getInstance().NiReqLogin(sdkDeviceId);
    }

    public void reqAdupLogin(String id, String pw) {
        // id and pw go to the SDK as given, with no null or empty check here.
        Ni.getInstance().NiReqAdupLogin(sdkDeviceId, id, pw);
    }

    /**
     * All time range, count and filter values go to the SDK unchanged; their ranges are set by the
     * SDK, not here.
     */
    public void reqEventList(int startTime, int endTime, int eventCount, int channelCount, int eventType) {
        Ni.getInstance().NiReqEventList(sdkDeviceId, startTime, endTime, eventCount, channelCount, eventType);
    }

    public interface EventSearchNiHelperListener {
        void cbLoginResult(int deviceId, boolean resultSuccess, NiDeviceLoginResult result);

        void cbAdupLoginResult(int deviceId, boolean resultSuccess, NiDeviceAdupLoginResult result);

        void cbEventListResult(int deviceId, boolean resultSuccess, NiDeviceEventListResult result);
    }

    /**
     * Empty bodies for the callbacks this helper ignores. The three it forwards stay abstract, so
     * the constructor's anonymous subclass has to supply them.
     */
    private static abstract class SimpleOnListener implements Ni.OnNiListener {
        @Override
        public void cbDiscoveryResult(int deviceId, boolean resultSuccess, NiDeviceDiscoveryResult result) {

        }

        @Override
        public void cbDeviceInfoResult(int deviceId, boolean resultSuccess, NiDeviceDeviceInfoResult result) {

        }

        @Override
        public void cbCamStatusResult(int deviceId, boolean resultSuccess, NiDeviceCamStatusResult result) {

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
