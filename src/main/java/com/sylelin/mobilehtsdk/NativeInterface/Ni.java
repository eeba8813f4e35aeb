/*
 * Bridges Java and a native library through JNI in both directions. Native code calls the static
 * cb* methods. Most of them hand their arguments unchanged to the NiCallbackManager singleton,
 * which passes them to every registered OnNiListener; cbTestPacket, cbTestClassField and
 * cbTestClassArrayField only log or print. Java code calls the instance native methods on the
 * shared Ni object: a Create call returns an int handle, the other calls take that handle, and a
 * matching Delete call takes it back. The request methods return nothing, so any answer they
 * produce can only come back through the cb* callbacks.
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
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceParam;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePbStatus;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePushParam;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePushResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceReqMedia;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceTimelineResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMultiAudioDecoderParam;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMultiVideoDecoderParam;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiTestClassArrayFieldMain;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiTestClassFieldMain;

public class Ni {
    private static volatile Ni mInstance = null;
    /**
     * Synchronized, so callers that arrive at the same time on the first call still receive one
     * shared instance, created lazily here.
     */
    public synchronized static Ni getInstance() {
        if (mInstance == null) {
            mInstance = new Ni();
        }
        return mInstance;
    }

    // The static cb* methods below are invoked from native code.
    public static void cbTest(int _deviceHandle, String _deviceId) {
        // Only the handle is forwarded to listeners; the device id string reaches nothing but the
        // log.
        MHTSDKLog.debug(String.format("deviceId(%d), param(%s)", _deviceHandle, _deviceId));
        NiCallbackManager.getInstance().cbTest(_deviceHandle);
    }

    public static void cbTestPacket(byte[] packet) {
        // The message is built before MHTSDKLog checks showed. So the length is read even with
        // logging off, and a null packet throws NullPointerException here.
        MHTSDKLog.debug(String.format("packet.length(%d)", packet.length));
    }

    public static void cbTestClassField(NiTestClassFieldMain main) {
        // toString runs even when logging is off, and print runs unconditionally after it.
        MHTSDKLog.debug(String.format("main(%s)", main.toString()));
        main.print();
    }

    public static void cbTestClassArrayField(NiTestClassArrayFieldMain main) {
        MHTSDKLog.debug(String.format("main(%s)", main.toString()));
        main.print();
    }

    /**
     * Like every relaying cb* below, nothing is filtered on isSuccess or the handle. The result
     * object passes through as is, so listeners must check isSuccess themselves.
     */
    public static void cbDiscoveryResult(int _deviceHandle, boolean isSuccess, NiDeviceDiscoveryResult result) {
        NiCallbackManager.getInstance().cbDiscoveryResult(_deviceHandle, isSuccess, result);
    }

    public static void cbLoginResult(int _deviceHandle, boolean isSuccess, NiDeviceLoginResult result) {
        NiCallbackManager.getInstance().cbLoginResult(_deviceHandle, isSuccess, result);
    }

    public static void cbAdupLoginResult(int _deviceHandle, boolean isSuccess, NiDeviceAdupLoginResult result) {
        NiCallbackManager.getInstance().cbAdupLoginResult(_deviceHandle, isSuccess, result);
    }

    public static void cbDeviceInfoResult(int _deviceHandle, boolean isSuccess, NiDeviceDeviceInfoResult result) {
        NiCallbackManager.getInstance().cbDeviceInfoResult(_deviceHandle, isSuccess, result);
    }

    public static void cbTimelineResult(int _deviceHandle, boolean isSuccess, NiDeviceTimelineResult result) {
        NiCallbackManager.getInstance().cbTimelineResult(_deviceHandle, isSuccess, result);
    }

    public static void cbEventListResult(int _deviceHandle, boolean isSuccess, NiDeviceEventListResult result) {
        NiCallbackManager.getInstance().cbEventListResult(_deviceHandle, isSuccess, result);
    }

    public static void cbOverlapTimeInfoResult(int _deviceHandle, boolean isSuccess, NiDeviceOverlapTimeInfoResult result) {
        NiCallbackManager.getInstance().cbOverlapTimeInfoResult(_deviceHandle, isSuccess, result);
    }

    /**
     * Dispatch is synchronous: the native caller does not regain control until every listener has
     * returned from its cbLiveMediaFrame, so slow listeners hold up the frame source.
     */
    public static void cbLiveMediaFrame(int _deviceHandle, boolean isSuccess, NiMediaFrame mf) {
        NiCallbackManager.getInstance().cbLiveMediaFrame(_deviceHandle, isSuccess, mf);
    }

    public static void cbPbMediaFrame(int _deviceHandle, boolean isSuccess, NiMediaFrame mf) {
        NiCallbackManager.getInstance().cbPbMediaFrame(_deviceHandle, isSuccess, mf);
    }

    public static void cbPbStatus(int _deviceHandle, boolean isSuccess, NiDevicePbStatus status) {
        NiCallbackManager.getInstance().cbPbStatus(_deviceHandle, isSuccess, status);
    }

    public static void cbPushResult(int _deviceHandle, boolean isSuccess, NiDevicePushResult result) {
        NiCallbackManager.getInstance().cbPushResult(_deviceHandle, isSuccess, result);
    }

    public static void cbArmStatusResult(int _deviceHandle, boolean isSuccess, NiDeviceArmStatusResult result) {
        NiCallbackManager.getInstance().cbArmStatusResult(_deviceHandle, isSuccess, result);
    }

    public static void cbArmCtrlResult(int _deviceHandle, boolean isSuccess, NiDeviceArmCtrlResult result) {
        NiCallbackManager.getInstance().cbArmCtrlResult(_deviceHandle, isSuccess, result);
    }

    public static void cbCamStatusResult(int _deviceHandle, boolean isSuccess, NiDeviceCamStatusResult result) {
        NiCallbackManager.getInstance().cbCamStatusResult(_deviceHandle, isSuccess, result);
    }

    public static void cbMvdMediaFrame(int _deviceHandle, boolean isSuccess, NiMediaFrame mf) {
        NiCallbackManager.getInstance().cbMvdMediaFrame(_deviceHandle, isSuccess, mf);
    }

    /**
     * Receiver for the relayed callbacks. An implementer must supply all sixteen methods, one for
     * each forwarding cb* static, and becomes active once passed to
     * NiCallbackManager.addOnNiListener.
     */
    public interface OnNiListener {
        void cbTest(int _deviceHandle);
        void cbDiscoveryResult(int _deviceHandle, boolean isSuccess, NiDeviceDiscoveryResult result);
        void cbLoginResult(int _deviceHandle, boolean isSuccess, NiDeviceLoginResult result);
        void cbAdupLoginResult(int _deviceHandle, boolean isSuccess, NiDeviceAdupLoginResult result);
        void cbDeviceInfoResult(int _deviceHandle, boolean isSuccess, NiDeviceDeviceInfoResult result);
        void cbTimelineResult(int _deviceHandle, boolean isSuccess, NiDeviceTimelineResult result);
        void cbEventListResult(int _deviceHandle, boolean isSuccess, NiDeviceEventListResult result);
        void cbOverlapTimeInfoResult(int _deviceHandle, boolean isSuccess, NiDeviceOverlapTimeInfoResult result);
        void cbLiveMediaFrame(int _deviceHandle, boolean isSuccess, NiMediaFrame mf);
        void cbPbMediaFrame(int _deviceHandle, boolean isSuccess, NiMediaFrame mf);
        void cbPbStatus(int _deviceHandle, boolean isSuccess, NiDevicePbStatus status);
        void cbPushResult(int _deviceHandle, boolean isSuccess, NiDevicePushResult result);
        void cbArmStatusResult(int _deviceHandle, boolean isSuccess, NiDeviceArmStatusResult result);
        void cbArmCtrlResult(int _deviceHandle, boolean isSuccess, NiDeviceArmCtrlResult result);
        void cbCamStatusResult(int _deviceHandle, boolean isSuccess, NiDeviceCamStatusResult result);
        void cbMvdMediaFrame(int _deviceHandle, boolean isSuccess, NiMediaFrame mf);
    }

    /**
     * The native methods bind through JNI, and calling one before the library that defines it is
     * loaded throws UnsatisfiedLinkError. This flag reaches only native code; Java-side logging
     * follows MHTSDKLog.showed, which this call does not change.
     */
    public native void NiSetDebug(boolean isDebug);
    /**
     * Returns an int decoder handle that NiDeleteMultiVideoDecoder takes back; the audio decoder
     * pair further down has the same create/delete shape.
     */
    public native int  NiCreateMultiVideoDecoder(NiMultiVideoDecoderParam param);
    public native void NiDeleteMultiVideoDecoder(int decoderHandle);
    /**
     * The returned int identifies the device in every NiReq*, NiGetSeqId* and NiDeleteDevice call.
     */
    public native int  NiCreateDevice(NiDeviceParam param);
    public native void NiDeleteDevice(int deviceHandle);
    /**
     * Returns no value, so whatever the device answers can only arrive later through one of the
     * static cb* methods.
     */
    public native void NiReqDiscovery(int deviceHandle);
    public native void NiReqLogin(int deviceHandle);
    public native void NiReqAdupLogin(int deviceHandle, String id, String pw);
    public native void NiReqDeviceInfo(int deviceHandle);
    /**
     * The start time, end time and time interval are passed as separate ints, and the answer
     * arrives in cbTimelineResult.
     */
    public native void NiReqTimeline(int deviceHandle, int startTime, int endTime, int timeInterval);
    public native void NiReqEventList(int deviceHandle, int startTime, int endTime, int maxCount, int channelCount, int eventTypeMask);
    /**
     * Its int time has the same form as the time given to NiReqPbStart and NiReqPbTimeChange,
     * which also take an overlapIndex alongside it.
     */
    public native void NiReqOverlapTimeInfo(int deviceHandle, int time);
    /**
     * The media array lets one call carry any number of NiDeviceReqMedia entries; NiReqLiveStop
     * takes only the device handle.
     */
    public native void NiReqLiveStart(int deviceHandle, NiDeviceReqMedia[] media);
    public native void NiReqLiveStop(int deviceHandle);
    /**
     * These four control calls share one shape: handle, channel, a command or direction int, and a
     * speed int. Java passes the int codes through without interpreting them.
     */
    public native void NiReqPtControl(int deviceHandle, int channel, int direction, int speed);
    public native void NiReqZoomControl(int deviceHandle, int channel, int zoomCommand, int speed);
    public native void NiReqFocusControl(int deviceHandle, int channel, int focusCommand, int speed);
    public native void NiReqIrisControl(int deviceHandle, int channel, int irisCommand, int speed);
    /**
     * Unlike the calls above, the last int is a preset number rather than a speed.
     */
    public native void NiReqPresetControl(int deviceHandle, int channel, int presetCommand, int presetNumber);
    public native void NiReqSmartFocusControl(int deviceHandle, int channel, int command);
    /**
     * Playback starts from a time and overlap-index pair. NiReqPbMediaChange later swaps the media
     * array without a new time, and NiReqPbTimeChange moves to a new time and overlap index.
     */
    public native void NiReqPbStart(int deviceHandle, int time, int overlapIndex, NiDeviceReqMedia[] media);
    public native void NiReqPbMediaChange(int deviceHandle, NiDeviceReqMedia[] medias);
    public native void NiReqPbPause(int deviceHandle);
    /**
     * Direction and step calls take a bare int direction, and speed a bare int speed. All codes
     * are passed to native code unchanged.
     */
    public native void NiReqPbDirectionChange(int deviceHandle, int direction);
    public native void NiReqPbSpeedChange(int deviceHandle, int speed);
    public native void NiReqPbStepChange(int deviceHandle, int direction);
    public native void NiReqPbTimeChange(int deviceHandle, int time, int overlapIndex);
    public native void NiReqPbResume(int deviceHandle);
    public native void NiReqPbGoFirst(int deviceHandle);
    public native void NiReqPbGoLast(int deviceHandle);
    public native void NiReqPbStop(int deviceHandle);
    public native void NiReqPush(int deviceHandle, NiDevicePushParam param);
    public native void NiReqArmStatus(int deviceHandle);
    public native void NiReqArmCtrl(int deviceHandle, int type);
    public native void NiReqCamStatus(int deviceHandle);

    /**
     * String in, string out; the transformation happens entirely in native code. NiPrsDecryption
     * is the only one of the three that takes its key from the caller.
     */
    public native String NiPrivacyEncryption(String input);
    public native String NiPrivacyDecryption(String input);
    public native String NiPrsDecryption(String input, String decryptKey);

    /**
     * Unlike the request calls, this one reports through its boolean return rather than a
     * callback, so the caller learns the outcome for this frame directly.
     */
    public native boolean NiDecodeAudio(int decoderHandle, NiMediaFrame mf);

    /**
     * Takes the view type and camera position as longs, and returns an int dewarper handle for
     * the NiDewarper* calls.
     */
    public native int  NiCreateDewarper(long viewType, long cameraPosition);
    /**
     * Every NiDewarper* call below takes the handle returned by NiCreateDewarper. Their long type
     * arguments are passed to native code unchanged.
     */
    public native void NiDeleteDewarper(int dewarperHandle);
    public native void NiDewarperDewarping(int dewarperHandle, NiMediaFrame mf);
    public native void NiDewarperSetViewType(int dewarperHandle, long type);
    public native void NiDewarperSetCameraPosition(int dewarperHandle, long type);
    public native void NiDewarperSetDefPositionForPeri(int dewarperHandle, long type);
    public native void NiDewarperSetDefPositionForQuad(int dewarperHandle, long type);
    /**
     * Scale factor, pan and tilt are floats; each call also takes a long type argument.
     */
    public native void NiDewarperAddZoomByScaleFactor(int dewarperHandle, float scaleFactor, long type);
    public native void NiDewarperAddPanTilt(int dewarperHandle, float pan, float tilt, long type);
    /**
     * Takes and returns nothing, so any setup it does exists only on the native side.
     */
    public native void NiMHSDKInit();

    /**
     * Queue operations are addressed by the int joinerHandle; NiMvdClearQueue takes only that
     * handle.
     */
    public native void NiMvdPushNiMediaFrame(int joinerHandle, NiMediaFrame mf);
    public native void NiMvdClearQueue(int joinerHandle);
    public native int NiCreateMultiAudioDecoder(NiMultiAudioDecoderParam param);
    public native void NiDeleteMultiAudioDecoder(int decoderHandle);

    /**
     * Each getter returns an int for one device handle. The value is read synchronously, not
     * delivered through a callback.
     */
    public native int NiGetSeqIdForLive(int deviceHandle);
    public native int NiGetSeqIdForPb(int deviceHandle);
    public native int NiGetSeqIdForTimeline(int deviceHandle);
    public native int NiGetSeqIdForEventList(int deviceHandle);
    public native int NiGetSeqIdForArmCtrl(int deviceHandle);
    public native int NiGetSeqIdForArmStatus(int deviceHandle);
}
