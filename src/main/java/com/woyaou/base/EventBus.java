/*
 * A process-wide publish and subscribe channel. post may be called from any thread, and
 * subscribers receive events on the main thread. A subscriber only sees events posted after it
 * subscribes.
 */
package com.woyaou.base;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/** App-wide events over an RxJava subject, delivered on the main thread. */
public class EventBus {
    /**
     * The serialized wrapper orders concurrent onNext calls, so subscribers get one event at a
     * time.
     */
    private static final Subject<Event, Event> SUBJECT = new SerializedSubject<>(PublishSubject.<Event>create());

    public static void post(Event e) {
        SUBJECT.onNext(e);
    }

    public static Observable<Event> toObservable() {
        return SUBJECT.observeOn(AndroidSchedulers.mainThread());
    }
}
