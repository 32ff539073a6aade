package com.woyaou.mode.common.maintab;

import android.app.Activity;

/** Stands for the FoodActivity screen of the larger program: a blank screen here. */
public class FoodActivity extends Activity {}
