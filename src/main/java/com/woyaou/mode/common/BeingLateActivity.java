package com.woyaou.mode.common;

import android.app.Activity;

/** Stands for the BeingLateActivity screen of the larger program: a blank screen here. */
public class BeingLateActivity extends Activity {}
