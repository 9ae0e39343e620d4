/*
 * Entry screen that offers register and login, plus guest access when not in Daily Connect mode.
 * Each choice starts the next screen and finishes this one, so going back from that screen does
 * not return here. The header shows one of two layouts depending on
 * BCPreferences.isDailyConnect(). Pressing back calls HomeActivity.exit() and then closes this
 * screen.
 */
package com.ralmelor.bc.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.ui.screens.ComposableActivity;
import com.ralmelor.bc.ui.screens.DCOnboardingLauncher;
import com.ralmelor.bc.utils.BCUtils;

public class FirstLaunchActivity extends BCActivity {
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_launch);

        TextView tv;

        tv = (TextView) findViewById(R.id.registerLabel);
        // Both labels carry a "%1" placeholder that is replaced with the app name.
        tv.setText(BCUtils.getLabel(R.string.loginRegisterDescription).replace("%1", BCPreferences.getAppName()));

        tv = (TextView) findViewById(R.id.loginLabel);
        tv.setText(BCUtils.getLabel(R.string.alreadyHasAccount).replace("%1", BCPreferences.getAppName()));

        Button bt;

        bt = (Button) findViewById(R.id.registerButton);
        bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) { doRegister(); }
        });

        bt = (Button) findViewById(R.id.loginButton);
        bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) { doLogin(); }
        });
        
        // The guest button is only made visible and given a click handler outside Daily Connect
        // mode. Otherwise it keeps the visibility set in the layout.
        if( !BCPreferences.isDailyConnect() ) {
            bt = (Button) findViewById(R.id.guestButton);
            bt.setVisibility(View.VISIBLE);
            bt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) { doGuest(); }
            });
        }

        buildHeader();
    }

    public void buildHeader() {
        View view;

        // Exactly one header is switched to visible. Only the non-Daily-Connect header gets the
        // app name as its title.
        if( BCPreferences.isDailyConnect() ) {
            view = findViewById(R.id.header_dc);
            view.setVisibility(View.VISIBLE);
        } else {
            view = findViewById(R.id.header_bc);
            view.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.headerTitle)).setText(BCPreferences.getAppName());
        }
    }

    /**
     * In Daily Connect mode, registration opens the composable onboarding flow. Otherwise it opens
     * RegisterActivity.
     */
    public void doRegister() {
        if (BCPreferences.isDailyConnect()) {
            ComposableActivity.open(this, DCOnboardingLauncher.INSTANCE);
        } else {
            startActivity(new Intent(this, RegisterActivity.class));
        }

        //there is nothing to do here, so let s close the activity
        finish();
    }

    public void doLogin() {
        startActivity(new Intent(this, LoginActivity.class));

        //there is nothing to do here, so let s close the activity
        finish();
    }

    public void doGuest() {
        startActivity(new Intent(this, RegisterGuestActivity.class));

        //there is nothing to do here, so let s close the activity
        finish();
    }

    public void onBackPressed() {
        // Going back from the first launch screen exits the app
        HomeActivity.exit();
        finish();
    }
}
