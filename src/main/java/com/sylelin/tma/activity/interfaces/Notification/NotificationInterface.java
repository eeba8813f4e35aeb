/*
 * Defines the contract for the notification screen. The view lists notification items and shows a
 * text alert, a loading dialog and a typed function dialog. The presenter implements the item,
 * function dialog and loading dialog listeners, so all of those callbacks arrive at one object.
 */
package com.sylelin.tma.activity.interfaces.Notification;

import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Dialog.NotificationFunctionDialog;
import com.sylelin.tma.View.Item.Listener.NotificationItemListener;
import com.sylelin.tma.View.Item.NotificationItem;
import com.sylelin.tma.activity.interfaces.CommonInterface;

import java.util.ArrayList;

public interface NotificationInterface {
  interface View extends CommonInterface.View {
    void displayItems(ArrayList<NotificationItem> items);
    void displayToggleListView(boolean isGridLayout);

    /**
     * Title, message and button labels are passed as plain strings, not the AlertDialogParam form
     * that other contracts use.
     */
    void showAlertDialog(String title, String message, String confirm, String cancel);
    void hideAlertDialog();

    /**
     * timeout is the loading dialog's timeout in milliseconds.
     */
    void showLoadingDialog(long timeout);
    void hideLoadingDialog();

    /**
     * Opens the function dialog with the given NotificationFunctionDialog.TYPE_FUNC_* type.
     */
    void showNotificationFunctionDialog(int functionType);
  }

  interface Presenter extends CommonInterface.Presenter, NotificationItemListener, NotificationFunctionDialog.FunctionDialogListener, LoadingDialog.LoadingDialogListener {
  }
}
