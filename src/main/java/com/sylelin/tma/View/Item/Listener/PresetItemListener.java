/*
 * Callback a preset row calls with the tapped row's adapter position.
 */
package com.sylelin.tma.View.Item.Listener;

public interface PresetItemListener
{
    void onItemClick(int position);
}
