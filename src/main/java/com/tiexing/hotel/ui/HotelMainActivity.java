package com.tiexing.hotel.ui;

import android.app.Activity;

/** Stands for the HotelMainActivity screen of the larger program: a blank screen here. */
public class HotelMainActivity extends Activity {}
