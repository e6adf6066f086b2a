/*
 * Generated Dagger injector for BaseFragment. Each injectMembers call pulls one presenter from
 * pProvider and assigns it to the fragment's field p. The static injectP lets a component set p
 * directly, so the field must stay non-private.
 */
package com.jaldelia.mvp.view;

import com.jaldelia.mvp.presenter.IPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector<P extends IPresenter>
    implements MembersInjector<BaseFragment<P>> {
  private final Provider<P> pProvider;

  public BaseFragment_MembersInjector(Provider<P> pProvider) {
    this.pProvider = pProvider;
  }

  public static <P extends IPresenter> MembersInjector<BaseFragment<P>> create(Provider<P> pProvider) {
    return new BaseFragment_MembersInjector<P>(pProvider);
  }

  @Override
  public void injectMembers(BaseFragment<P> instance) {
    injectP(instance, pProvider.get());
  }

  public static <P extends IPresenter> void injectP(BaseFragment<P> instance, P p) {
    instance.p = p;
  }
}
