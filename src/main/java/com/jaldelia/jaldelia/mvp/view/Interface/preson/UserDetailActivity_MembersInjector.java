/*
 * Dagger members injector for UserDetailActivity. It holds a PresonPresenter provider, and on each
 * injectMembers call takes a presenter from it and hands it to
 * BaseActivity_MembersInjector.injectP along with the activity.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.preson;

import com.jaldelia.jaldelia.mvp.presenter.PresonPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserDetailActivity_MembersInjector implements MembersInjector<UserDetailActivity> {
  private final Provider<PresonPresenter> presenterProvider;

  public UserDetailActivity_MembersInjector(Provider<PresonPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UserDetailActivity> create(
      Provider<PresonPresenter> presenterProvider) {
    return new UserDetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(UserDetailActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
