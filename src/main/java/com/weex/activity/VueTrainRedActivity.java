package com.weex.activity;

import android.app.Activity;

/** Stands for the VueTrainRedActivity screen of the larger program: a blank screen here. */
public class VueTrainRedActivity extends Activity {}
