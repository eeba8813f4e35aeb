/*
 * Defines the contract for the device list screen. The view shows checkable device items, an
 * add-device dialog, a device function dialog and a text alert, and the presenter takes item
 * checks plus the callbacks from both dialogs.
 */
package com.sylelin.tma.activity.interfaces.Device;

import com.sylelin.tma.View.Dialog.AddDeviceDialog;
import com.sylelin.tma.View.Dialog.DeviceFunctionDialog;
import com.sylelin.tma.View.Item.CheckDeviceItem;
import com.sylelin.tma.View.Item.Listener.CheckDeviceItemListener;
import com.sylelin.tma.activity.interfaces.CommonInterface;

import java.util.ArrayList;

public interface DeviceListInterface {
  interface View extends CommonInterface.View {
    void displayItems(ArrayList<CheckDeviceItem> items);
    void displayToggleListView(boolean isGridLayout);
    void showAddDeviceDialog();
    void showDeviceFunctionDialog();
    void showAlertDialog(String title, String message, String confirm, String cancel);
    void hideAlertDialog();
  }

  interface Presenter extends CommonInterface.Presenter, AddDeviceDialog.AddDeviceDialogListener, CheckDeviceItemListener, DeviceFunctionDialog.FunctionDialogListener {
    /**
     * This is the only presenter method beyond the inherited callbacks, and it takes a tab index
     * and a view category as ints.
     */
    void firstViewSetting(int tabIndex, int viewCategory);
  }
}
