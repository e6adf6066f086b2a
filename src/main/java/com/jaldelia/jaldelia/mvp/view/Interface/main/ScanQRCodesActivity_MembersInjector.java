/*
 * Supplies a ScanQRCodesActivity with its ChatPresenter: the provider passed to the constructor or
 * to create is kept, and each injectMembers call takes one presenter from it and passes it, with
 * the activity, to BaseActivity_MembersInjector.injectP.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.main;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScanQRCodesActivity_MembersInjector implements MembersInjector<ScanQRCodesActivity> {
    private final Provider<ChatPresenter> presenterProvider;

    public ScanQRCodesActivity_MembersInjector(Provider<ChatPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ScanQRCodesActivity> create(Provider<ChatPresenter> presenterProvider) {
        return new ScanQRCodesActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ScanQRCodesActivity instance) {
        BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
    }
}
