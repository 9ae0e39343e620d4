package com.ralmelor.bc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareListActivity;

/**
 * Opens the home the user saw last: the childcare admin home when that was the last one shown
 * (BCPreferences.getLastDisplayedHome) and the user may still see it, otherwise HomeActivity,
 * which sends a user without an account, kids or childcare on to the right screen. It shows
 * nothing itself.
 */
public class MainActivity extends Activity {

    public static final String CHILDCARE_ADMIN_HOME = "CHILDCARE_ADMIN_HOME";

    public static void open(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BCPreferences.initPreferences(this);

        BCUser user = BCUser.getActiveUser();
        if (user != null && CHILDCARE_ADMIN_HOME.equals(BCPreferences.getLastDisplayedHome())
                && user.isEligibleToChildcareAdministrationHomePage()) {
            AdminChildcareListActivity.goToChildcareAdminHome(this);
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }
}
