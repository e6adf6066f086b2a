/*
 * Presenter contract as a lifecycle observer: once registered, Destroy runs on the owner's
 * ON_DESTROY event.
 */
package com.jaldelia.mvp.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public interface IPresenter extends LifecycleObserver {
    /**
     * 界面销毁，调用释放,清空所有的方法
     */

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    void Destroy();

}
