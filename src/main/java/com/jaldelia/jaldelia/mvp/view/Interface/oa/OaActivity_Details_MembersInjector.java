/*
 * Sets the OaPresenter on an OaActivity_Details by keeping the Provider given at construction or
 * through create, then asking it for a presenter on each injectMembers call and passing that to
 * BaseActivity_MembersInjector.injectP.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.oa;

import com.jaldelia.jaldelia.mvp.presenter.OaPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OaActivity_Details_MembersInjector implements MembersInjector<OaActivity_Details> {

  private final Provider<OaPresenter> pProvider;

  public OaActivity_Details_MembersInjector(Provider<OaPresenter> pProvider) {
    this.pProvider = pProvider;
  }

  public static MembersInjector<OaActivity_Details> create(Provider<OaPresenter> pProvider) {
    return new OaActivity_Details_MembersInjector(pProvider);
  }

  @Override
  public void injectMembers(OaActivity_Details instance) {
    // Each call invokes get() again, so whether activities share one presenter depends on the
    // provider.
    BaseActivity_MembersInjector.injectP(instance, pProvider.get());
  }

}
