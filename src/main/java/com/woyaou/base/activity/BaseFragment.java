package com.woyaou.base.activity;

import android.os.Bundle;

/** A view fragment with a presenter made in onCreate. */
public abstract class BaseFragment<P extends BasePresenter> extends BaseViewFragment {
    protected P mPresenter;

    public abstract P getPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = getPresenter();
    }
}
