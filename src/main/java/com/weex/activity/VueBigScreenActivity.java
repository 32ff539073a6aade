package com.weex.activity;

import android.app.Activity;

/** Stands for the VueBigScreenActivity screen of the larger program: a blank screen here. */
public class VueBigScreenActivity extends Activity {}
