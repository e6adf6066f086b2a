/*
 * Fills a SearchUserActivity's presenter field with a PresonPresenter taken from the given
 * provider, using the base activity's injector. create wraps a provider in a new injector.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.preson;

import com.jaldelia.jaldelia.mvp.presenter.PresonPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchUserActivity_MembersInjector implements MembersInjector<SearchUserActivity> {
  private final Provider<PresonPresenter> presenterProvider;

  public SearchUserActivity_MembersInjector(Provider<PresonPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchUserActivity> create(
      Provider<PresonPresenter> presenterProvider) {
    return new SearchUserActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SearchUserActivity instance) {
    // Takes a fresh presenter from the provider for each activity instance.
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
