/*
 * Pairs a byte with one NiTestClassFieldSub. print logs the byte, then the sub's own line, or
 * sub(null) when no sub is set.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

public class NiTestClassFieldMain {
    public byte mainByte = 0;
    public NiTestClassFieldSub sub = null;

    public void print() {
        MHTSDKLog.debug(String.format("mainByte(%d)", mainByte));
        if(sub != null){
            sub.print();
        }
        else{
            MHTSDKLog.debug(String.format("sub(null)"));
        }
    }
}
