/*
 * Declares the view and presenter contract for a screen that lists switch device items in a list
 * or grid and shows loading and alert dialogs. The presenter extends the item, loading dialog and
 * dialog click listeners, so a single object answers all of those callbacks.
 */
package com.sylelin.tma.activity.interfaces;

import android.content.DialogInterface;

import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Item.Listener.SwitchDeviceItemListener;
import com.sylelin.tma.View.Item.SwitchDeviceItem;

import java.util.ArrayList;

public interface ArmInterface {
  interface View extends CommonInterface.View {
    void displayItems(ArrayList<SwitchDeviceItem> items);
    void displayToggleListView(boolean isGridLayout);

    void showLoadingDialog(long timeout);
    void hideLoadingDialog();

    void showAlertDialog(AlertDialogParam param);
    void hideAlertDialog();
    AlertDialogParam getAlertDialogParam();
  }

  interface Presenter extends CommonInterface.Presenter, SwitchDeviceItemListener, LoadingDialog.LoadingDialogListener, DialogInterface.OnClickListener {
  }
}
