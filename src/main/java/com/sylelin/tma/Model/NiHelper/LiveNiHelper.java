/*
 * Runs a live session for one stored device model: an SDK device, a multi-video decoder, a
 * multi-audio decoder and an AudioTrackHelper. createDevice creates all of them and deleteDevice
 * releases them. The req methods send login, device info, camera status, live start and stop, and
 * camera control requests on the device id. The callback adapter keeps the latest successful
 * device info and camera status for the getters, and forwards the login, info, status and both
 * media-frame callbacks to the listener. A caller can push frames into the video decoder with
 * reqMvdPushNiMediaFrame, or decode and play them with writeAudio. One shared instance can be kept
 * in the static g_liveNiHelper.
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
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceReqMedia;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceTimelineResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMultiAudioDecoderParam;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMultiVideoDecoderParam;
import com.sylelin.mobilehtsdk.NativeInterface.Ni;
import com.sylelin.mobilehtsdk.NativeInterface.NiCallbackManager;
import com.sylelin.tma.Model.AudioTrackHelper;
import com.sylelin.tma.Model.Database.DeviceModelUtil;
import com.sylelin.tma.Model.HTLog;

/**
 * 라이브 기능 담당
 */
public class LiveNiHelper {

    /**
     * Process-wide instance, set by createLiveNiHelper and cleared by deleteLiveNiHelper; null
     * until the first create.
     */
    public static LiveNiHelper g_liveNiHelper = null;

    private SimpleOnListener simpleOnListener = null;
    private LiveNiHelperListener listener = null;
    private int deviceModelIndex = -1;
    private int sdkDeviceId = -1;
    /**
     * Handle from NiCreateMultiVideoDecoder, or -1 when there is none; reqMvdPushNiMediaFrame
     * sends frames to it.
     */
    private int sdkMultiVideoDecoderIndex = -1;
    /**
     * Last device info that arrived with success. A failed callback leaves the old value in place,
     * and neither createDevice nor deleteDevice clears it, so it can outlive the device that
     * produced it.
     */
    private NiDeviceDeviceInfoResult niDeviceDeviceInfoResult = null;
    /**
     * Handle from NiCreateMultiAudioDecoder, or -1 when there is none; writeAudio decodes with it.
     */
    private int sdkMultiAudioDecoderIndex = -1;
    /**
     * Plays decoded audio; it exists only between createDevice and deleteDevice.
     */
    private AudioTrackHelper audioTrackHelper = null;
    /**
     * Last camera status that arrived with success. createDevice and deleteDevice both reset it to
     * null, so the getter returns null until the current device reports a successful status.
     */
    private NiDeviceCamStatusResult niDeviceCamStatusResult = null;
    private Context context;

    public LiveNiHelper(Context context) {
        this.context = context;

        simpleOnListener = new SimpleOnListener() {
            int gopCount = 0;
            String debugString = "";

            @Override
            public void cbLoginResult(int deviceId, boolean resultSuccess, NiDeviceLoginResult result) {
                if (listener != null) {
                    listener.cbLoginResult(deviceId, resultSuccess, result);
                }
            }

            @Override
            public void cbDeviceInfoResult(int deviceId, boolean resultSuccess, NiDeviceDeviceInfoResult result) {
                // Only a successful result replaces the cache, but the listener below is told
                // about both successes and failures.
                if(resultSuccess){
                    niDeviceDeviceInfoResult = result;
                }

                if (listener != null) {
                    listener.cbDeviceInfoResult(deviceId, resultSuccess, result);
                }
            }

            @Override
            public void cbCamStatusResult(int deviceId, boolean resultSuccess, NiDeviceCamStatusResult result) {
                if(resultSuccess){
                    niDeviceCamStatusResult = result;
                }

                if (listener != null) {
                    listener.cbCamStatusResult(deviceId, resultSuccess, result);
                }
            }

            @Override
            public void cbLiveMediaFrame(int deviceId, boolean resultSuccess, NiMediaFrame mediaFrame) {
                // Frames are not decoded or played here; the listener decides what happens to each
                // one.
                if (listener != null) {
                    listener.cbLiveMediaFrame(deviceId, resultSuccess, mediaFrame);
                }
            }

            @Override
            public void cbMvdMediaFrame(int deviceId, boolean resultSuccess, NiMediaFrame mediaFrame) {
                if (listener != null) {
                    listener.cbMvdMediaFrame(deviceId, resultSuccess, mediaFrame);
                }
            }

            private void printGopFrame(NiMediaFrame mediaFrame) {
                if (mediaFrame.m_decoderChannel == 0) {
                    if (mediaFrame.m_video_refFlag == 1) {
                        gopCount = 1;
                    } else {
                        gopCount += 1;
                    }

                    String strGopCount = String.format("%02d", gopCount);
                    debugString = (int) mediaFrame.m_video_refFlag + ":" + strGopCount + ":" + System.currentTimeMillis();

                    // 8바이트만 표시
                    String hexStr = " ";
                    for (int i = 0; i < 8; i++) {
                        hexStr += String.format("0x%02X ", mediaFrame.m_pEncodeData[i]);
                    }
                    debugString += hexStr;
                    HTLog.testPoint(HTLog.TEST_POINT_GOP_FRAME, debugString);
                }
            }
        };
    }

    @Override
    protected void finalize() throws Throwable {
        // Logs a test point when the garbage collector finalizes this helper.
        super.finalize();

        HTLog.testPoint(HTLog.TEST_POINT_NI_HELPER, 9);
    }

    public static void createLiveNiHelper(Context context) {
        // Replaces any earlier instance without calling its deleteDevice, so a device open on the
        // old instance stays open.
        g_liveNiHelper = new LiveNiHelper(context);
    }

    public static void deleteLiveNiHelper() {
        // Only drops the reference. The SDK device, decoders and listener registration stay as
        // they are unless deleteDevice ran first.
        g_liveNiHelper = null;
    }

    public void createDevice(int deviceModelIndex) {
        // Set before any create call because all three create methods build their parameters from
        // this index.
        this.deviceModelIndex = deviceModelIndex;

        createSdkDevice();
        createSdkMultiVideoDecoder();
        createSdkMultiAudioDecoder();

        // writeAudio depends on this object, so audio can only be written between createDevice and
        // deleteDevice.
        audioTrackHelper = new AudioTrackHelper();

        NiCallbackManager.getInstance().addOnNiListener(simpleOnListener);

        // Cleared so the getter does not return a status left over from an earlier device.
        niDeviceCamStatusResult = null;
    }

    public void deleteDevice() {
        // Teardown runs in reverse of createDevice: the listener is unregistered first, then audio
        // playback is released, then the audio decoder, the video decoder and finally the SDK
        // device.
        NiCallbackManager.getInstance().removeOnNiListener(simpleOnListener);

        if (audioTrackHelper != null) {
            audioTrackHelper.release();
            audioTrackHelper = null;
        }

        deleteSdkMultiAudioDecoder();
        deleteSdkMultiVideoDecoder();
        deleteSdkDevice();

        deviceModelIndex = -1;

        niDeviceCamStatusResult = null;
    }

    public boolean canRequest() {
        // False before createDevice and after deleteDevice, and also when NiCreateDevice returned
        // -1.
        if (sdkDeviceId != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Can return null, or a result from an earlier device, because this field is never reset.
     */
    public NiDeviceDeviceInfoResult getNiDeviceDeviceInfoResult() {
        return niDeviceDeviceInfoResult;
    }

    public NiDeviceCamStatusResult getNiDeviceCamStatusResult() {
        return niDeviceCamStatusResult;
    }

    private void createSdkDevice() {
        NiDeviceParam param = DeviceModelUtil.makeNiDeviceParam(context, deviceModelIndex);

        sdkDeviceId = Ni.getInstance().NiCreateDevice(param);
    }

    private void deleteSdkDevice() {
        Ni.getInstance().NiDeleteDevice(sdkDeviceId);
        sdkDeviceId = -1;
    }

    private void createSdkMultiVideoDecoder() {
        NiMultiVideoDecoderParam param = DeviceModelUtil.makeNiMultiVideoDecoderParam(context, deviceModelIndex);

        // Uses the same model index as the device, so both are set up for the same model.
        sdkMultiVideoDecoderIndex = Ni.getInstance().NiCreateMultiVideoDecoder(param);
    }

    private void deleteSdkMultiVideoDecoder() {
        Ni.getInstance().NiDeleteMultiVideoDecoder(sdkMultiVideoDecoderIndex);
        sdkMultiVideoDecoderIndex = -1;
    }

    private void createSdkMultiAudioDecoder() {
        NiMultiAudioDecoderParam param = DeviceModelUtil.makeNiMultiAudioDecoderParam(context, deviceModelIndex);

        sdkMultiAudioDecoderIndex = Ni.getInstance().NiCreateMultiAudioDecoder(param);
        HTLog.debug("sdkMultiAudioDecoderIndex:" + sdkMultiAudioDecoderIndex);
    }

    private void deleteSdkMultiAudioDecoder() {
        Ni.getInstance().NiDeleteMultiAudioDecoder(sdkMultiAudioDecoderIndex);
        sdkMultiAudioDecoderIndex = -1;
    }

    public void setListener(LiveNiHelperListener listener) {
        this.listener = listener;
    }

    public void reqLogin() {
        Ni.getInstance().NiReqLogin(sdkDeviceId);
    }

    public void reqDeviceInfo() {
        Ni.getInstance().NiReqDeviceInfo(sdkDeviceId);
    }

    public void reqCamStatus() {
        Ni.getInstance().NiReqCamStatus(sdkDeviceId);
    }

    public void reqLiveStart(NiDeviceReqMedia[] niDeviceReqMedias) {
        Ni.getInstance().NiReqLiveStart(sdkDeviceId, niDeviceReqMedias);
    }

    public void reqLiveStop() {
        Ni.getInstance().NiReqLiveStop(sdkDeviceId);
    }

    public void reqMvdPushNiMediaFrame(NiMediaFrame frame) {
        // Uses the video decoder handle, not the device id; the frame goes to the SDK unchanged.
        Ni.getInstance().NiMvdPushNiMediaFrame(sdkMultiVideoDecoderIndex, frame);
    }

    public void writeAudio(NiMediaFrame frame) {
        // The frame reaches the audio track only when NiDecodeAudio returns true; on false it is
        // dropped without notice.
        boolean resultDecodeAudio = Ni.getInstance().NiDecodeAudio(sdkMultiAudioDecoderIndex, frame);

        if (resultDecodeAudio) {
            audioTrackHelper.write(frame);
        }
    }

    public int getSeqIdForLive() {
        // The SDK supplies the sequence id on each call; nothing is cached here.
        return Ni.getInstance().NiGetSeqIdForLive(sdkDeviceId);
    }

    public void reqPtControl(int channel, int direction, int speed) {
        // Channel, direction and speed go to the SDK unchanged, so their valid ranges are decided
        // there.
        Ni.getInstance().NiReqPtControl(sdkDeviceId, channel, direction, speed);
    }

    public void reqZoomControl(int channel, int op, int speed) {
        // Zoom, focus and iris pass op and speed through unchanged in the same way.
        Ni.getInstance().NiReqZoomControl(sdkDeviceId, channel, op, speed);
    }

    public void reqFocusControl(int channel, int op, int speed) {
        Ni.getInstance().NiReqFocusControl(sdkDeviceId, channel, op, speed);
    }

    public void reqIrisControl(int channel, int op, int speed) {
        Ni.getInstance().NiReqIrisControl(sdkDeviceId, channel, op, speed);
    }

    public void reqSmartFocusControl(int channel, int op) {
        Ni.getInstance().NiReqSmartFocusControl(sdkDeviceId, channel, op);
    }

    public void reqPresetControl(int channel, int op, int presetNumber) {
        // The preset number is passed as given; the meaning of op values is decided by the SDK.
        Ni.getInstance().NiReqPresetControl(sdkDeviceId, channel, op, presetNumber);
    }

    public interface LiveNiHelperListener {
        void cbLoginResult(int deviceId, boolean resultSuccess, NiDeviceLoginResult result);

        void cbDeviceInfoResult(int deviceId, boolean resultSuccess, NiDeviceDeviceInfoResult result);

        void cbCamStatusResult(int deviceId, boolean resultSuccess, NiDeviceCamStatusResult result);

        void cbLiveMediaFrame(int deviceId, boolean resultSuccess, NiMediaFrame mediaFrame);

        void cbMvdMediaFrame(int deviceId, boolean resultSuccess, NiMediaFrame mediaFrame);
    }

    /**
     * Empty bodies for the callbacks live view ignores, such as discovery, playback and event-list
     * results. The five forwarded callbacks stay abstract for the constructor's subclass.
     */
    private static abstract class SimpleOnListener implements Ni.OnNiListener {
        @Override
        public void cbDiscoveryResult(int deviceId, boolean resultSuccess, NiDeviceDiscoveryResult result) {

        }

        @Override
        public void cbAdupLoginResult(int deviceId, boolean resultSuccess, NiDeviceAdupLoginResult result) {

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
        public void cbTest(int cbCnt) {

        }
    }
}
