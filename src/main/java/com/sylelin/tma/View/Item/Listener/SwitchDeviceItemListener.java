/*
 * Callback that keeps a row tap, with its selected flag, apart from a tap on its switch.
 */
package com.sylelin.tma.View.Item.Listener;

public interface SwitchDeviceItemListener
{
    void onItemClick(int position, boolean isSelect);
    void onItemSwitchClick(int position);
}
