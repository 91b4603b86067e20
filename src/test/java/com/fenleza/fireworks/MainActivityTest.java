/*
 * Robolectric tests of MainActivity's lifecycle. A first start creates sys.db with default user
 * data. Settings saved in one run set the language in the next. Destroying the activity closes its
 * query.
 */
package com.fenleza.fireworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

////////////////////////////////////////////////////////////////////////////////
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ////////////////////////////////////////////////////////////////////////////
    @Test
    public void startOpensSeededDatabaseAndLoadsSavedLanguage() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = first.get();
        assertTrue(activity.getDatabasePath("sys.db").exists());
        // A fresh database yields "＄" from getUserData and "0" as the user ID.
        assertEquals("＄", activity.query.getUserData());
        assertEquals("0", activity.query.getUserID());
        activity.query.setUserData("＠Ann＄ar＠dark");
        first.destroy();

        // Cleared so only the second activity's getUserData can set it; "ar" is the first ＠ field
        // after ＄ saved above.
        MainActivity.myLang = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("ar", MainActivity.myLang);
    }

    ////////////////////////////////////////////////////////////////////////////
    @Test
    public void destroyClosesDatabase() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Query query = controller.get().query;
        query.sync("7＄{full}");
        controller.destroy();
        // The ID synced as 7 reads back as "0" once destroy has closed the query.
        assertEquals("0", query.getUserID());
    }
}
