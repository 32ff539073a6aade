package com.weex.activity;

import android.app.Activity;

/** Stands for the VueAirGuideActivity screen of the larger program: a blank screen here. */
public class VueAirGuideActivity extends Activity {}
