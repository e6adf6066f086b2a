/*
 * Gives a RichTextActivity its ChatPresenter. injectMembers asks the stored Provider for a
 * presenter and hands it to BaseActivity_MembersInjector.injectP. create is a static factory for
 * the same injector.
 */
package com.jaldelia.jaldelia.msg.activity.chat;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RichTextActivity_MembersInjector implements MembersInjector<RichTextActivity> {
  private final Provider<ChatPresenter> pProvider;

  public RichTextActivity_MembersInjector(Provider<ChatPresenter> pProvider) {
    this.pProvider = pProvider;
  }

  public static MembersInjector<RichTextActivity> create(Provider<ChatPresenter> pProvider) {
    return new RichTextActivity_MembersInjector(pProvider);
  }

  @Override
  public void injectMembers(RichTextActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, pProvider.get());
  }
}
