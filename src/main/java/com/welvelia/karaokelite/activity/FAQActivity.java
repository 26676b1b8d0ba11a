/*
 * Passes the nav_faq title and faq_text body to InfoActivity's screen.
 */
package com.welvelia.karaokelite.activity;

import com.welvelia.karaokelite.R;

public class FAQActivity extends InfoActivity {

    public FAQActivity() {
        super(R.string.nav_faq, R.string.faq_text);
    }
}
