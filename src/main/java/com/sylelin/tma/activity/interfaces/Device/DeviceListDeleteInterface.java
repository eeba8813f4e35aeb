/*
 * Defines the contract for a device deletion screen. The view shows checkable device items in a
 * list or grid, a title built from the checked count, a delete button that can be enabled or
 * disabled, and a delete dialog whose callbacks go to the presenter.
 */
package com.sylelin.tma.activity.interfaces.Device;

import com.sylelin.tma.View.Dialog.DeleteDialog;
import com.sylelin.tma.View.Item.CheckDeviceItem;
import com.sylelin.tma.View.Item.Listener.CheckDeviceItemListener;
import com.sylelin.tma.activity.interfaces.CommonInterface;

import java.util.ArrayList;

public interface DeviceListDeleteInterface {
  interface View extends CommonInterface.View {
    void displayItems(ArrayList<CheckDeviceItem> items);
    void displayToggleListView(boolean isGridLayout);
    void displayTitle(int checkedCount);
    void displayDeleteButtonEnabled(boolean enable);
    void showDeleteDialog();
  }

  interface Presenter extends CommonInterface.Presenter, CheckDeviceItemListener, DeleteDialog.DeleteDialogListener {
  }
}
