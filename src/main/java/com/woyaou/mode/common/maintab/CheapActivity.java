package com.woyaou.mode.common.maintab;

import android.app.Activity;

/** Stands for the CheapActivity screen of the larger program: a blank screen here. */
public class CheapActivity extends Activity {}
