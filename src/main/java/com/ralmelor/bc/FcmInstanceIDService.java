/*
 * Handles Firebase token refreshes by saving the new token to preferences and, when a user is
 * active, the home activity exists and s_xavDebug is false, passing it to HomeActivity.setUserInfo
 * if it differs from the user's stored androidapid.
 */
package com.ralmelor.bc;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.BCUtils;

import java.util.HashMap;
import java.util.logging.Level;

public class FcmInstanceIDService extends FirebaseInstanceIdService {

    public FcmInstanceIDService()
    {
    }

    @Override
    public void onTokenRefresh()
    {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null)
        {
            BCUtils.log(Level.INFO, "Registration complete. regid:"+token);
            // The token is stored before any server checks, so it is kept even when the upload
            // below is skipped.
            BCPreferences.setStringSettings("GCMRegistrationID", token);

            BCUser     currentUser = BCUser.getActiveUser();
            if(currentUser != null && HomeActivity.gMainActivity != null && !BCPreferences.s_xavDebug)
            {
                // Send the new token to the server only when it differs from the stored one
                if((token == null && currentUser.androidapid != null) || token != null && !token.equals(currentUser.androidapid))
                {
                    // The token is sent under the key "androidfcmid", although the comparison
                    // above checks the user's androidapid field.
                    HashMap<String, String> _postBody = new HashMap<String, String>();
                    _postBody.put("androidfcmid", token == null ? "" : token);
                    HomeActivity.gMainActivity.setUserInfo(currentUser, _postBody);
                }
            }
        }
    }

}
