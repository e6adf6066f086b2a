package com.xuexiang.rxutil2.subsciber;

import android.util.Log;

import com.xuexiang.rxutil2.exception.RxException;

import io.reactivex.observers.DisposableObserver;

/**
 * Stand-in for RxUtil2's SimpleSubscriber, which no registry serves: an observer that hands each
 * value to onSuccess and each error, wrapped as RxException, to onError (which logs it unless
 * overridden).
 */
public abstract class SimpleSubscriber<T> extends DisposableObserver<T> {

    public abstract void onSuccess(T t);

    public void onError(RxException e) {
        Log.e("SimpleSubscriber", "onError", e);
    }

    @Override
    public final void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public final void onError(Throwable e) {
        onError(e instanceof RxException ? (RxException) e : new RxException(e));
    }

    @Override
    public void onComplete() {
    }
}
