/*
 * Passes the nav_free_apps title and free_apps_text body to InfoActivity's screen.
 */
package com.welvelia.karaokelite.activity;

import com.welvelia.karaokelite.R;

public class FreeAppActivity extends InfoActivity {

    public FreeAppActivity() {
        super(R.string.nav_free_apps, R.string.free_apps_text);
    }
}
