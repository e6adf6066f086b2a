/*
 * Supplies the presenter to AddGroupActivity: injectMembers takes a ChatPresenter from the
 * provider and passes it to BaseActivity's injector, which sets field p.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddGroupActivity_MembersInjector implements MembersInjector<AddGroupActivity> {
  private final Provider<ChatPresenter> presenterProvider;

  public AddGroupActivity_MembersInjector(Provider<ChatPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AddGroupActivity> create(
      Provider<ChatPresenter> presenterProvider) {
    return new AddGroupActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AddGroupActivity instance) {
    // get() is called on every injection, and the provider's scope decides whether the instance is
    // shared.
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
