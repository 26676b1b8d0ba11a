/*
 * Passes the nav_policy title and policy_text body to InfoActivity's screen.
 */
package com.welvelia.karaokelite.activity;

import com.welvelia.karaokelite.R;

public class PolicyActivity extends InfoActivity {

    public PolicyActivity() {
        super(R.string.nav_policy, R.string.policy_text);
    }
}
