package com.tiexing.scenic.ui;

import android.app.Activity;

/** Stands for the ScenicMainActivity screen of the larger program: a blank screen here. */
public class ScenicMainActivity extends Activity {}
