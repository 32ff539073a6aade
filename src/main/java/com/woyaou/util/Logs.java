/*
 * Writes debug messages to the Android log under the tag "flw".
 */
package com.woyaou.util;

import android.util.Log;

/** Debug logging. */
public class Logs {
    public static void Logger4flw(String msg) {
        Log.d("flw", msg);
    }
}
