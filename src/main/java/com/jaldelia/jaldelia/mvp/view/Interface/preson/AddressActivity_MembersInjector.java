/*
 * Dagger members injector for AddressActivity: it keeps a PresonPresenter provider and, on each
 * injectMembers call, hands the provider's presenter to BaseActivity_MembersInjector.injectP for
 * that activity.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.preson;

import com.jaldelia.jaldelia.mvp.presenter.PresonPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressActivity_MembersInjector implements MembersInjector<AddressActivity> {
  private final Provider<PresonPresenter> presenterProvider;

  public AddressActivity_MembersInjector(Provider<PresonPresenter> presenterProvider) {

    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AddressActivity> create(Provider<PresonPresenter> presenterProvider) {
    return new AddressActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AddressActivity instance) {
    // get() is called once per injection, so each injected activity receives whatever the provider
    // yields at that moment.
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }

}
