/*
 * Wraps SQLite access to two tables behind one process-wide instance: _object rows as DeviceModel
 * and _event rows as EventModel. Every public query or write calls open, works on the shared
 * database field, then calls close. The open and close calls keep a counter, so the database is
 * fetched on the first open and closed only when the last user closes. Device id and password go
 * through NiPrivacyEncryption on a cloned model before insert or update, and through
 * NiPrivacyDecryption on a cloned model after reading, so callers see the untransformed values.
 * Event rows are stored and returned unchanged.
 */
package com.sylelin.tma.Model.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.sylelin.mobilehtsdk.NativeInterface.Ni;
import com.sylelin.tma.Model.HTLog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class XMobileDbHandler {

    /**
     * Mode passed to open; it only matters on the call that takes the counter from 0 to 1, because
     * only that call fetches the database.
     */
    private static final int DB_MODE_READABLE = 1;
    private static final int DB_MODE_WRITABLE = 2;
    /**
     * Count of open calls not yet matched by close. The database is fetched when it reaches 1 and
     * closed when it returns to 0, so each open needs exactly one matching close.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private XMobileDbHelper dbHelper = null;
    /**
     * Shared by every method while the counter is above zero; it is replaced on each first open
     * after the count has returned to zero.
     */
    private SQLiteDatabase database = null;

    //-------------------------------------------------------------------------
    // Instance
    //-------------------------------------------------------------------------
    private static volatile XMobileDbHandler instance = null;

    /**
     * The method is synchronized on the class, so concurrent first calls still create only one
     * handler.
     */
    public static synchronized XMobileDbHandler getInstance() {

        if(instance == null) {
            if (instance == null) {
                instance = new XMobileDbHandler();
            }
        }
        return instance;
    }


    /**
     * Opens and closes once, fetching the database through the helper so that any creation or
     * version upgrade runs here, and logs the resulting schema version.
     */
    public void init(Context context) {

        HTLog.debug("Init: Database");
        this.open(context, DB_MODE_READABLE);
        HTLog.debug("Database Version: " + this.database.getVersion());
        this.close();
    }

    /**
     * Synchronized with close so the counter change and the fetch happen together. For example,
     * two nested calls give counts 1 then 2, and only the first reaches getReadableDatabase or
     * getWritableDatabase.
     */
    private synchronized boolean open(Context context, int dbMode) {

        HTLog.testPoint(HTLog.TEST_POINT_DB_Handler, "1-1");

        if (mOpenCounter.incrementAndGet() == 1) {
            dbHelper = XMobileDbHelper.getInstance(context);
            if(dbMode == DB_MODE_READABLE) {
                database = dbHelper.getReadableDatabase();
            } else if( dbMode == DB_MODE_WRITABLE ) {
                database = dbHelper.getWritableDatabase();
            }
        }

        HTLog.testPoint(HTLog.TEST_POINT_DB_Handler, "1-2");

        return true;
    }

    /**
     * Closes the database only when the count returns to zero, so a close nested inside another
     * open leaves the database usable for the outer caller.
     */
    private synchronized void close() {

        HTLog.testPoint(HTLog.TEST_POINT_DB_Handler, "2-1");

        if (mOpenCounter.decrementAndGet() == 0) {
            database.close();
        }

        HTLog.testPoint(HTLog.TEST_POINT_DB_Handler, "2-2");
    }

    /**
     * Looks up one _object row by id and returns it with id and password decrypted, or null when
     * no row matches. The cursor and the open count are released on both paths.
     */
    public DeviceModel selectDevice(Context context, int index) {

        if( open(context, DB_MODE_READABLE) == false) {
            return null;
        }

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("_object");
        String selection = "id=" + index;
        Cursor cursor = builder.query(database, DeviceModel.COLUMNS,
                selection, null, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            close();
            return null;
        }

        DeviceModel model = new DeviceModel();
        model.setData(cursor);
        cursor.close();
        close();

        // Decryption works on a clone; if cloning throws, null is returned instead of the row.
        return cloneDecryptionDeviceModle(model);
    }

    /**
     * Same lookup as selectDevice, but on _event, and the row is returned without any decryption.
     */
    public EventModel selectEvent(Context context, int index) {

        if( open(context, DB_MODE_READABLE) == false) {
            return null;
        }

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("_event");
        String selection = "id=" + index;
        Cursor cursor = builder.query(database, EventModel.COLUMNS,
                selection, null, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            close();
            return null;
        }

        EventModel model = new EventModel();
        model.setData(cursor);
        cursor.close();
        close();

        return model;
    }

    /**
     * Returns every _object row decrypted, or an empty list, not null, when the table has no rows.
     */
    public ArrayList<DeviceModel> selectDeviceList(Context context) {

        ArrayList<DeviceModel> list = new ArrayList<>();

        if( open(context, DB_MODE_READABLE) == false) {
            return list;
        }

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("_object");

        Cursor cursor = builder.query(database, DeviceModel.COLUMNS,
                null, null, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            close();
            return list;
        }

        // The loop runs getCount times from the first row and moves forward after each read, so
        // each row is read once.
        int cursorCount = cursor.getCount();
        HTLog.debug("cursorCount:" + cursorCount);
        for(int i=0; i<cursorCount; i++) {
            DeviceModel model = new DeviceModel();
            model.setData(cursor);
            // Each element is a decrypted clone, so the list holds the untransformed id and
            // password values.
            model = cloneDecryptionDeviceModle(model);
            model.print();
            list.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return list;
    }

    public ArrayList<EventModel> selectEventList(Context context) {

        ArrayList<EventModel> list = new ArrayList<>();

        if( open(context, DB_MODE_READABLE) == false) {
            return list;
        }

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("_event");

        // Rows are ordered by _evt_time_t descending, so the newest events come first.
        Cursor cursor = builder.query(database, EventModel.COLUMNS,
                null, null, null, null, "_evt_time_t DESC");


        if (!cursor.moveToFirst()) {
            cursor.close();
            close();
            return list;
        }
        int cursorCount = cursor.getCount();
        HTLog.debug("cursorCount:" + cursorCount);
        for(int i=0; i<cursorCount; i++) {
            EventModel model = new EventModel();
            model.setData(cursor);

            list.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return list;
    }

    /**
     * Inserts a clone whose id and password went through NiPrivacyEncryption, so the caller's
     * model keeps its own values.
     */
    public boolean insertDevice(Context context, DeviceModel model) {

        if( open(context, DB_MODE_WRITABLE) == false) {
            return false;
        }

        model = cloneEncryptionDeviceModle(model);
        ContentValues values = model.getContentValues();
        database.insert("_object", null, values);
        close();

        return true;
    }

    public boolean insertEvent(Context context, EventModel model) {

        if( open(context, DB_MODE_WRITABLE) == false) {
            return false;
        }

        ContentValues values = model.getContentValues();
        database.insert("_event", null, values);
        close();

        return true;
    }

    /**
     * Deletes the _object row whose id equals index, bound as a string argument; if no row
     * matches, the table is unchanged.
     */
    public boolean deleteDevice(Context context, int index) {

        if( open(context, DB_MODE_WRITABLE) == false) {
            return false;
        }

        String whereClause = "id=? ";
        String[] whereArgs = new String[] { String.valueOf(index) };

        database.delete("_object", whereClause, whereArgs);
        close();

        return true;
    }

    public boolean deleteEvent(Context context, int index) {

        if( open(context, DB_MODE_WRITABLE) == false) {
            return false;
        }

        String whereClause = "id=? ";
        String[] whereArgs = new String[] { String.valueOf(index) };

        database.delete("_event", whereClause, whereArgs);
        close();

        return true;
    }

    /**
     * Updates the row whose id is the model's index with the values of the encrypted clone; the
     * argument itself is not modified.
     */
    public boolean updateDevice(Context context, DeviceModel model) {

        if( open(context, DB_MODE_WRITABLE) == false) {
            return false;
        }

        model = cloneEncryptionDeviceModle(model);

        String whereClause = "id=? ";
        String[] whereArgs = new String[] { String.valueOf(model.getIndex()) };
        ContentValues values = model.getContentValues();

        database.update("_object", values, whereClause, whereArgs);
        close();

        return true;
    }

    /**
     * Writes the event model's values unchanged into the row whose id is its index.
     */
    public boolean updateEvent(Context context, EventModel model) {

        if( open(context, DB_MODE_WRITABLE) == false) {
            return false;
        }

        String whereClause = "id=? ";
        String[] whereArgs = new String[] { String.valueOf(model.getIndex()) };
        ContentValues values = model.getContentValues();

        database.update("_event", values, whereClause, whereArgs);
        close();

        return true;
    }

    /**
     * Copies the model with clone and sets id and password on the copy to NiPrivacyEncryption of
     * the original's values, leaving the argument untouched. Returns null if cloning is not
     * supported.
     */
    private DeviceModel cloneEncryptionDeviceModle(DeviceModel model) {

        Ni ni = Ni.getInstance();
        DeviceModel clone = null;
        try {
            clone = (DeviceModel)model.clone();
            clone.setDevId(ni.NiPrivacyEncryption(model.getDevId()));
            clone.setDevPw(ni.NiPrivacyEncryption(model.getDevPw()));
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * Counterpart used on the read paths, applying NiPrivacyDecryption to a clone; it also returns
     * null if cloning fails.
     */
    private DeviceModel cloneDecryptionDeviceModle(DeviceModel model) {

        Ni ni = Ni.getInstance();
        DeviceModel clone = null;
        try {
            clone = (DeviceModel)model.clone();
            clone.setDevId(ni.NiPrivacyDecryption(model.getDevId()));
            clone.setDevPw(ni.NiPrivacyDecryption(model.getDevPw()));
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}
