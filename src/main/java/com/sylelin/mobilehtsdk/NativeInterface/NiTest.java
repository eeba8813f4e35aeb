/*
 * Declares eight no-argument native methods, Test0 to Test7, whose work is done entirely in native
 * code.
 */
package com.sylelin.mobilehtsdk.NativeInterface;

public class NiTest {
    public native void  Test0();
    public native void  Test1();
    public native void  Test2();
    public native void  Test3();
    public native void  Test4();
    public native void  Test5();
    public native void  Test6();
    public native void  Test7();
}
