package com.common;

import androidx.fragment.app.Fragment;

/** Stands for the bus search form of the larger program: a blank fragment here. */
public class MainBusFragment extends Fragment {}
