/*
 * Dagger members injector for MineFragment. It holds a provider of MinePresenter, and
 * injectMembers takes one presenter from it and passes it, with the fragment, to
 * BaseFragment_MembersInjector.injectP.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import com.jaldelia.jaldelia.mvp.presenter.MinePresenter;
import com.jaldelia.mvp.view.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineFragment_MembersInjector implements MembersInjector<MineFragment> {
  private final Provider<MinePresenter> presenterProvider;

  public MineFragment_MembersInjector(Provider<MinePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MineFragment> create(Provider<MinePresenter> presenterProvider) {
    return new MineFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MineFragment instance) {
    // The provider is asked on every call, so whether fragments share a presenter depends on how
    // the provider is scoped.
    BaseFragment_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
