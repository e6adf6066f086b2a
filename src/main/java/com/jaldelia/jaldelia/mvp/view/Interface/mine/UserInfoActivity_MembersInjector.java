/*
 * Dagger members injector for UserInfoActivity. create wraps a MinePresenter provider, and
 * injectMembers takes a presenter from it and passes it to BaseActivity_MembersInjector.injectP.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import com.jaldelia.jaldelia.mvp.presenter.MinePresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserInfoActivity_MembersInjector implements MembersInjector<UserInfoActivity> {
  private final Provider<MinePresenter> presenterProvider;

  public UserInfoActivity_MembersInjector(Provider<MinePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UserInfoActivity> create(Provider<MinePresenter> presenterProvider) {
    return new UserInfoActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(UserInfoActivity instance) {
    // get is called on every injection, so each call receives whatever the provider yields at that
    // moment.
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
