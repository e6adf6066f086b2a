/*
 * Dagger members injector for AddFlowActivity: it keeps a WebPresenter provider and, on each
 * injectMembers call, takes a presenter from it and passes it with the activity to
 * BaseActivity_MembersInjector.injectP.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.web;

import com.jaldelia.jaldelia.mvp.presenter.WebPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddFlowActivity_MembersInjector implements MembersInjector<AddFlowActivity> {
  private final Provider<WebPresenter> presenterProvider;

  public AddFlowActivity_MembersInjector(Provider<WebPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AddFlowActivity> create(Provider<WebPresenter> presenterProvider) {
    return new AddFlowActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AddFlowActivity instance) {
    // The provider is asked again on every injection; whether the presenter is shared or new
    // depends on its binding.
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
