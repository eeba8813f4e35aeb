/*
 * Holds the name, DVRNS id, login id and password entered for a device reached through the DVRNS
 * connect type. A caller fills the fields with the setters, calls trimAll, then check, and passes
 * the code to isNoError and, on failure, to errorCodeToErrorString for a message. On success
 * makeNiDeviceParam builds the SDK connection parameters, and once the device has answered,
 * makeDeviceModel merges the entered values with the returned device info.
 */
package com.sylelin.tma.Model.UserInput;

import android.content.Context;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDeviceInfoResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceParam;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;
import com.jungpasa.common.commonVar;

public class DvrnsUserInput {
    /**
     * Fields start as empty strings rather than null, so trimAll and check can call String methods
     * before any setter runs; a null passed to a setter would make those calls throw.
     */
    private String name = "";
    private String dvrnsId = "";
    private String id = "";
    private String pw = "";

    public static final int TYPE_ERROR_NONE = 0;
    public static final int TYPE_ERROR_NO_INPUT_NAME = 1;
    public static final int TYPE_ERROR_NO_INPUT_DVRNS_ID = 2;
    public static final int TYPE_ERROR_NO_INPUT_ID = 4;
    public static final int TYPE_ERROR_NO_INPUT_PW = 5;

    public String getName() {
        return name;
    }

    public String getDvrnsId() {
        return dvrnsId;
    }

    public String getId() {
        return id;
    }

    public String getPw() {
        return pw;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDvrnsId(String dvrnsId) {
        this.dvrnsId = dvrnsId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    /**
     * check only tests isEmpty, so a value made of spaces passes unless this runs first.
     */
    public void trimAll() {
        name = name.trim();
        dvrnsId = dvrnsId.trim();
        id = id.trim();
        pw = pw.trim();
    }

    /**
     * Fields are tested in a fixed order and the first empty one wins, e.g. an empty name plus an
     * empty password returns 1, not 5.
     */
    public int check() {
        if (name.isEmpty())
            return TYPE_ERROR_NO_INPUT_NAME;

        if (dvrnsId.isEmpty())
            return TYPE_ERROR_NO_INPUT_DVRNS_ID;

        if (id.isEmpty())
            return TYPE_ERROR_NO_INPUT_ID;

        if (pw.isEmpty())
            return TYPE_ERROR_NO_INPUT_PW;

        return TYPE_ERROR_NONE;
    }

    public boolean isNoError(int errorCode) {
        return errorCode == TYPE_ERROR_NONE;
    }

    public String errorCodeToErrorString(Context context, int errorCode) {
        HTLog.debug();
        String errorString;

        if (errorCode == TYPE_ERROR_NONE) {
            errorString = "";
        }
        else {
            // Fallback message for any nonzero code the switch does not list, so an unknown code
            // still yields text.
            int stringId = R.string.device_error_ERROR;
            switch (errorCode) {
                case TYPE_ERROR_NO_INPUT_NAME:
                    stringId = R.string.device_error_ERROR_NO_INPUT_DEVICE_NAME;
                    break;
                case TYPE_ERROR_NO_INPUT_DVRNS_ID:
                    stringId = R.string.device_error_ERROR_NO_INPUT_DVRNS_ID;
                    break;
                case TYPE_ERROR_NO_INPUT_ID:
                    stringId = R.string.device_error_ERROR_NO_INPUT_ID;
                    break;
                case TYPE_ERROR_NO_INPUT_PW:
                    stringId = R.string.device_error_ERROR_NO_INPUT_PASSWORD;
                    break;
            }

            // Text comes from the commonVar helper by resource id, whereas the sibling input
            // classes read it from the context's resources.
            errorString = commonVar.getTextByKey(context, stringId);
        }

        return errorString;
    }

    public NiDeviceParam makeNiDeviceParam() {
        NiDeviceParam param = new NiDeviceParam();

        param.m_interfaceType = NiCommon.NI_INTERFACE_TYPE_HTSDK;
        param.m_connectType = NiCommon.NI_CONNECT_TYPE_DVRNS;
        // Address, port and P2P id stay empty because this connect type locates the device by
        // dvrnsId alone.
        param.m_ip = "";
        param.m_port = "";
        param.m_id = id;
        param.m_pw = pw;
        param.m_dvrnsId = dvrnsId;
        param.m_p2pId = "";

        return param;
    }

    public DeviceModel makeDeviceModel(NiDeviceDeviceInfoResult aDeviceInfoResult) {
        DeviceModel deviceModel = new DeviceModel();

        deviceModel.setDevConnectType(NiCommon.NI_CONNECT_TYPE_DVRNS);
        deviceModel.setDevName(name);
        deviceModel.setDevId(id);
        deviceModel.setDevPw(pw);
        deviceModel.setDevDvrnsId(dvrnsId);
        fillDeviceInfoResult(deviceModel, aDeviceInfoResult);

        return deviceModel;
    }

    /**
     * Needs the reply from a successful device query; a null result throws on its first field
     * read.
     */
    private void fillDeviceInfoResult(DeviceModel deviceModel, NiDeviceDeviceInfoResult aDeviceInfoResult) {
        deviceModel.setDevType(aDeviceInfoResult.m_device_devType);
        deviceModel.setDevMac(aDeviceInfoResult.m_network_mac);
        deviceModel.setDevChannelTotal(aDeviceInfoResult.m_equip_countVideo);
    }
}
