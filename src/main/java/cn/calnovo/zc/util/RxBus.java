/*
 * Event bus for the whole process: post pushes to one shared subject, and toObservable returns a
 * stream filtered by type.
 */
package cn.calnovo.zc.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    /**
     * Serializing lets post be called from any thread; a publish subject delivers only events
     * posted after subscription.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
