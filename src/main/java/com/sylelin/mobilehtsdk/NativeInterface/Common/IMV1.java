package com.sylelin.mobilehtsdk.NativeInterface.Common;

public interface IMV1
{
	/**
	 * Video types share the value range 0 to 2 with the camera positions below, so a field must be
	 * known to hold one kind before comparing.
	 */
	public static final int E_VTYPE_PTZ			= 0;	// ptz camera 영상
    public static final int E_VTYPE_QUAD		= 1;	// quad video 영상
    public static final int E_VTYPE_PERI		= 2;	// peri 카메라 영상 (벽부, 천장, 그라운드 모두 peri*) 로 표시
	/*---------------------------------------------------------------------------*/
	public static final int E_CPOS_WALL			= 0;
	public static final int E_CPOS_CEILING		= 1;
	public static final int E_CPOS_GROUND		= 2;
}
