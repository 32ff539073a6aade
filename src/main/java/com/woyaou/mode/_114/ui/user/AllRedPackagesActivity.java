package com.woyaou.mode._114.ui.user;

import android.app.Activity;

/** Stands for the AllRedPackagesActivity screen of the larger program: a blank screen here. */
public class AllRedPackagesActivity extends Activity {}
