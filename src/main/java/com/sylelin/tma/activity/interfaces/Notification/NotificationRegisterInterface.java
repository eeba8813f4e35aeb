/*
 * Defines the contract for a notification registration screen. The view lists switch device items
 * in a list or grid and shows a text alert and a loading dialog, and the presenter handles switch
 * item events and loading dialog callbacks.
 */
package com.sylelin.tma.activity.interfaces.Notification;

import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Item.Listener.SwitchDeviceItemListener;
import com.sylelin.tma.View.Item.SwitchDeviceItem;
import com.sylelin.tma.activity.interfaces.CommonInterface;

import java.util.ArrayList;

public interface NotificationRegisterInterface {
  interface View extends CommonInterface.View {
    void displayItems(ArrayList<SwitchDeviceItem> items);
    void displayToggleListView(boolean isGridLayout);

    /**
     * Uses the same four-string alert form as the notification screen, and hideAlertDialog closes
     * it.
     */
    void showAlertDialog(String title, String message, String confirm, String cancel);
    void hideAlertDialog();

    /**
     * Shown while a registration request is in progress; timeout is in milliseconds.
     */
    void showLoadingDialog(long timeout);
    void hideLoadingDialog();
  }

  interface Presenter extends CommonInterface.Presenter, SwitchDeviceItemListener, LoadingDialog.LoadingDialogListener {
  }
}
