package com.ralmelor.bc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.utils.BCUtils;

import java.util.logging.Level;

/**
 * Hands the trial app's login (its user name) to the full app, which reads it on its first run
 * so that its login screen starts with the same email. Only the trial app (com.ralmelor.bct)
 * publishes this provider; where it is not installed the query finds nothing and gives null.
 */
public class TrialLoginContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.ralmelor.bct.TrialLoginContentProvider";
    static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/login");
    static final String COLUMN_LOGIN = "login";

    /**
     * The trial app's login, or null when there is no trial app, no login in it, or the query
     * fails.
     */
    public static String queryTrialLoginProvider(Context context) {
        if (BCPreferences.isTrial())
            return null;

        try (Cursor cursor = context.getContentResolver().query(CONTENT_URI, new String[]{COLUMN_LOGIN}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String login = cursor.getString(0);
                return (login == null || login.length() == 0) ? null : login;
            }
        } catch (Exception e) {
            BCUtils.log(Level.WARNING, "Cannot read the trial login", e);
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * One row with the login, only in the trial app and only once a user name is saved.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        BCPreferences.getSharedPreferences(getContext());
        MatrixCursor cursor = new MatrixCursor(new String[]{COLUMN_LOGIN});
        String login = BCPreferences.isTrial() ? BCPreferences.getUserName() : null;
        if (login != null)
            cursor.addRow(new Object[]{login});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
