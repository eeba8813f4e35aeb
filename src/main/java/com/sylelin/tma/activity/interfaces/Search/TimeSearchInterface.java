package com.sylelin.tma.activity.interfaces.Search;

import android.content.DialogInterface;

import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.View.Dialog.AdupDialog;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.SearchCalendar;
import com.sylelin.tma.activity.interfaces.CommonInterface;

/**
 * Contract for the time search screen, which has day, hour, minute and second grids.
 */
public interface TimeSearchInterface {
	interface View extends CommonInterface.View {
		/**
		 * The month is passed as given; check whether callers send it zero based before changing
		 * it.
		 */
		void displayDateText(int year, int month);
		/**
		 * Enables the day cells of the given year and month from the per-day flags; the matching
		 * clean call disables them all.
		 */
		void displayDayCell(int year, int month, short[] enables);
		void displayCleanDayCell(int year, int month);
		/**
		 * Each array holds one flag per cell of that grid; a non-zero flag enables the cell.
		 */
		void displayHourCell(short[] enables);
		void displayCleanHourCell();
		void displayMinuteCell(short[] enables);
		void displayCleanMinuteCell();
		void displaySecondCell(short[] enables);
		void displayCleanSecondCell();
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

	/**
	 * The presenter handles calendar events, the ADUP dialog, loading callbacks and alert clicks.
	 */
	interface Presenter extends CommonInterface.Presenter, SearchCalendar.SearchCalendarListener, AdupDialog.AdupDialogListener, LoadingDialog.LoadingDialogListener, DialogInterface.OnClickListener {
		/**
		 * Each click narrows the chosen time to the next finer grid.
		 */
		void onHourClick(int hour);
		void onMinuteClick(int minute);
		void onSecondClick(int second);
		void onDoneClick();
	}
}
