package com.woyaou.base.activity;

/** Holds the view a presenter drives. */
public class BasePresenter<V> {
    protected V mView;

    public BasePresenter(V view) {
        mView = view;
    }
}
