/*
 * Dagger injector for DingInfoActivity. It keeps a ChatPresenter provider, and injectMembers takes
 * a presenter from that provider and passes it with the activity to
 * BaseActivity_MembersInjector.injectP.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DingInfoActivity_MembersInjector implements MembersInjector<DingInfoActivity> {
  private final Provider<ChatPresenter> presenterProvider;

  public DingInfoActivity_MembersInjector(Provider<ChatPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DingInfoActivity> create(
      Provider<ChatPresenter> presenterProvider) {
    return new DingInfoActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DingInfoActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
