/*
 * Defines arm status values from 0 to 2, where 0 means not available. It also defines separate
 * command codes for arm and disarm.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

public interface PktArmCtrl
{
    int API_ARM_STATUS_NOT_AVAILABLE    = 0;
    int API_ARM_STATUS_ARM              = 1;
    int API_ARM_STATUS_DISARM           = 2;

    int API_ARM_CTRL_CMD_ARM            = 0x0001;
    int API_ARM_CTRL_CMD_DISARM         = 0x0002;
}
