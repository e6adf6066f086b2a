/*
 * Supplies AddCardActivity's presenter for Dagger: it keeps a Provider and, on each injectMembers
 * call, takes a value from it and hands it to the base activity's injectP.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import com.jaldelia.jaldelia.mvp.presenter.MinePresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddCardActivity_MembersInjector implements MembersInjector<AddCardActivity> {
    private final Provider<MinePresenter> presenterProvider;

    public AddCardActivity_MembersInjector(Provider<MinePresenter> presenterProvider) {

        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<AddCardActivity> create(Provider<MinePresenter> presenterProvider) {

        return new AddCardActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(AddCardActivity instance) {

        // Provider.get() is called once per injection; whether that yields a new presenter depends
        // on how the provider is scoped.
        BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
    }

}
