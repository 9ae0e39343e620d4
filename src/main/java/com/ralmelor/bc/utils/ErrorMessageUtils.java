/*
 * Maps a synchronization error type to its localized message through BCUtils.getLabel.
 * ERROR_GENERAL and any unlisted value both give the general error text.
 */
package com.ralmelor.bc.utils;

import com.ralmelor.bc.R;
import com.ralmelor.bc.ui.enums.SynchTypeError;

public class ErrorMessageUtils {

    /**
     * Switching on a null enum throws NullPointerException, so synchTypeError must be non-null.
     */
    public static String getMessageError(SynchTypeError synchTypeError) {
        switch (synchTypeError) {
            case NO_CONNECTION:
                return BCUtils.getLabel(R.string.no_internet_connection);
            case SYNCH_FAILED:
                return BCUtils.getLabel(R.string.synch_failed);
            case AIRPLANE_MODE:
                return BCUtils.getLabel(R.string.air_plane_mode);
            case THROTTLE_LIMIT:
                return BCUtils.getLabel(R.string.ThrottleLimitMessage);
            case ERROR_GENERAL:
                return BCUtils.getLabel(R.string.error_general);
            default:
                return BCUtils.getLabel(R.string.error_general);
        }

    }
}
