/*
 * Dagger member injector for RegUserActivity: injectMembers takes a LoginPresenter from the
 * provider each time and passes it to BaseActivity_MembersInjector.injectP to set the activity's
 * presenter field.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.login;

import com.jaldelia.jaldelia.mvp.presenter.LoginPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegUserActivity_MembersInjector
    implements MembersInjector<RegUserActivity> {
  private final Provider<LoginPresenter> presenterProvider;

  public RegUserActivity_MembersInjector(Provider<LoginPresenter> presenterProvider) {

    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RegUserActivity> create(
      Provider<LoginPresenter> presenterProvider) {
    return new RegUserActivity_MembersInjector(presenterProvider);
  }

  /**
   * The provider is consulted here on each injection, not in the constructor, so building the
   * injector requests no presenter.
   */
  @Override
  public void injectMembers(RegUserActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
