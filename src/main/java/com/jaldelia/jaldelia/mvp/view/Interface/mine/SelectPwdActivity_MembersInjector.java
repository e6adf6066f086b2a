/*
 * Dagger members injector for SelectPwdActivity: it holds a presenter provider and, on each
 * injectMembers call, takes a presenter from it and hands it to the base activity's injectP.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import com.jaldelia.jaldelia.mvp.presenter.MinePresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectPwdActivity_MembersInjector implements MembersInjector<SelectPwdActivity> {
  private final Provider<MinePresenter> presenterProvider;

  public SelectPwdActivity_MembersInjector(Provider<MinePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SelectPwdActivity> create(
      Provider<MinePresenter> presenterProvider) {
    return new SelectPwdActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SelectPwdActivity instance) {
    // Sets the inherited presenter p, which the activity's request calls depend on.
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
