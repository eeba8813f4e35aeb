package com.sylelin.tma.Model.Database;

import android.content.Context;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceParam;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMultiAudioDecoderParam;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMultiVideoDecoderParam;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;

/**
 * Turns a stored device row into the SDK's parameter objects. Every method reads the row from the
 * database again, so three calls mean three reads.
 */
public class DeviceModelUtil {

    /**
     * Row icon for a device type. The app has one recorder icon, so every type, including the -1
     * of an unset model and the 0xffff of an unset discovery result, shows it.
     */
    public static int deviceTypeToResourceId(int devType){
        return R.drawable.ic_devices_nvr;
    }

    /**
     * Builds the connection settings of the stored device whose DB id is deviceModelIndex, the
     * same way the UserInput classes build them when the device is added: the connect type picks
     * ip/port, the P2P ID or the DVRNS ID, and the others stay "".
     * selectDevice already returns the id and password decrypted. A missing row gives the default
     * parameter, which no device answers.
     */
    public static NiDeviceParam makeNiDeviceParam(Context context, int deviceModelIndex){

        NiDeviceParam param = new NiDeviceParam();

        // The row is looked up by its DB id, not by a list position.
        DeviceModel model = XMobileDbHandler.getInstance().selectDevice(context, deviceModelIndex);
        if (model == null) {
            HTLog.debug("no device, index:" + deviceModelIndex);
            return param;
        }

        int connectType = model.getDevConnectType();

        // The interface type is always HTSDK, whatever the stored connect type.
        param.m_interfaceType = NiCommon.NI_INTERFACE_TYPE_HTSDK;
        param.m_connectType   = connectType;
        // An id or password stored as NULL is sent as "", never as null.
        param.m_id            = notNull(model.getDevId());
        param.m_pw            = notNull(model.getDevPw());

        // Only the address of the stored connect type is sent; unknown types fall back to the IP,
        // as the device lists do.
        if (connectType == NiCommon.NI_CONNECT_TYPE_P2P) {
            param.m_p2pId     = notNull(model.getDevP2pId());
        } else if (connectType == NiCommon.NI_CONNECT_TYPE_DVRNS) {
            param.m_dvrnsId   = notNull(model.getDevDvrnsId());
        } else {
            param.m_ip        = notNull(model.getDevIp());
            // The port stays the string the row holds; it is not parsed or range-checked here.
            param.m_port      = notNull(model.getDevPort());
        }

        return param;
    }

    /**
     * One video decoder channel per device channel, since frames are decoded on the channel they
     * come from.
     */
    public static NiMultiVideoDecoderParam makeNiMultiVideoDecoderParam(Context context, int deviceModelIndex){

        NiMultiVideoDecoderParam param = new NiMultiVideoDecoderParam();
        // One read of the row here, and one more for the audio parameter.
        param.m_videoChannelTotal = getChannelTotal(context, deviceModelIndex);

        return param;
    }

    /**
     * The audio channel count is not stored, so audio gets one decoder channel per video channel.
     */
    public static NiMultiAudioDecoderParam makeNiMultiAudioDecoderParam(Context context, int deviceModelIndex){

        NiMultiAudioDecoderParam param = new NiMultiAudioDecoderParam();
        param.m_audioChannelTotal = getChannelTotal(context, deviceModelIndex);

        return param;
    }

    /**
     * A NULL column reads back as null; the SDK gets "" instead, as for the unused ids.
     */
    private static String notNull(String value){
        return (value == null) ? "" : value;
    }

    /**
     * The stored channel count, at least 1; a missing row counts as 1.
     */
    private static int getChannelTotal(Context context, int deviceModelIndex){

        DeviceModel model = XMobileDbHandler.getInstance().selectDevice(context, deviceModelIndex);
        if (model == null) {
            return 1;
        }

        // A stored count of 0 or less becomes 1, so the decoders always get at least one channel.
        // For example, 0 gives 1 and 16 stays 16.
        return Math.max(1, model.getDevChannelTotal());
    }
}
