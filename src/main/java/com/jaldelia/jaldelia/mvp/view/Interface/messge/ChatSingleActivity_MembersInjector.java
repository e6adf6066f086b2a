/*
 * Supplies a ChatSingleActivity with its ChatPresenter by passing presenterProvider.get() to
 * BaseActivity_MembersInjector.injectP. create just wraps the given provider in a new injector.
 * Every injectMembers call fetches a presenter from the provider again.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatSingleActivity_MembersInjector implements MembersInjector<ChatSingleActivity> {
  private final Provider<ChatPresenter> presenterProvider;

  public ChatSingleActivity_MembersInjector(Provider<ChatPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChatSingleActivity> create(
      Provider<ChatPresenter> presenterProvider) {
    return new ChatSingleActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChatSingleActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
