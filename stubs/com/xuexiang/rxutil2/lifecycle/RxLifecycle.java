/*
 * with() registers a callback at once. When the bound activity is destroyed, the callback
 * unregisters itself and emits into a subject that replays its latest value. Because of that
 * replay, bindToLifecycle ends a stream even when the transformer is applied after the activity is
 * gone.
 */
package com.xuexiang.rxutil2.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Stand-in for RxUtil2's RxLifecycle, which no registry serves: binds a stream to an activity, so
 * that it ends when the activity is destroyed.
 */
public final class RxLifecycle {

    private final BehaviorSubject<Object> destroyed = BehaviorSubject.create();

    private RxLifecycle(final Activity activity) {
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyedActivity) {
                if (destroyedActivity == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    destroyed.onNext(destroyedActivity);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    public static RxLifecycle with(Activity activity) {
        return new RxLifecycle(activity);
    }

    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.takeUntil(destroyed);
            }
        };
    }
}
