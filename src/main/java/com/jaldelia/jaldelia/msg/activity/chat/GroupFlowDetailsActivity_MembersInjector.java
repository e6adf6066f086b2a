/*
 * Gives a GroupFlowDetailsActivity the ChatPresenter it works through. The presenter comes from
 * the provider stored by the constructor and is set through BaseActivity_MembersInjector.injectP.
 */
package com.jaldelia.jaldelia.msg.activity.chat;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupFlowDetailsActivity_MembersInjector implements MembersInjector<GroupFlowDetailsActivity> {
    private final Provider<ChatPresenter> presenterProvider;

    public GroupFlowDetailsActivity_MembersInjector(Provider<ChatPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<GroupFlowDetailsActivity> create(Provider<ChatPresenter> presenterProvider) {
        return new GroupFlowDetailsActivity_MembersInjector(presenterProvider);

    }

    @Override
    public void injectMembers(GroupFlowDetailsActivity instance) {
        // get() runs at injection time, not at construction, so the provider only needs to be
        // ready by then.
        BaseActivity_MembersInjector.injectP(instance, this.presenterProvider.get());
    }
}
