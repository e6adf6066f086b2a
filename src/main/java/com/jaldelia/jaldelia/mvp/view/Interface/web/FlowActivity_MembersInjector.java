/*
 * Dagger members injector for FlowActivity. injectMembers takes a WebPresenter from the provider
 * and passes it to BaseActivity's injector, which sets the activity's presenter.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.web;

import com.jaldelia.jaldelia.mvp.presenter.WebPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlowActivity_MembersInjector implements MembersInjector<FlowActivity> {
  private final Provider<WebPresenter> presenterProvider;

  public FlowActivity_MembersInjector(Provider<WebPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FlowActivity> create(Provider<WebPresenter> presenterProvider) {
    return new FlowActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FlowActivity instance) {
    // Each call asks the provider again, so whether presenters are shared depends on the provider.
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
