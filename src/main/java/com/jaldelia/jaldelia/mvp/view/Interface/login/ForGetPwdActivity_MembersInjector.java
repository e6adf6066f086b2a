/*
 * Dagger member injector for ForGetPwdActivity: each injectMembers call asks the provider for a
 * LoginPresenter and stores it in the activity's presenter field through
 * BaseActivity_MembersInjector.injectP.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.login;

import com.jaldelia.jaldelia.mvp.presenter.LoginPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForGetPwdActivity_MembersInjector
    implements MembersInjector<ForGetPwdActivity> {
  private final Provider<LoginPresenter> presenterProvider;

  public ForGetPwdActivity_MembersInjector(Provider<LoginPresenter> presenterProvider) {

    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ForGetPwdActivity> create(
      Provider<LoginPresenter> presenterProvider) {
    return new ForGetPwdActivity_MembersInjector(presenterProvider);
  }

  /**
   * The presenter is the only member set here, and the provider is consulted on every call rather
   * than once in the constructor.
   */
  @Override
  public void injectMembers(ForGetPwdActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
