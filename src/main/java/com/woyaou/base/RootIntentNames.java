package com.woyaou.base;

/** Class names of screens opened by name. */
public class RootIntentNames {
    public static final String MAIN = "com.woyaou.mode.common.maintab.MainTabActivity";
}
