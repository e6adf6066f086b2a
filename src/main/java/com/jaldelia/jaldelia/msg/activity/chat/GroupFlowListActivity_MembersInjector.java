/*
 * Sets the ChatPresenter on a GroupFlowListActivity by taking one from the held provider and
 * passing it to BaseActivity_MembersInjector.injectP when injectMembers is called.
 */
package com.jaldelia.jaldelia.msg.activity.chat;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupFlowListActivity_MembersInjector implements MembersInjector<GroupFlowListActivity> {
    /**
     * Held for the injector's whole life and read once per injectMembers call, never at
     * construction.
     */
    private final Provider<ChatPresenter> presenterProvider;

    public GroupFlowListActivity_MembersInjector(Provider<ChatPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<GroupFlowListActivity> create(Provider<ChatPresenter> presenterProvider) {
        return new GroupFlowListActivity_MembersInjector(presenterProvider);

    }

    @Override
    public void injectMembers(GroupFlowListActivity instance) {
        BaseActivity_MembersInjector.injectP(instance, this.presenterProvider.get());
    }
}
