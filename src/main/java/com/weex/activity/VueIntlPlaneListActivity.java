package com.weex.activity;

import android.app.Activity;

/** Stands for the VueIntlPlaneListActivity screen of the larger program: a blank screen here. */
public class VueIntlPlaneListActivity extends Activity {}
