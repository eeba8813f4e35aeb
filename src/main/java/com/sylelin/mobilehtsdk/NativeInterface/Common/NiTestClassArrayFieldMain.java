/*
 * Pairs a byte with an array of NiTestClassArrayFieldSub. print logs the byte, then each element
 * in index order.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

import com.sylelin.mobilehtsdk.Model.MHTSDKLog;

public class NiTestClassArrayFieldMain {
    public byte mainByte = 0;
    public NiTestClassArrayFieldSub subs[] = null;

    public void print() {
        MHTSDKLog.debug(String.format("mainByte(%d)", mainByte));
        // A null array logs sub(null). A null element logs its index, for example sub[2](null),
        // and the loop goes on to the next element.
        if(subs != null){
            for(int i = 0; i < subs.length; i++){
                if(subs[i] != null){
                    subs[i].print();
                }
                else{
                    MHTSDKLog.debug(String.format("sub[%d](null)", i));
                }
            }
        }
        else{
            MHTSDKLog.debug(String.format("sub(null)"));
        }
    }
}
