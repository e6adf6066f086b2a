/*
 * Dagger member injector for LoginActivity: each injectMembers call fetches a LoginPresenter from
 * its provider and hands it to BaseActivity_MembersInjector.injectP, which fills the activity's
 * presenter field.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.login;

import com.jaldelia.jaldelia.mvp.presenter.LoginPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginPresenter> presenterProvider;

  public LoginActivity_MembersInjector(Provider<LoginPresenter> presenterProvider) {

    this.presenterProvider = presenterProvider;
  }

  /**
   * The static factory wraps the provider without calling it; a presenter is only requested when
   * injectMembers runs.
   */
  public static MembersInjector<LoginActivity> create(
      Provider<LoginPresenter> presenterProvider) {
    return new LoginActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
