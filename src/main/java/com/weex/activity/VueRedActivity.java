package com.weex.activity;

import android.app.Activity;

/** Stands for the VueRedActivity screen of the larger program: a blank screen here. */
public class VueRedActivity extends Activity {}
