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
		 * Colours a day cell at a grid row and column; the matching clean call clears it.
		 */
		void displayDayCell(int row, int column, short[] color);
		void displayCleanDayCell(int row, int column);
		/**
		 * Each array holds colour values for the cells of that grid.
		 */
		void displayHourCell(short[] color);
		void displayCleanHourCell();
		void displayMinuteCell(short[] color);
		void displayCleanMinuteCell();
		void displaySecondCell(short[] color);
		void displayCleanSecondCell();
		void setEnabledDoneButton(boolean enabled);

		void setAdupDialogErrorText(String text);
		void showAdupDialog();
		void hideAdupDialog();

    void showLoadingDialog(long id);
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
