/*
 * Dagger members injector for ScanQrActivity. It takes a ChatPresenter from the provider and
 * passes it, with the activity, to BaseActivity_MembersInjector.injectP.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.login;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScanQrActivity_MembersInjector implements MembersInjector<ScanQrActivity> {
  private final Provider<ChatPresenter> presenterProvider;

  public ScanQrActivity_MembersInjector(Provider<ChatPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ScanQrActivity> create(Provider<ChatPresenter> presenterProvider) {
    return new ScanQrActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ScanQrActivity instance) {
    // The provider's get runs on each injection, so reinjecting asks for a presenter again.
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
