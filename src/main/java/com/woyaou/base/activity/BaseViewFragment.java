/*
 * Base fragment that inflates the layout id given by the subclass. It then runs initView, initData
 * and initListener in that order. For as long as its view exists, it forwards every EventBus event
 * to onEvent. Subclasses supply the four abstract methods and override onEvent to react to events.
 */
package com.woyaou.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.woyaou.base.Event;
import com.woyaou.base.EventBus;

import rx.Subscription;
import rx.functions.Action1;

/** Inflates the layout, runs the init steps and feeds EventBus events to onEvent while the view lives. */
public abstract class BaseViewFragment extends Fragment {
    protected Activity mActivity;
    protected FragmentManager mFragmentManager;
    private View rootView;
    private Subscription subscription;

    public abstract int initLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once in onCreate, so this holds the host activity as it was at creation.
        mActivity = getActivity();
        mFragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation must come before the init steps, because $(id) searches rootView and the init
        // steps rely on it to find their views.
        rootView = inflater.inflate(initLayoutId(), container, false);
        initView();
        initData();
        initListener();
        // Each onCreateView makes a new subscription, so a fragment whose view is recreated
        // subscribes again.
        subscription = EventBus.toObservable().subscribe(new Action1<Event>() {
            @Override
            public void call(Event event) {
                onEvent(event);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing here stops onEvent calls once the view is gone, which pairs each
        // subscription with one view.
        if (subscription != null) subscription.unsubscribe();
        super.onDestroyView();
    }

    /**
     * The default ignores every event.
     */
    protected void onEvent(Event event) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the caller assigns the result.
        return (T) rootView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(View v, int id) {
        return (T) v.findViewById(id);
    }

    /**
     * Builds an explicit intent by class name within the activity's package, for example
     * RootIntentNames.MAIN.
     */
    public Intent getActivityIntent(String className) {
        return new Intent().setClassName(getActivity(), className);
    }

    public Drawable getDrawableRes(int id) {
        return ContextCompat.getDrawable(getActivity(), id);
    }

    public int getColorRes(int id) {
        return ContextCompat.getColor(getActivity(), id);
    }
}
