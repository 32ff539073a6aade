package com.weex.activity;

import android.app.Activity;

/** Stands for the VueAirListActivity screen of the larger program: a blank screen here. */
public class VueAirListActivity extends Activity {}
