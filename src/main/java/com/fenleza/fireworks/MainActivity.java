/*
 * Ties a Query to the activity's lifetime: onCreate opens it and loads the saved settings, which
 * sets the shared static myLang, and onDestroy closes it before the activity goes away.
 */
package com.fenleza.fireworks;

import android.app.Activity;
import android.os.Bundle;

////////////////////////////////////////////////////////////////////////////////
public class MainActivity extends Activity {

    // App language: the first ＠ field of the saved settings, set by Query.getUserData
    public static String myLang;
    Query query;

    ////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = new Query(this);
        query.open();
        // The returned settings are not used here; the call is made only for its effect on myLang.
        query.getUserData();
    }

    ////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onDestroy() {
        query.close();
        super.onDestroy();
    }
}
