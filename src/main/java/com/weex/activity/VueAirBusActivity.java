package com.weex.activity;

import android.app.Activity;

/** Stands for the VueAirBusActivity screen of the larger program: a blank screen here. */
public class VueAirBusActivity extends Activity {}
