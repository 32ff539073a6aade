package com.weex.activity;

import android.app.Activity;

/** Stands for the VueScenicMainActivity screen of the larger program: a blank screen here. */
public class VueScenicMainActivity extends Activity {}
