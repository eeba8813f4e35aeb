package recorder;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.mobilehtsdk.NativeInterface.Common.PktEnums;

import java.nio.ByteBuffer;

/*
 * Stands in for the recorders' encoders and the SDK's decoders (the multi-video decoder of
 * MHTSDK_and and its audio decoder). A video frame carries a short synthetic bitstream: an H.264
 * start code and NAL header, then the channel, stream type, camera type, time, size, frame number
 * and where a PTZ camera points. The decoder turns that into an I420 picture (stride = width, even
 * size) whose pattern depends on the channel (tint, marks in the top-left corner), the time (a
 * bar that moves 100 px per second) and the camera (pan/tilt/zoom shift, a fisheye circle), or an
 * RGB24 picture when asked. Audio is G.711 mu-law at 8 kHz mono (the SDK's URAW), decoded to PCM
 * 16-bit little-endian.
 */
final class MediaFrames {

    static final int FPS       = 4;
    static final int FRAME_MS  = 1000 / FPS;
    static final int GOP       = 8;
    static final int MAIN_W    = 704;
    static final int MAIN_H    = 480;
    static final int SUB_W     = 352;
    static final int SUB_H     = 240;
    static final int AUDIO_HZ  = 8000;

    private static final int PAYLOAD = 48;
    private static final byte[] MAGIC = {'R', 'E', 'C'};

    private MediaFrames() {
    }

    /** Where a frame comes from and what it shows. */
    static final class Shot {
        int     seqId;
        int     channel;
        int     streamType;
        int     camType;
        int     lens;
        long    timeMs;         // device milliseconds
        boolean ref;
        int     frameNo;
        double  pan;
        double  tilt;
        double  zoom = 1;
        double  iris;
        int     seed;
        int     eventType;
        int     recordMode;
    }

    // ---------------------------------------------------------------------------------------
    // Recorder side

    static NiMediaFrame video(Shot s) {
        int w = s.streamType == NiCommon.NI_VIDEO_STREAM_TYPE_MAIN ? MAIN_W : SUB_W;
        int h = s.streamType == NiCommon.NI_VIDEO_STREAM_TYPE_MAIN ? MAIN_H : SUB_H;

        ByteBuffer b = ByteBuffer.allocate(PAYLOAD);
        b.put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 1);
        b.put((byte) (s.ref ? 0x65 : 0x41));
        b.put(MAGIC);
        b.put((byte) s.channel).put((byte) s.streamType).put((byte) s.camType).put((byte) s.lens);
        b.putInt((int) Math.floorDiv(s.timeMs, 1000L));
        b.putInt((int) Math.floorMod(s.timeMs, 1000L) * 1000);
        b.putShort((short) w).putShort((short) h);
        b.putInt(s.frameNo);
        b.putInt((int) Math.round(s.pan));
        b.putInt((int) Math.round(s.tilt));
        b.putInt((int) Math.round(s.zoom * 1000));
        b.putInt((int) Math.round(s.iris));
        b.putInt(s.seed);

        NiMediaFrame f = new NiMediaFrame();
        f.m_seqId                  = s.seqId;
        f.m_sec                    = (int) Math.floorDiv(s.timeMs, 1000L);
        f.m_usec                   = (int) Math.floorMod(s.timeMs, 1000L) * 1000;
        f.m_deviceChannel          = s.channel;
        f.m_decoderChannel         = s.channel;
        f.m_eventType              = s.eventType;
        f.m_recordModeType         = s.recordMode;
        f.m_mediaType              = PktEnums.API_MEDIA_VIDEO;
        f.m_video_videoCompression = PktEnums.API_COMPRESSION_H264;
        f.m_video_width            = w;
        f.m_video_height           = h;
        f.m_video_refFlag          = (byte) (s.ref ? 1 : 0);
        f.m_camTypeInfo            = (s.camType << 16) | (s.lens & 0xFFFF);
        f.m_pEncodeData            = b.array();
        f.m_encodeDataSize         = PAYLOAD;
        return f;
    }

    /** One frame interval of audio ending at endMs: a tone whose pitch depends on the channel. */
    static NiMediaFrame audio(int seqId, int channel, long endMs) {
        int n = AUDIO_HZ * FRAME_MS / 1000;
        long firstSample = (endMs - FRAME_MS) * AUDIO_HZ / 1000;
        double hz = 400 + 100 * channel;
        byte[] data = new byte[n];
        for (int i = 0; i < n; i++) {
            double t = (double) (firstSample + i) / AUDIO_HZ;
            data[i] = muLawEncode((short) Math.round(8000 * Math.sin(2 * Math.PI * hz * t)));
        }
        NiMediaFrame f = new NiMediaFrame();
        f.m_seqId                  = seqId;
        f.m_sec                    = (int) Math.floorDiv(endMs, 1000L);
        f.m_usec                   = (int) Math.floorMod(endMs, 1000L) * 1000;
        f.m_deviceChannel          = channel;
        f.m_decoderChannel         = channel;
        f.m_mediaType              = PktEnums.API_MEDIA_AUDIO;
        f.m_audio_audioCompression = PktEnums.API_COMPRESSION_URAW;
        f.m_audio_sampleRate       = AUDIO_HZ;
        f.m_audio_sampleBits       = 16;
        f.m_pEncodeData            = data;
        f.m_encodeDataSize         = n;
        return f;
    }

    // ---------------------------------------------------------------------------------------
    // Decoder side

    /** A copy of every field, with fresh arrays: what the decoder queues at push time. */
    static NiMediaFrame copy(NiMediaFrame f) {
        NiMediaFrame c = new NiMediaFrame();
        c.m_seqId                  = f.m_seqId;
        c.m_sec                    = f.m_sec;
        c.m_usec                   = f.m_usec;
        c.m_deviceChannel          = f.m_deviceChannel;
        c.m_decoderChannel         = f.m_decoderChannel;
        c.m_eventType              = f.m_eventType;
        c.m_recordModeType         = f.m_recordModeType;
        c.m_mediaType              = f.m_mediaType;
        c.m_video_videoCompression = f.m_video_videoCompression;
        c.m_video_width            = f.m_video_width;
        c.m_video_height           = f.m_video_height;
        c.m_video_refFlag          = f.m_video_refFlag;
        c.m_video_decodePixFmt     = f.m_video_decodePixFmt;
        c.m_audio_audioCompression = f.m_audio_audioCompression;
        c.m_audio_sampleRate       = f.m_audio_sampleRate;
        c.m_audio_sampleBits       = f.m_audio_sampleBits;
        c.m_camTypeInfo            = f.m_camTypeInfo;
        c.m_encodeDataSize         = f.m_encodeDataSize;
        c.m_decodeDataSize         = f.m_decodeDataSize;
        c.m_pEncodeData            = f.m_pEncodeData == null ? null : f.m_pEncodeData.clone();
        c.m_pDecodeData            = f.m_pDecodeData == null ? null : f.m_pDecodeData.clone();
        c.m_mvd_queueSize          = f.m_mvd_queueSize;
        return c;
    }

    /**
     * Decodes f in place (f is the decoder's own copy): fills m_pDecodeData / m_decodeDataSize in
     * the requested pixel format (0 I420, 1 RGB24). False when the bitstream is not one of ours.
     */
    static boolean decodeVideo(NiMediaFrame f) {
        if (f.m_mediaType != PktEnums.API_MEDIA_VIDEO || f.m_pEncodeData == null
                || Math.min(f.m_encodeDataSize, f.m_pEncodeData.length) < PAYLOAD) {
            return false;
        }
        ByteBuffer b = ByteBuffer.wrap(f.m_pEncodeData);
        if (b.getInt(0) != 1 || b.get(5) != MAGIC[0] || b.get(6) != MAGIC[1] || b.get(7) != MAGIC[2]) {
            return false;
        }
        int channel = b.get(8);
        int camType = b.get(10);
        long timeMs = b.getInt(12) * 1000L + b.getInt(16) / 1000;
        int w = b.getShort(20);
        int h = b.getShort(22);
        double pan = b.getInt(28);
        double tilt = b.getInt(32);
        double zoom = b.getInt(36) / 1000.0;
        int iris = b.getInt(40);
        int seed = b.getInt(44);
        if (w <= 0 || h <= 0 || (w & 1) != 0 || (h & 1) != 0) {
            return false;
        }

        byte[] yuv = draw(w, h, channel, camType, timeMs, pan, tilt, zoom, iris, seed);
        if (f.m_video_decodePixFmt == NiCommon.NI_VIDEO_DECODE_PIX_FMT_BITMAP_RGB24) {
            f.m_pDecodeData = i420ToRgb24(yuv, w, h);
        } else {
            f.m_pDecodeData = yuv;
        }
        f.m_decodeDataSize = f.m_pDecodeData.length;
        f.m_video_width    = w;
        f.m_video_height   = h;
        return true;
    }

    /** Decodes a mu-law (URAW) or A-law (ARAW) audio frame to PCM16 LE, 8 kHz mono. */
    static boolean decodeAudio(NiMediaFrame f) {
        if (f == null || f.m_mediaType != PktEnums.API_MEDIA_AUDIO || f.m_pEncodeData == null) {
            return false;
        }
        int n = Math.min(f.m_encodeDataSize, f.m_pEncodeData.length);
        boolean ulaw = f.m_audio_audioCompression == PktEnums.API_COMPRESSION_URAW;
        boolean alaw = f.m_audio_audioCompression == PktEnums.API_COMPRESSION_ARAW;
        if (n <= 0 || (!ulaw && !alaw)) {
            return false;
        }
        byte[] pcm = new byte[n * 2];
        for (int i = 0; i < n; i++) {
            short s = ulaw ? muLawDecode(f.m_pEncodeData[i]) : aLawDecode(f.m_pEncodeData[i]);
            pcm[2 * i]     = (byte) (s & 0xFF);
            pcm[2 * i + 1] = (byte) ((s >> 8) & 0xFF);
        }
        f.m_pDecodeData      = pcm;
        f.m_decodeDataSize   = pcm.length;
        f.m_audio_sampleRate = AUDIO_HZ;
        f.m_audio_sampleBits = 16;
        return true;
    }

    // ---------------------------------------------------------------------------------------
    // Pictures

    private static byte[] draw(int w, int h, int channel, int camType, long timeMs,
                               double pan, double tilt, double zoom, int iris, int seed) {
        byte[] out = new byte[w * h * 3 / 2];
        int base = 40 + Math.floorMod(channel * 37 + seed, 100) + iris;
        int barX = (int) Math.floorMod(timeMs / 10, (long) w);
        double z = zoom <= 0 ? 1 : zoom;
        double cx = w / 2.0;
        double cy = h / 2.0;
        double r2 = Math.pow(Math.min(w, h) / 2.0 - 2, 2);
        boolean fisheye = camType == Recorder.CAMERA_FISHEYE;

        for (int y = 0; y < h; y++) {
            double sy = (y - cy) / z + cy + tilt;
            int cellY = (int) Math.floor(sy / 16);
            int row = y * w;
            for (int x = 0; x < w; x++) {
                int v;
                if (fisheye && (x - cx) * (x - cx) + (y - cy) * (y - cy) > r2) {
                    v = 16;
                } else if (y >= 8 && y < 16 && x >= 8 && x < 8 + 12 * (channel + 1) && (x - 8) % 12 < 8) {
                    v = 235;                                        // one mark per channel number
                } else if (x >= barX && x < barX + 8) {
                    v = 235;                                        // the bar that moves with time
                } else {
                    double sx = (x - cx) / z + cx + pan;
                    int cellX = (int) Math.floor(sx / 16);
                    v = base + (((cellX + cellY) & 1) == 0 ? 0 : 40);
                }
                out[row + x] = (byte) Math.max(16, Math.min(235, v));
            }
        }

        double hue = channel * 0.7 + Math.floorMod(seed, 7);
        int u = 128 + (int) Math.round(70 * Math.cos(hue));
        int v = 128 + (int) Math.round(70 * Math.sin(hue));
        int cw = w / 2;
        int ch = h / 2;
        int uOff = w * h;
        int vOff = uOff + cw * ch;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                boolean dark = fisheye && (2 * x - cx) * (2 * x - cx) + (2 * y - cy) * (2 * y - cy) > r2;
                out[uOff + y * cw + x] = (byte) (dark ? 128 : u);
                out[vOff + y * cw + x] = (byte) (dark ? 128 : v);
            }
        }
        return out;
    }

    static byte[] i420ToRgb24(byte[] yuv, int w, int h) {
        byte[] rgb = new byte[w * h * 3];
        int uOff = w * h;
        int vOff = uOff + (w / 2) * (h / 2);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = (yuv[y * w + x] & 0xFF) - 16;
                int d = (yuv[uOff + (y / 2) * (w / 2) + x / 2] & 0xFF) - 128;
                int e = (yuv[vOff + (y / 2) * (w / 2) + x / 2] & 0xFF) - 128;
                int i = (y * w + x) * 3;
                rgb[i]     = clip((298 * c + 409 * e + 128) >> 8);
                rgb[i + 1] = clip((298 * c - 100 * d - 208 * e + 128) >> 8);
                rgb[i + 2] = clip((298 * c + 516 * d + 128) >> 8);
            }
        }
        return rgb;
    }

    private static byte clip(int v) {
        return (byte) Math.max(0, Math.min(255, v));
    }

    // ---------------------------------------------------------------------------------------
    // G.711

    static byte muLawEncode(short pcm) {
        int sign = (pcm >> 8) & 0x80;
        int s = sign != 0 ? -pcm : pcm;
        s = Math.min(s, 32635) + 0x84;
        int exponent = 7;
        for (int mask = 0x4000; (s & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (s >> (exponent + 3)) & 0x0F;
        return (byte) ~(sign | (exponent << 4) | mantissa);
    }

    static short muLawDecode(byte code) {
        int u = ~code & 0xFF;
        int t = ((u & 0x0F) << 3) + 0x84;
        t <<= (u & 0x70) >> 4;
        return (short) ((u & 0x80) != 0 ? 0x84 - t : t - 0x84);
    }

    static short aLawDecode(byte code) {
        int a = (code & 0xFF) ^ 0x55;
        int t = (a & 0x0F) << 4;
        int seg = (a & 0x70) >> 4;
        if (seg == 0) {
            t += 8;
        } else if (seg == 1) {
            t += 0x108;
        } else {
            t = (t + 0x108) << (seg - 1);
        }
        return (short) ((a & 0x80) != 0 ? t : -t);
    }
}
