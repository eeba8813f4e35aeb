/*
 * Backs an event-search form: a single-choice list of event types plus a start and end date-time,
 * then opens the result screen with those choices and a device id the presenter model reads from
 * the launching intent's bundle. onCreate reads the bundle, builds the type list and items and
 * sets the default range; onResume displays them, so it relies on onCreate having built them. Date
 * and time dialogs edit a scratch copy, dialogCalendar, cloned from whichever bound was clicked;
 * currentDateTimeDialog records that bound, and the OK handlers copy the scratch back into it.
 * Done packs device id, type and both calendars into extras for EventSearchResultActivity.
 */
package com.sylelin.tma.activity.presenter.Search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.View.Item.TextItem;
import com.sylelin.tma.activity.interfaces.Search.EventSearchInterface;
import com.sylelin.tma.activity.presenter.Search.PresenterModel.EventSearchPresenterModel;
import com.sylelin.tma.activity.view.search.EventSearchResultActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class EventSearchPresenter implements EventSearchInterface.Presenter {

	private static final int START_DATE_TIME_DIALOG = 0;
	private static final int END_DATE_TIME_DIALOG = 1;

	private Activity activity = null;
	private EventSearchInterface.View view = null;
	private EventSearchPresenterModel presenterModel = null;

	/**
	 * Event type codes and their list items share indexes, so a clicked position maps straight
	 * back to a type.
	 */
	private ArrayList<Integer> eventTypes = null;
	private ArrayList<TextItem> items = null;

	/**
	 * Starts as all types; makeItems marks the item matching it.
	 */
	private int selectedEventType = NiCommon.API_EVENT_TYPE_ALL;
	private Calendar startCalendar = null;
	private Calendar endCalendar = null;
	/**
	 * Scratch copy edited while a dialog is open; null until a start or end date or time click.
	 */
	private Calendar dialogCalendar = null;

	private int currentDateTimeDialog = START_DATE_TIME_DIALOG;

	public EventSearchPresenter(EventSearchInterface.View _view) {
		HTLog.debug();
		this.activity = (Activity)_view;
		this.view = _view;

		this.presenterModel = new EventSearchPresenterModel();
	}

	@Override
	public void onCreate() {
		HTLog.debug();

		Intent intent = this.activity.getIntent();
		Bundle bundle = intent.getExtras();

		// Without extras the method returns before the type list, items and calendars are built.
		if(bundle == null) {
			HTLog.debug("bundle: null");
			return;
		}

		this.presenterModel.updateInputBundle(bundle);

		loadEventTypes();
		makeItems();

		// The default range is the last 24 hours: opened at 10:00 on the 5th, start is 10:00 on
		// the 4th and end is 10:00 on the 5th.
		this.startCalendar = Calendar.getInstance();
		this.endCalendar = Calendar.getInstance();
		this.startCalendar.add(Calendar.DATE, -1);
	}

	private void loadEventTypes() {
		this.eventTypes = new ArrayList<Integer>();

		// The order added here is the order shown and the index onItemClick uses.
		this.eventTypes.add(NiCommon.API_EVENT_TYPE_ALL);
		this.eventTypes.add(NiCommon.API_EVENT_TYPE_MOTION);
		this.eventTypes.add(NiCommon.API_EVENT_TYPE_ALARM);
		this.eventTypes.add(NiCommon.API_EVENT_TYPE_TEXT_POS);
		this.eventTypes.add(NiCommon.API_EVENT_TYPE_VIDEO_LOSS);
		this.eventTypes.add(NiCommon.API_EVENT_TYPE_PANIC);
		this.eventTypes.add(NiCommon.API_EVENT_TYPE_BOOKMARK);
	}

	private void makeItems() {
		this.items = new ArrayList<TextItem>();

		for(int i=0; i<this.eventTypes.size(); i++) {
			TextItem item = new TextItem();

			// Exactly one item is selected, since each type appears once; the comparison unboxes
			// the Integer.
			if(this.selectedEventType == this.eventTypes.get(i)) {
				item.setSelected(true);
			}
			else {
				item.setSelected(false);
			}
			item.setText0(Util.eventTypeToEventTypeString(activity, this.eventTypes.get(i)));

			this.items.add(item);
		}
	}

	@Override
	public void onResume() {
		HTLog.debug();

		this.view.displaySelectedEventTypeString(Util.eventTypeToEventTypeString(this.activity, this.selectedEventType));
		this.view.displayItems(this.items);
		this.view.displayStartDateTime(this.startCalendar);
		this.view.displayEndDateTime(this.endCalendar);
	}

	@Override
	public void onPause() {
		HTLog.debug();
	}

	@Override
	public void onDestroy() {
		HTLog.debug();
	}

	@Override
	public void onBackButtonClick() {
		executeFinish();
	}

	private void executeFinish() {
		this.activity.finish();
	}

	@Override
	public void onLeftClick() {
		HTLog.debug();
		executeFinish();
	}

	@Override
	public void onRight0Click() {
		HTLog.debug();
	}

	@Override
	public void onRight1Click() {
		HTLog.debug();
	}

	@Override
	public void onRight2Click() {
		HTLog.debug();
	}

	@Override
	public void onItemClick(int _position) {
		HTLog.debug("position:" + _position);

		// Rebuilds all items rather than toggling two, so the previous selection is cleared.
		this.selectedEventType = this.eventTypes.get(_position);
		this.view.displaySelectedEventTypeString(Util.eventTypeToEventTypeString(this.activity, this.selectedEventType));

		makeItems();
		this.view.displayItems(this.items);
	}

	@Override
	public void onStartDateClick() {
		HTLog.debug();

		this.currentDateTimeDialog = START_DATE_TIME_DIALOG;
		// Cloning lets the dialog be abandoned without touching startCalendar; only onDateOkClick
		// or onTimeOkClick copy it back.
		this.dialogCalendar = (Calendar)this.startCalendar.clone();

		this.view.showDateDialog();
		this.view.setDateDialog(this.dialogCalendar);
	}

	@Override
	public void onStartTimeClick() {
		HTLog.debug();

		this.currentDateTimeDialog = START_DATE_TIME_DIALOG;
		this.dialogCalendar = (Calendar)this.startCalendar.clone();

		this.view.showTimeDialog();
		this.view.setTimeDialog(this.dialogCalendar);
	}

	@Override
	public void onEndDateClick() {
		HTLog.debug();

		this.currentDateTimeDialog = END_DATE_TIME_DIALOG;
		this.dialogCalendar = (Calendar)this.endCalendar.clone();

		this.view.showDateDialog();
		this.view.setDateDialog(this.dialogCalendar);
	}

	@Override
	public void onEndTimeClick() {
		HTLog.debug();

		this.currentDateTimeDialog = END_DATE_TIME_DIALOG;
		this.dialogCalendar = (Calendar)this.endCalendar.clone();

		this.view.showTimeDialog();
		this.view.setTimeDialog(this.dialogCalendar);
	}

	@Override
	public void onPreMonthClick() {
		HTLog.debug();
		// Calendar.add keeps the day inside the new month: one month back from 31 March gives the
		// last day of February, and from January it rolls to December of the prior year.
		this.dialogCalendar.add(Calendar.MONTH, -1);
		this.view.setDateDialog(this.dialogCalendar);
	}

	@Override
	public void onNextMonthClick() {
		HTLog.debug();
		this.dialogCalendar.add(Calendar.MONTH, 1);
		this.view.setDateDialog(this.dialogCalendar);
	}

	@Override
	public void onDayClick(int day) {
		HTLog.debug("day:" + day);
		// Only the scratch copy changes; the view is not refreshed here and the bound changes only
		// on OK.
		this.dialogCalendar.set(Calendar.DATE, day);
	}

	@Override
	public void onDateOkClick() {
		HTLog.debug();

		// A fresh clone is stored, so later edits to the scratch copy do not alter the saved
		// bound.
		if(this.currentDateTimeDialog == START_DATE_TIME_DIALOG) {
			this.startCalendar = (Calendar)this.dialogCalendar.clone();
			this.view.displayStartDateTime(this.startCalendar);
		}
		else if(this.currentDateTimeDialog == END_DATE_TIME_DIALOG) {
			this.endCalendar = (Calendar)this.dialogCalendar.clone();
			this.view.displayEndDateTime(this.endCalendar);
		}
	}

	@Override
	public void onHourPlusClick() {
		HTLog.debug();
		setTimeDialog(Calendar.HOUR_OF_DAY, 1);
	}

	@Override
	public void onHourMinusClick() {
		HTLog.debug();
		setTimeDialog(Calendar.HOUR_OF_DAY, -1);
	}

	@Override
	public void onMinPlusClick() {
		HTLog.debug();
		setTimeDialog(Calendar.MINUTE, 1);
	}

	@Override
	public void onMinMinusClick() {
		HTLog.debug();
		setTimeDialog(Calendar.MINUTE, -1);
	}

	@Override
	public void onSecPlusClick() {
		HTLog.debug();
		setTimeDialog(Calendar.SECOND, 1);
	}

	@Override
	public void onSecMinusClick() {
		HTLog.debug();
		setTimeDialog(Calendar.SECOND, -1);
	}
	
	// changes only the given field, without carrying over into the other fields
	private void setTimeDialog(int field, int value) {
		// add on a clone computes the wrapped value and only that field is copied back: 23:xx plus
		// one hour gives 00:xx on the same date, and minute 59 plus one gives 00 with the hour
		// unchanged.
		Calendar calendar = (Calendar)this.dialogCalendar.clone();
		calendar.add(field, value);
		this.dialogCalendar.set(field, calendar.get(field));
		this.view.setTimeDialog(this.dialogCalendar);
	}
	
	@Override
	public void onTimeOkClick() {
		HTLog.debug();

		// Same copy-back as onDateOkClick; since each dialog clones the current bound, a date and
		// a time edited in separate dialogs both persist.
		if(this.currentDateTimeDialog == START_DATE_TIME_DIALOG) {
			this.startCalendar = (Calendar)this.dialogCalendar.clone();
			this.view.displayStartDateTime(this.startCalendar);
		}
		else if(this.currentDateTimeDialog == END_DATE_TIME_DIALOG) {
			this.endCalendar = (Calendar)this.dialogCalendar.clone();
			this.view.displayEndDateTime(this.endCalendar);
		}
	}

	@Override
	public void onDoneClick() {
		HTLog.debug();

		Intent i = new Intent(this.activity, EventSearchResultActivity.class);
		// The calendars travel as Serializable extras; these keys must match what
		// EventSearchResultActivity reads.
		i.putExtra("keyDeviceModelId", this.presenterModel.getBundleDeviceModelId());
		i.putExtra("keyEventType", this.selectedEventType);
		i.putExtra("keyStartCalendar", this.startCalendar);
		i.putExtra("keyEndCalendar", this.endCalendar);
		this.activity.startActivity(i);
	}
}
