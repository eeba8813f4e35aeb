/*
 * Defines the contract for a notification deletion screen. The view lists notification items in a
 * list or grid, shows a title from the checked count, enables or disables a delete button and
 * opens a delete dialog, and the presenter receives the item and delete dialog callbacks.
 */
package com.sylelin.tma.activity.interfaces.Notification;

import com.sylelin.tma.View.Dialog.DeleteDialog;
import com.sylelin.tma.View.Item.Listener.NotificationItemListener;
import com.sylelin.tma.View.Item.NotificationItem;
import com.sylelin.tma.activity.interfaces.CommonInterface;

import java.util.ArrayList;

public interface NotificationDeleteInterface {
  interface View extends CommonInterface.View {
    void displayItems(ArrayList<NotificationItem> items);
    void displayToggleListView(boolean isGridLayout);
    void displayTitle(int checkedCount);
    void displayDeleteButtonEnabled(boolean enable);
    void showDeleteDialog();
  }

  interface Presenter extends CommonInterface.Presenter, NotificationItemListener, DeleteDialog.DeleteDialogListener {
  }
}
