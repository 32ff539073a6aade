package com.woyaou.util;

/** Stands in for the analytics service of the larger program: it only logs the event id. */
public class UmengEventUtil {
    public static void onEvent(String eventId) {
        Logs.Logger4flw("event:" + eventId);
    }
}
