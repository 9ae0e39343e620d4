/*
 * Five error constants with no fields; declaration order fixes their ordinal values.
 */
package com.ralmelor.bc.ui.enums;

public enum SynchTypeError {
    NO_CONNECTION,
    SYNCH_FAILED,
    AIRPLANE_MODE,
    ERROR_GENERAL,
    THROTTLE_LIMIT
}
