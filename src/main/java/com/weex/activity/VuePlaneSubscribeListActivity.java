package com.weex.activity;

import android.app.Activity;

/** Stands for the VuePlaneSubscribeListActivity screen of the larger program: a blank screen here. */
public class VuePlaneSubscribeListActivity extends Activity {}
