/*
 * Describes one media frame. It holds a timestamp in m_sec and m_usec, device and decoder
 * channels, event, record-mode and media-type codes, video and audio format details, and a packed
 * camera-type word. It also holds the encoded and decoded byte buffers with their sizes. print
 * logs every scalar field and a hex preview of each non-null buffer, and the two getters unpack
 * m_camTypeInfo.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

public class NiMediaFrame {
    public int     m_seqId                 = 0;
    public int     m_sec                   = 0;
    public int     m_usec                  = 0;
    public int     m_deviceChannel         = 0;
    public int     m_decoderChannel        = 0;

    /**
     * By default a frame has no event, no record mode and the video media type, all using codes
     * from PktEnums.
     */
    public int     m_eventType             = PktEnums.API_EVENT_TYPE_NONE;
    public int     m_recordModeType        = PktEnums.API_RECORD_MODE_NONE;
    public int     m_mediaType             = PktEnums.API_MEDIA_VIDEO;

    public int     m_video_videoCompression  = PktEnums.API_COMPRESSION_H264;
    public int     m_video_width             = 0;
    public int     m_video_height            = 0;
    public byte    m_video_refFlag           = 0;
    public int     m_video_decodePixFmt      = NiCommon.NI_VIDEO_DECODE_PIX_FMT_BITMAP_RGB24;

    /**
     * API_COMPRESSION_H264 is 0x01, the same number as API_COMPRESSION_URAW, so an audio frame
     * left at this default carries code 0x01.
     */
    public int     m_audio_audioCompression  = PktEnums.API_COMPRESSION_H264;
    public int     m_audio_sampleRate        = 0;
    public int     m_audio_sampleBits        = 0;

    public int     m_camTypeInfo           = 0;                                      //upper-16 bits = cam_type, lower-16 bits = fisheye_lens

    /**
     * These counts are stored apart from the buffers below. Nothing in this class keeps them equal
     * to the arrays' lengths.
     */
    public int     m_encodeDataSize        = 0;
    public int     m_decodeDataSize        = 0;


    /**
     * Both buffers start null, and print skips a null buffer instead of failing.
     */
    public byte[]  m_pEncodeData           = null;
    public byte[]  m_pDecodeData           = null;

    public int     m_mvd_queueSize         = 0;             //multiple video decoder queue size


    public NiMediaFrame() {
    }

    public void print() {
        MHTSDKLog.debug(String.format("S-----S"));

        MHTSDKLog.debug(String.format("m_seqId                  (%d)\n", m_seqId));
        MHTSDKLog.debug(String.format("m_sec                    (%d)\n", m_sec));
        MHTSDKLog.debug(String.format("m_usec                   (%d)\n", m_usec));
        MHTSDKLog.debug(String.format("m_deviceChannel          (%d)\n", m_deviceChannel));
        MHTSDKLog.debug(String.format("m_decoderChannel         (%d)\n", m_decoderChannel));
        MHTSDKLog.debug(String.format("m_eventType              (%d)\n", m_eventType));
        MHTSDKLog.debug(String.format("m_recordModeType         (%d)\n", m_recordModeType));
        MHTSDKLog.debug(String.format("m_mediaType              (%d)\n", m_mediaType));
        MHTSDKLog.debug(String.format("m_video_videoCompression (%d)\n", m_video_videoCompression));
        MHTSDKLog.debug(String.format("m_video_width            (%d)\n", m_video_width));
        MHTSDKLog.debug(String.format("m_video_height           (%d)\n", m_video_height));
        MHTSDKLog.debug(String.format("m_video_refFlag          (%d)\n", m_video_refFlag));
        MHTSDKLog.debug(String.format("m_video_decodePixFmt     (%d)\n", m_video_decodePixFmt));
        MHTSDKLog.debug(String.format("m_audio_audioCompression (%d)\n", m_audio_audioCompression));
        MHTSDKLog.debug(String.format("m_audio_sampleRate       (%d)\n", m_audio_sampleRate));
        MHTSDKLog.debug(String.format("m_audio_sampleBits       (%d)\n", m_audio_sampleBits));
        MHTSDKLog.debug(String.format("m_camTypeInfo            (%d)\n", m_camTypeInfo));
        MHTSDKLog.debug(String.format("m_encodeDataSize         (%d)\n", m_encodeDataSize));
        MHTSDKLog.debug(String.format("m_decodeDataSize         (%d)\n", m_decodeDataSize));

        if(m_pEncodeData != null){
            String tempString = "m_pEncodeData::";
            // At most the first 16 bytes are shown, fewer if the buffer is shorter, and an empty
            // array logs just the label. Masking with 0xFF turns the signed byte into an int from
            // 0 to 255. For example, byte -1 becomes 255 and prints as 0xff.
            for (int i = 0; i < Math.min(m_pEncodeData.length, 16); i++) {
                tempString += String.format("0x%02x", m_pEncodeData[i] & 0xFF);
                tempString += " ";
            }
            MHTSDKLog.debug(String.format("(%s)\n", tempString));
        }

        if(m_pDecodeData != null){
            String tempString = "m_pDecodeData::";
            for (int i = 0; i < Math.min(m_pDecodeData.length, 16); i++) {
                tempString += String.format("0x%02x", m_pDecodeData[i] & 0xFF);
                tempString += " ";
            }
            MHTSDKLog.debug(String.format("(%s)\n", tempString));
        }

        MHTSDKLog.debug(String.format("m_mvd_queueSize (%d)\n", m_mvd_queueSize));

        MHTSDKLog.debug(String.format("E-----E"));
    }

    //camera type, taken from the upper 16 bits of m_camTypeInfo
    public int getFrameCameraType() {
        // This is an arithmetic shift, so the result is negative when bit 31 is set. For example,
        // 0x80010002 gives -32767 rather than 32769, while 0x00030002 gives 3.
        return m_camTypeInfo >> 16;
    }

    //fisheye lens, taken from the lower 16 bits of m_camTypeInfo
    public int getFrameCameraFisheyeLens() {
        // For example, 0x00030002 gives 2. The mask keeps the result within 0 to 65535 whatever
        // the sign of the word.
        return 0xffff & m_camTypeInfo;
    }
}
