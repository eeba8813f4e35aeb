/*
 * Defines two filesystem type codes, 0x00 and 0x01.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

public interface PktDeviceInfo {

    int API_FILESYSTEM_TYPE_VM       = 0x00;
    int API_FILESYSTEM_TYPE_ECO      = 0x01;
}
