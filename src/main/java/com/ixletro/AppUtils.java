/*
 * Logs an exception, with its stack trace, at error level.
 */
package com.ixletro;

import android.util.Log;

public class AppUtils {

    public static void logException(Exception e) {
        Log.e("AppUtils", "exception", e);
    }
}
