/*
 * Defines the contract for an event search result screen. The view lists event items in a list or
 * grid, toggles the done button, and manages an Adup dialog with error text, a loading dialog and
 * an alert dialog built from AlertDialogParam. The presenter implements the event item, Adup
 * dialog, loading dialog and DialogInterface click listeners, and also handles the done click.
 */
package com.sylelin.tma.activity.interfaces.Search;

import android.content.DialogInterface;

import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.View.Dialog.AdupDialog;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Item.EventItem;
import com.sylelin.tma.View.Item.Listener.EventItemListener;
import com.sylelin.tma.activity.interfaces.CommonInterface;

import java.util.ArrayList;

public interface EventSearchResultInterface {
	interface View extends CommonInterface.View {
		void displayItems(ArrayList<EventItem> items);
		void displayToggleListView(boolean isGridLayout);
		void setEnabledDoneButton(boolean enabled);

		void setAdupDialogErrorText(String text);
		void showAdupDialog();
		void hideAdupDialog();

    void showLoadingDialog(long timeout);
    void hideLoadingDialog();

    void showAlertDialog(AlertDialogParam param);
    void hideAlertDialog();
    AlertDialogParam getAlertDialogParam();
	}

	interface Presenter extends CommonInterface.Presenter, EventItemListener, AdupDialog.AdupDialogListener, LoadingDialog.LoadingDialogListener, DialogInterface.OnClickListener {
		void onDoneClick();
	}
}
