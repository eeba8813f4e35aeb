/*
 * Defines the contract for an event search form. The view shows the start and end date-times as
 * Calendar values, a text item list and the selected event type, and opens date and time dialogs.
 * The presenter gets a click for each of the four date and time fields and for done, plus the
 * item, calendar and dialog callbacks.
 */
package com.sylelin.tma.activity.interfaces.Search;

import com.sylelin.tma.View.Dialog.DateDialog;
import com.sylelin.tma.View.Dialog.TimeDialog;
import com.sylelin.tma.View.Item.Listener.TextItemListener;
import com.sylelin.tma.View.Item.TextItem;
import com.sylelin.tma.View.SearchCalendar;
import com.sylelin.tma.activity.interfaces.CommonInterface;

import java.util.ArrayList;
import java.util.Calendar;

public interface EventSearchInterface {
	interface View extends CommonInterface.View {
		void displayStartDateTime(Calendar startDateTime);
		void displayEndDateTime(Calendar endDateTime);
		void displayItems(ArrayList<TextItem> items);
		void displaySelectedEventTypeString(String type);

		void showDateDialog();
		void showTimeDialog();
		/**
		 * These take a Calendar that sets the value held by the date or time dialog.
		 */
		void setDateDialog(Calendar date);
		void setTimeDialog(Calendar time);
	}

	interface Presenter extends CommonInterface.Presenter, TextItemListener, SearchCalendar.SearchCalendarListener, DateDialog.DateDialogListener, TimeDialog.TimeDialogListener {
		void onStartDateClick();
		void onStartTimeClick();
		void onEndDateClick();
		void onEndTimeClick();
		void onDoneClick();
	}
}
