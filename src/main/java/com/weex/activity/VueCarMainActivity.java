package com.weex.activity;

import android.app.Activity;

/** Stands for the VueCarMainActivity screen of the larger program: a blank screen here. */
public class VueCarMainActivity extends Activity {}
