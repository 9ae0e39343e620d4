/*
 * Home screen shown when the user has no kid to display. It sets up a header and three buttons
 * (start, child profiles and settings), and onClick handles all three. The start button waits for
 * synchronization to finish, then opens either the QR code sign-in screen or the drop-off screen.
 * Back goes to the login screen and closes this one.
 */
package com.ralmelor.bc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.ui.login.ManageKids;
import com.ralmelor.bc.ui.post.PostDropoffLayout;
import com.ralmelor.bc.ui.qrcode.QRCodeActivity;
import com.ralmelor.bc.ui.settings.AccountSettings;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ThemeUtils;

public class HomeWithoutKidActivity extends BCActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before buildHeader and the findViewById calls below can find
        // their views.
        setContentView(R.layout.home_without_kid_layout);

        buildHeader();

        // Start Button
        LinearLayout btn = (LinearLayout) findViewById(R.id.startStopButton);
        btn.setOnClickListener(this);
        ImageView imageV = (ImageView) findViewById(R.id.startStopButtonImage);
        // The start button's icon and label both come from the start/stop status category.
        int imageId = BCStatus.get2020DrawableIdForCategory(BCStatus.SCSTATUS_STARTSTOP, null);
        imageV.setImageResource(imageId);
        TextView textV = (TextView) findViewById(R.id.startStopButtonLabel);
        textV.setText(BCStatus.getCategoryLabel(BCStatus.SCSTATUS_STARTSTOP));

        // Children's profile Button
        LinearLayout childProfileButton = (LinearLayout) findViewById(R.id.childProfileButton);
        ImageView childProfileImage = (ImageView) findViewById(R.id.childProfileButtonImage);
        // Night mode uses the white icon variants, which are loaded by resource name.
        childProfileImage.setImageDrawable(BCUtils.getDrawableByName(this, ThemeUtils.getInstance().isNightModeEnabled() ? "children_profile_white" : "children_profile"));
        childProfileButton.setOnClickListener(this);

        // Settings Button
        LinearLayout settingsButton = (LinearLayout) findViewById(R.id.settingsButton);
        ImageView settingsImageV = (ImageView) findViewById(R.id.settingsButtonImage);
        settingsImageV.setImageDrawable(BCUtils.getDrawableByName(this, ThemeUtils.getInstance().isNightModeEnabled() ? "settings_white" : "settings"));
        settingsButton.setOnClickListener(this);
    }

    /**
     * Does nothing beyond the superclass behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    public void onClick(View v) {

        // Start Button
        if (v.getId() == R.id.startStopButton) {
            // The callback runs once synchronization is complete, so the active user is read at
            // that point rather than at click time.
            BCSynchronizer.getSynchronizer().execWhenSynchronizationIsCompleted(this, () -> {
                Intent intent;
                BCUser user = BCUser.getActiveUser();
                // A user with a sign-in QR code for the active kid goes to the QR code screen. If
                // there is no user or no code, the drop-off screen opens instead.
                if (user != null && user.hasSignInQRCode(user.getActiveKidId())) {
                    intent = new Intent(HomeWithoutKidActivity.this, QRCodeActivity.class);
                } else {
                    intent = new Intent(HomeWithoutKidActivity.this, PostDropoffLayout.class);
                }
                // CLEAR_TOP removes any activities above an existing instance of the target, and
                // the hideHistory extra is set whichever screen is chosen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("hideHistory", true);
                startActivity(intent);
            });

            // Settings Button
        } else if (v.getId() == R.id.settingsButton) {
            Intent i = new Intent(this, AccountSettings.class);
            startActivity(i);
            // Childs profile button
        } else if (v.getId() == R.id.childProfileButton) {
            startActivity(new Intent(this, ManageKids.class));
        }
    }

    public void buildHeader() {
        ImageView iv = (ImageView) findViewById(R.id.headerImage);
        iv.setImageResource(R.drawable.header_small_dc);

        // The header title is the app name taken from preferences.
        TextView tf = (TextView) findViewById(R.id.headerTitle);
        tf.setText(BCPreferences.getAppName());
    }

    /**
     * Back opens the login screen and finishes this activity, which removes it from the back
     * stack.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
