/*
 * Generated Dagger injector for BaseActivity. Each injectMembers call pulls one presenter from
 * pProvider and writes it into the public field p. The static injectP lets a component assign p
 * directly, so p must stay accessible from this package.
 */
package com.jaldelia.mvp.view;

import com.jaldelia.mvp.presenter.IPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector<P extends IPresenter>
    implements MembersInjector<BaseActivity<P>> {
  private final Provider<P> pProvider;

  public BaseActivity_MembersInjector(Provider<P> pProvider) {
    this.pProvider = pProvider;
  }

  public static <P extends IPresenter> MembersInjector<BaseActivity<P>> create(
      Provider<P> pProvider) {
    return new BaseActivity_MembersInjector<P>(pProvider);
  }

  @Override
  public void injectMembers(BaseActivity<P> instance) {
    injectP(instance, pProvider.get());
  }

  public static <P extends IPresenter> void injectP(BaseActivity<P> instance, P p) {
    instance.p = p;
  }
}
