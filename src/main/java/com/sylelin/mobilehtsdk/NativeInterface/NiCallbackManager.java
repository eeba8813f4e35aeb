/*
 * Keeps the process-wide list of OnNiListener objects and passes each callback relayed by Ni to
 * all of them. Listeners are added at most once and removed by identity. They live in a
 * CopyOnWriteArrayList, so every dispatch loop walks a snapshot taken when that loop starts. Each
 * dispatch method calls the listeners in registration order on the caller's thread, and returns
 * only after the last one finishes.
 */
package com.sylelin.mobilehtsdk.NativeInterface;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceAdupLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceArmCtrlResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceArmStatusResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceCamStatusResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDeviceInfoResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDiscoveryResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceEventListResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceOverlapTimeInfoResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePbStatus;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePushResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceTimelineResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;

import java.util.concurrent.CopyOnWriteArrayList;

public class NiCallbackManager {
    /**
     * Each add or remove copies the backing array. A listener added or removed during a dispatch
     * therefore doesn't change that dispatch, and no ConcurrentModificationException can occur.
     */
    private CopyOnWriteArrayList<Ni.OnNiListener> mOnNiListener = null;

    private static volatile NiCallbackManager mInstance = null;
    /**
     * Synchronized, so callers arriving at the same time on the first call share one instance. The
     * private constructor makes this the only way to get one.
     */
    public synchronized static NiCallbackManager getInstance() {
        if (mInstance == null) {
            mInstance = new NiCallbackManager();
        }
        return mInstance;
    }

    /**
     * Creating the list here means it already exists before any dispatch method can iterate it.
     */
    private NiCallbackManager() {
        mOnNiListener = new CopyOnWriteArrayList<>();
    }

    public void addOnNiListener(Ni.OnNiListener listener) {
        // contains compares with equals, so registering the same listener twice leaves one entry
        // and it is called once per callback. For example, add(a) then add(a) gives a list of size
        // 1.
        if (mOnNiListener.contains(listener)) {
            MHTSDKLog.debug(String.format("isOverlap"));
            return;
        }
        mOnNiListener.add(listener);
    }

    public void removeOnNiListener(Ni.OnNiListener listener) {
        if (mOnNiListener != null) {
            // Walks a snapshot comparing by identity, so removing inside the loop is allowed.
            // remove deletes the first entry equal to listener, and the break after one match is
            // enough because add rejects duplicates. A listener that isn't registered is simply
            // ignored.
            for (Ni.OnNiListener onNiListener : mOnNiListener) {
                MHTSDKLog.debug("TEST: 1");
                if (onNiListener == listener) {
                    MHTSDKLog.debug("TEST: 2");
                    mOnNiListener.remove(listener);
                    break;
                }
            }
        }
    }

    /**
     * Only the int reaches listeners; the device id string logged in Ni.cbTest is not passed on.
     */
    public void cbTest(int idx) {
        for (Ni.OnNiListener listener : mOnNiListener)
            listener.cbTest(idx);
    }

    /**
     * As in every dispatcher here, an exception thrown by one listener leaves the loop. Later
     * listeners miss this callback, and the exception propagates to the caller, Ni's static relay.
     */
    public void cbDiscoveryResult(int _deviceHandle, boolean isSuccess, NiDeviceDiscoveryResult result) {
        for (Ni.OnNiListener listener : mOnNiListener)
            listener.cbDiscoveryResult(_deviceHandle, isSuccess, result);
    }

    public void cbLoginResult(int _deviceHandle, boolean isSuccess, NiDeviceLoginResult result) {
        for (Ni.OnNiListener listener : mOnNiListener)
            listener.cbLoginResult(_deviceHandle, isSuccess, result);
    }

    public void cbAdupLoginResult(int _deviceHandle, boolean isSuccess, NiDeviceAdupLoginResult result) {
        for (Ni.OnNiListener listener : mOnNiListener)
            listener.cbAdupLoginResult(_deviceHandle, isSuccess, result);
    }

    public void cbDeviceInfoResult(int _deviceHandle, boolean isSuccess, NiDeviceDeviceInfoResult result) {
        for (Ni.OnNiListener listener : mOnNiListener)
            listener.cbDeviceInfoResult(_deviceHandle, isSuccess, result);
    }

    public void cbTimelineResult(int _deviceHandle, boolean isSuccess, NiDeviceTimelineResult result) {
        for (Ni.OnNiListener listener : mOnNiListener)
            listener.cbTimelineResult(_deviceHandle, isSuccess, result);
    }

    public void cbEventListResult(int _deviceHandle, boolean isSuccess, NiDeviceEventListResult result) {
        for (Ni.OnNiListener listener : mOnNiListener)
            listener.cbEventListResult(_deviceHandle, isSuccess, result);
    }

    public void cbOverlapTimeInfoResult(int _deviceHandle, boolean isSuccess, NiDeviceOverlapTimeInfoResult result) {
        for (Ni.OnNiListener listener : mOnNiListener)
            listener.cbOverlapTimeInfoResult(_deviceHandle, isSuccess, result);
    }

    /**
     * Every listener receives the same mf reference. All of them share one NiMediaFrame instance,
     * so a change made by one is visible to those after it.
     */
    public void cbLiveMediaFrame(int _deviceHandle, boolean isSuccess, NiMediaFrame mf) {
        for (Ni.OnNiListener listener : mOnNiListener)
            listener.cbLiveMediaFrame(_deviceHandle, isSuccess, mf);
    }

    public void cbPbMediaFrame(int _deviceHandle, boolean isSuccess, NiMediaFrame mf) {
        for (Ni.OnNiListener listener : mOnNiListener)
            listener.cbPbMediaFrame(_deviceHandle, isSuccess, mf);
    }

    public void cbPbStatus(int _deviceHandle, boolean isSuccess, NiDevicePbStatus status) {
        for (Ni.OnNiListener listener : mOnNiListener)
            listener.cbPbStatus(_deviceHandle, isSuccess, status);
    }

    public void cbPushResult(int _deviceHandle, boolean isSuccess, NiDevicePushResult result) {
        for (Ni.OnNiListener listener : mOnNiListener)
            listener.cbPushResult(_deviceHandle, isSuccess, result);
    }

    public void cbArmStatusResult(int _deviceHandle, boolean isSuccess, NiDeviceArmStatusResult result) {
        for (Ni.OnNiListener listener : mOnNiListener)
            listener.cbArmStatusResult(_deviceHandle, isSuccess, result);
    }

    public void cbArmCtrlResult(int _deviceHandle, boolean isSuccess, NiDeviceArmCtrlResult result) {
        for (Ni.OnNiListener listener : mOnNiListener)
            listener.cbArmCtrlResult(_deviceHandle, isSuccess, result);
    }

    public void cbCamStatusResult(int _deviceHandle, boolean isSuccess, NiDeviceCamStatusResult result) {
        for (Ni.OnNiListener listener : mOnNiListener)
            listener.cbCamStatusResult(_deviceHandle, isSuccess, result);
    }

    public void cbMvdMediaFrame(int _deviceHandle, boolean isSuccess, NiMediaFrame mf) {
        for (Ni.OnNiListener listener : mOnNiListener)
            listener.cbMvdMediaFrame(_deviceHandle, isSuccess, mf);
    }
}
