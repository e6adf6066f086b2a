/*
 * Gives a MoreQuoteActivity its ChatPresenter. injectMembers asks the stored Provider for a
 * presenter and hands it to BaseActivity_MembersInjector.injectP. create is a static factory for
 * the same injector.
 */
package com.jaldelia.jaldelia.msg.activity.chat;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreQuoteActivity_MembersInjector implements MembersInjector<MoreQuoteActivity> {
  private final Provider<ChatPresenter> pProvider;

  public MoreQuoteActivity_MembersInjector(Provider<ChatPresenter> pProvider) {
    this.pProvider = pProvider;
  }

  public static MembersInjector<MoreQuoteActivity> create(Provider<ChatPresenter> pProvider) {
    return new MoreQuoteActivity_MembersInjector(pProvider);
  }

  @Override
  public void injectMembers(MoreQuoteActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, pProvider.get());
  }
}
