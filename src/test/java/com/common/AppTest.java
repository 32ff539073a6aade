/*
 * Base for Robolectric tests that run the real MainTabActivity against a local StubServer built
 * from the JSON data. Before each test it resets CommConfig's non-final static strings and flags,
 * then starts the server on a port it is handed back. It points serverUrl at that server and
 * records every Event posted on EventBus into events. After each test it unsubscribes, tears down
 * any launched activity, resets Rx schedulers and stops the server. Subclasses call launch, drive
 * screens through the tap, click, answer and waitFor helpers, and read results from views, started
 * intents and events.
 */
package com.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.woyaou.R;
import com.woyaou.base.Event;
import com.woyaou.base.EventBus;
import com.woyaou.base.TXAPP;
import com.woyaou.bean.FlightGuojiSearchBean;
import com.woyaou.config.CommConfig;
import com.woyaou.mode.common.maintab.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import stubs.StubServer;

/** Starts the stubs/ server on a free port and MainTabActivity against it, as the app joins its parts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The field initialiser runs for each test instance, and startServer hands the object to the
     * StubServer.
     */
    protected final JsonObject data = StubServer.loadData();
    protected final List<Event> events = new ArrayList<>();
    private StubServer server;
    private Subscription eventLog;
    protected ActivityController<MainTabActivity> controller;
    protected MainTabActivity activity;
    protected MainBookFragment book;
    protected MainTxFlightFragment flight;

    @Before
    public void startServer() throws Exception {
        for (Field f : CommConfig.class.getFields()) {
            // Only non-final static fields are reset; final and instance fields are skipped.
            if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
            // serverUrl is skipped here because it is assigned below once the port is known;
            // fields of other types are left as they are.
            if (f.getType() == String.class && !f.getName().equals("serverUrl")) f.set(null, "");
            else if (f.getType() == boolean.class) f.set(null, false);
        }
        CommConfig.festival.clear();
        CommConfig.guojiFrom = CommConfig.guojiTo = null;
        CommConfig.air_fx_map.flag = CommConfig.train_fx_map.flag = false;
        TXAPP.is114Logined = false;
        server = new StubServer(data);
        // start is given 0 and returns the port to use, so no fixed port is needed.
        CommConfig.serverUrl = "http://127.0.0.1:" + server.start(0);
        // Subscribed before any launch, so events posted while the activity starts are recorded as
        // well.
        eventLog = EventBus.toObservable().subscribe(new Action1<Event>() {
            @Override
            public void call(Event event) {
                events.add(event);
            }
        });
    }

    @After
    public void stopServer() {
        eventLog.unsubscribe();
        // controller is null when the test never launched.
        if (controller != null) controller.pause().stop().destroy();
        // the screens' timers outlive them: none may fire into the next test
        Schedulers.reset();
        server.stop();
    }

    /** Launches the app and waits until the train tab is selected, half a second after start. */
    protected MainTabActivity launch() {
        // setup() moves the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        activity = controller.get();
        book = (MainBookFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "toTrain".equals(activity.getType());
            }
        });
        return activity;
    }

    /** Runs the main looper until the condition holds, letting the io and timer threads work. */
    protected void waitFor(Callable<Boolean> condition) {
        // Fifteen-second ceiling, checked between idles, so a condition that never holds fails
        // with "timed out" instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                // Each pass drains queued main-thread work, and the sleep gives background threads
                // time to post their results.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            // The timeout error passes through unchanged; only other exceptions thrown by the
            // condition are wrapped.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // A final idle runs any work queued by the change the condition saw.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pumps the main looper for at least millis; idle(0) skips the loop but still idles once
     * through the last call.
     */
    protected void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void relaunch() {
        controller.pause().stop().destroy();
        launch();
    }

    protected void tap(int id) {
        click(bookView(id));
    }

    protected boolean shown(int id) {
        return bookView(id).getVisibility() == View.VISIBLE;
    }

    protected String text(int id) {
        return text(book.getView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows of a RecyclerView after a layout pass. */
    protected static List<View> rows(RecyclerView rv) {
        // A 10000-pixel exact size gives short test lists room to attach every row, since
        // RecyclerView only creates children that fit.
        int spec = MeasureSpec.makeMeasureSpec(10000, MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 10000, 10000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    protected static SharedPreferences.Editor prefs() {
        return TXAPP.getInstance().getSharedPreferences("app_pref", 0).edit();
    }

    protected <T extends View> T bookView(int id) {
        return book.getView().findViewById(id);
    }

    protected void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first view under root showing exactly this text, or null. */
    protected static View findByText(View root, String text) {
        // Pre-order search: a parent is tested before its children, and earlier children before
        // later ones.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the air tab (a tap on ll_air) and keeps its flight fragment in flight. */
    protected void openAir() {
        click(bookView(R.id.ll_air));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The child fragments are scanned on every pass because the flight fragment
                // appears only after the tab switch is processed.
                for (Fragment f : book.getChildFragmentManager().getFragments())
                    if (f instanceof MainTxFlightFragment && f.getView() != null) flight = (MainTxFlightFragment) f;
                return flight != null;
            }
        });
    }

    protected <T extends View> T airView(int id) {
        return flight.getView().findViewById(id);
    }

    /** Taps the view; the next started intent (earlier ones dropped). */
    protected Intent startedBy(View view) {
        while (nextStarted() != null) ;
        click(view);
        return nextStarted();
    }

    /** Taps the view and answers the activity it starts for a result with (code, data); returns that intent. */
    protected Intent answer(View tap, int code, Intent data) {
        click(tap);
        // The tap must start an activity for result; receiveResult then hands code and data back
        // to the activity as its result.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, code, data);
        // idle(0) runs the work the result delivery queued.
        idle(0);
        return request;
    }

    /** A city picker's answer: a bean with that name and cat type and no code. */
    protected static Intent city(String name, String catType) {
        FlightGuojiSearchBean bean = new FlightGuojiSearchBean();
        bean.cityName = name;
        bean.catType = catType;
        // Empty code rather than null.
        bean.code = "";
        return new Intent().putExtra("flightBean", bean);
    }

    /** The last delivered event of that kind, or null. */
    protected Event last(int what) {
        // Searched from the end, so the latest event of that kind wins.
        for (int i = events.size() - 1; i >= 0; i--) if (events.get(i).what == what) return events.get(i);
        return null;
    }

    protected static View latestDialogView() {
        // The dialog created most recently, read after a tap opens one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
