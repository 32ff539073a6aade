package com.woyaou.mode._114.ui.user;

import android.app.Activity;

/** Stands for the RedPackageActivity screen of the larger program: a blank screen here. */
public class RedPackageActivity extends Activity {}
