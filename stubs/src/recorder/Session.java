package recorder;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceParam;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDevicePbStatus;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceReqMedia;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktEnums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Stands in for one SDK device object (the handle NiCreateDevice returns): the connection it was
 * made with, the recorder that answers there, its login state, its sequence ids, the live stream
 * (which channels, which stream type, with or without audio) and the playback session (position,
 * direction, speed, pause, state). Frames and statuses are computed here; ShadowNi delivers them.
 * All methods run under ShadowNi's lock.
 */
final class Session {

    final int          handle;
    final NiDeviceParam param;
    final Recorder     recorder;
    volatile boolean   alive = true;

    boolean loggedIn = false;
    boolean adupOk   = false;

    int liveSeq      = 0;
    int pbSeq        = 0;
    int timelineSeq  = 0;
    int eventListSeq = 0;
    int armCtrlSeq   = 0;
    int armStatusSeq = 0;
    int camStatusSeq = 0;

    // live
    int liveGen = 0;
    final List<NiDeviceReqMedia> live = new ArrayList<>();
    private final Map<Integer, Integer> liveFrameNo = new HashMap<>();

    // playback
    Playback pb = null;

    // device clock for live frames: device milliseconds now, advancing with the looper's clock
    private final long clockBaseMs;
    private final long clockBaseUptime;

    Session(int handle, NiDeviceParam param, Recorder recorder, long uptime) {
        this.handle          = handle;
        this.param           = param;
        this.recorder        = recorder;
        this.clockBaseMs     = Recorders.deviceNowMillis();
        this.clockBaseUptime = uptime;
    }

    static NiDeviceParam copy(NiDeviceParam p) {
        NiDeviceParam c = new NiDeviceParam();
        if (p != null) {
            c.m_interfaceType = p.m_interfaceType;
            c.m_connectType   = p.m_connectType;
            c.m_ip            = p.m_ip;
            c.m_port          = p.m_port;
            c.m_id            = p.m_id;
            c.m_pw            = p.m_pw;
            c.m_dvrnsId       = p.m_dvrnsId;
            c.m_p2pId         = p.m_p2pId;
        }
        return c;
    }

    /** Logged in, and past the ADUP login when the recorder asks for one. */
    boolean canSearch() {
        return loggedIn && (!recorder.isAdupRequired() || adupOk);
    }

    long deviceMillis(long uptime) {
        return clockBaseMs + (uptime - clockBaseUptime);
    }

    // ---------------------------------------------------------------------------------------
    // Live

    /** Replaces the live channel set with the requested channels this recorder has cameras on. */
    void startLive(NiDeviceReqMedia[] media) {
        liveSeq++;
        liveGen++;
        live.clear();
        liveFrameNo.clear();
        if (!loggedIn || media == null) {
            return;
        }
        Set<Integer> seen = new HashSet<>();
        for (NiDeviceReqMedia m : media) {
            Recorder.Camera cam = m == null ? null : recorder.camera(m.m_deviceChannel);
            if (cam != null && cam.assigned && seen.add(m.m_deviceChannel)) {
                live.add(copy(m));
            }
        }
    }

    void stopLive() {
        liveGen++;
        live.clear();
    }

    List<NiMediaFrame> liveFrames(long uptime) {
        List<NiMediaFrame> frames = new ArrayList<>();
        long timeMs = deviceMillis(uptime);
        for (NiDeviceReqMedia m : live) {
            Recorder.Camera cam = recorder.camera(m.m_deviceChannel);
            if (m.m_isVideo) {
                int n = liveFrameNo.merge(m.m_deviceChannel, 1, Integer::sum) - 1;
                MediaFrames.Shot s = shot(cam, m.m_videoStreamType, timeMs, n, n % MediaFrames.GOP == 0, uptime);
                s.seqId = liveSeq;
                frames.add(MediaFrames.video(s));
            }
            if (m.m_isAudio && cam.audio) {
                frames.add(MediaFrames.audio(liveSeq, cam.channel, timeMs));
            }
        }
        return frames;
    }

    private MediaFrames.Shot shot(Recorder.Camera cam, int streamType, long timeMs, int frameNo, boolean ref, long uptime) {
        MediaFrames.Shot s = new MediaFrames.Shot();
        double[] view = recorder.view(cam.channel, uptime);
        s.channel    = cam.channel;
        s.streamType = streamType == NiCommon.NI_VIDEO_STREAM_TYPE_MAIN ? NiCommon.NI_VIDEO_STREAM_TYPE_MAIN : NiCommon.NI_VIDEO_STREAM_TYPE_SECOND;
        s.camType    = cam.type;
        s.lens       = cam.lens;
        s.timeMs     = timeMs;
        s.frameNo    = frameNo;
        s.ref        = ref;
        s.pan        = view[0];
        s.tilt       = view[1];
        s.zoom       = view[2];
        s.iris       = view[3];
        s.seed       = recorder.getMac().hashCode() & 0xFFFF;
        return s;
    }

    private static NiDeviceReqMedia copy(NiDeviceReqMedia m) {
        NiDeviceReqMedia c = new NiDeviceReqMedia();
        c.m_deviceChannel   = m.m_deviceChannel;
        c.m_isVideo         = m.m_isVideo;
        c.m_isAudio         = m.m_isAudio;
        c.m_videoStreamType = m.m_videoStreamType;
        c.m_videoRefOnly    = m.m_videoRefOnly;
        return c;
    }

    // ---------------------------------------------------------------------------------------
    // Playback

    /**
     * One playback session. Position in device seconds; it moves while running by
     * 2^(6 - speed code) seconds per second of the looper's clock, forward or backward, jumps over
     * gaps between recordings and stops at either end (LAST_FILE going forward, NOFILE backward).
     */
    final class Playback {
        final int gen;
        final List<NiDeviceReqMedia> channels = new ArrayList<>();
        final Map<Integer, Integer> frameNo = new HashMap<>();
        double  pos;
        int     state     = PktEnums.API_PB_RUN;
        int     direction = NiCommon.NI_PLAYBACK_DIRECTION_FORWARD;
        int     speed     = NiCommon.NI_PLAYBACK_SPEED_1;
        long    last;
        int     reported  = Integer.MIN_VALUE;
        boolean dirty     = true;
        boolean step      = false;

        Playback(int gen, long uptime) {
            this.gen = gen;
            this.last = uptime;
        }

        boolean running() {
            return state == PktEnums.API_PB_RUN;
        }

        void setChannels(NiDeviceReqMedia[] media) {
            channels.clear();
            frameNo.clear();
            if (media == null) {
                return;
            }
            Set<Integer> seen = new HashSet<>();
            for (NiDeviceReqMedia m : media) {
                Recorder.Camera cam = m == null ? null : recorder.camera(m.m_deviceChannel);
                if (cam != null && cam.assigned && seen.add(m.m_deviceChannel)) {
                    channels.add(copy(m));
                }
            }
        }

        /** Seek: to t if recorded, else to the next recording; NOT_FOUND when there is none. */
        void seek(double t, boolean keepPause) {
            double p = recorder.playable(t, true);
            frameNo.clear();
            if (Double.isNaN(p)) {
                pos = t;
                state = PktEnums.API_PB_NOT_FOUND;
            } else {
                pos = p;
                state = (keepPause && state == PktEnums.API_PB_PAUSED) ? PktEnums.API_PB_PAUSED : PktEnums.API_PB_RUN;
            }
            dirty = true;
        }

        void advance(long uptime) {
            long dt = Math.max(0, uptime - last);
            last = uptime;
            if (!running() || dt == 0) {
                return;
            }
            double factor = Math.pow(2, 6 - speed);
            boolean forward = direction == NiCommon.NI_PLAYBACK_DIRECTION_FORWARD;
            Recorder.Span span = recorder.spanAt(pos);
            if (span == null) {
                endReached(forward);
                return;
            }
            double next = pos + (forward ? 1 : -1) * factor * dt / 1000.0;
            if (next >= span.start && next < span.end) {
                pos = next;
                return;
            }
            double jump = forward ? recorder.playable(span.end, true) : recorder.playable(span.start, false);
            if (Double.isNaN(jump)) {
                pos = forward ? span.end - 0.001 : span.start;
                endReached(forward);
            } else {
                pos = jump;
                frameNo.clear();
            }
        }

        private void endReached(boolean forward) {
            state = forward ? PktEnums.API_PB_LAST_FILE : PktEnums.API_PB_NOFILE;
            dirty = true;
        }

        void pause() {
            if (state == PktEnums.API_PB_RUN) {
                state = PktEnums.API_PB_PAUSED;
            }
            dirty = true;
        }

        /** Run again after a pause or at an end (where the next advance may stop again). */
        void resume() {
            if (state == PktEnums.API_PB_PAUSED || state == PktEnums.API_PB_LAST_FILE || state == PktEnums.API_PB_NOFILE) {
                state = PktEnums.API_PB_RUN;
            }
            dirty = true;
        }

        void stepFrame(boolean backward) {
            if (state == PktEnums.API_PB_NOT_FOUND) {
                dirty = true;
                return;
            }
            double p = recorder.playable(pos + (backward ? -1 : 1) * MediaFrames.FRAME_MS / 1000.0, !backward);
            if (!Double.isNaN(p)) {
                pos = p;
            }
            state = PktEnums.API_PB_PAUSED;
            step = true;
            dirty = true;
        }

        /**
         * What is due now: frames per channel while running (or once after a step) and a status
         * when the state changed or the position reached another second.
         */
        List<Object> collect(long uptime, boolean periodic) {
            advance(uptime);
            List<Object> out = new ArrayList<>();
            if ((periodic && running()) || step) {
                int t = (int) Math.floor(pos);
                long timeMs = (long) Math.floor(pos * 1000);
                for (NiDeviceReqMedia m : channels) {
                    if (!m.m_isVideo || !recorder.isRecorded(m.m_deviceChannel, pos)) {
                        continue;
                    }
                    Recorder.Camera cam = recorder.camera(m.m_deviceChannel);
                    int n = frameNo.merge(cam.channel, 1, Integer::sum) - 1;
                    MediaFrames.Shot s = shot(cam, m.m_videoStreamType, timeMs, n, step || n % MediaFrames.GOP == 0, uptime);
                    s.seqId = pbSeq;
                    Recorder.Event e = recorder.eventAt(cam.channel, t);
                    s.eventType  = e == null ? PktEnums.API_EVENT_TYPE_NONE : e.type;
                    s.recordMode = recorder.recordModeAt(cam.channel, t);
                    out.add(MediaFrames.video(s));
                }
                step = false;
            }
            int sec = (int) Math.floor(pos);
            if (dirty || sec != reported) {
                out.add(status());
                reported = sec;
                dirty = false;
            }
            return out;
        }

        NiDevicePbStatus status() {
            NiDevicePbStatus s = new NiDevicePbStatus();
            s.m_seqId     = pbSeq;
            s.m_pbState   = state;
            s.m_pbTime    = (int) Math.floor(pos);
            s.m_direction = direction;
            s.m_speed     = speed;
            return s;
        }
    }
}
