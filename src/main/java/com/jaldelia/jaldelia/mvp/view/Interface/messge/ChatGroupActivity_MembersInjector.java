/*
 * Supplies a ChatGroupActivity with its ChatPresenter by passing presenterProvider.get() to
 * BaseActivity_MembersInjector.injectP. create only wraps the provider in a new injector. Each
 * injectMembers call asks the provider for a presenter again.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatGroupActivity_MembersInjector implements MembersInjector<ChatGroupActivity> {
  private final Provider<ChatPresenter> presenterProvider;

  public ChatGroupActivity_MembersInjector(Provider<ChatPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChatGroupActivity> create(Provider<ChatPresenter> presenterProvider) {
    return new ChatGroupActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChatGroupActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
