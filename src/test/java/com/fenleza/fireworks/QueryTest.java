/*
 * Robolectric tests of the Query that a freshly started MainActivity opened. Each test writes
 * through Query, then checks Query's getters or the sys_user row read directly from sys.db. They
 * cover how setUserData splits ＄ and ＠ fields, how sync maps account types, how point counts per
 * game, and the digits now uses.
 */
package com.fenleza.fireworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

////////////////////////////////////////////////////////////////////////////////
@RunWith(RobolectricTestRunner.class)
public class QueryTest {

    private MainActivity activity;
    private Query query;

    ////////////////////////////////////////////////////////////////////////////
    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        query = activity.query;
    }

    ////////////////////////////////////////////////////////////////////////////
    private String user(String column) {
        // Opens a second handle on sys.db and returns the named column from the first sys_user
        // row.
        SQLiteDatabase database = activity.openOrCreateDatabase("sys.db", 0, null);
        String value = DatabaseUtils.stringForQuery(database, "SELECT " + column + " FROM `sys_user`", null);
        database.close();
        return value;
    }

    ////////////////////////////////////////////////////////////////////////////
    @Test
    public void setUserDataStoresProfileAndSettings() {
        // Before ＄, the ＠ fields after the first hold name, country, mobile and email; everything
        // after ＄ is stored whole as the settings.
        query.setUserData("x＠Ann＠5＠0123＠ann@mail＄en＠dark");
        assertEquals("Ann", user("UsrName"));
        assertEquals("5", user("UsrCountry"));
        assertEquals("0123", user("UsrMobile"));
        assertEquals("ann@mail", user("UsrEMail"));
        assertEquals("en＠dark", user("UsrSettings"));

        query.setUserData("＠Bob＄en");
        assertEquals("Bob", user("UsrName"));
        // Fields left out of a later call are overwritten with empty strings rather than kept.
        assertEquals("", user("UsrCountry"));
        assertEquals("", user("UsrMobile"));
        assertEquals("", user("UsrEMail"));
    }

    ////////////////////////////////////////////////////////////////////////////
    @Test
    public void getUserDataReturnsSettingsAndSetsLanguage() {
        query.setUserData("＠Ann＄fa＠dark");
        // Settings come back with a leading ＄, and myLang takes their first ＠ field, here "fa".
        assertEquals("＄fa＠dark", query.getUserData());
        assertEquals("fa", MainActivity.myLang);
    }

    ////////////////////////////////////////////////////////////////////////////
    @Test
    public void syncSetsIdAndAccountType() {
        // Text before ＄ becomes the user ID, and the braced word after it sets the type: full
        // gives 1, demo gives -1, anything else 0.
        query.sync("17＄{full}");
        assertEquals("17", query.getUserID());
        assertEquals("1", user("UsrType"));
        // An empty reply changes neither the ID nor the type.
        query.sync("");
        assertEquals("17", query.getUserID());
        assertEquals("1", user("UsrType"));
        query.sync("18＄{demo}");
        assertEquals("-1", user("UsrType"));
        query.sync("19＄{other}");
        assertEquals("19", query.getUserID());
        assertEquals("0", user("UsrType"));
    }

    ////////////////////////////////////////////////////////////////////////////
    @Test
    public void pointAddsOneToTheGameOnly() {
        query.point("rocket");
        query.point("rocket");
        query.point("star");
        // rows[0] is what precedes the first ＄, so the games are rows 1 and 2, each as
        // timestamp＠game＠count.
        String[] rows = query.getScores().split("＄");
        assertEquals(3, rows.length);
        assertTrue(rows[1].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d＠rocket＠2"));
        assertTrue(rows[2].endsWith("＠star＠1"));
    }

    ////////////////////////////////////////////////////////////////////////////
    @Test
    public void nowUsesAsciiDigitsInEveryLocale() {
        // Arabic and Persian locales can format digits in non-ASCII scripts; the original locale
        // is restored in finally so later tests are unaffected.
        Locale locale = Locale.getDefault();
        try {
            for (String tag : new String[]{"ar", "fa"}) {
                Locale.setDefault(Locale.forLanguageTag(tag));
                assertTrue(query.now().matches("[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}"));
            }
        } finally {
            Locale.setDefault(locale);
        }
    }
}
