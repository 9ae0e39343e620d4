/*
 * Decides how a status's read state is shown and reports reads to the server, in DailyConnect mode
 * only. Staff see an icon comparing the number of readers with the kid's real parents. Parents
 * viewing a status queue its id in StatusReadBatchQueue, whose sender posts each batch in one
 * StatusRead request and stores the returned statuses in the kids' local data.
 */
package com.ralmelor.bc.ui.status;

import android.text.TextUtils;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.ui.ChildMenuAbstractActivity;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusReadHelper
{
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static StatusReadHelper INSTANCE = null;

    public static StatusReadHelper getInstance()
    {
        if(INSTANCE == null)
        {
            INSTANCE = new StatusReadHelper();
        }
        return INSTANCE;
    }

    /** Returns the right read status drawable ID for the given kid and status. */
    public int getStatusImage(BCKid kid, BCStatus status)
    {
        // No status, no kid or no readers count as unread. A kid with two real parents gets the
        // blue icon when readBy has two entries and the gray read icon when it has one.
        if(status == null || kid == null || status.readBy == null || status.readBy.length() == 0)
        {
            return R.drawable.check_unread_gray;
        }

        if(status.readBy.length() == kid.getNumberOfRealParents())
        {
            return R.drawable.check_read_blue;
        }

        return R.drawable.check_read_gray;
    }

    public boolean shouldShowReadIndicator(BCUser user, BCStatus status)
    {
        // Only staff see the indicator: it is hidden outside DailyConnect, with no child care id,
        // for parents of that child care and for grouped statuses; otherwise the child care's own
        // setting decides.
        if(!BCPreferences.isDailyConnect())
        {
            return false;
        }

        if(status == null || user == null || status.ccid == 0)
        {
            return false;
        }

        if(user.isParent(status.ccid))
        {
            return false;
        }

        if(status.isGrouped())
        {
            return false;
        }

        BCChildCare cc = user.getChildCare(status.ccid);

        if(cc != null)
        {
            return cc.showReadIndicator();
        }

        return false;
    }

    public void markAsRead(BCStatus status, final BCActivity activity)
    {
        if(!BCPreferences.isDailyConnect() || status.ccid == 0 || BCPreferences.s_xavDebug || status.isGrouped())
        {
            return;
        }

        final BCUser user = BCUser.getActiveUser();
        final BCKid kid = BCKid.getActiveKid();

        //noinspection ConstantConditions
        if(user == null || kid == null || !user.isParent(status.ccid) || !kid.shouldSendStatusRead(status.ccid))
        {
            return;
        }

        // A status already read by this user is not queued again.
        if(status.hasReadByUser(user.userId))
        {
            return;
        }

        long statusId = status.statusId;

        StatusReadBatchQueue.get().enqueue(statusId, new LongBatchSender()
        {
            @Override
            public void send(List<Long> statusIds)
            {
                Map<String, String> params = new HashMap<>();
                // Ids are joined with commas, so a batch of 5 and 9 is sent as "5,9".
                params.put("statusIds", TextUtils.join(",", statusIds));

                BCConnect.asynchCommandRequestBackground(activity, "StatusRead", new BCConnectAsynchResult()
                {
                    public void onSuccess(JSONObject result) throws JSONException
                    {
                        // Without a "statuses" key nothing is stored and the lists are not
                        // refreshed.
                        if(result.has("statuses"))
                        {
                            JSONArray statuses = result.getJSONArray("statuses");

                            for(int i = 0; i < statuses.length(); i++)
                            {
                                JSONObject statusJSON = statuses.getJSONObject(i);

                                long kidId = statusJSON.optLong("Kid");
                                if(kidId <= 0)
                                {
                                    continue;
                                }

                                // The active user is read again here, at response time, and
                                // statuses whose kid it doesn't have are dropped.
                                BCUser user = BCUser.getActiveUser();
                                BCKid kid = user != null ? user.findKid(kidId) : null;
                                if(kid != null)
                                {
                                    try
                                    {
                                        BCStatus status = new BCStatus(kidId);
                                        status.setFromJSON(statusJSON);
                                        kid.getLocalInfo().insertOrReplace(status, true, false);
                                    }
                                    catch(Exception e)
                                    {
                                        // A bad entry is logged and skipped so the other statuses
                                        // in the batch are still stored.
                                        BCUtils.log(Level.SEVERE, "Error while parsing status JSON", e);
                                    }
                                }
                            }

                            ChildMenuAbstractActivity.onListChanged();
                        }
                    }

                    // Request errors and login redirects are ignored, and the read is not retried
                    // here.
                    public void onError(String message, int errorCode)
                    {
                    }

                    public void redirectToLogin()
                    {
                    }
                }, params);
            }
        });
    }
}
