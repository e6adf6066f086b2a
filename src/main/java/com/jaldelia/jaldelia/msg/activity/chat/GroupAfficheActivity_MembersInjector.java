/*
 * Supplies GroupAfficheActivity with its ChatPresenter: create wraps a presenter provider, and
 * injectMembers takes a presenter from it and passes it with the activity to
 * BaseActivity_MembersInjector.injectP.
 */
package com.jaldelia.jaldelia.msg.activity.chat;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupAfficheActivity_MembersInjector implements MembersInjector<GroupAfficheActivity> {
  private final Provider<ChatPresenter> presenterProvider;

  public GroupAfficheActivity_MembersInjector(Provider<ChatPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GroupAfficheActivity> create(
      Provider<ChatPresenter> presenterProvider) {
    return new GroupAfficheActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GroupAfficheActivity instance) {
    // The provider is asked on every call, so whether activities share one presenter depends on
    // how that provider is scoped.
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
