package com.weex.activity;

import android.app.Activity;

/** Stands for the VueCooperateActivity screen of the larger program: a blank screen here. */
public class VueCooperateActivity extends Activity {}
