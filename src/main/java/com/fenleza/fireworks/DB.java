/*
 * Sets up the app's local SQLite store through SQLiteOpenHelper. On first creation it builds a
 * user table seeded with one blank row and a score table, and Query reads and rewrites those rows.
 */
package com.fenleza.fireworks;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

////////////////////////////////////////////////////////////////////////////////
public class DB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "sys.db";
    /**
     * Android calls onUpgrade only when this number rises above the stored one; onUpgrade here has
     * no body, so existing tables keep their old shape.
     */
    private static final int DATABASE_VERSION = 1;

    ////////////////////////////////////////////////////////////////////////////
    public DB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    ////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(SQLiteDatabase database) {
        //user
        String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS `sys_user` ( " +
                "`UsrID` INTEGER PRIMARY KEY, " +
                "`UsrType` INTEGER, " +
                "`UsrSettings` TEXT, " +
                "`UsrName` TEXT, " +
                "`UsrCountry` INTEGER, " +
                "`UsrMobile` TEXT, " +
                "`UsrEMail` TEXT, " +
                "`UsrLast` TEXT);";
        database.execSQL(DATABASE_CREATE);

        // Seeds the one user row that Query later rewrites with unfiltered updates; UsrID stays 0
        // and UsrType 0 until sync stores real values.
        ContentValues values = new ContentValues();
        values.put("UsrID", 0);
        values.put("UsrType", 0);//1: full version, -1: demo, 0: otherwise
        values.put("UsrSettings", "");
        values.put("UsrName", "");
        values.put("UsrCountry", 0);
        values.put("UsrMobile", "");
        values.put("UsrEMail", "");
        values.put("UsrLast", "");
        database.insert("sys_user", null, values);

        //score
        DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS `sys_score` ( " +
                "`ScrDate` DATETIME DEFAULT CURRENT_TIMESTAMP, " +
                "`ScrGame` TEXT, " +
                "`ScrMark` INTEGER);";
        // Inserts into this table never supply ScrDate, so SQLite stamps each new row with its
        // creation time in UTC.
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
