/*
 * Injects a ClientMapActivity by taking a MinePresenter from the stored Provider and passing it
 * with the activity to BaseActivity_MembersInjector.injectP.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import com.jaldelia.jaldelia.mvp.presenter.MinePresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientMapActivity_MembersInjector implements MembersInjector<ClientMapActivity> {
  private final Provider<MinePresenter> pProvider;

  public ClientMapActivity_MembersInjector(Provider<MinePresenter> pProvider) {
    this.pProvider = pProvider;
  }

  public static MembersInjector<ClientMapActivity> create(Provider<MinePresenter> pProvider) {
    return new ClientMapActivity_MembersInjector(pProvider);
  }

  @Override
  public void injectMembers(ClientMapActivity instance) {
    // get() is called once for each injection, so the provider's own scoping decides whether
    // activities share one presenter.
    BaseActivity_MembersInjector.injectP(instance, pProvider.get());
  }
}
