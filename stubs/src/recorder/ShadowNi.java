package recorder;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceAdupLoginResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceArmCtrlResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceArmStatusResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceCamStatusResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceCamStatusResultCamStatus;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDeviceInfoResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDiscoveryResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceEventListResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceEventListResultEventLog;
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
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktEnums;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktLogin;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktPushControl;
import com.sylelin.mobilehtsdk.NativeInterface.Ni;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/*
 * Stands in for the native libraries htsdk_and, IMV1 and MHTSDK_and behind
 * com.sylelin.mobilehtsdk.NativeInterface.Ni, and, with Recorders/Recorder, for the recorders they
 * talk to. A Robolectric shadow of Ni (robolectric.properties: shadows=recorder.ShadowNi): every
 * native method of Ni is implemented here. Requests return at once; their answers come later,
 * posted to the main looper, through Ni's static cb* methods (which fan out via
 * NiCallbackManager), each computed from the request and the simulated recorder. Live and playback
 * send frames every 250 ms of the looper's clock (ShadowLooper.idleFor moves it) until stopped.
 *
 * State (handles, streams, recorders) belongs to one test: it is cleared by reset() (the
 * @Resetter) and also whenever a new test's Application is seen, because Robolectric only calls
 * resetters of generated shadow providers and keeps a sandbox's statics between test classes.
 */
@Implements(value = Ni.class, isInAndroidSdk = false)
public class ShadowNi {

    private static final Object LOCK = new Object();

    private static final Map<Integer, Session>      sessions       = new HashMap<>();
    private static final Map<Integer, VideoDecoder> videoDecoders  = new HashMap<>();
    private static final Set<Integer>               audioDecoders  = new HashSet<>();
    private static final Map<Integer, Dewarper>     dewarpers      = new HashMap<>();
    private static int nextHandle = 1;
    private static WeakReference<Object> application = new WeakReference<>(null);

    /** A multi-video decoder: frames pushed wait in its queue until decoded on the main looper. */
    private static final class VideoDecoder {
        final int handle;
        final int channelTotal;
        final ArrayDeque<NiMediaFrame> queue = new ArrayDeque<>();
        volatile boolean alive = true;

        VideoDecoder(int handle, int channelTotal) {
            this.handle = handle;
            this.channelTotal = channelTotal;
        }
    }

    // =========================================================================================
    // Public helpers for tests

    /** Clears every handle, stream, decoder and dewarper, and reloads the recorders' settings. */
    @Resetter
    public static void reset() {
        synchronized (LOCK) {
            for (Session s : sessions.values()) {
                s.alive = false;
            }
            for (VideoDecoder d : videoDecoders.values()) {
                d.alive = false;
            }
            sessions.clear();
            videoDecoders.clear();
            audioDecoders.clear();
            dewarpers.clear();
            nextHandle = 1;
            Recorders.reset();
        }
    }

    /** The simulated recorders, in the order of the settings file. */
    public static List<Recorder> recorders() {
        checkFresh();
        return Recorders.all();
    }

    /** A recorder by its key in recorders.properties ("office"), its MAC or its name; or null. */
    public static Recorder recorder(String key) {
        checkFresh();
        return Recorders.find(key);
    }

    /** The last PTZ, zoom, focus, iris, preset or smart-focus command a recorder got, or null. */
    public static Recorder.Command getLastCommand(String recorderKey) {
        Recorder r = recorder(recorderKey);
        return r == null ? null : r.getLastCommand();
    }

    /**
     * An event happens on a recorder: it enters the recorder's event log and, for every mobile id
     * that holds a push registration there, the recorder's push reaches the app's
     * MyFirebaseMessagingService as Android delivers it. Returns the number of messages delivered
     * (0 when nobody is registered).
     *
     * @param eventType a push EVENT_TYPE string ("MOTION", "SENSOR", "VLOSS", "DOOR", ...)
     * @param channel   1-based camera number, 0 for the recorder itself
     * @param time      device seconds (local wall clock as if UTC)
     */
    public static int sendPush(String recorderKey, String eventType, int channel, int time) {
        Recorder r = recorder(recorderKey);
        if (r == null) {
            throw new IllegalArgumentException("no simulated recorder " + recorderKey);
        }
        int logType = pushTypeToEventType(eventType);
        if (channel >= 1 && channel <= r.getChannelCount() && logType != PktEnums.API_EVENT_TYPE_NONE) {
            r.addEvent(time, channel - 1, logType);
        }
        if (isIotType(eventType)) {
            r.setAlarmPending(true);
        }
        return PushSender.deliver(r, r.registeredClients(), eventType, channel, time);
    }

    /** sendPush at the recorder's present time. */
    public static int sendPush(String recorderKey, String eventType, int channel) {
        return sendPush(recorderKey, eventType, channel, Recorders.deviceNow());
    }

    /** The stand-in's password-reset QR text for plainText under key (what NiPrsDecryption undoes). */
    public static String encodePrs(String plainText, String key) {
        return Ciphers.prsEncode(plainText, key);
    }

    /** Now in device seconds, as the app's Util.calendarToUnixTimestamp counts them. */
    public static int deviceNow() {
        return Recorders.deviceNow();
    }

    // =========================================================================================
    // Init and debug

    @Implementation
    protected void NiMHSDKInit() {
        checkFresh();
    }

    @Implementation
    protected void NiSetDebug(boolean isDebug) {
    }

    // =========================================================================================
    // Devices

    @Implementation
    protected int NiCreateDevice(NiDeviceParam param) {
        checkFresh();
        NiDeviceParam p = Session.copy(param);
        Recorder r;
        switch (p.m_connectType) {
            case NiCommon.NI_CONNECT_TYPE_P2P:  r = Recorders.byP2pId(p.m_p2pId); break;
            case NiCommon.NI_CONNECT_TYPE_DVRNS:  r = Recorders.byDvrnsId(p.m_dvrnsId); break;
            default: r = Recorders.byAddress(p.m_ip, p.m_port); break;
        }
        synchronized (LOCK) {
            int h = nextHandle++;
            sessions.put(h, new Session(h, p, r, SystemClock.uptimeMillis()));
            return h;
        }
    }

    @Implementation
    protected void NiDeleteDevice(int deviceHandle) {
        checkFresh();
        synchronized (LOCK) {
            Session s = sessions.remove(deviceHandle);
            if (s != null) {
                s.alive = false;
            }
        }
    }

    @Implementation
    protected void NiReqDiscovery(int deviceHandle) {
        checkFresh();
        Session s = session(deviceHandle);
        if (s == null) {
            return;
        }
        // One answer per recorder on this machine, in the order of the settings file.
        for (Recorder r : Recorders.all()) {
            if (!r.isDiscoverable()) {
                continue;
            }
            post(0, () -> {
                synchronized (LOCK) {
                    if (!s.alive) {
                        return;
                    }
                }
                Ni.cbDiscoveryResult(deviceHandle, true, r.discovery());
            });
        }
    }

    @Implementation
    protected void NiReqLogin(int deviceHandle) {
        answer(deviceHandle, s -> {
            NiDeviceLoginResult result = new NiDeviceLoginResult();
            s.loggedIn = false;
            s.adupOk = false;
            if (s.recorder == null) {
                return () -> Ni.cbLoginResult(deviceHandle, false, result);
            }
            result.m_loginResult = s.recorder.checkLogin(s.param.m_id, s.param.m_pw);
            result.m_option = s.recorder.isAdupRequired() ? 1 : 0;
            s.loggedIn = result.m_loginResult == PktLogin.API_LOGIN_OK;
            return () -> Ni.cbLoginResult(deviceHandle, true, result);
        });
    }

    @Implementation
    protected void NiReqAdupLogin(int deviceHandle, String id, String pw) {
        answer(deviceHandle, s -> {
            NiDeviceAdupLoginResult result = new NiDeviceAdupLoginResult();
            if (!s.loggedIn) {
                return () -> Ni.cbAdupLoginResult(deviceHandle, false, result);
            }
            result.m_loginResult = s.recorder.checkAdupLogin(id, pw);
            s.adupOk = result.m_loginResult == PktLogin.API_LOGIN_OK;
            return () -> Ni.cbAdupLoginResult(deviceHandle, true, result);
        });
    }

    @Implementation
    protected void NiReqDeviceInfo(int deviceHandle) {
        answer(deviceHandle, s -> {
            if (!s.loggedIn) {
                NiDeviceDeviceInfoResult empty = new NiDeviceDeviceInfoResult();
                return () -> Ni.cbDeviceInfoResult(deviceHandle, false, empty);
            }
            NiDeviceDeviceInfoResult result = s.recorder.deviceInfo();
            return () -> Ni.cbDeviceInfoResult(deviceHandle, true, result);
        });
    }

    @Implementation
    protected void NiReqCamStatus(int deviceHandle) {
        answer(deviceHandle, s -> {
            if (!s.loggedIn) {
                NiDeviceCamStatusResult empty = new NiDeviceCamStatusResult();
                empty.camStatuses = new NiDeviceCamStatusResultCamStatus[0];
                return () -> Ni.cbCamStatusResult(deviceHandle, false, empty);
            }
            NiDeviceCamStatusResult result = s.recorder.camStatus(++s.camStatusSeq);
            return () -> Ni.cbCamStatusResult(deviceHandle, true, result);
        });
    }

    // =========================================================================================
    // Search

    @Implementation
    protected void NiReqTimeline(int deviceHandle, int startTime, int endTime, int timeInterval) {
        synchronized (LOCK) {
            Session s = sessions.get(deviceHandle);
            if (s != null) {
                s.timelineSeq++;
            }
        }
        answer(deviceHandle, s -> {
            if (!s.canSearch()) {
                NiDeviceTimelineResult empty = new NiDeviceTimelineResult();
                empty.m_seqId = s.timelineSeq;
                return () -> Ni.cbTimelineResult(deviceHandle, false, empty);
            }
            NiDeviceTimelineResult result = s.recorder.timeline(s.timelineSeq, startTime, endTime, timeInterval);
            return () -> Ni.cbTimelineResult(deviceHandle, true, result);
        });
    }

    @Implementation
    protected void NiReqEventList(int deviceHandle, int startTime, int endTime, int maxCount, int channelCount, int eventTypeMask) {
        synchronized (LOCK) {
            Session s = sessions.get(deviceHandle);
            if (s != null) {
                s.eventListSeq++;
            }
        }
        answer(deviceHandle, s -> {
            NiDeviceEventListResult result = new NiDeviceEventListResult();
            result.seqId = s.eventListSeq;
            if (!s.canSearch()) {
                result.searchState = PktEnums.API_SEARCH_STATE_FAIL;
                result.eventLogs = new NiDeviceEventListResultEventLog[0];
                return () -> Ni.cbEventListResult(deviceHandle, false, result);
            }
            result.eventLogs   = s.recorder.eventList(startTime, endTime, maxCount, channelCount, eventTypeMask);
            result.eventCount  = result.eventLogs.length;
            result.searchState = PktEnums.API_SEARCH_STATE_END;
            result.isAreaResult = 0;
            return () -> Ni.cbEventListResult(deviceHandle, true, result);
        });
    }

    /** The recorder has no repeated (DST) hour, so every time has overlap index 0. */
    @Implementation
    protected void NiReqOverlapTimeInfo(int deviceHandle, int time) {
        answer(deviceHandle, s -> {
            NiDeviceOverlapTimeInfoResult result = new NiDeviceOverlapTimeInfoResult();
            result.m_time = time;
            result.m_timeIndexs = new int[] {0};
            boolean ok = s.canSearch();
            return () -> Ni.cbOverlapTimeInfoResult(deviceHandle, ok, result);
        });
    }

    // =========================================================================================
    // Live

    @Implementation
    protected void NiReqLiveStart(int deviceHandle, NiDeviceReqMedia[] media) {
        checkFresh();
        synchronized (LOCK) {
            Session s = sessions.get(deviceHandle);
            if (s == null) {
                return;
            }
            s.startLive(media);
            int gen = s.liveGen;
            post(0, () -> liveTick(s, gen));
        }
    }

    @Implementation
    protected void NiReqLiveStop(int deviceHandle) {
        checkFresh();
        synchronized (LOCK) {
            Session s = sessions.get(deviceHandle);
            if (s != null) {
                s.stopLive();
            }
        }
    }

    private static void liveTick(Session s, int gen) {
        List<NiMediaFrame> frames;
        synchronized (LOCK) {
            if (!s.alive || s.liveGen != gen || s.live.isEmpty()) {
                return;
            }
            frames = s.liveFrames(SystemClock.uptimeMillis());
        }
        for (NiMediaFrame f : frames) {
            if (!s.alive || s.liveGen != gen) {
                return;
            }
            Ni.cbLiveMediaFrame(s.handle, true, f);
        }
        post(MediaFrames.FRAME_MS, () -> liveTick(s, gen));
    }

    // =========================================================================================
    // Camera control: (h, channel, command, speed / preset number)

    @Implementation
    protected void NiReqPtControl(int deviceHandle, int channel, int direction, int speed) {
        control(deviceHandle, "PT", channel, direction, speed);
    }

    @Implementation
    protected void NiReqZoomControl(int deviceHandle, int channel, int zoomCommand, int speed) {
        control(deviceHandle, "ZOOM", channel, zoomCommand, speed);
    }

    @Implementation
    protected void NiReqFocusControl(int deviceHandle, int channel, int focusCommand, int speed) {
        control(deviceHandle, "FOCUS", channel, focusCommand, speed);
    }

    @Implementation
    protected void NiReqIrisControl(int deviceHandle, int channel, int irisCommand, int speed) {
        control(deviceHandle, "IRIS", channel, irisCommand, speed);
    }

    @Implementation
    protected void NiReqPresetControl(int deviceHandle, int channel, int presetCommand, int presetNumber) {
        control(deviceHandle, "PRESET", channel, presetCommand, presetNumber);
    }

    @Implementation
    protected void NiReqSmartFocusControl(int deviceHandle, int channel, int command) {
        control(deviceHandle, "SMART_FOCUS", channel, command, 0);
    }

    private static void control(int deviceHandle, String kind, int channel, int command, int value) {
        checkFresh();
        synchronized (LOCK) {
            Session s = sessions.get(deviceHandle);
            if (s == null || !s.loggedIn) {
                return;
            }
            s.recorder.control(kind, channel, command, value, SystemClock.uptimeMillis());
        }
    }

    // =========================================================================================
    // Playback

    @Implementation
    protected void NiReqPbStart(int deviceHandle, int time, int overlapIndex, NiDeviceReqMedia[] media) {
        checkFresh();
        synchronized (LOCK) {
            Session s = sessions.get(deviceHandle);
            if (s == null) {
                return;
            }
            s.pbSeq++;
            if (!s.canSearch()) {
                s.pb = null;
                NiDevicePbStatus status = new NiDevicePbStatus();
                status.m_seqId = s.pbSeq;
                status.m_pbTime = time;
                status.m_pbState = PktEnums.API_PB_NOT_FOUND;
                answer(deviceHandle, x -> () -> Ni.cbPbStatus(deviceHandle, false, status));
                return;
            }
            int gen = (s.pb == null ? 0 : s.pb.gen) + 1;
            Session.Playback pb = s.new Playback(gen, SystemClock.uptimeMillis());
            pb.setChannels(media);
            pb.seek(time, false);
            s.pb = pb;
            post(0, () -> pbTick(s, pb, true));
        }
    }

    @Implementation
    protected void NiReqPbMediaChange(int deviceHandle, NiDeviceReqMedia[] medias) {
        playback(deviceHandle, (s, pb) -> {
            s.pbSeq++;
            pb.setChannels(medias);
            pb.dirty = true;
        });
    }

    @Implementation
    protected void NiReqPbPause(int deviceHandle) {
        playback(deviceHandle, (s, pb) -> pb.pause());
    }

    @Implementation
    protected void NiReqPbResume(int deviceHandle) {
        playback(deviceHandle, (s, pb) -> pb.resume());
    }

    /** 0 forward; any other value (NiCommon's 1, or 32) backward. Also resumes. */
    @Implementation
    protected void NiReqPbDirectionChange(int deviceHandle, int direction) {
        playback(deviceHandle, (s, pb) -> {
            pb.direction = direction == NiCommon.NI_PLAYBACK_DIRECTION_FORWARD ? NiCommon.NI_PLAYBACK_DIRECTION_FORWARD : NiCommon.NI_PLAYBACK_DIRECTION_BACKWARD;
            pb.resume();
        });
    }

    /** NiCommon speed code 0 (64x) .. 6 (1x) .. 9 (1/8x). Also resumes. */
    @Implementation
    protected void NiReqPbSpeedChange(int deviceHandle, int speed) {
        playback(deviceHandle, (s, pb) -> {
            if (speed >= 0 && speed <= 9) {
                pb.speed = speed;
            }
            pb.resume();
        });
    }

    /** 1 one frame back, 0 one frame forward; stays paused. */
    @Implementation
    protected void NiReqPbStepChange(int deviceHandle, int direction) {
        playback(deviceHandle, (s, pb) -> pb.stepFrame(direction == 1));
    }

    @Implementation
    protected void NiReqPbTimeChange(int deviceHandle, int time, int overlapIndex) {
        playback(deviceHandle, (s, pb) -> {
            s.pbSeq++;
            pb.seek(time, true);
        });
    }

    @Implementation
    protected void NiReqPbGoFirst(int deviceHandle) {
        playback(deviceHandle, (s, pb) -> {
            s.pbSeq++;
            pb.seek(s.recorder.getRecordRange()[0], false);
        });
    }

    @Implementation
    protected void NiReqPbGoLast(int deviceHandle) {
        playback(deviceHandle, (s, pb) -> {
            s.pbSeq++;
            List<Recorder.Span> spans = s.recorder.resolvedSpans();
            if (spans.isEmpty()) {
                pb.seek(0, false);
            } else {
                Recorder.Span lastSpan = spans.get(spans.size() - 1);
                pb.seek(Math.max(lastSpan.start, lastSpan.end - 60), false);
            }
        });
    }

    @Implementation
    protected void NiReqPbStop(int deviceHandle) {
        checkFresh();
        synchronized (LOCK) {
            Session s = sessions.get(deviceHandle);
            if (s != null) {
                s.pb = null;
            }
        }
    }

    private interface PbChange {
        void apply(Session s, Session.Playback pb);
    }

    /** Applies a playback request now and posts the status (and a step's frames) it causes. */
    private static void playback(int deviceHandle, PbChange change) {
        checkFresh();
        synchronized (LOCK) {
            Session s = sessions.get(deviceHandle);
            if (s == null || s.pb == null) {
                return;
            }
            Session.Playback pb = s.pb;
            pb.advance(SystemClock.uptimeMillis());
            change.apply(s, pb);
            post(0, () -> pbTick(s, pb, false));
        }
    }

    private static void pbTick(Session s, Session.Playback pb, boolean periodic) {
        List<Object> out;
        synchronized (LOCK) {
            if (!s.alive || s.pb != pb) {
                return;
            }
            out = pb.collect(SystemClock.uptimeMillis(), periodic);
        }
        for (Object o : out) {
            if (!s.alive || s.pb != pb) {
                return;
            }
            if (o instanceof NiMediaFrame) {
                Ni.cbPbMediaFrame(s.handle, true, (NiMediaFrame) o);
            } else {
                Ni.cbPbStatus(s.handle, true, (NiDevicePbStatus) o);
            }
        }
        if (periodic) {
            post(MediaFrames.FRAME_MS, () -> pbTick(s, pb, true));
        }
    }

    // =========================================================================================
    // Push and arming

    @Implementation
    protected void NiReqPush(int deviceHandle, NiDevicePushParam param) {
        NiDevicePushParam p = new NiDevicePushParam();
        if (param != null) {
            p.cmd               = param.cmd;
            p.mobileId          = param.mobileId;
            p.mobilePlatform    = param.mobilePlatform;
            p.mobilePushServer  = param.mobilePushServer;
            p.fcmServerKey      = param.fcmServerKey;
            p.registrationToken = param.registrationToken;
        }
        answer(deviceHandle, s -> {
            if (!s.loggedIn) {
                NiDevicePushResult failed = new NiDevicePushResult();
                failed.cmd = p.cmd;
                failed.mobileId = p.mobileId;
                failed.result = "fail";
                failed.errorStr = "not logged in";
                return () -> Ni.cbPushResult(deviceHandle, false, failed);
            }
            NiDevicePushResult result = s.recorder.push(p);
            Recorder r = s.recorder;
            if (p.cmd == PktPushControl.API_PUSH_CMD_TEST_MESSAGE && "ok".equals(result.result)) {
                Recorder.PushClient client = r.getPushClient(p.mobileId);
                return () -> {
                    Ni.cbPushResult(deviceHandle, true, result);
                    post(0, () -> PushSender.deliver(r, Collections.singletonList(client),
                            "MOTION", 1, Recorders.deviceNow()));
                };
            }
            return () -> Ni.cbPushResult(deviceHandle, true, result);
        });
    }

    @Implementation
    protected void NiReqArmStatus(int deviceHandle) {
        synchronized (LOCK) {
            Session s = sessions.get(deviceHandle);
            if (s != null) {
                s.armStatusSeq++;
            }
        }
        answer(deviceHandle, s -> {
            NiDeviceArmStatusResult result = new NiDeviceArmStatusResult();
            result.seqId = s.armStatusSeq;
            if (!s.loggedIn) {
                return () -> Ni.cbArmStatusResult(deviceHandle, false, result);
            }
            result.result = s.recorder.getArmState();
            return () -> Ni.cbArmStatusResult(deviceHandle, true, result);
        });
    }

    @Implementation
    protected void NiReqArmCtrl(int deviceHandle, int type) {
        synchronized (LOCK) {
            Session s = sessions.get(deviceHandle);
            if (s != null) {
                s.armCtrlSeq++;
            }
        }
        answer(deviceHandle, s -> {
            NiDeviceArmCtrlResult result = new NiDeviceArmCtrlResult();
            result.seqId = s.armCtrlSeq;
            result.cmd = type;
            if (!s.loggedIn) {
                return () -> Ni.cbArmCtrlResult(deviceHandle, false, result);
            }
            result.result = s.recorder.armControl(type);
            return () -> Ni.cbArmCtrlResult(deviceHandle, true, result);
        });
    }

    // =========================================================================================
    // Ciphers

    @Implementation
    protected String NiPrivacyEncryption(String input) {
        return Ciphers.privacyEncrypt(input);
    }

    @Implementation
    protected String NiPrivacyDecryption(String input) {
        return Ciphers.privacyDecrypt(input);
    }

    /** The stand-in's own QR encoding (encodePrs); "" when the key or the text does not fit. */
    @Implementation
    protected String NiPrsDecryption(String input, String decryptKey) {
        return Ciphers.prsDecode(input, decryptKey);
    }

    // =========================================================================================
    // Video decoder

    @Implementation
    protected int NiCreateMultiVideoDecoder(NiMultiVideoDecoderParam param) {
        checkFresh();
        synchronized (LOCK) {
            int h = nextHandle++;
            videoDecoders.put(h, new VideoDecoder(h, param == null ? 1 : param.m_videoChannelTotal));
            return h;
        }
    }

    @Implementation
    protected void NiDeleteMultiVideoDecoder(int decoderHandle) {
        checkFresh();
        synchronized (LOCK) {
            VideoDecoder d = videoDecoders.remove(decoderHandle);
            if (d != null) {
                d.alive = false;
                d.queue.clear();
            }
        }
    }

    @Implementation
    protected void NiMvdPushNiMediaFrame(int joinerHandle, NiMediaFrame mf) {
        checkFresh();
        synchronized (LOCK) {
            VideoDecoder d = videoDecoders.get(joinerHandle);
            if (d == null || mf == null) {
                return;
            }
            d.queue.add(MediaFrames.copy(mf));
            post(0, () -> decodeNext(d));
        }
    }

    @Implementation
    protected void NiMvdClearQueue(int joinerHandle) {
        checkFresh();
        synchronized (LOCK) {
            VideoDecoder d = videoDecoders.get(joinerHandle);
            if (d != null) {
                d.queue.clear();
            }
        }
    }

    private static void decodeNext(VideoDecoder d) {
        NiMediaFrame f;
        int waiting;
        synchronized (LOCK) {
            if (!d.alive) {
                return;
            }
            f = d.queue.poll();
            waiting = d.queue.size();
        }
        if (f == null) {
            return;
        }
        boolean ok = MediaFrames.decodeVideo(f);
        f.m_mvd_queueSize = waiting;
        if (d.alive) {
            Ni.cbMvdMediaFrame(d.handle, ok, f);
        }
    }

    // =========================================================================================
    // Audio decoder

    @Implementation
    protected int NiCreateMultiAudioDecoder(NiMultiAudioDecoderParam param) {
        checkFresh();
        synchronized (LOCK) {
            int h = nextHandle++;
            audioDecoders.add(h);
            return h;
        }
    }

    @Implementation
    protected void NiDeleteMultiAudioDecoder(int decoderHandle) {
        checkFresh();
        synchronized (LOCK) {
            audioDecoders.remove(decoderHandle);
        }
    }

    /** Synchronous: fills mf with PCM 16-bit LE, 8 kHz mono. */
    @Implementation
    protected boolean NiDecodeAudio(int decoderHandle, NiMediaFrame mf) {
        checkFresh();
        synchronized (LOCK) {
            if (!audioDecoders.contains(decoderHandle)) {
                return false;
            }
        }
        return MediaFrames.decodeAudio(mf);
    }

    // =========================================================================================
    // Dewarper: (viewType, cameraPosition) as DewarpPresenter passes them; view index 1..4

    @Implementation
    protected int NiCreateDewarper(long viewType, long cameraPosition) {
        checkFresh();
        synchronized (LOCK) {
            int h = nextHandle++;
            dewarpers.put(h, new Dewarper((int) viewType, (int) cameraPosition));
            return h;
        }
    }

    @Implementation
    protected void NiDeleteDewarper(int dewarperHandle) {
        checkFresh();
        synchronized (LOCK) {
            dewarpers.remove(dewarperHandle);
        }
    }

    /** Synchronous, in place. */
    @Implementation
    protected void NiDewarperDewarping(int dewarperHandle, NiMediaFrame mf) {
        Dewarper d = dewarper(dewarperHandle);
        if (d != null && mf != null) {
            synchronized (d) {
                d.dewarp(mf);
            }
        }
    }

    @Implementation
    protected void NiDewarperSetViewType(int dewarperHandle, long type) {
        Dewarper d = dewarper(dewarperHandle);
        if (d != null) {
            synchronized (d) {
                d.setViewType((int) type);
            }
        }
    }

    @Implementation
    protected void NiDewarperSetCameraPosition(int dewarperHandle, long type) {
        Dewarper d = dewarper(dewarperHandle);
        if (d != null) {
            synchronized (d) {
                d.setCameraPosition((int) type);
            }
        }
    }

    @Implementation
    protected void NiDewarperSetDefPositionForPeri(int dewarperHandle, long type) {
        Dewarper d = dewarper(dewarperHandle);
        if (d != null) {
            synchronized (d) {
                d.setDefault((int) type);
            }
        }
    }

    @Implementation
    protected void NiDewarperSetDefPositionForQuad(int dewarperHandle, long type) {
        Dewarper d = dewarper(dewarperHandle);
        if (d != null) {
            synchronized (d) {
                d.setDefault((int) type);
            }
        }
    }

    @Implementation
    protected void NiDewarperAddZoomByScaleFactor(int dewarperHandle, float scaleFactor, long type) {
        Dewarper d = dewarper(dewarperHandle);
        if (d != null) {
            synchronized (d) {
                d.addZoom(scaleFactor, (int) type);
            }
        }
    }

    @Implementation
    protected void NiDewarperAddPanTilt(int dewarperHandle, float pan, float tilt, long type) {
        Dewarper d = dewarper(dewarperHandle);
        if (d != null) {
            synchronized (d) {
                d.addPanTilt(pan, tilt, (int) type);
            }
        }
    }

    private static Dewarper dewarper(int handle) {
        checkFresh();
        synchronized (LOCK) {
            return dewarpers.get(handle);
        }
    }

    // =========================================================================================
    // Sequence ids (thread-safe reads)

    @Implementation
    protected int NiGetSeqIdForLive(int deviceHandle) {
        checkFresh();
        synchronized (LOCK) {
            Session s = sessions.get(deviceHandle);
            return s == null ? 0 : s.liveSeq;
        }
    }

    @Implementation
    protected int NiGetSeqIdForPb(int deviceHandle) {
        checkFresh();
        synchronized (LOCK) {
            Session s = sessions.get(deviceHandle);
            return s == null ? 0 : s.pbSeq;
        }
    }

    @Implementation
    protected int NiGetSeqIdForTimeline(int deviceHandle) {
        checkFresh();
        synchronized (LOCK) {
            Session s = sessions.get(deviceHandle);
            return s == null ? 0 : s.timelineSeq;
        }
    }

    @Implementation
    protected int NiGetSeqIdForEventList(int deviceHandle) {
        checkFresh();
        synchronized (LOCK) {
            Session s = sessions.get(deviceHandle);
            return s == null ? 0 : s.eventListSeq;
        }
    }

    @Implementation
    protected int NiGetSeqIdForArmCtrl(int deviceHandle) {
        checkFresh();
        synchronized (LOCK) {
            Session s = sessions.get(deviceHandle);
            return s == null ? 0 : s.armCtrlSeq;
        }
    }

    @Implementation
    protected int NiGetSeqIdForArmStatus(int deviceHandle) {
        checkFresh();
        synchronized (LOCK) {
            Session s = sessions.get(deviceHandle);
            return s == null ? 0 : s.armStatusSeq;
        }
    }

    // =========================================================================================
    // Plumbing

    private interface SessionAnswer {
        Runnable compute(Session s);
    }

    /**
     * Posts the answer to a request on deviceHandle. It is computed when it runs on the main
     * looper (so requests are served in order) and dropped when the handle was deleted meanwhile;
     * an unknown handle (-1, deleted) gets no answer.
     */
    private static void answer(int deviceHandle, SessionAnswer a) {
        checkFresh();
        Session s = session(deviceHandle);
        if (s == null) {
            return;
        }
        post(0, () -> {
            Runnable delivery;
            synchronized (LOCK) {
                if (!s.alive) {
                    return;
                }
                delivery = a.compute(s);
            }
            if (delivery != null && s.alive) {
                delivery.run();
            }
        });
    }

    private static Session session(int deviceHandle) {
        synchronized (LOCK) {
            return sessions.get(deviceHandle);
        }
    }

    private static void post(long delayMs, Runnable r) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (delayMs <= 0) {
            handler.post(r);
        } else {
            handler.postDelayed(r, delayMs);
        }
    }

    /** Resets when a new test's Application appears (Robolectric does not call our resetter). */
    private static void checkFresh() {
        Object app;
        try {
            app = RuntimeEnvironment.getApplication();
        } catch (RuntimeException e) {
            return;
        }
        synchronized (LOCK) {
            if (app != application.get()) {
                reset();
                application = new WeakReference<>(app);
            }
        }
    }

    // =========================================================================================
    // Push event strings

    /** The event-log type a push event type stands for (0: none). */
    private static int pushTypeToEventType(String eventType) {
        switch (eventType == null ? "" : eventType.toUpperCase(Locale.ROOT)) {
            case "MOTION":
            case "IOT_MOTION": return PktEnums.API_EVENT_TYPE_MOTION;
            case "SENSOR":     return PktEnums.API_EVENT_TYPE_ALARM;
            case "VLOSS":      return PktEnums.API_EVENT_TYPE_VIDEO_LOSS;
            default:           return PktEnums.API_EVENT_TYPE_NONE;
        }
    }

    private static boolean isIotType(String eventType) {
        switch (eventType == null ? "" : eventType) {
            case "THERMOSTAT": case "DOOR": case "OUT OF RANGE": case "CONTACT": case "AUDIO":
            case "IOT_MOTION": case "SMOKE": case "BELL": case "FIRE BELL": case "DOOR STATE":
            case "POWER": case "DEADNODE": case "NAMEPLATE":
                return true;
            default:
                return false;
        }
    }
}
