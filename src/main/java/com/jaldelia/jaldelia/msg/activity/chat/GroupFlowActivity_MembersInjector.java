/*
 * Supplies GroupFlowActivity with its ChatPresenter: injectMembers takes one from the stored
 * provider and passes it to BaseActivity_MembersInjector.injectP.
 */
package com.jaldelia.jaldelia.msg.activity.chat;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupFlowActivity_MembersInjector implements MembersInjector<GroupFlowActivity> {
    private final Provider<ChatPresenter> presenterProvider;

    public GroupFlowActivity_MembersInjector(Provider<ChatPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    /**
     * Static factory matching the constructor. It only wraps the provider and asks it for nothing
     * until injectMembers runs.
     */
    public static MembersInjector<GroupFlowActivity> create(Provider<ChatPresenter> presenterProvider) {
        return new GroupFlowActivity_MembersInjector(presenterProvider);

    }

    @Override
    public void injectMembers(GroupFlowActivity instance) {
        BaseActivity_MembersInjector.injectP(instance, this.presenterProvider.get());
    }
}
