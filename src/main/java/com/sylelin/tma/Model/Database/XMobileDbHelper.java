/*
 * Defines and migrates the SQLite file xmobile.db at schema version 5, holding the _object device
 * table and the _event table. SQLiteOpenHelper calls onCreate for a new file and onUpgrade when
 * the stored version is lower, and the handler reaches this class through getInstance. Moving from
 * any version below 5 rewrites the stored device id and password columns through
 * NiPrivacyEncryption, matching the handler, which decrypts them on read.
 */
package com.sylelin.tma.Model.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.sylelin.mobilehtsdk.NativeInterface.Ni;
import com.sylelin.tma.Model.HTLog;

import java.util.ArrayList;

public class XMobileDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "xmobile.db";
    /**
     * Raising this value triggers onUpgrade on existing files; the upgrade path only has a step up
     * to 5.
     */
    private static final int DATABASE_VERSION = 5;

    private static XMobileDbHelper instance = null;

    /**
     * Keeps one helper; the context from the first call is the one used, and later arguments are
     * ignored.
     */
    public static XMobileDbHelper getInstance(Context context) {

        if(instance == null) {
            instance = new XMobileDbHelper(context);
        }

        return instance;
    }

    private XMobileDbHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        HTLog.debug("");

        // The handler queries this table with DeviceModel.COLUMNS and writes getContentValues into
        // it, so those column names have to exist here.
        String sql_device = "CREATE TABLE _object ("
                        + "id integer primary key autoincrement, "
                        + "_dev_type integer, "
                        + "_dev_name varchar, "
                        + "_dev_info varchar, "
                        + "_dev_ip varchar, "
                        + "_dev_port varchar, "
                        + "_dev_id varchar, "
                        + "_dev_pw varchar, "
                        + "_dev_pushEnable integer, "
                        + "_dev_mac varchar, "
                        + "_dev_connect_type TEXT, "
                        + "_dev_p2p_id TEXT, "
                        + "_dev_channel_total integer, "
                        + "_dev_dvrns_id TEXT"
                        + ")";
        db.execSQL(sql_device);

        // _evt_time_t is the column the handler sorts event lists by, newest first.
        String sql_event = "CREATE TABLE _event ("
                + "id integer primary key autoincrement, "
                + "_evt_channel integer, "
                + "_evt_device integer, "
                + "_evt_status integer, "
                + "_evt_data varchar, "
                + "_evt_type integer, "
                + "_evt_mac varchar, "
                + "_evt_time varchar, "
                + "_evt_record integer, "
                + "_evt_device_name varchar, "
                + "_evt_regid varchar, "
                + "_evt_reserve1 integer, "
                + "_evt_reserve2 varchar, "
                + "_evt_name_device TEXT, "
                + "_evt_name_ch TEXT, "
                + "_evt_time_t INTEGER"
                + ")";

        db.execSQL(sql_event);
    }

    /**
     * Only logs, so opening a file whose stored version is higher keeps it and its schema as they
     * are instead of the base class's downgrade failure.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        HTLog.debug("oldVersion:" + oldVersion + ", newVersion:" + newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        HTLog.debug("oldVersion:" + oldVersion + ", newVersion:" + newVersion);

        // Any older version runs the same step; for example, a file at version 3 also has its
        // device rows rewritten.
        if(oldVersion < 5) {
            upgrade4To5(db);
        }
    }

    // Encrypts the stored device id and password of existing rows
    private void upgrade4To5(SQLiteDatabase db) {

        // All rows are collected into a list, and the cursor is closed before any update runs.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("_object");

        Cursor cursor = builder.query(db, DeviceModel.COLUMNS, null, null, null, null, null);
        // An empty table needs no rewrite.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }

        int cursorCount = cursor.getCount();
        HTLog.debug("cursorCount:" + cursorCount);
        ArrayList<DeviceModel> deviceModels = new ArrayList<>();
        for(int i=0; i<cursorCount; i++) {
            DeviceModel model = new DeviceModel();
            model.setData(cursor);
            deviceModels.add(model);
            cursor.moveToNext();
            model.print();
        }
        cursor.close();

        Ni ni = Ni.getInstance();
        for(int i = 0; i < deviceModels.size(); i++) {
            DeviceModel model = deviceModels.get(i);
            model.setDevId(ni.NiPrivacyEncryption(model.getDevId()));
            model.setDevPw(ni.NiPrivacyEncryption(model.getDevPw()));
            model.print();

            String whereClause = "id=? ";
            String[] whereArgs = new String[] {String.valueOf(model.getIndex())};

            // Each row is matched by its id and overwritten with the model's content values after
            // the id and password are transformed.
            db.update("_object", model.getContentValues(), whereClause, whereArgs);
        }
    }


}
