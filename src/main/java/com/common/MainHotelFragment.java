package com.common;

import androidx.fragment.app.Fragment;

/** Stands for the hotel search form of the larger program: a blank fragment here. */
public class MainHotelFragment extends Fragment {}
