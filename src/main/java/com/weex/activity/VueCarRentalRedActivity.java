package com.weex.activity;

import android.app.Activity;

/** Stands for the VueCarRentalRedActivity screen of the larger program: a blank screen here. */
public class VueCarRentalRedActivity extends Activity {}
