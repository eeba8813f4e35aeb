/*
 * Defines login outcome codes from 0 to 5, where 0 is success and 4 is a general failure.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

public interface PktLogin {

    int	API_LOGIN_OK                    = 0;               	//success
    int	API_LOGIN_PWD_FAIL              = 1;                 //bad password
    int	API_LOGIN_PERMISSION_DENIED     = 2;
    int	API_LOGIN_LIMIT_USER_COUNT      = 3;       			//limit count of users
    int API_LOGIN_FAIL                  = 4;
    int API_LOGIN_LIVE_STREAM_OK        = 5;
}
