/*
 * Puts a ChatPresenter into a StartDingActivity: create wraps the provider, and each injectMembers
 * call asks that provider for a presenter and stores it through BaseActivity's injectP. Whether
 * each call yields a fresh or a shared presenter depends on the provider.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartDingActivity_MembersInjector implements MembersInjector<StartDingActivity> {
  private final Provider<ChatPresenter> pProvider;

  public StartDingActivity_MembersInjector(Provider<ChatPresenter> pProvider) {
    this.pProvider = pProvider;
  }

  public static MembersInjector<StartDingActivity> create(Provider<ChatPresenter> pProvider) {
    return new StartDingActivity_MembersInjector(pProvider);
  }

  @Override
  public void injectMembers(StartDingActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, pProvider.get());
  }
}
