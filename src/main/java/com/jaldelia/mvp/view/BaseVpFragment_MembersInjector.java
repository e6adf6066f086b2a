/*
 * Generated Dagger injector for BaseVpFragment. Each injectMembers call takes one presenter from
 * pProvider and assigns it to the fragment's field p. The static injectP lets a component set p
 * directly, so that field must stay non-private.
 */
package com.jaldelia.mvp.view;

import com.jaldelia.mvp.presenter.IPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseVpFragment_MembersInjector<P extends IPresenter>
    implements MembersInjector<BaseVpFragment<P>> {
  private final Provider<P> pProvider;

  public BaseVpFragment_MembersInjector(Provider<P> pProvider) {
    this.pProvider = pProvider;
  }

  public static <P extends IPresenter> MembersInjector<BaseVpFragment<P>> create(
      Provider<P> pProvider) {
    return new BaseVpFragment_MembersInjector<P>(pProvider);
  }

  @Override
  public void injectMembers(BaseVpFragment<P> instance) {
    injectP(instance, pProvider.get());
  }

  public static <P extends IPresenter> void injectP(BaseVpFragment<P> instance, P p) {
    instance.p = p;
  }
}
