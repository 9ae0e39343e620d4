package com.ralmelor.bc.utils;

import android.util.Base64;

/**
 * Base64 without line breaks, as HTTP Basic credentials and the "k" login parameter need.
 */
public class Base64Coder {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
