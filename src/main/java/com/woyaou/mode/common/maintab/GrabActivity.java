package com.woyaou.mode.common.maintab;

import android.app.Activity;

/** Stands for the GrabActivity screen of the larger program: a blank screen here. */
public class GrabActivity extends Activity {}
