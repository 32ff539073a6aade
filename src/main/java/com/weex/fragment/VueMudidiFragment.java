package com.weex.fragment;

import androidx.fragment.app.Fragment;

/** Stands for the destination page of the larger program: a blank fragment here. */
public class VueMudidiFragment extends Fragment {}
