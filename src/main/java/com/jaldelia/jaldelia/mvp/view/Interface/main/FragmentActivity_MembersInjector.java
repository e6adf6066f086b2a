/*
 * Supplies a FragmentActivity with its ChatPresenter: the provider given to the constructor or to
 * create is kept, and each injectMembers call takes one presenter from it and hands it, with the
 * activity, to BaseActivity_MembersInjector.injectP.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.main;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentActivity_MembersInjector implements MembersInjector<FragmentActivity> {
    private final Provider<ChatPresenter> presenterProvider;

    public FragmentActivity_MembersInjector(Provider<ChatPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<FragmentActivity> create(Provider<ChatPresenter> presenterProvider) {
        return new FragmentActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(FragmentActivity instance) {
        BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
    }
}
