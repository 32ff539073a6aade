package com.woyaou.mode.common.ucenter.askanswer;

import android.app.Activity;

/** Stands for the TravelManagerActivity screen of the larger program: a blank screen here. */
public class TravelManagerActivity extends Activity {}
