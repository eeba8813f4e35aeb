/*
 * EventModel holds one row of the "_event" SQLite table. Its static constants give the column
 * names, the CREATE TABLE statement and a table-qualified projection, and its instance fields
 * mirror those columns. Rows come in through setData(Cursor), which reads each column by name via
 * CursorSupporter. Rows go out through getContentValues, which builds insert or update values
 * without the id column, so the autoincrement key is left to the database. clone gives a
 * field-by-field copy, and print dumps every field to the debug log.
 */
package com.sylelin.tma.Model.Database;

import android.content.ContentValues;
import android.database.Cursor;

import com.sylelin.tma.Model.HTLog;

import java.util.Locale;

public class EventModel implements Cloneable {

    //define Table Fields
    public final static String TABLE_NAME = "_event";
    /**
     * Primary key column, and the only one without the "_evt_" prefix; getContentValues leaves it
     * out so SQLite assigns it on insert.
     */
    public final static String KEY_INDEX = "id";
    public final static String KEY_CHANNEL = "_evt_channel";
    public final static String KEY_DEVICE = "_evt_device";
    public final static String KEY_STATUS = "_evt_status";               // 0: cur, 1: old
    public final static String KEY_DATA = "_evt_data";
    public final static String KEY_TYPE = "_evt_type";
    public final static String KEY_MAC = "_evt_mac";
    public final static String KEY_TIME = "_evt_time";
    public final static String KEY_RECORD = "_evt_record";
    public final static String KEY_DEVICE_NAME = "_evt_device_name";
    public final static String KEY_REGID = "_evt_regid";
    /**
     * The two reserved columns are read, written and printed like every other column, so they
     * round-trip even though no logic here interprets them.
     */
    public final static String KEY_RESERVED1 = "_evt_reserve1";
    public final static String KEY_RESERVED2 = "_evt_reserve2";
    public final static String KEY_NAME_DEVICE = "_evt_name_device";
    public final static String KEY_NAME_CH = "_evt_name_ch";
    /**
     * Integer companion to the text KEY_TIME column; makeEventModel fills it only when the push
     * carries EVENT_TIME_T, otherwise it stays 0.
     */
    public final static String KEY_TIME_T = "_evt_time_t";

    /**
     * Column order here matches COLUMNS and getContentValues. The mix of varchar and TEXT makes no
     * difference in SQLite, since both type names give TEXT affinity.
     */
    public final static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
        + " (" + KEY_INDEX   + " integer primary key autoincrement, "
        + KEY_CHANNEL + " integer, "
        + KEY_DEVICE + " integer, "
        + KEY_STATUS + " integer, "
        + KEY_DATA   + " varchar, "
        + KEY_TYPE   + " integer, "
        + KEY_MAC    + " varchar, "
        + KEY_TIME   + " varchar, "
        + KEY_RECORD + " integer, "
        + KEY_DEVICE_NAME+ " varchar, "
        + KEY_REGID  + " varchar, "
        + KEY_RESERVED1 + " integer, "
        + KEY_RESERVED2 + " varchar, "
        + KEY_NAME_DEVICE + " TEXT, "
        + KEY_NAME_CH + " TEXT, "
        + KEY_TIME_T + " INTEGER)";

    /**
     * Projection with each name prefixed by the table, e.g. "_event._evt_channel", so the columns
     * stay unambiguous if the query joins other tables.
     */
    public final static String[] COLUMNS = {
            TABLE_NAME + '.' + KEY_INDEX,
            TABLE_NAME + '.' + KEY_CHANNEL,
            TABLE_NAME + '.' + KEY_DEVICE,
            TABLE_NAME + '.' + KEY_STATUS,
            TABLE_NAME + '.' + KEY_DATA,
            TABLE_NAME + '.' + KEY_TYPE,
            TABLE_NAME + '.' + KEY_MAC,
            TABLE_NAME + '.' + KEY_TIME,
            TABLE_NAME + '.' + KEY_RECORD,
            TABLE_NAME + '.' + KEY_DEVICE_NAME,
            TABLE_NAME + '.' + KEY_REGID,
            TABLE_NAME + '.' + KEY_RESERVED1,
            TABLE_NAME + '.' + KEY_RESERVED2,
            TABLE_NAME + '.' + KEY_NAME_DEVICE,
            TABLE_NAME + '.' + KEY_NAME_CH,
            TABLE_NAME + '.' + KEY_TIME_T
    };

    //define Fields Value
    private int index    = -1;
    /**
     * Integer fields start at -1 so a model that was never filled can be told apart from a loaded
     * row; index stays -1 until setData reads it from a cursor.
     */
    private int channel  = -1;
    private int device   = -1;
    private int status   = -1;
    private int type     = -1;
    private int record   = -1;
    /**
     * Unlike the other integers, time_t defaults to 0, which is what a push message without
     * EVENT_TIME_T leaves behind.
     */
    private int time_t   = 0;
    /**
     * String fields start empty rather than null, so callers such as getEventItemText1 can call
     * isEmpty on a freshly built model.
     */
    private String data  = "";
    private String mac   = "";
    private String time  = "";
    private String deviceName = "";
    private String regId = "";
    private String name_device = "";
    private String name_ch = "";

    private int reserved1 = -1;
    private String reserved2 = "";

    /**
     * Object.clone copies every field; the String references are shared, which is harmless because
     * strings are immutable.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Each field is logged on its own line, framed by the S-----S and E-----E markers so one
     * event's block can be found in the log; %d output follows the default locale.
     */
    public void print(){

        Locale loc = Locale.getDefault();

        HTLog.debug("S-----S");
        HTLog.debug(String.format(loc, "index        (%d)", index));
        HTLog.debug(String.format(loc, "channel      (%d)", channel));
        HTLog.debug(String.format(loc, "device       (%d)", device));
        HTLog.debug(String.format(loc, "status       (%d)", status));
        HTLog.debug(String.format(loc, "type         (%d)", type));
        HTLog.debug(String.format(loc, "record       (%d)", record));
        HTLog.debug(String.format(loc, "time_t       (%d)", time_t));
        HTLog.debug(String.format(loc, "data         (%s)", data));
        HTLog.debug(String.format(loc, "mac          (%s)", mac));
        HTLog.debug(String.format(loc, "time         (%s)", time));
        HTLog.debug(String.format(loc, "deviceName   (%s)", deviceName));
        HTLog.debug(String.format(loc, "regId        (%s)", regId));
        HTLog.debug(String.format(loc, "name_device  (%s)", name_device));
        HTLog.debug(String.format(loc, "name_ch      (%s)", name_ch));
        HTLog.debug(String.format(loc, "reserved1    (%d)", reserved1));
        HTLog.debug(String.format(loc, "reserved2    (%s)", reserved2));
        HTLog.debug("E-----E");

    }

    /**
     * A null cursor leaves every field unchanged. The method does not move the cursor, so it must
     * already sit on the wanted row. Columns are looked up by name, so the query's column order
     * does not matter.
     */
    public void setData(Cursor cursor){

        if(null == cursor)
            return;


        index    = CursorSupporter.getInt(cursor, KEY_INDEX);
        channel  = CursorSupporter.getInt(cursor, KEY_CHANNEL);
        device   = CursorSupporter.getInt(cursor, KEY_DEVICE);
        status   = CursorSupporter.getInt(cursor, KEY_STATUS);
        data     = CursorSupporter.getString(cursor, KEY_DATA);
        type     = CursorSupporter.getInt(cursor, KEY_TYPE);
        mac      = CursorSupporter.getString(cursor, KEY_MAC);
        time     = CursorSupporter.getString(cursor, KEY_TIME);
        record   = CursorSupporter.getInt(cursor, KEY_RECORD);
        deviceName=CursorSupporter.getString(cursor, KEY_DEVICE_NAME);
        regId    = CursorSupporter.getString(cursor, KEY_REGID);
        reserved1= CursorSupporter.getInt(cursor, KEY_RESERVED1);
        reserved2= CursorSupporter.getString(cursor, KEY_RESERVED2);
        name_device = CursorSupporter.getString(cursor, KEY_NAME_DEVICE);
        name_ch = CursorSupporter.getString(cursor, KEY_NAME_CH);
        time_t = CursorSupporter.getInt(cursor, KEY_TIME_T);
    }

    /**
     * Index is deliberately omitted: an insert with these values gets a new autoincrement id, and
     * an update keeps the row's existing id.
     */
    public ContentValues getContentValues(){

        ContentValues cv = new ContentValues();
        cv.put(KEY_CHANNEL, channel);
        cv.put(KEY_DEVICE, device);
        cv.put(KEY_STATUS, status);
        cv.put(KEY_DATA, data);
        cv.put(KEY_TYPE, type);
        cv.put(KEY_MAC, mac);
        cv.put(KEY_TIME, time);
        cv.put(KEY_RECORD, record);
        cv.put(KEY_DEVICE_NAME, deviceName);
        cv.put(KEY_REGID, regId);
        cv.put(KEY_RESERVED1, reserved1);
        cv.put(KEY_RESERVED2, reserved2);
        cv.put(KEY_NAME_DEVICE, name_device);
        cv.put(KEY_NAME_CH, name_ch);
        cv.put(KEY_TIME_T, time_t);

        return cv;
    }

    //getter
    public int getIndex() { return index; }
    public int getChannel() { return channel; }
    public int getDevice() { return device; }
    public int getStatus() { return status; }
    public int getType() { return type; }
    public int getRecord() { return record; }
    public int getTime_t() { return time_t; }
    public String getData() { return data; }
    public String getMac() { return mac; }
    public String getTime() { return time; }
    public String getDeviceName() { return deviceName; }
    public String getRegId() { return regId; }

    public String getName_device() { return name_device; }
    public String getName_ch() { return name_ch; }

    public int getReserved1() { return reserved1; }
    public String getReserved2() { return reserved2; }

    //setter
    public void setIndex(int index) { this.index = index; }
    public void setChannel(int channel) { this.channel = channel; }
    public void setDevice(int device) { this.device = device; }
    public void setStatus(int status) { this.status = status; }
    public void setType(int type) { this.type = type; }
    public void setRecord(int record) { this.record = record; }
    public void setTime_t(int time_t) { this.time_t = time_t; }
    public void setData(String data) { this.data = data; }
    public void setMac(String mac) { this.mac = mac; }
    public void setTime(String time) { this.time = time; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setRegId(String regId) { this.regId = regId; }

    public void setName_device(String name_device) { this.name_device = name_device; }
    public void setName_ch(String name_ch) { this.name_ch = name_ch; }

    public void setReserved1(int reserved1) { this.reserved1 = reserved1; }
    public void setReserved2(String reserved2) { this.reserved2 = reserved2; }


}
