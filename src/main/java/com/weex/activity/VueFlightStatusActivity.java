package com.weex.activity;

import android.app.Activity;

/** Stands for the VueFlightStatusActivity screen of the larger program: a blank screen here. */
public class VueFlightStatusActivity extends Activity {}
