/*
 * Fills the presenter field of a GroupAfficheDetailsActivity with a ChatPresenter from the
 * provider given at construction, using BaseActivity_MembersInjector.injectP.
 */
package com.jaldelia.jaldelia.msg.activity.chat;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupAfficheDetailsActivity_MembersInjector implements MembersInjector<GroupAfficheDetailsActivity> {
    private final Provider<ChatPresenter> presenterProvider;

    public GroupAfficheDetailsActivity_MembersInjector(Provider<ChatPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<GroupAfficheDetailsActivity> create(Provider<ChatPresenter> presenterProvider) {
        return new GroupAfficheDetailsActivity_MembersInjector(presenterProvider);

    }

    @Override
    public void injectMembers(GroupAfficheDetailsActivity instance) {
        // The provider is asked for a presenter on every call, so injecting the same screen twice
        // hands it a second get() result.
        BaseActivity_MembersInjector.injectP(instance, this.presenterProvider.get());
    }
}
