/*
 * Holds the state behind an event search result list: the query read from a Bundle, the event logs
 * received so far, the list items built from them and the chosen row. updateInputBundle must run
 * first, because the time and channel getters read the fields it fills. Each call to
 * updateEventList appends a batch of logs and rebuilds every item. setSelectedItem picks a row,
 * and getPlaybackTime and getChannelIndex then read that same row's log. The KeepAdup id, password
 * and login flag are passed straight through to a KeepAdup owned by this object.
 */
package com.sylelin.tma.activity.presenter.Search.PresenterModel;

import android.content.Context;
import android.os.Bundle;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceEventListResult;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceEventListResultEventLog;
import com.sylelin.tma.Model.Database.XMobileDbHandler;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.Model.Preference.XMobilePreferencesUtil;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.View.Item.EventItem;
import com.sylelin.tma.activity.presenter.PresenterModel.KeepAdup;

import java.util.ArrayList;
import java.util.Calendar;

public class EventSearchResultPresenterModel {
	public final static String				KEY_INPUT_DEVICE_MODEL_ID_INT	= "keyDeviceModelId";	//arg0 deviceModelId
	public final static String				KEY_INPUT_EVENT_TYPE_INT		= "keyEventType";		//arg1 event type
	public final static String				KEY_INPUT_START_CALENDAR		= "keyStartCalendar";	//arg2 start cal
	public final static String				KEY_INPUT_END_CALENDAR			= "keyEndCalendar";		//arg3 end cal
													
	private int								bundleDeviceModelId				= 0;
	/**
	 * Defaults to all event types until updateInputBundle overwrites it.
	 */
	private int								eventType						= NiCommon.API_EVENT_TYPE_ALL;
	private Calendar						startCalendar					= null;
	private Calendar						endCalendar						= null;

	/**
	 * Grows across calls to updateEventList and is emptied only by cleanEventList, so it can hold
	 * several result batches in arrival order.
	 */
	private ArrayList<NiDeviceEventListResultEventLog> eventLogs				= null;
	/**
	 * Always rebuilt from eventLogs, so item i matches log i; selection relies on this shared
	 * indexing.
	 */
	private ArrayList<EventItem>			eventItems						= null;
	/**
	 * Index of the selected row, used for both eventItems and eventLogs.
	 */
	private int								position						= 0;
	
	private KeepAdup						keepAdup						= null;
	
	public EventSearchResultPresenterModel() {
		eventLogs = new ArrayList<NiDeviceEventListResultEventLog>();
		eventItems = new ArrayList<EventItem>();
		
		keepAdup = new KeepAdup();
	}
	
	public void updateInputBundle(Bundle bundle){
		int bundleDeviceModelId							= bundle.getInt(KEY_INPUT_DEVICE_MODEL_ID_INT);
		int bundleEventType								= bundle.getInt(KEY_INPUT_EVENT_TYPE_INT);
		// Both calendars must be present in the Bundle, because the clone calls further down
		// dereference them.
		Calendar bundleStartCalendar					= (Calendar) bundle.getSerializable(KEY_INPUT_START_CALENDAR);
		Calendar bundleEndCalendar						= (Calendar) bundle.getSerializable(KEY_INPUT_END_CALENDAR);
		
		HTLog.debug("bundleDeviceModelId          :"+bundleDeviceModelId);
		HTLog.debug("bundleEventType              :"+bundleEventType);
		Util.printSimpleCalendar(bundleStartCalendar);
		Util.printSimpleCalendar(bundleEndCalendar);
		
		this.bundleDeviceModelId						= bundleDeviceModelId;
		this.eventType									= bundleEventType;
		// Clones are stored so that later changes to the caller's Calendar objects cannot shift
		// this query's time range.
		this.startCalendar								= (Calendar) bundleStartCalendar.clone();
		this.endCalendar								= (Calendar) bundleEndCalendar.clone();
	}
	
	public int getBundleDeviceModelId() {
		return bundleDeviceModelId;
	}
	
	public int getEventType() {
		return eventType;
	}
	
	public int getStartTime(){
		return Util.calendarToUnixTimestamp(startCalendar);
	}
	
	public int getEndTime(){
		return Util.calendarToUnixTimestamp(endCalendar);
	}

	/**
	 * Reads the stored event-count setting as an index and converts it to a count through
	 * XMobilePreferencesUtil.
	 */
	public int getEventCount(Context context) {
		int eventMaxIndex								= XMobilePreferences.getInstance().getEventMaxIndex(context);
		return XMobilePreferencesUtil.eventMaxIndexToIntValue(eventMaxIndex);
	}
	public int getTotalChannels(Context context) {

		// Looks up the device by the id taken from the Bundle, so updateInputBundle must have run
		// first.
		return XMobileDbHandler.getInstance().selectDevice(context, bundleDeviceModelId).getDevChannelTotal();
	}
	
	/**
	 * Appends rather than replaces. Two batches of 20 logs give 40 logs and 40 rebuilt items. Call
	 * cleanEventList first when a fresh query should start from empty.
	 */
	public void updateEventList(Context context,NiDeviceEventListResult niDeviceEventListResult){
		for (int i = 0; i < niDeviceEventListResult.eventLogs.length; i++) {
			eventLogs.add(niDeviceEventListResult.eventLogs[i]);
		}
		
		HTLog.debug(""+eventLogs.size());
		
		makeEventItems(context);
	}
	
	public void cleanEventList(){
		eventLogs.clear();
		eventItems.clear();
	}

	private void makeEventItems(Context context){
		// Assigns a new list, so a list returned earlier by getItems keeps its old contents. Every
		// selected flag is lost on a rebuild.
		eventItems									= new ArrayList<EventItem>();
		
		for (int i = 0; i < eventLogs.size(); i++) {
			NiDeviceEventListResultEventLog eventLog = eventLogs.get(i);
			EventItem eventItem = Util.eventLogToEventItem(context, eventLog);
			eventItems.add(eventItem);
		}
	}
	
	public ArrayList<EventItem> getItems(Context context) {
		return eventItems;
	}
	

	
	/**
	 * Based on the raw logs, which always have the same count as the items built from them.
	 */
	public boolean shouldShowList(){
		return eventLogs.size() > 0;
	}
	
	/**
	 * position must be within 0 to size minus 1 of eventItems, or get throws. All flags are
	 * cleared first so that only one row ends up selected.
	 */
	public void setSelectedItem(int position){
		this.position = position;
		
		for (int i = 0; i < this.eventItems.size(); i++) {
			this.eventItems.get(i).setSelected(false);
		}
		
		this.eventItems.get(position).setSelected(true);
	}
	
	/**
	 * Returns the time of the log at the selected position. The selection must have been set after
	 * the most recent update.
	 */
	public int getPlaybackTime(){
		return eventLogs.get(position).time;
	}
	
	public int getChannelIndex(){
		return eventLogs.get(position).channel;
	}
	
	
	
	public void setKeepAdupId(String id){
		keepAdup.setId(id);
	}
	public String getKeepAdupId(){
		return keepAdup.getId();
	}
	
	public void setKeepAdupPw(String pw){
		keepAdup.setPw(pw);
	}
	public String getKeepAdupPw(){
		return keepAdup.getPw();
	}
	
	public void setKeepAdupLoginOk(boolean loginOk){
		keepAdup.setLoginOk(loginOk);
	}
	
	public boolean isKeepAdupLoginOk(){
		return keepAdup.isLoginOk();
	}
	
}
