/*
 * Dagger members injector for ResetPwdActivity. It fetches a LoginPresenter from the provider and
 * gives it, with the activity, to BaseActivity_MembersInjector.injectP.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.login;

import com.jaldelia.jaldelia.mvp.presenter.LoginPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPwdActivity_MembersInjector implements MembersInjector<ResetPwdActivity> {
  private final Provider<LoginPresenter> presenterProvider;

  public ResetPwdActivity_MembersInjector(Provider<LoginPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ResetPwdActivity> create(
      Provider<LoginPresenter> presenterProvider) {
    return new ResetPwdActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ResetPwdActivity instance) {
    // The provider is queried on every call, so each injection asks it for a presenter again.
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
