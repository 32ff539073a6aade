package com.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** Stands for the train search form of the larger program: a blank fragment here. */
public class MainTrainFragment extends Fragment {
    public static MainTrainFragment newInstance(boolean resign, boolean fromTravel) {
        MainTrainFragment fragment = new MainTrainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("resign", resign);
        bundle.putBoolean("fromTravel", fromTravel);
        fragment.setArguments(bundle);
        return fragment;
    }
}
