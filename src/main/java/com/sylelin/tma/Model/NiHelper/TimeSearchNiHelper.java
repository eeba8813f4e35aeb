/*
 * Wraps one device handle from the native SDK for time search: requests go out through the Ni
 * singleton and results come back through a callback registered with NiCallbackManager.
 * createDevice builds device parameters from a stored device model index, creates the SDK device
 * and registers the callback object. deleteDevice unregisters it, deletes the device and resets
 * both ids to -1. The request methods pass the held sdkDeviceId to Ni. The callback object
 * forwards only the login, Adup login and timeline results to the listener set by setListener and
 * ignores every other SDK callback.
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

public class TimeSearchNiHelper {

    private Context context;
    private SimpleOnListener simpleOnListener = null;
    private TimeSearchNiHelperListener listener = null;

    /**
     * Index of the device model this helper was created for, or -1 when none; createSdkDevice
     * reads it, so it must be set before that call.
     */
    private int deviceModelIndex = -1;
    /**
     * Handle returned by NiCreateDevice and passed to every request; -1 means no device is held,
     * which is what canRequest tests.
     */
    private int sdkDeviceId = -1;

    public TimeSearchNiHelper(Context context) {
        this.context = context;

        // Built once in the constructor so that the same instance is later added and removed,
        // since removeOnNiListener is given this exact object.
        simpleOnListener = new SimpleOnListener() {

            @Override
            public void cbLoginResult(int deviceId, boolean isSuccess, NiDeviceLoginResult niDeviceLoginResult) {
                // The listener stays null until setListener is called, and any result that arrives
                // before then is dropped. The deviceId is passed on as received and is not checked
                // against sdkDeviceId here.
                if (listener != null) {
                    listener.cbLoginResult(deviceId, isSuccess, niDeviceLoginResult);
                }
            }

            @Override
            public void cbAdupLoginResult(int deviceId, boolean isSuccess, NiDeviceAdupLoginResult niDeviceAdupLoginResult) {
                if (listener != null) {
                    listener.cbAdupLoginResult(deviceId, isSuccess, niDeviceAdupLoginResult);
                }
            }

            @Override
            public void cbTimelineResult(int deviceId, boolean isSuccess, NiDeviceTimelineResult niDeviceTimelineResult) {
                if (listener != null) {
                    listener.cbTimelineResult(deviceId, isSuccess, niDeviceTimelineResult);
                }
            }

        };
    }

    /**
     * Stores the index first because createSdkDevice builds its parameters from it, then registers
     * for callbacks once the SDK device exists.
     */
    public void createDevice(int deviceModelIndex) {
        this.deviceModelIndex = deviceModelIndex;

        createSdkDevice();
        NiCallbackManager.getInstance().addOnNiListener(simpleOnListener);
    }

    /**
     * Steps run in the reverse order of createDevice: stop receiving callbacks, delete the SDK
     * handle, then clear the model index.
     */
    public void deleteDevice() {
        NiCallbackManager.getInstance().removeOnNiListener(simpleOnListener);
        deleteSdkDevice();

        this.deviceModelIndex = -1;
    }

    /**
     * True only when sdkDeviceId is not -1, that is after createDevice and before deleteDevice.
     * The req methods do not check this themselves.
     */
    public boolean canRequest() {
        return (sdkDeviceId != -1) ? true : false;
    }

    private void createSdkDevice() {

        // The device parameters come from the database helper, keyed by the stored model index and
        // the context given to the constructor.
        NiDeviceParam pNiDeviceParam = DeviceModelUtil.makeNiDeviceParam(context, deviceModelIndex);
        this.sdkDeviceId = Ni.getInstance().NiCreateDevice(pNiDeviceParam);
    }

    private void deleteSdkDevice() {
        Ni.getInstance().NiDeleteDevice(this.sdkDeviceId);
        this.sdkDeviceId = -1;
    }

    /**
     * Gives empty bodies to every Ni callback except the three that the constructor's anonymous
     * subclass overrides, so that subclass only has to write those three.
     */
    private static abstract class SimpleOnListener implements Ni.OnNiListener {
        @Override
        public void cbTest(int i) {
        }

        @Override
        public void cbMvdMediaFrame(int i, boolean b, NiMediaFrame niMediaFrame) {
        }

        @Override
        public void cbLiveMediaFrame(int i, boolean b, NiMediaFrame niMediaFrame) {
        }

        @Override
        public void cbPbMediaFrame(int i, boolean b, NiMediaFrame niMediaFrame) {
        }

        @Override
        public void cbDiscoveryResult(int i, boolean b, NiDeviceDiscoveryResult niDeviceDiscoveryResult) {
        }

        @Override
        public void cbArmCtrlResult(int i, boolean b, NiDeviceArmCtrlResult niDeviceArmCtrlResult) {
        }

        @Override
        public void cbArmStatusResult(int i, boolean b, NiDeviceArmStatusResult niDeviceArmStatusResult) {
        }

        @Override
        public void cbCamStatusResult(int i, boolean b, NiDeviceCamStatusResult niDeviceCamStatusResult) {
        }

        @Override
        public void cbDeviceInfoResult(int i, boolean b, NiDeviceDeviceInfoResult niDeviceDeviceInfoResult) {
        }

        @Override
        public void cbEventListResult(int i, boolean b, NiDeviceEventListResult niDeviceEventListResult) {
        }

        @Override
        public void cbPushResult(int i, boolean b, NiDevicePushResult niDevicePushResult) {
        }

        @Override
        public void cbPbStatus(int i, boolean b, NiDevicePbStatus niDevicePbStatus) {
        }

        @Override
        public void cbOverlapTimeInfoResult(int i, boolean b, NiDeviceOverlapTimeInfoResult niDeviceOverlapTimeInfoResult) {
        }

    }

    public void setListener(TimeSearchNiHelperListener listener) {
        this.listener = listener;
    }

    /**
     * Callers implement this to receive the three forwarded results; each method gets the SDK
     * device id, a success flag and the SDK's result object.
     */
    public interface TimeSearchNiHelperListener {

        void cbLoginResult(int deviceId, boolean isSuccess, NiDeviceLoginResult niDeviceLoginResult);

        void cbAdupLoginResult(int deviceId, boolean isSuccess, NiDeviceAdupLoginResult niDeviceAdupLoginResult);

        void cbTimelineResult(int deviceId, boolean isSuccess, NiDeviceTimelineResult niDeviceTimelineResult);

    }

    /**
     * Sends the request for whatever sdkDeviceId currently holds, including -1 if no device was
     * created; the answer arrives later through cbLoginResult.
     */
    public void reqLogin() {
        Ni.getInstance().NiReqLogin(this.sdkDeviceId);
    }

    public void reqAdupLogin(String userId, String password) {
        Ni.getInstance().NiReqAdupLogin(this.sdkDeviceId, userId, password);
    }

    /**
     * The fields startTime, endTime and timeInterval are read directly, so timeLineParam must not
     * be null. The result comes back through cbTimelineResult.
     */
    public void reqTimeline(TimeLineParam timeLineParam) {
        Ni.getInstance().NiReqTimeline(this.sdkDeviceId, timeLineParam.startTime, timeLineParam.endTime, timeLineParam.timeInterval);
    }

}
