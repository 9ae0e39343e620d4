package com.ralmelor.bc.ui.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.login.LoginActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Show a popup which allows to enable / disable all notifications One simple
 * activity which shows a popup
 */
public class NotificationDetails extends BCActivity implements BCConnectAsynchResult {

    /**
     * Cached category list. It reflects the active user and the feature flags at the moment it was
     * built on every onStart.
     */
    private static List<Integer> listCategories;

    /**
     * Build a customized title for the category Some categories are combined
     * (for example for Diapers and Potty) so need to build a title manually
     * 
     * @param category
     *            category Id
     * @return the correct title (based on the parent app)
     */
    public static String getTitleForNotification(int category) {
        String result = null;
        // Some categories cover several statuses and need a combined title. For example, 400
        // covers 400 and 2500, 1000 covers 1000, 2600 and 2800, and 800 uses the label of 2300.
        if (category == BCStatus.SCSTATUS_DIAPERS) {
            result = BCPreferences.getDiaperLabel(true, false) + "/" + BCStatus.getCategoryLabel(BCStatus.SCSTATUS_POTTY);
        } else if (category == BCStatus.SCSTATUS_PHOTO) {
            result = BCStatus.getCategoryLabel(BCStatus.SCSTATUS_PHOTO) + "/" + BCStatus.getCategoryLabel(BCStatus.SCSTATUS_DIARY) + "/" + BCStatus.getCategoryLabel(BCStatus.SCSTATUS_DOCUMENT);
        } else if (category == BCStatus.SCSTATUS_BIB) {
            result = BCStatus.getCategoryLabel(BCStatus.SCSTATUS_BIB) + "/" + BCStatus.getCategoryLabel(BCStatus.SCSTATUS_CUP);
        } else if (category == BCStatus.SCSTATUS_TEMPERATURE) {
            result = BCStatus.getCategoryLabel(BCStatus.SCSTATUS_MEDICAL);
        } else if (category == BCStatus.SCSTATUS_MILK_STASH) {
            result = BCUtils.getLabel(R.string.MilkStashExpiration);
        } else {
            result = BCStatus.getCategoryLabel(category);
        }
        return result;
    }

    /**
     * Build a string which contains all labels of enabled categories
     * 
     * @return string with enabled labels comma separated
     */
    public static String getEnabledLabels() {
        // Titles are joined with ", " in list order. For example, with 600 and 700 enabled the
        // result is "<title 600>, <title 700>". The result is empty when nothing is enabled.
        String result = "";

        List<Integer> listCategories = buildCategories();

        BCUser user = BCUser.getActiveUser();
        for (int cpt = 0; cpt < listCategories.size(); cpt++) {
            int category = listCategories.get(cpt);
            if (user.isNotificationEnableByCategory(category)) {
                if (result.length() > 0)
                    result += ", ";
                result += NotificationDetails.getTitleForNotification(category);

            }
        }
        return result;
    }

    /**
     * Build the list of all categories
     * 
     * @return list of all categories
     */
    public static List<Integer> buildCategories() {
        // The order of this list is the order used in both the dialog and the summary.
        List<Integer> listCategories = new ArrayList<Integer>();
        BCUser user = BCUser.getActiveUser();
        // these categories are not offered to childcare administrators
        if (user == null || !user.isAdminChildCare()) {
            listCategories.add(BCStatus.SCSTATUS_FEED);
            listCategories.add(BCStatus.SCSTATUS_DIAPERS);
            listCategories.add(BCStatus.SCSTATUS_SLEEP);
            listCategories.add(BCStatus.SCSTATUS_BATH);
        }

        listCategories.add(BCStatus.SCSTATUS_MOOD);
        listCategories.add(BCStatus.SCSTATUS_ACTIVITIES);
        listCategories.add(BCStatus.SCSTATUS_TEMPERATURE);
        listCategories.add(BCStatus.SCSTATUS_MESSAGE);

        listCategories.add(BCStatus.SCSTATUS_MILESTONE);
        listCategories.add(BCStatus.SCSTATUS_STARTSTOP);

        listCategories.add(BCStatus.SCSTATUS_PHOTO);
        listCategories.add(BCStatus.SCSTATUS_LOCATION);

        listCategories.add(BCStatus.SCSTATUS_INCIDENT);
        listCategories.add(BCStatus.SCSTATUS_NEED);
        listCategories.add(BCStatus.SCSTATUS_BEHAVIOR);
        listCategories.add(BCStatus.SCSTATUS_LESSON);
        listCategories.add(BCStatus.SCSTATUS_MILK_STASH);
        if (BCPreferences.isAssessmentFeatureAvailable())
            listCategories.add(BCStatus.SCSTATUS_ASSESSMENT);

        if (BCPreferences.isCalendarFeatureAvailable())
            listCategories.add(BCStatus.SCSTATUS_EVENT);

        if (BCPreferences.isObservationFeatureAvailable())
            listCategories.add(BCStatus.SCSTATUS_OBSERVATION);

        return listCategories;
    }

    @Override
    public void onStart() {
        super.onStart();

        // title and checked are defined as final because used in inner
        // classes
        listCategories = buildCategories();
        final String[] title = new String[listCategories.size()];
        final boolean[] checked = new boolean[listCategories.size()];
        final BCUser user = BCUser.getActiveUser();

        for (int cpt = 0; cpt < listCategories.size(); cpt++) {
            title[cpt] = getTitleForNotification(listCategories.get(cpt));
            checked[cpt] = user.isNotificationEnableByCategory(listCategories.get(cpt));
        }

        // Creation and display of the popup
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.childcare_admin_menu_notifications_long);
        builder.setMultiChoiceItems(title, checked, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Only the local array changes here. Nothing is applied until OK is pressed.
                checked[which] = isChecked;
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel has been clicked, just finish this activity
                finish();
            }
        }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Ok has been selected > update the user and send request to
                // the server
                BCUser currentUser = BCUser.getActiveUser();
                for (int cpt = 0; cpt < title.length; cpt++) {
                    currentUser.enableNotification(listCategories.get(cpt), checked[cpt]);
                }

                HashMap<String, String> params = new HashMap<>();
                // The full flag string is sent, not only the categories that changed.
                params.put("notifflagsnew", currentUser.getNotificationFlagsString());
                BCConnect.asynchCommandRequest(NotificationDetails.this, R.string.pleaseWait, "UserSetInfo", NotificationDetails.this, params);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    // ******************************************************************
    // BCConnectAsynchResult Implementation
    // ******************************************************************

    @Override
    public void redirectToLogin() {
        finish();
        Intent myIntent = new Intent(this, LoginActivity.class);
        startActivity(myIntent);
    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        finish();
        BCUtils.showError(this, errorMsg);
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        // The activity finishes whatever the outcome. On success, the server response replaces the
        // stored active user.
        finish();
        BCUser.setAndSaveActiveUser(response);
    }
}
