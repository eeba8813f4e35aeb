/*
 * Callback for taps, with the row's selected flag, and long presses on notification rows.
 */
package com.sylelin.tma.View.Item.Listener;

public interface NotificationItemListener
{
    void onItemClick(int position, boolean isSelect);
    void onItemLongClick(int position);
}
