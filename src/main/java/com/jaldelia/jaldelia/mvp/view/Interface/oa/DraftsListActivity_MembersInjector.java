/*
 * Sets the OaPresenter on a DraftsListActivity by keeping the Provider given at construction or
 * through create, then asking it for a presenter on each injectMembers call and passing that to
 * BaseActivity_MembersInjector.injectP.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.oa;

import com.jaldelia.jaldelia.mvp.presenter.OaPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DraftsListActivity_MembersInjector implements MembersInjector<DraftsListActivity> {

  private final Provider<OaPresenter> pProvider;

  public DraftsListActivity_MembersInjector(Provider<OaPresenter> pProvider) {
    this.pProvider = pProvider;
  }

  public static MembersInjector<DraftsListActivity> create(Provider<OaPresenter> pProvider) {
    return new DraftsListActivity_MembersInjector(pProvider);
  }

  @Override
  public void injectMembers(DraftsListActivity instance) {
    // Each call invokes get() again, so whether activities share one presenter depends on the
    // provider, not on this class.
    BaseActivity_MembersInjector.injectP(instance, pProvider.get());
  }

}
