package com.weex.activity;

import android.app.Activity;

/** Stands for the VueCarRentalHomeActivity screen of the larger program: a blank screen here. */
public class VueCarRentalHomeActivity extends Activity {}
