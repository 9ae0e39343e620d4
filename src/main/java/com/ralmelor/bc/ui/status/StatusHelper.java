/*
 * Sends publish requests for a status to the backend and applies the replies. publishStatus issues
 * asynchronous StatusPublish commands with this object as the callback. onSuccess rebuilds the
 * returned status, stores it in the kid's local info and notifies ChildMenuAbstractActivity.
 * Errors are shown on the held activity.
 */
package com.ralmelor.bc.ui.status;

import android.app.Activity;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.ChildMenuAbstractActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusHelper implements BCConnectAsynchResult {

    public Activity activity;

    public StatusHelper(Activity activity) {
        this.activity = activity;
    }

    public void publishStatus(BCStatus status) {
        // if it is a grouped status, publish the grouped
        if (status.isGrouped()) {
            // A grouped status is not sent itself. Each member goes out as its own request flagged
            // grouped=1, so a group of three members makes three requests.
            for (BCStatus grouped : status.groupStatus) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("statusId", String.valueOf(grouped.statusId));
                params.put("grouped", "1");
                BCConnect.asynchCommandRequest(this.activity, R.string.pleaseWait, "StatusPublish", this, params);
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("statusId", String.valueOf(status.statusId));
            BCConnect.asynchCommandRequest(this.activity, R.string.pleaseWait, "StatusPublish", this, params);
        }
    }


    @Override
    public void onError(String message, int errorId) {
        BCUtils.showError(this.activity, message);
    }

    @Override
    public void redirectToLogin() {
    }

    @Override
    public void onSuccess(JSONObject json) throws JSONException {
        // A reply without a positive Kid id, or for a kid the active user does not have, is
        // ignored.
        long kidId = json.optLong("Kid");
        if (kidId > 0) {
            BCKid kid = BCUser.getActiveUser().findKid(kidId);
            if (kid != null) {
                // publish successful so the status is no more pending
                try {
                    BCStatus status = new BCStatus(kidId);
                    status.setFromJSON(json);
                    // Replacing the stored entry with the server copy clears its pending state. If
                    // this fails, the error is logged and onListChanged is not called.
                    kid.getLocalInfo().insertOrReplace(status, true, false);
                    ChildMenuAbstractActivity.onListChanged();
                } catch (Exception e) {
                    BCUtils.log(Level.SEVERE, "Error while parsing status JSON", e);
                }
            }
        }
    }

}
