/*
 * Holds one stored device record and maps it to and from the _object table. setData fills the
 * fields from a cursor row by column name through CursorSupporter, and getContentValues turns them
 * back into ContentValues for writing. The row id moves only in the read direction, so on insert
 * the database assigns it. CREATE_TABLE and COLUMNS use the same key constants as both methods,
 * and clone returns a field-by-field copy.
 */
package com.sylelin.tma.Model.Database;

import android.content.ContentValues;
import android.database.Cursor;

import com.sylelin.tma.Model.HTLog;

import java.util.Locale;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class DeviceModel implements Cloneable {
    static public final String TABLE_NAME     = "_object";
    static public final String KEY_INDEX      = "id";
    /**
     * This names the KEY_DEV_* constants through DeviceModel because they are declared further
     * down. A plain forward reference by simple name would not compile. They are compile-time
     * constants, so their text is inlined here and never read as null. Connect type is declared
     * TEXT but held as an int. Under SQLite's TEXT affinity the number is stored as text, and
     * Cursor.getInt converts it back.
     */
    static public final String CREATE_TABLE   = "CREATE TABLE " + TABLE_NAME + " ("
            + KEY_INDEX + " integer primary key autoincrement, "
            + DeviceModel.KEY_DEV_TYPE + " integer, "
            + DeviceModel.KEY_DEV_NAME + " varchar, "
            + DeviceModel.KEY_DEV_INFO + " varchar, "
            + DeviceModel.KEY_DEV_IP + " varchar, "
            + DeviceModel.KEY_DEV_PORT + " varchar, "
            + DeviceModel.KEY_DEV_ID + " varchar, "
            + DeviceModel.KEY_DEV_PW + " varchar, "
            + DeviceModel.KEY_DEV_PUSH_ENABLE + " integer, "
            + DeviceModel.KEY_DEV_MAC + " varchar, "
            + DeviceModel.KEY_DEV_CONNECT_TYPE + " TEXT, "
            + DeviceModel.KEY_DEV_P2P_ID + " TEXT, "
            + DeviceModel.KEY_DEV_CHANNEL_TOTAL + " integer, "
            + DeviceModel.KEY_DEV_DVRNS_ID + " TEXT" + ")";

    private static final String KEY_DEV_TYPE          = "_dev_type";
    private static final String KEY_DEV_NAME          = "_dev_name";
    private static final String KEY_DEV_INFO          = "_dev_info";
    private static final String KEY_DEV_IP            = "_dev_ip";
    private static final String KEY_DEV_PORT          = "_dev_port";
    private static final String KEY_DEV_ID            = "_dev_id";
    private static final String KEY_DEV_PW            = "_dev_pw";
    private static final String KEY_DEV_PUSH_ENABLE   = "_dev_pushEnable";
    private static final String KEY_DEV_MAC           = "_dev_mac";
    private static final String KEY_DEV_CONNECT_TYPE  = "_dev_connect_type";
    private static final String KEY_DEV_P2P_ID        = "_dev_p2p_id";
    private static final String KEY_DEV_CHANNEL_TOTAL = "_dev_channel_total";
    private static final String KEY_DEV_DVRNS_ID      = "_dev_dvrns_id";

    /**
     * These are table-qualified names such as "_object.id", so a projection stays unambiguous when
     * another table in the same query has a column with the same name.
     */
    public static final String[] COLUMNS = {
            TABLE_NAME + "." + KEY_INDEX,
            TABLE_NAME + "." + KEY_DEV_TYPE,
            TABLE_NAME + "." + KEY_DEV_NAME,
            TABLE_NAME + "." + KEY_DEV_INFO,
            TABLE_NAME + "." + KEY_DEV_IP,
            TABLE_NAME + "." + KEY_DEV_PORT,
            TABLE_NAME + "." + KEY_DEV_ID,
            TABLE_NAME + "." + KEY_DEV_PW,
            TABLE_NAME + "." + KEY_DEV_PUSH_ENABLE,
            TABLE_NAME + "." + KEY_DEV_MAC,
            TABLE_NAME + "." + KEY_DEV_CONNECT_TYPE,
            TABLE_NAME + "." + KEY_DEV_P2P_ID,
            TABLE_NAME + "." + KEY_DEV_CHANNEL_TOTAL,
            TABLE_NAME + "." + KEY_DEV_DVRNS_ID
    };

    /**
     * The value stays -1 until setData or setIndex fills it. getContentValues leaves it out, so it
     * never overwrites the autoincrement key.
     */
    private int     index           = -1;
    private int     devType         = -1;
    private int     devConnectType  = 0;
    /**
     * A new model starts with one channel. A row read through setData can replace this with -1 if
     * the column is missing.
     */
    private int     devChannelTotal = 1;
    private boolean devPushEnable   = false;

    private String devName          = "";
    private String devInfo          = "";
    private String devIp            = "";
    private String devPort          = "";
    private String devId            = "";
    private String devPw            = "";
    private String devMac           = "";
    private String devP2pId         = "";
    private String devDvrnsId       = "";

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Logs every field on its own debug line, between start and end markers, and formats numbers
     * with the default locale.
     */
    public void print() {
        final Locale locale = Locale.getDefault();

        HTLog.debug("S-----S");
        HTLog.debug(String.format(locale, "index            (%d)", index));
        HTLog.debug(String.format(locale, "devType          (%d)", devType));
        HTLog.debug(String.format(locale, "devConnectType   (%d)", devConnectType));
        HTLog.debug(String.format(locale, "devChannelTotal  (%d)", devChannelTotal));
        HTLog.debug(String.format(locale, "devPushEnable    (%b)", devPushEnable));
        HTLog.debug(String.format(locale, "devName          (%s)", devName));
        HTLog.debug(String.format(locale, "devInfo          (%s)", devInfo));
        HTLog.debug(String.format(locale, "devIp            (%s)", devIp));
        HTLog.debug(String.format(locale, "devPort          (%s)", devPort));
        HTLog.debug(String.format(locale, "devId            (%s)", devId));
        // the password is masked so it never reaches the log
        HTLog.debug(String.format(locale, "devPw            (%s)", "***"));
        HTLog.debug(String.format(locale, "devMac           (%s)", devMac));
        HTLog.debug(String.format(locale, "devP2pId         (%s)", devP2pId));
        HTLog.debug(String.format(locale, "devDvrnsId       (%s)", devDvrnsId));
        HTLog.debug("E-----E");
    }

    /**
     * The cursor must already be positioned on a row, because this method does not move it. A null
     * cursor leaves every field unchanged.
     */
    public void setData(Cursor cursor) {
        if(null == cursor) return;

        // This is matched by bare column name, so a missing column yields -1 for ints and "" for
        // strings rather than the field defaults. For example, if _dev_channel_total is absent,
        // devChannelTotal becomes -1, not 1.
        index           = CursorSupporter.getInt(cursor, KEY_INDEX);
        devType         = CursorSupporter.getInt(cursor, KEY_DEV_TYPE);
        devConnectType  = CursorSupporter.getInt(cursor, KEY_DEV_CONNECT_TYPE);
        devChannelTotal = CursorSupporter.getInt(cursor, KEY_DEV_CHANNEL_TOTAL);
        // Any nonzero value counts as enabled. Because a missing column reads as -1, and -1 != 0,
        // devPushEnable then becomes true.
        devPushEnable   = (0 != CursorSupporter.getInt(cursor, KEY_DEV_PUSH_ENABLE));

        devName     = CursorSupporter.getString(cursor, KEY_DEV_NAME);
        devInfo     = CursorSupporter.getString(cursor, KEY_DEV_INFO);
        devIp       = CursorSupporter.getString(cursor, KEY_DEV_IP);
        devPort     = CursorSupporter.getString(cursor, KEY_DEV_PORT);
        devId       = CursorSupporter.getString(cursor, KEY_DEV_ID);
        devPw       = CursorSupporter.getString(cursor, KEY_DEV_PW);
        devMac      = CursorSupporter.getString(cursor, KEY_DEV_MAC);
        devP2pId    = CursorSupporter.getString(cursor, KEY_DEV_P2P_ID);
        devDvrnsId  = CursorSupporter.getString(cursor, KEY_DEV_DVRNS_ID);
    }

    /**
     * Every column except id is written, so the same values serve for an insert, where the key is
     * autoincremented, or for an update that keeps the row's key.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(KEY_DEV_TYPE,          devType);
        values.put(KEY_DEV_NAME,          devName);
        values.put(KEY_DEV_INFO,          devInfo);
        values.put(KEY_DEV_IP,            devIp);
        values.put(KEY_DEV_PORT,          devPort);
        values.put(KEY_DEV_ID,            devId);
        values.put(KEY_DEV_PW,            devPw);
        // ContentValues stores a Boolean, which SQLite receives as 1 or 0. That round-trips
        // through the nonzero test in setData.
        values.put(KEY_DEV_PUSH_ENABLE,   devPushEnable);
        values.put(KEY_DEV_MAC,           devMac);
        // The int goes into a column declared TEXT, so it is stored as text such as "2" and read
        // back as 2 by getInt.
        values.put(KEY_DEV_CONNECT_TYPE,  devConnectType);
        values.put(KEY_DEV_P2P_ID,        devP2pId);
        values.put(KEY_DEV_CHANNEL_TOTAL, devChannelTotal);
        values.put(KEY_DEV_DVRNS_ID,      devDvrnsId);
        return values;
    }

    /**
     * setter/getter
     */
    public int getIndex() {return index;}
    public void setIndex(final int value) {this.index = value;}

    public int getDevType() {return devType;}
    public void setDevType(final int value) {this.devType = value;}

    public int getDevConnectType() {return devConnectType;}
    public void setDevConnectType(int devConnectType) {this.devConnectType = devConnectType;}

    public int getDevChannelTotal() {return devChannelTotal;}
    public void setDevChannelTotal(int devChannelTotal) {this.devChannelTotal = devChannelTotal;}

    public boolean isDevPushEnable() {return devPushEnable;}
    public void setDevPushEnable(boolean devPushEnable) {this.devPushEnable = devPushEnable;}

    public String getDevName() {return devName;}
    public void setDevName(final String value) {this.devName = value;}

    public String getDevInfo() {return devInfo;}
    public void setDevInfo(final String value) {this.devInfo = value;}

    public String getDevIp() {return devIp;}
    public void setDevIp(final String value) {this.devIp = value;}

    public String getDevPort() {return devPort;}
    public void setDevPort(final String value) {this.devPort = value;}

    public String getDevId() {return devId;}
    public void setDevId(final String value) {this.devId = value;}

    public String getDevPw() {return devPw;}
    /**
     * The value is kept and persisted exactly as given; only print masks it.
     */
    public void setDevPw(final String value) {this.devPw = value;}

    public String getDevMac() {
        return devMac;
    }
    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public String getDevP2pId() {return devP2pId;}
    public void setDevP2pId(String devP2pId) {this.devP2pId = devP2pId;}

    public String getDevDvrnsId() {return devDvrnsId;}
    public void setDevDvrnsId(String devDvrnsId) {this.devDvrnsId = devDvrnsId;}
}
