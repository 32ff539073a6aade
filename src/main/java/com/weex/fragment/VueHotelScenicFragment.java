package com.weex.fragment;

import androidx.fragment.app.Fragment;

/** Stands for the hotel and scenic page of the larger program: a blank fragment keeping its query. */
public class VueHotelScenicFragment extends Fragment {
    public String city, inDate, leaveDate;

    public void setCity(String city, String inDate, String leaveDate) {
        this.city = city;
        this.inDate = inDate;
        this.leaveDate = leaveDate;
    }

    public void refresh(String city, String inDate, String leaveDate) {
        setCity(city, inDate, leaveDate);
    }
}
