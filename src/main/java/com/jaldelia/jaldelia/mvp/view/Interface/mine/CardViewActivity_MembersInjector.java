/*
 * Dagger members injector for CardViewActivity. injectMembers takes a MinePresenter from the
 * provider and passes it to BaseActivity's injector, which sets the activity's presenter field.
 * Get is called once per injection, so the provider's scope decides whether instances are shared.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import com.jaldelia.jaldelia.mvp.presenter.MinePresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardViewActivity_MembersInjector implements MembersInjector<CardViewActivity> {
  private final Provider<MinePresenter> presenterProvider;

  public CardViewActivity_MembersInjector(Provider<MinePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardViewActivity> create(
      Provider<MinePresenter> presenterProvider) {
    return new CardViewActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardViewActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
