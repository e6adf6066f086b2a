/*
 * Base presenter that holds a model and a view and acts as the RxJava Observer for requests. Every
 * subscription is tracked so that Destroy can cancel all pending ones. onNext is left to
 * subclasses.
 */
package com.jaldelia.mvp.presenter;

import com.jaldelia.mvp.model.IModel;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.IView;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 所有 presenter 的基类：持有 model 与 view，自身作为每个请求的观察者，界面销毁时取消未完成的请求。
 */
public abstract class BasePresenter<M extends IModel, V extends IView> implements IPresenter, Observer<BaseEntity> {

    protected M m;
    protected V v;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(M m, V v) {
        this.m = m;
        this.v = v;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void Destroy() {
        // clear() disposes every tracked request but, unlike dispose(), keeps the container usable
        // for later subscriptions.
        disposables.clear();
    }
}
