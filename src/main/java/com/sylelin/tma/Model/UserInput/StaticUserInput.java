/*
 * Holds the name, address, port, login id and password entered for a device reached directly by
 * address and port through the static connect type. After the setters and trimAll, check returns
 * the first problem as an int code, which isNoError tests and errorCodeToErrorString turns into a
 * message. makeNiDeviceParam builds the SDK connection parameters from the address and port, and
 * makeDeviceModel later merges the entered values with the device's reply.
 */
package com.sylelin.tma.Model.UserInput;

import android.content.Context;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceDeviceInfoResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceParam;
import com.sylelin.tma.Model.Database.DeviceModel;
import com.sylelin.tma.R;

public class StaticUserInput {
    /**
     * All fields start empty rather than null so trimAll and check can use String methods before
     * any setter runs.
     */
    private String name = "";
    private String address = "";
    private String port = "";
    private String id = "";
    private String pw = "";
    /**
     * trimAll does not touch this field and makeDeviceModel does not read it; the model's device
     * info is taken from the reply instead.
     */
    private String device_info = "";

    /**
     * Codes 1 to 5 mark a missing field and 11 to 15 an invalid one; check returns only 0 to 5 and
     * 13.
     */
    public static final int TYPE_ERROR_NONE = 0;
    public static final int TYPE_ERROR_NO_INPUT_NAME = 1;
    public static final int TYPE_ERROR_NO_INPUT_ADDRESS = 2;
    public static final int TYPE_ERROR_NO_INPUT_PORT = 3;
    public static final int TYPE_ERROR_NO_INPUT_ID = 4;
    public static final int TYPE_ERROR_NO_INPUT_PW = 5;
    public static final int TYPE_ERROR_INVALID_NAME = 11;
    public static final int TYPE_ERROR_INVALID_ADDRESS = 12;
    public static final int TYPE_ERROR_INVALID_PORT = 13;
    public static final int TYPE_ERROR_INVALID_ID = 14;
    public static final int TYPE_ERROR_INVALID_PW = 15;

    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getPort() { return port; }
    public String getId() { return id; }
    public String getPw() { return pw; }
    public String getDevice_info() { return device_info; }

    public void setName(String name) { this.name = name; }
    public void setAddress(String address) { this.address = address; }
    public void setPort(String port) { this.port = port; }
    public void setId(String id) { this.id = id; }
    public void setPw(String pw) { this.pw = pw; }
    public void setDevice_info(String device_info) { this.device_info = device_info; }

    /**
     * check only tests isEmpty, so spaces count as input unless this runs first; the trimmed port
     * is also what parseInt later sees.
     */
    public void trimAll() {
        name = name.trim();
        address = address.trim();
        port = port.trim();
        id = id.trim();
        pw = pw.trim();
    }

    /**
     * Emptiness is checked for every field before the port format, so an empty name with a port of
     * "abc" returns 1, not 13.
     */
    public int check() {
      if(name.isEmpty())
        return TYPE_ERROR_NO_INPUT_NAME;

      if(address.isEmpty())
        return TYPE_ERROR_NO_INPUT_ADDRESS;

      if(port.isEmpty())
        return TYPE_ERROR_NO_INPUT_PORT;

      if(id.isEmpty())
        return TYPE_ERROR_NO_INPUT_ID;

      if(pw.isEmpty())
        return TYPE_ERROR_NO_INPUT_PW;

        // 포트 값이 형식이 맞는가
        try {
            // Only parseability is tested and the value is discarded: "8080" passes, while "80a"
            // or " 80" untrimmed throws and returns 13.
            Integer.parseInt(port);
        } catch (NumberFormatException e) { // invalid port number
            return TYPE_ERROR_INVALID_PORT;
        }

        return TYPE_ERROR_NONE;
    }

    public boolean isNoError(int errorCode) {
        return errorCode == TYPE_ERROR_NONE;
    }

    public String errorCodeToErrorString(Context context, int errorCode) {
        String errorString;

        if(errorCode == TYPE_ERROR_NONE) {
            errorString = "";
        }
        else {
            // Fallback for nonzero codes without a case, including 11, 12, 14 and 15.
            int stringId = R.string.device_error_ERROR;
            switch (errorCode) {
                case TYPE_ERROR_NO_INPUT_NAME:
                    stringId = R.string.device_error_ERROR_NO_INPUT_DEVICE_NAME;
                    break;
                case TYPE_ERROR_NO_INPUT_ADDRESS:
                    stringId = R.string.device_error_ERROR_NO_INPUT_ADDRESS;
                    break;
                case TYPE_ERROR_NO_INPUT_PORT:
                    stringId = R.string.device_error_ERROR_NO_INPUT_PORT;
                    break;
                case TYPE_ERROR_NO_INPUT_ID:
                    stringId = R.string.device_error_ERROR_NO_INPUT_ID;
                    break;
                case TYPE_ERROR_NO_INPUT_PW:
                    stringId = R.string.device_error_ERROR_NO_INPUT_PASSWORD;
                    break;
                case TYPE_ERROR_INVALID_PORT:
                    stringId = R.string.device_error_ERROR_INVALID_PORT;
                    break;
            }

            errorString = context.getResources().getString(stringId);
        }

        return errorString;
    }

    public NiDeviceParam makeNiDeviceParam() {
        NiDeviceParam param = new NiDeviceParam();

        param.m_interfaceType = NiCommon.NI_INTERFACE_TYPE_HTSDK;
        param.m_connectType = NiCommon.NI_CONNECT_TYPE_STATIC;
        // The address goes out as given, whether a host name or an IP; the DVRNS and P2P ids stay
        // empty for this connect type.
        param.m_ip = address;
        param.m_port = port;
        param.m_id = id;
        param.m_pw = pw;
        param.m_dvrnsId = "";
        param.m_p2pId = "";

        return param;
    }

    public DeviceModel makeDeviceModel(NiDeviceDeviceInfoResult aDeviceInfoResult) {
        DeviceModel deviceModel = new DeviceModel();

        deviceModel.setDevConnectType(NiCommon.NI_CONNECT_TYPE_STATIC);
        deviceModel.setDevName(name);
        deviceModel.setDevIp(address);
        deviceModel.setDevPort(port);
        deviceModel.setDevId(id);
        deviceModel.setDevPw(pw);
        fillDeviceInfoResult(deviceModel, aDeviceInfoResult);

        return deviceModel;
    }

    private void fillDeviceInfoResult(DeviceModel deviceModel, NiDeviceDeviceInfoResult aDeviceInfoResult) {
        deviceModel.setDevType(aDeviceInfoResult.m_device_devType);
        deviceModel.setDevMac(aDeviceInfoResult.m_network_mac);
        deviceModel.setDevChannelTotal(aDeviceInfoResult.m_equip_countVideo);
        // Unlike the other input classes, this also stores the device name reported by the device
        // as the model's device info.
        deviceModel.setDevInfo(aDeviceInfoResult.m_device_deviceName);
    }
}
