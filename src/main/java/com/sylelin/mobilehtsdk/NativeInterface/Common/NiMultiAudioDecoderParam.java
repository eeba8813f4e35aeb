/*
 * Holds one setting, an audio channel total that defaults to 1.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

public class NiMultiAudioDecoderParam {
    public int   m_audioChannelTotal       = 1;

    public NiMultiAudioDecoderParam() {
    }
}
