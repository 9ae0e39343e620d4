package com.ralmelor.bc.utils;

import android.os.AsyncTask;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.ui.enums.SynchTypeError;

import java.util.Map;

/**
 * One sync request of BCSynchronizer: execute(servlet, command, params[, data, isDoc]) posts the
 * command as BCConnect does (with data, as a multipart upload) and hands the reply, on the main
 * thread, to synchQuerySuccess, synchQueryFailed or redirectToLogin.
 */
public class BCConnectAsynchTask extends AsyncTask<Object, Void, BCConnect.Reply> {

    private final BCSynchronizer synchronizer;
    // Taken when the task is made, as for every BCConnect request.
    private final Map<String, String> headers = BCConnect.requestHeaders(null);

    public BCConnectAsynchTask(BCSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected BCConnect.Reply doInBackground(Object... args) {
        String servlet = (String) args[0];
        String command = (String) args[1];
        Map<String, String> params = (Map<String, String>) args[2];
        byte[] data = args.length > 3 ? (byte[]) args[3] : null;
        boolean isDoc = args.length > 4 && Boolean.TRUE.equals(args[4]);
        return BCConnect.send(BCConnect.commandUrl(servlet, command), headers, params, data, isDoc);
    }

    @Override
    protected void onPostExecute(BCConnect.Reply reply) {
        if (reply.code == 401) {
            synchronizer.redirectToLogin();
        } else if (reply.json != null && reply.code >= 200 && reply.code < 300) {
            // A reply with "Error" is failed by synchQuerySuccess itself.
            synchronizer.synchQuerySuccess(reply.json);
        } else if (reply.json != null && reply.json.has("Error")) {
            synchronizer.synchQueryFailed(reply.json.optString("Error"), SynchTypeError.SYNCH_FAILED);
        } else {
            synchronizer.synchQueryFailed(BCUtils.getLabel(R.string.connectionError),
                    ConnectionDetectorUtils.getSynchTypeError(BCApplication.getContext()));
        }
    }
}
