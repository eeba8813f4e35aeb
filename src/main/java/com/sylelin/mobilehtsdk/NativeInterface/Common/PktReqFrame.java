/*
 * Int codes for a camera's frame type (normal, fisheye, PTZ) and for the fitted fisheye lens, each
 * group starting at 0.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

public interface PktReqFrame {
    int HT_FRAME_CAMERA_TYPE_NORMAL = 0;
    int HT_FRAME_CAMERA_TYPE_FISHEYE = 1;
    int HT_FRAME_CAMERA_TYPE_PTZ = 2;

    int HT_FRAME_CAMERA_FISHEYE_LENS_NOMAL = 0;
    int HT_FRAME_CAMERA_FISHEYE_LENS_IMV1_1_3 = 1;
    int HT_FRAME_CAMERA_FISHEYE_LENS_L1028KDRW	= 2;		// IMV1-1.3 + L1028KDRW 장착한 경우

}
