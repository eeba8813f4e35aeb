/*
 * Holds one setting, a video channel total that defaults to 1.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

public class NiMultiVideoDecoderParam {
    public int   m_videoChannelTotal       = 1;

    public NiMultiVideoDecoderParam() {
    }
}
