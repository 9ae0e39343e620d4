/*
 * Activity with no layout that runs the shared logout routine when it starts, then closes itself.
 */
package com.ralmelor.bc.ui.login;

import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.ChildMenuAbstractActivity;

public class Logout extends BCActivity {
    @Override
    public void onStart()
    {
        super.onStart();

        ChildMenuAbstractActivity.logout(this);

        finish();
    }
}
