/*
 * Plays decoded audio frames. Construction opens and starts an 8 kHz mono 16-bit PCM stream, write
 * pushes each frame's decoded bytes into it, and release stops and frees it.
 */
package com.sylelin.tma.Model;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;

public class AudioTrackHelper {
    private AudioTrack audioTrack;

    public AudioTrackHelper() {
        HTLog.debug();
        audioTrack = null;
        int SAMPLE_RATE = 8000;
        int channel = AudioFormat.CHANNEL_OUT_MONO;
        int format = AudioFormat.ENCODING_PCM_16BIT;
        int intBufSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, channel, format);

        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, channel, format, intBufSize, AudioTrack.MODE_STREAM);
        audioTrack.play();
    }

    public void release() {
        HTLog.debug();
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }

    public void write(NiMediaFrame frame) {
        // Only the first m_decodeDataSize bytes of the frame buffer are played. Calling this after
        // release fails, because the track field is null then.
        audioTrack.write(frame.m_pDecodeData, 0, frame.m_decodeDataSize);
    }
}
