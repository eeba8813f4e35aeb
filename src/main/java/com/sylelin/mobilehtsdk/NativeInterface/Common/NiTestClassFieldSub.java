/*
 * Holds a single byte, which print writes to the debug log as subByte(n).
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

public class NiTestClassFieldSub {
    public byte subByte = 0;

    public void print() {
        MHTSDKLog.debug(String.format("subByte(%d)", subByte));
    }

}
