/*
 * Wraps the DB helper to read and write the single user row and the per-game score rows. Callers
 * must call open before any other method, because the database field stays null until then. Data
 * crosses this class as strings joined by full-width ＄ and ＠ separators: setUserData and sync
 * parse such strings into columns, and getUserData and getScores build them from rows. getUserData
 * also sets MainActivity.myLang as a side effect.
 */
package com.fenleza.fireworks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;

////////////////////////////////////////////////////////////////////////////////
public class Query {
    // Database fields
    private SQLiteDatabase database;
    /**
     * Owns the connection; close goes through it, so the database field must not be used after
     * close.
     */
    private DB dbHelper;

    ////////////////////////////////////////////////////////////////////////////
    public Query(Context context) {
        dbHelper = new DB(context);
    }

    /////////////////////////////////////////////////
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /////////////////////////////////////////////////
    public void close() {
        dbHelper.close();
    }

    ////////////////////////////////////////////////////////////////////////////
    public void setUserData(String value) {
        //value: user fields joined by ＠, then ＄, then settings
        String[] values = value.split("＄");
        ContentValues data = new ContentValues();
        // The input must contain ＄; for example, "＠Ann＠7＄en＠x" stores "en＠x" as the settings and
        // leaves "＠Ann＠7" for the user fields.
        data.put("UsrSettings", values[1]);

        // Index 0 of this split is skipped, so the name starts at index 1; each missing field
        // falls back to an empty string through its catch block.
        values = values[0].split("＠");
        try {
            data.put("UsrName", values[1]);
        } catch (Exception ex) {
            data.put("UsrName", "");
        }
        try {
            data.put("UsrCountry", values[2]);
        } catch (Exception ex) {
            data.put("UsrCountry", "");
        }
        try {
            data.put("UsrMobile", values[3]);
        } catch (Exception ex) {
            data.put("UsrMobile", "");
        }
        try {
            data.put("UsrEMail", values[4]);
        } catch (Exception ex) {
            data.put("UsrEMail", "");
        }
        // A null WHERE clause rewrites every row, which is the one row seeded by DB.onCreate.
        database.update("sys_user", data, null, null);
    }

    ////////////////////////////////////////////////////////////////////////////
    public String getUserData() {
        //settings start with the language, separated by ＠
        String data = "";
        Cursor cursor = null;

        try {
            cursor = database.rawQuery("SELECT * FROM `sys_user`", null);
            cursor.moveToFirst();
            // With SELECT *, column 2 is UsrSettings; the text before its first ＠ becomes the app
            // language, so "en＠x" sets "en".
            MainActivity.myLang = cursor.getString(2).split("＠")[0];
            data = "＄" + cursor.getString(2);
        } catch (Exception ex) {
            // Any failure, such as an empty table that makes getString throw, yields an empty
            // string.
            data = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    ////////////////////////////////////////////////////////////////////////////
    public String getUserID() {
        String data = "0";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM `sys_user`", null);
            cursor.moveToFirst();
            // Column 0 is UsrID, so this is 0 until sync stores a real ID.
            data = cursor.getString(0);
        } catch (Exception ex) {
            data = "0";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    ////////////////////////////////////////////////////////////////////////////
    public String getScores() {
        String data = "";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM `sys_score`", null);
            cursor.moveToFirst();
            // On an empty table, moveToFirst leaves the cursor after the last row, so the loop
            // never runs and the result is "".
            while (!cursor.isAfterLast()) {
                //date + atsign + game + atsign + marks
                data += "＄" + cursor.getString(0) + "＠" + cursor.getString(1) + "＠" + cursor.getString(2);
                // Each row adds "＄date＠game＠mark"; if an exception stops the loop, the rows
                // already added are still returned.
                cursor.moveToNext();
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    ////////////////////////////////////////////////////////////////////////////
    public String now() {
        // Formats with the default locale, so some locales produce non-ASCII digits here.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        // Maps Arabic-Indic digits to ASCII so the timestamp always uses 0–9.
        date = date.replace("٠", "0").replace("١", "1").replace("٢", "2").replace("٣", "3").replace("٤", "4").replace("٥", "5").replace("٦", "6").replace("٧", "7").replace("٨", "8").replace("٩", "9");
        // Does the same for the extended Arabic-Indic (Persian) digit forms.
        date = date.replace("۰", "0").replace("۱", "1").replace("۲", "2").replace("۳", "3").replace("۴", "4").replace("۵", "5").replace("۶", "6").replace("۷", "7").replace("۸", "8").replace("۹", "9");

        return date;
    }

    ////////////////////////////////////////////////////////////////////////////
    public void point(String game) {
        ContentValues data = new ContentValues();
        int mark;
        data.put("ScrGame", game);

        Cursor cursor = null;
        try {
            // LIKE matches ASCII letters case-insensitively and treats % and _ in game as
            // wildcards.
            cursor = database.rawQuery("SELECT * FROM `sys_score` WHERE `ScrGame` LIKE ?", new String[]{game});
            cursor.moveToFirst();
            // Column 2 is ScrMark. With no matching row, getString throws, and the catch inserts a
            // new row instead; for example, the first call for "x" stores 1, and the next reads 1
            // and stores 2.
            mark = Integer.parseInt(cursor.getString(2));
            mark += 1;
            data.put("ScrMark", mark);
            // This updates every row that matches the pattern, not only the first one read, and
            // leaves ScrDate unchanged.
            database.update("sys_score", data, "`ScrGame` LIKE ?", new String[]{game});
        } catch (Exception ex) {
            data.put("ScrMark", 1);
            database.insert("sys_score", null, data);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    public void sync(String data) {
        // An empty string changes nothing; any non-empty string must contain ＄, for example
        // "42＄{full}" stores UsrID 42 with UsrType 1.
        if (data.length() > 0) {
            //UsrID + ＄ + UsrType: {full} or {demo}
            ContentValues values = new ContentValues();
            String[] parts = data.split("＄");
            values.put("UsrID", parts[0]);
            // Maps "{full}" to 1 and "{demo}" to -1; any other tag stores 0.
            values.put("UsrType", "{full}".equals(parts[1]) ? 1 : ("{demo}".equals(parts[1]) ? -1 : 0));
            database.update("sys_user", values, null, null);
        }
    }

}
