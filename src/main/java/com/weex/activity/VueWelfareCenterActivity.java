package com.weex.activity;

import android.app.Activity;

/** Stands for the VueWelfareCenterActivity screen of the larger program: a blank screen here. */
public class VueWelfareCenterActivity extends Activity {}
