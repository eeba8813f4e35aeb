/*
 * Callback for taps and long presses on a checkable device row, by adapter position.
 */
package com.sylelin.tma.View.Item.Listener;

public interface CheckDeviceItemListener
{
    void onItemClick(int position, boolean isSelect);
    void onItemLongClick(int position);
}
