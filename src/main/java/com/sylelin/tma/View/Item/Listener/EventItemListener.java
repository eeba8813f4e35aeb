/*
 * Callback a row view holder calls with the tapped row's adapter position.
 */
package com.sylelin.tma.View.Item.Listener;

public interface EventItemListener
{
    void onItemClick(int position);
}
