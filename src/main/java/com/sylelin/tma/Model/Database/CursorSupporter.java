/*
 * Reads a named column from the cursor's current row, returning -1 for ints or an empty string
 * when the column is absent.
 */
package com.sylelin.tma.Model.Database;

import android.database.Cursor;

@SuppressWarnings("unused")
public class CursorSupporter {
    public static int getInt(Cursor c, String name) {
        int index = c.getColumnIndex(name);
        return (index > -1) ? c.getInt(index) : -1;
    }

    public static String getString(Cursor c, String name) {
        int index = c.getColumnIndex(name);
        return (index > -1) ? c.getString(index) : "";
    }
}
