package com.weex.fragment;

import androidx.fragment.app.Fragment;

/** Stands for the car-rental page of the larger program: a blank fragment here. */
public class VueCarRentalFragment extends Fragment {}
