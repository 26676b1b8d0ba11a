/*
 * Passes the nav_intro title and intro_text body to InfoActivity's screen.
 */
package com.welvelia.karaokelite.activity;

import com.welvelia.karaokelite.R;

public class IntroActivity extends InfoActivity {

    public IntroActivity() {
        super(R.string.nav_intro, R.string.intro_text);
    }
}
