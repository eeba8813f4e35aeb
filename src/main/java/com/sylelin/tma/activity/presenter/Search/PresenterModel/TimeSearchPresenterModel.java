/*
 * Keeps the date and time the user is picking for a time-based search, plus the recording maps
 * that the UI uses to show where footage exists. The month starts at the current month and can be
 * stepped with updatePreMonth and updateNextMonth. Day, hour, minute and second start at -1 until
 * their setters run. The two TimeLineParam builders turn the chosen month or day into a start and
 * end timestamp. The interval getters reshape a per-minute day map into per-hour and per-minute
 * views. getPlaybackTime combines every selected field into one timestamp.
 */
package com.sylelin.tma.activity.presenter.Search.PresenterModel;

import android.os.Bundle;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.NiHelper.TimeLineParam;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.activity.presenter.PresenterModel.KeepAdup;

import java.util.Arrays;
import java.util.Calendar;

public class TimeSearchPresenterModel {
	public final static String		KEY_INPUT_DEVICE_MODEL_ID_INT			= "keyDeviceModelId";				//arg0 deviceModelId
	private int						bundleDeviceModelId						= 0;
	
	private KeepAdup				keepAdup								= null;
	
	private int						selectedYear							= 0;
	/**
	 * Uses Calendar's zero-based month numbering, as read from Calendar.MONTH.
	 */
	private int						selectedMonth							= 0;
	/**
	 * The value -1 marks a day, hour, minute or second that has not been chosen yet.
	 */
	private int						selectedDay								= 0;
	private int						selectedHour							= 0;
	private int						selectedMinute							= 0;
	private int						selectedSecond							= 0;

	private short[]					recordedMonthIntervalDay				= null;
	/**
	 * The hour and minute getters index this array up to 24 times 60 minus 1, so it must hold at
	 * least 1440 entries, one per minute of the day.
	 */
	private short[]					recordedDayIntervalMinute				= null;
	
	public TimeSearchPresenterModel() {
		initSelectedMember();
	}

	/**
	 * Starts from the current year and month. The other fields stay unset until the user picks
	 * them.
	 */
	private void initSelectedMember(){
		Calendar calendar								= Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH			,1						);
		
		selectedYear									= calendar.get(Calendar.YEAR);
		selectedMonth									= calendar.get(Calendar.MONTH);
		
		selectedDay										= -1;
		selectedHour									= -1;
		selectedMinute									= -1;
		selectedSecond									= -1;
		
		keepAdup										= new KeepAdup();
	}

	public void updateInputBundle(Bundle bundle){
		int bundleDeviceModelId							= bundle.getInt(KEY_INPUT_DEVICE_MODEL_ID_INT);
		
		HTLog.debug("bundleDeviceModelId          :"+bundleDeviceModelId);
		
		this.bundleDeviceModelId						= bundleDeviceModelId;
	}
	
	public int getBundleDeviceModelId() {
		return bundleDeviceModelId;
	}
	
	public int getSelectedYear(){
		return selectedYear;
	}
	public int getSelectedMonth(){
		return selectedMonth;
	}
	
	/**
	 * Builds the date on day 1 and lets Calendar handle the year boundary. For example, month 0 of
	 * year Y becomes month 11 of year Y minus 1.
	 */
	public void updatePreMonth(){
		Calendar calendar = Calendar.getInstance();
		calendar.set(selectedYear,selectedMonth,1);
		calendar.add(Calendar.MONTH, -1);
		
		selectedYear									= calendar.get(Calendar.YEAR);
		selectedMonth									= calendar.get(Calendar.MONTH);
	}
	
	public void updateNextMonth(){
		Calendar calendar = Calendar.getInstance();
		calendar.set(selectedYear,selectedMonth,1);
		// Adding one to month 11 gives month 0 of the next year.
		calendar.add(Calendar.MONTH, 1);
		
		selectedYear = calendar.get(Calendar.YEAR);
		selectedMonth = calendar.get(Calendar.MONTH);
		
	}
	
	public void setSelectedDay(int day){
		selectedDay = day;
	}
	
	public void setSelectedHour(int hour){
		selectedHour = hour;
	}
	public void setSelectedMinute(int minute){
		selectedMinute = minute;
	}
	public void setSelectedSecond(int second){
		selectedSecond = second;
	}

	
	/**
	 * Day, hour, minute and second should all be set before this is called. Otherwise the -1
	 * defaults go into Calendar.set, and a lenient Calendar rolls them into the previous period.
	 */
	public int getPlaybackTime(){
		Calendar calendar = Calendar.getInstance();
		calendar.set(selectedYear,selectedMonth,selectedDay,selectedHour,selectedMinute,selectedSecond);
		
		Util.printSimpleCalendar(calendar);
		
		return Util.calendarToUnixTimestamp(calendar);
	}
	
	public void setRecordedMonthIntervalDay(short[] recordedMonthIntervalDay) {
		this.recordedMonthIntervalDay = recordedMonthIntervalDay;
	}

	public void setRecordedDayIntervalMinute(short[] recordedDayIntervalMinute) {
		this.recordedDayIntervalMinute = recordedDayIntervalMinute;
	}
	
	public short[] getRecordedIntervalDay() {
		return recordedMonthIntervalDay;
	}

	/**
	 * Each hour takes the largest value among its 60 minutes. For example, if minutes 60 to 119
	 * hold only 0 and 2, hour 1 gets 2. index walks all 1440 minutes in order, and the day map
	 * must already be set.
	 */
	public short[] getRecordedIntervalHour() {
		short[] recordedHourInterval							= new short[24];
		
		Arrays.fill(recordedHourInterval,(short)0);
		
		int index												= 0;
		for (int i = 0; i < 24; i++) {
			for (int j = 0; j < 60; j++) {
				if(recordedHourInterval[i] < recordedDayIntervalMinute[index]){
					recordedHourInterval[i] = recordedDayIntervalMinute[index];
				}
				
				++index;
			}
		}
		return recordedHourInterval;
	}

	/**
	 * Copies the 60 minutes of the selected hour. For hour 13 that is entries 780 to 839.
	 * selectedHour must be 0 to 23, so the -1 default would index out of range.
	 */
	public short[] getRecordedIntervalMinute() {
		short[] recordedMinuteInterval							= new short[60];
		
		Arrays.fill(recordedMinuteInterval,(short)0);
		
		for (int i = 0; i < 60; i++) {
			int index											= selectedHour * 60 + i;
			recordedMinuteInterval[i]							= recordedDayIntervalMinute[index];
		}
		
		return recordedMinuteInterval;
	}

	/**
	 * Marks every second of the minute with 1 and does not read any recorded data.
	 */
	public short[] getRecordedIntervalSecond() {
		short[] recordedSecondInterval							= new short[60];
		
		Arrays.fill(recordedSecondInterval,(short)1);
		
		return recordedSecondInterval;
	}

	/**
	 * The range runs from 00:00 on the first day of the month to 00:00 on the first day of the
	 * next month, sampled per day.
	 */
	public TimeLineParam getTimeLineParamForMonth(){
		TimeLineParam result = new TimeLineParam();

		Calendar startCalendar								= Calendar.getInstance();
		Calendar endCalendar								= Calendar.getInstance();

		startCalendar.set(selectedYear				, selectedMonth			, 1 				, 0, 0, 0);
		endCalendar.set(selectedYear				, selectedMonth			, 1 				, 0, 0, 0);
		endCalendar.add(Calendar.MONTH, 1);
		
		Util.printSimpleCalendar(startCalendar);
		Util.printSimpleCalendar(endCalendar);
		
		int startTime										= Util.calendarToUnixTimestamp(startCalendar);
		int endTime											= Util.calendarToUnixTimestamp(endCalendar);

		result.timeInterval									= NiCommon.NI_TIMELINE_INTERVAL_DAY;//1 day
		result.startTime									= startTime;
		result.endTime										= endTime;
		
		return result;
	}
	/**
	 * Adding one DATE lets Calendar roll the last day of a month into the next month. selectedDay
	 * must have been set, not left at -1.
	 */
	public TimeLineParam getTimeLineParamForDay(){
		TimeLineParam result = new TimeLineParam();

		Calendar startCalendar								= Calendar.getInstance();
		Calendar endCalendar								= Calendar.getInstance();

		startCalendar.set(selectedYear				, selectedMonth			, selectedDay	, 0, 0, 0);
		endCalendar.set(selectedYear				, selectedMonth			, selectedDay	, 0, 0, 0);
		endCalendar.add(Calendar.DATE, 1);
		
		Util.printSimpleCalendar(startCalendar);
		Util.printSimpleCalendar(endCalendar);
		
		int startTime										= Util.calendarToUnixTimestamp(startCalendar);
		int endTime											= Util.calendarToUnixTimestamp(endCalendar);

		result.timeInterval									= NiCommon.NI_TIMELINE_INTERVAL_MINUTE;//1 minute
		result.startTime									= startTime;
		result.endTime										= endTime;
		
		return result;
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

	public void setKeepAdupLoginOk(boolean loginOk) {
		keepAdup.setLoginOk(loginOk);
	}
	
	public boolean isKeepAdupLoginOk(){
		return keepAdup.isLoginOk();
	}
}
