/*
 * Passes the nav_terms title and terms_text body to InfoActivity's screen.
 */
package com.welvelia.karaokelite.activity;

import com.welvelia.karaokelite.R;

public class TermActivity extends InfoActivity {

    public TermActivity() {
        super(R.string.nav_terms, R.string.terms_text);
    }
}
