/*
 * Callback for a tap on a text row, given its adapter position.
 */
package com.sylelin.tma.View.Item.Listener;

public interface TextItemListener
{
    void onItemClick(int position);
}
