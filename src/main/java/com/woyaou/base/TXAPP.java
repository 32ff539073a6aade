package com.woyaou.base;

import android.app.Application;

/** The application: keeps the instance and the sign-in flag. */
public class TXAPP extends Application {
    public static boolean is114Logined;
    private static TXAPP instance;

    public static TXAPP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
