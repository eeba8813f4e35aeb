/*
 * Defines the contract for a discovery screen. The view lists checkable device items in a list or
 * grid and toggles the done button, and the presenter handles item checks and the done click.
 */
package com.sylelin.tma.activity.interfaces.Device;

import com.sylelin.tma.View.Item.CheckDeviceItem;
import com.sylelin.tma.View.Item.Listener.CheckDeviceItemListener;
import com.sylelin.tma.activity.interfaces.CommonInterface;

import java.util.ArrayList;

public interface DiscoveryInterface {
  interface View extends CommonInterface.View {
    void displayItems(ArrayList<CheckDeviceItem> items);
    void displayToggleListView(boolean isGridLayout);
    void setEnabledDoneButton(boolean enable);
  }

  interface Presenter extends CommonInterface.Presenter, CheckDeviceItemListener {
    void onDoneClick();
  }
}
