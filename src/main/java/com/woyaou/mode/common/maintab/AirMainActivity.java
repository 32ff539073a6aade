package com.woyaou.mode.common.maintab;

import android.app.Activity;

/** Stands for the AirMainActivity screen of the larger program: a blank screen here. */
public class AirMainActivity extends Activity {}
